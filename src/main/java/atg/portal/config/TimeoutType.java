package atg.portal.config;

import java.math.BigInteger;

/**
 * The value is a BigInteger with no upper bound. Narrowing it with intValue() keeps only the low
 * 32 bits, so 2147483648 becomes -2147483648.
 */
public interface TimeoutType {


    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    BigInteger getValue();

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    void setValue(BigInteger value);

}
