/*
 * Loads the rendergear resource bundle once, when the class initializes, and reads each exception
 * message constant from it at that moment. A missing key therefore makes class initialization fail
 * instead of leaving a null message. getStringResource puts the key in front of the looked-up
 * text, while getPlainStringResource returns the bare text. Both print a failed lookup to standard
 * error and then rethrow it.
 */
package atg.portal.framework.rendergear;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * A file for holding static constants.
 *
 *
 **/
class Constants {
  /**
   * <code>CLASS_VERSION</code> contains the source control version.
   **/
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/Constants.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /**
   * Must stay above the constants, because static initializers run in textual order and each
   * constant reads this bundle; if it were declared below them it would still be null when they
   * run.
   */
  static ResourceBundle sResources = 
    ResourceBundle.getBundle ("atg.portal.framework.rendergear.Resources");

  // -------------------------------------
  // Exceptions strings in Resources
  // -------------------------------------

  public static final String NO_SUCH_DEVICE_OUTPUT = 
    getStringResource ("NO_SUCH_DEVICE_OUTPUT");

  public static final String NO_VALUE_FOR_DEVICE_OUTPUT = 
    getStringResource ("NO_VALUE_FOR_DEVICE_OUTPUT");

  public static final String NO_SUCH_DISPLAY_MODE = 
    getStringResource ("NO_SUCH_DISPLAY_MODE");

  public static final String NO_VALUE_FOR_DISPLAY_MODE = 
    getStringResource ("NO_VALUE_FOR_DISPLAY_MODE");

  public static final String NO_SUCH_GEAR_MODE = 
    getStringResource ("NO_SUCH_GEAR_MODE");

  public static final String NO_VALUE_FOR_GEAR_MODE = 
    getStringResource ("NO_VALUE_FOR_GEAR_MODE");

  public static final String NO_DISPATCHER_FOR_DEVICE = 
    getStringResource ("NO_DISPATCHER_FOR_DEVICE");

  public static final String NO_DISPATCHER_FOR_PATH = 
    getStringResource ("NO_DISPATCHER_FOR_PATH");

  public static final String NO_SUCH_CONTEXT = 
    getStringResource ("NO_SUCH_CONTEXT");

  public static final String REQUEST_NOT_DYNAMO_REQUEST = 
      getStringResource ("REQUEST_NOT_DYNAMO_REQUEST");

  public static final String RESPONSE_NOT_DYNAMO_RESPONSE = 
      getStringResource ("RESPONSE_NOT_DYNAMO_RESPONSE");

  public static final String NO_DYN_WEB_MODULE = 
      getStringResource ("NO_DYN_WEB_MODULE");

  public static final String NO_PORTLET = 
      getStringResource ("NO_PORTLET");

  public static String getStringResource (String pResourceName)
    throws MissingResourceException
  {
    // If the bundle maps NO_PORTLET to some text T, the result is "NO_PORTLET: T", so every
    // message also names its own key.
    return pResourceName + ": " +
           getPlainStringResource (pResourceName);
  }

  public static String getPlainStringResource (String pResourceName)
    throws MissingResourceException
  {
    try {
      String ret = sResources.getString (pResourceName);

      if (ret == null) {
        String str = "ERROR: Unable to load resource " + pResourceName;
        System.err.println (str);
        throw
          new MissingResourceException
            (str, "atg.portal.framework.rendergear.Constants", pResourceName);
      }
      else
        return ret;
    }
    catch (MissingResourceException exc) {
      // This catch also receives the exception thrown just above for a null value, so that case
      // prints two error lines before it propagates.
      System.err.println ("ERROR: Unable to load resource " +
                          pResourceName + ": " + exc);

      // The same exception is rethrown, so callers, including the static constant initializers,
      // fail rather than get a null message.
      throw exc;
    }
  }
}
