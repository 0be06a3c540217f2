// Stand-in for the application server's class atg.dtds.j2ee.J2EEEntityResolver.
package atg.dtds.j2ee;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the DTDs of J2EE descriptors (such as web-app 2.3) from the class path, where the
 * servlet API jar carries them, so that parsing never goes to the network. Any other DTD named by
 * an http URL resolves to an empty one; other system ids are left to the parser.
 */
public class J2EEEntityResolver implements EntityResolver {

  static final String DTD_DIRECTORY = "javax/servlet/resources/";

  public InputSource resolveEntity(String pPublicId, String pSystemId) throws IOException {
    if (pSystemId == null)
      return null;
    String name = pSystemId.substring(pSystemId.lastIndexOf('/') + 1);
    URL url = J2EEEntityResolver.class.getClassLoader().getResource(DTD_DIRECTORY + name);
    if (url != null) {
      InputSource source = new InputSource(url.openStream());
      source.setPublicId(pPublicId);
      source.setSystemId(url.toString());
      return source;
    }
    if (pSystemId.startsWith("http:") || pSystemId.startsWith("https:"))
      return new InputSource(new StringReader(""));
    return null;
  }
}
