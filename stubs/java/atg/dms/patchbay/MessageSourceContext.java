// Stand-in for the application server's interface atg.dms.patchbay.MessageSourceContext.
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * What the patch bay gives a message source: messages are created with it
 * and sent through the source's output port to the destination the patch bay
 * configuration joins that port to.
 */
public interface MessageSourceContext {

  public ObjectMessage createObjectMessage() throws JMSException;

  /**
   * Sends the message through the source's default output port.
   */
  public void sendMessage(Message pMessage) throws JMSException;
}
