package atg.portal.alert;

import atg.portal.framework.Community;
import atg.portal.framework.Portal;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.security.Action;
import atg.security.Persona;
import atg.security.User;
import atg.userdirectory.Role;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;

/**
 * This action enqueues, for specified recipients, the current message as an alert.
 * Recipients may be users, organizations, roles, or community leaders.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SendAlertAction.java#2 $$Change: 651448 $
 *
 */
public class SendAlertAction extends ActionImpl implements AlertConstants {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SendAlertAction.java#2 $$Change: 651448 $";

  // -------------------------------------
  //  Parameters applied to individual actions
  // -------------------------------------
  private static final String RECIPIENT_TYPE_PARAM = "recipientType";
  private static final String IDS_PARAM = "recipientIDs";
  private static final String ID_PARAM = "recipientID";
  /**
   * The Class object for String[], used to type-check the recipientIDs parameter.
   */
  private static final Class STRING_ARRAY_CLASS = Array.newInstance(String.class, 0).getClass();

  private static final int MAX_COUNT = 1000;

  private AlertRouter mAlertRouter;
  private Repository mPortalRepository;

  /**
   *  Reads this Model's current configuration data from the
   *  specified configuration object.  The reason for passing a
   *  configuration object is to allow the model configuration to be
   *  fully contained in a single class, regardless of of the number of
   *  Model classes that implement it.  Different Models may choose to
   *  interpret the same semantic configuration parameter in different
   *  ways and therefore may require different configuration
   *  information when configure is called.  Each Model will have
   *  it's own interface used to pass the configuration information
   *  in.
   *
   *  @param pConfiguration An object that supplies configuration
   *  information for this Model.
   *
   *  @exception ProcessException if the supplied configuration is
   *  missing the portalRepository or alertRouter property.
   */
  public void configure(Object pConfiguration) throws ProcessException {
    // Any other configuration type throws ClassCastException. Both properties are required and
    // checked in order, so a missing repository is reported before a missing router.
    SendAlertActionConfiguration config = (SendAlertActionConfiguration)pConfiguration;	
    mPortalRepository = config.getPortalRepository();
    if (mPortalRepository == null) {
      throw new ProcessException("No value for the portalRepository" +
				 " property configured for " + getActionName() + " action");
    }
		
    mAlertRouter = config.getAlertRouter();
    if (mAlertRouter == null) {
      throw new ProcessException("No value for the alertRouter" +
				 " property configured for " + getActionName() + " action");
    }
  }


  /**
   * initialize
   *
   * Initialize the action with the given parameters.
   *
   * <p><b>Recipients</b></p>
   *
   * <p>The action can take in different recipient specifications indirectly affecting the way the action writes
   * alert records to the alert repository.</p>
   *
   * <p>The recipients are typically specified using the two following parameters:</p>
   *
   * <ul>
   * <li>The <code>recipientType</code> parameter that defines the user Ids to be used to deliver the alert as well
   *     as the target type for the alert</li>
   * <li>The optional <code>recipientIDs</code> parameter containing a list of recipients to receive the alert. This
   *     parameter must be present in the following case: <code>recipientType == alert_user || recipientType == alert_organization</code></li>
   * </ul>
   *
   * <p>There is an optional parameter named <code>recipientID</code> that takes in a single recipient.
   * When present, it is used instead of <code>recipientIDs</code>. It must be present
   * in the following case: <code>recipientType == alert_role || recipientType == alert_community_leader</code></p>
   *
   * <p>The following table describes the combination of possible parameter configurations and the end result per target type
   * that is written to the alert repository:</p>
   *
   * <table border="1" cellpadding="5" cellspacing="0">
   * <thead>
   *   <tr>
   *     <th>Target Type</th>
   *     <th>Action Parameters</th>
   *     <th>Resulting Alert</th>
   *   </tr>
   * </thead>
   *
   * <tbody valign="top">
   *   <tr>
   *     <td>alert_user</td>
   *     <td>
   *       <ul>
   *         <li><code>recipientType</code> param is <code>alert_user</code></li>
   *         <li><code>recipientIDs</code> list of user ids</li>
   *         <li><code>recipientID</code> is null</li>
   *       </ul>
   *     </td>
   *     <td><code>{ user : message }</code></td>
   *   </tr>
   *
   *   <tr>
   *     <td>alert_organization</td>
   *     <td>
   *       <ul>
   *         <li><code>recipientType</code> param is <code>alert_organization</code></li>
   *         <li><code>recipientIDs</code> list of organization ids</li>
   *         <li><code>recipientID</code> is null</li>
   *       </ul>
   *     </td>
   *     <td><code>{ organization : message }</code></td>
   *   </tr>
   *
   *   <tr>
   *     <td>alert_role</td>
   *     <td>
   *       <ul>
   *         <li><code>recipientType</code> param is <code>alert_role</code></li>
   *         <li><code>recipientIDs</code> is null</li>
   *         <li><code>recipientID</code> is a role id</li>
   *       </ul>
   *     </td>
   *     <td><code>{ role : message }</code></td>
   *   </tr>
   *
   *   <tr>
   *     <td>alert_community_leader</td>
   *     <td>
   *       <ul>
   *         <li><code>recipientType</code> param is <code>alert_community_leader</code></li>
   *         <li><code>recipientIDs</code> is null</li>
   *         <li><code>recipientID</code> is a community id</li>
   *       </ul>
   *     </td>
   *     <td><code>{ role_of_community_leader : message }</code></td>
   *   </tr>
   * </tbody>
   * </table>
   *
   * @param pArgs a hashmap containing the parameters passed to the action.
   *
   * @exception ProcessException maybe thrown when initializing the action with the given parameters.
   *
   * @see atg.portal.alert.AlertConstants
   */
  public void initialize(Map pArgs) throws ProcessException {
    // Retrieve and store the parameters required for this action.
    storeRequiredParameter(pArgs, RECIPIENT_TYPE_PARAM, String.class);

    // Retrieve and store the parameters optionally required for this action.
    storeOptionalParameter(pArgs, IDS_PARAM, STRING_ARRAY_CLASS);
    // Neither optional parameter is checked against recipientType here. executeAction chooses
    // between them at run time.
    storeOptionalParameter(pArgs, ID_PARAM, String.class);
  }


