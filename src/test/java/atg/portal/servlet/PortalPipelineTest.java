package atg.portal.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.portal.framework.PortalTestSupport;
import atg.portal.messaging.CommunityPageviewMessage;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A browser request for a community page, through the program's own web.xml, filters, page
 * templates, droplets, gear renderers and the sample gear web app, started once on a free port.
 * The threaded rendering and offline tests add a community of their own to the portal repository.
 */
public class PortalPipelineTest {

  static String sBase;
  static String sThreadsPage;
  static String sClosedPage;
  static String sConfigGearId;

  @BeforeClass
  public static void start() throws Exception {
    sBase = PortalTestSupport.startPortal();
    addTestCommunities();
  }

  /**
   * Community "threads": a gear whose page takes 10 s with a rendering timeout of 300 ms, a cached
   * gear, a gear whose page fails and whose definition intercepts errors, and a sample gear.
   * Community "closed": disabled.
   */
  static void addTestCommunities() throws Exception {
    MutableRepository r = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalRepository");
    RepositoryItem output = add(r, "deviceOutputs", "types", map("htmlURL", "/html/slow.jsp"));
    RepositoryItem displayModes = add(r, "displayModes", "full", output, "shared", output);
    RepositoryItem gearModes = add(r, "gearModes", "content", displayModes);
    RepositoryItem delay = add(r, "gearParameter", "description", "delay",
                               "paramValues", Arrays.asList("0"));
    RepositoryItem timeoutDefinition = add(r, "gearDefinition", "name", "Test slow gear",
      "servletContext", "/samplegear", "timeout", 300L, "gearModes", gearModes,
      "instanceParams", map("delay", delay));
    RepositoryItem cachedDefinition = add(r, "gearDefinition", "name", "Test cached gear",
      "servletContext", "/samplegear", "shouldCache", true, "cacheTimeout", 600000L,
      "cacheKeyProperties", new String[] { "gear.id" }, "gearModes", gearModes,
      "instanceParams", map("delay", delay));

    RepositoryItem failingDefinition = add(r, "gearDefinition", "name", "Test failing gear",
      "servletContext", "/samplegear", "interceptErrors", true, "gearModes", gearModes,
      "instanceParams", map("delay", delay));

    MutableRepositoryItem community = (MutableRepositoryItem) add(r, "community",
      "name", "Threads", "urlName", "threads",
      "pageTemplate", r.getItem("pt_plain", "pageTemplate"),
      "gearTitleTemplate", r.getItem("gtt_plain", "gearTitleTemplate"));
    RepositoryItem slow = add(r, "gear", "name", "Slow", "parentCommunity", community,
      "gearDefinition", timeoutDefinition, "instanceParameterValues", map("delay", "10000"));
    RepositoryItem cached = add(r, "gear", "name", "Cached", "parentCommunity", community,
      "gearDefinition", cachedDefinition);
    RepositoryItem sample = add(r, "gear", "name", "Sample", "parentCommunity", community,
      "gearDefinition", r.getItem("gd_sample", "gearDefinition"),
      "instanceParameterValues", map("text", "Rendered in the page."));
    sConfigGearId = sample.getRepositoryId();
    RepositoryItem failing = add(r, "gear", "name", "Failing", "parentCommunity", community,
      "gearDefinition", failingDefinition, "instanceParameterValues", map("delay", "no number"));
    MutableRepositoryItem left = (MutableRepositoryItem) add(r, "region",
      "regionDefinition", r.getItem("rd_left", "regionDefinition"),
      "gears", Arrays.asList(slow, cached));
    MutableRepositoryItem right = (MutableRepositoryItem) add(r, "region",
      "regionDefinition", r.getItem("rd_right", "regionDefinition"),
      "gears", Arrays.asList(failing, sample));
    RepositoryItem page = add(r, "page", "name", "Threads home", "urlName", "home",
      "parentCommunity", community, "layoutTemplate", r.getItem("lt_two_columns", "layoutTemplate"),
      "regions", map("left", left, "right", right));
    left.setPropertyValue("parentPage", page);
    right.setPropertyValue("parentPage", page);
    community.setPropertyValue("pageFolder", add(r, "pageFolder", "name", "Threads PF",
      "childItems", Arrays.asList(page)));
    community.setPropertyValue("defaultPage", page);
    community.setPropertyValue("gears", new HashSet(Arrays.asList(slow, cached, failing, sample)));
    sThreadsPage = "/portal/threads?paf_communityId=" + community.getRepositoryId()
      + "&paf_pageId=" + page.getRepositoryId();

    RepositoryItem closed = add(r, "community", "name", "Closed", "urlName", "closed",
      "enabled", false, "inactiveTemplate", r.getItem("tpl_offline", "template"),
      "pageTemplate", r.getItem("pt_plain", "pageTemplate"));
    sClosedPage = "/portal/closed?paf_communityId=" + closed.getRepositoryId();
  }

