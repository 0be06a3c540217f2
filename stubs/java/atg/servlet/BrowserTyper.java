// Stand-in for the application server's class atg.servlet.BrowserTyper.
package atg.servlet;

import atg.nucleus.GenericService;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Tells whether a user agent is of a browser type. The property
 * <code>browserTypes</code> maps each type name to a regular expression
 * found in the user agents of that type.
 */
public class BrowserTyper extends GenericService {

  Properties mBrowserTypes = new Properties();
  ConcurrentHashMap mPatterns = new ConcurrentHashMap();

  public void setBrowserTypes(Properties pBrowserTypes) {
    mBrowserTypes = pBrowserTypes;
    mPatterns.clear();
  }

  /**
   * True if the user agent is of the named type; an unknown type matches
   * nothing.
   */
  public boolean isBrowserType(String pType, String pUserAgent) {
    if (pType == null || pUserAgent == null)
      return false;
    Pattern pattern = (Pattern) mPatterns.get(pType);
    if (pattern == null) {
      String expression = mBrowserTypes.getProperty(pType);
      if (expression == null)
        return false;
      pattern = Pattern.compile(expression);
      mPatterns.put(pType, pattern);
    }
    return pattern.matcher(pUserAgent).find();
  }
}
