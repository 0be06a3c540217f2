package atg.portal.framework.rendergear;

import atg.nucleus.Nucleus;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DeviceOutputFactory;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.GearModeImpl;
import atg.portal.portletstandard.om.window.ATGPortletWindow;
import atg.portal.portletstandard.services.ATGContainerService;
import atg.portal.servlet.GearServletRequest;
import atg.portal.servlet.GearServletRequestFactory;
import atg.portal.servlet.GearServletRequestImpl;
import atg.portal.servlet.GearServletResponse;
import atg.portal.servlet.GearServletResponseFactory;
import atg.portal.servlet.GearServletResponseImpl;
import atg.portal.servlet.PortalServletRequestImpl;
import atg.service.dynamo.Configuration;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoRequestWrapper;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.portlet.PortletException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.PortletContainerException;
import org.apache.pluto.om.window.PortletWindow;

/**
 * GearInvocation encapsulates the information required to render a gear's
 * contents into a GearContents object. It also contains the method for doing 
 * the actual rendering.
 */
public class GearInvocation {
    /**
     * Each invocation is single-use state: initialize() must run before either public invokeGear
     * variant, because it fills mDispatcher, the resolved mode and output names, the profile and
     * the timing and cache settings.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearInvocation.java#2 $$Change: 651448 $";


    //-----------------------------------
    // constants
    //-----------------------------------

    static String[] DEFAULT_CACHEKEYPROPERTIES = {
        "gear.id",
        "request.locale",
        "deviceOutputName",
        "displayModeName",
        "gearModeName"
    };


    //-----------------------------------
    // members
    //-----------------------------------

    Gear mGear;
    /**
     * Not set by the constructor; initialize() fills it from the request when it is still null.
     */
    Profile mProfile;
    String mDeviceOutputName;
    /**
     * The display mode and device output names may be null at construction; initialize() resolves
     * them and overwrites these fields.
     */
    String mDisplayModeName;
    String mGearModeName;
    String mRegionName;
    ServletContext mServletContext;
    ServletRequest mRequest;
    ServletResponse mResponse;
    boolean mFromJhtml;
    RequestDispatcher mDispatcher;
    /**
     * The timing and cache fields are set only by initialize(). Until then they hold 0, false and
     * null.
     */
    long mTimeout;
    boolean mRenderAsynchronously;
    boolean mInterceptErrors;
    String[] mCacheKeyProperties;
    boolean mShouldCache;
    long mCacheTimeout;
    boolean mShouldCoverErrorsWithCache;

    /** Factory for creating a GearServletRequest */
    GearServletRequestFactory mGearServletRequestFactory;

    /** Factory for creating a GearServletResponse */
    GearServletResponseFactory mGearServletResponseFactory;

    /** Whether to wrap the request/response with gear request/response */
    boolean mWrapping;

    /**
     * request/response property name holding the gear id.
     */
    String mGearIdParameterName;


    /**
     * request/response property name holding the gear mode.
     */
    String mGearModeParameterName;

    /** 
     * Enable D5-style property variants, such as atg.paf.Gear?
     */
    boolean mInitD5StyleAttributes;

    //-----------------------------------
    // property: Gear
    //-----------------------------------

    /**
     * Get the gear.
     *
     * @return the gear.
     */
    public Gear getGear(){
        return mGear;
    }

    //-----------------------------------
    // property: Profile
    //-----------------------------------

    /**
     * Get the user's profile.
     *
     * @return the profile.
     */
    public Profile getProfile(){
        return mProfile;
    }

    //-----------------------------------
    // property: DeviceOutputName
    //-----------------------------------

    /**
     * get the output name
     *
     * @return the output name
     */
    public String getDeviceOutputName(){
        return mDeviceOutputName;
    }

    //-----------------------------------
    // property: DisplayModeName
    //-----------------------------------

    /**
     * get the display mode name
     *
     * @return the display mode name
     */
    public String getDisplayModeName(){
        return mDisplayModeName;
    }

    //-----------------------------------
    // property: GearModeName
    //-----------------------------------

    /**
     * get the gear mode name
     *
     * @return the gear mode name
     */
    public String getGearModeName(){
        return mGearModeName;
    }

    //-----------------------------------
    // property: RegionName
    //-----------------------------------

    /**
     * Get the page region name.
     *
     * @return the page region name.
     */
    public String getRegionName(){
        return mRegionName;
    }

