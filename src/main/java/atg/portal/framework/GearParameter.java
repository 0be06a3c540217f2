package atg.portal.framework;

import java.util.Collection;
import java.util.List;

/*---------------------------------------------------------------------
 * GearParameter
 *-------------------------------------------------------------------*/

/**
 *  This interface defines a Parameter that can be set for a gear.
 */
public interface GearParameter
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearParameter.java#2 $$Change: 651448 $";

    /**
     * The name of the parameter
     */
    public String getName();

    /**
     * Whether or not the parameter is required to 
     * successfully run the gear.
     */
    public boolean isRequired();

   /**
     *  Returns the textual description of the parameter.
     */
    public String getDescription();

   /**
     *  Sets the textual description of the parameter.
     */
    public void setDescription(String pDescription);

    /**
     *  Returns the default value of the parameter. May be null.
     */
    public String getDefaultValue();


    /**
     *  Returns the default values of the parameter as a String array.
     */
    public String[] getDefaultValues();


    /**
     *  Returns the default values of the parameter as a List.
     */
    public List getDefaultValuesAsList();


    /**
     *  Sets the default value.
     */
    public void setDefaultValue(String pDefaultValue);


    /**
     *  Sets the default values.
     *  
     *  @param pDefaultValues - the array of string values to set on this parameter.
     */
    public void setDefaultValues(String[] pDefaultValues);


    /**
     *  Sets the default values.
     *  
     *  @param pDefaultValues - the Collection of string values to set on this parameter.
     */
    public void setDefaultValues(Collection pDefaultValues);


    /**
     *  Returns whether this parameter is "read only", i.e. whether a
     *  non-administrative user should not be able to change the value.
     */
    public boolean isReadOnly();


    /**
     *  Sets whether this parameter is "read only".
     *
     *  @param pReadOnly - true if a non-administrative user should not be able to
     *                     change the value.
     */
    public void setReadOnly(Boolean pReadOnly);

}
