package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.security.SecurityContext;

/**
 * Community specific security context.  Adds the community repository item
 * to base PortalSecurityContext, as well as the community rights.
 **/

public class CommunitySecurityContext extends SecurityContext 
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/CommunitySecurityContext.java#2 $$Change: 651448 $";

  /***************************************************************************
   * Constructor.
   ***************************************************************************/

  public CommunitySecurityContext(CommunityImpl pCommunity) 
  {
    // Chains to the owning portal's security context and applies the community rights, with this
    // community as the secured object. The community must have a portal, or this throws
    // NullPointerException.
    super(pCommunity.getPortal().getSecurityContext(),
          PortalAccessRights.COMMUNITY_RIGHTS,
          null,
          pCommunity);
  }

}
