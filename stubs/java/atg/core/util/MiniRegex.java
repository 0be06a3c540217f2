// Stand-in for the application server's class atg.core.util.MiniRegex.
package atg.core.util;

import java.util.regex.Pattern;

/**
 * A regular expression (groups, <code>.</code>, <code>*</code> and the other
 * usual operators) that matches a string from its start.
 */
public class MiniRegex {

  Pattern mPattern;

  public MiniRegex(String pRegex) {
    mPattern = Pattern.compile(pRegex);
  }

  /**
   * True if the expression matches the beginning of the string.
   */
  public boolean matches(String pString) {
    return pString != null && mPattern.matcher(pString).lookingAt();
  }
}
