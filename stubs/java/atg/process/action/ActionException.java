// Stand-in for the application server's class atg.process.action.ActionException.
package atg.process.action;

import atg.process.ProcessException;

/**
 * Thrown when an action fails while it runs.
 */
public class ActionException extends ProcessException {

  public ActionException(Throwable pSourceException) {
    super(pSourceException);
  }
}
