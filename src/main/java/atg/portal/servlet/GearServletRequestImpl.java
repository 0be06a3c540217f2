package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;
import atg.portal.framework.PortalException;

import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * An implementation of a GearServletRequest.
 * <p>
 * Static methods for creating and getting
 * the GearServletRequest from the request are provided.
 */
public class GearServletRequestImpl
  extends PortalServletRequestImpl
  implements GearServletRequest
{
  /**
   * This string holds the version identifier for our name and revision.
   **/
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletRequestImpl.java#2 $$Change: 651448 $";

  /**
   * The name of the servlet resource bundle.
   */
  final static String sResourceBundleName =
    "atg.portal.servlet.ServletResources";

  final static ResourceBundle sResourceBundle = 
    ResourceUtils.getBundle(sResourceBundleName);

  final static String NAMESPACE_GEAR = "atg.gear";

  /**
   * The key prefix used to bind the GearSession in the session
   * scope.  The gear session id is appended to it.
   */
  final static String GEARSESSION = "atg.portal.servlet.gearsession";

  //
  // Static Methods
  //

  /**
   * This method creates a new GearServletRequest wrapping the given
   * request and response.
   *
   * @param pHttpServletRequest the HTTP request
   * @param pHttpServletResponse the HTTP response
   * @exception PortalException if the initialization fails
   * @exception IllegalArgumentException if the request or response
   *   is null
   */
  static GearServletRequest
  createGearServletRequest (
    HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse)
    throws PortalException
  {
    // Both objects are checked here so that a null is rejected before the superclass constructor
    // runs.
    if (pHttpServletRequest == null || pHttpServletResponse == null) {
      throw new IllegalArgumentException();
    }

    return new GearServletRequestImpl(pHttpServletRequest, pHttpServletResponse);
  }
  
  /**
   * Get a GearServletRequest; either the request itself if it is a
   * GearServletRequest, or the one stored as a request attribute.
   *
   * @param pHttpServletRequest the HTTP request
   * @param pHttpServletResponse is the HttpServletResponse corresponding 
   * to the pHttpServletRequest.
   * @return the GearServletRequest
   * @exception IllegalArgumentException if the request or response
   *   is null
   */
  static GearServletRequest getGearServletRequest (
     HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse) throws PortalException
  {
    if (pHttpServletRequest == null || pHttpServletResponse == null) {
      throw new IllegalArgumentException();
    }

    // A request that is already a GearServletRequest is returned as is, and no attribute lookup
    // happens.
    if (pHttpServletRequest instanceof GearServletRequest) {
      return (GearServletRequest)pHttpServletRequest;
    }
    else {
      // This is null if nothing was stored under this attribute. If something of another type was
      // stored, the cast throws ClassCastException.
      return (GearServletRequest)
       pHttpServletRequest.getAttribute ("atg.portal.servlet.gearservletrequest");
    }   
  }
  public void setGearServletRequest (GearServletRequest pGearServletRequest)
  { setAttribute ("atg.portal.servlet.gearservletrequest", pGearServletRequest); }

  ////////////////////////////////////////////////////////
  public GearServletRequest getGearServletRequest ()
  {  
    try {
      return (GearServletRequest)
        lookup ("atg.portal:atg.portal.servlet.gearservletrequest");
    } 
    catch (NamingException ne) {
      // A lookup failure is logged and reported as null, so callers cannot tell a missing value
      // from a failed lookup.
      if (isLoggingError())
        logError (ne);

      return null;
    }
  }
  public void setGearServletResponse (GearServletResponse pGearServletResponse)
  { setAttribute ("atg.portal.servlet.gearservletresponse", pGearServletResponse); }

  ////////////////////////////////////////////////////////
  public GearServletResponse getGearServletResponse ()
  {
    try {
      return (GearServletResponse) 
        lookup ("atg.portal:atg.portal.servlet.gearservletresponse");
    } 
    catch (NamingException ne) {
      if (isLoggingError())
        logError (ne);

      return null;
    }
  }
  public void setGearMode (GearMode pGearMode)
  { setAttribute ("atg.portal.servlet.gearmode", pGearMode); }

  ////////////////////////////////////////////////////////
  public GearMode getGearMode ()
  {
    try {
      return (GearMode) 
        lookup ("atg.portal:atg.portal.servlet.gearmode");

    } 
    catch (NamingException ne) {
      if (isLoggingError())
        logError (ne);

      return null;
    }
  }
  public void setGear (Gear pGear)
  { setAttribute ("atg.portal.servlet.gear", pGear); }
  
  ////////////////////////////////////////////////////////
  public Gear getGear ()
  {
    try {
      return (Gear) lookup ("atg.portal:atg.portal.servlet.gear"); 
    } 
    catch (NamingException ne) {
      if (isLoggingError())
        logError (ne);

      return null;
    }
  }

  //
  // Constructors
  //

  /**
   * Do not allow the constructor to be public.  The
   * static methods for creating and getting
   * the GearServletRequest must be used.
   */
  GearServletRequestImpl() { }

  /**
   * The constructor might fail.  One should use the
   * static methods to create a GearServletRequest.
   */
  GearServletRequestImpl (
    HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse) throws PortalException
  {
    // The superclass may throw PortalException, which is why callers are pointed to
    // createGearServletRequest.
    super (pHttpServletRequest, pHttpServletResponse);
  }
  
  ////////////////////////////////////////////////////////
  public String[] getGearParameterNames()
  {
    // This needs a gear. If the gear lookup fails, getGear returns null and this call throws
    // NullPointerException.
    return getGear().getGearInstanceParameterNames();
  }

  ////////////////////////////////////////////////////////
  public String getGearParameter(String pName)
  {
    // Like getGearParameterNames, this throws NullPointerException when no gear can be looked up.
    return getGear().getGearInstanceParameter(pName);
  }

  /**
   * The GearSession wraps an HttpSession for the current gear.
   * It is cached here once it has been looked up or created.
   */
  HttpSession mGearSession = null;
 

  ////////////////////////////////////////////////////////
  public String getGearSessionId()
  {
    String gearSessionId = null;
    Gear gear = getGear();
    // Without a gear the id stays null rather than failing.
    if (gear != null)
      gearSessionId = gear.getId();
    return gearSessionId;
  } 

 
  ////////////////////////////////////////////////////////
  /**
   * Create a GearSession using the GearSessionImpl
   * class, which acts as a proxy to the original HttpSession.
   * <p>
   * returns null only if the passed in parameters are null
   * and this indicates that there is not enough information
   * to create a valid HttpSession.
   *
   * @param pGearSessionId the gear session id
   * @param pHttpSession the HttpSession to proxy
   * @return a valid HttpSession or null
   */
  HttpSession createGearSession (String pGearSessionId, HttpSession pHttpSession)
  {
    HttpSession gearSession = null;
    // Only one of the two needs to be non-null, so a proxy may wrap a null id or a null HTTP
    // session.
    if (pGearSessionId != null || pHttpSession != null)
      gearSession = new GearSessionImpl (pGearSessionId, pHttpSession);
    return gearSession;
  }
  
  ////////////////////////////////////////////////////////
  /**
   * Create the Gear Session for this request from the gear
   * session id and the HTTP session.
   *
   * @return the HttpSession for this gear or null
   */
  HttpSession createGearSession()
  {
    return createGearSession (getGearSessionId(), getSession());
  }

  ////////////////////////////////////////////////////////
  /**
   * If pCreate is true and the Gear Session does not exist,
   * the Gear Session will be created and bound under the
   * session scope.
   *
   * @param pCreate indicates if a gearSession should be created
   *  automatically if none exists
   * @return a valid HttpSession or null
   */
  public HttpSession getGearSession (boolean pCreate)
  {
    HttpSession gearSession = null;
    // Once found or created, the cached session is returned without checking pCreate or the
    // current gear id.
    if (mGearSession != null)
      gearSession = mGearSession;

    if (gearSession == null) {
      HttpSession httpSession = getSession();
      if (httpSession != null) {
        try {
          // A gear session already bound under this key from an earlier request is reused. With no
          // gear the id is null, so the key ends in the text "null". A lookup that yields null
          // falls through to creation like a miss.
          mGearSession = 
            (HttpSession) 
            lookup (GEARSESSION + getGearSessionId());
          gearSession = mGearSession;
        }
        catch (NamingException ne) {
          // not found
          // need to create it
        }
      }

      // A new gear session is made only when an HTTP session exists and the caller asked for
      // creation; otherwise null is returned.
      if (gearSession == null && httpSession != null && pCreate) {
        try {
          HttpSession createdGearSession = createGearSession();
          bind (GEARSESSION + getGearSessionId(), 
                createdGearSession, 
                SCOPE_SESSION);
          // The cache is set only after the bind succeeds. If binding fails, the error is logged,
          // null is returned and the next call tries again.
          mGearSession = createdGearSession;
          gearSession = mGearSession;
        }
        catch (NamingException ne) {
          if (isLoggingError())
            logError (ne);
        }
      }
    }
    return gearSession;
  }

  ////////////////////////////////////////////////////////
  /**
   * This method is a shorthand for getGearSession(true).
   */
  public HttpSession getGearSession()
  {
    return getGearSession (true);
  }
}
