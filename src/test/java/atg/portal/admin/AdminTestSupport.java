package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalManager;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The running program (src/main/config then stubs/config, the portal web app on a free port of
 * 127.0.0.1, started once per run) and a browser that signs in and posts forms to it.
 */
public class AdminTestSupport
{
  static String sBase;
  static int sCount;

  /** The base URL of the portal web app (http://127.0.0.1:port/portal). */
  public static synchronized String base() throws Exception
  {
    if (sBase == null)
      sBase = PortalTestSupport.startPortal() + "/portal";
    return sBase;
  }

  /** The portal the code finds everywhere by the id "default". */
  public static Portal portal() throws Exception
  {
    base();
    return PortalManager.getPortalManager().getDefaultPortal();
  }

  /** The community of this URL name (read without access checks). */
  public static Community community(String pURLName) throws Exception
  {
    PortalImpl portal = (PortalImpl) portal();
    RepositoryItem[] items = RqlStatement.parseRqlStatement("urlName = ?0")
      .executeQuery(portal.getRepository().getView("community"), new Object[] { pURLName });
    return (items == null) ? null : portal.unsecuredGetCommunityById(items[0].getRepositoryId());
  }

  /**
   * A new community of this URL name in the root folder, made by the administrator's form post
   * (membership requests allowed, members only, personalization as given).
   */
  public static Community createCommunity(Browser pAdmin, String pURLName, String pPersonalization)
    throws Exception
  {
    pAdmin.submit("/atg/portal/admin/CommunityFormHandler", "create", new String[] {
      "name", pURLName, "url", pURLName, "parentFolder", "cf_root", "description", pURLName,
      "membershipRequest", "allow", "pageTemplate", "pt_plain", "style", "style_plain",
      "gearTitleTemplate", "gtt_plain", "active", "true", "personalization", pPersonalization,
      "accessLevel", "3" });
    return community(pURLName);
  }

  /** A name not used before in this run. */
  public static synchronized String unique(String pPrefix)
  {
    return pPrefix + (++sCount) + System.nanoTime() % 100000;
  }

  /**
   * A browser with its own cookies (its own session).
   */
  public static class Browser
  {
    CookieManager mCookies = new CookieManager();

    /** Signs in with a login whose password is the login itself. */
    public Browser(String pLogin) throws Exception
    {
      if (pLogin != null)
        post("/signin", new String[] { "login", pLogin, "password", pLogin,
                                       "successURL", "/portal/signin" });
    }

    /** A form post of name/value pairs to the form servlet; the page it ends on. */
    public String submit(String pHandler, String pHandle, String[] pFields) throws Exception
    {
      String[] fields = new String[pFields.length + 4];
      fields[0] = "_handler";
      fields[1] = pHandler;
      fields[2] = "_handle";
      fields[3] = pHandle;
      System.arraycopy(pFields, 0, fields, 4, pFields.length);
      return post("/form", fields);
    }

    public String post(String pPath, String[] pFields) throws Exception
    {
      StringBuffer body = new StringBuffer();
      for (int i = 0; i < pFields.length; i += 2)
        body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pFields[i], "UTF-8"))
          .append('=').append(URLEncoder.encode(pFields[i + 1], "UTF-8"));
      HttpURLConnection connection = open(base() + pPath);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      return read(connection);
    }

    /** A GET of a path of the portal web app (with its query). */
    public String get(String pPath) throws Exception
    {
      return read(open(base() + pPath));
    }

    HttpURLConnection open(String pURL) throws Exception
    {
      HttpURLConnection connection = (HttpURLConnection) new URL(pURL).openConnection();
      connection.setInstanceFollowRedirects(false);
      Map cookies = mCookies.get(connection.getURL().toURI(), connection.getRequestProperties());
      List header = (List) cookies.get("Cookie");
      if (header != null && !header.isEmpty())
        connection.setRequestProperty("Cookie", (String) header.get(0));
      return connection;
    }

    /** The response, following redirects with a GET. */
    String read(HttpURLConnection pConnection) throws Exception
    {
      int status = pConnection.getResponseCode();
      mCookies.put(pConnection.getURL().toURI(), pConnection.getHeaderFields());
      InputStream in = (status >= 400) ? pConnection.getErrorStream() : pConnection.getInputStream();
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int count; in != null && (count = in.read(buffer)) > 0; )
        text.write(buffer, 0, count);
      String location = pConnection.getHeaderField("Location");
      if (status / 100 == 3 && location != null)
        return read(open(new URL(pConnection.getURL(), location).toString()));
      return text.toString("UTF-8");
    }
  }
}
