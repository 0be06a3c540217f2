package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.naming.NameContext;
import atg.portal.framework.PortalException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.GenericFilterService;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter that finds or creates the PortalServletRequest and PortalServletResponse
 * for a request, initializes them, and binds the PortalServletRequest into the
 * request scope.
 */
public class PortalServerFilter extends GenericFilterService {
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServerFilter.java#2 $$Change: 651448 $";

    static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

    static final ResourceBundle sResourceBundle =
        ResourceUtils.getBundle(sResourceBundleName);

    static final String PORTALLICENSE = "dynamo:/PortalLicense";

    /**
     * Must be set before the first request. createPortalServletRequest calls it without a null
     * check, and doFilterRequest casts what it returns to PortalServletRequestImpl, so it must
     * produce that class.
     */
    PortalServletRequestFactory mPortalServletRequestFactory;
    public void setPortalServletRequestFactory
        (PortalServletRequestFactory pPortalServletRequestFactory) {
        mPortalServletRequestFactory = pPortalServletRequestFactory;
    }
    public PortalServletRequestFactory getPortalServletRequestFactory() {
        return mPortalServletRequestFactory;
    }

    /**
     * Must be set before the first request and must produce PortalServletResponseImpl instances,
     * because doFilterRequest casts the result before calling initialize.
     */
    PortalServletResponseFactory mPortalServletResponseFactory;
    public void setPortalServletResponseFactory
        (PortalServletResponseFactory pPortalServletResponseFactory) {
        mPortalServletResponseFactory = pPortalServletResponseFactory;
    }
    public PortalServletResponseFactory getPortalServletResponseFactory() {
        return mPortalServletResponseFactory;
    }

    //-------------------------------------
    boolean mWrapping = false;
    /**
     * Copied into each PortalServletRequest during initialize. A change only reaches requests
     * initialized afterwards.
     */
    public void setWrapping(boolean pWrapping) {
        mWrapping = pWrapping;
    }
    public boolean isWrapping() {
        return mWrapping;
    }

    //-------------------------------------
    boolean mInitD5StyleAttributes;
    /**
     * When true, initialize also stores the original request URI and the response as request
     * attributes.
     */
    public void setInitD5StyleAttributes(boolean pInitD5StyleAttributes) {
        mInitD5StyleAttributes = pInitD5StyleAttributes;
    }
    public boolean isInitD5StyleAttributes() {
        return mInitD5StyleAttributes;
    }

    //-------------------------------------
    // The name under which the PortalServletRequest should be bound in the request scope
    String mPortalServletRequestName;
    /**
     * set the name under which the PortalServletRequest should be bound in the request scope
     * @param pPortalServletRequestName the name under which the PortalServletRequest
     * should be bound in the request scope
     */
    public void setPortalServletRequestName(String pPortalServletRequestName) {
        // Key under which doFilterRequest binds the PortalServletRequest in the Dynamo request
        // scope.
        mPortalServletRequestName = pPortalServletRequestName;
    }
    /**
     * returns the name under which the PortalServletRequest should be bound in the request scope
     * @return the name under which the PortalServletRequest should be bound in the request scope
     */
    public String getPortalServletRequestName() {
        return mPortalServletRequestName;
    }

    //-------------------------------------
    /**
     * Starts the filter; does nothing.
     * 
     * @param pFilterConfig - the filter config
     *
     * @exception ServletException
     */
    public void startService(FilterConfig pFilterConfig)
        throws ServletException
    {
    }

