/*
 * Starts the portal web app once, signs in as the administrator and keeps the session cookie and
 * the app URL in static fields shared by all tests. Each test reads a sample manifest, renames its
 * item by string replacement so it cannot clash with the sample, and posts it as a multipart form
 * to the /form endpoint, naming a handler component and a handle. The results are then read
 * straight from the PortalRepository. assertUpdatesAndDeletes re-uploads a changed version and
 * deletes the item. post follows the single redirect by hand and reduces any page without a
 * failure paragraph to "done".
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.PortalTestSupport;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.QueryBuilder;
import atg.xml.tools.DefaultXMLToolsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Manifests uploaded to the six upload handlers by multipart form posts to the running portal
 * (its own configuration), as the portal administrator: each kind is created, updated and
 * deleted; wrong, empty and broken uploads are refused with their messages.
 */
public class ManifestUploadTest {

  /**
   * Relative to the working directory, since manifest() reads it with Files.readAllBytes.
   */
  static final String SAMPLES = "samples/manifests/";

  /**
   * Base URL of the portal web app, ending in "/portal"; every request path is appended to it.
   */
  static String sBase;
  /**
   * Session cookie as "name=value", sent on every request so that each one runs as the
   * administrator.
   */
  static String sAdmin;

  @BeforeClass
  public static void start() throws Exception {
    sBase = PortalTestSupport.startPortal() + "/portal";
    // The cookie is taken once, so every later post and page read in this class uses the same
    // session.
    sAdmin = signIn("admin", "admin");
  }

  @Test
  public void gearDefinition() throws Exception {
    // The replaced text includes the following " version", so only the name attribute changes; the
    // replace also asserts that the text is present, so a changed sample fails here.
    byte[] manifest = manifest("src/main/gears/samplegear/samplegear-manifest.xml",
                               "name=\"Sample gear\" version", "name=\"Upload gear\" version");
    assertEquals("done", upload("GearDefinitionFormHandler", manifest, "parentFolder", "gdf_root"));
    RepositoryItem gear = item("gearDefinition", "Upload gear");
    assertEquals(Long.valueOf(60000), gear.getPropertyValue("cacheTimeout"));
    assertTrue(((Map) gear.getPropertyValue("instanceParams")).containsKey("text"));
    assertEquals("Gear exemple", ((Map) gear.getPropertyValue("localizedNames")).get("fr"));
    assertTrue(((List) item("gearDefinitionFolder", "Root").getPropertyValue("childItems")).contains(gear));
    assertTrue(get("/admin/portal.jsp").contains("<li>gearDefinition " + gear.getRepositoryId() + " name=Upload gear</li>"));

    // The upload result is not checked; the next two assertions show that the same item, with the
    // same repository id, was updated in place.
    upload("GearDefinitionFormHandler", replace(manifest, "<description>", "<description>Changed "),
           "parentFolder", "gdf_root");
    assertTrue(((String) item("gearDefinition", "Upload gear").getPropertyValue("description")).startsWith("Changed "));
    assertEquals(gear.getRepositoryId(), item("gearDefinition", "Upload gear").getRepositoryId());

    // A delete sends no file part and names the item by id.
    assertEquals("done", post("GearDefinitionFormHandler", "delete", null, "id", gear.getRepositoryId()));
    assertNull(item("gearDefinition", "Upload gear"));
  }

  /** A new upload of a gear definition that names no user parameters keeps the ones it had */
  @Test
  public void gearDefinitionUpdateWithoutUserParameters() throws Exception {
    byte[] manifest = manifest("src/main/gears/samplegear/samplegear-manifest.xml",
                               "name=\"Sample gear\" version", "name=\"Kept gear\" version");
    assertEquals("done", upload("GearDefinitionFormHandler", manifest, "parentFolder", "gdf_root"));
    // (?s) lets the dot match line breaks, and the greedy match removes everything from the first
    // opening tag to the last closing tag.
    byte[] without = new String(manifest, "UTF-8").replaceAll("(?s)<user-parameters>.*</user-parameters>", "")
      .getBytes("UTF-8");
    assertEquals("done", upload("GearDefinitionFormHandler", without, "parentFolder", "gdf_root"));
    RepositoryItem gear = item("gearDefinition", "Kept gear");
    // The userParams entry showText from the first upload must survive the upload that names none.
    assertTrue(((Map) gear.getPropertyValue("userParams")).containsKey("showText"));
    assertEquals("done", post("GearDefinitionFormHandler", "delete", null, "id", gear.getRepositoryId()));
  }

