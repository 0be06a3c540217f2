package atg.portal.framework.servlet;

//------------------------------------------------------------------------------

// RegisteredUserCheckDroplet
/**
 ** A servlet that services the oparam named by output
 ** if the current user has the registered user identity.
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

public class RegisteredUserCheckDroplet
  extends IdCheckDroplet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/RegisteredUserCheckDroplet.java#2 $$Change: 651448 $";


  //-------------------------------------
  /**
   * Does the user have the registered user identity.
   *
  **/

  protected boolean hasIdentity()
  {
    // Always true, because IdCheckDroplet.service returns earlier for a missing or transient
    // profile. Reaching this call already means the user is registered.
    return true;
  }
}

// end of class
