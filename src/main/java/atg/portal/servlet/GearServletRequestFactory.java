package atg.portal.servlet;

import atg.portal.framework.PortalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GearServletRequestFactory
 * 
 *
 */
public interface GearServletRequestFactory {
  /**
   * GearRequestDispatcherImpl calls this once per gear dispatch and casts the result to
   * GearServletRequestImpl, so implementations must return that class.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletRequestFactory.java#2 $$Change: 651448 $";

  /**
   * Create a portal servlet request object.
   * @param pHttpServletRequest an http servlet request
   * @param pHttpServletResponse an http servlet response
   * @return A portal servlet request
   **/
  public GearServletRequest createGearServletRequest
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse)
    throws PortalException;

}