    //-----------------------------------
    // property: ServletContext
    //-----------------------------------

    /**
     * Get the ServletContext.
     *
     * @return the ServletContext.
     */
    public ServletContext getServletContext(){
        return mServletContext;
    }

    //-----------------------------------
    // property: Request
    //-----------------------------------

    /**
     * Get the ServletRequest.
     *
     * @return the ServletRequest.
     */
    public ServletRequest getRequest(){
        return mRequest;
    }

    //-----------------------------------
    // property: Response
    //-----------------------------------

    /**
     * Get the ServletResponse.
     *
     * @return the ServletResponse.
     */
    public ServletResponse getResponse(){
        return mResponse;
    }

    //-----------------------------------
    // property: FromJhtml
    //-----------------------------------

    /**
     * Indicates whether we're invoking from a rendered jhtml page
     * or just rendering an arbitrary gear.
     *
     * @return whether we're invoking from a rendered jhtml page
     */
    public boolean getFromJhtml(){
        return mFromJhtml;
    }

    //-----------------------------------
    // property: Dispatcher
    //-----------------------------------

    /**
     * Get the RequestDispatcher.
     *
     * @return the RequestDispatcher.
     */
    public RequestDispatcher getDispatcher(){
        return mDispatcher;
    }

    //-----------------------------------
    // property: Timeout
    //-----------------------------------

    /**
     * Rendering timeout.
     *
     * @return the timeout, or 0 if none.
     */
    public long getTimeout(){
        return mTimeout;
    }

    //-----------------------------------
    // property: RenderAsynchronously
    //-----------------------------------

    /**
     * @return whether or not to render asynchronously.
     */
    public boolean getRenderAsynchronously(){
        return mRenderAsynchronously;
    }

    //-----------------------------------
    // property: InterceptErrors
    //-----------------------------------

    /**
     * @return whether or not to intercept errors.
     */
    public boolean getInterceptErrors(){
        return mInterceptErrors;
    }

    //-----------------------------------
    // property: CacheKeyProperties
    //-----------------------------------

    /**
     * Will not be null, if ShouldCache is true.
     *
     * @return the property names to use when generating cache keys, or null if not caching.
     */
    public String[] getCacheKeyProperties(){
        return mCacheKeyProperties;
    }

    //-----------------------------------
    // property: ShouldCache
    //-----------------------------------

    /**
     * @return whether or not the gear's output should be cached.
     */
    public boolean getShouldCache(){
        return mShouldCache;
    }

    //-----------------------------------
    // property: CacheTimeout
    //-----------------------------------

    /**
     * 0 indicates no timeout.
     *
     * @return the cache timeout for this invocation.
     */
    public long getCacheTimeout(){
        return mCacheTimeout;
    }

    //-----------------------------------
    // property: ShouldCoverErrorsWithCache
    //-----------------------------------

    /**
     * @return whether or not cached results should be provided when errors occur.
     */
    public boolean getShouldCoverErrorsWithCache(){
        return mShouldCoverErrorsWithCache;
    }

    //-----------------------------------
    // property: GearServletRequestFactory
    //-----------------------------------

    /**
     * Get the factory for creating GearServletRequests.
     *
     * @return the gear servlet request factory.
     */
    public GearServletRequestFactory getGearServletRequestFactory(){
        return mGearServletRequestFactory;
    }

    //-----------------------------------
    // property: GearServletResponseFactory
    //-----------------------------------

    /**
     * Get the factory for creating GearServletResponses.
     *
     * @return the gear servlet response factory.
     */
    public GearServletResponseFactory getGearServletResponseFactory(){
        return mGearServletResponseFactory;
    }
     
    //-----------------------------------
    // property: (mWrapping)
    //-----------------------------------

    /**
     * Indicates whether to wrap the request with a gear servlet request.
     *
     * @return the boolean
     */
    public boolean isWrapping(){
        return mWrapping;
    }

    //-----------------------------------
    // property: GearIdParameterName
    //-----------------------------------
    
    /**
     * The name used to store the gear id for the current gear.  Used
     * so components farther down the call stack can retrieve the id
     * of the gear they're rendering.
     *
     * @return the parameter/attribute name under which the id exists
     */
    public String getGearIdParameterName() {
        return mGearIdParameterName;
    }    

