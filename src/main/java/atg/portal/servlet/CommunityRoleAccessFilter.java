package atg.portal.servlet;

import atg.portal.framework.Community;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This filter enforces {@link Community community} role-based access to regions of the servlet. It is
 * almost identical to {@link RoleAccessFilter}, except that the roles checked are
 * {@link Community#hasRole community roles}.
 *
 */
public class CommunityRoleAccessFilter
  extends RoleAccessFilter
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/CommunityRoleAccessFilter.java#2 $$Change: 651448 $";

  //-------------------------------------

  /**
   * Default constructor. The constructor doesn't
   * do much - it's just here in case somebody wants to
   * override it.
   */
  public CommunityRoleAccessFilter() {
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Return <code>true</code> if the current user has the given role
   * in the community, or is a portal administrator.
   *
   * @param pCommunity the current community
   * @param pRole the given role
   * @return <code>true</code> if the user belongs to the role
   */
  boolean hasCommunityRole(Community pCommunity, String pRole) {
    if (pCommunity == null)
      return false;

    if (pCommunity.hasRole(pRole)) {
      return true;
    }
    return pCommunity.getPortal().isPortalAdministrator();
  }

  /**
   * Check if the user has authorization to access this region.
   * @see RoleAccessFilter#hasRole(PortalServletRequest, PortalServletResponse).
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  protected boolean hasRole(
    PortalServletRequest pPortalServletRequest,
    PortalServletResponse pPortalServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the community
    Community community = 
      pPortalServletRequest.getCommunity();

    // Check the roles which this user must have
    String[] roleNames = getRoleNames();
    if (roleNames != null) {
      for (int i = 0; i < roleNames.length; i++) {

        // Does this role contain a '!'
        String roleName = roleNames[i];
        roleName = roleName.trim();
        boolean logical = false;
        if (roleName.startsWith("!")) {
          roleName = roleName.substring(1);
          logical = true;
        }
        boolean hasRole = hasCommunityRole(community, roleName);

        // A role prefixed with '!' is satisfied when the role is absent
        if (!logical && hasRole) {
          return true;
        } else if (logical && !hasRole) {
          return true;
        }
      }
    }

    return false;
  }
}
