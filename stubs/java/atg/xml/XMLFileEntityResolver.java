// Stand-in for the application server's class atg.xml.XMLFileEntityResolver.
package atg.xml;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the DTDs that documents name by a system id of the form
 * <code>http://.../dtds/&lt;path&gt;</code> from the class path, at
 * <code>atg/dtds/&lt;path&gt;</code>. Local system ids (files, class path resources) are left
 * to the parser; any other remote id is refused, as nothing is read from the network.
 */
public class XMLFileEntityResolver implements EntityResolver {

  /** The folder of a system id below which the DTDs are kept */
  static final String DTDS_FOLDER = "/dtds/";

  /** The class path folder that holds them */
  static final String DTDS_RESOURCE_FOLDER = "atg";

  public InputSource resolveEntity(String pPublicId, String pSystemId)
    throws SAXException, IOException
  {
    if (pSystemId == null)
      return null;
    int index = pSystemId.indexOf(DTDS_FOLDER);
    URL dtd = (index < 0) ? null :
      XMLFileEntityResolver.class.getClassLoader().getResource(DTDS_RESOURCE_FOLDER + pSystemId.substring(index));
    if (dtd != null) {
      InputSource source = new InputSource(dtd.openStream());
      source.setPublicId(pPublicId);
      source.setSystemId(dtd.toExternalForm());
      return source;
    }
    if (pSystemId.startsWith("http:") || pSystemId.startsWith("https:") || pSystemId.startsWith("ftp:"))
      throw new SAXException("No local copy of " + pSystemId);
    return null;
  }
}
