// Stand-in for the application server's class atg.servlet.ServletUtil.
package atg.servlet;

import atg.core.net.URLUtils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet helpers: the DynamoHttpServletRequest of a request, the request of the
 * current thread, embedding a page.
 */
public class ServletUtil {

  /** The component path of the container's user transaction */
  static final String USER_TRANSACTION_URL = "dynamo:/atg/dynamo/transaction/UserTransaction";

  static ThreadLocal sCurrentRequest = new ThreadLocal();

  //-------------------------------------
  /**
   * The DynamoHttpServletRequest behind a request: the request itself, one it wraps,
   * or the one bound to it; null if there is none.
   */
  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    ServletRequest request = pRequest;
    while (request != null) {
      if (request instanceof DynamoHttpServletRequest)
        return (DynamoHttpServletRequest) request;
      request = request instanceof ServletRequestWrapper ?
        ((ServletRequestWrapper) request).getRequest() : null;
    }
    if (pRequest == null)
      return null;
    return (DynamoHttpServletRequest)
      pRequest.getAttribute(DynamoHttpServletRequest.REQUEST_ATTRIBUTE);
  }

  /**
   * The DynamoHttpServletRequest of a request, made and bound to it (with its
   * response) if there is none yet.
   */
  public static DynamoHttpServletRequest createDynamoRequest(HttpServletRequest pRequest,
                                                             HttpServletResponse pResponse) {
    DynamoHttpServletRequest request = getDynamoRequest(pRequest);
    if (request == null) {
      request = new DynamoHttpServletRequest(pRequest);
      // The session is taken now, while the request is in the web application it was sent to:
      // during an include into another web application the request gives that one's session.
      try {
        request.mSession = pRequest.getSession(true);
      }
      catch (IllegalStateException e) {
        // the response is committed: the session is made when first needed
      }
      DynamoHttpServletResponse response = new DynamoHttpServletResponse(pResponse);
      response.setRequest(request);
      request.setResponse(response);
      pRequest.setAttribute(DynamoHttpServletRequest.REQUEST_ATTRIBUTE, request);
    }
    return request;
  }

  /**
   * The DynamoHttpServletRequest the current thread serves, or null.
   */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return (DynamoHttpServletRequest) sCurrentRequest.get();
  }

  /**
   * Sets the request the current thread serves and returns the previous one.
   */
  public static DynamoHttpServletRequest setCurrentRequest(DynamoHttpServletRequest pRequest) {
    DynamoHttpServletRequest previous = getCurrentRequest();
    if (pRequest == null)
      sCurrentRequest.remove();
    else
      sCurrentRequest.set(pRequest);
    return previous;
  }

  /**
   * The response of the current request, or null.
   */
  public static DynamoHttpServletResponse getCurrentResponse() {
    DynamoHttpServletRequest request = getCurrentRequest();
    return request == null ? null : request.getResponse();
  }

  //-------------------------------------
  /**
   * Includes a path of the current web application.
   */
  public static void embed(String pPath, DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    RequestDispatcher dispatcher = pRequest.getRequestDispatcher(pPath);
    if (dispatcher == null)
      throw new ServletException("no dispatcher for " + pPath);
    dispatcher.include(pRequest, pResponse);
  }

  /**
   * True: the web applications run in a J2EE servlet container.
   */
  public static boolean isDynamoJ2EEServer() {
    return true;
  }

  /**
   * The JNDI name of the container's user transaction.
   */
  public static String getUserTransactionURL() {
    return USER_TRANSACTION_URL;
  }

  public static String escapeURLString(String pString) {
    return URLUtils.escapeUrlString(pString);
  }
}
