package atg.portal.config;

/**
 * GUID of a portlet, held by JpsPortletType. It is kept as a string and is not parsed here.
 */
public interface PortletGuidType {


    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getValue();

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setValue(String value);

}
