// Stand-in for the application server's class atg.servlet.DispatchFilter.
package atg.servlet;

import atg.nucleus.Nucleus;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A filter that can hand the request to a path of any web application
 * instead of letting the chain go on.
 */
public class DispatchFilter extends GenericFilterService {

  /**
   * Forwards the request to the path in the web application named by its
   * context path or display name (null: this filter's web application).
   */
  protected void doFilterDispatchByPath(String pContextURI, String pPathURI,
                                        HttpServletRequest pRequest,
                                        HttpServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    DispatchServlet.dispatchByPath(this, getServletContext(), pContextURI, pPathURI,
                                   pRequest, pResponse);
  }
}
