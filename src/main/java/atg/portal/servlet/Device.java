package atg.portal.servlet;

/**
 * A client device, described by the headers of its servlet request.
 *
 */
public interface Device {

  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/Device.java#2 $$Change: 651448 $";

  /**
   * Get the user agent of the device.
   *
   * @return the user agent
   */
  public String getUserAgent();

  /**
   * Get the preferred mime type that the device accepts.
   *
   * @return the mime type
   */
  public String getMimeType();

  /**
   * Get the mime types that the device accepts.
   *
   * @return the mime types
   */
  public String[] getMimeTypes();
};
