package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.ColorConfigurationImpl;
import atg.portal.xml.configuration.ColorPaletteConfigurationImpl;
import atg.portal.xml.configuration.EntityConfigurationImpl;
import atg.portal.xml.configuration.ImageConfigurationImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is responsible for parsing the XML files for an individual color palette.
 */
public class ColorPaletteParser {

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/ColorPaletteParser.java#2 $$Change: 651448 $";

  // element names

  /**
   * The TEXT "NAME" constant string of an field
   */
  private static final String NAME = "name";
  /**
   * The TEXT "VERSION" constant string of an field
   */
  private static final String VERSION = "version";
  /**
   * The TEXT "AUTHOR" constant string of an field
   */
  private static final String AUTHOR = "author";
  /**
   * The TEXT "SERVLET_CONTEXT" constant string
   */
  private static final String SERVLET_CONTEXT = "servlet-context";
  /**
   * The TEXT "DESCRIPTION" constant string
   */
  private static final String DESCRIPTION = "description";
  /**
   * The TEXT "IMAGE" constant string of an field
   */
  private static final String IMAGE = "image";
  /**
   * The TEXT "TYPE" constant string of an field
   */
  private static final String TYPE = "type";
  /**
   * The TEXT "URL" constant string of an field
   */
  private static final String URL = "url";
  /**
   * The TEXT "ALT_TEXT" constant string of an field
   */
  private static final String ALT_TEXT = "alt-text";
  /**
   * The TEXT "ENTITY" constant string of an field
   */
  private static final String ENTITY = "entity";
  /**
   * The TEXT "COLOR" constant string of an field
   */
  private static final String COLOR = "color";

  /**
   * process fills these per call, so one instance parses one palette at a time. The protected
   * helpers read them and only work after process has set them.
   */
  private ColorPaletteConfigurationImpl colorPaletteConfiguration = null;
  /**
   * Used only for debug logging, so it must not be null.
   */
  private GenericService svc = null;
  private Element colorPalette = null;

  /**
   * Constructs a ColorPaletteParser.
   */
  public ColorPaletteParser(GenericService service) {
    this.svc = service;
  }

  /**
   * Processes the color palette element and then its sub-elements.
   */
  public ColorPaletteConfigurationImpl process(Element palette) {
    // Each call starts a new configuration, so results from an earlier call are never changed
    // afterwards.
    colorPalette = palette;
    colorPaletteConfiguration = new ColorPaletteConfigurationImpl();
    // Every helper below writes into the configuration made just above, so it has to exist before
    // any of them runs.
    processNameAuthorVersion();
    processServletContext();
    processDescription();
    processImages();
    processEntities();
    return colorPaletteConfiguration;
  }

  /**
   * Helper method for setting the name, author and version
   */
  protected void processNameAuthorVersion() {
    if (isLoggingDebug()) {
      logDebug("set name in color configuration class");
    }
    // DOM getAttribute returns an empty string, not null, when the attribute is absent.
    colorPaletteConfiguration.setName(colorPalette.getAttribute(NAME));
    if (isLoggingDebug()) {
      logDebug("set author in color configuration class");
    }
    colorPaletteConfiguration.setAuthor(colorPalette.getAttribute(AUTHOR));
    if (isLoggingDebug()) {
      logDebug("set version in color configuration class");
    }
    colorPaletteConfiguration.setVersion(colorPalette.getAttribute(VERSION));
  }

  /**
   * Helper method for setting the servlet context
   */
  protected void processServletContext() {
    if (isLoggingDebug()) {
      logDebug("set servlet context in color configuration class");
    }
    // getElementsByTagName searches all descendants in document order, so the first
    // servlet-context found anywhere under the palette is used.
    NodeList subnodes = colorPalette.getElementsByTagName(SERVLET_CONTEXT);
    if (subnodes.getLength() > 0) {
      Node scnode = (Element) subnodes.item(0);
      // The element's first child must be a text node. An empty element gives null here, and a
      // leading comment fails the cast.
      Text sc = (Text) (scnode.getFirstChild());
      colorPaletteConfiguration.setServletContext(sc.getData().trim());
    }
  }

  /**
   * Helper method for setting the color palette description
   */
  protected void processDescription() {
    if (isLoggingDebug()) {
      logDebug("set description in color configuration class");
    }
    NodeList subnodes = colorPalette.getElementsByTagName(DESCRIPTION);
    if (subnodes.getLength() > 0) {
      Node descriptionnode = (Element) subnodes.item(0);
      Text description = (Text) (descriptionnode.getFirstChild());
      colorPaletteConfiguration.setDescription(description.getData().trim());
    }
  }

