package atg.portal.servlet;

import atg.portal.framework.PortalException;
import atg.portal.framework.PortalURI;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A wrapper class for {@link HttpServletResponse} that adds the portal
 * query parameter handling and the <code>encodePortalURL</code> methods.
 */
public class PortalServletResponseImpl extends HttpServletResponseWrapper implements PortalServletResponse {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletResponseImpl.java#2 $$Change: 651448 $";

    // -------------------------------------
    //  static methods
    // -------------------------------------

    /**
     * Creates a new <code>PortalServletResponseImpl</code> from a 
     * <code>HttpServletResponse</code> object.
     *
     * @param pHttpServletRequest The current <code>HttpServletRequest</code> object.
     * @param pHttpServletResponse The (current) <code>HttpServletResponse</code> object.
     * @return A <code>PortalServletResponseImpl</code> with the 
     * specified response as its underlying servlet response object
     * @exception PortalException Thrown by some problem to create the *ServletResponses.
     * @exception IllegalArgumentException if either argument is <code>null</code>
     */
    static PortalServletResponse createPortalServletResponse(HttpServletRequest pHttpServletRequest,
                                                             HttpServletResponse pHttpServletResponse)
        throws PortalException
    {
        // Both arguments are required. A null in either is rejected before the constructor runs.
        if (pHttpServletResponse == null || pHttpServletRequest == null)
            throw new IllegalArgumentException();

        // The constructor wraps the response and then runs initialize. A PortalException raised
        // there reaches the caller unchanged.
        return new PortalServletResponseImpl(pHttpServletRequest, pHttpServletResponse);
    }


    /**
     * Convenience method to get a <code>PortalServletResponse</code>.
     *
     * @param pHttpServletRequest The current <code>HttpServletRequest</code> object.
     * @param pHttpServletResponse The (current) <code>HttpServletResponse</code> object.
     * @return The current <code>PortalServletResponse</code> object.
     * @exception IllegalArgumentException if either <code>pHttpServletRequest</code> or 
     * <code>pHttpServletResponse</code> is <code>null</code>
     */
    public static PortalServletResponse getPortalServletResponse(HttpServletRequest pHttpServletRequest,
                                                                 HttpServletResponse pHttpServletResponse)
        throws PortalException
    {
        // Nulls are rejected before either lookup, so a missing argument fails here rather than
        // inside the attribute lookup.
        if (pHttpServletRequest == null || pHttpServletResponse == null)
            throw new IllegalArgumentException();

        // A response that already implements PortalServletResponse, such as this class or a
        // PortalServletResponseWrapper, is returned as it is, and the request attribute is never
        // consulted.
        if (pHttpServletResponse instanceof PortalServletResponse)
            return (PortalServletResponse)pHttpServletResponse;


        // Otherwise the response must have been stored under this request attribute. The result is
        // null if nothing was stored there, and the cast fails if the attribute holds another
        // type.
        return (PortalServletResponse)pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletresponse");
    }



    // -------------------------------------
    //  member variables
    // -------------------------------------

    /** The cached <code>PortalServletRequest</code>*/
    PortalServletRequest mPortalServletRequest;


    // -------------------------------------
    //  member methods
    // -------------------------------------

    /** 
     * Sets the cached <code>PortalServletRequest</code>. This must be set in 
     * the <code>PortalServletResponse</code> during an include.
     *
     * @param pPortalServletRequest The <code>PortalServletRequest</code>.
     */
    public void setPortalServletRequest(PortalServletRequest pPortalServletRequest) {
        // The query parameter map and the parameter names below live on this request, not on the
        // response. Most accessors cast it to PortalServletRequestImpl.
        mPortalServletRequest = pPortalServletRequest;
    }

    /** 
     * Returns the cached <code>PortalServletRequest</code>
     *
     * @return The cached <code>PortalServletRequest</code> used by encodePortalURL.
     */
    public PortalServletRequest getPortalServletRequest() {
        return mPortalServletRequest;
    }

