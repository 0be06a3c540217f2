// Stand-in for the application server's class atg.servlet.DispatchServlet.
package atg.servlet;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that hands the request to a path of any web application.
 */
public class DispatchServlet extends GenericServletService {

  /**
   * Forwards the request to the path in the web application named by its
   * context path or display name (null: this servlet's web application).
   */
  public void serviceDispatchByPath(String pContextURI, String pPathURI,
                                    HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    dispatchByPath(this, getServletContext(), pContextURI, pPathURI, pRequest, pResponse);
  }

  /**
   * Forwards to a path of the web application named by context path or
   * display name; answers 404 when there is no such application or path.
   */
  static void dispatchByPath(GenericService pService, ServletContext pOwnContext,
                             String pContextURI, String pPathURI,
                             HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    ServletContext context = pOwnContext;
    if (pContextURI != null && pContextURI.length() > 0) {
      context = Nucleus.getGlobalNucleus().getWebAppContext(pContextURI);
      if (context == null && pOwnContext != null)
        context = pOwnContext.getContext(pContextURI);
    }
    RequestDispatcher dispatcher =
      (context == null || pPathURI == null) ? null : context.getRequestDispatcher(pPathURI);
    if (dispatcher == null) {
      if (pService.isLoggingError())
        pService.logError("no web application path " + pContextURI + " " + pPathURI);
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    dispatcher.forward(pRequest, pResponse);
  }
}
