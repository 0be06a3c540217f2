// Stand-in for the application server's class atg.service.perfmonitor.PerfStackMismatchException.
package atg.service.perfmonitor;

/**
 * Thrown when an operation ends that is not the one last started on the
 * thread.
 */
public class PerfStackMismatchException extends Exception {

  public PerfStackMismatchException(String pMessage) {
    super(pMessage);
  }
}
