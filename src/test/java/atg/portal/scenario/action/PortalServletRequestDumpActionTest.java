package atg.portal.scenario.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * A page view of the community home logs the portal request's parts (scenario PageViewDump).
 */
public class PortalServletRequestDumpActionTest {

  @Test
  public void pageViewDumpsThePortalRequest() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    Server server = Launcher.start(port);
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true, "UTF-8"));
    try {
      HttpURLConnection connection = (HttpURLConnection)
        new URL("http://127.0.0.1:" + port + "/portal/home?x=1").openConnection();
      assertEquals(200, connection.getResponseCode());
      connection.getInputStream().close();
    }
    finally {
      System.setOut(out);
      server.stop();
    }
    String dump = log.toString("UTF-8");
    String[] parts = { "portalRequestURI: /portal/home", "portalContextPath: /portal",
                       "portalServletPath: /home", "portalQueryString: x=1", "portal.id: default",
                       "community.id: home", "page.id: page_home" };
    for (int i = 0; i < parts.length; i++)
      assertTrue(parts[i] + " not in the log", dump.contains("/atg/portal/scenario/action/PortalServletRequestDump\t" + parts[i]));
  }
}
