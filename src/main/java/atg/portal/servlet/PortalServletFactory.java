package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default implementation of the PortalServletRequest, PortalServletResponse,
 * GearServletRequest and GearServletResponse factories.
 */
public class PortalServletFactory
    implements PortalServletRequestFactory,
               PortalServletResponseFactory,
               GearServletRequestFactory,
               GearServletResponseFactory {
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletFactory.java#2 $$Change: 651448 $";

    /**
     * Create a PortalServletRequest.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    public PortalServletRequest createPortalServletRequest(HttpServletRequest pHttpServletRequest,
                                                           HttpServletResponse pHttpServletResponse)
        throws PortalException {

        // Returns the Impl class, which PortalServerFilter casts to before calling initialize.
        return PortalServletRequestImpl.createPortalServletRequest
            (pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Create a PortalServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    public PortalServletResponse createPortalServletResponse(HttpServletRequest pHttpServletRequest,
                                                             HttpServletResponse pHttpServletResponse)
        throws PortalException {

        // Returns the Impl class, which PortalServerFilter casts to before calling initialize. One
        // instance of this class can therefore serve as both the request factory and the response
        // factory.
        return PortalServletResponseImpl.createPortalServletResponse
            (pHttpServletRequest, pHttpServletResponse);
    }
    
    /**
     * Create a GearServletRequest.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    public GearServletRequest createGearServletRequest(HttpServletRequest pHttpServletRequest,
                                                           HttpServletResponse pHttpServletResponse)
        throws PortalException {

        // Delegates to the static creator on GearServletRequestImpl.
        return GearServletRequestImpl.createGearServletRequest
            (pHttpServletRequest, pHttpServletResponse);
    }

    /**
     * Create a GearServletResponse.
     * @param pHttpServletRequest The wrapped HttpServletRequest.
     * @param pHttpServletResponse The wrapped HttpServletResponse.
     */
    public GearServletResponse createGearServletResponse(HttpServletRequest pHttpServletRequest,
                                                             HttpServletResponse pHttpServletResponse)
        throws PortalException {

        // Delegates to the static creator on GearServletResponseImpl.
        return GearServletResponseImpl.createGearServletResponse
            (pHttpServletRequest, pHttpServletResponse);
    }
    
}
