package atg.portal.xml.configuration;

import java.util.Set;

/**
 * Adds images and template modes to the base properties.
 */
public class GearTemplateConfigurationImpl extends BaseConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/GearTemplateConfigurationImpl.java#2 $$Change: 651448 $";

  // keys to configuration properties
  public static final String IMAGES = "images";

  /**
   * Holds the set passed to setTemplateModes, stored by reference.
   */
  public static final String TEMPLATEMODES = "templateModes";

  public GearTemplateConfigurationImpl() {}

  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  /**
   * <p>Defines the template modes associated with this gear
   *
   * @param pTemplateModes the set that defines the template modes
   */
  public void setTemplateModes(Set pTemplateModes) {
    setPropertyValue(TEMPLATEMODES, pTemplateModes);
  }
}
