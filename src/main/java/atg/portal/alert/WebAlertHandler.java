package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/******************************************************************************
 *
 * This class extends GenericService and implements AlertHandlerInterface
 * to set the alert repository item in users.
 ***************************************************************************/

public class WebAlertHandler extends GenericService
                             implements AlertHandlerInterface {

  //----------------------------------------------
  // Class variables 
  //----------------------------------------------

  /** Class Version String */
  public static String CLASS_VERSION = 
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/WebAlertHandler.java#2 $$Change: 651448 $";

  
  //----------------------------------------------
  // Instance variables
  //----------------------------------------------

  /**
   * The repository for the profile.
   */
  private MutableRepository mProfileRepository;

  /**
   * Name of the view in the profile repository.
   */
  private String mUserView;

  /**
   * The Alert repository manager
   */
  private AlertRepositoryManager mAlertRepositoryManager;

  //----------------------------------------------
  // Getter and Setter methods
  //----------------------------------------------

  /**
   * Sets the repository for the profile.
   *
   * @param pProfileRepository The repository for the profile.
   */
  public void setProfileRepository(MutableRepository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /**
   * Gets the repository for the profile.
   *
   * @return The repository for the profile.
   */
  public MutableRepository getProfileRepository() {
    return mProfileRepository;
  }

  /**
   * Sets the name of the view in the profile repository.
   *
   * @param pView The name of the view in the profile repository.
   */
  public void setUserView(String pView) {
    mUserView = pView;
  }

  /**
   * Gets the name of the view in the profile repository.
   *
   * @return The name of the view in the profile repository.
   */
  public String getUserView() {
    return mUserView;
  }

  /**
   * Sets the AlertRepositoryManager
   *
   * @see atg.portal.alert.AlertRepositoryManager 
   */
  public void setAlertRepositoryManager(AlertRepositoryManager pAlertRepositoryManager) {
    mAlertRepositoryManager = pAlertRepositoryManager;
  }

  /** 
   * Gets the AlertRepositoryManager
   *
   * @see atg.portal.alert.AlertRepositoryManager 
   */
  public AlertRepositoryManager getAlertRepositoryManager() {
    return mAlertRepositoryManager;
  }
  /** 
   * <p>Handles the creation of web alerts.  Creates an alert item in the
   * repository and sets it in to specified users.</p>
   *
   * @param pMsg the alert message
   * @param pTarget the message target type
   * @param pUsers a list of users to set this alert in
   * @param pMsgProps the message properties
   * */
  public void alertHandlerAction(AlertTargetMessage pMsg, String pTarget, List pUsers, AlertMgr.MessageMapProps pMsgProps) {

    // The alert item is created once, before the loop, so every listed user shares the same item.
    // With an empty user list the item is still created and no profile is changed.
    RepositoryItem alert = getAlertRepositoryManager().addWebAlert(pMsg, pTarget);
    Iterator userIter = pUsers.iterator();
    RepositoryItem user;
    while (userIter.hasNext()) {
      user = (RepositoryItem) userIter.next();
      try {
        // Each user is reloaded for update by id through the configured view. The passed user item
        // is used only for its id.
        MutableRepositoryItem mutableUser = getProfileRepository().getItemForUpdate(user.getRepositoryId(), getUserView());
        // Expects "alerts" to hold a non-null Set. Only RepositoryException is caught below, so a
        // null or wrongly typed value throws out of the method and skips the remaining users.
        Set alerts = (Set)mutableUser.getPropertyValue("alerts");
        alerts.add(alert);
        // The set is written back explicitly rather than relying on the in-place add being seen.
        // Adding an alert the user already has leaves the set unchanged.
        mutableUser.setPropertyValue("alerts",alerts);
        getProfileRepository().updateItem(mutableUser);
      } catch (RepositoryException e) {
        // A failed user is logged and skipped, and the loop goes on. The shared alert item stays
        // even if every user fails.
        if (isLoggingWarning()){
          logWarning("Unable to add alert to user = "+user.getRepositoryId());
        }

      }

    }
    
  }


}
