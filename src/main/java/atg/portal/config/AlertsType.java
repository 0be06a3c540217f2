package atg.portal.config;

import java.util.List;

/**
 * Holds the alert messages of a gear definition, as returned by GearDefinitionType.getAlerts. The
 * list is raw, so entries must be cast to AlertMessageType when read.
 */
public interface AlertsType {


    /**
     * Gets the value of the alertMessage property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the alertMessage property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getAlertMessage().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlertMessageType }
     * 
     * 
     */
    List getAlertMessage();

}
