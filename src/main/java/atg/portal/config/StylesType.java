package atg.portal.config;

import java.util.List;

/**
 * Styles of PortalManifestType. The list is raw; entries are cast to StyleType on read.
 */
public interface StylesType {


    /**
     * Gets the value of the style property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the style property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getStyle().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link StyleType }
     * 
     * 
     */
    List getStyle();

}
