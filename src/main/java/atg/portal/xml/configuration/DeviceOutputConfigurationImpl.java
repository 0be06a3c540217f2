/*
 * Records a device output as a name and a value, both strings, in the inherited property map under
 * the NAME and VALUE keys.
 */
package atg.portal.xml.configuration;

public class DeviceOutputConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/DeviceOutputConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";

  /**
   * Key to configuration property.
   */
  public static final String VALUE = "value";

  public DeviceOutputConfigurationImpl() {
    // This call creates the empty map that both setters write into.
    super();
  }

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  public void setValue(String pValue) {
    setPropertyValue(VALUE, pValue);
  }
}