  @Test
  public void layoutTemplate() throws Exception {
    // Matching the quoted name plus " version" leaves the image alt text "Two columns" untouched,
    // which the assertion below relies on.
    byte[] manifest = manifest(SAMPLES + "layout-two-columns.xml", "\"Two columns\" version", "\"Upload layout\" version");
    assertEquals("done", upload("LayoutTemplateFormHandler", manifest));
    RepositoryItem layout = item("layoutTemplate", "Upload layout");
    assertEquals("portal team", layout.getPropertyValue("author"));
    assertEquals(2, ((List) layout.getPropertyValue("regionDefinitions")).size());
    // the image has a url and an alt text: both are kept
    assertEquals("/images/layouts/two-columns-small.gif", layout.getPropertyValue("smallImageURL"));
    assertEquals("Two columns", layout.getPropertyValue("smallImageAlt"));
    assertUpdatesAndDeletes("LayoutTemplateFormHandler", "layoutTemplate", "Upload layout", manifest);
  }

  @Test
  public void pageTemplate() throws Exception {
    byte[] manifest = manifest(SAMPLES + "page-template.xml", "\"Plain page\" version", "\"Upload page\" version");
    assertEquals("done", upload("PageTemplateFormHandler", manifest));
    assertNotNull(item("pageTemplate", "Upload page").getPropertyValue("displayModes"));
    assertUpdatesAndDeletes("PageTemplateFormHandler", "pageTemplate", "Upload page", manifest);
  }

  @Test
  public void gearTitleTemplate() throws Exception {
    byte[] manifest = manifest(SAMPLES + "gear-title-template.xml", "\"Plain title\" version", "\"Upload title\" version");
    assertEquals("done", upload("GearTemplateFormHandler", manifest));
    Object modes = item("gearTitleTemplate", "Upload title").getPropertyValue("templateDisplayModes");
    assertNotNull(modes);
    // The second upload changes only the title bar JSP; its result is read through
    // templateDisplayModes, then its "shared" item, then that item's types map.
    upload("GearTemplateFormHandler", replace(manifest, "/templates/titlebar/title.jsp", "/templates/titlebar/boxed.jsp"));
    RepositoryItem shared = (RepositoryItem) ((RepositoryItem)
      item("gearTitleTemplate", "Upload title").getPropertyValue("templateDisplayModes")).getPropertyValue("shared");
    assertEquals("/templates/titlebar/boxed.jsp", ((Map) shared.getPropertyValue("types")).get("htmlURL"));
    assertUpdatesAndDeletes("GearTemplateFormHandler", "gearTitleTemplate", "Upload title", manifest);
  }

  @Test
  public void style() throws Exception {
    byte[] manifest = manifest(SAMPLES + "style.xml", "\"Plain\" version", "\"Upload style\" version");
    assertEquals("done", upload("StyleFormHandler", manifest));
    assertEquals("/css/plain.css", item("style", "Upload style").getPropertyValue("cssURL"));
    assertUpdatesAndDeletes("StyleFormHandler", "style", "Upload style", manifest);
  }

  @Test
  public void styleWithAnEmptyDescription() throws Exception {
    byte[] manifest = manifest(SAMPLES + "style.xml", "\"Plain\" version", "\"Bare style\" version");
    // An empty description must not block the upload.
    assertEquals("done", upload("StyleFormHandler", replace(manifest, "Sans-serif text, thin borders.", "")));
    assertEquals("/css/plain.css", item("style", "Bare style").getPropertyValue("cssURL"));
  }

  @Test
  public void colorPalette() throws Exception {
    byte[] manifest = manifest(SAMPLES + "color-palette.xml", "\"Ocean\" version", "\"Upload palette\" version");
    assertEquals("done", upload("ColorPaletteFormHandler", manifest));
    RepositoryItem palette = item("colorPalette", "Upload palette");
    assertEquals("003366", palette.getPropertyValue("gearTitleBackgroundColor"));
    assertEquals("/images/palettes/ocean-background.gif", palette.getPropertyValue("pageBackgroundImageURL"));
    assertUpdatesAndDeletes("ColorPaletteFormHandler", "colorPalette", "Upload palette", manifest);
  }

  @Test
  public void wrongKindEmptyOrBrokenUploadIsRefused() throws Exception {
    byte[] layout = manifest(SAMPLES + "layout-two-columns.xml", "\"Two columns\" version", "\"Wrong layout\" version");
    String wrong = "<p class=\"failure\">The manifest file does not define this kind of item.</p>";
    // A layout manifest sent to three handlers of other kinds must be refused by each with the
    // same message, and no layout may be created from it.
    assertTrue(upload("StyleFormHandler", layout).contains(wrong));
    assertTrue(upload("ColorPaletteFormHandler", layout).contains(wrong));
    assertTrue(upload("GearDefinitionFormHandler", layout, "parentFolder", "gdf_root").contains(wrong));
    assertNull(item("layoutTemplate", "Wrong layout"));
    // An empty byte array still sends a file part, only with no content.
    assertTrue(upload("LayoutTemplateFormHandler", new byte[0]).contains("<p class=\"failure\">No manifest file was uploaded.</p>"));
    // An unclosed root element makes the manifest unparseable.
    assertTrue(upload("PageTemplateFormHandler", "<portal-manifest>".getBytes("UTF-8"))
               .contains("<p class=\"failure\">The manifest file could not be processed.</p>"));
  }