  static RepositoryItem add(MutableRepository pRepository, String pDescriptor, Object... pValues)
    throws Exception
  {
    MutableRepositoryItem item = pRepository.createItem(pDescriptor);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  static Map map(Object... pEntries) {
    Map map = new HashMap();
    for (int i = 0; i < pEntries.length; i += 2)
      map.put(pEntries[i], pEntries[i + 1]);
    return map;
  }

  //-------------------------------------
  // HTTP
  //-------------------------------------

  /** The status, headers and body of a request; the session cookie is kept in pSession[0]. */
  static class Answer {
    int mStatus;
    HttpURLConnection mConnection;
    String mBody;
  }

  static Answer request(String pPath, String pForm, String[] pSession) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + pPath).openConnection();
    connection.setInstanceFollowRedirects(false);
    if (pSession != null && pSession[0] != null)
      connection.setRequestProperty("Cookie", pSession[0]);
    if (pForm != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(pForm.getBytes("UTF-8"));
      out.close();
    }
    Answer answer = new Answer();
    answer.mConnection = connection;
    answer.mStatus = connection.getResponseCode();
    String cookie = connection.getHeaderField("Set-Cookie");
    if (pSession != null && cookie != null)
      pSession[0] = cookie.substring(0, cookie.indexOf(';') < 0 ? cookie.length() : cookie.indexOf(';'));
    InputStream in = answer.mStatus < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; in != null && (n = in.read(buffer)) > 0; )
      body.write(buffer, 0, n);
    answer.mBody = body.toString("UTF-8");
    return answer;
  }

  static String get(String pPath, String[] pSession) throws Exception {
    Answer answer = request(pPath, null, pSession);
    assertEquals(pPath + ": " + answer.mBody, 200, answer.mStatus);
    return answer.mBody;
  }

  static String[] signIn(String pLogin) throws Exception {
    String[] session = new String[1];
    Answer answer = request("/portal/signin", "login=" + pLogin + "&password=" + pLogin, session);
    assertEquals(302, answer.mStatus);
    return session;
  }

  static String encode(String pText) throws Exception {
    return URLEncoder.encode(pText, "UTF-8");
  }

  //-------------------------------------
  // Jobs
  //-------------------------------------

  /** The page template with the community's tabs, the layout, each gear's title bar and content */
  @Test
  public void communityPage() throws Exception {
    String page = get("/portal/home", null);
    assertTrue(page, page.contains("<title>Home - Home</title>"));
    assertTrue(page, page.contains("<li class=\"tab current\"><a href=\"/portal/home/home\">Home</a>"));
    assertTrue(page, page.contains("<table class=\"layout\">"));
    assertTrue(page, page.contains("<span class=\"gearName\">Welcome</span>"));
    assertTrue(page, page.contains("paf_dm=full&amp;paf_gear_id=gear_welcome"));
    assertTrue(page, page.contains("<div class=\"sampleGear\">"));
    assertTrue(page, page.contains("<dt>text</dt>"));
  }

  /** The second page of the community, for a registered user */
  @Test
  public void secondPage() throws Exception {
    String page = get("/portal/home/news", signIn("jdoe"));
    assertTrue(page, page.contains("<li class=\"tab current\"><a href=\"/portal/home/news\">News</a>"));
    assertTrue(page, page.contains("<span class=\"gearName\">News</span>"));
    assertFalse(page, page.contains("<span class=\"gearName\">Welcome</span>"));
  }

  /** The full display mode shows the one gear named by paf_gear_id */
  @Test
  public void oneGearInFullMode() throws Exception {
    String page = get("/portal/home/home?paf_dm=full&paf_gear_id=gear_welcome", null);
    assertTrue(page, page.contains("<span class=\"gearName\">Welcome</span>"));
    assertTrue(page, page.contains("<div class=\"sampleGear\">"));
    assertFalse(page, page.contains("<span class=\"gearName\">Sample portlet</span>"));
    assertTrue(page, page.contains("back to Home"));
  }

  /** A WAP User-Agent gets the page as a WML deck: the page's name, each gear's title and text */
  @Test
  public void wirelessDevice() throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + "/portal/home").openConnection();
    connection.setRequestProperty("User-Agent", "Nokia6600/1.0 UP.Browser/6.2");
    assertEquals(200, connection.getResponseCode());
    assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/vnd.wap.wml"));
    String deck = new String(connection.getInputStream().readAllBytes(), "UTF-8");
    assertTrue(deck, deck.contains("<card id=\"page\" title=\"Home\">"));
    assertTrue(deck, deck.contains("<p><b>Welcome</b></p>"));
    assertTrue(deck, deck.contains("<p>Welcome to the portal.</p>"));
  }

  /** The instance configuration mode posts a new text, which the content mode then shows */
  @Test
  public void instanceConfiguration() throws Exception {
    String[] admin = signIn("admin");
    String form = get(sThreadsPage + "&paf_dm=full&paf_gm=instanceConfig&paf_gear_id=" + sConfigGearId, admin);
    assertTrue(form, form.contains("name=\"values.text\""));
    assertFalse(form, form.contains(">configure</a>"));
    Matcher fields = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(form);
    StringBuilder post = new StringBuilder();
    while (fields.find())
      post.append(fields.group(1)).append('=').append(encode(fields.group(2))).append('&');
    post.append("values.text=" + encode("Configured text"));
    Answer answer = request("/portal/form", post.toString(), admin);
    assertEquals(answer.mBody, 302, answer.mStatus);
    assertTrue(get(sThreadsPage, null).contains("<p class=\"text\">Configured text</p>"));
  }

  /**
   * The identity checks of the page template and title bar: sign in for anonymous users; the
   * signed-in user, with a link to join the community for a non-member; the configure link and
   * the administration link for the portal administrator.
   */
  @Test
  public void identityChecks() throws Exception {
    String page = get("/portal/home", null);
    assertTrue(page, page.contains(">Sign in</a>"));
    assertFalse(page, page.contains(">configure</a>") || page.contains("Join Home"));
    page = get("/portal/home", signIn("jdoe"));
    assertTrue(page, page.contains("Signed in as jdoe") && page.contains(">Join Home</a>"));
    assertFalse(page, page.contains(">configure</a>") || page.contains(">Administration</a>"));
    page = get("/portal/home", signIn("admin"));
    assertTrue(page, page.contains(">configure</a>") && page.contains(">Administration</a>"));
    assertFalse(page, page.contains("Join Home"));
  }

  /**
   * The identity barriers: the alerts need a registered user (anonymous users are sent to the
   * login page), an alert preferences page a guest of its community (others are sent to the
   * access denied page), the sample gear's instance configuration a leader.
   */
  @Test
  public void identityBarriers() throws Exception {
    Answer answer = request("/portal/alerts/list.jsp", null, null);
    assertEquals(302, answer.mStatus);
    assertTrue(answer.mConnection.getHeaderField("Location").contains("/portal/templates/login.jsp"));
    String[] jdoe = signIn("jdoe");
    answer = request("/portal/alerts/preferences.jsp?communityId=members", null, jdoe);
    assertEquals(302, answer.mStatus);
    assertTrue(answer.mConnection.getHeaderField("Location").contains("/portal/templates/access_denied.jsp"));
    assertTrue(get("/portal/alerts/list.jsp", jdoe).contains("<h1>Alerts</h1>"));
    String form = get("/portal/home/home?paf_dm=full&paf_gm=instanceConfig&paf_gear_id=gear_welcome", jdoe);
    assertFalse(form, form.contains("name=\"values.text\""));
  }

  /** A members-only community: login for anonymous users, access denied for others, the page for members */
  @Test
  public void membersOnlyCommunity() throws Exception {
    assertTrue(get("/portal/teams/members", null).contains("<h1>Sign in</h1>"));
    assertTrue(get("/portal/teams/members", signIn("jdoe")).contains("<h1>Access denied</h1>"));
    String page = get("/portal/teams/members", signIn("member"));
    assertTrue(page, page.contains("<span class=\"gearName\">Member notes</span>"));
  }

  /** A disabled community shows the offline template */
  @Test
  public void offlineCommunity() throws Exception {
    String page = get(sClosedPage, null);
    assertTrue(page, page.contains("<h1>Offline</h1>"));
    assertTrue(page, page.contains("Closed is offline."));
  }

  /**
   * A gear exceeding its rendering timeout shows the timeout text while the rest of the page is
   * rendered; a cached gear's output comes from the cache the second time.
   */
  @Test
  public void threadedRenderingAndCache() throws Exception {
    get(sThreadsPage, null);
    long start = System.currentTimeMillis();
    String first = get(sThreadsPage, null);
    assertTrue("page took " + (System.currentTimeMillis() - start) + " ms",
               System.currentTimeMillis() - start < 5000);
    assertTrue(first, first.contains("Timeout occurred"));
    assertTrue(first, first.contains("<p class=\"text\">"));
    Thread.sleep(20);
    String second = get(sThreadsPage, null);
    Pattern rendered = Pattern.compile("Rendered at (\\d+)\\.");
    Matcher firstTime = rendered.matcher(first);
    Matcher secondTime = rendered.matcher(second);
    assertTrue(first, firstTime.find());
    assertTrue(second, secondTime.find());
    assertEquals(firstTime.group(1), secondTime.group(1));
  }

  /** A gear title template with no pre and post modes: the page shows its gears with their titles */
  @Test
  public void titleTemplateWithoutPreAndPostModes() throws Exception {
    MutableRepository r = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalRepository");
    RepositoryItem titles = add(r, "gearTitleTemplate", "name", "Title only", "servletContext", "/portal",
      "templateDisplayModes", r.getItem("dm_gtt", "displayModes"));
    MutableRepositoryItem community = (MutableRepositoryItem) add(r, "community", "name", "Titles",
      "urlName", "titles", "pageTemplate", r.getItem("pt_plain", "pageTemplate"), "gearTitleTemplate", titles);
    RepositoryItem gear = add(r, "gear", "name", "Titled", "parentCommunity", community,
      "gearDefinition", r.getItem("gd_sample", "gearDefinition"));
    MutableRepositoryItem left = (MutableRepositoryItem) add(r, "region",
      "regionDefinition", r.getItem("rd_left", "regionDefinition"), "gears", Arrays.asList(gear));
    RepositoryItem page = add(r, "page", "name", "Titles home", "urlName", "home", "parentCommunity", community,
      "layoutTemplate", r.getItem("lt_two_columns", "layoutTemplate"), "regions", map("left", left));
    left.setPropertyValue("parentPage", page);
    community.setPropertyValue("pageFolder", add(r, "pageFolder", "name", "Titles PF",
      "childItems", Arrays.asList(page)));
    String html = get("/portal/titles?paf_communityId=" + community.getRepositoryId()
      + "&paf_pageId=" + page.getRepositoryId(), null);
    assertTrue(html, html.contains("<span class=\"gearName\">Titled</span>"));
  }

  /** The error of a gear whose definition intercepts errors is shown in its place */
  @Test
  public void interceptedGearError() throws Exception {
    String page = get(sThreadsPage, null);
    assertTrue(page, page.contains("Threw exception"));
    assertTrue(page, page.contains("NumberFormatException"));
    assertTrue(page, page.contains("<p class=\"text\">"));
  }

  /** Static files with caching headers; a ".." segment is refused */
  @Test
  public void publicResource() throws Exception {
    Answer css = request("/portal/css/plain.css", null, null);
    assertEquals(200, css.mStatus);
    assertEquals("max-age=86400", css.mConnection.getHeaderField("Cache-Control"));
    assertNotNull(css.mConnection.getHeaderField("Expires"));
    assertTrue(css.mBody.contains("font-family"));
    assertEquals(404, request("/portal/css/%2e%2e/css/plain.css", null, null).mStatus);
  }

  /** The test servlet dumps the portal request */
  @Test
  public void testPortalServlet() throws Exception {
    String dump = get("/portal/testportal?paf_communityId=home&paf_pageId=page_home", null);
    assertTrue(dump, dump.contains("community.id: home"));
    assertTrue(dump, dump.contains("page.id: page_home"));
    assertTrue(dump, dump.contains("displayMode: shared"));
  }

  /** The device's MIME type is the first preferred type the Accept header names, "+" included */
  @Test
  public void deviceMimeType() throws Exception {
    DeviceFilter filter = (DeviceFilter)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/servlet/DeviceFilter");
    String[] preferences = filter.getMimeTypePreferences();
    filter.setMimeTypePreferences(new String[] { "application/xhtml+xml", "text/html" });
    try {
      HttpURLConnection connection = (HttpURLConnection)
        new URL(sBase + "/portal/testportal?paf_communityId=home").openConnection();
      connection.setRequestProperty("Accept", "text/html,application/xhtml+xml");
      String dump = new String(connection.getInputStream().readAllBytes(), "UTF-8");
      assertTrue(dump, dump.contains("device.mimetype: application/xhtml+xml"));
    }
    finally {
      filter.setMimeTypePreferences(preferences);
    }
  }

  /** A page view publishes a community page view message on the portal topic */
  @Test
  public void pageViewMessage() throws Exception {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    TopicConnection connection = ((TopicConnectionFactory)
      nucleus.resolveName("/atg/dynamo/messaging/TopicConnectionFactory")).createTopicConnection();
    try {
      connection.start();
      TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
      TopicSubscriber subscriber = session.createSubscriber
        ((Topic) nucleus.resolveName("/atg/dynamo/messaging/PortalTopic"),
         "JMSType = 'atg.portal.messaging.CommunityPageviewMessage'", false);
      get("/portal/home/news", signIn("jdoe"));
      ObjectMessage message = (ObjectMessage) subscriber.receive(5000);
      assertNotNull(message);
      CommunityPageviewMessage view = (CommunityPageviewMessage) message.getObject();
      assertEquals("home", view.getCommunityId());
      assertEquals("page_news", view.getPageId());
      assertEquals("/home/news", view.getPagePath());
      assertEquals("shared", view.getDisplayMode());
    }
    finally {
      connection.close();
    }
  }

  /** A query that merely contains "ac_" is no portlet action: the page is shown */
  @Test
  public void queryWithoutAction() throws Exception {
    assertTrue(get("/portal/home?mac_x=1", null).contains("<table class=\"layout\">"));
  }
}
