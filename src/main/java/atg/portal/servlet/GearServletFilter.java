package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.PortalException;
import atg.portal.portletstandard.services.ATGContainerService;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.PortletContainer;
import org.apache.pluto.PortletContainerException;

/**
 * GearServletFilter.java 
 * 
 *
 **/
public class GearServletFilter extends GenericFilterService {
  /**
   * For each request it copies the gear factories and parameter names onto the portal request, so
   * later gear dispatches can build gear requests. At start it initializes the JSR 168 container
   * once.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletFilter.java#2 $$Change: 651448 $";
  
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
  // Constants
  //-------------------------------------

  /**
   * Query parameter name for gear mode
   */
  final static String PARAMETERNAME_GEARMODE = "paf_gm";
  
  /**
   * Query parameter name for gear id
   */
  final static String PARAMETERNAME_GEARID = "paf_gear_id";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //gearservlet request factory

  /** 
   * <code>gearServletRequestFactory</code> property
   */
  GearServletRequestFactory mGearServletRequestFactory;

  /**
   * gearServletRequestFactory property set method
   * @param pGearServletRequestFactory gear servlet request factory
   **/
  public void setGearServletRequestFactory (GearServletRequestFactory pGearServletRequestFactory) {
    mGearServletRequestFactory = pGearServletRequestFactory;
  }
  
  /**
   * gearServletRequestFactory property get method
   * @return The gear servlet request factory.
   **/
  public GearServletRequestFactory getGearServletRequestFactory () {
    return mGearServletRequestFactory;
  }

  //-------------------------------------
  // property: gearServletResponseFactory
  //-------------------------------------

  /** 
   * <code>gearServletResponseFactory</code> property
   */
  GearServletResponseFactory mGearServletResponseFactory;

  /**
   * gearServletResponseFactory property set method
   * @param pGearServletResponseFactory gear servlet response factory
   **/
  public void setGearServletResponseFactory (GearServletResponseFactory pGearServletResponseFactory) {
    mGearServletResponseFactory = pGearServletResponseFactory;
  }
  
  /**
   * gearServletResponseFactory property get method
   * @return Gear servlet response factory
   **/
  public GearServletResponseFactory getGearServletResponseFactory () {
    return mGearServletResponseFactory;
  }

  //-------------------------------------
  // property: gearIdParameterName
  //-------------------------------------

  /** 
   * <code>gearIdParameterName</code> property
   */
  String mGearIdParameterName = PARAMETERNAME_GEARID;

  /**
   * The gearIdParameterName is the query parameter name used
   * to capture the name of the gear.
   * This parameter name identifies gear when making a request
   * for portal content such as gear content.
   * It is inluded in response URITexts when they are formatted 
   * to include gear id information.
   * @beaninfo description: the name of the gear.
   * @param pGearIdParameterName the name of the gear.
   **/
  public void setGearIdParameterName (String pGearIdParameterName) {
    // Defaults to PARAMETERNAME_GEARID. The value is copied onto every portal request that passes
    // the filter.
    mGearIdParameterName = pGearIdParameterName;
  }
  
  /**
   * gearIdParameterName property get method
   * @return The name of the gear.
   **/
  public String getGearIdParameterName () {
    return mGearIdParameterName;
  }

  //-------------------------------------
  // property: gearModeParameterName
  //-------------------------------------

  /** 
   * <code>gearModeParameterName</code> property
   */
  String mGearModeParameterName = PARAMETERNAME_GEARMODE;

  /**
   * The gearModeParameterName is the query parameter name used
   * to capture the mode of the gear.
   * This parameter name is also used for formatting URITexts.
   * @beaninfo description: the name of the gear modeA
   * @param pGearModeParameterName the name of gear mode
   **/
  public void setGearModeParameterName (String pGearModeParameterName) {
    // Defaults to PARAMETERNAME_GEARMODE. The value is copied onto every portal request that
    // passes the filter.
    mGearModeParameterName = pGearModeParameterName;
  }
  
  /**
   * gearModeParameterName property get method
   * @return The name of gear mode.
   **/
  public String getGearModeParameterName () {
    return mGearModeParameterName;
  }

  //-------------------------------------
  // property: portletContainer
  //-------------------------------------

  /** 
   * <code>portletContainer</code> property
   */
  PortletContainer mPortletContainer;

  /**
   * portletContainer property set method.
   * 
   * @param pPortletContainer
   */
  public void setPortletContainer (PortletContainer pPortletContainer) {
    // Must be an ATGContainerService. startService casts it, and any other PortletContainer throws
    // ClassCastException there.
    mPortletContainer = pPortletContainer;
  }
  
  /**
   * Returns the portlet container
   * @return portlet container.
   */
  public PortletContainer getPortletContainer () {
    return mPortletContainer;
  }
 
  //-------------------------------------
  // Other methods
  //-------------------------------------

  /**
   * Initialize the portal servlet request and response.
   * @param pPortalServletRequest a portal servlet request
   * @param pPortalServletResponse a portal servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void initialize 
    (PortalServletRequestImpl pPortalServletRequest,
     PortalServletResponseImpl pPortalServletResponse)
    throws IOException, ServletException, PortalException
  {
    if (isLoggingDebug()) {
      logDebug("gearIdParameterName = "   + getGearIdParameterName());
      logDebug("gearModeParameterName = " + getGearModeParameterName());
    }
    // Only the request is configured. The response is accepted but left unchanged.
    pPortalServletRequest.setGearServletRequestFactory(
      getGearServletRequestFactory());
    pPortalServletRequest.setGearServletResponseFactory(
      getGearServletResponseFactory());
    pPortalServletRequest.setGearIdParameterName(getGearIdParameterName());
    pPortalServletRequest.setGearModeParameterName(getGearModeParameterName());
  }

  /**
   * Initialize the portal servlet request and response.
   * @param pHttpServletRequest the http servlet request
   * @param pHttpServletResponse the http servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void initialize
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    // Plain HTTP objects are wrapped as portal objects. The cast below assumes these factory
    // methods return the Impl classes.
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
   * filtering is just initialization of the request and response such
   * as setting http session information.  It is always appropriate 
   * for filtering to continue on to the next filter or servlet in
   * the chain.
   *
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @param pFilterChain a filter chain
   * @return true if filtering continue to next filter in chain and/or servlet.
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
      initialize((PortalServletRequestImpl)pHttpServletRequest, 
        (PortalServletResponseImpl)pHttpServletResponse); 
    }
    else {
      initialize(pHttpServletRequest, pHttpServletResponse);
    }

    // This filter only prepares the request, so the chain always continues.
    return true;
  }
  
  /**
   * Init servlet.
   **/
  public void startService(FilterConfig pFilterConfig) throws
    ServletException
  {
    if (isLoggingInfo()) {
      logInfo("Initializing atg jsr168 container");
    }

    // A missing container is logged and start returns. The filter still serves requests, but JSR
    // 168 gears cannot render.
    ATGContainerService container = (ATGContainerService)getPortletContainer(); 
    if (container == null) {
      if(isLoggingError()){
        logError("Unable to load portlet container.");
      }
      return;
    }

    // Init is skipped when the container is already initialized, so a second start does not
    // initialize it again.
    if(!container.isInitialized()){
      try{
        // A failed init is logged, not rethrown. Startup continues and the container stays
        // uninitialized.
        container.init(null, pFilterConfig, container, null);
      }catch(PortletContainerException pe){
        if (isLoggingError()) {
          logError(pe);
        }
      }
    }
 }

}
