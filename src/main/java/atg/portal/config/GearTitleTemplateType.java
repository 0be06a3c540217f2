package atg.portal.config;

/**
 * One gear title template in the list held by PortalManifestType. It shares name, author,
 * description, version, servletContext and images with the page, layout and style types. Those
 * types have no common parent interface, so code handling all of them must treat each one apart.
 * Its modes sit one level down, in GearTitleTemplateModesType, and each mode carries its own
 * display modes.
 */
public interface GearTitleTemplateType {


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
     * Gets the value of the gearTitleTemplateModes property.
     * 
     * @return
     *     possible object is
     *     {@link GearTitleTemplateModesType }
     *     
     */
    GearTitleTemplateModesType getGearTitleTemplateModes();

    /**
     * Sets the value of the gearTitleTemplateModes property.
     * 
     * @param value
     *     allowed object is
     *     {@link GearTitleTemplateModesType }
     *     
     */
    void setGearTitleTemplateModes(GearTitleTemplateModesType value);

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