  /**
   * executeAction
   *
   * Sends the current message as an alert to the configured recipients.
   * @param pContext a class containing runtime ProcessExecutionContext that allows the Model to determine it's current context.
   * @exception ProcessException maybe thrown when executing an action.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    

    String type = (String)getParameterValue(RECIPIENT_TYPE_PARAM, pContext);
    String testId = (String)getParameterValue(ID_PARAM, pContext);

    String[] ids;

    // A community leader target is rewritten as one alert_role recipient: the community's "leader"
    // role.
    if (type.equals("alert_community_leader")) {

        // Resolve the community's leader role as the portal administrator
        try {
            // Runs as a User holding only the portal admin persona. Any exception is reported as
            // a ProcessException and nothing is sent.
            Persona adminPersona = RoleUtilities.getPortalAdminPersona();
            User user = new User();
            user.addPersona(adminPersona);
            Action action = new GetRoleIdAction(testId);
            // The resolved leader role id is sent as the single id.
            String roleId = (String)user.doAs(action);
            ids = new String[1];
            ids[0] = roleId;
            type = "alert_role";
            
        } catch (Exception e) { throw new ProcessException(e); }
    }

    else {
      // A single recipientID takes precedence over recipientIDs when both are set.
      if (testId != null) {
	    ids = new String[1];
	    ids[0] = testId;
      } else {
	// Null if neither recipient parameter was supplied. It is passed to the router unchanged.
	ids = (String[])getParameterValue(IDS_PARAM, pContext);
      }
    }
    
    // The process message must be Serializable, or this cast throws ClassCastException.
    Serializable message = (Serializable)pContext.getMessage();
    
    mAlertRouter.sendAlert(type, ids, message, pContext.getMessageType());
  }


  /**
   * Obtain the list of administrators of the specified community.
   *
   * @param pCommunityId
   */
  private String[] getCommunityAdministrators(String pCommunityId) throws ProcessException {
      
      CommunityImpl ci;
      try {
          ci = (CommunityImpl) Utilities.getPortal("default").getCommunityById(pCommunityId);
      } catch (atg.security.SecurityException e) { throw new ProcessException(e); }

      RepositoryItem items[] =           
          ci.getAdministrators(0, MAX_COUNT);

      if (items == null) {
          return new String[0];
      }
      String ids[] = new String[items.length];
      for(int i = 0; i < items.length; i++) {
          ids[i] = items[i].getRepositoryId();
      }
      return ids;
  }

  // ---------------------------------------------------------------------

    private static class GetRoleIdAction implements Action {

        private String mCommunityId;
        
        private GetRoleIdAction(String pCommunityId) {
            mCommunityId = pCommunityId;
        }

        /**
         * Assumes the community exists and defines a "leader" role. A SecurityException is
         * rethrown unchecked, so any failure leaves run().
         */
        public Object run() {
            try {
                Portal portal = Utilities.getPortal("default");
                Community community = portal.getCommunityById(mCommunityId);
                Role role = community.getRole("leader");
                // The role's primary key is cast to String because recipient ids are passed as
                // strings.
                return (String)role.getPrimaryKey();
            } catch (atg.security.SecurityException e) { throw new RuntimeException(e); }
        }
    }
}
