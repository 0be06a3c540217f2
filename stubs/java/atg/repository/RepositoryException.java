// Stand-in for the application server's atg.repository.RepositoryException.
package atg.repository;

/**
 * Thrown when a repository cannot do what it is asked.
 */
public class RepositoryException extends Exception {

  public RepositoryException(String pMessage) {
    super(pMessage);
  }

  public RepositoryException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
