// Stand-in for the application server's class atg.service.dynamo.LangLicense.
package atg.service.dynamo;

import java.util.Locale;

/**
 * The languages the server is licensed for: only the base language.
 */
public class LangLicense {

  /**
   * The licensed default locale: English, the base language.
   */
  public static Locale getLicensedDefault() {
    return Locale.ENGLISH;
  }
}
