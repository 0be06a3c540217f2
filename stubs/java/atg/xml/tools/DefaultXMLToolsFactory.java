// Stand-in for the application server's class atg.xml.tools.DefaultXMLToolsFactory.
package atg.xml.tools;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * The XML tools on the JAXP parser of the Java runtime. Used as a component
 * (<code>/atg/dynamo/service/xml/XMLToolsFactory</code>) or through {@link #getInstance}.
 */
public class DefaultXMLToolsFactory implements XMLToolsFactory {

  static XMLToolsFactory sInstance = new DefaultXMLToolsFactory();

  /** Returns the shared factory */
  public static XMLToolsFactory getInstance() {
    return sInstance;
  }

  public XMLToDOMParser createXMLToDOMParser() {
    return new XMLToDOMParser();
  }

  public Document createDocument() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }
}
