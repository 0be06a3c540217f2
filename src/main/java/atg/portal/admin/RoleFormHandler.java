/*
 * Drives an admin form that shows and edits which relative roles one user or organization holds.
 * init asks the subclass's role manager for each role category not marked hidden and flattens them
 * into two parallel arrays, role names and their categories. getRoleSettings lazily builds a
 * matching boolean array from the entity's current assignments, the form writes into it by index,
 * and handleUpdate walks it to assign or remove each role, then invalidates the entity's cached
 * persona. Subclasses supply the role manager, the permission check, the object description and
 * the name-to-role lookup.
 */
package atg.portal.admin;

import atg.portal.framework.RelativeRoleManager;
import atg.security.Persona;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.User;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class RoleFormHandler extends I18nFormHandler {
  @SuppressWarnings("hiding")
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/RoleFormHandler.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Resources
  //-------------------------------------
  private static final String BUNDLE_NAME = "atg.portal.admin.RoleFormHandlerResources";
  /**
   * Loaded when the class initializes; because the LOG_ constants below read it eagerly, a missing
   * bundle or key throws MissingResourceException during class loading.
   */
  private static final ResourceBundle sResources = 
    ResourceBundle.getBundle(BUNDLE_NAME);


  //-------------------------------------
  // User messages
  //-------------------------------------
  public static final String MSG_ASSIGNED_ROLE          = "msgAssignedRole";
  /**
   * These are message keys, not text; they are passed together with BUNDLE_NAME to
   * addSuccessMessage and addFailureMessage.
   */
  public static final String MSG_INVALID_DATA           = "msgInvalidFormData";
  public static final String MSG_REVOKED_ROLE           = "msgRevokedRole";
  public static final String MSG_CANCELLED              = "msgCancelled";
  public static final String MSG_PERMISSION_DENIED      = "msgPermissionDenied";
  public static final String MSG_ROLE_NOT_CHANGED       = "msgRoleNotChanged";


  //-------------------------------------
  // Log messages
  //-------------------------------------
  public static final String LOG_ASSIGNED_ROLE          =
    sResources.getString("logAssignedRole");
  /**
   * Each LOG_ value is a MessageFormat pattern; handleUpdate fills its placeholders with the
   * current login, role name, entity name or object description.
   */
  public static final String LOG_ILLEGAL_ATTEMPT        =
    sResources.getString("logIllegalAttempt");
  public static final String LOG_INVALID_DATA           =
    sResources.getString("logInvalidFormData");
  public static final String LOG_MISSING_ROLE           =
    sResources.getString("logMissingRole");
  public static final String LOG_REVOKED_ROLE           =
    sResources.getString("logRevokedRole");


  //-------------------------------------
  // Members
  //-------------------------------------
  private Set mHiddenCategories = new HashSet(11);
  /**
   * The user or organization being edited, set by setUserId or setOrganizationId; whichever ran
   * last wins, and a null id clears it.
   */
  private OrganizationalEntity mEntity;
  /**
   * Parallel to mCategories: entry i of each describes the same role. Both stay null until init
   * has run.
   */
  private String[] mRoleNames;
  private String[] mCategories;
  /**
   * Once built, has one entry per role name, true meaning assigned; null means not built yet, and
   * clear resets it.
   */
  private boolean[] mSettings;


//-------------------------------------
  // Public Methods
  //-------------------------------------
  public String getEntityName() {
    // A null entity is shown as a fixed marker instead of failing.
    if (mEntity == null)
      return "[null]";
    else if (mEntity instanceof Organization)
      return ((Organization)mEntity).getName();
    else if (mEntity instanceof User) {
      StringBuffer sb = new StringBuffer();
      User user = (User)mEntity;
      if (user.getFirstName() != null)
        sb.append(user.getFirstName());
      if (user.getLastName() != null) {
        // The space is added only after a first name, so a user with only a last name gets no
        // leading space; with neither name the login is used.
        if (sb.length() > 0)
          sb.append(' ');
        sb.append(user.getLastName());
      }
      if (sb.length() > 0)
        return sb.toString();
      else
        return user.getLogin();
    } // end if mEntity is a user
    else if (mEntity instanceof Role)
      return ((Role)mEntity).getName();
    else
      return new StringBuffer().append(mEntity.getClass().getName()).append("(")
        .append(mEntity.getPrimaryKey()).append(")").toString();
  }


  public String[] getHiddenCategories() {
    // Order follows HashSet iteration, not the order given to the setter, and duplicates passed in
    // appear once.
    String[] categoryList = new String[mHiddenCategories.size()];
    Iterator categoryIter = mHiddenCategories.iterator();
    int i = 0;
    while (categoryIter.hasNext())
      categoryList[i++] = (String)categoryIter.next();
    return categoryList;
  }


  public void setHiddenCategories(String[] pCategories) {
    // Replaces rather than merges; a null array leaves no category hidden.
    mHiddenCategories.clear();
    if (pCategories == null)
      return;
    for (int i = 0; i < pCategories.length; ++i)
      mHiddenCategories.add(pCategories[i]);
  }


  //-------------------------------------
  /**  
   * Clear any data in the form handler
   */
  public void clear() {
    super.clear();
    // Dropping the cached settings makes the next getRoleSettings reread assignments from the
    // entity.
    mSettings = null;
  }


  //-------------------------------------
  /**  
   *  Returns the category of each entry in the role names array
   */
  public String[] getCategories() {
    return mCategories;
  }


  //-------------------------------------
  /**  
   * Returns the organization for this form handler, assuming an organization
   * was set, or null otherwise.
   */
  public Organization getOrganization() {
    if (mEntity instanceof Organization)
      return (Organization)mEntity;
    else
      return null;
  }


  //-------------------------------------
  /**  
   *  Returns the role names
   */
  public String[] getRoleNames() {
    return mRoleNames;
  }


  //-------------------------------------
  /**  
   * Returns the user for this form handler, assuming a user was set, or null
   * otherwise.
   */
  public User getUser() {
    if (mEntity instanceof User)
      return (User)mEntity;
    else
      return null;
  }


  //-------------------------------------
  // Abstract and Protected Methods
  //-------------------------------------
  protected abstract boolean checkPermission();


  protected abstract RelativeRoleManager getRoleManager();


  protected abstract String getObjectDescription();


  /**
   * May return null for a role name; getRoleSettings then leaves that entry false and handleUpdate
   * logs it as a missing role.
   */
  protected abstract Role getObjectRole(String pRoleName);


  /**
   * handleUpdate already rejects a null entity before calling this, so overrides can add further
   * checks.
   */
  protected boolean verifyData() {
    return (mEntity != null);
  }


  protected void init() {
    RelativeRoleManager roleManager = getRoleManager();
    // Without a role manager the name and category arrays are left as they were.
    if (roleManager == null)
      return;

    ArrayList categoryList = new ArrayList(10);
    ArrayList roleList = new ArrayList(10);
    Set categorySet = roleManager.getRoleCategorySet();
    Iterator categoryIter = categorySet.iterator();
    while (categoryIter.hasNext()) {
      String categoryName = (String)categoryIter.next();
      // Hidden categories add no entries, so their roles are neither shown nor changed by
      // handleUpdate.
      if (mHiddenCategories.contains(categoryName))
        continue;
      Set roleSet = roleManager.getRoleSetForCategory(categoryName);
      Iterator roleIter = roleSet.iterator();
      while (roleIter.hasNext()) {
        String roleName = (String)roleIter.next();
        // The category is added once per role to keep the arrays aligned: category A with roles
        // r1, r2 and B with r3 give categories [A, A, B] and names [r1, r2, r3].
        categoryList.add(categoryName);
        roleList.add(roleName);
      } // end while we have role names
    } // end while we have category names

    // Each call rebuilds both arrays from scratch, replacing earlier results.
    mCategories = (String[])categoryList
      .toArray(new String[categoryList.size()]);
    mRoleNames = (String[])roleList
      .toArray(new String[roleList.size()]);
  }


  //-------------------------------------
  /**  
   * Returns the ID of the organization, if an organization was set,
   * or null otherwise.
   */
  public String getOrganizationId() {
    if (mEntity instanceof Organization)
      return mEntity.getPrimaryKey().toString();
    else
      return null;
  }


  //-------------------------------------
  /**  
   * Looks up the organization with the given ID and makes it the entity
   * whose roles are edited.
   */
  public void setOrganizationId(String pOrgId) {
    // A null id clears the entity, so a later handleUpdate reports invalid form data.
    if (pOrgId == null)
      mEntity = null;
    else
      mEntity = getUserDirectory().findOrganizationByPrimaryKey(pOrgId);
  }


  //-------------------------------------
  /**  
   * Returns an array of True/False values corresponding to each 
   * entry in the "getRoleNames()" array.
   */
  public boolean[] getRoleSettings() {
    // Built once and then reused, so values posted through setRoleSettings are not overwritten by
    // rereading the directory.
    if (mSettings != null)
      return mSettings;
    
    // Sized from mRoleNames, so init has to run before this.
    mSettings = new boolean[mRoleNames.length];
    // With no entity every entry stays false.
    if (mEntity == null)
      return mSettings;
    for (int i = 0; i < mRoleNames.length; ++i) {
      Role role = getObjectRole(mRoleNames[i]);
      if (role != null)
        mSettings[i] = mEntity.hasAssignedRole(role);
    }
    return mSettings;
  }
  
  
  //------------------------------------- 
  /**  
   * Updates the role settings
   */
  public void setRoleSettings(int pIndex, boolean pValue) {
    // Indexes outside the array, or any call before the array is built, are ignored, so
    // getRoleSettings has to run before the form posts its values.
    if ((mSettings != null) && (pIndex >= 0) && (pIndex < mSettings.length))
      mSettings[pIndex] = pValue;
  }


  //-------------------------------------
  /**  
   * Returns the ID of the user, if a user was set, or null otherwise.
   */
  public String getUserId() {
    if ((mEntity == null) || (!(mEntity instanceof User)))
      return null;
    return mEntity.getPrimaryKey().toString();
  }


  //-------------------------------------
  /**  
   * Looks up the user with the given ID and makes it the entity whose
   * roles are edited.
   */
  public void setUserId(String pUserId) {
    if (pUserId == null)
      mEntity = null;
    else
      mEntity = getUserDirectory().findUserByPrimaryKey(pUserId);
  }


  //-------------------------------------
  /**  
   * Droplet handler method: applies role assignments or revocations for
   * the selected user or organization. Problems are logged and reported
   * as failure messages.
   */
  public void handleUpdate(DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse) {

    try {
      // Either an unset entity or a failing subclass check ends the request as invalid data,
      // before any permission check.
      if ((mEntity == null) || (!verifyData())) {
        if (isLoggingWarning()) {
          logWarning(MessageFormat.format(LOG_INVALID_DATA, 
                                          new String[] {getCurrentUserLogin()}));
        }
        addFailureMessage(BUNDLE_NAME, MSG_INVALID_DATA, null);
        failed(pRequest, pResponse);
        return;
      }
      
      String entityName = getEntityName();
      // The entity name is read before the permission check so the warning can name the target.
      if (!checkPermission()) {
        if (isLoggingWarning()) {
          logWarning(MessageFormat.format(LOG_ILLEGAL_ATTEMPT, 
                               new String[] {getCurrentUserLogin(), entityName,
                                             getObjectDescription()}));
        }
        addFailureMessage(BUNDLE_NAME, MSG_PERMISSION_DENIED, null);
        failed(pRequest, pResponse);
        return;
      }
      boolean changeFailed = false;
      // Bounded by mSettings, which must already be built; index i is read from mRoleNames on the
      // assumption that both arrays share a length.
      for (int i = 0; i < mSettings.length; ++i) {
        String roleName = mRoleNames[i];
        Role role = getObjectRole(roleName);
        // A missing role is only logged and does not set changeFailed, so the update can still
        // succeed.
        if (role == null) {
          if (isLoggingError())
            logError(MessageFormat.format(LOG_MISSING_ROLE, 
                                          new String[] {getObjectDescription(),
                                                        mRoleNames[i]}));
        }
        else if (mSettings[i]) {
          // A role that is already assigned is skipped and produces no message.
          if (!mEntity.hasAssignedRole(role)) {
            try {
              mEntity.assignRole(role);
              if (isLoggingInfo())
                 logInfo(MessageFormat.format(LOG_ASSIGNED_ROLE,
                                              new String[] {getCurrentUserLogin(),
                                                            roleName, entityName}));
              addSuccessMessage(BUNDLE_NAME, MSG_ASSIGNED_ROLE,
                                new String[] {entityName, roleName});
            }
            catch (DirectoryModificationException dirEx) {
              if (isLoggingError())
                logError(dirEx);
              addFailureMessage(BUNDLE_NAME, MSG_ROLE_NOT_CHANGED,
                                new String[] {entityName, roleName});
              // Processing continues with the remaining roles; the failure only decides the final
              // outcome.
              changeFailed = true;
            }
          } // end if assigning role
        } // end if role should be assigned
        else if (mEntity.hasAssignedRole(role)) {
          try {
            mEntity.removeRole(role);
            if (isLoggingInfo())
              logInfo(MessageFormat.format(LOG_REVOKED_ROLE,
                                           new String[] {getCurrentUserLogin(),
                                                         roleName, entityName}));
            addSuccessMessage(BUNDLE_NAME, MSG_REVOKED_ROLE,
                              new String[] {entityName, roleName});
          }
          catch (DirectoryModificationException dirEx) {
            if (isLoggingError())
              logError(dirEx);
            addFailureMessage(BUNDLE_NAME, MSG_ROLE_NOT_CHANGED,
                              new String[] {entityName, roleName});
            changeFailed = true;
          }
        }
      }

      // Invalidate the cached persona of the entity so the changed roles
      // take effect.
      Persona userPersona = getUserAuthority().getPersonaForPrincipal(mEntity);
      // Runs even when some changes failed, since other roles in the same pass may have changed.
      if (userPersona != null)
        getUserAuthority().invalidatePersona(userPersona);

      // One failed change marks the whole submission failed, although the other changes and their
      // success messages remain.
      if (changeFailed)
        failed(pRequest, pResponse);
      else
        succeeded(pRequest, pResponse);
    }  
    finally {
      // Runs on every exit, including the early returns for invalid data and denied permission.
      cleanup(pRequest, pResponse);
    }
  }

}  // end of class
