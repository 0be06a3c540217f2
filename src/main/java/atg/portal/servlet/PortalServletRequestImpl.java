package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityPages;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.servlet.ServletUtil;

import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PortalServletRequestImpl extends HttpServletRequestWrapper implements PortalServletRequest
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletRequestImpl.java#2 $$Change: 651448 $";


  //-------------------------------------
  /** Resource Bundle Name **/
  static final String sResourceBundleName = 
    "atg.portal.servlet.ServletResources";

  /** Resource Bundle **/
  static final ResourceBundle sResourceBundle = 
    ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  /**
   * Inner class to represent scope
   */

  static class Scope
  {
    // scope name
    final String m_name;

    //-------------------------------------

    Scope (String pName)
    {
      m_name = pName;
    }

    //-------------------------------------

    public String toString ()
    {
      return m_name;
    }

  }


  //-------------------------------------
  /**
   * Scopes
   * 
   */

  final static Scope SCOPE_REQUEST = new Scope("request_scope");

  final static Scope SCOPE_SESSION = new Scope("session_scope");

  final static Scope SCOPE_APPLICATION = new Scope("application_scope");

  final static Scope SCOPE_CONTEXT = new Scope("context_scope");


  // Array of portal scopes in resolution order
  final static Scope[] PORTAL_SCOPES = { SCOPE_REQUEST, SCOPE_SESSION, 
    SCOPE_APPLICATION  };

  // Array of default scopes in resolution order
  final static Scope[] DEFAULT_SCOPES = { SCOPE_REQUEST, SCOPE_SESSION, 
    SCOPE_APPLICATION, SCOPE_CONTEXT };

  // Portal namespace
  final static String NAMESPACE_PORTAL = "atg.portal";

  //-------------------------------------
  /**
   * Name delimiter
   * 
   */

  final static String NAMESPACE_DELIMITER = ":";

  //-------------------------------------
  /**
   * Place holder for null objects
   * 
   */

  final static Object NULL_OBJECT = "null";

  //-------------------------------------
  // Keys 
  // These keys are used when stuffing information away
  // in the request
  // These names may overwrite other objects in the request
  // conventions override@XXX - Name that might potentially overwrite 
  //                            another object
  //          readonly@XXX -  read only attribute
  //          beta@XXX - not necessarily final
  //
  //          

  // Servlet context 
  final static String SERVLETCONTEXT = "atg.portal.servlet.servletcontext";

  // Naming context 
  final static String CONTEXT = "atg.portal.servlet.context";

  // Request Initialization indicator
  final static String REQUESTINITIALIZED = 
    "atg.portal.servlet.portalservletrequestinitialized";

  // Response Initialization indicator
  final static String RESPONSEINITIALIZED = 
    "atg.portal.servlet.portalservletresponseinitialized";

  // DeviceOutput
  final static String DEVICEOUTPUT = "atg.portal.servlet.deviceoutput";

  // Response query parameter map
  final static String RESPONSEQUERYPARAMETERMAP =
   "atg.portal.servlet.responsequeryparametermap";

  // displaymode querystring name
  final static String DISPLAYMODEPARAMETERNAME =
   "atg.portal.servlet.displaymodeparametername";

  // Portal id parameter name
  final static String PORTALIDPARAMETERNAME =
   "atg.portal.servlet.portalidparametername";

  // Community id parameter name
  final static String COMMUNITYIDPARAMETERNAME =
   "atg.portal.servlet.communityidparametername";

  // Page id parameter name
  final static String PAGEIDPARAMETERNAME =
   "atg.portal.servlet.pageidparametername";

  // wrapping property --- override@XXXX
  final static String WRAPPING = "atg.portal.servlet.wrapping";

  // Gear mode name
  final static String GEARMODEPARAMETERNAME =
   "atg.portal.servlet.gearmodeparametername";

  // Gear id name
  final static String GEARIDPARAMETERNAME =
   "atg.portal.servlet.gearidparametername";

  // Gear servlet request factory
  final static String GEARSERVLETREQUESTFACTORY =
   "atg.portal.servlet.gearservletrequestfactory";

  // Page access indicator
  final static String HASACCESS = "atg.portal.servlet.hasaccess";

  // Gear servlet response factory
  final static String GEARSERVLETRESPONSEFACTORY =
   "atg.portal.servlet.gearservletresponsefactory";

  // init D5 Style Attributes
  final static String INITD5STYLEATTRIBUTES = 
   "atg.portal.servlet.initD5StyleAttributes";


  //-------------------------------------
  /** 
   * logging levels
   **/
  final static String LOGGINGERROR = "atg.portal.servlet.loggingerror";

  /** 
   * logging levels
   **/
  final static String LOGGINGWARNING = "atg.portal.servlet.loggingwarning";

  /** 
   * logging levels
   **/
  final static String LOGGINGINFO = "atg.portal.servlet.logginginfo";

  /** 
   * logging levels
   **/
  final static String LOGGINGDEBUG = "atg.portal.servlet.loggingdebug";

  //-------------------------------------
  // static methods
  /**
   * Static method to create the PortalServletRequest
   * 
   * @param pHttpServletRequest HttpServletRequest - Current request
   * @param pHttpServletResponse HttpServletResponse - Current response
   * @return PortalServletRequest
   * @exception PortalException
   */

  static PortalServletRequest createPortalServletRequest
    (HttpServletRequest pHttpServletRequest, 
     HttpServletResponse pHttpServletResponse)
     throws PortalException
  {
    // Both arguments must be non-null; otherwise IllegalArgumentException is thrown.
    if ((pHttpServletRequest != null) && (pHttpServletResponse != null))
    {
      return new PortalServletRequestImpl(pHttpServletRequest, pHttpServletResponse);
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  //-------------------------------------
  /**
   * Static method to get the PortalServletRequest
   * 
   * @param pHttpServletRequest HttpServletRequest - Current request
   * @param pHttpServletResponse HttpServletResponse - Current response
   * @return PortalServletRequest
   * @exception PortalException
   */

  public static PortalServletRequest getPortalServletRequest
    (HttpServletRequest pHttpServletRequest, 
     HttpServletResponse pHttpServletResponse)
     throws PortalException
  {
    // Both arguments are required even though the response is not otherwise used here.
    if ((pHttpServletRequest != null) && (pHttpServletResponse != null))
    {
      // A request that already is a PortalServletRequest is returned as it is. Otherwise the one
      // stored by setPortalServletRequest is returned, or null if none was stored.
      if (pHttpServletRequest instanceof PortalServletRequest)
      {
        return (PortalServletRequest) pHttpServletRequest;
      }
      else
      {
        return (PortalServletRequest) 
          pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletrequest");
      }
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  //------------------------------------------
  // instance methods
  // override@XXX
  /**
   * Method to set the PortalServletRequest
   * 
   */

  public void setPortalServletRequest(PortalServletRequest pPortalServletRequest)
  {
    // Stored in request scope under the key that the static getPortalServletRequest reads back.
    setAttribute("atg.portal.servlet.portalservletrequest", pPortalServletRequest);
  }

  //-------------------------------------
  /**
   * Method to return the PortalServletRequest
   * 
   * @return PortalServletRequest
   */

  public PortalServletRequest getPortalServletRequest()
  {
    try
    {
      // Read through lookup, so request, session and application scope are searched in that order.
      return (PortalServletRequest) lookup("atg.portal:atg.portal.servlet.portalservletrequest");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }

  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the PortalServletResponse
   * 
   */

  public void setPortalServletResponse(PortalServletResponse pPortalServletResponse)
  {
    setAttribute("atg.portal.servlet.portalservletresponse", pPortalServletResponse);
  }

  //-------------------------------------
  /**
   * Method to return the PortalServletResponse
   * 
   * @return PortalServletResponse
   */

  public PortalServletResponse getPortalServletResponse()
  {
    try
    {
      return (PortalServletResponse) lookup("atg.portal:atg.portal.servlet.portalservletresponse");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }

  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the ServletContext
   * 
   */

  public void setServletContext(ServletContext pServletContext)
  {
    setAttribute(SERVLETCONTEXT, pServletContext);
  }

  //-------------------------------------
  /**
   * Method to return the ServletContext
   * 
   * @return ServletContext
   */

  public ServletContext getServletContext()
  {
    try
    {
      // The servlet context is resolved through the portal scopes like any other attribute. It is
      // not taken from the wrapped request.
      return (ServletContext) lookup(NAMESPACE_PORTAL + ":" + SERVLETCONTEXT);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }

  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the Context
   * 
   */

  public void setContext(Context pContext)
  {
    setAttribute(CONTEXT, pContext);
  }

  //-------------------------------------
  /**
   * Method to return the Context
   * 
   * @return Context
   */

  Context getContext()
  {
    try
    {
      return (Context) lookup(NAMESPACE_PORTAL + ":" + CONTEXT);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }

  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the LoggingInfo
   * 
   */

  public void setLoggingInfo(boolean pLoggingInfo)
  {
    // Stored as a request attribute for this request only. Because reads go through lookup, a
    // session or application attribute with the same key is used when the request holds none.
    setAttribute(LOGGINGINFO, pLoggingInfo ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Method to return the LoggingInfo
   * 
   * @return LoggingInfo
   */

  public boolean isLoggingInfo()
  {
    try
    {
      Boolean b = (Boolean) lookup(NAMESPACE_PORTAL + ":" + LOGGINGINFO);
      // Logging defaults to on when no value is set or the lookup fails. Info, warning and error
      // use this default; debug does not.
      if (b == null)
        return true;
      else
        return b;
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return true;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the LoggingWarning
   * 
   */

  public void setLoggingWarning(boolean pLoggingWarning)
  {
    setAttribute(LOGGINGWARNING, pLoggingWarning ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Method to return the LoggingWarning
   * 
   * @return LoggingWarning
   */

  public boolean isLoggingWarning()
  {
    try
    {
      Boolean b = (Boolean) lookup(NAMESPACE_PORTAL + ":" + LOGGINGWARNING);
      if (b == null)
        return true;
      else
        return b;
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return true;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the LoggingError
   * 
   */

  public void setLoggingError(boolean pLoggingError)
  {
    setAttribute(LOGGINGERROR, pLoggingError ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Method to return the LoggingError
   * 
   * @return LoggingError
   */

  public boolean isLoggingError()
  {
    try
    {
      Boolean b = (Boolean) lookup(NAMESPACE_PORTAL + ":" + LOGGINGERROR);
      if (b == null)
        return true;
      else
        return b;
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return true;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Method to set the LoggingDebug
   * 
   */

  public void setLoggingDebug(boolean pLoggingDebug)
  {
    setAttribute(LOGGINGDEBUG, pLoggingDebug ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Method to return the LoggingDebug
   * 
   * @return LoggingDebug
   */

  public boolean isLoggingDebug()
  {
    try
    {
      Boolean b = (Boolean) lookup(NAMESPACE_PORTAL + ":" + LOGGINGDEBUG);
      // Unlike the other levels, debug logging defaults to off when unset or when the lookup
      // fails.
      if (b == null)
        return false;
      else
        return b;
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return false;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the DisplayMode
   * 
   */

  public void setDisplayMode(DisplayMode pDisplayMode)
  {
    setAttribute("atg.portal.servlet.displaymode", pDisplayMode);
  }

  //-------------------------------------
  /**
   * get the DisplayMode
   * 
   * @return DisplayMode
   */

  public DisplayMode getDisplayMode()
  {
    try
    {
      return (DisplayMode) lookup("atg.portal:atg.portal.servlet.displaymode");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the DeviceOutput
   * 
   */

  public void setDeviceOutput(String pDeviceOutput)
  {
    setAttribute(DEVICEOUTPUT, pDeviceOutput);
  }

  //-------------------------------------
  /**
   * get the DeviceOutput
   * 
   * @return DeviceOutput
   */

  public String getDeviceOutput()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + DEVICEOUTPUT);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the Device
   * 
   */

  public void setDevice(Device pDevice)
  {
    setAttribute("atg.portal.servlet.device", pDevice);
  }

  //-------------------------------------
  /**
   * get the Device
   * 
   * @return Device
   */

  public Device getDevice()
  {
    try
    {
      return (Device) lookup("atg.portal:atg.portal.servlet.device");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the Portal
   * 
   */

  public void setPortal(Portal pPortal)
  {
    setAttribute("atg.portal.servlet.portal", pPortal);
  }

  //-------------------------------------
  /**
   * get the Portal
   * 
   * @return Portal
   */

  public Portal getPortal()
  {
    try
    {
      return (Portal) lookup("atg.portal:atg.portal.servlet.portal");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the Community
   * 
   */

  public void setCommunity(Community pCommunity)
  {
    setAttribute("atg.portal.servlet.community", pCommunity);
  }

  //-------------------------------------
  /**
   * get the Community
   * 
   * @return Community
   */

  public Community getCommunity()
  {
    try
    {
      return (Community) lookup("atg.portal:atg.portal.servlet.community");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * set the Page
   * 
   */

  public void setPage(Page pPage)
  {
    setAttribute("atg.portal.servlet.page", pPage);
  }

  //-------------------------------------
  /**
   * get the Page
   * 
   * @return Page
   */

  public Page getPage()
  {
    try
    {
      return (Page) lookup("atg.portal:atg.portal.servlet.page");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * set the CommunityPages
   * 
   */

  public void setCommunityPages(CommunityPages pCommunityPages)
  {
    setAttribute("atg.portal.servlet.communitypages", pCommunityPages);
  }

  //-------------------------------------
  /**
   * get the CommunityPages
   * 
   * @return CommunityPages
   */

  public CommunityPages getCommunityPages()
  {
    try
    {
      return (CommunityPages) lookup("atg.portal:atg.portal.servlet.communitypages");
    }
    catch (NamingException e)
    {
      if (isLoggingError())
        logError(e);

      return null;
    }

  }
  //-------------------------------------
  /**
   * Set Portal ContextPath
   * 
   */

  public void setPortalContextPath(String pPortalContextPath)
  {
    setAttribute("atg.portal.servlet.portalcontextpath", pPortalContextPath);
  }

  //-------------------------------------
  /**
   * Get Portal ContextPath
   * 
   * The request landed at this point in the Portal.
   * This may have nothing at all to do with the 
   * container path.
   * 
   */

  public String getPortalContextPath()
  {
    try
    {
      return (String) lookup("atg.portal:atg.portal.servlet.portalcontextpath");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set Portal ServletPath
   * 
   */

  public void setPortalServletPath(String pPortalServletPath)
  {
    setAttribute("atg.portal.servlet.portalservletpath", pPortalServletPath);
  }

  //-------------------------------------
  /**
   * Get Portal ServletPath
   * 
   * The request landed at this point in the Portal.
   * This may have nothing at all to do with the 
   * container path.
   * 
   */

  public String getPortalServletPath()
  {
    try
    {
      return (String) lookup("atg.portal:atg.portal.servlet.portalservletpath");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set Portal PathInfo
   * 
   */

  public void setPortalPathInfo(String pPortalPathInfo)
  {
    setAttribute("atg.portal.servlet.portalpathinfo", pPortalPathInfo);
  }

  //-------------------------------------
  /**
   * Get Portal PathInfo
   * 
   * The request landed at this point in the Portal.
   * This may have nothing at all to do with the 
   * container path.
   * 
   */

  public String getPortalPathInfo()
  {
    try
    {
      return (String) lookup("atg.portal:atg.portal.servlet.portalpathinfo");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Get Portal RequestURI
   * 
   * The request landed at this point in the portal
   * This may have nothing at all to do with the 
   * container path.
   * 
   * 
   */

  public String getPortalRequestURI()
  {
    // Joins context path, servlet path and path info as stored, with no separators added and null
    // parts skipped. For example, "/portal" + "/home" + "/news" gives "/portal/home/news". When
    // all three are null the result is "".
    StringBuffer uri = new StringBuffer();

    // Get the pieces
    String portalContextPath = getPortalContextPath();
    String portalServletPath = getPortalServletPath();
    String portalPathInfo = getPortalPathInfo();

    if (portalContextPath != null)
    {
      uri.append(portalContextPath);
    }

    if (portalServletPath != null)
    {
      uri.append(portalServletPath);
    }

    if (portalPathInfo != null)
    {
      uri.append(portalPathInfo);
    }

    return uri.toString();
  }

  //-------------------------------------
  /**
   * Set Portal Query String
   * 
   */

  public void setPortalQueryString(String pPortalQueryString)
  {
    setAttribute("atg.portal.servlet.portalquerystring", pPortalQueryString);
  }

  //-------------------------------------
  /**
   * Get Portal Query String
   * 
   * The request query string to the Portal.
   * 
   */

  public String getPortalQueryString()
  {
    try
    {
      return (String) lookup("atg.portal:atg.portal.servlet.portalquerystring");
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the PortalServletRequest initialized indicator
   * 
   */
  public void setInitialized(boolean pInitialized)
  {
    setAttribute(REQUESTINITIALIZED, pInitialized ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Get the PortalServletRequest initialized indicator
   * 
   * @return boolean Initialized indicator
   */

  public boolean isInitialized()
  {
    // Reads the request attribute directly rather than through lookup, so only request scope
    // counts. An absent value means not initialized.
    Boolean b = (Boolean) getAttribute(REQUESTINITIALIZED);

    if (b != null)
      return b.booleanValue();
    else
      return false;
  }

  //-------------------------------------

  /**
   * Set the PortalServletResponse initialized indicator
   * 
   */

  void setResponseInitialized(boolean pResponseInitialized)
  {
    setAttribute(RESPONSEINITIALIZED, pResponseInitialized ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Get the PortalServletResponse initialized indicator
   * 
   * @return boolean Initialized indicator
   */

  boolean isResponseInitialized()
  {
    // Request scope only, as in isInitialized. An absent value means false.
    Boolean b = (Boolean) getAttribute(RESPONSEINITIALIZED);

    if (b != null)
      return b.booleanValue();
    else
      return false;
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the ResponseQueryParameterMap
   * 
   */

  void setResponseQueryParameterMap(Map pResponseQueryParameterMap)
  {
    // Kept in request scope, so each request starts with the map installed by initialize.
    setAttribute(RESPONSEQUERYPARAMETERMAP, pResponseQueryParameterMap);
  }

  //-------------------------------------
  /**
   * Get the ResponseQueryParameterMap
   * 
   * @return Map ResponseQueryParameter map
   */

  Map getResponseQueryParameterMap()
  {
    try
    {
      return (Map) lookup(NAMESPACE_PORTAL + ":" + RESPONSEQUERYPARAMETERMAP);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set the DisplayModeParameterName
   * 
   */

  void setDisplayModeParameterName(String pDisplayModeParameterName)
  {
    setAttribute(DISPLAYMODEPARAMETERNAME, pDisplayModeParameterName);
  }

  //-------------------------------------
  /**
   * Get the DisplayModeParameterName
   * 
   * @return DisplayModeParameterName
   */

  String getDisplayModeParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + DISPLAYMODEPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set the PortalId parameter name
   * 
   */

  void setPortalIdParameterName(String pPortalIdParameterName)
  {
    setAttribute(PORTALIDPARAMETERNAME, pPortalIdParameterName);
  }

  //-------------------------------------
  /**
   * Get the PortalId parameter name
   * 
   * @return PortalId parameter name
   */

  String getPortalIdParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + PORTALIDPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set the CommunityId parameter name
   * 
   */

  void setCommunityIdParameterName(String pCommunityIdParameterName)
  {
    setAttribute(COMMUNITYIDPARAMETERNAME, pCommunityIdParameterName);
  }

  //-------------------------------------
  /**
   * Get the CommunityId parameter name
   * 
   * @return CommunityId parameter name
   */

  String getCommunityIdParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + COMMUNITYIDPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);
 
      return null;
    }
 }

  //-------------------------------------
  /**
   * Set the PageId parameter name
   * 
   */

  void setPageIdParameterName(String pPageIdParameterName)
  {
    setAttribute(PAGEIDPARAMETERNAME, pPageIdParameterName);
  }

  //-------------------------------------
  /**
   * Get the PageId parameter name
   * 
   * @return PageId parameter name
   */

  String getPageIdParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + PAGEIDPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the GearServletRequestFactory
   * 
   */

  void setGearServletRequestFactory(GearServletRequestFactory pGearServletRequestFactory)
  {
    setAttribute(GEARSERVLETREQUESTFACTORY, pGearServletRequestFactory);
  }

  //-------------------------------------
  /**
   * Get the GearServletRequestFactory
   * 
   * @return GearServletRequestFactory
   */

  public GearServletRequestFactory getGearServletRequestFactory()
  {
    try
    {
      return (GearServletRequestFactory) lookup(NAMESPACE_PORTAL + ":" + GEARSERVLETREQUESTFACTORY);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the GearServletResponseFactory
   * 
   */

  void setGearServletResponseFactory(GearServletResponseFactory pGearServletResponseFactory)
  {
    setAttribute(GEARSERVLETRESPONSEFACTORY, pGearServletResponseFactory);
  }

  //-------------------------------------
  /**
   * Get the GearServletResponseFactory
   * 
   * @return GearServletResponseFactory
   */

  public GearServletResponseFactory getGearServletResponseFactory()
  {
    try
    {
      return (GearServletResponseFactory) lookup(NAMESPACE_PORTAL + ":" + GEARSERVLETRESPONSEFACTORY);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set Page Access Indicator
   * 
   */

  void setHasAccess(boolean pHasAccess)
  {
    // The boolean is autoboxed into a Boolean so that getHasAccess can cast it.
    setAttribute(HASACCESS, pHasAccess);
  }

  //-------------------------------------
  /**
   * Get Page Access Indicator
   * 
   * @return boolean Page Access Indicator
   */

  boolean getHasAccess()
  {
    try
    {
      Boolean hasAccessValue = (Boolean) lookup(NAMESPACE_PORTAL + ":" + HASACCESS);
      // Access is assumed when no indicator is set or the lookup fails.
      if (hasAccessValue == null)
        return true;
      else
        return hasAccessValue.booleanValue();
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return true;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the Wrapping
   * @param pWrapping boolean flag indicating whether or
   *        not the Servlet Request/Response objects should 
   *        be wrapped or not.  
   * 
   */

  public void setWrapping(boolean pWrapping)
  {
    setAttribute(WRAPPING, pWrapping ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Get the Wrapping
   * 
   * @return boolean flag indicating whether or 
   *         not the Servlet Request/Response objects should 
   *         be wrapped or not.
   */

  public boolean isWrapping()
  {
    try
    {
      // Reads the wrapping flag stored by setWrapping. An unset flag or a lookup failure falls
      // back to no wrapping.
      Boolean wrappingValue = (Boolean) lookup(NAMESPACE_PORTAL + ":" + WRAPPING);
      return wrappingValue != null && wrappingValue.booleanValue();
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return false;
    }
  }

  //-------------------------------------
  /**
   * Set the GearIdParameterName
   * 
   */

  void setGearIdParameterName(String pGearIdParameterName)
  {
    setAttribute(GEARIDPARAMETERNAME, pGearIdParameterName);
  }

  //-------------------------------------
  /**
   * Get the GearIdParameterName
   * 
   * @return GearIdParameterName
   */

  public String getGearIdParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + GEARIDPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  /**
   * Set the GearModeParameterName
   * 
   */

  void setGearModeParameterName(String pGearModeParameterName)
  {
    setAttribute(GEARMODEPARAMETERNAME, pGearModeParameterName);
  }

  //-------------------------------------
  /**
   * Get the GearModeParameterName
   * 
   * @return GearModeParameterName
   */

  public String getGearModeParameterName()
  {
    try
    {
      return (String) lookup(NAMESPACE_PORTAL + ":" + GEARMODEPARAMETERNAME);
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      return null;
    }
  }

  //-------------------------------------
  // override@XXX
  /**
   * Set the InitD5StyleAttributes
   * @param pInitD5StyleAttributes if an id attribute determined 
   *                      delivers a null value then the PortalServletRequestUtils
   *                      will put a non null value for the attribute. This exists
   *                      for D5 compatibility.
   */
  public void setInitD5StyleAttributes(boolean pInitD5StyleAttributes)
  {
    setAttribute(INITD5STYLEATTRIBUTES, pInitD5StyleAttributes ? Boolean.TRUE : Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * Get the InitD5StyleAttributes
   * 
   * @return boolean - if an id attribute determined 
   *                      delivers a null value then the PortalServletRequestUtils
   *                      will put a non null value for the attribute. This exists
   *                      for D5 compatibility.
   */
  public boolean isInitD5StyleAttributes()
  {
    try
    {
      Boolean initD5StyleAttributesValue = (Boolean)
        lookup(NAMESPACE_PORTAL + ":" + INITD5STYLEATTRIBUTES);
      // Defaults to false when unset or when the lookup fails.
      if (initD5StyleAttributesValue == null)
        return false;
      else
        return initD5StyleAttributesValue.booleanValue();
    }
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError(ne);

      // do not return null return default and log the error
      return false;
    }
  }


  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Default constructor, wraps the current request
   */

  PortalServletRequestImpl()
  {
    // Wraps the request bound to the current thread and initializes it without a response.
    super(ServletUtil.getCurrentRequest());

    HttpServletRequest httpServletRequest = ServletUtil.getCurrentRequest();
    HttpServletResponse httpServletResponse = null;
    try
    {
      initialize(httpServletRequest, httpServletResponse);
    }
    catch (PortalException pe)
    {
      // Initialization failures are only printed to standard error, so construction still
      // succeeds.
      System.err.println(pe);
    }
  }

  //-------------------------------------

  /**
   * Constructor
   * @param pHttpServletRequest
   * @param pHttpServletResponse
   */

  PortalServletRequestImpl(HttpServletRequest pHttpServletRequest,
                       HttpServletResponse pHttpServletResponse) throws PortalException
  {
    super(pHttpServletRequest);

    // Initialization runs after the wrapper is in place, because it stores attributes through this
    // wrapper.
    initialize(pHttpServletRequest, pHttpServletResponse);
  }

  //-------------------------------------
  /**
   * initialize
   * @param pHttpServletRequest
   * @param pHttpServletResponse
   */

  void initialize(HttpServletRequest pHttpServletRequest,
                  HttpServletResponse pHttpServletResponse) throws PortalException
  {
    // Stuff request in for those who care
    setRequest(pHttpServletRequest);

    // Every initialization installs a fresh, empty map, replacing any map set before.
    setResponseQueryParameterMap(new Properties());

  }

  //-------------------------------------
  /**
   * Resolve the Object in the given scope
   */

  Object lookup(String pName, Scope pScope) throws NamingException
  {
    if (pScope == SCOPE_REQUEST)
    {
      return this.getAttribute(pName);
    }
    else
      if (pScope == SCOPE_SESSION)
    {
      // The no-argument getSession() creates an HTTP session when none exists. Any lookup that
      // misses request scope therefore starts a session.
      HttpSession session = getSession();

      if (session != null)
      {
        return session.getAttribute(pName);
      }
    }
    else
      if (pScope == SCOPE_APPLICATION)
    {
      ServletContext servletContext = getServletContext();

      if (servletContext != null)
      {
        return servletContext.getAttribute(pName);
      }
    }
    else
      if (pScope == SCOPE_CONTEXT)
    {
      Context ctx = getContext();

      if (ctx != null)
      {
        Object obj = null;

        // A NamingException from the naming context is not caught here. It propagates to the
        // caller.
        obj = ctx.lookup(pName);

        // This undoes the placeholder written by bind, so a null bound in the context reads back
        // as null. The check is by reference against NULL_OBJECT, not by string value.
        if (obj == NULL_OBJECT)
        {
          return null;
        }
        else
        {
          return obj;
        }

      }
    }

    return null;
  }

  //-------------------------------------
  /**
   * Resolve the Object in the namespace
   * 
   * @param namespace - Namespace of object
   * @param pName - Name of object 
   * @return Object - Object in context.
   */

  public Object lookup(String namespace, String pName) throws NamingException
  {
    Object result = null;
    Scope[] scopes = DEFAULT_SCOPES;
    String name = pName;

    // The portal namespace keeps only the short name and searches request, session and application
    // scope, never the naming context. Any other namespace is put back together with the
    // delimiter, so "foo:bar" is looked up as "foo:bar", and all four scopes are searched.
    if (!NAMESPACE_PORTAL.equals(namespace))
    {
      name = namespace + NAMESPACE_DELIMITER + pName;
    }
    else
    {
      scopes = PORTAL_SCOPES;
    }

    // The first non-null value wins. A request attribute therefore hides a session or application
    // attribute with the same key, and a key missing from an earlier scope falls through to the
    // later ones.
    for (int i = 0; i < scopes.length; i++)
    {
      result = lookup(name, scopes[i]);
      if (result != null)
        break;
    }

    return result;
  }

  //-------------------------------------
  /**
   * Resolve the Object in the namespace
   * 
   * @param name - Qualified object name 
   * @return Object - Object in context.
   */

  public Object lookup(String name) throws NamingException
  {
    String namespace = null;
    String shortName = null;

    if (name == null)
    {
      throw new NamingException();
    }

    // Lookup the delimiter
    int indexOfDelimiter = name.indexOf(NAMESPACE_DELIMITER);

    // Delimiter found (assume it's qualified)
    if (indexOfDelimiter != -1)
    {
      namespace = name.substring(0, indexOfDelimiter);
      shortName = name.substring(indexOfDelimiter + 1);
    }
    // Delimiter not found (assume it's unqualified)
    else
    {
      // default the namespace
      namespace = NAMESPACE_PORTAL;
      shortName = name;
    }

    return lookup(namespace, shortName);
  }

  //-------------------------------------
  /**
   * Bind the Object to name and scope
   */

  void bind(String pName, Object pObj, Scope pScope) throws NamingException
  {
    Object obj = null;

    if (pScope == SCOPE_REQUEST)
    {
      setAttribute(pName, pObj);
    }
    else
      if (pScope == SCOPE_SESSION)
    {
      // As in lookup, this getSession() call creates a session if there is none.
      HttpSession session = getSession();

      if (session != null)
      {
        session.setAttribute(pName, pObj);
      }
    }
    else
      if (pScope == SCOPE_APPLICATION)
    {
      ServletContext servletContext = getServletContext();

      if (servletContext != null)
      {
        servletContext.setAttribute(pName, pObj);
      }
    }
    else
      if (pScope == SCOPE_CONTEXT)
    {
      Context ctx = getContext();

      if (ctx != null)
      {
        // A null object is replaced by the NULL_OBJECT placeholder so the name is still bound.
        // lookup maps it back to null.
        if (pObj == null)
        {
          obj = NULL_OBJECT;
        }
        else
        {
          obj = pObj;
        }

        ctx.bind(pName, obj);
      }
    }
  }

  //-------------------------------------
  /**
   * Get the RequestDispatcher for the given Gear into this
   * request. Service Method.
   * 
   * @param pGearContext GearContext
   * @return RequestDispatcher
   */
  RequestDispatcher getServletRequestDispatcher
    (GearContext pGearContext)
  {
    Gear gear = null;
    GearDefinition gearDefinition = null;
    GearMode gearMode = null;
    DisplayMode displayMode = null;
    DeviceOutput deviceOutput = null;

    String resourcePath = null;
    String contextPath = null;

    gear = pGearContext.getGear();

    if (gear != null)
    {
      if (isLoggingDebug())
        logDebug("gear = " + gear);

      gearDefinition = gear.getGearDefinition();

      if (gearDefinition != null)
      {
        if (isLoggingDebug())
          logDebug("gearDefinition = " + gearDefinition);

        gearMode = gearDefinition.getGearMode(pGearContext.getGearMode().getName());

        if (gearMode != null)
        {
          if (isLoggingDebug())
            logDebug("gearMode = " + gearMode);

          // The gear's display mode is chosen by the name of this request's display mode.
          displayMode = gearMode.getDisplayMode(getDisplayMode().getName());

          if (displayMode != null)
          {
            if (isLoggingDebug())
              logDebug("displayMode = " + displayMode);

            // The device output is chosen by the device output string set on this request.
            deviceOutput = displayMode.getDeviceOutput(getDeviceOutput());

            if (deviceOutput != null)
            {
              if (isLoggingDebug())
                logDebug("deviceOutput = " + deviceOutput);

              resourcePath = deviceOutput.getURL();
              contextPath = gearDefinition.getServletContext();

            }
          }
        }
      }
    }

    if (isLoggingDebug())
    {
      logDebug("contextPath = " + contextPath);
      logDebug("resourcePath = " + resourcePath);
    }

    ServletContext servletContext = getServletContext();

    // A gear definition with its own context path is dispatched through that web application's
    // ServletContext. The container's getContext may return null for it.
    if (contextPath != null)
    {
      // This looks up the current context again rather than reusing the value fetched just above.
      servletContext = getServletContext().getContext(contextPath);
    }

    RequestDispatcher dispatcher = null;

    if (resourcePath != null)
    {
      if (servletContext != null)
      {
        dispatcher = servletContext.getRequestDispatcher(resourcePath);
      }
      else
      {
        // With no usable ServletContext, the request's own dispatcher is used. A relative resource
        // path is then resolved against the current request rather than a web application root.
        dispatcher = getRequestDispatcher(resourcePath);
      }
    }

    return dispatcher;
  }

  //-------------------------------------
  /**
   * Get the PortalRequestDispatcher for the given PortalContext
   * 
   * @param pContext PortalContext PortalContext containing Gear within which target resource resides
   * @return RequestDispatcher
   */
  public RequestDispatcher getRequestDispatcher(PortalContext pContext)
  {
    RequestDispatcher requestDispatcher = null;

    if (pContext instanceof GearContext)
    {
      GearContext gearContext = (GearContext) pContext;
      // Get the plain vanilla request dispatcher
      RequestDispatcher dispatcher = getServletRequestDispatcher(gearContext);

      if (dispatcher != null)
      {
        // The plain dispatcher is wrapped, and this request's factories, wrapping flag, parameter
        // names and D5 flag are handed to it. These values are read at the moment this method is
        // called.
        GearRequestDispatcherImpl gearRequestDispatcher = new GearRequestDispatcherImpl(dispatcher);

        gearRequestDispatcher.setGearServletRequestFactory(getGearServletRequestFactory());

        gearRequestDispatcher.setGearServletResponseFactory(getGearServletResponseFactory());

        gearRequestDispatcher.setWrapping(isWrapping());

        gearRequestDispatcher.setGear(gearContext.getGear());

        gearRequestDispatcher.setGearMode(gearContext.getGearMode());

        gearRequestDispatcher.setGearIdParameterName(getGearIdParameterName());

        gearRequestDispatcher.setGearModeParameterName(getGearModeParameterName());

        gearRequestDispatcher.setInitD5StyleAttributes(isInitD5StyleAttributes());

        requestDispatcher = gearRequestDispatcher;
      }
    }

    return requestDispatcher;
  }

  //------------------------------------------
  // logging
  //------------------------------------------
  /**
   * log
   *
   * @param pMessage String
   * @param pThrowable Throwable
   */

  void log(String pMessage, Throwable pThrowable)
  {
    // Routes every level to the servlet context log. Level names appear only through the resource
    // bundle keys used below.
    if (pThrowable == null)
    {
      getServletContext().log(pMessage);
    }
    else
    {
      getServletContext().log(pMessage, pThrowable);
    }
  }
  //-------------------------------------
  /**
   * logInfo
   *
   * @param pMessage String
   */
  public void logInfo(String pMessage)
  {
    logInfo(pMessage, null);
  }
  //-------------------------------------
  /**
   * logInfo
   *
   * @param pThrowable Throwable
   */
  public void logInfo(Throwable pThrowable)
  {
    logInfo(null, pThrowable);
  }
  //-------------------------------------
  /**
   * logInfo
   *
   * @param pMessage String
   * @param pThrowable Throwable
   */
  public void logInfo(String pMessage, Throwable pThrowable)
  {
    // The message is built from bundle key "logInfo" with arguments {request URI, message}. For
    // the throwable-only overload the message argument is null.
    String name = getRequestURI();
    Object[] msgArgs = {name, pMessage};
    String message = 
      ResourceUtils.getMsgResource("logInfo",
                                   sResourceBundleName,
                                   sResourceBundle,
                                   msgArgs);

    Throwable throwable = pThrowable;

    log(message, throwable);
  }

  //-------------------------------------

  /**
   * logWarning
   *
   * @param pMessage String
   */

  public void logWarning(String pMessage)
  {
    logWarning(pMessage, null);
  }

  //-------------------------------------
  /**
   * logWarning
   *
   * @param pThrowable Throwable
   */

  public void logWarning(Throwable pThrowable)
  {
    logWarning(null, pThrowable);
  }

  //-------------------------------------

  /**
   * logWarning
   *
   * @param pMessage String
   * @param pThrowable Throwable
   */

  public void logWarning(String pMessage, Throwable pThrowable)
  {
    // Same format as logInfo, using bundle key "logWarning".
    String name = getRequestURI();
    Object[] msgArgs = {name, pMessage};
    String message = 
      ResourceUtils.getMsgResource("logWarning",
                                   sResourceBundleName,
                                   sResourceBundle,
                                   msgArgs);

    Throwable throwable = pThrowable;

    log(message, throwable);
  }

  //-------------------------------------
  /**
   * logError
   *
   * @param pMessage String
   */
  public void logError(String pMessage)
  {
    logError(pMessage, null);
  }

  //-------------------------------------
  /**
   * logError
   *
   * @param pThrowable Throwable
   */
  public void logError(Throwable pThrowable)
  {
    logError(null, pThrowable);
  }

  //-------------------------------------
  /**
   * logError
   *
   * @param pMessage String
   * @param pThrowable Throwable
   */

  public void logError(String pMessage, Throwable pThrowable)
  {
    // Same format as logInfo, using bundle key "logError".
    String name = getRequestURI();
    Object[] msgArgs = {name, pMessage};
    String message = 
      ResourceUtils.getMsgResource("logError",
                                   sResourceBundleName,
                                   sResourceBundle,
                                   msgArgs);

    Throwable throwable = pThrowable;

    log(message, throwable);
  }

  //-------------------------------------
  /**
   * logDebug
   *
   * @param pMessage String
   */
  public void logDebug(String pMessage)
  {
    logDebug(pMessage, null);
  }

  //-------------------------------------
  /**
   * logDebug
   *
   * @param pThrowable Throwable
   */

  public void logDebug(Throwable pThrowable)
  {
    logDebug(null, pThrowable);
  }

  //-------------------------------------
  /**
   * logDebug
   *
   * @param pMessage String
   * @param pThrowable Throwable
   */

  public void logDebug(String pMessage, Throwable pThrowable)
  {
    // Same format as logInfo, using bundle key "logDebug".
    String name = getRequestURI();
    Object[] msgArgs = {name, pMessage};
    String message =
      ResourceUtils.getMsgResource("logDebug",
                                   sResourceBundleName,
                                   sResourceBundle,
                                   msgArgs);

    Throwable throwable = pThrowable;

    log(message, throwable);
  }

}
