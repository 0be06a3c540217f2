// Stand-in for the application server's interface atg.service.email.EmailListener.
package atg.service.email;

/**
 * Sends the e-mails it is given.
 */
public interface EmailListener {

  public void sendEmailEvent(EmailEvent pEvent) throws EmailException;
}