    /**
     * Create a PortalServletRequest.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     * @return A PortalServletRequest.
     */
    PortalServletRequest createPortalServletRequest(HttpServletRequest pHttpServletRequest,
                                                    HttpServletResponse pHttpServletResponse)
        throws IOException, PortalException {

        if (isLoggingDebug())
            logDebug("create request");

        // Called only when getPortalServletRequest found none, so an existing portal request is
        // reused rather than wrapped again.
        return getPortalServletRequestFactory()
            .createPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Create a PortalServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     * @return A PortalServletResponse.
     */
    PortalServletResponse createPortalServletResponse(HttpServletRequest pHttpServletRequest,
                                                      HttpServletResponse pHttpServletResponse)
        throws IOException, PortalException {

        if (isLoggingDebug())
            logDebug("create response");

        return getPortalServletResponseFactory()
            .createPortalServletResponse(pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Retrieve a PortalServletRequest that may exist in either the
     * ServletRequest or ServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     * @return A PortalServletRequest, or null if one cannot be found.
     */
    PortalServletRequest getPortalServletRequest(HttpServletRequest pHttpServletRequest,
                                                 HttpServletResponse pHttpServletResponse)
        throws IOException, PortalException {

        if (isLoggingDebug())
            logDebug("get request");
        
        // Null when neither the request nor the response carries a PortalServletRequest.
        // doFilterRequest then creates one.
        return PortalServletRequestImpl.getPortalServletRequest
            (pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Retrieve a PortalServletResponse that may exist in either the
     * ServletRequest or ServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     * @return A PortalServletResponse, or null if one cannot be found.
     */
    PortalServletResponse getPortalServletResponse(HttpServletRequest
                                                       pHttpServletRequest,
                                                   HttpServletResponse
                                                       pHttpServletResponse)
        throws IOException, PortalException {
        
        if (isLoggingDebug())
            logDebug("get response");
        
        // Looked up independently of the request, so one of the pair may exist without the other.
        return PortalServletResponseImpl.getPortalServletResponse
            (pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Initialize the PortalServletRequest and PortalServletResponse.
     * @param pPortalServletRequest A PortalServletRequest.
     * @param pPortalServletResponse A PortalServletResponse.
     * @exception IOException Thrown for I/O errors.
     * @exception PortalException Thrown for Portal system errors.
     */
    void initialize(PortalServletRequestImpl pPortalServletRequest,
                    PortalServletResponseImpl pPortalServletResponse)
        throws IOException, PortalException {

        if (isLoggingDebug()) {
            logDebug("PortalServletRequest.isInitialized: " +
                     pPortalServletRequest.isInitialized());
            logDebug("PortalServletResponse.isInitialized: " +
                     pPortalServletResponse.isInitialized());
        }

        // Setup is skipped only when both objects are initialized. If just one is, every step
        // below runs again on both.
        if (pPortalServletRequest.isInitialized() &&
            pPortalServletResponse.isInitialized())
            return;
        
        // The PortalServletRequest refers to itself
        pPortalServletRequest.setPortalServletRequest(pPortalServletRequest);
        // PortalServletRequest and PortalServletResponse need to find
        // one another
        pPortalServletRequest.setPortalServletResponse(pPortalServletResponse);
        // The servlet context and naming context come from this filter, not from the request.
        pPortalServletRequest.setServletContext(getServletContext());
        pPortalServletRequest.setContext(getContext());
        // Transfer configuration to the PortalServletRequest
        pPortalServletRequest.setLoggingInfo(isLoggingInfo());
        // The logging levels are copied as booleans when the request is initialized. Later changes
        // to the filter's levels do not reach it.
        pPortalServletRequest.setLoggingWarning(isLoggingWarning());
        pPortalServletRequest.setLoggingError(isLoggingError());
        pPortalServletRequest.setLoggingDebug(isLoggingDebug());
        // Set the portal context, servlet, path info, and query
        // strings.
        pPortalServletRequest.setPortalContextPath(pPortalServletRequest.getContextPath());
        // The portal paths and query string are captured once, from the first pass through this
        // filter. The early return keeps later passes from overwriting them.
        pPortalServletRequest.setPortalServletPath(pPortalServletRequest.getServletPath());
        pPortalServletRequest.setPortalPathInfo(pPortalServletRequest.getPathInfo());
        pPortalServletRequest.setPortalQueryString(pPortalServletRequest.getQueryString());
        // Set the wrapping and D5 initialization flag
        pPortalServletRequest.setWrapping(isWrapping());
        // The response is linked back below, so both objects can find each other.
        pPortalServletRequest.setInitD5StyleAttributes(isInitD5StyleAttributes());
        // Set the PortalServletRequest of the PortalServletResponse
        pPortalServletResponse.setPortalServletRequest(pPortalServletRequest);
        
        // D5 Portal Attributes
        if (isInitD5StyleAttributes()) {
            if (isLoggingDebug())
                logDebug("Initializing D5 Style Attributes");
            // The URI is recorded as it was at initialization, before any later dispatch changes
            // getRequestURI.
            pPortalServletRequest.setAttribute
                ("atg.paf.OriginalRequestURI", pPortalServletRequest.getRequestURI());
            pPortalServletRequest.setAttribute
                ("atg.paf.Response", pPortalServletResponse);
        }

        // Both flags are set only after every step above has run, so an exception midway leaves
        // them unset and the next pass repeats the setup.
        pPortalServletRequest.setInitialized(true);
        pPortalServletResponse.setInitialized(true);
    }

    /**
     * Prepares the PortalServletRequest and PortalServletResponse for the request
     * and binds the PortalServletRequest into the request scope.
     *
     * @param pHttpServletRequest - the request.
     * @param pHttpServletResponse - the response.
     * @param pFilterChain - the filter chain.
     *
     * @return  always true, so the filter chain is continued
     *
     * @exception ServletException
     */
    protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest,
                                      HttpServletResponse pHttpServletResponse,
                                      FilterChain pFilterChain)
        throws IOException, ServletException {

        // All four are reassigned below. Only the two portal objects are used.
        HttpServletRequest httpServletRequest = null;
        HttpServletResponse httpServletResponse = null;
        PortalServletRequest portalServletRequest = null;
        PortalServletResponse portalServletResponse = null;

        if (isLoggingDebug())
            logDebug("doFilter");
        
        if (isLoggingDebug()) {
            logDebug("Request Elements");
            logDebug("================");
            logDebug("contextPath: " + pHttpServletRequest.getContextPath());
            logDebug("servletPath: " + pHttpServletRequest.getServletPath());
            logDebug("pathInfo: " + pHttpServletRequest.getPathInfo());
            logDebug("requestURI: " + pHttpServletRequest.getRequestURI());
            logDebug("Session");
            logDebug("=======");
            String sessionId = null;
            // getSession() with no argument creates a session when none exists, so debug logging
            // can start a session for this request.
            if (pHttpServletRequest.getSession() != null)
                sessionId = pHttpServletRequest.getSession().getId();
            logDebug("sessionId: " + sessionId);
        }
        
        if (isLoggingDebug())
            logDebug("wrapping: " + isWrapping());

        // Attempt to retrieve a PortalServletRequest and PortalServletResponse
        portalServletRequest = getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
        // Each of the pair is looked up separately. Only the missing one is created below, then
        // both go through initialize.
        portalServletResponse = getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);

        // Create whichever of the two does not exist yet
        if (portalServletRequest == null)
            portalServletRequest = createPortalServletRequest(pHttpServletRequest,
                                                              pHttpServletResponse);
        if (portalServletResponse == null)
            portalServletResponse = createPortalServletResponse(pHttpServletRequest,
                                                                pHttpServletResponse);
        
        // We now have a PortalServletRequest and a PortalServletResponse
        initialize((PortalServletRequestImpl)portalServletRequest,
                   (PortalServletResponseImpl)portalServletResponse);
        
        // Retrieve the DynamoHttpServletRequest behind the PortalServletRequest.
        DynamoHttpServletRequest dynamoHttpServletRequest = ServletUtil
            .getDynamoRequest(portalServletRequest);

        // A null Dynamo request is logged here, and the binding below is then skipped.
        if (isLoggingDebug()) {
            if (dynamoHttpServletRequest != null)
                logDebug("dynamoHttpServletRequest.requestURI = " +
                         dynamoHttpServletRequest.getRequestURI());
            else
                logDebug("dynamoHttpServletRequest.requestURI = null");
        }
    	
        // Bind the PortalServletRequest into the request scope
        if (dynamoHttpServletRequest != null) {
            // Binding happens only when a Dynamo request sits behind the portal request. Otherwise
            // nothing is placed in request scope.
            NameContext nameContext = dynamoHttpServletRequest.getRequestScope();
            if (isLoggingDebug())
                logDebug("binding portal servlet request to " + getPortalServletRequestName());
            nameContext.putElement(getPortalServletRequestName(), portalServletRequest);
        }

        // True even when no binding took place, so the chain always continues.
        return true;            
    }

}
