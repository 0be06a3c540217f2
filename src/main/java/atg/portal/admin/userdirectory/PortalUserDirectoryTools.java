/*
 * Administers the portal's user directory through its backing repository. It lists organizations
 * and roles sorted by name, assigns and revokes community roles for users, and creates, describes,
 * renames and removes roles and role folders. Most methods cast the user directory to
 * RepositoryUserDirectoryImpl, query the "organization", "role" or "roleFolder" views, and turn
 * each item back into a directory object by primary key. Community and gear roles are built
 * through createRole, which walks a slash-separated path; community roles then get a localized
 * description through setRoleDescription. Most repository errors are logged and swallowed, so
 * callers get an empty or partial result rather than an exception.
 */
package atg.portal.admin.userdirectory;

import atg.adapter.composite.CompositeItem;
import atg.adapter.util.RepositoryUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.GearImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleFolderImpl;
import atg.userdirectory.repository.RoleImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.transaction.TransactionManager;

/**
 * Every method works on the directory returned by the inherited getUserDirectory(); the
 * repository-based ones assume it is a RepositoryUserDirectoryImpl and fail with a
 * ClassCastException otherwise.
 */
public class PortalUserDirectoryTools extends UserDirectoryTools {

  public static String CLASS_VERSION =
          "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/userdirectory/PortalUserDirectoryTools.java#2 $$Change: 651448 $";

  /**
   * Maps a role name to a MessageFormat pattern whose {0} is the community name; only
   * getCommunityRoleDescription reads it. It is loaded once when the class initializes, so a
   * missing bundle makes getBundle throw and class initialization fail.
   */
  private static final ResourceBundle sRoleNameResources =
          java.util.ResourceBundle.getBundle("atg.portal.framework.RoleNameResources");

  /**
   * Paging happens in memory: every organization is loaded and sorted, then the range
   * [pStartIndex, pEndIndex) is cut out. Only the end is clamped, e.g. 25 organizations with range
   * 20..30 gives items 20 to 24; a negative start or a start past the end still makes subList
   * throw IndexOutOfBoundsException.
   */
  public Collection getOrganizations(int pStartIndex, int pEndIndex) {
    Collection orgs = getOrganizations();
    ArrayList orgsArray = new ArrayList(orgs);

    if (pEndIndex > orgsArray.size()) {
      pEndIndex = orgsArray.size();
    }

    // The result is a subList view over the freshly built list, not a separate list.
    return orgsArray.subList(pStartIndex, pEndIndex);
  }