    //-----------------------------------
    // property: GearModeParameterName
    //-----------------------------------
    
    /**
     * The name used to store the gear mode for the current gear.  Used
     * so components farther down the call stack can retrieve the mode
     * of the gear they're rendering.
     *
     * @return the parameter/attribute name under which the mode exists
     */
    public String getGearModeParameterName() {
        return mGearModeParameterName;
    }    

    //-----------------------------------
    // property: InitD5StyleAttributes
    //-----------------------------------
    
    /**
     * Enable D5-style property variants, such as atg.paf.Gear?
     *
     * @return whether D5-style attributes are set on the request
     */
    public boolean isInitD5StyleAttributes() {
        return mInitD5StyleAttributes;
    }


    //-----------------------------------
    // method: GearInvocation
    //-----------------------------------
    
    /**
     * GearInvocation encapsulates the information required to render a gear's
     * contents into a GearContents object. It also contains the method for doing 
     * the actual rendering.
     *
     * @param pGear the gear
     * @param pDeviceOutputName the device output to use
     * @param pDisplayModeName the device display mode to use
     * @param pGearModeName the gear mode to use
     * @param pRegionName the page region name for the gear
     * @param pServletContext the servlet context
     * @param pRequest the request
     * @param pResponse the response
     * @param pFromJhtml whether we're being invoked from a jhtml page
     * @param pGearServletRequestFactory the factory for creating new GearServletRequests
     * @param pGearServletResponseFactory the factory for creating new GearServletResponses
     * @param pWrapping whether the GearInvocation should wrap request/response with gear request/response 
     * @param pGearIdParameterName the parameter name holding the gear id
     * @param pGearModeParameterName the parameter name holding the gear mode
     * @param pInitD5StyleAttributes whether to set D5-style request attributes
     */
    public GearInvocation(Gear pGear,
                          String pDeviceOutputName,
                          String pDisplayModeName,
                          String pGearModeName,
                          String pRegionName,
                          ServletContext pServletContext,
                          ServletRequest pRequest,
                          ServletResponse pResponse,
                          boolean pFromJhtml,
                          GearServletRequestFactory pGearServletRequestFactory,
                          GearServletResponseFactory pGearServletResponseFactory,
                          boolean pWrapping,
                          String pGearIdParameterName,
                          String pGearModeParameterName,
                          boolean pInitD5StyleAttributes
                          ){

        super();

        mGear = pGear;
        mDeviceOutputName = pDeviceOutputName;
        mDisplayModeName = pDisplayModeName;
        mGearModeName = pGearModeName;
        mRegionName = pRegionName;
        mServletContext = pServletContext;
        mRequest = pRequest;
        mResponse = pResponse;
        mFromJhtml = pFromJhtml;

        mGearServletRequestFactory = pGearServletRequestFactory;
        mGearServletResponseFactory = pGearServletResponseFactory;
        mWrapping = pWrapping;
        mGearIdParameterName = pGearIdParameterName;
        mGearModeParameterName = pGearModeParameterName;
        mInitD5StyleAttributes = pInitD5StyleAttributes;
    } // method: GearInvocation


    //-----------------------------------
    // method: initialize
    //-----------------------------------
    
