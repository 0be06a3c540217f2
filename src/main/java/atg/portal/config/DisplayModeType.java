package atg.portal.config;

import java.util.List;

/**
 * A display mode: a name plus a live raw list of DeviceOutputType entries. Outputs are added
 * through getDeviceOutput, since there is no setter. Entries are cast on read, so a wrong type
 * shows only at runtime.
 */
public interface DisplayModeType {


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
     * Gets the value of the deviceOutput property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the deviceOutput property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getDeviceOutput().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeviceOutputType }
     * 
     * 
     */
    List getDeviceOutput();

}
