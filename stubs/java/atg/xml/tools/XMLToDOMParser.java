// Stand-in for the application server's class atg.xml.tools.XMLToDOMParser.
package atg.xml.tools;

import atg.xml.XMLFileEntityResolver;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses an XML stream into a DOM document, validating it against its DTD on request. The
 * errors go to the given error handler rather than being thrown; after a fatal one the result
 * is null.
 */
public class XMLToDOMParser {

  /** Resolves external entities; the DTDs on the class path unless set otherwise */
  EntityResolver mEntityResolver = new XMLFileEntityResolver();

  public void setEntityResolver(EntityResolver pEntityResolver) {
    mEntityResolver = pEntityResolver;
  }

  /**
   * Parses the stream.
   *
   * @param pIn the XML document
   * @param pValidate true to validate it against the DTD its DOCTYPE names
   * @param pErrorHandler receives the warnings, errors and fatal errors
   * @return the document, or null after a fatal error
   * @exception SAXException only when the error handler throws it
   */
  public Document parse(InputStream pIn, boolean pValidate, ErrorHandler pErrorHandler)
    throws IOException, SAXException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(pValidate);
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(mEntityResolver);
      builder.setErrorHandler(pErrorHandler);
      return builder.parse(pIn);
    }
    catch (ParserConfigurationException e) {
      throw new IOException(e);
    }
    catch (SAXException e) {
      // the builder hands the parse errors to the error handler itself, not the others
      if (!(e instanceof SAXParseException))
        pErrorHandler.fatalError(new SAXParseException(e.getMessage(), null, e));
      return null;
    }
  }
}
