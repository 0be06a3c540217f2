package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.RelativeRoleManager;
import atg.userdirectory.Role;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This FormHandler handles the roles of a community.
 */
public class CommunityRoleFormHandler extends RoleFormHandler
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityRoleFormHandler.java#2 $$Change: 651448 $";

  
  //-------------------------------------
  // Resources
  
  /** Resource bundle for this form handler */
  private static final ResourceBundle sResources =
    ResourceBundle.getBundle("atg.portal.admin.CommunityRoleFormHandlerResources");

  // error messages
  /** Message for missing role */
  private static final String LOG_MISSING_ROLE =
    sResources.getString("logMissingRole");

  /** Message for community name and id */
  private static final String LOG_COMMUNITY_NAME =
    sResources.getString("logCommunityName");

  //-------------------------------------
  private Community  mCommunity;
  /**
   * Returns the id of the community in which a role is to be modified.
   *
   * @return Community id
   */
 public String getCommunityId() 
   {
     // This is null until a community id has been resolved.
     if (mCommunity == null)   
       return null;
     return mCommunity.getId();
   }

  
  /**
   * Sets the id of a community in which a role is to be modified.
   *
   * @param pCommunityId the community's id
   */
  public void setCommunityId(String pCommunityId) 
  {
    // clear any old values
    clear();

    // clear() above runs first so values from a previous community do not survive. A lookup
    // refused by the security check returns early, leaving mCommunity unchanged by this call and
    // skipping init().
    try {
      mCommunity = getPortal().getCommunityById(pCommunityId);
    }
    catch(atg.security.SecurityException se)
      {
        return;
      }
    // This runs only after a successful lookup.
    init();
   }
  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   * Checks to see if we have permission to use this form handler in this
   * community context.
   * Subclasses should override this method to check the roles that are
   * allowed in the particular component page.
   *
   * @return whether we have the permission
   */
  protected boolean checkPermission()
  {
    // A portal administrator passes without touching mCommunity. Anyone else needs a resolved
    // community, since mCommunity is dereferenced here.
    return ((getPortal().isPortalAdministrator()) ||
             mCommunity.hasRole("leader") || 
             mCommunity.hasRole("role-manager")); 
  }

  //-------------------------------------
  /**
   * Returns the Community's RoleManager.
   */
  protected RelativeRoleManager getRoleManager() {
    return getPortal().getCommunityRoleManager();
  }

  /**
   * Describes a community
   */
  protected String getObjectDescription() {
      // The pattern receives the name as {0} and the id as {1}.
      return MessageFormat.format(LOG_COMMUNITY_NAME, new String[] {
          mCommunity.getName(null), mCommunity.getId()});
  }

  /**
   * Return the specified community role.
   */
  protected Role getObjectRole (String pRoleName) {
    return mCommunity.getRole(pRoleName);
  }

  /**
   * Verifies that a community id has been supplied.
   */
  protected boolean verifyData() {
    // The parent checks run first, and the data is rejected when no community was resolved.
    return (super.verifyData() && (mCommunity != null));
  }
}
