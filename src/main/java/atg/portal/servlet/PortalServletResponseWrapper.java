package atg.portal.servlet;

import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A wrapper class for a {@link PortalServletResponse}. The portal related
 * methods are forwarded to the wrapped response.
 */
public class PortalServletResponseWrapper extends HttpServletResponseWrapper
    implements PortalServletResponse {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletResponseWrapper.java#2 $$Change: 651448 $";

    // ---------------------------------------------------------
    //  Methods
    // ---------------------------------------------------------

    /**
     * Obtains the corresponding servlet request object as <code>PortalServletRequest</code>.
     */
    public PortalServletRequest getPortalServletRequest()
    {
        // Delegates to the wrapped response, which the constructor requires to be a
        // PortalServletResponse.
        return ((PortalServletResponse)getResponse()).getPortalServletRequest();
    }

    /**
     * Wraps the given portal servlet response.
     */
    public PortalServletResponseWrapper(PortalServletResponse pResponse)
    {
        // Taking a PortalServletResponse keeps the casts in the forwarding methods valid for the
        // wrapped object.
        super(pResponse);
    }

    /**
     * Has essentially the same behaviour as its unwrapped base
     * class. However, this method call is forwarded to the
     * wrapped servlet response.
     *
     * @param pPath - the URL path
     * @param pPortalContext - the portal context
     * @return String - the encoded URL
     */
    public String encodePortalURL(String pPath, PortalContext pPortalContext)
    {
        // Forwards both arguments, so a null context falls back in the wrapped response.
        return ((PortalServletResponse)getResponse()).encodePortalURL(pPath, pPortalContext);
    }


    /**
     * Has essentially the same behaviour as its unwrapped base
     * class. However, this method call is forwarded to the
     * wrapped servlet response.
     *
     * @param pPath - the URL path
     * @return String - the encoded URL
     */
    public String encodePortalURL(String pPath)
    {
        // Forwards unchanged to the wrapped response.
        return ((PortalServletResponse)getResponse()).encodePortalURL(pPath);
    }
}
