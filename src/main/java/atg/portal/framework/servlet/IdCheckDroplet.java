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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//------------------------------------------------------------------------------
// IdCheckDroplet abstract class
/** By extending this class and defining the hasIdentity method a developer
 ** can create a check droplet; that is, a droplet that allows one, and only one, 
 ** output parameter location to be serviced based on whether or not the current 
 ** user has a special identity.
 ** <p>
 ** An example of such a check droplet is the PortalAdministratorCheckDroplet. 
 ** In this case, the subclass implements the hasIdentity method by returning 
 ** true if the current user is a Portal Administrator and false otherwise. If the 
 ** hasIdentity method returns true then the droplet services the output parameter with 
 ** the name "output". If the hasIdentity method returns false then the droplet does 
 ** not service the output parameter.
 ** <p>
 ** If the user is missing or transient then we return without servicing an
 ** output parameter.
 ** <p>
 ** If the current user does not have an associated Portal environment then the droplet 
 ** sends an error response and returns.
 **/

abstract class IdCheckDroplet
  extends DynamoServlet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/IdCheckDroplet.java#2 $$Change: 651448 $";

  // subclass responsibilities
  
  /**
   * Output name we will service if hasIdentity is true.
  **/

  static final String OUTPUT_OPARAM = "output";

  //-------------------------------------
  /** Does the user have the specified identity.
   *
   * @return true if the user has the required identity.
  **/

  protected abstract boolean hasIdentity();


  
//-------------------------------------
// instance members
//-------------------------------------

  /**
   * True if hasIdentity was called and returned true. It is set by the
   * service method prior to servicing any of the droplet outputs.
   *
   * By storing the result in a member variable we ensure that we only
   * service one output.
  **/

  private boolean mHasIdentity;

  /** Current environment
   **/

  protected Environment mEnvironment;

  /**
   * True if mEnvironment has not been initialized. The operation of initializing
   * the environment depends on the request, so we set this to false after we
   * successfully initialize the environment.
  **/
  
  private boolean mEnvironmentNeedsToBeInitialized = true;
  
//-------------------------------------
/**
 * Initialize the environment based on the specified
 * request/response pair if the appopriate flag is set.
 *
 * @param pRequest the current request
 * @param pResponse the current response
 * @returns true if we successfully initialized the
 *  environment (or it did not need to be initialized),
 *  false otherwise.
**/

  protected boolean initializeEnvironment(HttpServletRequest pRequest, 
                                  HttpServletResponse pResponse) 
  {
    // Starts true so that a call made after the environment is already initialized reports success
    // without a new lookup.
    boolean success = true;
    
    // service sets the flag for each request, so the Environment is always the current request's.
    if (mEnvironmentNeedsToBeInitialized) {
      mEnvironment = null;
      try {
        mEnvironment = EnvironmentFactory.getEnvironment(pRequest, pResponse);
        // Cleared only after getEnvironment returns normally, so a failed lookup is tried again on
        // the next call.
        mEnvironmentNeedsToBeInitialized = false;
      }
      catch (EnvironmentException e) {
        // A failure sends a 500 and returns false even if sendError itself throws an IOException,
        // which is ignored.
        success = false;
        try {
          pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        catch (java.io.IOException eIOE) {
          // ignored
        }
      }
    }
    return success;
  }
  
//-------------------------------------
/** 
 **   Output the output parameter if the current user meets the criterion
 **   defined in the subclass's hasIdentity method.
 **/

  public synchronized void service ( DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse )
  	throws ServletException, IOException
  {
    // Initialize the environment of this request. Short circuit
    // if we failed.
    mEnvironmentNeedsToBeInitialized = true;
    if (!initializeEnvironment(pRequest, pResponse) ) {
      // Nothing is serviced after the error response.
      return;
    }

    // Get profile
    Profile profile = Utilities.getProfile(pRequest);
    
    // Test if it is missing or transient
    if ((profile == null) || profile.isTransient()) {
      // Unlike IdBarrierDroplet, a missing or transient profile renders nothing and redirects
      // nowhere.
      return;
    }

    // Done ?
    mHasIdentity = hasIdentity();
    // When hasIdentity is false no oparam is serviced at all, so this droplet contributes nothing
    // to the page.
    if (mHasIdentity) {
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);          
    } 
  }
}

// end of class