  /**
   * Runs an unconstrained query sorted ascending by name, then reloads each item through
   * findOrganizationByPrimaryKey so callers receive Organization objects in name order; ids that
   * resolve to null are skipped.
   */
  public java.util.Collection getOrganizations() {
    ArrayList results = new ArrayList();
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.getUserDirectory();
    Repository rep = ud.getRepository();
    try {
      RepositoryView view = rep.getView("organization");
      QueryBuilder qb = view.getQueryBuilder();
      Query q = qb.createUnconstrainedQuery();
      SortDirectives sds = new SortDirectives();
      sds.addDirective(new SortDirective("name", SortDirective.DIR_ASCENDING));
      RepositoryItem[] items = view.executeQuery(q, sds);
      Organization organization;
      // A null array means no organizations matched, and an empty list is returned.
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          organization = ud.findOrganizationByPrimaryKey(items[i].getRepositoryId());
          if (organization != null) {
            results.add(organization);
          }
        }
      }
    }
    catch (RepositoryException rex) {
      // The error is logged and the list gathered up to that point is returned, so the caller
      // cannot tell failure from an empty directory.
      this.logError(rex);
    }
    return results;
  }

  /**
   * Unlike getOrganizations(int, int), the range is handed to executeQuery so the repository does
   * the paging, and no clamping is done here.
   */
  public Collection getRoles(int pStartIndex, int pEndIndex) {
    ArrayList results = new ArrayList();
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.getUserDirectory();
    Repository rep = ud.getRepository();
    try {
      RepositoryView view = rep.getView("role");
      QueryBuilder qb = view.getQueryBuilder();
      Query q = qb.createUnconstrainedQuery();
      SortDirectives sds = new SortDirectives();
      sds.addDirective(new SortDirective("name", SortDirective.DIR_ASCENDING));
      RepositoryItem[] items = view.executeQuery(q, pStartIndex, pEndIndex, sds);
      Role role;
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          role = ud.findRoleByPrimaryKey(items[i].getRepositoryId());
          if (role != null) {
            results.add(role);
          }
        }
      }
    }
    catch (RepositoryException rex) {
      this.logError(rex);
    }
    return results;
  }

  /**
   * Same query as the paged getRoles but without a range, returning every role in name order.
   */
  public Collection getRoles() {
    ArrayList results = new ArrayList();
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.getUserDirectory();
    Repository rep = ud.getRepository();
    try {
      RepositoryView view = rep.getView("role");
      QueryBuilder qb = view.getQueryBuilder();
      Query q = qb.createUnconstrainedQuery();
      SortDirectives sds = new SortDirectives();
      sds.addDirective(new SortDirective("name", SortDirective.DIR_ASCENDING));
      RepositoryItem[] items = view.executeQuery(q, sds);
      Role role;
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          role = ud.findRoleByPrimaryKey(items[i].getRepositoryId());
          if (role != null) {
            results.add(role);
          }
        }
      }
    }
    catch (RepositoryException rex) {
      this.logError(rex);
    }
    return results;
  }

  /**
   * Returns the raw repository items, unsorted and not converted to Organization objects.
   */
  public Collection getOrganizationItems() {
    ArrayList results = new ArrayList();
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.getUserDirectory();
    Repository rep = ud.getRepository();
    try {
      RepositoryView view = rep.getView("organization");
      QueryBuilder qb = view.getQueryBuilder();
      Query q = qb.createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(q);
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          results.add(items[i]);
        }
      }
    }
    catch (RepositoryException rex) {
      this.logError(rex);
    }
    return results;
  }

  /**
   * Looks up the community in the portal named "default"; pUserType is the role name handed to
   * assignRole.
   */
  public void addUserToCommunity(String pProfileId, String pCommunityId,
                                 String pUserType) {
    User user = this.getUserDirectory().findUserByPrimaryKey(pProfileId);
    try {
      Community community =
              Utilities.getPortal("default").getCommunityById(pCommunityId);
      // A missing user or community is ignored silently rather than reported.
      if (user == null || community == null) {
        return;
      }
      community.assignRole(user, pUserType);
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
  }

  /**
   * Mirror of addUserToCommunity: same lookups and silent return, but it revokes the role instead
   * of assigning it.
   */
  public void removeUserFromCommunity(String pProfileId, String pCommunityId,
                                      String pUserType) {
    User user = this.getUserDirectory().findUserByPrimaryKey(pProfileId);
    try {
      Community community =
              Utilities.getPortal("default").getCommunityById(pCommunityId);
      if (user == null || community == null) {
        return;
      }
      community.revokeRole(user, pUserType);
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
  }

  /**
   * Finds the role item whose name is "<communityId>-<userType>", e.g. community "c100" and type
   * "leader" give "c100-leader". A null community id does nothing, and only the first matching
   * item is removed.
   */
  public void removeRoleFromCommunity(String pCommunityId, String pUserType) {
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.getUserDirectory();
    MutableRepository mutRep = (MutableRepository)ud.getRepository();
    if (pCommunityId != null) {
      try {
        String role = new StringBuffer().append(pCommunityId).append("-").
                                append(pUserType).toString();
        RepositoryView view = mutRep.getView("role");
        QueryBuilder qb = view.getQueryBuilder();
        QueryExpression pProperty = qb.createPropertyQueryExpression("name");
        QueryExpression pValue = qb.createConstantQueryExpression(role);
        Query q = qb.createComparisonQuery(pProperty, pValue, QueryBuilder.EQUALS);
        RepositoryItem[] results = view.executeQuery(q);
        if (results == null || results.length == 0) {
          this.logError("Unable to locate role");
        }
        else {
          // References to the role are cleared before the role item is deleted, so other items are
          // not left pointing at a removed role.
          RepositoryUtils.removeReferencesToItem(results[0]);
          mutRep.removeItem(results[0].getRepositoryId(),
                            results[0].getItemDescriptor().
                            getItemDescriptorName());
        }
      }
      catch (RepositoryException rex) {
        this.logError(rex);
      }
    }
  }

  /**
   * pName is a folder path; a missing folder is a no-op, while a failure in remove() propagates to
   * the caller.
   */
  public void removeRoleFolder(String pName)
          throws DirectoryModificationException {
    RoleFolder roleFolder = getUserDirectory().getRoleFolderByPath(pName);
    if (roleFolder != null) {
      roleFolder.remove();
      return;
    }
  }

  /**
   * Creates a role within a community, sets its localized description and
   * records the new role's id in the community's roles map.
   */
  public void createCommunityRole(Community pCommunity, String pRoleName)
          throws DirectoryModificationException {

    // Append community id to role path.
    String rolePath =
            ((CommunityImpl)pCommunity).getFullyQualifiedRoleName(pRoleName);
    // The guard avoids building the message string when debug logging is off.
    if(isLoggingDebug()) {
      logDebug(new StringBuffer().append("Creating community role: ").append(rolePath).toString());
    }
    // Order matters: setRoleDescription and the lookup below both find the role by path, so it
    // must exist first.
    createRole(rolePath);
    setRoleDescription(rolePath,
                       getCommunityRoleDescription(pCommunity, pRoleName));

    // If the role cannot be found after creation, the community's roles map is left unchanged.
    Role role = this.getUserDirectory().getRoleByPath(rolePath);
    if (role == null) {
      return;
    }

    // The map is the community item's "roles" property value; it is keyed by the short role name,
    // not the fully qualified path.
    Map roleIdMap =
            (Map)((CommunityImpl)pCommunity).getRepositoryItem().getPropertyValue(
                    "roles");



    roleIdMap.put(pRoleName, role.getPrimaryKey());
  }

  /**
   * Builds the role name "<gearId>-<roleName>", e.g. gear "g5" with role "viewer" gives
   * "g5-viewer". Unless the role name contains a slash, createRole places it directly under the
   * root folder. No description is set, unlike community roles.
   */
  public void createGearRole(Gear pGear, String pRoleName)
          throws DirectoryModificationException {



    // Append the gear id to the role path.
    String fullRoleName = new StringBuffer().append(pGear.getId()).append("-").append(pRoleName).toString();
    if(isLoggingDebug()) {
      logDebug(new StringBuffer().append("Creating gear role: ").append(fullRoleName).toString());
    }
    createRole(fullRoleName);

    // Grab the role that was just created and get the roleId form it.
    Role role = this.getUserDirectory().getRoleByPath(fullRoleName);
    if (role == null) {
      return;
    }
    String roleId = (String)role.getPrimaryKey();

    // Add it to the gear in a round about way.
    ((GearImpl)pGear).addRole(pRoleName, roleId);
  }

  /**
   * Creates role hierarchy if necessary
   */
  public void createRole(String pRolePath)
          throws DirectoryModificationException {
    // Folder creation starts at the root, and each created folder becomes the parent of the next
    // segment.
    RoleFolderImpl roleFolder =
            (RoleFolderImpl)this.getUserDirectory().getRootRoleFolder();

    // Delimiters are not returned, so empty segments vanish: "a//b/r" creates folders a and b and
    // the role r. An empty path, or one made only of slashes, creates nothing.
    StringTokenizer tokenizer = new StringTokenizer(pRolePath, "/", false);
    while (tokenizer.hasMoreTokens()) {
      String name = tokenizer.nextToken();
      if (!tokenizer.hasMoreTokens()) {
        // This is the end of the line!!  This is the role name.
        roleFolder.createGlobalRole(name);
        return;
      }
      else {
        // These must be role folders
        // If the roleFolder doesn't exist, create it.
        roleFolder = (RoleFolderImpl)roleFolder.createRoleFolder(name);
      }
    }
  }

  /**
     * Sets the description for a role in full repository mode
     *
     * @param pRolePath
     *            name of the role
     * @param pValue
     *            description of the role
     */
  public void setRoleDescription(String pRolePath, String pValue) {
    // Each guard returns silently: a non-repository directory, an unknown role, a role that is not
    // a RoleImpl, or a read-only repository leaves the description untouched.
    if (!(getUserDirectory() instanceof RepositoryUserDirectoryImpl)) {
      return;
    }
    Role role = getUserDirectory().getRoleByPath(pRolePath);

    if (role == null) {
      return;
    }

    if (!(role instanceof RoleImpl)) {
      return;
    }

    RepositoryItem roleItem = ((RoleImpl)role).getRepositoryItem();

    Repository repository = roleItem.getRepository();
    if (!(repository instanceof MutableRepository)) {
      return;
    }

    MutableRepository mutableRepository = (MutableRepository)repository;

    // REQUIRED joins a transaction already in progress or starts a new one; td.end() in the
    // finally block always closes the demarcation begun here.
    TransactionManager tm =
            ((RepositoryUserDirectoryImpl)(this.getUserDirectory())).
            getTransactionManager();
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      try {
        td.begin(tm, TransactionDemarcation.REQUIRED);

        // The role is fetched again for update because the item held by RoleImpl is only a
        // RepositoryItem and cannot be written.
        MutableRepositoryItem mutableRoleItem =
                mutableRepository.getItemForUpdate(roleItem.getRepositoryId(),
                                                   roleItem.getItemDescriptor().
                                                   getItemDescriptorName());

        mutableRoleItem.setPropertyValue("description", pValue);
        mutableRepository.updateItem(mutableRoleItem);
      }
      catch (atg.dtm.TransactionDemarcationException e) {
        // Failures are logged, not thrown, so createCommunityRole still goes on to record the role
        // id even when the description was not saved.
        Utilities.logError(e);
      }
      catch (RepositoryException e) {
        Utilities.logError(e);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (atg.dtm.TransactionDemarcationException e) {
        Utilities.logError(e);
      }
    }
  }

  /**
   * Get the localized description for the community role.
   */
  private String getCommunityRoleDescription(Community pCommunity,
                                             String pRoleName) {
    // The bundle lookup throws MissingResourceException for an unknown key, which the broad catch
    // turns into the fallback text.
    String namePattern = null;
    try {
      namePattern = sRoleNameResources.getString(pRoleName);
    }
    catch (Exception ex) {
      // The fallback text is "<role>: <community name>", e.g. "leader: Sales".
      return new StringBuffer().append(pRoleName).append(": ").append(pCommunity.getName(null)).toString();
    }
    if (namePattern == null) {
      return new StringBuffer().append(pRoleName).append(": ").append(pCommunity.getName(null)).toString();
    }
    String name = pCommunity.getName(null);
    // A found pattern is formatted with the community name as its only argument, {0}.
    return MessageFormat.format(namePattern, (Object[])new String[] {name});
  }



  /**
   *
   * @param pOldName String the old name of the role folder to change
   * @param pNewName String the new name to set for the role folder
   * @throws RepositoryException
   */
  public void updateRoleFolderName(String pOldName, String pNewName) throws
           RepositoryException {

    // A directory that is not repository-based makes the method a no-op.
    if (!(getUserDirectory() instanceof RepositoryUserDirectoryImpl)) {
      return;
    }
    RepositoryUserDirectoryImpl ud = (RepositoryUserDirectoryImpl)this.
                                     getUserDirectory();
    MutableRepository mutRep = (MutableRepository)ud.getRepository();

    // Null or identical names do nothing, which skips a needless transaction.
    if ((pOldName == null) || (pNewName == null)
        || (pOldName.equals(pNewName))) {
      return;
    }

    if (isLoggingDebug()) {
      logDebug(new StringBuilder().append(
              "Changing role folder name from :").append(pOldName)
               .append("to :").append(pNewName).toString());
    }

    TransactionManager tm =
            ((RepositoryUserDirectoryImpl)(this.getUserDirectory())).
            getTransactionManager();

    TransactionDemarcation td = new TransactionDemarcation();

    // success becomes true only when the body completes; td.end(!success) rolls back otherwise. A
    // RepositoryException is not caught here, so it leaves success false, triggers the rollback
    // and then propagates.
    boolean success = false;
    try {
      try {
        td.begin(tm, TransactionDemarcation.REQUIRED);
        RepositoryView view = mutRep.getView("roleFolder");
        QueryBuilder b = view.getQueryBuilder();

        // Look up the role folder carrying the old name
        QueryExpression roleFolderName =
                b.createPropertyQueryExpression("name");
        QueryExpression communityFolderName =
                b.createConstantQueryExpression(pOldName);
        Query nameQuery =
                b.createComparisonQuery(roleFolderName, communityFolderName,
                                        QueryBuilder.EQUALS);
        // The count query keeps executeQuery from running when nothing matches. The folder is
        // matched by name alone, not by path, and only the first match is renamed.
        if (view.executeCountQuery(nameQuery) > 0) {
          RepositoryItem[] items = view.executeQuery(nameQuery);

          MutableRepositoryItem roleFolderItem = null;
          // In case we are using Composite items, query of the above will not return the MutableRepoistoryItem, but RepositoryItemImpl
          // Need to check for this and get the MutableRepositoryItem for update
          if (items[0] instanceof atg.adapter.composite.CompositeItem) {
            roleFolderItem =
                    mutRep.getItemForUpdate(items[0].getRepositoryId(),
                                            items[0].getItemDescriptor().
                                            getItemDescriptorName());
          }
          else {
            // We are getting the base MutableRepositoryItem
            roleFolderItem = (MutableRepositoryItem)items[0];
          }
          // The new name is written to the same "name" property the lookup matched on.
          roleFolderItem.setPropertyValue("name", pNewName);
          mutRep.updateItem(roleFolderItem);
        }
        // success is also set when no folder matched, so that case ends the transaction normally
        // instead of rolling back.
        success = true;
      }
      catch (atg.dtm.TransactionDemarcationException e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
    }
    finally
    {
      try {
        // The argument is the rollback flag, true only when the body failed before reaching the
        // success assignment.
        td.end(!success);
      }
      catch (atg.dtm.TransactionDemarcationException e)
      {
        if (isLoggingError()) {
          logError(e);
        }
      }
    }
  }
}
