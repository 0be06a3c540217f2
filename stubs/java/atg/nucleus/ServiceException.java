// Stand-in for the application server's class atg.nucleus.ServiceException.
package atg.nucleus;

/**
 * Thrown when a service fails to start or stop.
 */
public class ServiceException extends Exception {

  public ServiceException(String pMessage) {
    super(pMessage);
  }

  public ServiceException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ServiceException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
