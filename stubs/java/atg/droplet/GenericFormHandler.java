// Stand-in for the application server's class atg.droplet.GenericFormHandler.
package atg.droplet;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * A form handler: a component whose properties a form post sets and whose
 * <code>handleX</code> method it calls (see FormHandlerServlet). It collects
 * the errors met as form exceptions and redirects to its success or failure
 * URL.
 */
public class GenericFormHandler extends GenericService {

  Vector mFormExceptions = new Vector();
  String mSuccessURL;
  String mFailureURL;
  String mCancelURL;

  //-------------------------------------
  // Form exceptions
  //-------------------------------------

  public void addFormException(DropletException pException) {
    mFormExceptions.addElement(pException);
  }

  /**
   * The form exceptions (DropletExceptions) of the current submission.
   */
  public Vector getFormExceptions() {
    return mFormExceptions;
  }

  /**
   * True if the current submission has form exceptions.
   */
  public boolean getFormError() {
    return !mFormExceptions.isEmpty();
  }

  public void resetFormExceptions() {
    mFormExceptions.removeAllElements();
  }

  //-------------------------------------
  // URLs
  //-------------------------------------

  public String getSuccessURL() {
    return mSuccessURL;
  }

  public void setSuccessURL(String pSuccessURL) {
    mSuccessURL = pSuccessURL;
  }

  public String getFailureURL() {
    return mFailureURL;
  }

  public void setFailureURL(String pFailureURL) {
    mFailureURL = pFailureURL;
  }

  public String getCancelURL() {
    return mCancelURL;
  }

  public void setCancelURL(String pCancelURL) {
    mCancelURL = pCancelURL;
  }

  /**
   * After form errors redirects to the failure URL, otherwise to the
   * success URL. Answers false when it redirected or when there are form
   * errors (the handler should stop), true when there are no errors and no
   * success URL.
   */
  public boolean checkFormRedirect(String pSuccessURL, String pFailureURL,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (getFormError()) {
      if (pFailureURL != null)
        pResponse.sendLocalRedirect(pFailureURL, pRequest);
      return false;
    }
    if (pSuccessURL != null) {
      pResponse.sendLocalRedirect(pSuccessURL, pRequest);
      return false;
    }
    return true;
  }

  //-------------------------------------
  // Hooks of a submission
  //-------------------------------------

  /**
   * Called before the form's values are set; false stops the submission.
   */
  public boolean beforeSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    return true;
  }

  /**
   * Called after the handler method ran (or the submission stopped).
   */
  public boolean afterSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    return true;
  }

  /**
   * Called the first time a page of a request reads the handler.
   */
  public void beforeGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
  }
}
