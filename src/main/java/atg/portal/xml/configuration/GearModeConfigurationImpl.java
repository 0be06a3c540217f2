package atg.portal.xml.configuration;

import java.util.Set;

/**
 * A named gear mode with its set of display modes. The "displayModes" key is spelled the same as
 * in page and template mode configurations.
 */
public class GearModeConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/GearModeConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";

  /**
   * Key to configuration property.
   */
  public static final String DISPLAYMODES = "displayModes";

  /**
   * Creates a new instance of GearModeConfigurationImpl.
   */
  public GearModeConfigurationImpl() {}

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  public void setDisplayModes(Set pDisplayModes) {
    setPropertyValue(DISPLAYMODES, pDisplayModes);
  }
}
