/*
 * String constants naming the properties of a layout item, on top of those inherited from
 * BaseProperties.
 */
package atg.portal.framework;

public interface LayoutProperties extends BaseProperties {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/LayoutProperties.java#2 $$Change: 651448 $";

  public static final String SMALLIMAGE = "smallImageURL";
  public static final String LARGEIMAGE = "largeImageURL";
  public static final String DISPLAYMODES = "displayModes";
  public static final String REGIONDEFS = "regionDefinitions";
  public static final String CREATION_DATE = "creationDate";
  public static final String LAST_MODIFIED = "lastModified";

  /**
   * Item descriptor name for layouts, kept apart from the property names above.
   */
  public static final String ITEM_DESCRIPTOR = "layoutTemplate";
}
