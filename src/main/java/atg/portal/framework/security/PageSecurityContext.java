package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.impl.repository.PageImpl;
import atg.security.SecurityContext;

/**
 * Page specific security context.  Adds the page repository item
 * to base PortalSecurityContext, as well as the page rights.
 **/

public class PageSecurityContext extends SecurityContext 
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/PageSecurityContext.java#2 $$Change: 651448 $";

  /***************************************************************************
   * Constructor.
   ***************************************************************************/

  public PageSecurityContext(PageImpl pPage) 
  {
    // Chains to the owning portal's security context and applies the page rights, with this page
    // as the secured object. The page must have a portal, or this throws NullPointerException.
    super(pPage.getPortal().getSecurityContext(),
          PortalAccessRights.PAGE_RIGHTS,
          null,
          pPage);
  }

}
