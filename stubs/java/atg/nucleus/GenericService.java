// Stand-in for the application server's class atg.nucleus.GenericService.
package atg.nucleus;

import atg.nucleus.logging.ApplicationLoggingImpl;

/**
 * Base class of components: the container gives it its name and starts it
 * once its properties are set.
 */
public class GenericService extends ApplicationLoggingImpl {

  String mName;
  String mAbsoluteName;
  Nucleus mNucleus;
  boolean mRunning;

  //-------------------------------------
  /**
   * The last element of the component's path.
   */
  public String getName() {
    return mName;
  }

  /**
   * The component's path, e.g. <code>/atg/portal/framework/PortalManager</code>.
   */
  public String getAbsoluteName() {
    return mAbsoluteName;
  }

  public Nucleus getNucleus() {
    return mNucleus;
  }

  public String getLoggingIdentifier() {
    return mAbsoluteName != null ? mAbsoluteName : super.getLoggingIdentifier();
  }

  //-------------------------------------
  /**
   * Called by the container when the component was configured under
   * <code>pAbsoluteName</code>, before it is started.
   */
  void setServiceInfo(Nucleus pNucleus, String pAbsoluteName) {
    mNucleus = pNucleus;
    mAbsoluteName = pAbsoluteName;
    mName = pAbsoluteName.substring(pAbsoluteName.lastIndexOf('/') + 1);
  }

  /**
   * Starts the service once.
   */
  void startService() throws ServiceException {
    if (!mRunning) {
      mRunning = true;
      doStartService();
    }
  }

  /**
   * Stops a running service.
   */
  void stopService() throws ServiceException {
    if (mRunning) {
      mRunning = false;
      doStopService();
    }
  }

  //-------------------------------------
  /**
   * Hook called when the service starts, after its properties are set.
   */
  public void doStartService() throws ServiceException {
  }

  /**
   * Hook called when the service stops.
   */
  public void doStopService() throws ServiceException {
  }
}
