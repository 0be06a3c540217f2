package atg.portal.alert;

import atg.nucleus.Nucleus;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Every view of a community page publishes a CommunityPageviewMessage on the portal topic.
 */
public class PageViewMessageTest {

  @Test
  public void eachPageViewIsPublished() throws Exception {
    AlertTestSupport.start();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    TopicConnection connection = ((TopicConnectionFactory)
      nucleus.resolveName("/atg/dynamo/messaging/TopicConnectionFactory")).createTopicConnection();
    final List views = new ArrayList();
    try {
      TopicSession session = connection.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
      TopicSubscriber subscriber =
        session.createSubscriber((Topic) nucleus.resolveName("/atg/dynamo/messaging/PortalTopic"));
      subscriber.setMessageListener(new MessageListener() {
        public void onMessage(Message pMessage) {
          try {
            if ("atg.portal.messaging.CommunityPageviewMessage".equals(pMessage.getJMSType()))
              views.add(((ObjectMessage) pMessage).getObject());
          }
          catch (Exception e) {
            views.add(e);
          }
        }
      });
      connection.start();
      AlertTestSupport.get("/portal/home", null);
      AlertTestSupport.get("/portal/home", null);
      synchronized (views) {
        long end = System.currentTimeMillis() + 5000;
        while (views.size() < 2 && System.currentTimeMillis() < end)
          views.wait(100);
      }
      assertEquals(2, views.size());
      assertEquals("home", ((atg.portal.messaging.CommunityPageviewMessage) views.get(0)).getCommunityId());
    }
    finally {
      connection.close();
    }
  }
}
