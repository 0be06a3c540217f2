/*
 * Checks ManifestFileParser against manifests read by the same DOM parser setup for every test.
 * One test runs PortletDeployTool on an exploded war in a temporary folder, holding only a minimal
 * portlet.xml, then parses the gear manifest written next to the output war. The other tests check
 * that a null document is refused, that a style manifest is told apart from gear and layout
 * manifests, and that malformed manifests produce parser errors. The parse helper asserts that a
 * file has no errors, while errors only reports whether any arose.
 */
package atg.portal.xml.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.portal.deploy.PortletDeployTool;
import atg.portal.framework.PortalException;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.xml.XMLFileEntityResolver;
import atg.xml.tools.DefaultErrorHandler;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The gear manifest the portlet deploy tool writes passes the validating parser; bad manifests are
 * refused.
 */
public class ManifestFileParserTest {

  /**
   * Manifests without this declaration get parser errors, as invalidManifestIsRefused shows, so
   * test manifests built in memory must include it.
   */
  static final String DOCTYPE =
    "<!DOCTYPE portal-manifest SYSTEM \"http://www.atg.com/dtds/portal/framework/portal_manifest_1.0.dtd\">";

  /**
   * The smallest portlet.xml the deploy tool is given: one portlet whose portlet-name "hello"
   * becomes the gear name and part of the GUID asserted in deployToolManifest.
   */
  static final String PORTLET_XML =
    "<portlet-app xmlns='http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd' version='1.0'><portlet>" +
    "<portlet-name>hello</portlet-name><portlet-class>example.HelloPortlet</portlet-class>" +
    "<supports><mime-type>text/html</mime-type><portlet-mode>view</portlet-mode></supports>" +
    "<portlet-info><title>Hello</title></portlet-info></portlet></portlet-app>";

  /**
   * JUnit gives each test a fresh folder and deletes it afterwards, so the war, output and work
   * directories never carry over between tests.
   */
  @Rule
  public TemporaryFolder mTemp = new TemporaryFolder();

  /**
   * JUnit builds a new test instance for each test method, so every test gets its own parser,
   * which is also handed to each DefaultErrorHandler.
   */
  ManifestFileParser mParser = new ManifestFileParser();

  @Test
  public void deployToolManifest() throws Exception {
    // the gear manifest the portlet deploy tool writes can be uploaded as it is
    File war = mTemp.newFolder("hello.war");
    new File(war, "WEB-INF").mkdir();
    Files.write(new File(war, "WEB-INF/portlet.xml").toPath(), PORTLET_XML.getBytes("UTF-8"));
    File out = new File(mTemp.getRoot(), "out.war");
    // execute must return true; the work directory is kept under the temporary root so it is
    // deleted with it.
    assertTrue(new PortletDeployTool().execute(new String[] {
      "-i", war.getPath(), "-o", out.getPath(), "-w", new File(mTemp.getRoot(), "work").getPath() }));
    // The manifest path is the output path plus "-hello-manifest.xml": for out.war and portlet
    // hello this is out.war-hello-manifest.xml. The only method fails unless exactly one gear
    // definition results.
    PortalObjectConfiguration gear = only(mParser.parseGearDefinition(
      parse(out.getPath() + "-hello-manifest.xml"), new String[0]));
    assertEquals("hello", gear.getPropertyValue("name"));
    // The expected GUID is the war folder name "hello.war", a dot, then the portlet name "hello".
    assertEquals("hello.war.hello", gear.getPropertyValue("portletGUID"));
  }

  @Test
  public void nullDocumentIsRefused() throws Exception {
    try {
      mParser.parseStyle(null);
      fail();
    }
    catch (PortalException e) {
      // The message is compared with the bundle's missingParam entry, not a literal, so rewording
      // that entry keeps the test passing but renaming the key does not.
      assertEquals(ResourceBundle.getBundle("atg.portal.xml.tools.Resources").getString("missingParam"), e.getMessage());
    }
  }

  @Test
  public void manifestOfAnotherKind() throws Exception {
    Document style = parse("samples/manifests/style.xml");
    assertTrue(mParser.manifestContainsStyles(style));
    assertFalse(mParser.manifestContainsGearDefs(style));
    assertFalse(mParser.manifestContainsLayouts(style));
    // A manifest that holds only styles must give an empty color collection, not null.
    assertTrue(mParser.parseColor(style).isEmpty());
  }

  @Test
  public void invalidManifestIsRefused() throws Exception {
    // a style without its style sheet, and a manifest that names no DTD
    assertTrue(errors("<?xml version=\"1.0\"?>" + DOCTYPE + "<portal-manifest><styles><style name=\"s\">" +
                      "<servlet-context>/portal</servlet-context></style></styles></portal-manifest>"));
    // The same body with the DOCTYPE passes on the next line, so the error here comes from the
    // missing declaration alone.
    assertTrue(errors("<?xml version=\"1.0\"?><portal-manifest><styles/></portal-manifest>"));
    assertFalse(errors("<?xml version=\"1.0\"?>" + DOCTYPE + "<portal-manifest><styles/></portal-manifest>"));
  }

  /** Parses the file as the upload handlers do; it must be valid */
  Document parse(String pPath) throws Exception {
    // This differs from the handler in errors only in its second constructor argument.
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(mParser, true, false);
    Document document;
    try (InputStream in = new FileInputStream(pPath)) {
      document = parser().parse(in, true, errorHandler);
    }
    // The path is the failure message, so a failing assertion names the file that had errors.
    assertFalse(pPath, errorHandler.getHasErrors());
    return document;
  }

  boolean errors(String pManifest) throws Exception {
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(mParser, false, false);
    // Errors are collected by the handler instead of being asserted, so callers can expect either
    // result.
    parser().parse(new ByteArrayInputStream(pManifest.getBytes("UTF-8")), true, errorHandler);
    return errorHandler.getHasErrors();
  }

  XMLToDOMParser parser() {
    XMLToDOMParser parser = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();
    // A new parser is built for each call, and the resolver is set before parsing, so the
    // DOCTYPE's system identifier is passed to XMLFileEntityResolver.
    parser.setEntityResolver(new XMLFileEntityResolver());
    return parser;
  }

  static PortalObjectConfiguration only(Collection pConfigurations) {
    assertEquals(1, pConfigurations.size());
    // The collection is raw, so an element of another type fails here with a ClassCastException
    // rather than an assertion error.
    return (PortalObjectConfiguration) pConfigurations.iterator().next();
  }
}
