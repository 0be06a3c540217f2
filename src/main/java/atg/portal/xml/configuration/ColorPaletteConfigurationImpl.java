package atg.portal.xml.configuration;

import java.util.Set;

/**
 * Adds image and entity sets to the base properties.
 */
public class ColorPaletteConfigurationImpl extends BaseConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/ColorPaletteConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String IMAGES = "images";

  /**
   * Key to configuration property.
   */
  public static final String ENTITIES = "entities";

  /**
   * Creates a new instance of ColorPaletteConfigurationImpl.
   */
  public ColorPaletteConfigurationImpl() {}

  /**
   * <p> Sets the Images set of this object
   */
  public void setImages(Set pImages) {
    // The set itself is stored, not a copy, so later changes by the caller show through to anyone
    // reading it.
    setPropertyValue(IMAGES, pImages);
  }

  /**
   * <p> Sets the Entities set of this object. Entity is a composite configuration object
   */
  public void setEntities(Set pEntities) {
    setPropertyValue(ENTITIES, pEntities);
  }
}
