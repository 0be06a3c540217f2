// Stand-in for the application server's interface atg.dms.patchbay.MessageSink.
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * A component that receives the messages of the destinations the patch bay
 * joins it to.
 */
public interface MessageSink {

  /**
   * Receives a message that arrived at the sink's input port of that name.
   */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException;
}
