package atg.portal.config;

/**
 * A single localized description and its locale, despite the plural name. The locale is a free
 * string, and its format is not checked here.
 */
public interface LocalizedDescriptionsType {


    /**
     * Gets the value of the localizedDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getLocalizedDescription();

    /**
     * Sets the value of the localizedDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setLocalizedDescription(String value);

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getLocale();

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setLocale(String value);

}
