package atg.portal.framework.servlet;

//------------------------------------------------------------------------------
// PortalAdministratorBarrierDroplet
/** 
 **
 ** A servlet that services the output parameter if the current user 
 ** is a portal administrator. If the current user is not, the output oparam
 ** is not serviced and the hosting page is redirected to the
 ** Environment access denied URI.
 ** <p>
 ** Transient users are redirected to the Environment login URI.
 ** <p>
 ** OPARAMS:
 ** <UL>
 ** <LI>output.
 ** </UL>
 **
**/

public class PortalAdministratorBarrierDroplet
  extends IdBarrierDroplet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
   *
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/PortalAdministratorBarrierDroplet.java#2 $$Change: 651448 $";
    


  //-------------------------------------
  /** Does the user have the Portal Administrator identity.
   * <p>
   * @return the isPortalAdministrator of the environment.
  **/

  protected boolean hasIdentity()
  {
    // mEnvironment was set from the current request by IdBarrierDroplet.service just before this
    // call. Transient users are redirected before they reach it.
    return mEnvironment.isPortalAdministrator();
  }
}


// end of class
