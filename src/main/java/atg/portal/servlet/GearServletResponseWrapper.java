package atg.portal.servlet;

/**
 * A convenience class to create a wrapper for a <code>GearServletResponse</code>.
 * This class implements the <code>atg.portal.servlet.GearServletResponse</code> interface
 * by calling the <code>getResponse()</code> method and then invoking the
 * corresponding methods on the wrapped <code>GearServletResponse</code> object.
 *
 * @see atg.portal.servlet.GearServletResponse
 * @see atg.portal.servlet.PortalServletResponseWrapper
 * @see atg.portal.servlet.PortalServletResponse
 */

public
class GearServletResponseWrapper
  extends
    PortalServletResponseWrapper
  implements
    GearServletResponse
{
  //-------------------------------------
  // Static Variables
  //-------------------------------------

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletResponseWrapper.java#2 $$Change: 651448 $";


  //-------------------------------------
  /**
   * Wrapper Methods.  The following methods in the interface are
   * modified to use the wrapped <code>GearServletResponse</code> to
   * implement the method.  This is a convenience for Wrapper classes.
   *
   * @see GearServletResponse
   */

  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *getResponse().getGearServletRequest();
   *</pre></blockquote>
   *
   * @return
   */

  public GearServletRequest getGearServletRequest()
  {
    // Each method casts getResponse() to GearServletResponse. The constructor only accepts that
    // type, so the cast fails only if the wrapped response is later replaced by one of another
    // type.
    return ((GearServletResponse) getResponse()).getGearServletRequest();
  }


  //-------------------------------------
  /**
   * Constructor.  With the <code>GearServletResponse</code>.
   *
   * <p>Wrapper Objects:  In Servlet 2.3, filtering has been added to
   * the Servlet API.  This simplistic framework allows
   * customizations to be made for each Servlet request.
   * Unfortunately, customizations are made by wrapper the Servlet API
   * objects.  For example, if a new type of content needs to be added
   * to a <code>ServletResponse</code> object, it must be wrapped to
   * have a new method to able to process this content.  These
   * wrappers classes provided are to streamline the implementation of
   * these customized wrappers.  These classes do all message pass
   * through to the original <code>ServletResponse</code> object, but
   * allow a subset of the methods to have modified behavior.
   *
   * @param pResponse
   */

  public
  GearServletResponseWrapper
    (GearServletResponse pResponse)
  {
    // No state is kept here. The gear request and all URL encoding come from the wrapped response
    // at call time.
    super(pResponse);
  }


  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *getResponse().encodeGearURL(pTarget, pGearContext);
   *</pre></blockquote>
   *
   * @param pTarget
   * @param pGearContext
   * @return
   */
  public String encodeGearURL(String pTarget, GearContext pGearContext) {
	    // Both encodeGearURL forms go to the matching method of the wrapped response. Null
	    // targets, the GearContext fallback and parameter copying therefore behave exactly as that
	    // response implements them.
	    return ((GearServletResponse) getResponse()).encodeGearURL(pTarget, pGearContext);
	  }

  //-------------------------------------
  /**
   * This method:
   *
   *<blockquote><pre>
   *getResponse().encodeGearURL(pTarget);
   *</pre></blockquote>
   *
   * @param pTarget
   * @return
   */
  public String encodeGearURL(String pTarget) {
	  return ((GearServletResponse) getResponse()).encodeGearURL(pTarget);
	  }


}
