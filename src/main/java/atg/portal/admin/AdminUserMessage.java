/*
 * Fetches localized strings for the admin UI from one resource bundle and formats them with
 * java.text.MessageFormat. Each call gets the bundle for the given locale, looks up the pattern by
 * key, and the overloads that take arguments build a MessageFormat in that locale to substitute
 * them. A missing key raises MissingResourceException.
 */
package atg.portal.admin;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AdminUserMessage
{
  //-------------------------------------
  // Class variables and initializers
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/AdminUserMessage.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  public static String RESOURCE_BUNDLE = "atg.portal.admin.Resources";

  public static ResourceBundle getResourceBundle(Locale pLocale)
      throws MissingResourceException
  {
    return ResourceUtils.getBundle(RESOURCE_BUNDLE, pLocale);
  }

  public static String getString(String pKey, Locale pLocale)
  {
    return getResourceBundle(pLocale).getString(pKey);
  }

  public static MessageFormat getFormat(String pKey, Locale pLocale)
  {
    return new MessageFormat(getString(pKey, pLocale), pLocale);
  }

  public static String format(String pKey, Locale pLocale)
  {
    // Returns the pattern unformatted, so doubled quotes and placeholders such as {0} stay as
    // written.
    return getString(pKey, pLocale);
  }
  public static String format(String pKey, Object pParam, Locale pLocale)
  {
    // Wraps the single argument so that it fills placeholder {0}.
    Object params[] = { pParam };
    return getFormat(pKey, pLocale).format(params);
  }
  public static String format(String pKey, Object[] pParams, Locale pLocale)
  {
    return getFormat(pKey, pLocale).format(pParams);
  }
}
