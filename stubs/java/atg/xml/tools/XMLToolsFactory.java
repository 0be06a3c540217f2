// Stand-in for the application server's interface atg.xml.tools.XMLToolsFactory.
package atg.xml.tools;

import org.w3c.dom.Document;

/**
 * Makes the XML tools: DOM parsers and empty DOM documents.
 */
public interface XMLToolsFactory {

  /** Returns a new parser of XML streams into DOM documents */
  public XMLToDOMParser createXMLToDOMParser();

  /** Returns a new, empty DOM document */
  public Document createDocument();
}
