// Stand-in for the application server's interface atg.core.exception.ContainableException.
package atg.core.exception;

/**
 * An exception that may hold the exception it was raised for.
 */
public interface ContainableException {

  public Throwable getSourceException();
}
