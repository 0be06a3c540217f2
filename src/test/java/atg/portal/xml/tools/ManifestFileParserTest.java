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
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The sample manifests an administrator uploads pass the validating parser and yield the
 * configurations the portal registers; bad uploads are refused.
 */
public class ManifestFileParserTest {

  static final String DOCTYPE =
    "<!DOCTYPE portal-manifest SYSTEM \"http://www.atg.com/dtds/portal/framework/portal_manifest_1.0.dtd\">";

  static final String PORTLET_XML =
    "<portlet-app xmlns='http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd' version='1.0'><portlet>" +
    "<portlet-name>hello</portlet-name><portlet-class>example.HelloPortlet</portlet-class>" +
    "<supports><mime-type>text/html</mime-type><portlet-mode>view</portlet-mode></supports>" +
    "<portlet-info><title>Hello</title></portlet-info></portlet></portlet-app>";

  @Rule
  public TemporaryFolder mTemp = new TemporaryFolder();

  ManifestFileParser mParser = new ManifestFileParser();

  @Test
  public void gearDefinition() throws Exception {
    Collection gears = mParser.parseGearDefinition(parse("src/main/gears/samplegear/samplegear-manifest.xml"),
                                                   new String[] { "folder1" });
    PortalObjectConfiguration gear = only(gears);
    assertEquals("Sample gear", gear.getPropertyValue("name"));
    assertEquals("/samplegear", gear.getPropertyValue("servletContext"));
    assertEquals(new HashSet(Arrays.asList("folder1")), gear.getPropertyValue("parents"));
    assertEquals(Long.valueOf(60000), gear.getPropertyValue("cacheTimeout"));
    assertEquals(Long.valueOf(10000), gear.getPropertyValue("timeout"));
    PortalObjectConfiguration content = named(gear, "gearModes", "content");
    PortalObjectConfiguration output = only((Set) named(content, "displayModes", "shared").getPropertyValue("deviceOutputs"));
    assertEquals("html", output.getPropertyValue("name"));
    assertEquals("/html/content.jsp", output.getPropertyValue("value"));
    assertEquals("text", only((Set) gear.getPropertyValue("instanceParams")).getPropertyValue("description"));
    PortalObjectConfiguration localizedName = only((Set) gear.getPropertyValue("localizedNames"));
    assertEquals("fr", localizedName.getPropertyValue("locale"));
    assertEquals("Gear exemple", localizedName.getPropertyValue("name"));
  }

  @Test
  public void layoutTemplate() throws Exception {
    PortalObjectConfiguration layout = only(mParser.parseLayout(parse("samples/manifests/layout-two-columns.xml")));
    assertEquals("Two columns", layout.getPropertyValue("name"));
    assertEquals(names((Set) layout.getPropertyValue("regionDefinitions")), new HashSet(Arrays.asList("left", "right")));
    PortalObjectConfiguration left = named(layout, "regionDefinitions", "left");
    assertEquals("narrow", named(left, "dimensions", "width").getPropertyValue("value"));
  }

  @Test
  public void pageTemplate() throws Exception {
    PortalObjectConfiguration page = only(mParser.parsePageTemplate(parse("samples/manifests/page-template.xml")));
    assertEquals("/portal", page.getPropertyValue("servletContext"));
    PortalObjectConfiguration popup = named(page, "displayModes", "popup");
    assertEquals("/templates/popup.jsp", only((Set) popup.getPropertyValue("deviceOutputs")).getPropertyValue("value"));
  }

  @Test
  public void gearTitleTemplate() throws Exception {
    PortalObjectConfiguration title = only(mParser.parseGearTemplate(parse("samples/manifests/gear-title-template.xml")));
    assertEquals(new HashSet(Arrays.asList("template", "preTemplate", "postTemplate")),
                 names((Set) title.getPropertyValue("templateModes")));
    PortalObjectConfiguration shared = named(named(title, "templateModes", "template"), "displayModes", "shared");
    assertEquals("/templates/titlebar/title.jsp", only((Set) shared.getPropertyValue("deviceOutputs")).getPropertyValue("value"));
  }

  @Test
  public void style() throws Exception {
    PortalObjectConfiguration style = only(mParser.parseStyle(parse("samples/manifests/style.xml")));
    assertEquals("Plain", style.getPropertyValue("name"));
    assertEquals("/css/plain.css", style.getPropertyValue("cssURL"));
  }

  @Test
  public void colorPalette() throws Exception {
    PortalObjectConfiguration palette = only(mParser.parseColor(parse("samples/manifests/color-palette.xml")));
    assertEquals("/images/palettes/ocean-small.gif", ofType(palette, "images", "small").getPropertyValue("url"));
    PortalObjectConfiguration pageBody = ofType(palette, "entities", "page-body");
    assertEquals("ffffff", ofType(pageBody, "colors", "background").getPropertyValue("color"));
    assertEquals("/images/palettes/ocean-background.gif", ofType(pageBody, "images", "background").getPropertyValue("url"));
  }

