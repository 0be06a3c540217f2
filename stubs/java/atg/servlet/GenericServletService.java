// Stand-in for the application server's class atg.servlet.GenericServletService.
package atg.servlet;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that is also a component. Declared in a <code>web.xml</code>
 * with the init parameter <code>component</code> (its component path), it is
 * configured from that component's properties and started. Each request is
 * given to <code>handleService</code> with the request's DynamoHttpServletRequest made
 * current.
 */
public class GenericServletService extends GenericService implements Servlet {

  ServletConfig mServletConfig;

  public void init(ServletConfig pServletConfig) throws ServletException {
    mServletConfig = pServletConfig;
    String path = pServletConfig.getInitParameter(GenericFilterService.COMPONENT_PARAMETER);
    if (path != null)
      Nucleus.getGlobalNucleus().configureComponent(this, path);
  }

  public ServletConfig getServletConfig() {
    return mServletConfig;
  }

  public ServletContext getServletContext() {
    return mServletConfig != null ? mServletConfig.getServletContext() : Nucleus.getGlobalNucleus();
  }

  public String getServletInfo() {
    return getAbsoluteName();
  }

  public void destroy() {
  }

  public void service(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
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
      handleService(request, response);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
    }
  }

  /**
   * Serves a request; by default does nothing.
   */
  public void handleService(ServletRequest pRequest, ServletResponse pResponse)
    throws IOException, ServletException
  {
  }
}
