package atg.portal.framework;

/**
 * Constants for Template item-descriptor.
 */

public interface TemplateProperties extends BaseProperties {
  /**
   * Property names for the template item descriptor. Each string must match the name used in the
   * item-descriptor definition, or lookups by these constants will not find the property.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/TemplateProperties.java#2 $$Change: 651448 $";

  /* generic attribute names */

  // The item descriptor name.
    static final String ITEM_DESCRIPTOR = "template"; 

  // Time/Date created.
  static final String CREATIONDATE = "creationdate";

  // Time/Date last modified.
  static final String LASTMODIFIED = "lastmodified";

  // Small template image (thumbnail)
  static final String SMALLIMAGE = "smallImageURL";
  
  // Large template image (fullsize)
  static final String LARGEIMAGE = "largeImageURL";
  
  // Items from the devicedirectory:deviceOutput item descriptor -- this
  // holds the device outputs that this template applies to
  static final String DEVICEOUTPUTS = "deviceOutputs";
  
}
