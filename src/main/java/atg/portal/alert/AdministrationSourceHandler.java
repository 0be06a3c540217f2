package atg.portal.alert;

import atg.nucleus.GenericService;

/**
 * A Administration SourceHandler looks up the alert setting for
 * administration messages.
 * 
 */

public class AdministrationSourceHandler extends GenericService implements
		SourceHandler, AlertConstants {
	//-------------------------------------
	// Class version string
	//-------------------------------------

	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AdministrationSourceHandler.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Member variables
	//-------------------------------------

	private AlertRepositoryManager mAlertRepositoryManager;

	//-------------------------------------
	// property: AlertRespositoryManager
	//-------------------------------------

	/**
	 * 
	 * Sets the AlertRepositoryManager used by this Handler
	 * 
	 * @param pAlertRepositoryManager
	 */
	public void setAlertRepositoryManager(AlertRepositoryManager pAlertRepositoryManager) {
		mAlertRepositoryManager = pAlertRepositoryManager;
	}

	//-------------------------------------

	/**
	 * 
	 * Gets the AlertRepositoryManager used by this Handler
	 * 
	 * @return AlertRepositoryManager used by this Handler
	 */
	public AlertRepositoryManager getAlertRepositoryManager() {
		return mAlertRepositoryManager;
	}

	//-------------------------------------
	/**
	 * doStartService Method.
	 */
	public void doStartService() {	
	}
  
	//-------------------------------------
	/**
	 * Gets the source id's setting for this message from the
	 * AlertRepositoryManager, or ALERT_NO if no setting is found.
	 * 
	 * @param pSourceId source id for this message
	 * @param pSourceType source type for this message
	 * @param pMessageType message type of the message
	 * @return admin alert value (ie. no. yes, yes_locked)
	 */
	public String getAlertSetting(String pSourceId, String pSourceType, String pMessageType) {
		// A missing setting falls back to ALERT_NO, so administration alerts are off unless the
		// repository stores a value. The repository manager must be set before this is called.
		String alertSetting = getAlertRepositoryManager().getAlertSetting(pSourceId, pSourceType, pMessageType);
		if (alertSetting == null) {
			return ALERT_NO;
		}
		return alertSetting;
	}
}
