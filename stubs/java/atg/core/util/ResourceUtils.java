// Stand-in for the application server's class atg.core.util.ResourceUtils.
package atg.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundle helpers.
 */
public class ResourceUtils {

  /**
   * Returns the message under <code>pKey</code> in <code>pBundle</code>, or the key itself if
   * the bundle <code>pBundleName</code> has no such message.
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle) {
    try {
      return pBundle.getString(pKey);
    } catch (MissingResourceException mre) {
      return pKey;
    }
  }
}
