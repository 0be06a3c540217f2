/*
 * Exercises PortletDeployTool.execute with the arguments its main method takes, on an exploded war
 * built in a temporary folder from a two-portlet descriptor and an optional web.xml. Each test
 * deploys with the -i, -o and -w paths from deploy plus its own flags. It then parses the outputs
 * and checks them with XPath, through assertPortletServlets and direct queries. The cases are
 * directory, archive and ear output, a war with no web.xml, a run refused for duplicate names, and
 * a separate JVM started without input.
 */
package atg.portal.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Runs the portlet deploy tool the way its main method does, on a small portlet web application.
 */
public class PortletDeployToolTest {

  /**
   * JUnit gives each test a fresh folder, so outputs such as out.war never carry over between
   * tests.
   */
  @Rule
  public TemporaryFolder mTemp = new TemporaryFolder();

  /**
   * quotes carries an init-param, two modes, a multi-valued and a read-only preference and a
   * validator, while news is minimal; the tests expect these to become manifest parameters and
   * gear modes.
   */
  static final String PORTLET_XML =
    "<portlet-app xmlns='http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd' version='1.0'>\n"
    + " <portlet><portlet-name>quotes</portlet-name><portlet-class>example.QuotesPortlet</portlet-class>\n"
    + "  <init-param><name>refresh</name><value>60</value></init-param>\n"
    + "  <supports><mime-type>text/html</mime-type><portlet-mode>view</portlet-mode><portlet-mode>edit</portlet-mode></supports>\n"
    + "  <portlet-info><title>Quotes</title></portlet-info>\n"
    + "  <portlet-preferences>\n"
    + "   <preference><name>symbols</name><value>ORCL</value><value>IBM</value></preference>\n"
    + "   <preference><name>currency</name><read-only>true</read-only></preference>\n"
    + "   <preferences-validator>example.SymbolsValidator</preferences-validator>\n"
    + "  </portlet-preferences></portlet>\n"
    + " <portlet><portlet-name>news</portlet-name><portlet-class>example.NewsPortlet</portlet-class>\n"
    + "  <supports><mime-type>text/html</mime-type><portlet-mode>view</portlet-mode></supports>\n"
    + "  <portlet-info><title>News</title></portlet-info>\n"
    + "  <portlet-preferences><preference><name>count</name><value>5</value></preference></portlet-preferences></portlet>\n"
    + "</portlet-app>\n";

  /**
   * The DOCTYPE names a remote DTD, which parse turns off loading of; the chart servlet is the
   * war's own and must survive the rewrite.
   */
  static final String WEB_XML =
    "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
    + "<web-app><servlet><servlet-name>chart</servlet-name><servlet-class>example.Chart</servlet-class></servlet></web-app>\n";

  /** Writes stocks.war with the portlet descriptor and, if given, a web.xml. */
  File war(String pPortletXml, String pWebXml) throws Exception {
    // The war is a directory, not an archive, and its name stocks.war is the prefix of the
    // expected portlet guids such as stocks.war.quotes.
    File war = new File(mTemp.getRoot(), "stocks.war");
    new File(war, "WEB-INF").mkdirs();
    Files.write(new File(war, "WEB-INF/portlet.xml").toPath(), pPortletXml.getBytes(StandardCharsets.UTF_8));
    if (pWebXml != null)
      Files.write(new File(war, "WEB-INF/web.xml").toPath(), pWebXml.getBytes(StandardCharsets.UTF_8));
    return war;
  }

  boolean deploy(File pWar, String pOutput, String... pFlags) {
    // Six slots hold the three option pairs and the flags follow; with "-a" the arguments are -i
    // war -o out -w work -a.
    String[] args = new String[6 + pFlags.length];
    String[] paths = {"-i", pWar.getPath(), "-o", new File(mTemp.getRoot(), pOutput).getPath(),
                      "-w", new File(mTemp.getRoot(), "work").getPath()};
    System.arraycopy(paths, 0, args, 0, 6);
    System.arraycopy(pFlags, 0, args, 6, pFlags.length);
    // execute's boolean result is what the tests assert on, so the refused case can be checked in
    // the same JVM.
    return new PortletDeployTool().execute(args);
  }

