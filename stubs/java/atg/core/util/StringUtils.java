// Stand-in for the application server's class atg.core.util.StringUtils.
package atg.core.util;

/**
 * String helpers.
 */
public class StringUtils {

  /**
   * Returns <code>pString</code> with every occurrence of <code>pOld</code> replaced by
   * <code>pNew</code>.
   */
  public static String replace(String pString, String pOld, String pNew) {
    if (pString == null || pOld == null || pOld.length() == 0)
      return pString;
    return pString.replace(pOld, pNew);
  }
}
