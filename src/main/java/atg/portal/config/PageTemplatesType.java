package atg.portal.config;

import java.util.List;

/**
 * Page templates of PortalManifestType. The list is raw; entries are cast to PageTemplateType on
 * read.
 */
public interface PageTemplatesType {


    /**
     * Gets the value of the pageTemplate property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the pageTemplate property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getPageTemplate().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link PageTemplateType }
     * 
     * 
     */
    List getPageTemplate();

}
