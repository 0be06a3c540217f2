package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.PortalException;
import atg.portal.framework.impl.repository.DisplayModeImpl;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DisplayFilter
 * 
 *
 */
public class DisplayFilter extends GenericFilterService {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/DisplayFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Resources
  //-------------------------------------

  /** 
   * Constant for resource bundle name
   */
  final static String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /** 
   * Resource bundle for this class.
   */
  final static ResourceBundle sResourceBundle = 
    ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //-------------------------------------
  // property: defaultDisplayModeName
  //-------------------------------------

  /** 
   * <code>defaultDisplayModeName</code> property
   */
  String mDefaultDisplayModeName;

  /**
   * This property sets the default display mode name
   * @param pDefaultDisplayModeName the default display mode name
   **/
  public void setDefaultDisplayModeName (String pDefaultDisplayModeName) {
    // Only initDefaultDisplayMode reads this name, and only startService calls it. A name set
    // after start has no effect on the default mode until the next start.
    mDefaultDisplayModeName = pDefaultDisplayModeName;
  }
  
  /**
   * This property returns the default display mode name
   * @return name of the default display mode.
   **/
  public String getDefaultDisplayModeName () {
    return mDefaultDisplayModeName;
  }

  //-------------------------------------
  // property: defaultDisplayMode
  //-------------------------------------

  /** 
   * <code>defaultDisplayMode</code> property
   */
  DisplayMode mDefaultDisplayMode
    = DisplayMode.SHARED;

  /**
   * defaultDisplayMode property set method
   **/
  void setDefaultDisplayMode (DisplayMode pDefaultDisplayMode) {
    // Starts as SHARED. initDefaultDisplayMode replaces it at start and always passes a non-null
    // mode.
    mDefaultDisplayMode = pDefaultDisplayMode;
  }
  
  /**
   * defaultDisplayMode property get method
   **/
  DisplayMode getDefaultDisplayMode () {
    return mDefaultDisplayMode;
  }  
  
  //-------------------------------------
  // property: displayModeParameterName
  //-------------------------------------

  /** 
   * <code>displayModeParameterName</code> property
   */
  String mDisplayModeParameterName;

  /**
   * displayModeParameterName property set method.
   * The parameter name set here is used to get the actual display mode name.
   * @beaninfo description: the name of the display mode parameter
   * @param pDisplayModeParameterName The display mode parameter name
   **/
  public void setDisplayModeParameterName (String pDisplayModeParameterName) {
    // The same name is read from each request and given to the response, so links built from the
    // response carry the display mode under this name.
    mDisplayModeParameterName = pDisplayModeParameterName;
  }
  
  /**
   * displayModeParameterName property get method
   * @return The name of the  ditplay mode parameter.
   **/
  public String getDisplayModeParameterName () {
    return mDisplayModeParameterName;
  }

  //-------------------------------------
  // property: initD5StyleAttributes
  //-------------------------------------
  
  /** 
   * <code>initD5StyleAttributes</code> property
   */
  boolean mInitD5StyleAttributes;
  
  /**
   * initD5StyleAttributes property set method
   * @param pInitD5StyleAttributes
   **/
  public void setInitD5StyleAttributes (boolean pInitD5StyleAttributes) {
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }
  
  /**
   * initD5StyleAttributes property is predicate method
   **/
  public boolean isInitD5StyleAttributes () {
    return mInitD5StyleAttributes;
  }

  //-------------------------------------
  // Other methods
  //-------------------------------------
  /**
   * Initialize the default display mode object based on configured name.
   */
  void initDefaultDisplayMode () {
    // The name may be unset or unknown. Any name that valueOf does not resolve falls back to
    // SHARED with a warning, so a bad setting never stops the filter from starting.
    String displayModeName = getDefaultDisplayModeName();
    DisplayMode displayMode = DisplayModeImpl.valueOf(displayModeName);
    
    if (displayMode == null) {
      if (isLoggingWarning()) {
        logWarning("unknown display mode: " + displayModeName);
      }
      displayMode = DisplayMode.SHARED;
    }
    setDefaultDisplayMode(displayMode);
  }
 
  /**
   * Init servlet.
   **/
  public void startService (FilterConfig pFilterConfig) 
    throws ServletException 
  {
    // The default mode must be resolved here, before any request reaches getDisplayMode.
    initDefaultDisplayMode();
  }
  
