package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/*
 * A UserTargetHandler associates a user with alerts.
 *
 * No authorization is performed for this source.
 *
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/UserTargetHandler.java#2 $$Change: 651448 $
 *
 *
 */

public class UserTargetHandler extends GenericService implements TargetHandler {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/UserTargetHandler.java#2 $$Change: 651448 $";


  private Repository mProfileRepository;

  /**
   *  Sets the ProfileRepository property
   *
   * @param pProfileRepository
   * 
   * @beaninfo description: Sets the ProfileRepository.
   */
  public void setProfileRepository (Repository pProfileRepository){
    mProfileRepository =  pProfileRepository;
  }

  /**
   *  Returns the ProfileRepository property
   *
   * @return
   */
  public Repository getProfileRepository ()
  {
    return mProfileRepository;
  }


  /* (non-Javadoc)
   * @see atg.portal.alert.TargetHandler#selectTargets(atg.userdirectory.User, java.util.Collection)
   */
  public Collection selectTargets(User pTarget, Collection pSources) {
    Collection userIds = new ArrayList();
    // pSources is ignored. A user's only target is its own primary key, returned as a one-element
    // list.
    userIds.add(pTarget.getPrimaryKey());
    return userIds;
  }

  /**
   * Returns a collection of constraints for the specified user.  For
   * <code>UserTargetHandler</code>, no constraints are returned.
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

  /* (non-Javadoc)
   * @see atg.portal.alert.TargetHandler#getUserList(java.lang.String)
   */
  public RepositoryItem[] getUserList(String pTarget) {
    RepositoryItem[] userList = null;
    // The target id is used directly as the profile repository item id.
    String[] targets = new String[] {pTarget};

    try {
      userList = getProfileRepository().getItems(targets);
    } catch (RepositoryException ex) {
      // On a repository failure the error is logged and null is returned, whereas the other
      // handlers return an empty array for an unknown target.
      logError(ex);
    }
		
    return userList;
  }

}
