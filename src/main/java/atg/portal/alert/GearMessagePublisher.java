package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.portal.nucleus.NucleusComponents;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *
 *
 * This Nucleus component handles publishing of gear events into a JMS topic
 * for processing by the alert system.
 *
 */
public class GearMessagePublisher extends GenericService {
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/GearMessagePublisher.java#2 $$Change: 651448 $";

  private String mConnectionFactoryName;

    private String mTopicName = null;

    private TopicConnection mConnection;
    private TopicSession mSession;
    private TopicPublisher mPublisher;

    //a boolean controlling whether we are sending alerts
    private boolean mSendingMessages = false;

    // Cache the initial context
    private static InitialContext sInitialContext = null;
    /**
     * Get the InitialContext.  First check
     * the cached value, and then lookup
     * the default value.
     */
    private InitialContext getInitialContext()
        throws NamingException 
    {
        // The context is cached in a static field, so all publisher instances in the JVM share one
        // InitialContext, created on first use.
        if (sInitialContext == null) {
            sInitialContext = new InitialContext();
        }
        return sInitialContext;
    }

    /**
     * This method is used by GenericService to start the service.
     */
    public void doStartService() throws ServiceException {

      try {
	  InitialContext jndi = getInitialContext();
	  // The connection factory name is resolved as a Nucleus component, while the topic name is
	  // looked up in JNDI. Both names must be configured before startup.
	  TopicConnectionFactory conFactory = null;
	  Topic topic = null;
	  
    // Get the connection factory from Nucleus and the topic from JNDI.
    conFactory = (TopicConnectionFactory) NucleusComponents.lookup(mConnectionFactoryName);
	  topic = (Topic) jndi.lookup(mTopicName);

	  mConnection =
	      conFactory.createTopicConnection();

	  // Non-transacted session with AUTO_ACKNOWLEDGE: each publish goes out on its own, without a
	  // commit.
	  mSession = mConnection.createTopicSession(false,
		  javax.jms.Session.AUTO_ACKNOWLEDGE);

	  mPublisher = mSession.createPublisher(topic);

	  // Start sending messages.
	  start();
      } catch (NamingException ne) {
	  if (isLoggingError()) {
	      logError(ne);
	  }
	  // Naming or JMS failures abort startup with a ServiceException. Publishing stays disabled
	  // because start() was never reached.
	  throw new ServiceException(ne);
      } catch (JMSException jmse) {
	  if (mConnection != null) {
	      try {
		  mConnection.close();
	      } catch (JMSException closeEx) {
		  if (isLoggingError()) {
		      logError(closeEx);
		  }
	      }
	  }
	  if (isLoggingError()) {
	      logError(jmse);
	  }
	  throw new ServiceException(jmse);
      }
    }

    /**
     * This method is used by GenericService to stop the service.
     */
    public void doStopService() throws ServiceException {
      try {
	  close();
      } catch (JMSException jmse) {
	  if (isLoggingError()) {
	      logError(jmse);
	  }
	  throw new ServiceException(jmse);
      }
    }

    /**
    * Returns the name of the TopicConnectionFactory to
    * use when sending gear alerts.
    */
    public String getConnectionFactoryName() {
	return mConnectionFactoryName;
    }

    /**
    * Sets the name of the TopicConnectionFactory to
    * use when sending gear alerts.
    */
    public void setConnectionFactoryName(String pConnectionFactoryName) {
	mConnectionFactoryName = pConnectionFactoryName;
    }

    public String getTopicName() {
	return mTopicName;
    }
    public void setTopicName (String pTopicName) {
	mTopicName = pTopicName;
    }

    /**
     * Start sending messages.
     */
    private void start() throws JMSException {
      mSendingMessages = true;
      mConnection.start();
    }

    /**
     * Stop sending messages.
     */
    private void stop() throws JMSException {
      mSendingMessages = false;
      mConnection.stop();
    }

    /**
     * Close the connection.
     */
    private void close() throws JMSException {
      // The flag is cleared before closing, so later writeMessage calls return quietly instead of
      // using the closed session.
      mSendingMessages = false;
      mConnection.close();
    }

    public void writeMessage(GearMessage pMessageObject)
      throws JMSException {
      writeMessage((PortalMessage) pMessageObject);
    }
    
    public void writeMessage(PortalMessage pMessageObject)
      throws JMSException {
      
      // Messages written before startup completes, or after stop or close, are dropped without an
      // error.
      if (! mSendingMessages) {
        return;
      }

      synchronized (this) {
      ObjectMessage message = mSession.createObjectMessage();
      // JMSType carries the message type so consumers can filter on it. setObject serializes the
      // message, so transient fields such as gear and community names do not travel with it.
      message.setJMSType(pMessageObject.getMessageType());
      message.setObject(pMessageObject);
      mPublisher.publish(message);
      }
    }
}
