// Stand-in for the application server's class atg.service.email.EmailException.
package atg.service.email;

/**
 * Thrown when an e-mail cannot be sent.
 */
public class EmailException extends Exception {

  public EmailException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
