package atg.portal.alert;

import atg.nucleus.GenericService;

/**
 * SourceHandler implementation for 'framework'.
 */
public class FrameworkSourceHandler
    extends GenericService
    implements SourceHandler, AlertConstants {
	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/FrameworkSourceHandler.java#2 $$Change: 651448 $";

	private AlertRepositoryManager mAlertRepositoryManager;

	public void setAlertRepositoryManager(AlertRepositoryManager pAlertRepositoryManager) {
		mAlertRepositoryManager = pAlertRepositoryManager;
	}

	public AlertRepositoryManager getAlertRepositoryManager() {
		return mAlertRepositoryManager;
	}

	public void doStartService() {
	}

	/**
	 * Returns the Alert setting ('yes' or 'no' for the
	 * given message type from the given framework.
	 * If the Alert setting is null, alerts default to
	 * disabled ('no').
	 */
	public String getAlertSetting(
		String pSourceId,
		String pSourceType,
		String pMessageType) {

		// The repository manager must be set. A null setting is reported as "no", so a source with
		// no stored setting has alerts disabled.
		String alertSetting = getAlertRepositoryManager().getAlertSetting(pSourceId, pSourceType, pMessageType);
		
    if(alertSetting == null) return "no";
    
		return alertSetting;
	}
}
