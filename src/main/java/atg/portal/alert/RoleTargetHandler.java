package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleImpl;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Target handler for role targets.  Returns roles attached to the 
 * target user.
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/RoleTargetHandler.java#2 $$Change: 651448 $
 *
 */
public class RoleTargetHandler extends GenericService implements TargetHandler {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/RoleTargetHandler.java#2 $$Change: 651448 $";

  private UserDirectory mUserDirectory;

  /**
   * Sets the <code>UserDirectory</code> property.
   *
   * @param pUserDirectory
   *
   * @beaninfo
   *
   * @see #getUserDirectory
   */
  public void setUserDirectory(UserDirectory pUserDirectory) {
    mUserDirectory = pUserDirectory;
  }

  /**
   * Returns the <code>UserDirectory</code> property.
   *
   * @return
   *
   * @see #setUserDirectory
   */
  public UserDirectory getUserDirectory() {
    return mUserDirectory;
  }

  /**
   * Filter the list of roles for which to send alerts based on the
   * roles of which the user is a member
   *
   * @param pTarget
   * @param pSources
   * @return
   *
   * @see atg.portal.alert.TargetHandler#selectTargets
   */
  public Collection selectTargets(User pTarget, Collection pSources) {
  	
    // Collects keys of roles assigned directly to the user, then of roles assigned to each
    // ancestor organization. pSources is not used. A role reached both ways is added twice.
    Collection target = new ArrayList();
    Collection roles = pTarget.getAssignedRoles();
    Role role;

    for (Iterator iter = roles.iterator(); iter.hasNext();) {
      role = (Role) iter.next();
      target.add(role.getPrimaryKey());
    }

    // Get the ancestor organizations of the target,
    // and then for each of them get the roles assigned to them...
    Collection ancOrgs = pTarget.getAncestorOrganizations();
    OrganizationalEntity orgs;
    for (Iterator iter = ancOrgs.iterator(); iter.hasNext();) {
      orgs = (OrganizationalEntity) iter.next();

      roles = orgs.getAssignedRoles();
      for (Iterator roleIter = roles.iterator(); roleIter.hasNext();) {
        role = (Role) roleIter.next();
        target.add(role.getPrimaryKey());
      }
    }
    return target;
  }

  /**
   * Returns a collection of constraints for the specified user.  For
   * <code>RoleTargetHandler</code>, no constraints are returned.
   *
   * @param pTarget
   * @return Empty collection, indication no constraints
   *
   * @see atg.portal.alert.TargetHandler#getConstraints
   */
  public Collection getConstraints(User pTarget) {
    // Shared immutable empty list, so callers must not add to it.
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns list of users attached to the <code>Role</code>.  No authorization
   * is performed.
   *
   *
   * @param pTarget Id of the role whose users will be returned.
   * @return an array of the users who are in this target, without duplicates.
   * An empty array is returned if the role is not found.
   *
   * @see atg.portal.alert.TargetHandler#getUserList
   */
  public RepositoryItem[] getUserList(String pTarget) {
    UserDirectory directory = getUserDirectory();
    // The capacity of 1000 only pre-sizes the list. It still grows past that.
    List userList = new ArrayList(1000);
    Role roleObject;
    roleObject = directory.findRoleByPrimaryKey(pTarget);
    // An unknown role id is logged and yields an empty array, not null.
    if (roleObject == null)
      logError("Null Role object returned from " + "ProfileUserDirectory.findRoleByPrimaryKey( " + pTarget + ")");
    else {
      // Assumes the directory returns RoleImpl here and is a RepositoryUserDirectoryImpl for the
      // item lookup.
      Collection users = ((RoleImpl)roleObject).getMembers();

      Iterator iter = users.iterator();
      Object  obj;

      while (iter.hasNext()) {
	obj  = iter.next();
	if (obj instanceof User) {
	  RepositoryItem item = ((RepositoryUserDirectoryImpl) directory).getItem((Principal) obj);
	  // Deduplication relies on RepositoryItem.equals and scans the whole list each time. For 1000
	  // members that is up to about 500,000 comparisons.
	  if (!userList.contains(item)) {
	    userList.add(item);	
	  }
	}
      }
    }
    return (RepositoryItem[]) userList.toArray(new RepositoryItem[0]);
  }
}
