// Stand-in for the application server's class atg.servlet.DynamoHttpServletRequest.
package atg.servlet;

import atg.naming.NameContext;
import atg.nucleus.Nucleus;
import atg.nucleus.naming.ParameterName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;

/**
 * The request as the container's components see it: the HTTP request plus
 * the droplet parameters (a stack of frames, one per droplet being
 * rendered), the open parameters of the droplet tags, the request scope
 * (request-scoped components and named elements) and the response.
 */
public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  /** The request attribute under which the DynamoHttpServletRequest is bound */
  public static final String REQUEST_ATTRIBUTE = "atg.servlet.DynamoHttpServletRequest";

  ArrayList mFrames = new ArrayList();
  NameContext mRequestScope;
  DynamoHttpServletResponse mResponse;
  HttpServletRequest mSessionRequest;
  HttpSession mSession;
  RequestLocale mRequestLocale;

  //-------------------------------------
  /**
   * Wraps the request; session-scoped components live in its session.
   */
  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    super(pRequest);
    mSessionRequest = pRequest;
    mRequestScope = new RequestScope();
    mFrames.add(new HashMap());
  }

  //-------------------------------------
  // Droplet parameters
  //-------------------------------------

  /**
   * Starts the parameter frame of a droplet; its parameters hide the outer
   * ones of the same name.
   */
  public void pushFrame() {
    mFrames.add(new HashMap());
  }

  /**
   * Ends the parameter frame of a droplet.
   */
  public void popFrame() {
    if (mFrames.size() > 1)
      mFrames.remove(mFrames.size() - 1);
  }

  /**
   * Sets a parameter in the current frame.
   */
  public void setParameter(String pName, Object pValue) {
    ((Map) mFrames.get(mFrames.size() - 1)).put(pName, pValue);
  }

  /**
   * A droplet parameter, from the innermost frame out, else the request's
   * query or form parameter of that name.
   */
  public Object getObjectParameter(String pName) {
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Map frame = (Map) mFrames.get(i);
      if (frame.containsKey(pName))
        return frame.get(pName);
    }
    return getRequest().getParameter(pName);
  }

  public Object getObjectParameter(ParameterName pName) {
    return getObjectParameter(pName.getName());
  }

  /**
   * A parameter as text (see getObjectParameter).
   */
  public String getParameter(String pName) {
    Object value = getObjectParameter(pName);
    return value == null || value instanceof JspFragment ? null : value.toString();
  }

  public String getParameter(ParameterName pName) {
    return getParameter(pName.getName());
  }

  /**
   * Renders the open parameter of the current droplet (an
   * <code>oparam</code> of its tag); a plain parameter of that name is
   * printed. False if the droplet has no parameter of that name.
   */
  public boolean serviceLocalParameter(String pName, ServletRequest pRequest,
                                       ServletResponse pResponse)
    throws ServletException, IOException
  {
    Map frame = (Map) mFrames.get(mFrames.size() - 1);
    if (!frame.containsKey(pName))
      return false;
    Object value = frame.get(pName);
    if (value instanceof JspFragment) {
      try {
        ((JspFragment) value).invoke(null);
      }
      catch (JspException e) {
        throw new ServletException(e);
      }
    }
    else if (value != null) {
      pResponse.getWriter().print(value);
    }
    return true;
  }

  //-------------------------------------
  // Components
  //-------------------------------------

  /**
   * The request scope: request-scoped components and elements bound by name.
   */
  public NameContext getRequestScope() {
    return mRequestScope;
  }

  /**
   * Resolves a component by path against this request.
   */
  public Object resolveName(String pName) {
    return Nucleus.getGlobalNucleus().resolveName(pName, this);
  }

  /**
   * The session holding this request's session-scoped components: the
   * session of the web application the request was sent to (made again if
   * it was invalidated).
   */
  public HttpSession getComponentSession() {
    if (mSession != null) {
      try {
        mSession.getCreationTime();
        return mSession;
      }
      catch (IllegalStateException e) {
        // invalidated
      }
    }
    mSession = mSessionRequest.getSession(true);
    return mSession;
  }

  //-------------------------------------
  // Response and locale
  //-------------------------------------

  public DynamoHttpServletResponse getResponse() {
    return mResponse;
  }

  public void setResponse(DynamoHttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  /**
   * The locale of the request (its Accept-Language).
   */
  public RequestLocale getRequestLocale() {
    if (mRequestLocale == null)
      mRequestLocale = new RequestLocale(getLocale());
    return mRequestLocale;
  }

  //-------------------------------------
  /**
   * Elements of the request scope.
   */
  static class RequestScope implements NameContext {
    HashMap mElements = new HashMap();

    public synchronized Object getElement(String pName) {
      return mElements.get(pName);
    }

    public synchronized void putElement(String pName, Object pElement) {
      mElements.put(pName, pElement);
    }
  }
}
