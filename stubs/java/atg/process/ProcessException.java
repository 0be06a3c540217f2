// Stand-in for the application server's class atg.process.ProcessException.
package atg.process;

/**
 * Thrown when a scenario action cannot be configured, initialized or run.
 */
public class ProcessException extends Exception {

  public ProcessException() {
  }

  public ProcessException(String pMessage) {
    super(pMessage);
  }

  public ProcessException(Throwable pSourceException) {
    super(pSourceException);
  }
}
