package atg.portal.config;

/**
 * A gear mode: a name and its display modes. It has the same shape as GearTitleTemplateModeType,
 * but the types are separate, and a value of one cannot be passed as the other.
 */
public interface GearModeType {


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
     * Gets the value of the displayModes property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayModesType }
     *     
     */
    DisplayModesType getDisplayModes();

    /**
     * Sets the value of the displayModes property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayModesType }
     *     
     */
    void setDisplayModes(DisplayModesType value);

}