  /**
   * Returns the value of the display mode parameter for an HttpServletRequest
   *
   * @param pHttpServletRequest an HttpServletRequest
   * @param pHttpServletResponse an HttpServletRsponse
   * @return a display mode name
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   */
  String getDisplayModeName (HttpServletRequest pHttpServletRequest,
                             HttpServletResponse pHttpServletResponse) 
    throws IOException, ServletException 
  {
    // HttpServletRequest.getParameter returns null when the request lacks the parameter.
    // getDisplayMode then uses the default mode.
    return pHttpServletRequest.getParameter(getDisplayModeParameterName()); 
  }  
  
  DisplayMode getDisplayMode (HttpServletRequest pHttpServletRequest,
                              HttpServletResponse pHttpServletResponse) 
    throws IOException, ServletException 
  {
    // A missing or unrecognised value gives the default mode, which starts as SHARED. So one bad
    // query value never fails the request.
    DisplayMode displayMode = DisplayModeImpl.valueOf(
      getDisplayModeName(pHttpServletRequest, pHttpServletResponse));
    
    if (displayMode == null) {
      displayMode = getDefaultDisplayMode();
    }
    
    return displayMode;
  }

  /**
   * Initialize the portal servlet request and response.
   * @param pPortalServletRequest a portal servlet request
   * @param pPortalServletResponse a portal servlet response
   * @exception IOException if an I/O error occurs
   * @exception PortalException if a Portal error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void initialize (PortalServletRequestImpl pPortalServletRequest,
                   PortalServletResponseImpl pPortalServletResponse)
    throws IOException, PortalException, ServletException
  {
    // A request whose display mode is already set is left as is. Running the filter again keeps
    // the first mode and does not reset the response's query parameter.
    if (pPortalServletRequest.getDisplayMode() != null) {
      return;
    }

    DisplayMode displayMode = getDisplayMode(pPortalServletRequest,
                                             pPortalServletResponse);

    // The request gets the mode first. The response then learns the parameter name and value, so
    // every URL it formats repeats the current mode.
    pPortalServletRequest.setDisplayMode(displayMode);
    pPortalServletResponse.setDisplayModeParameterName(
      getDisplayModeParameterName());
    pPortalServletResponse.setQueryParameter(
      getDisplayModeParameterName(), displayMode.getName());
    
    // "atg.paf.DisplayMode" holds the mode name as a String. It is set only while
    // initD5StyleAttributes is true.
    if (isInitD5StyleAttributes()) {
      if (isLoggingDebug()) {
        logDebug("Initializing D5 Style Attributes");
      }
      pPortalServletRequest.setAttribute(
        "atg.paf.DisplayMode", displayMode.getName());
    }
  }

  /**
   * Initialize the portal servlet request and response.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void initialize (HttpServletRequest pHttpServletRequest,
                   HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    // Plain HTTP objects are wrapped as portal objects. The casts below throw ClassCastException
    // if these factory methods return anything but the Impl classes.
    PortalServletRequest portalServletRequest
      = PortalServletRequestImpl.getPortalServletRequest(
        pHttpServletRequest, pHttpServletResponse);
    PortalServletResponse portalServletResponse
      = PortalServletResponseImpl.getPortalServletResponse(
        pHttpServletRequest, pHttpServletResponse);
    
    initialize((PortalServletRequestImpl)portalServletRequest, 
               (PortalServletResponseImpl)portalServletResponse);
  }
  
  /**
   * Filter an http servlet request and response.  In this instance,
   * filtering is just initialization of the request and response (with
   * some helpful information such as display mode).  It is always 
   * appropriate for filtering to continue to the next filter or servlet in 
   * the chain.
   *
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet request
   * @param pFilterChain a filter chain
   * @return true if filtering should continue on to the next filter in the 
   *              chain and/or the servlet.
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  protected boolean doFilterRequest
    (HttpServletRequest pHttpServletRequest, 
     HttpServletResponse pHttpServletResponse,
     FilterChain pFilterChain)
    throws IOException, ServletException 
  {
    if (isLoggingDebug()) {
      logDebug("doFilter");
    }

    // Both objects must be Impl instances to skip wrapping. If only one is, the pair goes through
    // the wrapping path.
    if (pHttpServletRequest instanceof PortalServletRequestImpl &&
        pHttpServletResponse instanceof PortalServletResponseImpl) {
      initialize((PortalServletRequestImpl)pHttpServletRequest, (PortalServletResponseImpl)pHttpServletResponse); 
    }
    else {
      initialize(pHttpServletRequest, pHttpServletResponse);
    }

    // This filter only prepares the request, so the chain always continues.
    return true;
  }
}
