// Stand-in for the application server's class atg.core.net.URLUtils.
package atg.core.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Escapes strings for use in a URL query (UTF-8, every character but
 * letters, digits and <code>-_.*</code> escaped).
 */
public class URLUtils {

  public static String escapeUrlString(String pString) {
    if (pString == null)
      return null;
    try {
      return URLEncoder.encode(pString, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void escapeAndAppendUrlString(StringBuffer pBuffer, String pString) {
    pBuffer.append(escapeUrlString(pString));
  }
}
