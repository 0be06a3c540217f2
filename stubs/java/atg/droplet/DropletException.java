// Stand-in for the application server's class atg.droplet.DropletException.
package atg.droplet;

import javax.servlet.ServletException;

/**
 * An error met while handling a form or rendering a droplet; form handlers
 * collect them as form exceptions.
 */
public class DropletException extends ServletException {

  String mErrorCode;

  public DropletException(String pMessage) {
    super(pMessage);
  }

  public DropletException(String pMessage, Throwable pRootCause, String pErrorCode) {
    super(pMessage, pRootCause);
    mErrorCode = pErrorCode;
  }
}
