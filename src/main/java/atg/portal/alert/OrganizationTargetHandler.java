package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.userdirectory.Organization;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.OrganizationImpl;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class implements <code>TargetHandler</code> for organizations.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/OrganizationTargetHandler.java#2 $$Change: 651448 $
 *
 */
public class OrganizationTargetHandler extends GenericService implements TargetHandler {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/OrganizationTargetHandler.java#2 $$Change: 651448 $";

  /** The user directory.  */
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
  public void setUserDirectory (UserDirectory pUserDirectory){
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
   * Extracts the alert source objects (Organizations) attached to the user
   *
   * @param pTarget
   * @param pSources
   * @return Collection of the primary keys of the user's ancestor
   * organizations.
   *
   * @see atg.portal.alert.TargetHandler#selectTargets
   */
  public Collection selectTargets (User pTarget, 
    Collection pSources) {
    // pSources is not consulted. The result holds one primary key per ancestor organization, in
    // iteration order.
    Collection allOrganizations = new ArrayList();
    Collection organizations = pTarget.getAncestorOrganizations();
    Iterator orgIter = organizations.iterator();
    while (orgIter.hasNext()) {
      Organization organization = (Organization)(orgIter.next());
      allOrganizations.add(organization.getPrimaryKey());
    }
    return allOrganizations;
  }

  /**
   * Returns a collection of constraints for the specified user.
   *
   * @param pTarget the user which needs constraints
   * @return Empty collection, indicating no constraints
   *
   * @see atg.portal.alert.TargetHandler#getConstraints
   */
  public Collection getConstraints(User pTarget) {
    // Shared immutable empty list, so callers must not add to it.
    return Collections.EMPTY_LIST;
  }


  /**
   * Returns an array of the users who are in this target.
   *
   * "Find the group by its ID in the user directory.
   * Get this group object's users Then loop through population of users, 
   * creating a RepositoryItem object for each, and return the array of 
   * resulting RepositoryItem objects."
   *
   * @param pTarget
   * @return
   *
   * @see atg.portal.alert.TargetHandler#getUserList
   */
  public RepositoryItem[] getUserList(String pTarget) {
    UserDirectory directory = getUserDirectory();
    // The capacity of 1000 only pre-sizes the list. It still grows past that.
    List userList = new ArrayList(1000);
    
    /*
     * Find the group by its ID in the user directory. Get
     * this group object's users Then loop through population of users,
     * creating a RepositoryItem object for each, and return the array
     * of resulting RepositoryItem objects.
     */
    Organization orgObject = directory.findOrganizationByPrimaryKey(pTarget);
    // An unknown organization id is logged and yields an empty array, not null.
    if (orgObject == null) {
      logError("Null Organization object returned from " + "ProfileUserDirectory.findOrganizationByPrimaryKey( " + pTarget + ")");
    }
    else {
      // Assumes the directory returns OrganizationImpl here and is itself a
      // RepositoryUserDirectoryImpl for the lookup below.
      Collection users = ((OrganizationImpl)orgObject).getMembers();
      Iterator iter = users.iterator();
      Object obj;

      while (iter.hasNext()) {
	obj = iter.next();
	// Members that are not User instances are skipped. Duplicates are kept, unlike in the role
	// handler.
	if (obj instanceof User) {	  
	  userList.add(((RepositoryUserDirectoryImpl) directory).getItem((Principal) obj));
	}
      }
    }
    // Passing a zero-length array makes toArray return a RepositoryItem[] of the right size rather
    // than Object[].
    return (RepositoryItem[]) userList.toArray(new RepositoryItem[0]);
  }
}