  @Test
  public void duplicateRegionIsRefused() throws Exception {
    // Renaming the "right" region to "left" gives the layout two regions with the same name; the
    // layout is renamed too so that it is not the sample.
    byte[] manifest = manifest(SAMPLES + "layout-two-columns.xml", "<region name=\"right\">", "<region name=\"left\">");
    manifest = replace(manifest, "\"Two columns\" version", "\"Twin layout\" version");
    assertTrue(upload("LayoutTemplateFormHandler", manifest).contains("<p class=\"failure\">Two regions have the same name.</p>"));
  }

  @Test
  public void deletingAnUnknownOrUsedTemplateIsRefused() throws Exception {
    // An unknown name and a name still in use get the same refusal message; the checks below
    // confirm that the used templates remain.
    assertTrue(post("PageTemplateFormHandler", "delete", null, "name", "No such page")
               .contains("<p class=\"failure\">Page template No such page could not be deleted.</p>"));
    // used by communities, and by pages
    assertTrue(post("PageTemplateFormHandler", "delete", null, "name", "Plain page")
               .contains("<p class=\"failure\">Page template Plain page could not be deleted.</p>"));
    assertTrue(post("LayoutTemplateFormHandler", "delete", null, "name", "Two columns")
               .contains("<p class=\"failure\">Layout template Two columns could not be deleted.</p>"));
    assertNotNull(item("pageTemplate", "Plain page"));
    assertNotNull(item("layoutTemplate", "Two columns"));
  }

  @Test
  public void registerManifestNeedsThePortalAdministrator() throws Exception {
    // Calls the component directly, not over HTTP; its first two arguments are the login and the
    // password.
    PortalRepositoryTools tools = (PortalRepositoryTools)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/admin/PortalRepositoryTools");
    Document style = new DefaultXMLToolsFactory().createXMLToDOMParser().parse(
      new ByteArrayInputStream(manifest(SAMPLES + "style.xml", "\"Plain\" version", "\"Remote style\" version")),
      false, null);
    // Neither a user other than admin nor admin with a wrong password may create the style; only
    // the correct admin login does.
    tools.registerManifest("jdoe", "jdoe", style, null);
    tools.registerManifest("admin", "wrong", style, null);
    assertNull(item("style", "Remote style"));
    tools.registerManifest("admin", "admin", style, null);
    assertNotNull(item("style", "Remote style"));
  }

  //-------------------------------------

  /** The portal page lists the item; a changed version and description update it; the delete form removes it */
  void assertUpdatesAndDeletes(String pHandler, String pType, String pName, byte[] pManifest) throws Exception {
    // The item must exist already; a null here fails with a NullPointerException.
    String id = item(pType, pName).getRepositoryId();
    assertTrue(get("/admin/portal.jsp").contains("<li>" + pType + " " + id + " name=" + pName + "</li>"));
    // The sample must contain version="1.0" directly before author, or replace fails its
    // assertion; the description also gets the "Changed " prefix.
    byte[] changed = replace(replace(pManifest, "version=\"1.0\" author", "version=\"1.1\" author"),
                             "<description>", "<description>Changed ");
    // The same name makes this an update, and the repository id must stay the same.
    assertEquals("done", upload(pHandler, changed));
    RepositoryItem updated = item(pType, pName);
    assertEquals(id, updated.getRepositoryId());
    assertEquals("1.1", updated.getPropertyValue("version"));
    assertTrue(((String) updated.getPropertyValue("description")).startsWith("Changed "));
    assertEquals("done", post(pHandler, "delete", null, "name", pName));
    assertNull(item(pType, pName));
  }

  /**
   * Queries the named repository view for items whose "name" equals pName.
   */
  static RepositoryItem item(String pType, String pName) throws Exception {
    Repository repository = (Repository)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalRepository");
    RepositoryView view = repository.getView(pType);
    QueryBuilder builder = view.getQueryBuilder();
    RepositoryItem[] items = view.executeQuery(builder.createComparisonQuery(
      builder.createPropertyQueryExpression("name"), builder.createConstantQueryExpression(pName),
      QueryBuilder.EQUALS));
    // executeQuery gives null when nothing matches, and null is passed on; when several items
    // match, only the first is returned.
    return items == null ? null : items[0];
  }

