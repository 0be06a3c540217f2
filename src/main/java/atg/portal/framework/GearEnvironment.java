/*
 * Declares the per-request view of a gear that a configuration form reads and writes: its region,
 * mode and definition, plus named instance and user parameters, each with a current value and a
 * default, handled through matching get/set pairs.
 */
package atg.portal.framework;

import java.util.Map;

/**
 *  This interface provides a gear backing object environment.
 **/
public interface GearEnvironment extends Environment
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearEnvironment.java#2 $$Change: 651448 $";

    public Region getRegion();
    public String getGearMode();
    public GearDefinition getGearDefinition();
    public String[] getGearInstanceParameterNames();
    public boolean hasGearInstanceParameter(String pParamName);
    public String getGearInstanceParameter(String pParamName);
    public void setGearInstanceParameter(String pParamName, String pValue);
    public String getGearInstanceDefaultValue(String pParamName);
    public void setGearInstanceDefaultValue(String pParamName, String pValue);
    public String[] getGearUserParameterNames();
    public boolean hasGearUserParameter(String pParamName);
    public String getGearUserParameter(String pParamName);
    /**
     * The config form handler turns a null user value into an empty string before calling this
     * setter or the user default setter.
     */
    public void setGearUserParameter(String pParamName, String pValue);
    public String getGearUserDefaultValue(String pParamName);
    public void setGearUserDefaultValue(String pParamName, String pValue);
    public Map getGearInstanceParameters();
    public Map getGearUserParameters();
}
