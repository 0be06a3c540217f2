// Stand-in for the application server's class atg.nucleus.GenericRMIService.
package atg.nucleus;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

/**
 * A service whose remote interfaces are called over RMI. Like a
 * UnicastRemoteObject it is exported when made; when it starts it is bound,
 * under its component path, in the RMI registry on 127.0.0.1 at port
 * <code>rmiPort</code> (default: system property <code>portal.rmiPort</code>,
 * else 1099), which is made if there is none.
 */
public class GenericRMIService extends GenericService implements Remote {

  /** The system property holding the default registry port */
  public static final String RMI_PORT_PROPERTY = "portal.rmiPort";

  static HashMap sRegistries = new HashMap();

  int mRmiPort = Integer.getInteger(RMI_PORT_PROPERTY, Registry.REGISTRY_PORT).intValue();

  /**
   * Exports this service on an anonymous port of 127.0.0.1.
   */
  public GenericRMIService() throws RemoteException {
    if (System.getProperty("java.rmi.server.hostname") == null)
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    UnicastRemoteObject.exportObject(this, 0, null, new LoopbackSocketFactory());
  }

  public void setRmiPort(int pRmiPort) {
    mRmiPort = pRmiPort;
  }

  //-------------------------------------
  /**
   * Starts the service, then binds it in the registry.
   */
  void startService() throws ServiceException {
    super.startService();
    try {
      getRegistry(mRmiPort).rebind(getAbsoluteName(), this);
      if (isLoggingInfo())
        logInfo("bound in the RMI registry at 127.0.0.1:" + mRmiPort);
    }
    catch (RemoteException e) {
      throw new ServiceException(e);
    }
  }

  /**
   * Unbinds and stops the service.
   */
  void stopService() throws ServiceException {
    try {
      getRegistry(mRmiPort).unbind(getAbsoluteName());
    }
    catch (Exception e) {
      if (isLoggingWarning())
        logWarning("unbinding", e);
    }
    super.stopService();
  }

  /**
   * The registry this process runs on the port, made on first use.
   */
  static synchronized Registry getRegistry(int pPort) throws RemoteException {
    Registry registry = (Registry) sRegistries.get(Integer.valueOf(pPort));
    if (registry == null) {
      registry = LocateRegistry.createRegistry(pPort, null, new LoopbackSocketFactory());
      sRegistries.put(Integer.valueOf(pPort), registry);
    }
    return registry;
  }

  /**
   * Listens on 127.0.0.1 only.
   */
  static class LoopbackSocketFactory implements RMIServerSocketFactory, Serializable {
    public ServerSocket createServerSocket(int pPort) throws IOException {
      return new ServerSocket(pPort, 0, InetAddress.getLoopbackAddress());
    }

    public boolean equals(Object pOther) {
      return pOther instanceof LoopbackSocketFactory;
    }

    public int hashCode() {
      return LoopbackSocketFactory.class.hashCode();
    }
  }
}
