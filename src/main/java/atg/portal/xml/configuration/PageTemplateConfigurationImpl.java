/*
 * Adds image and display-mode sets to the base configuration, in the same inherited map as name,
 * version, author and description.
 */
package atg.portal.xml.configuration;

import java.util.Set;

public class PageTemplateConfigurationImpl extends BaseConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/PageTemplateConfigurationImpl.java#2 $$Change: 651448 $";

  public static final String IMAGES = "images";

  public static final String DISPLAYMODES = "displayModes";

  public PageTemplateConfigurationImpl() {}

  /**
   * A null or empty set is stored as given, with no check.
   */
  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  public void setDisplayModes(Set pDisplayModes) {
    setPropertyValue(DISPLAYMODES, pDisplayModes);
  }
}
