package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.StyleConfigurationImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class StyleParser {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/StyleParser.java#2 $$Change: 651448 $";

  private static final String NAME = "name";
  private static final String VERSION = "version";
  private static final String AUTHOR = "author";
  private static final String TYPE = "type";
  private static final String SERVLET_CONTEXT = "servlet-context";
  private static final String DESCRIPTION = "description";
  private static final String CSS = "cascading-style-sheet";

  private StyleConfigurationImpl styleConfiguration = null;
  private GenericService svc = null;
  private Element style = null;

  public StyleParser(GenericService s) {
    // The service must not be null, because every processing step asks it for the debug level.
    svc = s;
  }

  /**
   * Returns a bean that holds all information of the incoming style.
   * The information is parsed from the Element style.
   *
   * @param theStyle the style element
   * @return StyleConfigurationImpl styleConfiguration
   */
  public StyleConfigurationImpl process(Element theStyle) {
    // set style
    style = theStyle;

    // create style configuration
    styleConfiguration  = new StyleConfigurationImpl();
    
    // next: set name, version and author parameter
    processNameAuthorVersion();

    // next: process Servlet Context
    processServletContext();

    // next: process description
    processDescription();
    
    // next process cascade style sheet url
    processCSSURL();
    
    // last: return bean
    return styleConfiguration;
  }

  /**
   * Processing the name, author and version attributes.
   */
  protected void processNameAuthorVersion(){
    if (isLoggingDebug()) {
      logDebug("set name in style configuration class");
    }
    // A missing attribute is stored as an empty string, never null, as DOM getAttribute returns.
    styleConfiguration.setName(style.getAttribute(NAME));
    
    if (isLoggingDebug()) {
      logDebug("set author in style configuration class");
    }
    styleConfiguration.setAuthor(style.getAttribute(AUTHOR));

    if (isLoggingDebug()) {
      logDebug("set version in style configuration class");
    }
    styleConfiguration.setVersion(style.getAttribute(VERSION));

  }
  
  /**
   * Processing the servlet-context element.
   */
  protected void  processServletContext(){
    if (isLoggingDebug()) {
      logDebug("set servlet context in style configuration class");
    }

    // extract servlet-context
    NodeList subnodes = style.getElementsByTagName(SERVLET_CONTEXT);
    // getElementsByTagName searches all descendants. Only the first match is used, and if none is
    // found the bean keeps its default.
    if (subnodes.getLength() > 0) {
      Element scnode = (Element)subnodes.item(0);
      // The first child must be text (CDATA also works). An empty element gives null, and a
      // leading comment makes the cast fail.
      Text sc = (Text)scnode.getFirstChild();
      // Only this first text node is read. Surrounding whitespace and line breaks from the XML are
      // trimmed.
      styleConfiguration.setServletContext(sc.getData().trim());
    }
  }

  /**
   * Processing the description element.
   */
  protected void processDescription(){
    if (isLoggingDebug()) {
      logDebug("set description in style configuration class");
    }

    // extracting description
    NodeList subnodes = style.getElementsByTagName(DESCRIPTION);
    if (subnodes.getLength() > 0) {
      Element descriptionnode = (Element)subnodes.item(0);
      Node description = descriptionnode.getFirstChild();
      if (description instanceof Text) {
        styleConfiguration.setDescription(((Text)description).getData().trim());
      }
    }
  }

  private boolean isLoggingDebug() {
    return svc.isLoggingDebug();
  }

  private void logDebug(String dbg) {
      svc.logDebug(dbg);
  }
  
  /**
   * Process the CSS URL
   */
  protected void processCSSURL(){
    if (isLoggingDebug()) {
      logDebug("set description in style configuration class");
    }

    // extracting cascading style sheet url
    NodeList subnodes = style.getElementsByTagName(CSS);
    if (subnodes.getLength() > 0) {
      Element cssNode = (Element)subnodes.item(0);
      Text cssUrlText = (Text)cssNode.getFirstChild();
      styleConfiguration.setCssUrl(cssUrlText.getData().trim());
    }
  }

}

// EOF