  /**
   * Helper method for setting the images
   */
  protected void processImages() {
    if (isLoggingDebug()) {
      logDebug("set images in color configuration class");
    }
    // A HashSet keeps no document order. Whether duplicates merge depends on the equality of the
    // configuration class.
    Set images = new HashSet();
    // This also matches image elements nested inside entity elements, so those appear at palette
    // level as well as under their entity.
    NodeList subnodes = colorPalette.getElementsByTagName(IMAGE);

    for (int j = 0; j < subnodes.getLength(); j++) {

      Node node = (Element) subnodes.item(j);

      Element image = (Element) (node);
      if (isLoggingDebug()) {
        logDebug("instantiate image configuration");
      }

      ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();
      imageConfiguration.setType(image.getAttribute(TYPE));

      NodeList urls = image.getElementsByTagName(URL);
      // Only the first url element is read, and any further ones are ignored.
      if (urls.getLength() > 0) {
        Element url = (Element) urls.item(0);
        Text urltext = (Text) (url.getFirstChild());
        imageConfiguration.setUrl(urltext.getData().trim());
        imageConfiguration.setUrlType(image.getAttribute(TYPE));
        if (isLoggingDebug()) {
          logDebug(new StringBuffer().append("adding image configuration for type:  ").append(image.getAttribute(TYPE))
              .append(" and url: ").append(urltext.getData().trim()).toString());
        }
      }
      NodeList alts = image.getElementsByTagName(ALT_TEXT);
      if (alts.getLength() > 0) {
        Element alt = (Element) alts.item(0);
        Text alttext = (Text) (alt.getFirstChild());
        ImageConfigurationImpl altConfiguration = new ImageConfigurationImpl();
        altConfiguration.setUrl(alttext.getData().trim());
        // With alt-text present, it is kept as a separate image whose type gets a suffix: type
        // "logo" becomes "logo-alt-text". The image itself keeps the plain "logo" and its url.
        altConfiguration.setType(new StringBuffer().append(image.getAttribute(TYPE)).append("-").append(ALT_TEXT)
            .toString());
        images.add(altConfiguration);
        if (isLoggingDebug()) {
          logDebug(new StringBuffer().append("adding alt text configuration for type:  ")
              .append(ALT_TEXT).append(" and alt: ").append(alttext.getData().trim()).toString());
        }
      }

      images.add(imageConfiguration);
      if (isLoggingDebug()) {
        logDebug(new StringBuffer().append("total image configurations created :").append(j).toString());
      }
    }
    colorPaletteConfiguration.setImages(images);
    
  }

  /**
   * Helper method for setting the entities
   */
  protected void processEntities() {
    if (isLoggingDebug()) {
      logDebug("set entities in color configuration class");
    }
    Set entities = new HashSet();
    // Entity elements are matched at any depth under the palette.
    NodeList subnodes = colorPalette.getElementsByTagName(ENTITY);

    for (int j = 0; j < subnodes.getLength(); j++) {
      Node node = subnodes.item(j);
      Element child = (Element) (node);
      if (isLoggingDebug()) {
        logDebug("instantiate entity configuration");
      }

      EntityConfigurationImpl entityConfiguration = new EntityConfigurationImpl();
      if (isLoggingDebug()) {
        logDebug(new StringBuffer().append("set type of entity:  ").append(child.getAttribute(TYPE)).toString());
      }
      entityConfiguration.setType(child.getAttribute(TYPE));

      if (isLoggingDebug()) {
        logDebug("set entity colors in colors class");
      }
      Set entityColors = new HashSet();
      // This also matches color elements at any depth under the entity. Each color element needs a
      // text node as its first child.
      NodeList colors = child.getElementsByTagName(COLOR);
      for (int k = 0; k < colors.getLength(); k++) {
        Node colornode = colors.item(k);
        Element color = (Element) (colornode);
        ColorConfigurationImpl colorConfiguration = new ColorConfigurationImpl();
        Text colortext = (Text) (color.getFirstChild());
        colorConfiguration.setType(color.getAttribute(TYPE));
        colorConfiguration.setColor(colortext.getData().trim());
        if (isLoggingDebug()) {
          logDebug(new StringBuffer().append("adding color configuration for entity:  ").append(color.getAttribute(TYPE))
              .append(" and color: ").append(colortext.getData().trim()).toString());
        }
        entityColors.add(colorConfiguration);
        if (isLoggingDebug()) {
          logDebug(new StringBuffer().append("total color configurations created for entity:").append(k).toString());
        }
      }
      if (isLoggingDebug()) {
        logDebug(new StringBuffer().append("number of colors added for entity is ").append(entityColors.size()).toString());
      }
      entityConfiguration.setColors(entityColors);

      if (isLoggingDebug()) {
        logDebug("set entity images in color configuration class");
      }
      Set entityImages = new HashSet();
      // Entity images read only type and url. Any alt-text under them is not read here.
      NodeList imagesList = child.getElementsByTagName(IMAGE);
      for (int k = 0; k < imagesList.getLength(); k++) {
        ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();

        Element image = (Element) imagesList.item(k);

        imageConfiguration.setType(image.getAttribute(TYPE));

        NodeList urls = image.getElementsByTagName(URL);
        if (urls.getLength() > 0) {
          Node urlnode = urls.item(0);
          Element url = (Element) (urlnode);
          Text urltext = (Text) (url.getFirstChild());
          imageConfiguration.setUrl(urltext.getData().trim());
          imageConfiguration.setUrlType(image.getAttribute(TYPE));
          if (isLoggingDebug()) {
            logDebug(new StringBuffer().append("adding image configuration for entity:  ").append(image.getAttribute(TYPE))
                .append(" and url: ").append(urltext.getData().trim()).toString());
          }
        }
        entityImages.add(imageConfiguration);
        if (isLoggingDebug()) {
          logDebug(new StringBuffer().append("total image configurations created for entity:").append(k).toString());
        }
      }
      entityConfiguration.setImages(entityImages);
      entities.add(entityConfiguration);
      if (isLoggingDebug()) {
        logDebug(new StringBuffer().append("total entity configurations created :").append(j).toString());
      }
    }
    if (isLoggingDebug()) {
      logDebug("set entities property in color configuration");
    }
    colorPaletteConfiguration.setEntities(entities);
  }

  /**
   * Return whether debug messages will be logged
   * 
   * @return a boolean value representing whether debug messages will be logged
   */
  private boolean isLoggingDebug() {
    // Guarding each message with this check avoids building the StringBuffer strings when debug
    // logging is off.
    return this.svc.isLoggingDebug();
  }

  /**
   * Log a debugging message
   * 
   * @param dbg the message to be logged
   */
  private void logDebug(String dbg) {
    this.svc.logDebug(dbg);
  }
}
