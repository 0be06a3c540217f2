package atg.portal.framework.servlet;

//------------------------------------------------------------------------------
// PortalAdministratorCheckDroplet
/**
 **
 ** A servlet that services the oparam output if the current user 
 ** is a Portal Administrator. If the current user isn't then output
 ** is not serviced.
 ** <p>
 ** OPARAMS:
 ** <UL>
 ** <LI>output.
 ** </UL>
 ** <P>
 ** If the user is missing or transient then we return without servicing
 ** an output parameter.
 ** <p>
 ** If the current user does not have an associated Portal environment then the droplet 
 ** sends an error response and returns.
 ** <p>
**/

public class PortalAdministratorCheckDroplet
  extends IdCheckDroplet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/PortalAdministratorCheckDroplet.java#2 $$Change: 651448 $";
    

  //-------------------------------------
  /**
   * Does the user have the Portal Administrator identity.
   *
   * @returns the isPortalAdminstrator property of the environment.
  **/

  protected boolean hasIdentity()
  {
    // Reads the Environment IdCheckDroplet looked up for the current request.
    return mEnvironment.isPortalAdministrator();
  }
}

// end of class