    /**
     * This method provides common code used for rendering. The element layout
     * is defined by the gear itself, in the properties on the GearDefinition.
     *
     */
    public void initialize() throws RenderGearException {

        // get the portal servlet request
        PortalServletRequestImpl portalServletRequest = (PortalServletRequestImpl) 
            mRequest.getAttribute("atg.portal.servlet.portalservletrequest");

        // get the gear definition
        GearDefinition gearDefinition = getGear().getGearDefinition();
        // hasGearMode and the null check below stay separate, so an unknown mode and a mode
        // defined without a value give distinct messages. The display mode and device output
        // checks follow the same pattern.
        if (! gearDefinition.hasGearMode(mGearModeName)){
            throw new RenderGearException(MessageFormat.format(Constants.NO_SUCH_GEAR_MODE,
                                                               "" + mGearModeName,
                                                               "" + gearDefinition.getName()));
        } // if no such gear mode
            
        // get the gear mode
        GearMode gearMode = gearDefinition.getGearMode(mGearModeName);

        if (gearMode == null){
            throw new RenderGearException(MessageFormat.format(Constants.NO_VALUE_FOR_GEAR_MODE,
                                                               "" + mGearModeName,
                                                               "" + gearDefinition.getName()));
        } // if no gear mode

        // determine the display mode name
        if (mDisplayModeName == null){
            // This runs only when no display mode name was passed in. The portal request's
            // DisplayMode object is preferred, then the atg.paf.DisplayMode attribute.
            DisplayMode dm = portalServletRequest.getDisplayMode();
            if (dm != null) {
                mDisplayModeName = dm.getName();
            }
            if (mDisplayModeName == null){
                mDisplayModeName = (String) portalServletRequest.getAttribute("atg.paf.DisplayMode");
            }
        } // if displayModeName not set


        // find the gear display mode
        if (! gearMode.hasDisplayMode(mDisplayModeName)){
            throw new RenderGearException(MessageFormat.format(Constants.NO_SUCH_DISPLAY_MODE,
                                                               "" + mDisplayModeName,
                                                               "" + gearDefinition.getName()));
        } // no such display mode

        DisplayMode displayMode = gearMode.getDisplayMode(mDisplayModeName);

        if (displayMode == null){
            throw new RenderGearException(MessageFormat.format(Constants.NO_VALUE_FOR_DISPLAY_MODE,
                                                               "" + mDisplayModeName,
                                                               "" + gearDefinition.getName()));
        } // no display mode

        // determine the device output name
        if (mDeviceOutputName == null){
            // The device output is chosen in this order: the name passed in, then the portal
            // request's choice, then detection from the HTTP request.
            mDeviceOutputName = portalServletRequest.getDeviceOutput();
        } // if outputName not set

        if (mDeviceOutputName == null){
            // mRequest must be an HttpServletRequest here and for the profile lookup below.
            mDeviceOutputName = DeviceOutputFactory.getSingleton()
                .getDeviceOutputName((HttpServletRequest) mRequest);
        } // if deviceOutputName not set


        // find the device output descriptor
        if (! displayMode.hasDeviceOutput(mDeviceOutputName)){
            throw new RenderGearException(MessageFormat.format(Constants.NO_SUCH_DEVICE_OUTPUT,
                                                               "" + mDeviceOutputName,
                                                               "" + gearDefinition.getName()));
        } // no such device output

        DeviceOutput deviceOutput = displayMode.getDeviceOutput(mDeviceOutputName);

        if (deviceOutput == null){
            throw new RenderGearException(MessageFormat.format(Constants.NO_VALUE_FOR_DEVICE_OUTPUT,
                                                               "" + mDeviceOutputName,
                                                               "" + gearDefinition.getName()));
        } // no device output
            
        // get the profile
        if (mProfile == null){
            // A profile that is already set is kept; otherwise it is looked up from the request.
            mProfile = Utilities.getProfile((HttpServletRequest) mRequest);
        } // if no profile
            
        // get the dispatcher
        String dispatcherPath = deviceOutput.getURL();
            
        // The device output's URL is the path later given to the request dispatcher; without it
        // the gear cannot render.
        if (dispatcherPath == null){
            throw new RenderGearException(MessageFormat.format(Constants.NO_DISPATCHER_FOR_DEVICE,
                                                               mGear.getId()));
        } // if no dispatcher

        // get the servlet context
        String contextName = gearDefinition.getServletContext();
        ServletContext context = mServletContext;

        // A null or empty context name keeps the servlet context given to the constructor.
        if (contextName != null && contextName.length() != 0){
            // On a Dynamo J2EE server, or for any page not ending in ".jhtml", the named context
            // is used as given. Otherwise the page is reached through the default Dynamo prefix
            // context with "/dyn" prepended, so "/gear/view.jhtml" becomes "/dyn/gear/view.jhtml".
            if (ServletUtil.isDynamoJ2EEServer() || ! dispatcherPath.endsWith(".jhtml")) {
                // getContext may return null for an unknown name; the lookup below handles that
                // case.
                context = context.getContext(contextName);
            } else {
                Configuration config = (Configuration)
                    Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/Configuration");
                context = context.getContext(config.getDefaultDynamoPrefix());
                dispatcherPath = "/dyn" + dispatcherPath;
                // When the Dynamo web module context is missing, this branch fails at once rather
                // than falling through to the Nucleus lookup below.
                if (context == null)
                    throw new RenderGearException
                        (MessageFormat.format(Constants.NO_DYN_WEB_MODULE,
                                              "" + dispatcherPath));
            } // is a wrapped page

        } // if we have a context name

        // do the actual find of the request dispatcher, or load
        // the dispatcher from the global nucleus if we can't
        // find it through the getContext().getRequestDispatcher()
        // (but only if being called from a jhtml page)

        mDispatcher = null;
        if (context != null){


            mDispatcher = context.getRequestDispatcher(dispatcherPath);
        } else {
            // With no servlet context, only callers from a jhtml page may fall back to resolving
            // the dispatcher through the global Nucleus; every other caller fails here.
            if (! mFromJhtml){
                throw new RenderGearException(MessageFormat.format(Constants.NO_SUCH_CONTEXT,
                                                                   "" + contextName));
            }

            // build the full path from the context name and the dispatcher path

            StringBuffer fullPath = new StringBuffer();
            // Joins the context name and dispatcher path with exactly one slash. A context of
            // "/portal/" with "gear.jsp" gives "/portal/gear.jsp"; a context of "/" or null adds
            // nothing, so "/x.jsp" stays "/x.jsp".
            if (contextName != null && ! contextName.equals("/")){
                fullPath.append(contextName);
            }
            if (dispatcherPath != null){
                int end = fullPath.length() - 1;
                if (end >= 0 && fullPath.charAt(end) == '/'){
                    fullPath.setLength(end);
                } // if need to remove trailing slash
                if (! dispatcherPath.startsWith("/")){
                    fullPath.append("/");
                } // if path not have a slash
                fullPath.append(dispatcherPath);
            } // if dispatcherPath

            mDispatcher = Nucleus.getGlobalNucleus().getRequestDispatcher(fullPath.toString());
                
        } // don't have a context
        

        // Both lookup routes can yield null, and a missing dispatcher is always fatal.
        if (mDispatcher == null){
            throw new RenderGearException(MessageFormat.format(Constants.NO_DISPATCHER_FOR_PATH,
                                                               "" + dispatcherPath));
        } // no dispatch
            
        // 
        // set gear configuration parameters
        //

        mInterceptErrors = gearDefinition.getInterceptErrors();
        if (mGearModeName == null || 
            mGearModeName.equals("installConfig") ||
            mGearModeName.equals("instanceConfig") ||
            mGearModeName.equals("userConfig") ||
            mGearModeName.equals("initialConfig")){
            // always turn off timeouts and asynchronous rendering and caching for
            // configuration modes
            mTimeout = 0;
            // A null gear mode name counts as a configuration mode here, so it never gets a
            // timeout, asynchronous rendering or caching.
            mRenderAsynchronously = false;
            mShouldCache = false;
            mCacheTimeout = 0;
            mShouldCoverErrorsWithCache = false;
        } else {
            
            // A timeout of 0 means no rendering timeout.
            mTimeout = gearDefinition.getRenderingTimeout();
            mRenderAsynchronously = gearDefinition.getRenderAsynchronously();
            mShouldCache = gearDefinition.getShouldCache();
            
            // The cache timeout and key list are read only when caching is on. Otherwise they keep
            // their current values, so getCacheKeyProperties() can be null while ShouldCache is
            // false.
            if (mShouldCache){
                mCacheTimeout = gearDefinition.getCacheTimeout();
                mCacheKeyProperties = gearDefinition.getCacheKeyProperties();
                if (mCacheKeyProperties == null ||
                    mCacheKeyProperties.length == 0){
                    // A missing or empty key list falls back to the shared default array. That
                    // array is assigned, not copied, so callers must not change what
                    // getCacheKeyProperties() returns.
                    mCacheKeyProperties = DEFAULT_CACHEKEYPROPERTIES;
                } // if should use default property list 
            } // if should cache
            
            // Error covering is read from the definition whether or not caching is on.
            mShouldCoverErrorsWithCache = gearDefinition.getShouldCoverErrorsWithCache();
        } // if config mode

    } // method: initialize