  static byte[] manifest(String pPath, String pFrom, String pTo) throws Exception {
    return replace(Files.readAllBytes(Paths.get(pPath)), pFrom, pTo);
  }

  /**
   * String.replace changes every occurrence, and the assertion uses pFrom as its message; for
   * example "\"Plain\" version" becomes "\"Upload style\" version".
   */
  static byte[] replace(byte[] pText, String pFrom, String pTo) throws Exception {
    String text = new String(pText, "UTF-8");
    assertTrue(pFrom, text.contains(pFrom));
    return text.replace(pFrom, pTo).getBytes("UTF-8");
  }

  /**
   * An upload is a post to the "create" handle; pFields carries extra name and value pairs such as
   * parentFolder.
   */
  static String upload(String pHandler, byte[] pManifest, String... pFields) throws Exception {
    return post(pHandler, "create", pManifest, pFields);
  }

  /** A multipart form post as the administrator: "done", or the result page with the refusals */
  static String post(String pHandler, String pHandle, byte[] pManifest, String... pFields) throws Exception {
    // A timestamp in the boundary makes it unlikely to occur inside the manifest bytes.
    String boundary = "----upload" + System.nanoTime();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    field(body, boundary, "_handler", null, ("/atg/portal/admin/" + pHandler).getBytes("UTF-8"));
    field(body, boundary, "_handle", null, pHandle.getBytes("UTF-8"));
    // pFields alternates names and values; an odd count would throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < pFields.length; i += 2)
      field(body, boundary, pFields[i], null, pFields[i + 1].getBytes("UTF-8"));
    // A null manifest, as in delete posts, sends no file part at all; an empty array still sends
    // one.
    if (pManifest != null)
      field(body, boundary, "manifestFile", "manifest.xml", pManifest);
    // The closing delimiter is the boundary followed by "--".
    body.write(("--" + boundary + "--\r\n").getBytes("ISO-8859-1"));
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + "/form").openConnection();
    // Redirects are not followed automatically, so the 302 can be asserted and Location fetched by
    // hand with the cookie.
    connection.setInstanceFollowRedirects(false);
    connection.setDoOutput(true);
    connection.setRequestProperty("Cookie", sAdmin);
    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    connection.getOutputStream().write(body.toByteArray());
    assertEquals(302, connection.getResponseCode());
    // Location must be an absolute URL, because new URL is given no base.
    HttpURLConnection result = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
    result.setRequestProperty("Cookie", sAdmin);
    String page = read(result.getInputStream());
    // The class="failure" paragraph is what marks a refusal; a result page without it counts as
    // success.
    return page.contains("class=\"failure\"") ? page : "done";
  }

  /**
   * Writes one part: the boundary line, a Content-Disposition with the name (plus filename and
   * Content-Type text/xml for files), a blank line, the raw bytes and CRLF. For example, _handle
   * with the value create gives --B, the disposition line, an empty line, create.
   */
  static void field(ByteArrayOutputStream pBody, String pBoundary, String pName, String pFileName, byte[] pValue)
    throws Exception
  {
    // Header bytes use ISO-8859-1, while field values arrive already encoded by the caller.
    pBody.write(("--" + pBoundary + "\r\nContent-Disposition: form-data; name=\"" + pName + "\"" +
                 (pFileName == null ? "" : "; filename=\"" + pFileName + "\"\r\nContent-Type: text/xml") +
                 "\r\n\r\n").getBytes("ISO-8859-1"));
    pBody.write(pValue);
    pBody.write("\r\n".getBytes("ISO-8859-1"));
  }

  /** A page of the portal web app as the administrator */
  static String get(String pPath) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + pPath).openConnection();
    connection.setRequestProperty("Cookie", sAdmin);
    return read(connection.getInputStream());
  }

  /** The session cookie of a user signed in through the portal's sign-in */
  static String signIn(String pLogin, String pPassword) throws Exception {
    // Login and password are sent form-style without URL encoding, so values containing & or =
    // would break the form.
    HttpURLConnection connection = (HttpURLConnection) new URL(sBase + "/signin").openConnection();
    connection.setInstanceFollowRedirects(false);
    connection.setDoOutput(true);
    connection.getOutputStream().write(("login=" + pLogin + "&password=" + pPassword).getBytes("UTF-8"));
    assertEquals(302, connection.getResponseCode());
    // Only the first Set-Cookie header is used, cut at the first ';' so that attributes such as
    // Path are dropped.
    return connection.getHeaderField("Set-Cookie").split(";")[0];
  }

  static String read(InputStream pIn) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int count;
    // Reads until read returns -1, then decodes the whole page as UTF-8.
    while ((count = pIn.read(buffer)) > 0)
      out.write(buffer, 0, count);
    return new String(out.toByteArray(), "UTF-8");
  }
}
