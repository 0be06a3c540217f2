// Stand-in for the application server's class atg.servlet.RequestLocale.
package atg.servlet;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locale of a request.
 */
public class RequestLocale {

  static ConcurrentHashMap sCachedLocales = new ConcurrentHashMap();

  Locale mLocale;

  public RequestLocale(Locale pLocale) {
    mLocale = pLocale;
  }

  public Locale getLocale() {
    return mLocale;
  }

  /**
   * The locale named by a string such as <code>en</code>, <code>en_US</code>
   * or <code>en-US</code>, made once per string.
   */
  public static Locale getCachedLocale(String pLocale) {
    Locale locale = (Locale) sCachedLocales.get(pLocale);
    if (locale == null) {
      String[] parts = pLocale.replace('-', '_').split("_", 3);
      locale = parts.length == 1 ? new Locale(parts[0]) :
        parts.length == 2 ? new Locale(parts[0], parts[1]) :
        new Locale(parts[0], parts[1], parts[2]);
      sCachedLocales.put(pLocale, locale);
    }
    return locale;
  }
}
