package atg.portal.process.action;

import atg.portal.framework.Portal;
import atg.userdirectory.UserDirectory;

/**
 * This class contains the configuration parameters for the {@link AssignCommunityRole} action.
 */
public class AssignCommunityRoleConfiguration {

  /**
   * The class version string
   */
  static public String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/process/action/AssignCommunityRoleConfiguration.java#2 $$Change: 651448 $";

  /**
   * This method is invoked to set the user directory instance that will be
   * used to access community data.
   * @param pUserDirectory the user directory instance that will be
   * used to access community data.
   */
  public void setUserDirectory(UserDirectory pUserDirectory) {
    // AssignCommunityRole.configure copies this reference. Setting a new directory afterwards does
    // not change an action that is already configured.
    mUserDirectory = pUserDirectory;
  }

  /**
   * This method is invoked to retrieve the user directory instance that will be
   * used to access community data.
   * @return the user directory instance that will be used to access community data.
   */
  public UserDirectory getUserDirectory() {
    return mUserDirectory;
  }

  /** The user directory instance that will be used to access community data. */
  UserDirectory mUserDirectory;

  /**
   * The method is invoked to set the portal instance that will be
   * used to access community data.
   * @param pPortal the portal instance that will be
   * used to access community data.
   */
  public void setPortal(Portal pPortal) {
    // The action casts this portal to PortalImpl when looking up a community, so it must be one.
    mPortal = pPortal;
  }

  /**
   * This method is invoked to retrieve the portal instance that will be
   * used to access community data.
   * @return the portal instance that will be used to access community data.
   */
  public Portal getPortal() {
    return mPortal;
  }

  /** The portal instance that will be used to access community data. */
  Portal mPortal;
}
