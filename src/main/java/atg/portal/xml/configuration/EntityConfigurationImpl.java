/*
 * Holds an entity's type string and two sets, colors and images, in the inherited property map
 * under TYPE, COLORS and IMAGES; the sets are raw, so their element types are not checked here.
 */
package atg.portal.xml.configuration;

import java.util.Set;

public class EntityConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/EntityConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String TYPE = "type";

  /**
   * Key to configuration property.
   */
  public static final String COLORS = "colors";

  /**
   * Key to configuration property.
   */
  public static final String IMAGES = "images";

  public EntityConfigurationImpl() {
    super();
  }

  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  /**
   * Passing null stores a null entry rather than removing the key.
   */
  public void setColors(Set pColors) {
    setPropertyValue(COLORS, pColors);
  }

  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }
}
