// Stand-in for the application server's class atg.servlet.UrlPatternMatcher.
package atg.servlet;

/**
 * Matches context-relative URLs against a pattern written like a servlet
 * mapping: <code>/path</code> (exactly that path), <code>/path/*</code> (that
 * path and everything under it), <code>*.ext</code> (that extension) or
 * <code>/</code> and <code>/*</code> (everything).
 */
public class UrlPatternMatcher {

  String mMatchString;

  public UrlPatternMatcher(String pPattern) {
    mMatchString = pPattern;
  }

  /**
   * The pattern.
   */
  public String getMatchString() {
    return mMatchString;
  }

  public boolean match(String pUrl) {
    if (pUrl == null)
      return false;
    if (mMatchString.equals("/") || mMatchString.equals("/*"))
      return true;
    if (mMatchString.startsWith("*."))
      return pUrl.endsWith(mMatchString.substring(1));
    if (mMatchString.endsWith("/*")) {
      String prefix = mMatchString.substring(0, mMatchString.length() - 2);
      return pUrl.equals(prefix) || pUrl.startsWith(prefix + "/");
    }
    return pUrl.equals(mMatchString);
  }

  public String toString() {
    return mMatchString;
  }
}
