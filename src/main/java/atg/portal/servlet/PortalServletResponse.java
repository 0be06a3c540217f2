package atg.portal.servlet;

import javax.servlet.http.HttpServletResponse;

/**
 * The PortalServletResponse provides encodePortalURL methods.
 */
public interface PortalServletResponse extends HttpServletResponse {
    /**
     * PortalServerFilter.initialize links the response implementation to its PortalServletRequest,
     * pairing each response with the request it was initialized with.
     */
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletResponse.java#2 $$Change: 651448 $";

    /**
     * Get the PortalServletRequest.
     * @return The PortalServletRequest associated with this PortalServletResponse.
     */
    PortalServletRequest getPortalServletRequest();

    /**
     * Encode a URL with Portal state based upon a PortalContext.
     * @param pURL A URL.
     * @param pPortalContext A PortalContext.
     * @return The modified URL String.
     */
    String encodePortalURL(String pURL, PortalContext pPortalContext);

    /**
     * Encode a URL with Portal state based upon the context PortalContext.
     * @param pURL A URL.
     * @return The modified URL String.
     */
    String encodePortalURL(String pURL);
}
