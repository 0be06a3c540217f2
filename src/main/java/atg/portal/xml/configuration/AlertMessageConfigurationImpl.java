/*
 * Holds the settings of an alert message as entries in the inherited property map: each setter
 * stores its string argument under one of the key constants declared here, and getPropertyValue
 * with the same key reads it back.
 */
package atg.portal.xml.configuration;

public class AlertMessageConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/AlertMessageConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";
  
  /**
   * Key to configuration property.
   */
  public static final String MESSAGETYPE = "messageType";
  
  /**
   * Key to configuration property.
   */
  public static final String DEFAULTVALUE = "defaultValue";

  /**
   * Key to configuration property.
   */
  public static final String RESOURCEBUNDLE = "resourceBundle";

  public AlertMessageConfigurationImpl() {
    super();
  }

  public void setName(String pName) {
    // A second call replaces the stored value, and null is stored as it is, so it then reads back
    // the same as a property that was never set.
    setPropertyValue(NAME, pName);
  }
  
  public void setMessageType(String pMessageType) {
    setPropertyValue(MESSAGETYPE, pMessageType);
  }
  
  public void setDefaultValue(String pDefaultValue) {
    setPropertyValue(DEFAULTVALUE, pDefaultValue);
  }

  public void setResourceBundle(String pResourceBundle) {
    setPropertyValue(RESOURCEBUNDLE, pResourceBundle);
  }
}
