package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reusable instances of PortalServletRequest and 
 * PortalServletResponse for Runtime. These classes are Runtime
 * specific.
 *
 * <p>Each thread keeps its own PortalServletRequest and
 * PortalServletResponse in ThreadLocal variables and re-initializes
 * them for every request. Gear requests and responses are created
 * anew each time.
 */
public class ThreadLocalPortalServletFactory
  implements PortalServletRequestFactory,
             PortalServletResponseFactory,
             GearServletRequestFactory,
             GearServletResponseFactory
{

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/ThreadLocalPortalServletFactory.java#2 $$Change: 651448 $";

  /**
   * One PortalServletRequestImpl per thread, kept after the request ends and reused by the next
   * request on that thread; nothing here ever removes it.
   */
  static ThreadLocal PORTALSERVLETREQUESTTHREADLOCAL =
    new ThreadLocal();

  /**
   * Response counterpart of the slot above, with the same per-thread lifetime.
   */
  static ThreadLocal PORTALSERVLETRESPONSETHREADLOCAL =
    new ThreadLocal();


  //--------------------------------------------------------------
  // PortalServletRequestFactory implementation
  //--------------------------------------------------------------

  /**
   * @exception PortalException if the PortalServletRequest could not be 
   * created
   */
  public PortalServletRequest 
    createPortalServletRequest(HttpServletRequest pHttpServletRequest,
                               HttpServletResponse pHttpServletResponse)
      throws PortalException
  {
    
    // The cast relies on this slot holding only PortalServletRequestImpl, which is all this class
    // stores in it.
    PortalServletRequestImpl portalServletRequest = 
      (PortalServletRequestImpl)PORTALSERVLETREQUESTTHREADLOCAL.get();
    if (portalServletRequest == null) {
      // The first call on a thread builds the instance from that call's arguments; initialize
      // below still runs, so every call, the first included, rebinds it to the current pair.
      portalServletRequest = 
        (PortalServletRequestImpl)PortalServletRequestImpl.
          createPortalServletRequest(pHttpServletRequest,
                                     pHttpServletResponse);
      PORTALSERVLETREQUESTTHREADLOCAL.set(portalServletRequest);
    }

    portalServletRequest.initialize(pHttpServletRequest,pHttpServletResponse);
    // The same object goes to every caller on this thread, so a reference kept past the request,
    // or taken before a nested call, sees the pair passed to the latest call.
    return portalServletRequest;
  }


  //--------------------------------------------------------------
  // PortalServletResponseFactory implementation
  //--------------------------------------------------------------
  
  /**
   * create the PortalServletResponse
   *
   * @param pHttpServletRequest the HttpServletRequest
   * @param pHttpServletResponse the HttpServletResponse
   * @exception PortalException if the PortalServletResponse could not be 
   * created
   */
  public PortalServletResponse 
    createPortalServletResponse(HttpServletRequest      pHttpServletRequest,
                                HttpServletResponse     pHttpServletResponse)
      throws PortalException
  {
    
    PortalServletResponseImpl portalServletResponse = 
      (PortalServletResponseImpl)PORTALSERVLETRESPONSETHREADLOCAL.get();
    if (portalServletResponse == null) {
      portalServletResponse = 
        (PortalServletResponseImpl)PortalServletResponseImpl.
          createPortalServletResponse(pHttpServletRequest,
                                      pHttpServletResponse);
      PORTALSERVLETRESPONSETHREADLOCAL.set(portalServletResponse);
    }

    // As with the request, the shared instance is rebound on every call.
    portalServletResponse.initialize(pHttpServletRequest,pHttpServletResponse);
    return portalServletResponse;
  }

  //*****************************************************************
  // GearServletRequestFactory
  //*****************************************************************
  
  /**
   * Create the GearServletRequest.
   *
   * @param pHttpServletRequest the HttpServletRequest
   * @param pHttpServletResponse the HttpServletResponse
   * @exception PortalException if the GearServletRequest could not be 
   * created
   */
  public GearServletRequest 
    createGearServletRequest(HttpServletRequest pHttpServletRequest,
                               HttpServletResponse pHttpServletResponse)
      throws PortalException
  {
    // Gear objects are not pooled: each call returns a new one, so later calls never rebind an
    // earlier result.
    return 
      GearServletRequestImpl.createGearServletRequest(pHttpServletRequest, pHttpServletResponse);
  }


  //*****************************************************************
  // GearServletResponseFactory
  //*****************************************************************

  /**
   * create the GearServletResponse
   *
   * @param pHttpServletRequest the HttpServletRequest
   * @param pHttpServletResponse the HttpServletResponse
   * @exception PortalException if the GearServletResponse could not be 
   * created
   */
  public GearServletResponse 
    createGearServletResponse(HttpServletRequest      pHttpServletRequest,
                                HttpServletResponse     pHttpServletResponse)
      throws PortalException
  {
    return 
      GearServletResponseImpl.createGearServletResponse(pHttpServletRequest, pHttpServletResponse);
  }

}
