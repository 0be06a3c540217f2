// Stand-in for the application server's class atg.core.exception.ContainerException.
package atg.core.exception;

/**
 * An exception that may hold the exception that caused it. One made from a source exception
 * alone has no message of its own.
 */
public class ContainerException extends Exception implements ContainableException {

  public ContainerException() {
    super();
  }

  public ContainerException(String pStr) {
    super(pStr);
  }

  public ContainerException(Throwable pSourceException) {
    super(null, pSourceException);
  }

  public ContainerException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

  public Throwable getSourceException() {
    return getCause();
  }
}
