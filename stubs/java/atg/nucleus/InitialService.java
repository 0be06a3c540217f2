// Stand-in for the application server's class atg.nucleus.InitialService.
package atg.nucleus;

/**
 * The component <code>/Initial</code>: setting its
 * <code>initialServices</code> (component paths) makes and starts them.
 */
public class InitialService extends GenericService {

  Object[] mInitialServices;

  public void setInitialServices(Object[] pInitialServices) {
    mInitialServices = pInitialServices;
  }
}
