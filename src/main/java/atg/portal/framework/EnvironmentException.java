package atg.portal.framework;

import atg.core.exception.ContainerException;

/**
 * An <code>EnvironmentException</code> represents
 * an exceptional condition that arises from the use
 * of a <code>javax.servlet.ServletContext</code>, 
 * <code>javax.servlet.http.HttpServletRequest</code>,
 * or <code>javax.servlet.http.HttpServletResponse</code>
 * in an environment object.
 *
 */
public class EnvironmentException extends ContainerException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/EnvironmentException.java#2 $$Change: 651448 $";
  //-------------------------------------

  /**
   * Constructor for EnvironmentException.
   */
  public EnvironmentException() {
    // Carries neither a message nor a cause.
    super();
  }

  /**
   * Takes a message name only, with no underlying exception.
   */
  public EnvironmentException(String pMessageName) {
    super(pMessageName);
  }

  /**
   * Wraps a lower-level failure from request or response use.
   */
  public EnvironmentException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Takes both a message name and the underlying exception.
   */
  public EnvironmentException(String pMessageName, Throwable pSourceException) {
    super(pMessageName, pSourceException);
  }
}
