package atg.portal.config;

/**
 * Rendering settings of a gear definition: a timeout and an asynchronous flag. The timeout is a
 * separate object from the caching timeout, even though both are TimeoutType.
 */
public interface RenderingType {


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
     * Gets the value of the renderAsynchronously property.
     * 
     * @return
     *     possible object is
     *     {@link RenderAsynchronouslyType }
     *     
     */
    RenderAsynchronouslyType getRenderAsynchronously();

    /**
     * Sets the value of the renderAsynchronously property.
     * 
     * @param value
     *     allowed object is
     *     {@link RenderAsynchronouslyType }
     *     
     */
    void setRenderAsynchronously(RenderAsynchronouslyType value);

}
