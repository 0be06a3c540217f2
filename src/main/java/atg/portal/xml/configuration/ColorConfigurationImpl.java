/*
 * Stores a color entry as two strings, type and color, in the inherited property map, read back
 * through getPropertyValue with the TYPE and COLOR keys.
 */
package atg.portal.xml.configuration;

public class ColorConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/ColorConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String TYPE = "type";

  /**
   * Key to configuration property.
   */
  public static final String COLOR = "color";

  public ColorConfigurationImpl() {
    super();
  }

  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  /**
   * The color string is kept exactly as given, with no format check.
   */
  public void setColor(String pColor) {
    setPropertyValue(COLOR, pColor);
  }
}
