// Stand-in for the application server's message broker and its topic connection factory.
package atg.dms.patchbay;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import javax.jms.Connection;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

/**
 * The embedded message broker (ActiveMQ: in this process only, no network
 * listener, no persistence) and the connection factory of its clients. It is
 * started as a component, so whoever resolves it as a connection factory
 * finds the broker running.
 * <p>
 * Connections reach the broker through the in-process transport, and a
 * message is delivered to the listeners of its topic in the thread that
 * publishes it: by the time <code>publish</code> returns, the listeners have
 * run, and they run with the publisher's current request.
 */
public class EmbeddedBroker extends GenericService implements TopicConnectionFactory {

  String mBrokerName = "portal";
  BrokerService mBroker;
  ActiveMQConnectionFactory mConnectionFactory;

  public void setBrokerName(String pBrokerName) {
    mBrokerName = pBrokerName;
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    try {
      mBroker = new BrokerService();
      mBroker.setBrokerName(mBrokerName);
      mBroker.setPersistent(false);
      mBroker.setUseJmx(false);
      mBroker.setUseShutdownHook(false);
      mBroker.setAdvisorySupport(false);
      mBroker.start();
    }
    catch (Exception e) {
      throw new ServiceException("cannot start the message broker " + mBrokerName, e);
    }
    mConnectionFactory =
      new ActiveMQConnectionFactory("vm://" + mBrokerName + "?create=false&async=false");
    // deliver in the publishing thread
    mConnectionFactory.setDispatchAsync(false);
    mConnectionFactory.setAlwaysSessionAsync(false);
    // object messages come only from this process
    mConnectionFactory.setTrustAllPackages(true);
    if (isLoggingInfo())
      logInfo("message broker " + mBrokerName + " started");
  }

  public void doStopService() throws ServiceException {
    try {
      mBroker.stop();
    }
    catch (Exception e) {
      throw new ServiceException("cannot stop the message broker " + mBrokerName, e);
    }
  }

  //-------------------------------------
  // TopicConnectionFactory
  //-------------------------------------

  public TopicConnection createTopicConnection() throws JMSException {
    return mConnectionFactory.createTopicConnection();
  }

  public TopicConnection createTopicConnection(String pUserName, String pPassword)
    throws JMSException
  {
    return mConnectionFactory.createTopicConnection(pUserName, pPassword);
  }

  public Connection createConnection() throws JMSException {
    return mConnectionFactory.createConnection();
  }

  public Connection createConnection(String pUserName, String pPassword) throws JMSException {
    return mConnectionFactory.createConnection(pUserName, pPassword);
  }

  public JMSContext createContext() {
    return mConnectionFactory.createContext();
  }

  public JMSContext createContext(int pSessionMode) {
    return mConnectionFactory.createContext(pSessionMode);
  }

  public JMSContext createContext(String pUserName, String pPassword) {
    return mConnectionFactory.createContext(pUserName, pPassword);
  }

  public JMSContext createContext(String pUserName, String pPassword, int pSessionMode) {
    return mConnectionFactory.createContext(pUserName, pPassword, pSessionMode);
  }
}
