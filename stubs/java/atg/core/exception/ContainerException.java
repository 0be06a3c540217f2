// Stand-in for the application server's class atg.core.exception.ContainerException.
package atg.core.exception;

/**
 * A checked exception holding the exception it was raised for.
 */
public class ContainerException extends Exception implements ContainableException {

  public ContainerException() {
    super();
  }

  public ContainerException(String pMessage) {
    super(pMessage);
  }

  public ContainerException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ContainerException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /**
   * The exception this one was raised for, or null.
   */
  public Throwable getSourceException() {
    return getCause();
  }
}
