package atg.portal.portletstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.PortalTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample portlet (gear gear_portlet on the page home of the community home) through the
 * portal's pipeline, the portlet container and the sample portlet web app: its view inside the
 * gear, an action through the form it renders, and a preference stored in edit mode.
 */
public class PortletGearTest {

  static String sBase;

  @BeforeClass
  public static void start() throws Exception {
    sBase = PortalTestSupport.startPortal();
  }

  /**
   * The body of a GET (pForm null) or form POST, the session cookie kept in pSession[0]; a
   * redirect is followed with a GET.
   */
  static String request(String pPath, String pForm, String[] pSession) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + pPath).openConnection();
    connection.setInstanceFollowRedirects(false);
    if (pSession[0] != null)
      connection.setRequestProperty("Cookie", pSession[0]);
    if (pForm != null) {
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(pForm.getBytes("UTF-8"));
      out.close();
    }
    int status = connection.getResponseCode();
    String cookie = connection.getHeaderField("Set-Cookie");
    if (cookie != null)
      pSession[0] = cookie.split(";")[0];
    if (status == 302)
      return request(new URL(connection.getHeaderField("Location")).getFile(), null, pSession);
    assertEquals(pPath, 200, status);
    InputStream in = connection.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; )
      body.write(buffer, 0, n);
    in.close();
    return body.toString("UTF-8");
  }

  static String[] signIn(String pLogin) throws Exception {
    String[] session = new String[1];
    request("/portal/signin", "login=" + pLogin + "&password=" + pLogin, session);
    return session;
  }

  /** The portlet's markup: the content of the gear of the portlet on the page */
  static String portlet(String pPage) {
    Matcher m = Pattern.compile("<span class=\"gearName\">Sample portlet</span>.*?"
                                + "<div class=\"gearContent\">(.*?)</div>", Pattern.DOTALL).matcher(pPage);
    assertTrue(pPage, m.find());
    return m.group(1);
  }

  /** The link or form action of the portlet markup that follows the text */
  static String url(String pPortlet, String pBefore) {
    Matcher m = Pattern.compile(Pattern.quote(pBefore) + "=\"([^\"]*)\"").matcher(pPortlet);
    assertTrue(pPortlet, m.find());
    return m.group(1).replace("&amp;", "&");
  }

  /** Signed in as the user, stores the greeting through the portlet's edit mode */
  static String storeGreeting(String[] pSession, String pGreeting) throws Exception {
    String edit = portlet(request(url(portlet(request("/portal/home", null, pSession)), "class=\"edit\" href"),
                                  null, pSession));
    assertTrue(edit, edit.contains("name=\"greeting\" value=\"Hello\""));
    return portlet(request(url(edit, "action"), "greeting=" + pGreeting, pSession));
  }

  @Test
  public void showsThePortletViewInItsGear() throws Exception {
    String portlet = portlet(request("/portal/home", null, new String[1]));
    assertTrue(portlet, portlet.contains("<p class=\"greeting\">Hello</p>"));
    assertTrue(portlet, portlet.contains("<input type=\"text\" name=\"message\"/>"));
  }

  @Test
  public void anActionURLRunsProcessAction() throws Exception {
    String[] session = new String[1];
    String action = url(portlet(request("/portal/home", null, session)), "action");
    assertTrue(action, action.startsWith("/portal/home") && action.contains("_ac_gear_portlet"));
    String portlet = portlet(request(action, "message=Ahoy", session));
    assertTrue(portlet, portlet.contains("<p class=\"message\">Ahoy</p>"));
  }

  @Test
  public void editModeStoresAPreferenceOfTheUser() throws Exception {
    String[] session = signIn("jdoe");
    String portlet = storeGreeting(session, "Morning");
    assertTrue(portlet, portlet.contains("<p class=\"greeting\">Morning</p>"));
    portlet = portlet(request("/portal/home", null, session));
    assertTrue(portlet, portlet.contains("<p class=\"greeting\">Morning</p>"));
  }

  @Test
  public void anEditPostWithoutAGreetingKeepsIt() throws Exception {
    String[] session = signIn("member");
    storeGreeting(session, "Noon");
    String edit = portlet(request(url(portlet(request("/portal/home", null, session)), "class=\"edit\" href"),
                                  null, session));
    String portlet = portlet(request(url(edit, "action"), "other=1", session));
    assertTrue(portlet, portlet.contains("<p class=\"greeting\">Noon</p>"));
  }

  @Test
  public void aSecondUserSeesTheDefault() throws Exception {
    storeGreeting(signIn("leader"), "Evening");
    String portlet = portlet(request("/portal/home", null, signIn("guest")));
    assertTrue(portlet, portlet.contains("<p class=\"greeting\">Hello</p>"));
    assertFalse(portlet, portlet.contains("Evening"));
  }
}
