package atg.portal.framework.impl.repository;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Utilities;
import atg.portal.servlet.PortalServletResponse;
import atg.security.StandardAccessRights;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request-scoped environment that resolves the community, page, gear and display mode from request
 * attributes or parameters and caches each in a field. The unsecured getters skip access checks;
 * the public getters add a READ check on top of them.
 */
public class EnvironmentImpl extends BaseEnvironmentImpl implements Environment
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/EnvironmentImpl.java#2 $$Change: 651448 $";

  // -------------------------------------
  // member variables
  // -------------------------------------
  String mDisplayMode;

  /**  this member variable is just an indicator to remember that we have
       looked for a gear in some way, shape, or form.  We want to remember
       this in order to prevent double checking for a gear if this
       method is called more than once and we do not return any gear. */
  private boolean mLookedForGear = false;
  
  /**   The originally requested URI, encoded for the response. */
  protected String mOriginalRequestURI;

  // -------------------------------------  
  // constructors
  // -------------------------------------

  /**
   *    Creates a new instance of the portal repository environment.
   *
   *    @param pRequest The http servlet request
   *    @param pResponse The http servlet response
   *    @exception EnvironmentException 
   *         Thrown if this repositon environment fails to initialize
   *         properly
   */
  public EnvironmentImpl(HttpServletRequest pRequest, HttpServletResponse pResponse) 
    throws EnvironmentException
  {
    super(pRequest,pResponse);
  }

  // -------------------------------------
  // El Getters
  // -------------------------------------  
  /**
   *  Returns the Community for the requested page without applying security.
   *  The value is retrieved from the request.
   */
  public Community unsecuredGetCommunity() {
    // A community object placed on the request wins over any id. A null result is not remembered,
    // so each call repeats the lookups until one succeeds.
    if (mCommunity == null)
      mCommunity = (Community)mRequest.getAttribute("atg.portal.servlet.community");
	  // Runs whenever the attribute gave nothing. The personalized community id takes precedence
	  // over atg.paf.Community.
	  if (mCommunity == null) {
      // check and see if we have the personalized community id
      String communityId = (String) mRequest.getAttribute("atg.paf.PersonalizedCommunity");
      if (communityId != null)
        mCommunity = ( (PortalImpl) atg.portal.framework.Utilities.
                                   getPortal("default")).
                                 unsecuredGetCommunityById(communityId);
      else {
        // check and see if we have the community id
        communityId = (String) mRequest.getAttribute("atg.paf.Community");
        mCommunity = ( (PortalImpl) atg.portal.framework.Utilities.
                                   getPortal("default")).
                                 unsecuredGetCommunityById(communityId);
      }
    }
    return mCommunity;
  }
  
  /**
   *  Returns the Page for the requested page without applying security.
   *  The value is retrieved from the request.
   */
  public Page unsecuredGetPage() {
    if (mPage == null)
      mPage = (Page)mRequest.getAttribute("atg.portal.servlet.page");
	  if (mPage == null) {
      // check and see if we have the personalized page id
      String pageId = (String) mRequest.getAttribute("atg.paf.PersonalizedPage");
      if (pageId != null)
        mPage = ( (PortalImpl) atg.portal.framework.Utilities.getPortal("default")).
                        unsecuredGetPageById(pageId);
      else {
        // check and see if we have the page id
        pageId = (String) mRequest.getAttribute("atg.paf.Page");
        // Without any page id there is no portal lookup, and the page stays null.
        if (pageId == null)
          return null;
        mPage = ( (PortalImpl) atg.portal.framework.Utilities.getPortal("default")).
                        unsecuredGetPageById(pageId);
      }
    }
    return mPage;
  }
  
  /**
   *  Returns the Gear for the requested page without applying security.
   *  The value is retrieved from the request.
   */  
  public Gear unsecuredGetGear() {
    // The flag limits a missing or unknown gear id to one lookup per instance; later calls return
    // the cached result, null included. The id comes from the request parameter paf_gear_id, not
    // from an attribute.
    if (!mLookedForGear && mGear == null) {
      String gearId = null;
      gearId = mRequest.getParameter("paf_gear_id");
      mLookedForGear = true;
      if (gearId != null)
        mGear = ((PortalImpl)Utilities.getPortal("default")).unsecuredGetGearById(gearId);
    }
    return mGear;
  }

  /**
   *  Gets the Community associated with the current request. 
   *
   *@return The Community associated with the current request 
   */
  public Community getCommunity() {
	  try {
	    // Null means no community, no READ right, or a logged SecurityException; callers cannot
	    // tell these apart.
	    Community community = unsecuredGetCommunity();
	    if (community == null) {
	      return null;
	    }
      if (!community.hasAccess(StandardAccessRights.READ)) {
        return null;
      }
      return community;
	  }
	  catch (atg.security.SecurityException e) {
		  Utilities.logError(e);
	  }
	  return null;
  }

  /**
   *  Gets the Page if it is on this request or loads it if the PageId is on the following attribute:
   *  <ul><li>atg.paf.PersonalizedPage</li>
   *      <li>atg.paf.Page</li>
   *  </ul>
   *
   *@return The Page for this request.
   */
  public Page getPage() {
    // The unsecured lookup runs outside the try, so only the access check's SecurityException is
    // caught and turned into null.
    Page page = unsecuredGetPage();
	  try {
      if (page == null) {
        return null;
      }
      if (page.hasAccess(StandardAccessRights.READ)) {
        return page;
      }
	  }
	  catch (atg.security.SecurityException e) {
		  Utilities.logError(e);
	  }
	  return null;
  }

  /**
   *  Get gets the PAF Display Mode from the following attributes
   *  <ul>
   *    <li>atg.portal.servlet.displaymode</li>
   *    <li>atg.paf.DisplayMode</li>
   *  </ul>
   *
   *@return The display mode for this request.
   */
  public String getDisplayMode() {
    // A DisplayMode object on the request is preferred over the string attribute, and only its
    // name is kept. A null result is looked up again on the next call.
    if (mDisplayMode == null) {
      // try to get the display mode as an object
      DisplayMode displayMode = (DisplayMode) mRequest.getAttribute("atg.portal.servlet.displaymode");
      if (displayMode != null)
        mDisplayMode = displayMode.getName(); // use the name
    }
    if (mDisplayMode == null) {
      // get the display mode as a string if not stored as an object
      mDisplayMode = (String) mRequest.getAttribute("atg.paf.DisplayMode");
    }
    return mDisplayMode;
  }

  /**
   *  Gets the Gear if it is on this request or loads it if the Gear is on the following parameter
   *  <ul><li>paf_gear_id</li></ul>
   *
   *@return The Gear for this request.
   */
  public Gear getGear() {
    Gear gear = unsecuredGetGear();
	  try {
      if (gear == null) {
        return null;
      }
      // Gear access here needs READ, unlike GearEnvironmentImpl.getGear, which checks LIST.
      if (gear.hasAccess(StandardAccessRights.READ)) {
        return gear;
      }
	  }
	  catch (atg.security.SecurityException e) {
		  Utilities.logError(e);
	  }
	  return null;
  }
  /**
   *  Returns the URI that was originally requested.  This will be stored
   *  in the atg.paf.OriginalRequestURI attribute.
   */
  public String getOriginalRequestURI(){
    // First choice is the path recorded by the portal servlet: context path + servlet path + path
    // info, e.g. "/portal" + "/home" + "/news" gives "/portal/home/news". Encoding through the
    // portal response may add session data to the URL.
    if (mOriginalRequestURI == null) {

      /**
       *    The logic in this code may look redundant, but it is needed
       *    for backwards compatibility, as the portal servlet does
       *    not use the paf RequestServlet, so it must be handled
       *    here.
       */

      PortalServletResponse portalServletResponse = (PortalServletResponse)
        mRequest.getAttribute("atg.portal.servlet.portalservletresponse");

      /**   Build a URI that represents the request URI.  Start with the context
	        path,  then tack on the servlet path and the path info. */
      mOriginalRequestURI =
	(String) mRequest.getAttribute("atg.portal.servlet.portalcontextpath");
      if (mRequest.getAttribute("atg.portal.servlet.portalservletpath") != null)
        mOriginalRequestURI +=
          (String) mRequest.getAttribute("atg.portal.servlet.portalservletpath");
      if (mRequest.getAttribute("atg.portal.servlet.portalpathinfo") != null)
        mOriginalRequestURI +=
          (String) mRequest.getAttribute("atg.portal.servlet.portalpathinfo");

      if (portalServletResponse != null )
        mOriginalRequestURI = portalServletResponse.encodeURL( mOriginalRequestURI);
    }

    // Fallback used only when the portal-servlet attributes left the value null.
    // atg.dynamo.PreForwardURI overrides atg.paf.OriginalRequestURI when both are set, because
    // after a forward only PreForwardURI holds the URI the client asked for.
    if (mOriginalRequestURI == null)
    {
      /*  Now get the Original Request URI -- use PreForwardURI here first, if it exists,
          since this will contain a copy of the original URI (ie, before any pipeline redirects */
      mOriginalRequestURI = (String)mRequest.getAttribute("atg.paf.OriginalRequestURI");

      //  dynamo pool servlet forwards the request, in which case atg.paf.OriginalRequestURI does not
      //  contain the orifinal URL -- PreForwardURI does.
      String preforwardURI = (String)mRequest.getAttribute("atg.dynamo.PreForwardURI");
      if (preforwardURI != null)
        mOriginalRequestURI = preforwardURI;

      HttpServletResponse response = (HttpServletResponse)
        mRequest.getAttribute("atg.paf.Response");

      if (response != null )
        mOriginalRequestURI = response.encodeURL(mOriginalRequestURI );
    }
    // Once non-null, the value is cached and returned unchanged by later calls.
    return mOriginalRequestURI;
  }
}
