package atg.portal.config;

/**
 * Caching settings of a gear definition: a timeout, an output-caching flag and a cache key, each a
 * separate nested object. Any of the three can be replaced on its own. The timeout type is shared
 * with RenderingType.
 */
public interface CachingType {


    /**
     * Gets the value of the timeout property.
     * 
     * @return
     *     possible object is
     *     {@link TimeoutType }
     *     
     */
    TimeoutType getTimeout();

    /**
     * Sets the value of the timeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeoutType }
     *     
     */
    void setTimeout(TimeoutType value);

    /**
     * Gets the value of the cacheOutput property.
     * 
     * @return
     *     possible object is
     *     {@link CacheOutputType }
     *     
     */
    CacheOutputType getCacheOutput();

    /**
     * Sets the value of the cacheOutput property.
     * 
     * @param value
     *     allowed object is
     *     {@link CacheOutputType }
     *     
     */
    void setCacheOutput(CacheOutputType value);

    /**
     * Gets the value of the cacheKey property.
     * 
     * @return
     *     possible object is
     *     {@link CacheKeyType }
     *     
     */
    CacheKeyType getCacheKey();

    /**
     * Sets the value of the cacheKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link CacheKeyType }
     *     
     */
    void setCacheKey(CacheKeyType value);

}
