package atg.portal.framework.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal search from the portal's search page (/portal/search.jsp), signed in as the portal
 * administrator, for a word of the sample gears' texts: "lighthouse" is in the texts of gear_welcome
 * (community home, page home), gear_news (community home, page news) and gear_notes (community
 * members).
 */
public class PortalSearchTest {

  static Server sServer;
  static String sBase;
  static String sCookie;

  @BeforeClass
  public static void start() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    sServer = Launcher.start(port);
    sBase = "http://127.0.0.1:" + port + "/portal";
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + "/signin").openConnection();
    connection.setInstanceFollowRedirects(false);
    connection.setDoOutput(true);
    OutputStream out = connection.getOutputStream();
    out.write("login=admin&password=admin".getBytes("UTF-8"));
    out.close();
    assertEquals(302, connection.getResponseCode());
    sCookie = connection.getHeaderField("Set-Cookie").split(";")[0];
  }

  @AfterClass
  public static void stop() throws Exception {
    sServer.stop();
  }

  static String get(String pPath) throws Exception {
    return get(pPath, sCookie);
  }

  /**
   * The page of the path, requested with the cookie (null: as an anonymous visitor).
   */
  static String get(String pPath, String pCookie) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + pPath).openConnection();
    if (pCookie != null)
      connection.setRequestProperty("Cookie", pCookie);
    assertEquals(pPath, 200, connection.getResponseCode());
    InputStream in = connection.getInputStream();
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; )
      page.write(buffer, 0, n);
    in.close();
    return page.toString("UTF-8");
  }

  /**
   * The links of the search page's results, by heading ("portal", "community home", ...).
   */
  static Map search(String pQuery) throws Exception {
    return search(pQuery, sCookie);
  }

  static Map search(String pQuery, String pCookie) throws Exception {
    String page = get("/search.jsp?" + pQuery, pCookie);
    Map results = new LinkedHashMap();
    List links = null;
    Matcher m = Pattern.compile("<h2>Results in ([^<]*)</h2>|<a href=\"([^\"]*)\">").matcher(page);
    while (m.find()) {
      if (m.group(1) != null)
        results.put(m.group(1), links = new ArrayList());
      else
        links.add(m.group(2).replace("&amp;", "&"));
    }
    return results;
  }

  /**
   * The gear ids the links lead to, checking that each opens its gear in full mode in the page of
   * its community.
   */
  static List gearIds(List pLinks) {
    List gearIds = new ArrayList();
    for (int i = 0; i < pLinks.size(); i++) {
      String link = (String) pLinks.get(i);
      Matcher m = Pattern.compile("paf_gear_id=(\\w+)").matcher(link);
      assertTrue(link, m.find());
      String gearId = m.group(1);
      String community = gearId.equals("gear_notes") ? "/portal/teams/members?" : "/portal/home?";
      assertTrue(link, link.startsWith(community));
      assertTrue(link, link.contains("paf_gm=content"));
      assertTrue(link, link.contains("paf_dm=full"));
      gearIds.add(gearId);
    }
    return gearIds;
  }

  static List list(String... pItems) {
    List list = new ArrayList();
    for (int i = 0; i < pItems.length; i++)
      list.add(pItems[i]);
    return list;
  }

  @Test
  public void searchesThePortal() throws Exception {
    Map results = search("keywords=lighthouse");
    List gearIds = gearIds((List) results.get("portal"));
    Collections.sort(gearIds);
    assertEquals(list("gear_news", "gear_notes", "gear_welcome"), gearIds);
  }

  @Test
  public void anAnonymousVisitorFindsOnlyWhatHeMaySee() throws Exception {
    Map results = search("keywords=lighthouse", null);
    assertEquals(list("gear_welcome"), gearIds((List) results.get("portal")));
  }

  @Test
  public void searchesACommunity() throws Exception {
    Map results = search("keywords=lighthouse&communityId=home");
    List gearIds = gearIds((List) results.get("community home"));
    Collections.sort(gearIds);
    assertEquals(list("gear_news", "gear_welcome"), gearIds);
  }

  @Test
  public void aSecondCommunityGivesItsOwnGears() throws Exception {
    Map results = search("keywords=lighthouse&communityId=home&communityId=members");
    assertEquals(2, gearIds((List) results.get("community home")).size());
    assertEquals(list("gear_notes"), gearIds((List) results.get("community members")));
  }

  @Test
  public void searchesAPage() throws Exception {
    Map results = search("keywords=lighthouse&pageId=page_home");
    assertEquals(list("gear_welcome"), gearIds((List) results.get("page page_home")));
  }

  @Test
  public void searchesAGear() throws Exception {
    Map results = search("keywords=lighthouse&communityId=home&gearId=gear_news");
    assertEquals(list("gear_news"), gearIds((List) results.get("gear gear_news")));
  }

  @Test
  public void aResultLinkShowsItsGear() throws Exception {
    List links = (List) search("keywords=lighthouse&pageId=page_home").get("page page_home");
    String page = get(((String) links.get(0)).substring("/portal".length()));
    assertTrue(page, page.contains("<span class=\"gearName\">Welcome</span>"));
    assertTrue(page, page.contains("<li>The old lighthouse on the quay opens to visitors on Sundays.</li>"));
  }

  @Test
  public void anEmptyKeywordFindsNothing() throws Exception {
    Map results = search("keywords=");
    assertEquals(list(), results.get("portal"));
  }
}
