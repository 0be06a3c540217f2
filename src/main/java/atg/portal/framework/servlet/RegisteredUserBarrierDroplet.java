package atg.portal.framework.servlet;

//------------------------------------------------------------------------------

// RegisteredUserBarrierDroplet
/** 
 ** A servlet that services the "output" oparam if the 
 ** current user has a registered identity. A user has a registered identity 
 ** if the user's profile is not transient.
 ** If the current user does not have a registered identity we direct the 
 ** user to the Environment login URI.
 ** <p>
 ** OPARAMS:
 ** <UL>
 ** <LI>output.
 ** </UL>
 ** <p>
 ** If the current user does not have an associated Portal environment then the droplet 
 ** sends an error response and returns.
 ** <p>
**/

public class RegisteredUserBarrierDroplet
  extends IdBarrierDroplet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/RegisteredUserBarrierDroplet.java#2 $$Change: 651448 $";
    
  //-------------------------------------
  /**
   * Does the user have the registered user identity.
   * <p>
   * @return always true.
  **/

  protected boolean hasIdentity()
  {
    // if we reach this point then we know that the profile is not 
    // transient
    return true;
  }
}

// end of class
