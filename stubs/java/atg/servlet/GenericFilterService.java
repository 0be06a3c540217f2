// Stand-in for the application server's class atg.servlet.GenericFilterService.
package atg.servlet;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.io.IOException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet filter that is also a component. Declared in a
 * <code>web.xml</code> with the init parameter <code>component</code> (its
 * component path), it is configured from that component's properties and
 * started; then <code>startService(FilterConfig)</code> is called.
 * <p>
 * Each request passes through <code>doFilterRequest</code>; the chain goes
 * on only when it answers true. The first filter a request meets makes its
 * DynamoHttpServletRequest and response and passes them down the chain; the others
 * pass on what they were given.
 */
public class GenericFilterService extends GenericService implements Filter {

  /** The init parameter naming the component path */
  public static final String COMPONENT_PARAMETER = "component";

  FilterConfig mFilterConfig;
  Context mContext;

  //-------------------------------------
  // Filter
  //-------------------------------------

  public void init(FilterConfig pFilterConfig) throws ServletException {
    mFilterConfig = pFilterConfig;
    String path = pFilterConfig.getInitParameter(COMPONENT_PARAMETER);
    if (path != null)
      Nucleus.getGlobalNucleus().configureComponent(this, path);
    startService(pFilterConfig);
  }

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    ServletRequest request = pRequest;
    ServletResponse response = pResponse;
    DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest(pRequest);
    if (dynamoRequest == null && pRequest instanceof HttpServletRequest) {
      dynamoRequest = ServletUtil.createDynamoRequest((HttpServletRequest) pRequest,
                                                      (HttpServletResponse) pResponse);
      request = dynamoRequest;
      response = dynamoRequest.getResponse();
    }
    DynamoHttpServletRequest previous = ServletUtil.setCurrentRequest(dynamoRequest);
    try {
      if (doFilterRequest(request, response, pChain))
        pChain.doFilter(request, response);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
    }
  }

  public void destroy() {
  }

  //-------------------------------------
  /**
   * Called when the filter starts.
   */
  public void startService(FilterConfig pFilterConfig) throws ServletException {
  }

  /**
   * Filters the request; true lets the chain go on. By default calls the
   * HTTP form.
   */
  protected boolean doFilterRequest(ServletRequest pRequest, ServletResponse pResponse,
                                    FilterChain pChain)
    throws IOException, ServletException
  {
    return doFilterRequest((HttpServletRequest) pRequest, (HttpServletResponse) pResponse, pChain);
  }

  /**
   * Filters an HTTP request; true lets the chain go on. By default does
   * nothing and answers true.
   */
  protected boolean doFilterRequest(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                    FilterChain pChain)
    throws IOException, ServletException
  {
    return true;
  }

  /**
   * The context of the web application the filter runs in.
   */
  public ServletContext getServletContext() {
    return mFilterConfig != null ? mFilterConfig.getServletContext() : Nucleus.getGlobalNucleus();
  }

  /**
   * The naming context (JNDI, <code>dynamo:</code> names).
   */
  public Context getContext() {
    if (mContext == null) {
      try {
        mContext = new InitialContext();
      }
      catch (NamingException e) {
        if (isLoggingError())
          logError(e);
      }
    }
    return mContext;
  }
}