  @Test
  public void deployToolManifest() throws Exception {
    // the gear manifest the portlet deploy tool writes can be uploaded as it is
    File war = mTemp.newFolder("hello.war");
    new File(war, "WEB-INF").mkdir();
    Files.write(new File(war, "WEB-INF/portlet.xml").toPath(), PORTLET_XML.getBytes("UTF-8"));
    File out = new File(mTemp.getRoot(), "out.war");
    assertTrue(new PortletDeployTool().execute(new String[] {
      "-i", war.getPath(), "-o", out.getPath(), "-w", new File(mTemp.getRoot(), "work").getPath() }));
    PortalObjectConfiguration gear = only(mParser.parseGearDefinition(
      parse(out.getPath() + "-hello-manifest.xml"), new String[0]));
    assertEquals("hello", gear.getPropertyValue("name"));
    assertEquals("hello.war.hello", gear.getPropertyValue("portletGUID"));
  }

  @Test
  public void nullDocumentIsRefused() throws Exception {
    try {
      mParser.parseStyle(null);
      fail();
    }
    catch (PortalException e) {
      assertEquals(ResourceBundle.getBundle("atg.portal.xml.tools.Resources").getString("missingParam"), e.getMessage());
    }
  }

  @Test
  public void manifestOfAnotherKind() throws Exception {
    Document style = parse("samples/manifests/style.xml");
    assertTrue(mParser.manifestContainsStyles(style));
    assertFalse(mParser.manifestContainsGearDefs(style));
    assertFalse(mParser.manifestContainsLayouts(style));
    assertTrue(mParser.parseColor(style).isEmpty());
  }

  @Test
  public void invalidManifestIsRefused() throws Exception {
    // a style without its style sheet, and a manifest that names no DTD
    assertTrue(errors("<?xml version=\"1.0\"?>" + DOCTYPE + "<portal-manifest><styles><style name=\"s\">" +
                      "<servlet-context>/portal</servlet-context></style></styles></portal-manifest>"));
    assertTrue(errors("<?xml version=\"1.0\"?><portal-manifest><styles/></portal-manifest>"));
    assertFalse(errors("<?xml version=\"1.0\"?>" + DOCTYPE + "<portal-manifest><styles/></portal-manifest>"));
  }

  /** Parses the file as the upload handlers do; it must be valid */
  Document parse(String pPath) throws Exception {
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(mParser, true, false);
    Document document;
    try (InputStream in = new FileInputStream(pPath)) {
      document = parser().parse(in, true, errorHandler);
    }
    assertFalse(pPath, errorHandler.getHasErrors());
    return document;
  }

  boolean errors(String pManifest) throws Exception {
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(mParser, false, false);
    parser().parse(new ByteArrayInputStream(pManifest.getBytes("UTF-8")), true, errorHandler);
    return errorHandler.getHasErrors();
  }

  XMLToDOMParser parser() {
    XMLToDOMParser parser = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();
    parser.setEntityResolver(new XMLFileEntityResolver());
    return parser;
  }

  static PortalObjectConfiguration only(Collection pConfigurations) {
    assertEquals(1, pConfigurations.size());
    return (PortalObjectConfiguration) pConfigurations.iterator().next();
  }

  static Set names(Set pConfigurations) {
    Set names = new HashSet();
    for (Iterator i = pConfigurations.iterator(); i.hasNext(); )
      names.add(((PortalObjectConfiguration) i.next()).getPropertyValue("name"));
    return names;
  }

  /** The member of a set-valued property whose key property has the value */
  static PortalObjectConfiguration find(PortalObjectConfiguration pConfiguration, String pProperty,
                                        String pKey, String pValue) {
    for (Iterator i = ((Set) pConfiguration.getPropertyValue(pProperty)).iterator(); i.hasNext(); ) {
      PortalObjectConfiguration member = (PortalObjectConfiguration) i.next();
      if (pValue.equals(member.getPropertyValue(pKey)))
        return member;
    }
    throw new AssertionError(pProperty + " has no " + pKey + " " + pValue);
  }

  static PortalObjectConfiguration named(PortalObjectConfiguration pConfiguration, String pProperty, String pName) {
    return find(pConfiguration, pProperty, "name", pName);
  }

  static PortalObjectConfiguration ofType(PortalObjectConfiguration pConfiguration, String pProperty, String pType) {
    return find(pConfiguration, pProperty, "type", pType);
  }
}
