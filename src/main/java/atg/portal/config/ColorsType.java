package atg.portal.config;

import java.util.List;

/**
 * Colors of one EntityType. The raw list is filled through getColor since there is no setter;
 * entries read back are cast to ColorType.
 */
public interface ColorsType {


    /**
     * Gets the value of the color property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the color property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getColor().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColorType }
     * 
     * 
     */
    List getColor();

}