    //-----------------------------------
    // method: invokeGear
    //-----------------------------------
    
    /**
     * invoke the gear with the given request and response.
     * 
     * @param pRequest the request (may be a gear-specific request)
     * @param pResponse the response (may be a gear-specific response)
     */
    void invokeGear(ServletRequest pRequest,
                    ServletResponse pResponse) 
        throws ServletException, IOException {

        // The access check runs before any attribute, thread name or monitor change. A denied or
        // failed check therefore returns without rendering and leaves nothing to undo.
        try {
            if (! mGear.hasAccess(PortalAccessRights.READ)){
                // user cannot access this gear
                return;
            }
        } catch (atg.security.SecurityException e){
            // log the error and move on without rendering the gear
            Utilities.logError(e);
            // A security failure is logged and the gear renders as empty; it is not passed to the
            // caller.
            return;
        }

        // These attributes are set before rendering and removed in the finally block below. They
        // are visible only while this gear renders, and any values set earlier under the same
        // names are removed, not restored.
        if (isInitD5StyleAttributes()){
            pRequest.setAttribute("atg.paf.Gear", mGear.getId());
            pRequest.setAttribute("atg.paf.GearMode", mGearModeName);
            pRequest.setAttribute("atg.paf.RegionName", mRegionName);
        }

        Thread thread = Thread.currentThread();
        String oldThreadName = thread.getName();
        try{
            // The thread name carries the gear id while the gear renders, for example "worker-3"
            // becomes "worker-3:invoking-gear-42". The finally block below restores the old name.
            thread.setName(oldThreadName +
                           ":invoking-gear-" + mGear.getId());

            // Starts the outer monitor operation. The finally block below ends it, again only if
            // the monitor is enabled.
            if (PerformanceMonitor.isEnabled()) {
                PerformanceMonitor.startOperation("Render Portal Gear", mGear.getName());
            }

            // JSR 168 gears are rendered through the portlet container loaded
            // from Nucleus; other gears are included through the request dispatcher.

            if (!mGear.getGearDefinition().isJSR168()) {
                // Non-JSR 168 gears render by a plain include through the dispatcher found in
                // initialize().
                mDispatcher.include(pRequest, pResponse);
            } else {

                try {
                    if (PerformanceMonitor.isEnabled()) {
                        PerformanceMonitor.startOperation
                            ("Render Standard Portlet", mGear.getName());
                    }

                    // get an instance of JSR 168 container (the Pluto server) from Nucleus
                    Nucleus nuke = Nucleus.getGlobalNucleus();
                    // The portlet container is looked up from Nucleus on every call. If it cannot
                    // be resolved, the render fails.
                    ATGContainerService container = (ATGContainerService) 
                        nuke.resolveName("/atg/portal/portletstandard/ATGContainerService");
            
                    if (container == null) {
                        throw new ServletException("Unable to load portlet container.");
                    }// end if                                    

                    // initialization state is checked, but no action is taken here
                    if(!container.isInitialized()) {
                    
                    }// end if

                    // wrap the gear in an ATGPortletWindow for the Pluto container
                    PortletWindow pw = new ATGPortletWindow(mGear);
            
                    // init the request
                    try {                    
                        // Any failure while loading the portlet, including unchecked errors,
                        // becomes a ServletException naming the gear.
                        container.portletLoad(pw,(HttpServletRequest)pRequest,(HttpServletResponse)pResponse);

                    } catch (PortletContainerException e) {
                        throw new ServletException(MessageFormat.format(Constants.NO_PORTLET,
                                                                        mGear.getName()),e);
                    } catch (Throwable t) {
                        throw new ServletException(MessageFormat.format(Constants.NO_PORTLET,
                                                                        mGear.getName()),t);
                    }// end try
                    
                    // include
                    container.renderPortlet(pw, (HttpServletRequest)pRequest, (HttpServletResponse)pResponse);
                }
                finally {
                    if (PerformanceMonitor.isEnabled()) {
                        try {
                            // The inner portlet operation ends before the outer gear operation,
                            // keeping the monitor's stack in order.
                            PerformanceMonitor.endOperation("Render Standard Portlet", mGear.getName());
                        } catch(PerfStackMismatchException e) {
                            // we should never get this, but if we do, we'll just swallow it
                        }// end try
                    }// end if
                }// end try
            }//end if
        } catch (PortletException e){
            // Portlet exceptions from rendering reach the caller as ServletExceptions that name
            // the gear.
            throw new ServletException(MessageFormat.format(Constants.NO_PORTLET,
                                                            mGear.getName()),e);
        } catch (PortletContainerException e){
            throw new ServletException(MessageFormat.format(Constants.NO_PORTLET,
                                                            mGear.getName()),e);
        } finally {
            if (PerformanceMonitor.isEnabled()) {
                try {
                    PerformanceMonitor.endOperation("Render Portal Gear",
                                                    mGear.getName());
                } catch(PerfStackMismatchException e) {
                    // we should never get this, but if we do, we'll just swallow it
                }// end try
            }

            // The thread name is restored even when rendering throws.
            thread.setName(oldThreadName);

            if (isInitD5StyleAttributes()){
                pRequest.removeAttribute("atg.paf.Gear");
                pRequest.removeAttribute("atg.paf.GearMode");
                pRequest.removeAttribute("atg.paf.RegionName");
            }
        }
    } // method: invokeGear

