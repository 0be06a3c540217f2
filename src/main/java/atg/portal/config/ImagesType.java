package atg.portal.config;

import java.util.List;

/**
 * Image list held by gear definitions, templates, palettes and entities. Entries are cast to
 * ImageType on read.
 */
public interface ImagesType {


    /**
     * Gets the value of the image property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the image property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getImage().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImageType }
     * 
     * 
     */
    List getImage();

}
