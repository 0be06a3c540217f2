package atg.portal.config;

/**
 * One entity of a color palette: a type string plus its own colors and images. Colors and images
 * are separate nested objects that can be replaced whole, unlike the lists inside each of them.
 */
public interface EntityType {


    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getType();

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setType(String value);

    /**
     * Gets the value of the colors property.
     * 
     * @return
     *     possible object is
     *     {@link ColorsType }
     *     
     */
    ColorsType getColors();

    /**
     * Sets the value of the colors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorsType }
     *     
     */
    void setColors(ColorsType value);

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
