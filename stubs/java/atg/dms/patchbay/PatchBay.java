// Stand-in for the application server's patch bay: the configuration joining message sources to sinks.
package atg.dms.patchbay;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * Joins message sources and sinks through topics of the broker behind its
 * <code>connectionFactory</code>:
 * <ul>
 * <li><code>messageSources</code>: <code>&lt;source component&gt;=&lt;topic&gt;,...</code>:
 *   the messages a source sends through its default output port go to that topic;
 * <li><code>messageSinks</code>: <code>&lt;sink component&gt;[:&lt;port&gt;]=&lt;topic&gt;,...</code>:
 *   every message of that topic is handed to the sink's <code>receiveMessage</code> with the
 *   input port name (default <code>DEFAULT</code>); a sink takes several topics under
 *   several port names.
 * </ul>
 * Topics are names of the broker's topics. On start the sinks are subscribed, then each
 * source gets its context and is started; on stop the sources are stopped and the
 * connection closed. A component that cannot be resolved is logged and left out.
 */
public class PatchBay extends GenericService {

  /** The input port name of a sink entry without one */
  public static final String DEFAULT_PORT = "DEFAULT";

  TopicConnectionFactory mConnectionFactory;
  Map mMessageSources;
  Map mMessageSinks;
  TopicConnection mConnection;
  List mStartedSources = new ArrayList();

  public void setConnectionFactory(TopicConnectionFactory pConnectionFactory) {
    mConnectionFactory = pConnectionFactory;
  }

  public void setMessageSources(Map pMessageSources) {
    mMessageSources = pMessageSources;
  }

  public void setMessageSinks(Map pMessageSinks) {
    mMessageSinks = pMessageSinks;
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    if (mConnectionFactory == null)
      throw new ServiceException("no connectionFactory");
    try {
      mConnection = mConnectionFactory.createTopicConnection();
      if (mMessageSinks != null) {
        for (Iterator it = mMessageSinks.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry entry = (Map.Entry) it.next();
          String name = (String) entry.getKey();
          String port = DEFAULT_PORT;
          if (name.indexOf(':') > 0) {
            port = name.substring(name.indexOf(':') + 1).trim();
            name = name.substring(0, name.indexOf(':')).trim();
          }
          Object sink = getNucleus().resolveName(name);
          if (!(sink instanceof MessageSink)) {
            logWarning("message sink " + name + " not found, or not a MessageSink");
            continue;
          }
          TopicSession session = mConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
          session.createSubscriber(session.createTopic((String) entry.getValue()))
            .setMessageListener(new SinkListener((MessageSink) sink, name, port));
        }
      }
      mConnection.start();
      if (mMessageSources != null) {
        for (Iterator it = mMessageSources.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry entry = (Map.Entry) it.next();
          String name = (String) entry.getKey();
          Object source = getNucleus().resolveName(name);
          if (!(source instanceof MessageSource)) {
            logWarning("message source " + name + " not found, or not a MessageSource");
            continue;
          }
          TopicSession session = mConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
          TopicPublisher publisher =
            session.createPublisher(session.createTopic((String) entry.getValue()));
          ((MessageSource) source).setMessageSourceContext(new SourceContext(session, publisher));
          ((MessageSource) source).startMessageSource();
          mStartedSources.add(source);
        }
      }
    }
    catch (JMSException e) {
      throw new ServiceException(e);
    }
  }

  public void doStopService() throws ServiceException {
    for (Iterator it = mStartedSources.iterator(); it.hasNext(); )
      ((MessageSource) it.next()).stopMessageSource();
    mStartedSources.clear();
    try {
      if (mConnection != null)
        mConnection.close();
      mConnection = null;
    }
    catch (JMSException e) {
      throw new ServiceException(e);
    }
  }

  //-------------------------------------
  /**
   * Sends a source's messages to its topic.
   */
  static class SourceContext implements MessageSourceContext {
    TopicSession mSession;
    TopicPublisher mPublisher;

    SourceContext(TopicSession pSession, TopicPublisher pPublisher) {
      mSession = pSession;
      mPublisher = pPublisher;
    }

    public ObjectMessage createObjectMessage() throws JMSException {
      return mSession.createObjectMessage();
    }

    public void sendMessage(Message pMessage) throws JMSException {
      mPublisher.publish(pMessage);
    }
  }

  /**
   * Hands a topic's messages to a sink; what the sink throws is logged.
   */
  class SinkListener implements MessageListener {
    MessageSink mSink;
    String mSinkName;
    String mPort;

    SinkListener(MessageSink pSink, String pSinkName, String pPort) {
      mSink = pSink;
      mSinkName = pSinkName;
      mPort = pPort;
    }

    public void onMessage(Message pMessage) {
      try {
        mSink.receiveMessage(mPort, pMessage);
      }
      catch (Throwable t) {
        if (isLoggingError())
          logError("message sink " + mSinkName + " failed on a message", t);
      }
    }
  }
}
