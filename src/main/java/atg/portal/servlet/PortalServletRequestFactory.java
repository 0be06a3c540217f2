package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Factory interface for the creation of PortalServletRequest.
 */
public interface PortalServletRequestFactory {
    /**
     * Implementations must return a PortalServletRequestImpl, because PortalServerFilter casts the
     * created request to that class.
     */
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletRequestFactory.java#2 $$Change: 651448 $";

    /**
     * Create a PortalServletRequest.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    PortalServletRequest createPortalServletRequest(HttpServletRequest pHttpServletRequest,
                                                    HttpServletResponse pHttpServletResponse)
        throws PortalException;
}
