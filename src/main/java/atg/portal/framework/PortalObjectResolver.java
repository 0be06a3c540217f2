package atg.portal.framework;

import atg.security.SecurityException;

import javax.servlet.http.HttpServletRequest;

/**
 * This interface is used by other areas of the atg.portal.framework package
 * in order to find which Portal, Community, and Page a user is requesting
 * from a single request.
 * <P>
 * Implementations define how HTTP requests map to the correct Portal,
 * Community, and Page for a request.
 *
 * @see PortalManager
 */
public interface PortalObjectResolver
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalObjectResolver.java#2 $$Change: 651448 $";
  
  /**
   * This method is used to find the Portal, Community, and Page with a given request.
   *
   * @param pRequest an HttpServletRequest we will use to find the PortalObjects
   * @return a PortalObjects that represents the portal objects that are indicated by
   * the HttpServletRequest
   * @exception PortalException if there is an error accessing the portal layer while processing the request
   * @exception SecurityException if the requester does not have READ access on the Portal or community or page identified in the request
   */
  public PortalObjects resolvePortalObjects (HttpServletRequest pRequest)
    throws PortalException, SecurityException;
}
