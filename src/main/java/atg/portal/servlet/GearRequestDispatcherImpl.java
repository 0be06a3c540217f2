package atg.portal.servlet;

import atg.nucleus.Nucleus;
import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;
import atg.portal.framework.PortalException;
import atg.portal.portletstandard.om.window.ATGPortletWindow;
import atg.portal.portletstandard.services.ATGContainerService;

import java.io.IOException;

import javax.portlet.PortletException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.PortletContainerException;
import org.apache.pluto.om.window.PortletWindow;

/**
 * GearRequestDispatcherImpl
 * 
 *
 */
public class GearRequestDispatcherImpl implements RequestDispatcher {
  /**
   * Wraps one RequestDispatcher for one gear. Each dispatch builds a gear request and response
   * from the factories and stamps the gear and mode onto them. It then renders through the wrapped
   * dispatcher or, for JSR 168 gears, the portlet container, and clears the gear state afterwards.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearRequestDispatcherImpl.java#2 $$Change: 651448 $";
  
	//-------------------------------------
	// Constants
	//-------------------------------------

  /**
   * Method include.
   */
  final static int METHOD_INCLUDE = 1;
  
  /**
   * Method forward.
   */
  final static int METHOD_FORWARD = 2;

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property: requestDispatcher
  //-------------------------------------

  /** 
   * <code>requestDispatcher</code> property
   */
  RequestDispatcher mRequestDispatcher;

  /**
   * requestDispatcher property set method
   **/
  void setRequestDispatcher (RequestDispatcher pRequestDispatcher) {
    mRequestDispatcher = pRequestDispatcher;
  }
  
  /**
   * requestDispatcher property get method
   * @return RequestDispatcher
   **/
  RequestDispatcher getRequestDispatcher () {
    return mRequestDispatcher;
  }

  //-------------------------------------
  // property: gearServletRequestFactory
  //-------------------------------------

  /** 
   * <code>gearServletRequestFactory</code> property
   */
  GearServletRequestFactory mGearServletRequestFactory;

  /**
   * gearServletRequestFactory property set method
   * @param pGearServletRequestFactory the servlet request factory
   **/
  public void setGearServletRequestFactory (GearServletRequestFactory pGearServletRequestFactory) {
    mGearServletRequestFactory = pGearServletRequestFactory;
  }
  
  /**
   * gearServletRequestFactory property get method
   * @return Gear servlet request factory.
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
   * @param pGearServletResponseFactory
   **/
  public void setGearServletResponseFactory (GearServletResponseFactory pGearServletResponseFactory) {
    mGearServletResponseFactory = pGearServletResponseFactory;
  }
  
  /**
   * gearServletResponseFactory property get method
   * @return Gear servlet response
   **/
  public GearServletResponseFactory getGearServletResponseFactory () {
    return mGearServletResponseFactory;
  }

  //-------------------------------------
  // property: wrapping
  //-------------------------------------

  /** 
   * <code>wrapping</code> property
   */
  boolean mWrapping;

  /**
   * wrapping property set method
   * @param pWrapping
   **/
  public void setWrapping (boolean pWrapping) {
    // When true the target sees the gear request and response. When false it sees the original
    // portal objects, though the gear objects are still created and initialized.
    mWrapping = pWrapping;
  }
  
  /**
   * wrapping property is predicate method
   * @return Whether it's wrapping or not.
   **/
  public boolean isWrapping () {
    return mWrapping;
  }

  //-------------------------------------
  // property: gearMode
  //-------------------------------------

  /** 
   * <code>gearMode</code> property
   */
  GearMode mGearMode;

  /**
   * gearMode property set method
   * @param pGearMode the gear mode
   **/
  public void setGearMode (GearMode pGearMode) {
    // Must be non-null before dispatch: its name becomes a query parameter, and also an attribute
    // when initD5StyleAttributes is true.
    mGearMode = pGearMode;
  }
  
  /**
   * gearMode property get method
   * @return Gear Mode
   **/
  public GearMode getGearMode () {
    return mGearMode;
  }

  //-------------------------------------
  // property: gear
  //-------------------------------------

  /** 
   * <code>gear</code> property
   */
  Gear mGear;

