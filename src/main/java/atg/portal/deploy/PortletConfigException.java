package atg.portal.deploy;

import atg.core.exception.ContainableException;
import atg.core.exception.ContainerException;

/**
 * Thrown when portlet configuration fails. If it has no message of its own, one is taken from the
 * chain of source exceptions.
 */
public class PortletConfigException extends ContainerException {

  /**
   * The class's version string.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/deploy/PortletConfigException.java#2 $$Change: 651448 $";


  /**
   * Constructor which creates a new portlet config exception.
   */
  public PortletConfigException() {
    super();
  }

  /**
   * Constructor for PortletConfigException
   * @param pStr The exception message.
   */
  public PortletConfigException(String pStr) {
    super(pStr);
  }

  /**
   * Constructor for PortletConfigException
   * @param pSourceException Exception causing this exception to be thrown.
   */
  public PortletConfigException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructor for PortletConfigException
   * @param pStr The exception message.
   * @param pSourceException Exception causing this exception to be thrown.
   */
  public PortletConfigException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

  /**
   * If this exception has no message, walks the chain of source exceptions
   * and returns the first message it finds.
   */
  public String getMessage() {
    String msg = super.getMessage();
    if (msg == null ) {
        Throwable t = getSourceException();
        while (t != null) {
            msg = t.getMessage();
            // Only a ContainableException exposes a further source. At any other throwable the
            // walk stops and returns that throwable's message, even if it is null.
            if (msg == null && t instanceof ContainableException) {
                t = ((ContainableException)t).getSourceException();
            } else t = null;
        }
    } // else it has a message so use it
    // This is null when neither this exception nor any source it can reach carries a message.
    return msg;
  }

}