    /**
     * Sets the initialized flag to the value provided. If this flag is set 
     * to true, the request has already been initialized for include processing.
     */
    public void setInitialized(boolean pInitialized) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setResponseInitialized(pInitialized);
    }

    /** 
     * Gets the initialized flag. If this flag is set to true, the request 
     * has already been initialized for include processing. This means
     * that the desired include page has already been included using a 
     * servlet request dispatcher, but the current request has not been 
     * fully processed.
     * @return <code>boolean</code> Do not pass this response to
     * another request at this time.
     */
    public boolean isInitialized() {
        // A missing request reports false. A request that is present must be a
        // PortalServletRequestImpl or the cast fails.
        PortalServletRequestImpl lRequest = (PortalServletRequestImpl)getPortalServletRequest();
        if (lRequest != null)
            return lRequest.isResponseInitialized();
        return false;
    }

    /**
     * Sets the query parameter map used by <code>encodePortalURL</code>.
     *
     * @param pQueryParameterMap the query parameter map
     */
    void setQueryParameterMap(Map pQueryParameterMap) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setResponseQueryParameterMap(pQueryParameterMap);
    }

    /**
     * Returns the query parameter map used by <code>encodePortalURL</code>,
     * or <code>null</code> if no portal servlet request is set.
     */
    Map getQueryParameterMap() {
        // With no request set, the query-parameter methods below do nothing and return null.
        if (getPortalServletRequest() == null) return null;
        return ((PortalServletRequestImpl)getPortalServletRequest()).getResponseQueryParameterMap();
    }


    /**
     * Adds Query parameter to the response URL property.
     *
     * @param pName parameter name
     * @param pValue parameter value
     */
    public void setQueryParameter(String pName, String pValue) {
        // When no map exists the parameter is dropped without notice. The map must be a Properties
        // for the cast to hold.
        if (getQueryParameterMap() == null) return;
        ((Properties)getQueryParameterMap()).setProperty(pName, pValue);
    }

    /**
     * Returns the parameter value with the specified name. 
     * It only considers those parameters set by the <code>setQueryParameter</code> 
     * method.
     */
    public String getQueryParameter(String pName) {
        if (getQueryParameterMap() == null ) return null;
        // getProperty also falls back to any defaults of the Properties, and it yields null for
        // values that are not Strings.
        return ((Properties)getQueryParameterMap()).getProperty(pName);
    }

    /**
     * Removes a query parameter from the response URL property.
     * @param pName parameter name
     */
    public String removeQueryParameter(String pName) {
        if (getQueryParameterMap() == null) return null;
        // Returns the removed value, or null if the name was absent or no map exists.
        return (String)((Properties)getQueryParameterMap()).remove(pName);
    }

    /**
     * Returns an enumeration of all the names of query parameters set by the 
     * <code>setQueryParameter</code> method.
     */
    public Enumeration getQueryParameterNames() {
        if (getQueryParameterMap() == null) return null;
        // Returns null, not an empty enumeration, when no map exists. propertyNames also includes
        // names from the Properties defaults.
        return ((Properties)getQueryParameterMap()).propertyNames();
    }


    // ---------------------------------------------------------
    //  parameter name properties
    // ---------------------------------------------------------

    /**
     * Set the displaymode parameter name (HTML form browsers)
     * @param pDisplayModeParameterName the displaymode parameter name
     */
    public void setDisplayModeParameterName(String pDisplayModeParameterName) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setDisplayModeParameterName(pDisplayModeParameterName);
    }

    /**
     * Get the displaymode parameter name (HTML form browsers)
     * @return the displaymode parameter name
     */
    public String getDisplayModeParameterName() {
        // This and the other parameter-name accessors need the cached request to be set and to be
        // a PortalServletRequestImpl. The names are read from and written to that request.
        return ((PortalServletRequestImpl)getPortalServletRequest()).getDisplayModeParameterName();
    }

    /**
     * Set the portalid parameter name (HTML form browsers)
     * @param pPortalIdParameterName the portalid parameter name
     */
    public void setPortalIdParameterName(String pPortalIdParameterName) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setPortalIdParameterName(pPortalIdParameterName);
    }

    /**
     * Get the portalid parameter name (HTML form browsers)
     * @return the portalid parameter name
     */
    public String getPortalIdParameterName()
    {
        return ((PortalServletRequestImpl)getPortalServletRequest()).getPortalIdParameterName();
    }

    /**
     * Set the communityid parameter name (HTML form browsers)
     * @param pCommunityIdParameterName the communityid parameter name
     */
    public void setCommunityIdParameterName(String pCommunityIdParameterName) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setCommunityIdParameterName(pCommunityIdParameterName);
    }

    /**
     * Get the communityid parameter name (HTML form browsers)
     * @return the communityid parameter name
     */
    public String getCommunityIdParameterName()
    {
        return ((PortalServletRequestImpl)getPortalServletRequest()).getCommunityIdParameterName();
    }


    /**
     * Set the pageid parameter name (HTML form browsers)
     * @param pPageIdParameterName the pageid parameter name
     */
    public void setPageIdParameterName(String pPageIdParameterName) {
        ((PortalServletRequestImpl)getPortalServletRequest()).setPageIdParameterName(pPageIdParameterName);
    }

    /**
     * Get the pageid parameter name (HTML form browsers)
     * @return the pageid parameter name
     */
    public String getPageIdParameterName()
    {
        return ((PortalServletRequestImpl)getPortalServletRequest()).getPageIdParameterName();
    }


    // -------------------------------------
    //  protected methods
    // -------------------------------------

    /**
     * Creates a new <code>PortalServletResponse</code> by wrapping 
     * the specified <code>HttpServletResponse</code>.
     * <p/>
     * Only for internal use. Use {@link #createPortalServletResponse}.
     *
     * @param pHttpSerlvetRequest - the request
     * @param pHttpServletResponse - the response to wrap.
     * @exception PortalException Thrown by some problem to create the *ServletResponses.
     */
    PortalServletResponseImpl(HttpServletRequest  pHttpSerlvetRequest,
                              HttpServletResponse pHttpServletResponse)
        throws PortalException
    {
        // The wrapper constructor needs a non-null response. initialize then sets the same
        // response again.
        super(pHttpServletResponse);

        // initialize 
        initialize(pHttpSerlvetRequest, pHttpServletResponse);
    }

    /**
     * initialize from the servlet request and the servletresponse
     * @param pHttpServletRequest - the request
     * @param pHttpServletResponse - the response to wrap.
     * @exception PortalException Thrown by some problem to create the *ServletResponses.
     */
    void initialize(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws PortalException
    {
        // Replaces the wrapped response. Called from the constructor with the object already
        // passed to super.
        setResponse(pHttpServletResponse);
    }

    /**
     * Parses the given URL string and returns the given string with
     * added portal URI parameters attached.
     * 
     * @param pURL - the url to be modified
     * @param pParameters  the query parameters to add
     * @return the encoded URL
     */
    String encodePortalURI(String pURL, Properties pParameters)
    {
        // A null URL maps to null. Without parameters the URL is returned unchanged and no
        // PortalURI is built.
        if (pURL == null)
            return null;

        if (pParameters == null)
            return pURL;

        // create a portal URI from the String
        PortalURI lPortalURI = new PortalURI(this, pURL);
        // Control and gear parameters are turned off, so only the given properties are appended to
        // the URL.
        lPortalURI.setEncodeControlParameter(false);
        lPortalURI.setEncodeGearParameters(false);
        return lPortalURI.encodePortalURI(pParameters);

    }


    // -------------------------------------
    //  URL encoding methods
    // -------------------------------------

    /**
     * Encodes the given URL by attaching the query parameters of this
     * response, without the control and gear parameters.
     *
     * @param pPath the url to rewrite
     * @return the resulting url string
     */
    public String encodePortalURL(String pPath) {
        // The map is passed directly, not copied. When no map exists the path is returned
        // unchanged. Control and gear parameters stay disabled.
        return encodePortalURI(pPath, (Properties)getQueryParameterMap());
    }


    /**
     * Encodes the given URL for the given portal context, attaching a copy
     * of the query parameters of this response.
     *
     * @param pPath the url to rewrite
     * @param pPortalContext the portal context; if <code>null</code>, the
     * cached portal servlet request is used
     * @return the resulting url string, or <code>null</code> if no portal context is available
     */
    public String encodePortalURL(String pPath, PortalContext pPortalContext) {
        if (pPath == null)
            return null;

        // A null context falls back to the cached portal request.
        PortalContext lPortalContext = pPortalContext;
        if (lPortalContext == null)
            lPortalContext = getPortalServletRequest();

        // Returns null when neither an explicit context nor a cached request is available.
        if (lPortalContext == null)
            return null;

        // create a portal URI from the String
        PortalURI lPortalURI = new PortalURI(this, pPath, lPortalContext);
        // get the parameter of the portal
        Map lQueryParameterMap = getQueryParameterMap();
        Properties lParameters = (lQueryParameterMap == null) ? new Properties() : (Properties)((Properties)lQueryParameterMap).clone();

        // Encoding receives a clone of the map, so changes to the passed properties do not reach
        // this response's query parameters. Unlike the one-argument form, control and gear
        // parameter encoding is left at the PortalURI settings.
        return lPortalURI.encodePortalURI(lParameters);
    }
}
