package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Factory interface for the creation of PortalServletResponse.
 */
public interface PortalServletResponseFactory {
    /**
     * Implementations must return a PortalServletResponseImpl, because PortalServerFilter casts
     * the created response to that class.
     */
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletResponseFactory.java#2 $$Change: 651448 $";

    /**
     * Create a PortalServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    PortalServletResponse createPortalServletResponse(HttpServletRequest pHttpServletRequest,
                                                      HttpServletResponse pHttpServletResponse)
        throws PortalException;
}
