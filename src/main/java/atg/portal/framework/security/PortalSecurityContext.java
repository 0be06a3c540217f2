package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.security.SecurityContext;

/**
 * Portal specific security context.  Uses the portal's security
 * configuration, together with the portal rights.
 **/

public class PortalSecurityContext extends SecurityContext 
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/PortalSecurityContext.java#2 $$Change: 651448 $";

  /***************************************************************************
   * Constructor.
   ***************************************************************************/

  public PortalSecurityContext(PortalImpl pPortal) 
  {
    // Top of the security context chain. It is built from the portal's security configuration with
    // the portal rights, without a parent context or secured object.
    super(pPortal.getSecurityConfiguration(),
          PortalAccessRights.PORTAL_RIGHTS);
  }
}
