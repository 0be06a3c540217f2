package atg.portal.config;

import java.util.List;

/**
 * Parameters set per gear instance. It has the same shape as UserParametersType, and entries are
 * cast to ParameterType on read.
 */
public interface InstanceParametersType {


    /**
     * Gets the value of the parameter property.
     * 
     * &lt;p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE>set&lt;/CODE> method for the parameter property.
     * 
     * &lt;p>
     * For example, to add a new item, do as follows:
     * &lt;pre>
     *    getParameter().add(newItem);
     * &lt;/pre>
     * 
     * 
     * &lt;p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParameterType }
     * 
     * 
     */
    List getParameter();

}
