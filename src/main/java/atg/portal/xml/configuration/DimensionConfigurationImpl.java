/*
 * Records a dimension as a name string and a value string in the inherited property map, keyed by
 * NAME and VALUE, for reading back through getPropertyValue.
 */
package atg.portal.xml.configuration;

public class DimensionConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/DimensionConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";

  /**
   * Key to configuration property.
   */
  public static final String VALUE = "value";

  public DimensionConfigurationImpl() {
      super();
  }
  
  public void setName(String pName) {
      setPropertyValue(NAME, pName);
  }
  /**
   * The value stays a string here, and nothing parses or checks it.
   */
  public void setValue(String pValue) {
      setPropertyValue(VALUE, pValue);
  }
}
