package atg.portal.config;

/**
 * Describes one gear, as an entry of GearDefinitionsType. Name, author, version, description and
 * servletContext are plain strings, and images is a nested list wrapper. The localizedNames and
 * localizedDescriptions properties each hold a single text/locale pair, not a list, so this
 * interface carries one localized name and one localized description. The instanceParameters and
 * userParameters properties are separate wrappers around raw lists of ParameterType with the same
 * shape; which wrapper a parameter sits in is the only thing that separates the two kinds here.
 * The rendering and caching properties each hold their own TimeoutType, so setting one timeout
 * leaves the other unchanged. Every property here has a setter, unlike the list wrappers beneath
 * it. Replacing a wrapper such as gearModes, gearRoles or alerts replaces its whole list at once,
 * while single entries are changed through the wrapper's list getter.
 */
public interface GearDefinitionType {


    /**
     * Gets the value of the instanceParameters property.
     * 
     * @return
     *     possible object is
     *     {@link InstanceParametersType }
     *     
     */
    InstanceParametersType getInstanceParameters();

    /**
     * Sets the value of the instanceParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link InstanceParametersType }
     *     
     */
    void setInstanceParameters(InstanceParametersType value);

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
     * Gets the value of the alerts property.
     * 
     * @return
     *     possible object is
     *     {@link AlertsType }
     *     
     */
    AlertsType getAlerts();

    /**
     * Sets the value of the alerts property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlertsType }
     *     
     */
    void setAlerts(AlertsType value);

    /**
     * Gets the value of the gearRoles property.
     * 
     * @return
     *     possible object is
     *     {@link GearRolesType }
     *     
     */
    GearRolesType getGearRoles();

    /**
     * Sets the value of the gearRoles property.
     * 
     * @param value
     *     allowed object is
     *     {@link GearRolesType }
     *     
     */
    void setGearRoles(GearRolesType value);

    /**
     * Gets the value of the rendering property.
     * 
     * @return
     *     possible object is
     *     {@link RenderingType }
     *     
     */
    RenderingType getRendering();

    /**
     * Sets the value of the rendering property.
     * 
     * @param value
     *     allowed object is
     *     {@link RenderingType }
     *     
     */
    void setRendering(RenderingType value);

    /**
     * Gets the value of the localizedNames property.
     * 
     * @return
     *     possible object is
     *     {@link LocalizedNamesType }
     *     
     */
    LocalizedNamesType getLocalizedNames();

    /**
     * Sets the value of the localizedNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalizedNamesType }
     *     
     */
    void setLocalizedNames(LocalizedNamesType value);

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
     * Gets the value of the jpsPortlet property.
     * 
     * @return
     *     possible object is
     *     {@link JpsPortletType }
     *     
     */
    JpsPortletType getJpsPortlet();

    /**
     * Sets the value of the jpsPortlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link JpsPortletType }
     *     
     */
    void setJpsPortlet(JpsPortletType value);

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

    /**
     * Gets the value of the caching property.
     * 
     * @return
     *     possible object is
     *     {@link CachingType }
     *     
     */
    CachingType getCaching();

    /**
     * Sets the value of the caching property.
     * 
     * @param value
     *     allowed object is
     *     {@link CachingType }
     *     
     */
    void setCaching(CachingType value);

    /**
     * Gets the value of the localizedDescriptions property.
     * 
     * @return
     *     possible object is
     *     {@link LocalizedDescriptionsType }
     *     
     */
    LocalizedDescriptionsType getLocalizedDescriptions();

    /**
     * Sets the value of the localizedDescriptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalizedDescriptionsType }
     *     
     */
    void setLocalizedDescriptions(LocalizedDescriptionsType value);

    /**
     * Gets the value of the gearModes property.
     * 
     * @return
     *     possible object is
     *     {@link GearModesType }
     *     
     */
    GearModesType getGearModes();

    /**
     * Sets the value of the gearModes property.
     * 
     * @param value
     *     allowed object is
     *     {@link GearModesType }
     *     
     */
    void setGearModes(GearModesType value);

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
     * Gets the value of the dimensions property.
     * 
     * @return
     *     possible object is
     *     {@link DimensionsType }
     *     
     */
    DimensionsType getDimensions();

    /**
     * Sets the value of the dimensions property.
     * 
     * @param value
     *     allowed object is
     *     {@link DimensionsType }
     *     
     */
    void setDimensions(DimensionsType value);

    /**
     * Gets the value of the errorHandling property.
     * 
     * @return
     *     possible object is
     *     {@link ErrorHandlingType }
     *     
     */
    ErrorHandlingType getErrorHandling();

    /**
     * Sets the value of the errorHandling property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorHandlingType }
     *     
     */
    void setErrorHandling(ErrorHandlingType value);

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
     * Gets the value of the userParameters property.
     * 
     * @return
     *     possible object is
     *     {@link UserParametersType }
     *     
     */
    UserParametersType getUserParameters();

    /**
     * Sets the value of the userParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserParametersType }
     *     
     */
    void setUserParameters(UserParametersType value);

}
