package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.security.Action;
import atg.security.Persona;
import atg.security.User;

/**
 *
 * This class gets alerts settings for gears.
 *
 * NOTES: - Presently logic is limited to retrieving alert settings
 *	    For the gear.  If this is to be made generic for other
 *          non-gear sources, code needs to be added to this class.
 *	       
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/GearSourceHandler.java#2 $$Change: 651448 $
 *
 */
public class GearSourceHandler extends GenericService implements SourceHandler, AlertConstants {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/GearSourceHandler.java#2 $$Change: 651448 $";

  /** The alert repository manager.  */
  private AlertRepositoryManager mAlertRepositoryManager;

  /**
   * Sets the manager for the alerts repository.
   *
   * @param pAlertRepositoryManager
   *
   * @see atg.portal.alert.AlertRepositoryManager
   */
  public void setAlertRepositoryManager (AlertRepositoryManager pAlertRepositoryManager){
    mAlertRepositoryManager = pAlertRepositoryManager;
  }

  /**
   * Returns the manager for the alerts repository.
   *
   * @return The manager for the alerts repository.
   *
   * @see atg.portal.alert.AlertRepositoryManager
   */
  public AlertRepositoryManager getAlertRepositoryManager (){
    return mAlertRepositoryManager;
  }

  /**
   * Initialize the <code>GearSourceHandler</code>. 
   *
   * @beaninfo
   *
   * @see atg.nucleus.GenericService#doStartService
   */
  public void doStartService() {}


  /**
   * This method returns the alert setting for the gear.  It checks whether
   * the gear has marked the alert setting as \"locked\" or invisible, in
   * which case the default gear value is returned.  If this value is unspecified,
   * the user-specified setting is retrieved and returned.  If no user-specified
   * value is found, the default value is returned.
   *
   * @param pSourceId
   * @param pSourceType
   * @param pMessageType
   * @return
   *
   * @see atg.portal.alert.SourceHandler#getAlertSetting
   */
  public String getAlertSetting(String pSourceId, 
    String pSourceType,
    String pMessageType) {
    
  // Stays null when the privileged lookup throws, so callers get null on failure as well as for a
  // missing gear, alert parameter or default value.
  String alertSetting = null;
  try {
      // The lookup runs as a new User holding only the portal admin persona, so the result does
      // not depend on the calling user's identity.
      Persona adminPersona = RoleUtilities.getPortalAdminPersona();
      User user = new User();
      user.addPersona(adminPersona);
      Action action = new GetAlertSettingAction(pSourceId, pSourceType, pMessageType);
      alertSetting = (String)user.doAs(action);
      
  } catch (Exception e) { logError(e); }
  return alertSetting;
  }

  /**
   * Non-static inner class so run() can reach logError and getAlertRepositoryManager on the
   * enclosing service.
   */
  private class GetAlertSettingAction implements Action {
      
    private String mSourceId;
    private String mSourceType;
    private String mMessageType;

    private GetAlertSettingAction() {}
    
    private GetAlertSettingAction(String pSourceId, String pSourceType, String pMessageType) {
        mSourceId = pSourceId;
        mSourceType = pSourceType;
        mMessageType = pMessageType;
    }

    /**
     * Resolution order: a missing gear, parameter or default gives null. A default of "no" or
     * "yes_locked" wins outright. Otherwise the stored setting is used, and if none is stored, the
     * default.
     */
    public Object run() {
        try {
            /*
             *  Get the Gear object from the portal and check \"locked\"
             * status.  If locked, then return defaultValue.  If not,
             * look up the stored setting and fall back to defaultValue.
             */
            Portal portal = Utilities.getPortal("default");
            // Assumes the "default" portal is a PortalImpl. Any other type throws
            // ClassCastException, which leaves run() and is logged by getAlertSetting, which then
            // returns null.
            Gear gear = ((PortalImpl)portal).getGearById(mSourceId);
            
            // If this gear doesn't exist, then return null
            if (gear == null) {
                return null;
            }
                    
            AlertParameter alertParameter = gear.getGearAlertParameter(mMessageType);
            // If there's no alert metadata, then return null.
            if (alertParameter == null) {
                return null;
            }
            String defaultValue = alertParameter.getDefaultValue();

            // If there's no default alert default setting, return null
            if (defaultValue == null) {
                return null;
            }
                    
            // If the gear is locked, return the default value	
            if (defaultValue.equals("no")) {
                return "no";
            }
            else if (defaultValue.equals("yes_locked")) {
                return "yes_locked";
            }
                        
            // Only reached for other defaults. A non-null stored value overrides the gear default.
            String gearSetting = getAlertRepositoryManager().getAlertSetting(mSourceId, mSourceType, mMessageType);
            if (gearSetting != null) {
                return gearSetting;
            }
            
            return defaultValue;
        }
        catch (atg.security.SecurityException e) { logError(e);}
        return null;
    }
  }

}
