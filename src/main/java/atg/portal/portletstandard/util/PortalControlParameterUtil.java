package atg.portal.portletstandard.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.pluto.om.window.PortletWindow;

/**
 * Names and values of the portlet window state that the portal keeps in its
 * <code>paf_ps</code> request parameter (see {@link PortalControlParameter}).
 * Each entry is written there as "_" + name. The entries kept from one
 * request to the next are the portlet mode (<code>md_</code>), the window
 * state (<code>st_</code>), the previous mode and state (<code>pm_</code>,
 * <code>ps_</code>) and the render parameters (<code>rp_</code>) of each
 * window; any other entry, such as the action of a window (<code>ac_</code>),
 * holds for the one request only.
 */
public class PortalControlParameterUtil {

  /** The prefix of each entry of the control parameter */
  static final String PREFIX = "_";

  /** The key of the render parameters of a window */
  static final String RENDER_PARAM = "rp_";

  /** The keys of the entries kept from one request to the next */
  static final String[] STATE_FULL_KEYS = { "md_", "st_", "pm_", "ps_", RENDER_PARAM };

  /** Goes before each value of a render parameter */
  static final String VALUE_SEPARATOR = ",";

  /**
   * Returns true if the entry of the control parameter with this name is
   * kept from one request to the next.
   */
  public static boolean isStateFullParameter(String pName) {
    for (int i = 0; i < STATE_FULL_KEYS.length; i++) {
      if (pName.startsWith(PREFIX + STATE_FULL_KEYS[i]))
        return true;
    }
    return false;
  }

  /**
   * Returns the name of an entry of the control parameter without its prefix.
   */
  public static String removePrefixFromString(String pName) {
    return pName.startsWith(PREFIX) ? pName.substring(PREFIX.length()) : pName;
  }

  /**
   * Returns the key that starts the names of the render parameters of the
   * window. It ends with ':', so that the key of one window never starts the
   * key of another (window "g1" and window "g10").
   */
  protected String getRenderParamKey(PortletWindow pWindow) {
    return RENDER_PARAM + pWindow.getId().toString() + ":";
  }

  /**
   * Returns the name under which the render parameter of the window is kept:
   * the window's key, one separator character and the parameter's name.
   */
  protected String encodeRenderParamName(PortletWindow pWindow, String pName) {
    return getRenderParamKey(pWindow) + "_" + pName;
  }

  /**
   * Returns the values as one string that holds neither '&amp;' nor '=':
   * each value URL-encoded, after a separator.
   */
  protected String encodeRenderParamValues(String[] pValues) {
    StringBuffer encoded = new StringBuffer();
    try {
      for (int i = 0; i < pValues.length; i++) {
        encoded.append(VALUE_SEPARATOR);
        encoded.append(URLEncoder.encode(pValues[i], "UTF-8"));
      }
    }
    catch (UnsupportedEncodingException exc) {
      throw new IllegalStateException(exc.toString());
    }
    return encoded.toString();
  }

  /**
   * Returns the values that {@link #encodeRenderParamValues} wrote, or null
   * for null.
   */
  protected String[] decodeRenderParamValues(String pEncoded) {
    if (pEncoded == null)
      return null;
    if (pEncoded.length() == 0)
      return new String[0];
    String[] values = pEncoded.substring(VALUE_SEPARATOR.length()).split(VALUE_SEPARATOR, -1);
    try {
      for (int i = 0; i < values.length; i++)
        values[i] = URLDecoder.decode(values[i], "UTF-8");
    }
    catch (UnsupportedEncodingException exc) {
      throw new IllegalStateException(exc.toString());
    }
    return values;
  }
}
