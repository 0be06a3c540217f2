package atg.portal.framework;

import atg.portal.framework.impl.repository.AdminEnvironmentImpl;
import atg.portal.framework.impl.repository.EnvironmentImpl;
import atg.portal.framework.impl.repository.GearEnvironmentImpl;
import atg.portal.framework.impl.repository.UserAdminEnvironmentImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Factory used to create <code>Environment</code>,
 * <code>GearEnvironment</code>, and <code>AdminEnvironment</code>
 * objects.  These objects can be used to interact with objects in
 * ATG's portal framework.
 *
 */
public class EnvironmentFactory {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/EnvironmentFactory.java#2 $$Change: 651448 $";

  //-------------------------------------

  /**
   * Returns the GearEnvironment stored in the request for the current gear,
   * creating and storing a new instance if none exists yet.
   * @param pRequest a HttpServletRequest object.
   * @param pResponse a HttpServletResponse object.
   * @return a GearEnvironment object.
   */
  public static GearEnvironment
  getGearEnvironment(HttpServletRequest pRequest,
                     HttpServletResponse pResponse)
    throws EnvironmentException
  {

    // Each gear gets its own cached environment in the request, keyed by gear id. With no gear
    // attribute the id stays null and the key becomes "atg.paf.GearEnvironment.null". All such
    // calls in one request share that key.
    Gear gear = (Gear) pRequest.getAttribute ("atg.portal.servlet.gear");
    String gearId = null;
    if (gear != null) {
      gearId = gear.getId ();
    }

    String gearEnvironmentAttr = "atg.paf.GearEnvironment." + gearId;
    GearEnvironment env = (GearEnvironment)
      pRequest.getAttribute (gearEnvironmentAttr);

    // Created only on the first call for this gear in the request. Later calls return the same
    // instance.
    if (env == null) {
      env =
        new GearEnvironmentImpl
        (pRequest, pResponse);
      pRequest.setAttribute (gearEnvironmentAttr, env);
    }

    return env;
  }

  /**
   * Returns a shared instance of <code>Environment</code> which
   * is stored in a request. If an <code>Environment</code> object
   * does not already exist for this request, a new instance will be created.
   *
   * @param pRequest a <code>HttpServletRequest</code> object.
   * @param pResponse a <code>HttpServletResponse</code> object.
   * @return an <code>Environment</code> object.
   */
  public static Environment
  getEnvironment(HttpServletRequest pRequest,
                 HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // One Environment per request, stored under "atg.paf.Environment" and reused by every later
    // call with the same request.
    Environment env =
      (Environment) pRequest.getAttribute ("atg.paf.Environment");

    if (env == null) {
      env =
        new EnvironmentImpl
        (pRequest, pResponse);
      pRequest.setAttribute ("atg.paf.Environment",
                             env);
    }

    return env;
  }

  /**
   * Returns a new instance of an <code>AdminEnvironment</code> object.
   *
   * @param pRequest a <code>HttpServletRequest</code> object.
   * @param pResponse a <code>HttpServletResponse</code> object.
   * @return an <code>AdminEnvironment</code> object.
   */
  public static AdminEnvironment
  getAdminEnvironment(HttpServletRequest pRequest,
                      HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // Not cached: each call builds a fresh instance from the given request and response.
    return new AdminEnvironmentImpl (pRequest, pResponse);
  }

  /**
   * Returns a new instance of an <code>UserAdminEnvironment</code>
   * object.
   *
   * @param pRequest a <code>HttpServletRequest</code> object.
   * @param pResponse a <code>HttpServletResponse</code> object.
   * @return an <code>UserAdminEnvironment</code> object.
   */
  public static UserAdminEnvironment
  getUserAdminEnvironment(HttpServletRequest pRequest,
                          HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // Not cached either: every call returns a new instance.
    return new UserAdminEnvironmentImpl (pRequest, pResponse);
  }

}
