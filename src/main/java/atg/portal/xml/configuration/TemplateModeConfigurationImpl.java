package atg.portal.xml.configuration;

import java.util.Set;

/**
 * The keys are private but spelled the same as GearModeConfigurationImpl's public NAME and
 * DISPLAYMODES, so readers can use those constants.
 */
public class TemplateModeConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/TemplateModeConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  private static final String NAME = "name";

  /**
   * Key to configuration property.
   */
  private static final String DISPLAYMODES = "displayModes";

  /**
   * Creates a new instance of TemplateModeConfigurationImpl.
   */
  public TemplateModeConfigurationImpl() {
    super();
  }

  /**
   * <p> Sets the name property.
   * @param pName name of Mode
   */
  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  /**
   * <p> Sets the display modes property.
   * @param pDisplayModes display modes of this Mode
   */
  public void setDisplayModes(Set pDisplayModes) {
    setPropertyValue(DISPLAYMODES, pDisplayModes);
  }
}