  /**
   * Gear property getter.
   * @return the gear
   */
  public Gear getGear()
  {
    return this.mGear;
  }

  /**
   * Gear property setter.
   * @param gear the gear
   */
  public void setGear(Gear gear)
  {
    // Must be non-null before dispatch. Its id becomes a query parameter, and its definition
    // decides between the dispatcher and the portlet container.
    this.mGear = gear;
  }

  //-------------------------------------
  // property: gearIdParameterName
  //-------------------------------------

  /** 
   * <code>gearIdParameterName</code> property
   */
  String mGearIdParameterName;

  /**
   * The gearIdParameterName is the query parameter name used
   * to identify the gear id.
   * @beaninfo description: the name of the gear id parameter
   * @param pGearIdParameterName the name of the gear id parameter
   **/
  public void setGearIdParameterName (String pGearIdParameterName) {
    // initialize sets the query parameter under this name and unInitialize removes it under the
    // same name. It must not change while a dispatch is running, or the old parameter stays on the
    // response.
    mGearIdParameterName = pGearIdParameterName;
  }
  
  /**
   * gearIdParameterName property get method
   * @return Name of the Gear id parameter.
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
  String mGearModeParameterName;

  /**
   * The gearModeParameterName is the query parameter name used
   * to identify the gear mode.
   * @beaninfo description: the name of the gear mode parameter
   * @param pGearModeParameterName the name of the gear mode parameter.
   **/
  public void setGearModeParameterName (String pGearModeParameterName) {
    mGearModeParameterName = pGearModeParameterName;
  }
  
  /**
   * gearModeParameterName property get method
   * @return Name of the gear mode parameter.
   **/
  public String getGearModeParameterName () {
    return mGearModeParameterName;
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
    // This flag is read both when the attributes are set and when they are removed. Toggling it
    // mid-dispatch leaves the attributes behind.
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }
  
  /**
   * initD5StyleAttributes property is predicate method
   * @return Whether initD5StyleAttributes or not.
   **/
  public boolean isInitD5StyleAttributes () {
    return mInitD5StyleAttributes;
  }

  //-------------------------------------
  // Constructors
  //-------------------------------------
 
  /**
   * Creates a new GearRequestDispatcherImpl
   */
  GearRequestDispatcherImpl (RequestDispatcher pRequestDispatcher) { 
	  // Only the target dispatcher is set here. Factories, gear, gear mode and parameter names
	  // must be set through setters before include or forward is called.
	  setRequestDispatcher(pRequestDispatcher);
  }
  
  //-------------------------------------
  // Other methods
  //-------------------------------------

