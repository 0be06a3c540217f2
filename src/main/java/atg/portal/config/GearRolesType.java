package atg.portal.config;

import java.util.List;

/**
 * Role names of a gear definition. Unlike the other list wrappers, its entries are plain Strings
 * rather than a nested type.
 */
public interface GearRolesType {


    /**
     * Gets the value of the gearRole property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the gearRole property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getGearRole().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    List getGearRole();

}
