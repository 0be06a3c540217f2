package atg.portal.process.action;

import atg.portal.framework.Community;
import atg.portal.framework.Portal;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;

import java.util.Map;

/**
 * Process action that assigns a community role to a user.
 */
public class AssignCommunityRole extends ActionImpl {

  //-------------------------------------
  /**
   * The class version string
   */
  static public String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/process/action/AssignCommunityRole.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Process parameters
  //-------------------------------------

  // Parameters

  /**
   * The user id parameter.
   * This parameter specifies the user id of a user with which the role will be assigned.
   * Type is java.lang.String.
   */
  final static String PARAM_USER_ID = "userId";

  /**
   * The community id parameter.
   * This parameter specifies the id of the community from which the role
   * will retrieved.
   */
  final static String PARAM_COMMUNITY_ID = "communityId";

  /**
   * The role name parameter.
   * This parameter specifies the name of the role which will be assigned to
   * the user.
   */
  final static String PARAM_ROLE_NAME = "roleName";

  //-------------------------------------
  // Configuration property get/set methods
  //-------------------------------------

  /**
   * This method is invoked to set the user directory instance that will be
   * used to access community data. The method is invoked by the configuration object.
   * @param pUserDirectory the user directory instance that will be
   * used to access community data.
   */
  void setUserDirectory(UserDirectory pUserDirectory) {
    mUserDirectory = pUserDirectory;
  }

  /**
   * This method is invoked to retrieve the user directory instance that will be
   * used to access community data.
   * @return the user directory instance that will be used to access community data.
   */
  UserDirectory getUserDirectory() {
    return mUserDirectory;
  }

  /** The user directory instance that will be used to access community data. */
  UserDirectory mUserDirectory;

  /**
   * This method is invoked to set the portal instance that will be
   * used to access community data. The method is invoked by the configuration object.
   * @param pPortal the portal instance that will be
   * used to access community data.
   */
  void setPortal(Portal pPortal) {
    mPortal = pPortal;
  }

  /**
   * This method is invoked to retrieve the portal instance that will be
   * used to access community data.
   * @return the portal instance that will be used to access community data.
   */
  Portal getPortal() {
    return mPortal;
  }

  /** The portal instance that will be used to access community data. */
  Portal mPortal;

  //-------------------------------------
  // Action: Configuration
  //-------------------------------------

  /**
   * Configures this action using the provided configuration object.
   * @param pConfiguration the object containing the configuration for
   * this action.
   * @exception ProcessException if there is a problem with the configuration object
   * @exception UnsupportedOperationException if the action does not
   * export configuration capabilities.
   */
  public void configure(Object pConfiguration)
      throws ProcessException, UnsupportedOperationException {
    // Any other configuration type, including null, is rejected before any field is set.
    if (!(pConfiguration instanceof AssignCommunityRoleConfiguration)) {
      throw new ProcessException();
    }
    AssignCommunityRoleConfiguration configuration = (AssignCommunityRoleConfiguration) pConfiguration;
    setUserDirectory(configuration.getUserDirectory());
    // getCommunity casts this portal to PortalImpl, so the configured portal must be one.
    setPortal(configuration.getPortal());
  }

  //-------------------------------------
  // Action: Initialization
  //-------------------------------------

  /**
   * Initializes the action based on a table of parameters.
   * @param pParameters the parameter table used for action initialization.
   * @exception ProcessException if there is a problem with the parameter table
   */
  public void initialize(Map pParameters) throws ProcessException {
    // All three parameters are required and typed as String. The String class object is loaded
    // once and cached in stringClass for the later calls.
    storeRequiredParameter(pParameters, PARAM_USER_ID, stringClass == null ? (stringClass =
        loadClass("java.lang.String")) : stringClass);
    storeRequiredParameter(pParameters, PARAM_COMMUNITY_ID,
        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
    storeRequiredParameter(pParameters, PARAM_ROLE_NAME, stringClass == null ? (stringClass =
        loadClass("java.lang.String")) : stringClass);
  }

  //-------------------------------------
  // Action: Execution
  //-------------------------------------

  /**
   * Returns the community id parameter value.
   * @param pContext the execution context.
   * @return the community id parameter value.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  String getCommunityId(ProcessExecutionContext pContext) throws ProcessException {
    return (String) getParameterValue(PARAM_COMMUNITY_ID, pContext);
  }

  /**
   * Returns the community itself.
   * @param pContext the execution context.
   * @return the community itself.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  Community getCommunity(ProcessExecutionContext pContext) throws ProcessException {
    // The cast requires the configured portal to be a PortalImpl, otherwise it throws
    // ClassCastException.
    PortalImpl portal = (PortalImpl) getPortal();
    String communityId = getCommunityId(pContext);
    // A missing id is rejected here rather than passed to the lookup. A null lookup result is
    // handled by executeAction.
    if (communityId == null) {
      throw new ProcessException();
    }
    return portal.unsecuredGetCommunityById(communityId);
  }

  /**
   * Returns the user id parameter value.
   * @param pContext the execution context.
   * @return the user id parameter value.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  String getUserId(ProcessExecutionContext pContext) throws ProcessException {
    return (String) getParameterValue(PARAM_USER_ID, pContext);
  }

  /**
   * Returns the user itself.
   * @param pContext the execution context.
   * @return the user itself.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  User getUser(ProcessExecutionContext pContext) throws ProcessException {
    UserDirectory userDirectory = getUserDirectory();
    String userId = getUserId(pContext);
    if (userId == null) {
      throw new ProcessException();
    }
    // A null result for an unknown key is rejected by executeAction.
    return userDirectory.findUserByPrimaryKey(userId);
  }

  /**
   * Returns the role name parameter value.
   * @param pContext the execution context.
   * @return the role name parameter value.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  String getRoleName(ProcessExecutionContext pContext) throws ProcessException {
    return (String) getParameterValue(PARAM_ROLE_NAME, pContext);
  }

  /**
   * Template method invoked to execute the action.
   * Subclasses should override this method to implement their own action logic.
   * @param pContext the execution context.
   * @exception ProcessException if there is a problem during the
   * execution of the action.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    // Community, user, role name and role are each checked in turn. Any missing one throws
    // ProcessException before the directory is changed; only assignRole modifies it.
    Community community = getCommunity(pContext);
    if (community == null) {
      throw new ProcessException();
    }
    User user = getUser(pContext);
    if (user == null) {
      throw new ProcessException();
    }
    String roleName = getRoleName(pContext);
    if (roleName == null) {
      throw new ProcessException();
    }
    // The role is resolved within the community, so the name must be a role defined on that
    // community.
    Role role = community.getRole(roleName);
    if (role == null) {
      throw new ProcessException();
    }
    try {
      user.assignRole(role);
    }
    catch (DirectoryModificationException dme) {
      // The directory failure is kept as the cause.
      throw new ProcessException(dme);
    }
  }

  //Class members

  // ---------------------------------------------------------------------------------------
  /**
   *  Lazily loads a class, or throws an exception if not found.
   */

  static Class loadClass(String pClassName) {
    try {
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException e) {
      // The checked exception becomes an Error so loadClass can be used inside initialize's
      // expressions. The original exception is kept as the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  //  ---------------------------------------------------------------------
  /** Class member to hold the value of the Class object for method binding */
  static Class stringClass;

}