  /**
   * Create a gear servlet request object.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @return A portal servlet request
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  GearServletRequest createGearServletRequest 
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    // A null factory ends in NullPointerException here. The result must be a
    // GearServletRequestImpl, because dispatch casts it.
    return getGearServletRequestFactory().createGearServletRequest(
      pHttpServletRequest, pHttpServletResponse);
  }

  /**
   * Create a gear servlet response object.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @return A portal servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  GearServletResponse createGearServletResponse
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException {
    // The result must be a GearServletResponseImpl, because dispatch casts it.
    return getGearServletResponseFactory().createGearServletResponse(
      pHttpServletRequest, pHttpServletResponse);
  }

  /**
   * Initialize a gear servlet request object.
   * @param pGearServletRequest a gear servlet request
   * @param pGearServletResponse a gear servlet response.
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void initialize (GearServletRequestImpl pGearServletRequest,
                      GearServletResponseImpl pGearServletResponse)
    throws IOException, ServletException {
	
    // The gear request is linked to itself and to its response before the gear is set, so code
    // reading the request sees a complete gear context.
    pGearServletRequest.setGearServletRequest(pGearServletRequest);
    pGearServletRequest.setGearServletResponse(pGearServletResponse);
    
    pGearServletRequest.setGear(getGear());
    pGearServletRequest.setGearMode(getGearMode());

    if (isInitD5StyleAttributes()) {
      // "atg.paf.Gear" holds the gear id and "atg.paf.GearMode" holds the mode name, both as plain
      // values.
      pGearServletRequest.setAttribute("atg.paf.Gear",
                                       getGear().getId());
      pGearServletRequest.setAttribute("atg.paf.GearMode",
                                       getGearMode().getName());
    }

    pGearServletResponse.setGearServletRequest(pGearServletRequest);
    // The gear request also serves as the response's portal request, so URLs formatted by the
    // response use the gear's context.
    pGearServletResponse.setPortalServletRequest(pGearServletRequest);
    
    // Name and value are set together, so every URL the response formats identifies this gear and
    // its mode.
    pGearServletResponse.setGearIdParameterName(getGearIdParameterName());
    pGearServletResponse.setQueryParameter(
      getGearIdParameterName(), getGear().getId());
    pGearServletResponse.setGearModeParameterName(getGearModeParameterName());
    pGearServletResponse.setQueryParameter(
      getGearModeParameterName(), getGearMode().getName());
  }

  /**
   * Un-initialize a gear servlet response and a gear servlet request.
   * @param pGearServletRequest a gear servlet Request
   * @param pGearServletResponse a gear servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void unInitialize (GearServletRequestImpl pGearServletRequest,
                     GearServletResponseImpl pGearServletResponse)
    throws IOException, ServletException {
    // Undoes initialize. Query parameters go first, then the links and the gear fields, so no gear
    // reference is left on the objects afterwards.
    pGearServletResponse.removeQueryParameter(getGearIdParameterName());
    pGearServletResponse.removeQueryParameter(getGearModeParameterName());

    pGearServletResponse.setGearServletRequest(null);
    pGearServletRequest.setGearServletRequest(null);
    pGearServletRequest.setGearServletResponse(null);

    pGearServletRequest.setGear(null);
    pGearServletRequest.setGearMode(null);

    if (isInitD5StyleAttributes()) {
      pGearServletRequest.removeAttribute("atg.paf.Gear");
      pGearServletRequest.removeAttribute("atg.paf.GearMode");
    }
  }
  
  /**
   * Dispatch a portal servlet request and response.
   * @param pPortalServletRequest a portal servlet request
   * @param pPortalServletResponse a portal servlet response
   * @param pMethod indicates include or forward
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void dispatch (PortalServletRequest pPortalServletRequest,
                 PortalServletResponse pPortalServletResponse,
                 int pMethod)
    throws IOException, ServletException
  {
    // These are declared outside the try so the finally block can clear whatever was initialized.
    PortalServletRequest portalServletRequest = null;
    PortalServletResponse portalServletResponse = null;
    GearServletRequest gearServletRequest = null;
    GearServletResponse gearServletResponse = null;
    RequestDispatcher requestDispatcher = getRequestDispatcher();

    try{
      gearServletRequest = createGearServletRequest(pPortalServletRequest,
                                                    pPortalServletResponse);
      gearServletResponse = createGearServletResponse(pPortalServletRequest,
                                                      pPortalServletResponse);

      // Initialization runs even when wrapping is off, because the portal objects may still be
      // read through the gear request's links.
      initialize((GearServletRequestImpl)gearServletRequest, 
          (GearServletResponseImpl)gearServletResponse);	

      if (isWrapping()) {
        portalServletRequest = gearServletRequest;
        portalServletResponse = gearServletResponse;
      }
      else {
        portalServletRequest = pPortalServletRequest;
        portalServletResponse = pPortalServletResponse;
      }

      // Non-JSR-168 gears go to the wrapped dispatcher. A pMethod other than METHOD_INCLUDE or
      // METHOD_FORWARD renders nothing.
      if (!mGear.getGearDefinition().isJSR168())
      {

	      if(pMethod == METHOD_INCLUDE) {
          requestDispatcher.include(portalServletRequest,
	            portalServletResponse);	
	      }
    	  else if (pMethod == METHOD_FORWARD) {
          requestDispatcher.forward(portalServletRequest,
                                    portalServletResponse);
        }
      }
      else {
	      // JSR 168 portlets are rendered by the container service

	      Nucleus nuke = Nucleus.getGlobalNucleus();
	      // The container is looked up by Nucleus path on every dispatch. A failed lookup throws
	      // PortalException, and the finally block still runs.
	      ATGContainerService container = 
	        (ATGContainerService)nuke.resolveName(
	          "/atg/portal/portletstandard/ATGContainerService");
	      
	      if (container == null) {
	        throw new PortalException("Unable to load portlet container.");
	      }
	      
	      // A new window is made for each dispatch. The portlet must be loaded before it is
	      // rendered.
	      PortletWindow pw = new ATGPortletWindow(mGear);

	      container.portletLoad(pw, portalServletRequest, 
	                            portalServletResponse);
	      
	      container.renderPortlet(pw, portalServletRequest, 
	                              portalServletResponse);

	    }

    } catch(PortletContainerException pce) {
      // Container and portlet exceptions are rethrown as PortalException naming the gear.
      // IOException and ServletException pass through unchanged.
      String message 
        = "PortletContainerException: portlet=" + mGear.getName();
      throw new PortalException(message, pce); 
    } catch(PortletException pe) {
      String message
	      = "PortletException: portlet=" + mGear.getName();
      throw new PortalException(message, pe);
    }
    finally {
      // Runs on every path, so gear state and query parameters from this dispatch do not stay on
      // the objects.
      if (gearServletRequest != null && gearServletResponse != null) {
        unInitialize((GearServletRequestImpl)gearServletRequest, 
                     (GearServletResponseImpl)gearServletResponse);
      }
    }
  }

  /**
   * Include http servlet request and response objects.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void include (HttpServletRequest pHttpServletRequest,
                HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    // Portal objects are dispatched as they are. Others are first wrapped through the portal
    // request and response factory methods.
    if (pHttpServletRequest instanceof PortalServletRequest &&
        pHttpServletResponse instanceof PortalServletResponse) {
      dispatch((PortalServletRequest)pHttpServletRequest,
               (PortalServletResponse)pHttpServletResponse,
               METHOD_INCLUDE);
    }
    else {
      PortalServletRequest portalServletRequest
        = PortalServletRequestImpl.getPortalServletRequest(
          pHttpServletRequest, pHttpServletResponse);
      PortalServletResponse portalServletResponse
        = PortalServletResponseImpl.getPortalServletResponse(
          pHttpServletRequest, pHttpServletResponse);
      dispatch(portalServletRequest, portalServletResponse,
               METHOD_INCLUDE);
    }
  }

  /**
   * Include a servlet request and response.
   * @param pServletRequest a servlet request
   * @param pServletResponse a servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  public void include (ServletRequest pServletRequest,
                       ServletResponse pServletResponse)
    throws IOException, ServletException
  {
    // Pairs that are not HTTP are not dispatched, and the call returns without output.
    if (pServletRequest instanceof HttpServletRequest && 
        pServletResponse instanceof HttpServletResponse) {
      include((HttpServletRequest)pServletRequest, 
              (HttpServletResponse)pServletResponse);
    }
  }

  /**
   * Forward http servlet request and response objects.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  void forward (HttpServletRequest pHttpServletRequest,
                HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException {
    if (pHttpServletRequest instanceof PortalServletRequest &&
        pHttpServletResponse instanceof PortalServletResponse) {
      dispatch((PortalServletRequest)pHttpServletRequest, 
               (PortalServletResponse)pHttpServletResponse,
               METHOD_FORWARD);
    }
    else {
      PortalServletRequest portalServletRequest
        = PortalServletRequestImpl.getPortalServletRequest(
          pHttpServletRequest, pHttpServletResponse);
      PortalServletResponse portalServletResponse
        = PortalServletResponseImpl.getPortalServletResponse(
          pHttpServletRequest, pHttpServletResponse);
      dispatch(portalServletRequest, portalServletResponse,
               METHOD_FORWARD);
    }
  }
  
  /**
   * Forward a servlet request and response.
   * @param pServletRequest a servlet request
   * @param pServletResponse a servlet response
   * @exception IOException if an I/O error occurs
   * @exception ServletException if a servlet error occurs
   **/
  public void forward (ServletRequest pServletRequest,
                       ServletResponse pServletResponse)
    throws IOException, ServletException
  {
    if (pServletRequest instanceof HttpServletRequest && 
        pServletResponse instanceof HttpServletResponse) {
      forward((HttpServletRequest)pServletRequest, 
              (HttpServletResponse)pServletResponse);
    }
  }
}
