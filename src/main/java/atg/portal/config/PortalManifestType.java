package atg.portal.config;

/**
 * Top of the manifest tree. Name, author and version are plain strings. Every other property is a
 * wrapper whose live raw list holds the entries: StyleType for styles, GearDefinitionType for
 * gearDefinitions, the matching template types for gearTitleTemplates, layoutTemplates and
 * pageTemplates, and ColorPaletteType for colorPalettes. Setting a wrapper replaces its entire
 * list, while single entries are added through that wrapper's list getter. The manifest version is
 * a separate field from the version each template or gear carries.
 */
public interface PortalManifestType {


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
     * Gets the value of the styles property.
     * 
     * @return
     *     possible object is
     *     {@link StylesType }
     *     
     */
    StylesType getStyles();

    /**
     * Sets the value of the styles property.
     * 
     * @param value
     *     allowed object is
     *     {@link StylesType }
     *     
     */
    void setStyles(StylesType value);

    /**
     * Gets the value of the gearDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link GearDefinitionsType }
     *     
     */
    GearDefinitionsType getGearDefinitions();

    /**
     * Sets the value of the gearDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link GearDefinitionsType }
     *     
     */
    void setGearDefinitions(GearDefinitionsType value);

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
     * Gets the value of the gearTitleTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link GearTitleTemplatesType }
     *     
     */
    GearTitleTemplatesType getGearTitleTemplates();

    /**
     * Sets the value of the gearTitleTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link GearTitleTemplatesType }
     *     
     */
    void setGearTitleTemplates(GearTitleTemplatesType value);

    /**
     * Gets the value of the layoutTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link LayoutTemplatesType }
     *     
     */
    LayoutTemplatesType getLayoutTemplates();

    /**
     * Sets the value of the layoutTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link LayoutTemplatesType }
     *     
     */
    void setLayoutTemplates(LayoutTemplatesType value);

    /**
     * Gets the value of the pageTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link PageTemplatesType }
     *     
     */
    PageTemplatesType getPageTemplates();

    /**
     * Sets the value of the pageTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link PageTemplatesType }
     *     
     */
    void setPageTemplates(PageTemplatesType value);

    /**
     * Gets the value of the colorPalettes property.
     * 
     * @return
     *     possible object is
     *     {@link ColorPalettesType }
     *     
     */
    ColorPalettesType getColorPalettes();

    /**
     * Sets the value of the colorPalettes property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorPalettesType }
     *     
     */
    void setColorPalettes(ColorPalettesType value);

}
