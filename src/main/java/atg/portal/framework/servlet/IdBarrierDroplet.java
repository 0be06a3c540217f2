package atg.portal.framework.servlet;

import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Utilities;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

//------------------------------------------------------------------------------

// IdBarrierDroplet abstract class
/** 
 ** By extending this class and defining the hasIdentity method a developer
 ** can create a barrier droplet; that is, a droplet that allows one, and only one, 
 ** oparam location to be serviced based on whether or not the current user has a 
 ** special identity.
 ** <p>
 ** An example of such a barrier is the PortalAdministratorBarrierDroplet. 
 ** In this case, the subclass implements the hasIdentity method by returning 
 ** true if the current user is a Portal Administrator and false otherwise. If the 
 ** hasIdentity method returns true then the droplet services the oparam with the name 
 ** "output". If the hasIdentity method returns false then the hosting page is redirected 
 ** to the access denied URI associated with the current Environment.
 ** <p>
 ** If the user is a transient user then it is redirected to the login URI of the
 ** current Environment.
 ** <p>
 ** If the current user does not have an associated Portal environment then the droplet 
 ** sends an error response and returns.
 **/

abstract class IdBarrierDroplet 
  extends DynamoServlet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
   *
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/IdBarrierDroplet.java#2 $$Change: 651448 $";

  // subclass responsibilities
  
  /**
   * Oparam name we will service if hasIdentity is true.
  **/

  static final String OUTPUT_OPARAM = "output";

  //-------------------------------------
  /**
   * Does the user have the specified identity.
   *
   * @return true if the user has the required identity. false otherwise.
  **/

  protected abstract boolean hasIdentity();

  
//-------------------------------------
// instance members
//-------------------------------------

  /**
   * True if hasIdentity was called and returned true. It is set by the
   * service method prior to servicing any of the droplet oparams.
   *
   * By storing the result in a member variable we ensure that we only
   * service one OParam.
  **/

  private boolean mHasIdentity;

  /**
   * Set by service from the current request before hasIdentity is called, so subclasses can read
   * it inside hasIdentity. If the environment lookup fails, service returns before hasIdentity
   * runs.
   */
  protected Environment mEnvironment;

//-------------------------------------
/** 
 **   Service the output oparam if and only the current user meets the criterion
 **   defined in the subclass's hasIdentity method.
 **/

  public void service ( DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse )
  	throws ServletException, IOException
  {
    // Get the environment
    Environment environment = null;
    try {
      // If the lookup throws EnvironmentException, the response gets a 500 and no oparam is
      // serviced.
      environment = EnvironmentFactory.getEnvironment(pRequest, pResponse);
    }
    catch (EnvironmentException e) {
      // An IOException from sendError is swallowed, so the droplet still returns without throwing.
      try {
        pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
      catch (java.io.IOException eIOE) {
        // ignored
      }
      return;
    }

    // Get profile and test if it is transient
    Profile profile = Utilities.getProfile(pRequest);
    // A transient profile is sent to the login URI before hasIdentity is called, so subclasses
    // only ever judge non-transient profiles.
    if (profile.isTransient()) {
      try {
        pResponse.sendRedirect(pResponse.encodeRedirectURL(environment.getLoginURI()));                       
      }
      catch (java.io.IOException eIOE) {
        // ignored
      }
      // Returning here keeps the output oparam from being rendered into a response that has
      // already been redirected.
      return;
    }

    // Done ?
    boolean identity;
    synchronized (this) {
      mEnvironment = environment;
      identity = mHasIdentity = hasIdentity();
    }
    // There is exactly one outcome: either the output oparam is serviced or the page is redirected
    // to the access denied URI, never both.
    if (identity) {
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);          
    } 
    else {
      // Send redirect to access denied page
      try {
        pResponse.sendRedirect(pResponse.encodeRedirectURL(environment.getAccessDeniedURI()));                       
      }
      catch (java.io.IOException eIOE) {
        // ignored
      }
    }
  }
}

// end of class
