package atg.portal.config;

import java.util.List;

/**
 * Dimensions of a gear definition, and also the element type of RegionType.getDimensions. Entries
 * are cast to DimensionType when read.
 */
public interface DimensionsType {


    /**
     * Gets the value of the dimension property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the dimension property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getDimension().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link DimensionType }
     * 
     * 
     */
    List getDimension();

}
