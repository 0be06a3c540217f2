package atg.portal.servlet;

/**
 * This interface defines methods for accessing GearServletResponse
 * information.
 *
 * @see GearServletRequest
 */

public interface GearServletResponse
  extends
    PortalServletResponse
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletResponse.java#2 $$Change: 651448 $";


  //-------------------------------------
  /**
   * Returns a <code>GearServletRequest</code> instance associated with
   * this GearServletResponse object.
   *
   * @return The GearServletRequest object providing information about
   * the request for which this GearServletResponse generates a
   * response.
   */

  public GearServletRequest getGearServletRequest();


  //-------------------------------------
  /**
    * Returns an encoded URL for the specified
    * <code>pURI</code>, using the given <code>pGearContext</code> to
    * supply the gear information that is added to the URL.
    *
    * The example here uses a pure context-relative URI:
    *
   *<blockquote><pre>
   *String myURI = "/offlineCommunity/index.jhtml?someparam=xx";
   *portal_response.encodeGearURL(myURI, gear_request);
   *</pre></blockquote>
   *
   * The following example uses a fully qualified URI:
   *
   *<blockquote><pre>
   *String myURI = "http://server/myContext/offlineCommunity/index.jhtml?someparam=xx";
   *portal_response.encodeGearURL(myURI, gear_request);
   *</pre></blockquote>
   *
    * @param pURI URI to use to make the encoded URL
    * @param pGearContext GearContext to optionally use for generating the URI.
    * @return String of encoded URL of pURI in the current device.
    *
    * @see PortalURI#encodePortalURI
    */

  public String encodeGearURL(String pURI, GearContext pGearContext);


  //-------------------------------------
  /**
    * Encodes a URI for a URL that needs to be sent as the result of a
    * servlet request.
    *
    * The example here uses a fully qualified URI:
    *
    *<blockquote><pre>
    *String myURI = "http://server/myContext/offlineCommunity/index.jhtml?someparam=xx";
    *portal_response.encodeGearURL(myURI);
    *</pre></blockquote>
    *
    *
    * @param pURI URI to use to make the encoded URL
    * @return String - encoded URL of pURI for the current device.
    *
    * @see PortalURI#encodePortalURI
    */

  public String encodeGearURL(String pURI);

}
