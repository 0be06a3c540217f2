package atg.portal.config;

/**
 * A flag plus the portlet GUID. The GUID is a nested object and is set independently of the flag
 * value.
 */
public interface JpsPortletType {


    /**
     * Gets the value of the value property.
     * 
     */
    boolean isValue();

    /**
     * Sets the value of the value property.
     * 
     */
    void setValue(boolean value);

    /**
     * Gets the value of the portletGuid property.
     * 
     * @return
     *     possible object is
     *     {@link PortletGuidType }
     *     
     */
    PortletGuidType getPortletGuid();

    /**
     * Sets the value of the portletGuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortletGuidType }
     *     
     */
    void setPortletGuid(PortletGuidType value);

}
