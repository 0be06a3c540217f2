// Stand-in for the application server's class atg.core.exception.ContainableException.
package atg.core.exception;

/**
 * An exception that may hold the exception that caused it.
 */
public interface ContainableException {

  /** Returns the exception that caused this one, or null. */
  public Throwable getSourceException();
}
