package atg.portal.deploy;

import atg.core.exception.ContainableException;
import atg.core.exception.ContainerException;

/**
 * Thrown when a portlet deployment-related error occurs.
 */
public class PortletDeployException extends ContainerException {

  /**
   * The class's version string.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/deploy/PortletDeployException.java#2 $$Change: 651448 $";


  /**
   * Constructor which creates a new portlet deploy exception.
   */
  public PortletDeployException() {
    super();
  }

  /**
   * Constructor for PortletDeployException
   * @param pStr The exception message.
   */
  public PortletDeployException(String pStr) {
    super(pStr);
  }

  /**
   * Constructor for PortletDeployException
   * @param pSourceException Exception causing this exception to be thrown.
   */
  public PortletDeployException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructor for PortletDeployException
   * @param pStr The exception message.
   * @param pSourceException Exception causing this exception to be thrown.
   */
  public PortletDeployException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

  /**
   * If this exception has no message, walks the chain of source exceptions
   * and returns the first message it finds.
   */
  public String getMessage() {
    String msg = super.getMessage();
    if (msg == null ) {
        // The chain is walked only while no message has been found. For example, with no own
        // message, a source A without a message, and A's source B with message "x", the result is
        // "x".
        Throwable t = getSourceException();
        while (t != null) {
            msg = t.getMessage();
            // The walk continues only through ContainableException sources. Any other throwable
            // ends it, even when its message is null, so the result can be null.
            if (msg == null && t instanceof ContainableException) {
                t = ((ContainableException)t).getSourceException();
            } else t = null;
        }
    } // else it has a message so use it
    return msg;
  }

}
