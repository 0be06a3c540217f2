package atg.portal.servlet;

import javax.servlet.http.HttpSession;

/**
 * GearServletRequest
 * 
 *
 */
public interface GearServletRequest
  extends PortalServletRequest, GearContext
{
  /**
   * A portal request that is also a gear context, so one object carries the portal state together
   * with the gear and its mode. By the methods below, request parameters are kept per gear but
   * plain session attributes are shared. Gear-specific state belongs in getGearSession, whose
   * pCreate flag decides whether a missing gear session is created.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearServletRequest.java#2 $$Change: 651448 $";

  /**
   * Uses the servlet request parameter names to obtain all parameters
   * that are used by the specific gear. Portal request dispatcher
   * creates a new request and sets each request parameter separately,
   * such that they are only available to the gear when accessed via
   * request-parameter API methods.  However, session attributes are
   * still visible to all gears, and are also used to keep track of
   * gear-specific information.  This method provides the gear with an
   * easy way to access all request parameters that are specifically
   * dedicated to this particular gear, without any other necessary
   * infrastructure or entrance points.
   * @return an array of the gear parameter names
   **/
  public String[] getGearParameterNames ();

  /**
   * Portal request dispatcher creates a new request and sets each
   * request parameter separately, such that they are only available
   * to the gear when accessed via request-parameter API methods.
   * However, session attributes are still visible to all gears, and
   * are also used to keep track of gear-specific information.  This
   * method provides the gear with an easy way to access all request
   * parameters that are specifically dedicated to this particular
   * gear, without any other necessary infrastructure or entrance
   * points.
   * @param pName the specific parameter to get
   * @return the value associated with given parameter
   **/
  public String getGearParameter (String pName);
  
  /**
   * Returns the session identifier for the gear.
   *
   * @return gear session identifier associated with request
   **/
  public String getGearSessionId ();
  
  /**
   * @param pCreate whether to create a session if one (for gear)
   * doesn't exist.
   * @return gear session associated with request
   **/
  public HttpSession getGearSession (boolean pCreate);

  /**
   * @return gear session associated with request
   **/
  public HttpSession getGearSession ();
}