  static Document parse(InputStream pIn) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // This Xerces feature stops the parser fetching the external DTD named in the doctype, so
    // parsing needs no network.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(pIn);
  }

  static Document parse(File pFile) throws Exception {
    try (InputStream in = Files.newInputStream(pFile.toPath())) {
      return parse(in);
    }
  }

  static String xpath(Document pDoc, String pExpression) throws Exception {
    // evaluate returns the string value, so counts come back as text such as "2", and trim drops
    // whitespace around element text.
    return XPathFactory.newInstance().newXPath().evaluate(pExpression, pDoc).trim();
  }

  /** The rewritten web.xml maps a portlet servlet for each portlet next to the war's own servlet. */
  static void assertPortletServlets(Document pWebXml) throws Exception {
    assertEquals("2", xpath(pWebXml, "count(//servlet[servlet-class='atg.portal.portletstandard.PortletServlet'])"));
    assertEquals("stocks.war.quotes", xpath(pWebXml, "//servlet[servlet-name='quotes']/init-param[param-name='portlet-guid']/param-value"));
    assertEquals("example.NewsPortlet", xpath(pWebXml, "//servlet[servlet-name='news']/init-param[param-name='portlet-class']/param-value"));
    assertEquals("/news/*", xpath(pWebXml, "//servlet-mapping[servlet-name='news']/url-pattern"));
  }

  @Test
  public void directoryOutputGetsWebXmlAndOneManifestPerPortlet() throws Exception {
    assertTrue(deploy(war(PORTLET_XML, WEB_XML), "out.war"));

    Document webXml = parse(new File(mTemp.getRoot(), "out.war/WEB-INF/web.xml"));
    assertPortletServlets(webXml);
    // The war's own servlet must remain next to the added ones.
    assertEquals("example.Chart", xpath(webXml, "//servlet[servlet-name='chart']/servlet-class"));

    // Manifests are written beside the output as <output>-<portlet>-manifest.xml, one per portlet.
    File quotes = new File(mTemp.getRoot(), "out.war-quotes-manifest.xml");
    // Checked on the raw text because the parsed document does not show the doctype declaration.
    assertTrue(new String(Files.readAllBytes(quotes.toPath()), StandardCharsets.UTF_8).contains(PortletDeployTool.DTD_DECL_GEAR));
    Document manifest = parse(quotes);
    assertEquals("quotes", xpath(manifest, "/portal-manifest/gear-definitions/gear-definition/@name"));
    assertEquals("stocks.war.quotes", xpath(manifest, "//jps-portlet/portlet-guid/@value"));
    // Portlet modes view and edit map to gear modes content and userConfig, in that order.
    assertEquals("content userConfig", xpath(manifest, "concat(//gear-mode[1]/@name, ' ', //gear-mode[2]/@name)"));
    assertEquals("60", xpath(manifest, "//instance-parameters/parameter[@name='refresh']/default-value"));
    // The validator becomes a user parameter named preferences-validator, and currency must appear
    // exactly once even though it has no value.
    assertEquals("example.SymbolsValidator", xpath(manifest, "//user-parameters/parameter[@name='preferences-validator']/default-value"));
    assertEquals("1", xpath(manifest, "count(//user-parameters/parameter[@name='currency'])"));
    assertTrue(new File(mTemp.getRoot(), "out.war-news-manifest.xml").isFile());
  }

  @Test
  public void archiveOutputWritesTheWar() throws Exception {
    // -a writes out.war as a zip archive, which is read back through ZipFile.
    assertTrue(deploy(war(PORTLET_XML, WEB_XML), "out.war", "-a"));

    try (ZipFile zip = new ZipFile(new File(mTemp.getRoot(), "out.war"));
         InputStream in = zip.getInputStream(zip.getEntry("WEB-INF/web.xml"))) {
      assertPortletServlets(parse(in));
    }
    assertTrue(new File(mTemp.getRoot(), "out.war-news-manifest.xml").isFile());
  }

  @Test
  public void earOutputHasApplicationXmlWithTheContextRoot() throws Exception {
    // -ear with -c wraps the war in an ear whose application.xml holds the context root, and the
    // same root must reach each manifest's servlet-context.
    assertTrue(deploy(war(PORTLET_XML, WEB_XML), "out.ear", "-ear", "-c", "/stocks"));

    Document application = parse(new File(mTemp.getRoot(), "out.ear/META-INF/application.xml"));
    assertEquals("stocks.war", xpath(application, "//web/web-uri"));
    assertEquals("/stocks", xpath(application, "//web/context-root"));
    assertPortletServlets(parse(new File(mTemp.getRoot(), "out.ear/stocks.war/WEB-INF/web.xml")));
    assertEquals("/stocks", xpath(parse(new File(mTemp.getRoot(), "out.ear-news-manifest.xml")), "//servlet-context"));
  }

  @Test
  public void warWithoutWebXmlGetsTheDefaultOne() throws Exception {
    // The input has no web.xml, so the tool supplies one, which must still get the portlet
    // servlets.
    assertTrue(deploy(war(PORTLET_XML, null), "out.war"));

    assertPortletServlets(parse(new File(mTemp.getRoot(), "out.war/WEB-INF/web.xml")));
  }

  /** A refused run leaves no output, so the corrected application deploys with the same command. */
  @Test
  public void duplicatePortletNameIsRefused() throws Exception {
    // System.err is captured to read the refusal message and is restored in finally even if deploy
    // throws.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    boolean ok;
    try {
      System.setErr(new PrintStream(log, true));
      // Renaming news to quotes gives two portlets with the same name.
      ok = deploy(war(PORTLET_XML.replace("<portlet-name>news<", "<portlet-name>quotes<"), WEB_XML), "out.war");
    } finally {
      System.setErr(err);
    }
    assertFalse(ok);
    assertTrue(log.toString().contains("<portlet> elements must be named uniquely"));
    // Neither a manifest nor the war may remain; war() then rewrites the same stocks.war in place,
    // and the same command must now succeed.
    assertFalse(new File(mTemp.getRoot(), "out.war-quotes-manifest.xml").exists());
    assertFalse(new File(mTemp.getRoot(), "out.war").exists());
    assertTrue(deploy(war(PORTLET_XML, WEB_XML), "out.war"));
  }

  @Test
  public void missingInputIsRefusedWithUsageAndFailingExit() throws Exception {
    File err = mTemp.newFile("err.txt");
    // A separate JVM with this test's class path runs main so that its exit code can be read; only
    // -o is given.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "-cp", System.getProperty("java.class.path"),
                                   PortletDeployTool.class.getName(), "-o", mTemp.getRoot().getPath() + "/out.war")
      .redirectError(err).start();
    // Exit code 1 is expected, with standard error starting with Usage:.
    assertEquals(1, p.waitFor());
    assertTrue(new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8).startsWith("Usage:"));
  }
}
