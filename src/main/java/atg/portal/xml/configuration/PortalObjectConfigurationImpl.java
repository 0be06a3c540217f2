/*
 * Gives the configuration classes one string-keyed HashMap of property values: subclass setters
 * write into it through setPropertyValue under their key constants, and callers read values back
 * with getPropertyValue.
 */
package atg.portal.xml.configuration;

import java.util.HashMap;

//--------------------------------------------------------------------------

/**
 * Holds the configuration property values of a portal object, keyed by property name.
 */
public class PortalObjectConfigurationImpl implements PortalObjectConfiguration {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/PortalObjectConfigurationImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Fields
  //-------------------------------------

  private HashMap mProperties;

  //-------------------------------------

  public PortalObjectConfigurationImpl() {
    // Each instance gets its own map here, and subclass constructors reach this code through
    // super().
    mProperties = new HashMap();
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  public Object getPropertyValue(String pProperty) {
    // Returns null both for a key that was never set and for one set to null.
    return mProperties.get(pProperty);
  }

  //-------------------------------------

  public void setPropertyValue(String pProperty, Object pValue) {
    // Replaces any earlier value under the same key.
    mProperties.put(pProperty, pValue);
  }
}
