package atg.portal.config;

/**
 * Error handling settings of a gear definition. The two boolean flags are independent, and each
 * sits in its own object, so either can be replaced without touching the other.
 */
public interface ErrorHandlingType {


    /**
     * Gets the value of the interceptErrors property.
     * 
     * @return
     *     possible object is
     *     {@link InterceptErrorsType }
     *     
     */
    InterceptErrorsType getInterceptErrors();

    /**
     * Sets the value of the interceptErrors property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterceptErrorsType }
     *     
     */
    void setInterceptErrors(InterceptErrorsType value);

    /**
     * Gets the value of the coverErrorsWithCache property.
     * 
     * @return
     *     possible object is
     *     {@link CoverErrorsWithCacheType }
     *     
     */
    CoverErrorsWithCacheType getCoverErrorsWithCache();

    /**
     * Sets the value of the coverErrorsWithCache property.
     * 
     * @param value
     *     allowed object is
     *     {@link CoverErrorsWithCacheType }
     *     
     */
    void setCoverErrorsWithCache(CoverErrorsWithCacheType value);

}
