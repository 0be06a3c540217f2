package atg.portal.alert;

import atg.repository.Repository;

/**
 *  This class defines a configuration interface for the SendAlert action.
 *
         * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SendAlertActionConfiguration.java#2 $$Change: 651448 $
 */

public class SendAlertActionConfiguration {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SendAlertActionConfiguration.java#2 $$Change: 651448 $";

  /**
   * Package-private, so these fields can be set directly within the package as well as through the
   * setters. configure rejects either one being null.
   */
  Repository mPortalRepository;
  AlertRouter mAlertRouter;
    

  /**
   * Get the portalRepository property
   */
  public Repository getPortalRepository () {
    return mPortalRepository;
  }
	
  /**
   * Set the portalRepository property
   */
  public void setPortalRepository (Repository pPortalRepository) {
    mPortalRepository = pPortalRepository;
  }

  /**
   * Get the alertRouter property
   */
  public AlertRouter getAlertRouter () {
    return mAlertRouter;
  }
	
  /**
   * Set the alertRouter property
   */
  public void setAlertRouter (AlertRouter pAlertRouter) {
    mAlertRouter = pAlertRouter;
  }
}
