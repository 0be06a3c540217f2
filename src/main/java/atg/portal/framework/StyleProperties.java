package atg.portal.framework;

/**
 * Contains property names of the "style" item descriptor.
 */

public interface StyleProperties
  extends BaseProperties
{
  /**
   * Fields in an interface are implicitly public, static and final, so this string constant is
   * inlined into any class that reads it.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/StyleProperties.java#2 $$Change: 651448 $";

  // property names

  String CREATION_DATE = "creationDate";

  /**
   * These values are repository property names, so they must match the "style" item descriptor
   * exactly, including case.
   */
  String LAST_MODIFIED = "lastModified";

  String CSSURL = "cssURL";

  String LOCALIZED_NAMES        = "localizedNames";

  String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";

  // item descriptor

  String ITEM_DESCRIPTOR = "style";

}