    //-----------------------------------
    // initialize the invocation for the call
    //-----------------------------------
    
   /**
    * Initializes the GearInvocation for this call.
    * @param pGearServletRequest
    * @param pGearServletResponse
    * @throws IOException
    * @throws PortalException
    */
   void initialize(GearServletRequestImpl pGearServletRequest, GearServletResponseImpl pGearServletResponse) throws IOException, PortalException {

      // set context
      pGearServletRequest.setGearServletRequest(pGearServletRequest);
      // The gear request refers to itself and to its paired response. unInitialize(...) clears
      // these links, the gear, the mode and both query parameters.
      pGearServletRequest.setGearServletResponse(pGearServletResponse);

      // get gear
      pGearServletRequest.setGear(getGear());


      // get gearMode
      GearMode gearMode = GearModeImpl.valueOf(getGearModeName());  
      // GearModeImpl.valueOf may give null. In that case no mode is stored on the request and no
      // gear-mode query parameter is added, though the gear id parameter is always set.
      if (gearMode != null){
         pGearServletRequest.setGearMode(gearMode);
      } // if gear mode     

      // set gear servlet request reference
      pGearServletResponse.setGearServletRequest(pGearServletRequest);
      
      // set portal servlet request reference
      pGearServletResponse.setPortalServletRequest(pGearServletRequest);

      // get gear id parameter property name
      pGearServletResponse.setGearIdParameterName(getGearIdParameterName());
      
      // set gear id parameter
      pGearServletResponse.setQueryParameter(getGearIdParameterName(), getGear().getId());

      // get gear mode parameter property name
      pGearServletResponse.setGearModeParameterName(getGearModeParameterName());

      // set gear mode parameter
      if (gearMode != null){
         pGearServletResponse.setQueryParameter(getGearModeParameterName(), gearMode.getName());
      } // if gear mode
   } // initialize 

