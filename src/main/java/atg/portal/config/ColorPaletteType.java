package atg.portal.config;

import java.util.List;

/**
 * One color palette. Beside the descriptive strings it holds two kinds of content: a live raw list
 * of EntityType entries, each with its own colors and images, and a palette-level ImagesType.
 * There is no setter for the entity list, so entries are added to or removed from the list that
 * getEntity returns, and entries read back must be cast to EntityType. Name, author,
 * servletContext, description and version are plain strings with no format checked here.
 */
public interface ColorPaletteType {


    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setName(String value);

    /**
     * Gets the value of the author property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getAuthor();

    /**
     * Sets the value of the author property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setAuthor(String value);

    /**
     * Gets the value of the servletContext property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getServletContext();

    /**
     * Sets the value of the servletContext property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setServletContext(String value);

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getDescription();

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setDescription(String value);

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getVersion();

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setVersion(String value);

    /**
     * Gets the value of the entity property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the entity property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getEntity().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link EntityType }
     * 
     * 
     */
    List getEntity();

    /**
     * Gets the value of the images property.
     * 
     * @return
     *     possible object is
     *     {@link ImagesType }
     *     
     */
    ImagesType getImages();

    /**
     * Sets the value of the images property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImagesType }
     *     
     */
    void setImages(ImagesType value);

}
