// Stand-in for the application server's class atg.core.util.ResourceUtils.
package atg.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundle helpers.
 */
public class ResourceUtils {

  /**
   * The bundle of the given name for the default locale.
   */
  public static ResourceBundle getBundle(String pBundleName) {
    return ResourceBundle.getBundle(pBundleName);
  }

  /**
   * The bundle of the given name for the locale.
   */
  public static ResourceBundle getBundle(String pBundleName, Locale pLocale) {
    return ResourceBundle.getBundle(pBundleName, pLocale == null ? Locale.getDefault() : pLocale);
  }

  /**
   * The message of the key in the bundle. A missing key gives the key itself.
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle) {
    try {
      ResourceBundle bundle = pBundle != null ? pBundle : getBundle(pBundleName);
      return bundle.getString(pKey);
    }
    catch (MissingResourceException e) {
      return pKey;
    }
  }

  /**
   * The message of the key in the bundle, with {0}, {1}... replaced by the arguments.
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                      Object[] pArgs) {
    String pattern = getMsgResource(pKey, pBundleName, pBundle);
    if (pArgs == null)
      return pattern;
    return MessageFormat.format(pattern, pArgs);
  }
}
