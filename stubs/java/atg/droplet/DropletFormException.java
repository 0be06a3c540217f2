// Stand-in for the application server's class atg.droplet.DropletFormException.
package atg.droplet;

/**
 * An error in the value of one form field.
 */
public class DropletFormException extends DropletException {

  String mPropertyPath;

  public DropletFormException(String pMessage, Throwable pRootCause, String pPropertyPath) {
    super(pMessage, pRootCause, null);
    mPropertyPath = pPropertyPath;
  }
}
