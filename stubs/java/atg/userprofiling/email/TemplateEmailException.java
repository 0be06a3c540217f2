// Stand-in for the application server's class atg.userprofiling.email.TemplateEmailException.
package atg.userprofiling.email;

/**
 * Thrown when a template e-mail cannot be rendered or sent.
 */
public class TemplateEmailException extends Exception {

  public TemplateEmailException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
