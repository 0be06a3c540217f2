// Stand-in for the application server's class atg.core.util.StringUtils.
package atg.core.util;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * String helpers.
 */
public class StringUtils {

  /**
   * True for null or the empty string.
   */
  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }

  /**
   * True for null, the empty string or a string of white space only.
   */
  public static boolean isBlank(String pString) {
    return pString == null || pString.trim().length() == 0;
  }

  /**
   * Splits the string at each occurrence of the character; null gives null.
   * "a,,b" gives "a", "", "b".
   */
  public static String[] splitStringAtCharacter(String pString, char pChar) {
    if (pString == null)
      return null;
    ArrayList parts = new ArrayList();
    int start = 0;
    int index;
    while ((index = pString.indexOf(pChar, start)) >= 0) {
      parts.add(pString.substring(start, index));
      start = index + 1;
    }
    parts.add(pString.substring(start));
    return (String[]) parts.toArray(new String[parts.size()]);
  }

  /**
   * The tokens of the string between the delimiter characters.
   */
  public static Vector tokenizer(String pString, String pDelimiters) {
    Vector tokens = new Vector();
    StringTokenizer tokenizer = new StringTokenizer(pString, pDelimiters);
    while (tokenizer.hasMoreTokens())
      tokens.addElement(tokenizer.nextToken());
    return tokens;
  }

  /**
   * Replaces every occurrence of <code>pOld</code> by <code>pNew</code>.
   */
  public static String replace(String pString, String pOld, String pNew) {
    if (pString == null || pOld == null || pOld.length() == 0)
      return pString;
    return pString.replace(pOld, pNew == null ? "" : pNew);
  }
}