   //-----------------------------------
   // Un-initialize the invocation for the call
   //-----------------------------------

   /**
    * Resets the GearInvocation for further calls
    * @param pGearServletRequest
    * @param pGearServletResponse
    * @throws IOException
    * @throws PortalException
    */
   void unInitialize(GearServletRequestImpl pGearServletRequest, GearServletResponseImpl pGearServletResponse) throws IOException, PortalException {

      // clear query parameters, and reset all back references (connections)
      pGearServletResponse.removeQueryParameter(getGearIdParameterName());
      // Reverses initialize(...), so the request and response no longer hold this gear, its mode
      // or the two query parameters.
      pGearServletResponse.removeQueryParameter(getGearModeParameterName());
      pGearServletResponse.setGearServletRequest(null);

      pGearServletRequest.setGearServletRequest(null);
      pGearServletRequest.setGearServletResponse(null);
      pGearServletRequest.setGear(null);
      pGearServletRequest.setGearMode(null); 
   } // unInitialize
   
   //-----------------------------------
   /**
    * Create the request
    * @param pHttpServletRequest
    * @param pHttpServletResponse
    * @return the gear servlet request
    * @throws IOException
    * @throws PortalException
    */
   GearServletRequest createGearServletRequest(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, PortalException {

      return getGearServletRequestFactory().createGearServletRequest(pHttpServletRequest, pHttpServletResponse);
   } // createGearServletRequest 

   //-----------------------------------
   /**
    * Create the response
    * @param pHttpServletRequest
    * @param pHttpServletResponse
    * @return the gear servlet response
    * @throws IOException
    * @throws PortalException
    */
   GearServletResponse createGearServletResponse(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, PortalException {

      return getGearServletResponseFactory().createGearServletResponse(pHttpServletRequest, pHttpServletResponse);
   } // createGearServletResponse 

    //--------------------
    /**
     * Non-blocking, uncached invocation of the gear.
     */
    public void invokeGear() 
        throws ServletException, IOException {

        HttpServletRequest httpServletRequest = null;
        HttpServletResponse httpServletResponse = null;

        GearServletRequest gearServletRequest = null;
        GearServletResponse gearServletResponse = null;

        // create servlet gear request/response objects
        gearServletRequest = createGearServletRequest((HttpServletRequest) getRequest(), (HttpServletResponse) getResponse());
        // Both gear wrappers are built from the original request and response even when wrapping
        // is off, because initialize(...) and unInitialize(...) always need them. The factories
        // must return the Impl classes, or the casts fail.
        gearServletResponse = createGearServletResponse((HttpServletRequest) getRequest(), (HttpServletResponse) getResponse());

        initialize((GearServletRequestImpl) gearServletRequest, (GearServletResponseImpl) gearServletResponse);

        // When wrapping is on, the gear sees the gear request and response. When it is off, the
        // gear sees the original objects and the wrappers only carry the gear id and mode links.
        if(isWrapping()) {
           httpServletRequest = (HttpServletRequest) gearServletRequest;
           httpServletResponse = (HttpServletResponse) gearServletResponse;
        } else {
           httpServletRequest = (HttpServletRequest)getRequest();
           httpServletResponse = (HttpServletResponse)getResponse();
        } // if

        try {
            invokeGear(httpServletRequest, httpServletResponse);
        } finally {
            unInitialize((GearServletRequestImpl) gearServletRequest, (GearServletResponseImpl) gearServletResponse);
        }

    } //  method: invokeGear


    //-----------------------------------
    // method: invokeGearToGearContents
    //-----------------------------------
    

    /**
     * Non-blocking, uncached invocation of the gear with the result
     * directed into a GearContents object.
     */
    public GearContents invokeGearToGearContents() 
        throws ServletException, RenderGearException, IOException {
        
        DynamoHttpServletRequest dynamoRequest = null;
        DynamoHttpServletResponse dynamoResponse = null;

       
        // Capturing output needs a Dynamo request together with its response. If either is
        // missing, the call fails before any wrapper is built.
        dynamoRequest = ServletUtil.getDynamoRequest(mRequest);
        if (dynamoRequest == null){
            throw new RenderGearException(MessageFormat.format
                                          (Constants.REQUEST_NOT_DYNAMO_REQUEST, "?"));
        }
        dynamoResponse = dynamoRequest.getResponse();
        if (dynamoResponse == null){
            throw new RenderGearException(MessageFormat.format
                                          (Constants.RESPONSE_NOT_DYNAMO_RESPONSE, "?"));
        }

        GearContents ret = new GearContents();

        // The output stream and the writer both feed the same GearContents, so the gear's output
        // is captured whichever one it uses.
        GearContentsServletOutputStream outputStream =
            new GearContentsServletOutputStream(ret);
        PrintWriter writer =
            new PrintWriter(new GearContentsWriter(ret));
        // The request wrapper gets a new, empty map, and setResponse links it to the capturing
        // response. Anything that renders through this request then writes into ret, not into the
        // page.
        DynamoHttpServletRequest request =
            new DynamoRequestWrapper(dynamoRequest, new HashMap());
        DynamoHttpServletResponse response =
            new DynamoResponseWrapper(dynamoResponse, outputStream, writer, ret);

        request.setResponse(response);


        GearServletRequest gearServletRequest = null;
        GearServletResponse gearServletResponse = null;
              
        // create servlet gear request/response objects
        gearServletRequest = createGearServletRequest(request, response);
        // The gear wrappers come from the capturing request and response, through which the gear
        // renders, so the gear's attributes stay off the page request another thread uses.
        gearServletResponse = createGearServletResponse(request, response);

        initialize((GearServletRequestImpl) gearServletRequest, (GearServletResponseImpl) gearServletResponse);
      
        try {
            if (isWrapping()) {
                invokeGear((HttpServletRequest) gearServletRequest, (HttpServletResponse) gearServletResponse);
            } else {
                invokeGear(request, response);
            }
        } finally {
            unInitialize((GearServletRequestImpl) gearServletRequest, (GearServletResponseImpl) gearServletResponse);
        }

        // Contents are marked complete only after rendering and unInitialize have returned.
        ret.outputComplete();

        return ret;
    } // method: invokeGearToGearContents

} // class: GearInvocation
