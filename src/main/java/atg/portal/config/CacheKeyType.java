package atg.portal.config;

import java.util.List;

/**
 * Cache key part of CachingType, made of PropertyType entries that carry only a name. The raw list
 * does not stop other types being added; entries are cast on read.
 */
public interface CacheKeyType {


    /**
     * Gets the value of the property property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the property property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getProperty().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyType }
     * 
     * 
     */
    List getProperty();

}
