// Stand-in for the application server's SMTP e-mail sender component.
package atg.service.email;

import atg.nucleus.GenericService;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * An EmailListener that sends each e-mail to the SMTP server at
 * <code>host</code> (default 127.0.0.1) and <code>port</code> (default 25),
 * waiting at most <code>timeout</code> milliseconds (default 30000) for it.
 */
public class SMTPEmailSender extends GenericService implements EmailListener {

  String mHost = "127.0.0.1";
  int mPort = 25;
  int mTimeout = 30000;

  public void setHost(String pHost) {
    mHost = pHost;
  }

  public void setPort(int pPort) {
    mPort = pPort;
  }

  //-------------------------------------
  public void sendEmailEvent(EmailEvent pEvent) throws EmailException {
    if (pEvent.getRecipient() == null)
      throw new EmailException("no recipient for \"" + pEvent.getSubject() + "\"", null);
    Properties properties = new Properties();
    properties.setProperty("mail.smtp.host", mHost);
    properties.setProperty("mail.smtp.port", String.valueOf(mPort));
    properties.setProperty("mail.smtp.connectiontimeout", String.valueOf(mTimeout));
    properties.setProperty("mail.smtp.timeout", String.valueOf(mTimeout));
    try {
      MimeMessage message = new MimeMessage(Session.getInstance(properties));
      if (pEvent.getFrom() != null)
        message.setFrom(new InternetAddress(pEvent.getFrom()));
      message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(pEvent.getRecipient()));
      message.setSubject(pEvent.getSubject(), "UTF-8");
      String contentType = pEvent.getContentType();
      if (contentType.indexOf("charset") < 0)
        contentType += "; charset=UTF-8";
      message.setContent(pEvent.getBody() == null ? "" : pEvent.getBody(), contentType);
      message.setSentDate(new Date());
      Transport.send(message);
      if (isLoggingDebug())
        logDebug("sent \"" + pEvent.getSubject() + "\" to " + pEvent.getRecipient());
    }
    catch (MessagingException e) {
      throw new EmailException("cannot send \"" + pEvent.getSubject() + "\" to " +
                               pEvent.getRecipient() + " through " + mHost + ":" + mPort, e);
    }
  }
}
