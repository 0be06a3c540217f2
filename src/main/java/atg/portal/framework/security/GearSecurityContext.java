package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.GearImpl;
import atg.security.SecurityContext;

/**
 * Gear specific security context.  Adds the gear repository item
 * to base PortalSecurityContext, as well as the gear rights.
 **/

public class GearSecurityContext extends SecurityContext 
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/GearSecurityContext.java#2 $$Change: 651448 $";

  /***************************************************************************
   * Constructor.
   ***************************************************************************/

  public GearSecurityContext(GearImpl pGear) 
  {
    // Chains to the owning portal's security context and applies the gear rights, with this gear
    // as the secured object. The gear must have a portal, or this throws NullPointerException.
    super(pGear.getPortal().getSecurityContext(),
          PortalAccessRights.GEAR_RIGHTS,
          null,
          pGear);
  }

}
