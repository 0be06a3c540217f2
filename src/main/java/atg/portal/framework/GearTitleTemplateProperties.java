/*
 * Adds image, display mode and date property names to those inherited from BaseProperties, for
 * repository items with descriptor "gearTitleTemplate".
 */
package atg.portal.framework;

/**
 * 
 * This interface defines the property names for the GearTitleTemplate objects
 * defined in the Repository
 * 
 * 
 */
public interface GearTitleTemplateProperties extends BaseProperties {
  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal" +
      "/framework/GearTitleTemplateProperties.java#2 $$Change: 651448 $";

  public static final String SMALLIMAGE = "smallImageURL";

  public static final String LARGEIMAGE = "largeImageURL";

  public static final String DISPLAYMODES = "displayModes";

  public static final String CREATION_DATE = "creationDate";

  public static final String LAST_MODIFIED = "lastModified";

    /**
     * Item descriptor name that these property names apply to.
     */
    static final String ITEM_DESCRIPTOR = "gearTitleTemplate";
}
