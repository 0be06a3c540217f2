package atg.portal.email;

import atg.service.email.EmailEvent;
import atg.service.email.EmailException;
import atg.service.email.EmailListener;
import atg.servlet.DynamoServlet;

import java.util.Vector;

/**
 * A component that sends email by passing email events to its email listeners.
 *
 */


public class EmailSender extends DynamoServlet {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
            "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/email/EmailSender.java#2 $$Change: 651448 $";
    /** Container for the email listeners */
    Vector emailListeners = new Vector();

    // ------------------------------------
    /**
     * Add an email listener. Email listeners will recieve notification
     * of an email event as an email is being sent.
     * @param pListener.
     */
    public void addEmailListener(EmailListener pListener) {
        // Duplicates are not checked, so a listener added twice gets every event twice.
        this.emailListeners.addElement(pListener);
    }

    // ------------------------------------
    /**
     * Remove an email listener.
     * @param pListener.
     */
    public void removeEmailListener(EmailListener pListener) {
        // Only the first matching entry is removed. Removing a listener that was never added does
        // nothing.
        this.emailListeners.removeElement(pListener);
    }

    // ------------------------------------
    /**
     * Retrieves the email listeners.
     * @return Array of email listeners.
     */
    public EmailListener[] getEmailListeners() {
        // Returns a new array sized to the current count, so changing the array does not change
        // the listener list.
        EmailListener[] ret = new EmailListener[this.emailListeners.size()];
        return (EmailListener[])this.emailListeners.toArray(ret);
    }

    // ------------------------------------
    /**
     * Allow email listeners to capture the email event and send the email.
     * @param pEvent EmailEvent.
     * @throws EmailException
     */
    public void broadcastEmailEvent(EmailEvent pEvent) throws EmailException {
        // Listeners run in the order they were added. The first EmailException ends the loop, so
        // later listeners never see the event. With no listeners, the email goes nowhere and no
        // error is raised.
        for (int i = 0; i < this.emailListeners.size(); i++) {
            EmailListener listener = (EmailListener)this.emailListeners.elementAt(i);
            listener.sendEmailEvent(pEvent);
        }
    }


    // ------------------------------------
    /**
     * Create an email event and send the email event to the email listeners.
     * @param pFrom Sender of email.
     * @param pTo   Recipient(s) of email.
     * @param pSubject Subject of email.
     * @param pBody Email body.
     * @throws EmailException
     */
    public void sendEmail(String pFrom,
                          String pTo,
                          String pSubject,
                          String pBody) throws EmailException {
        EmailEvent evt = new EmailEvent();
        evt.setSubject(pSubject);
        evt.setFrom(pFrom);
        evt.setBody(pBody);
        evt.setRecipient(pTo);
        this.broadcastEmailEvent(evt);
        // Logged only after every listener has returned; if one throws, nothing is logged.
        if (isLoggingDebug())
            logDebug("EmailSender - sending email from: " + pFrom +
                     " to: " + pTo +
                     " with subject: " + pSubject);
    }

}
