// Stand-in for the application server's class atg.servlet.DynamoServlet.
package atg.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet serving DynamoHttpServletRequests; the droplets called from pages are
 * DynamoServlets.
 */
public class DynamoServlet extends GenericServletService {

  public void handleService(ServletRequest pRequest, ServletResponse pResponse)
    throws IOException, ServletException
  {
    DynamoHttpServletRequest request =
      ServletUtil.createDynamoRequest((HttpServletRequest) pRequest,
                                      (HttpServletResponse) pResponse);
    service(request, request.getResponse());
  }

  /**
   * Serves a DynamoHttpServletRequest; by default does nothing.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
}
