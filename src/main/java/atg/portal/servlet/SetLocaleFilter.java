package atg.portal.servlet;

import atg.portal.framework.I18NSupport;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Used to resolve the best locale and encoding for the request and
 * expose the locale as the JSTL locale request attribute.
 * <P>
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/SetLocaleFilter.java#2 $
 **/

public class SetLocaleFilter extends GenericFilterService 
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
           "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/SetLocaleFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * This constant is the name of the request attribute
   * used to prevent double-rentry of filters.  
   **/
  private final static String ATTRIBUTE_FILTER = "atg.portal.servlet.setlocalefilter"; 

  //-------------------------------------
  // member variables:
  //-------------------------------------

  private static I18NSupport m_i18n = new I18NSupport();

  //-------------------------------------
  // methods:
  //-------------------------------------

  //-------------------------------------
  /**
   * Filter servlet requests.
   *
   * Nota bene: depending on the options and form of the request,
   * the filter chain may be resumed (doFilter()).
   *
   * @param pHttpServletRequest The HTTP servlet request.
   * @param pHttpServletResponse The HTTP servlet response.
   * @param pFilterChain The filter chain.
   *
   * @return True if the filter chain is to be resumed (doFilter()).
   *
   * @exception IOException Thrown if an input/output error occurs.
   * @exception ServletException Thrown if a servlet error occurs.
   **/
  protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest,
                                    HttpServletResponse pHttpServletResponse,
                                    FilterChain pFilterChain)
    throws IOException, ServletException {
    if (isLoggingDebug()) {
      logDebug("doFilterRequest");
    }
    boolean passRequest = true;

    // ensure only one instance of the filter is executed per request...
    Object attribute = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
    // Only the first pass by this instance resolves the locale. Later passes on the same request
    // keep that result.
    if (this != attribute) {
      pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);

      // m_i18n is static, so one instance is shared by every filter instance and every request
      // thread.
      Locale locale = m_i18n.setBestLocaleAndEncoding(pHttpServletRequest, pHttpServletResponse);
      if (locale != null) {
        // This is the JSTL request-scope locale used by the fmt tags. A null result leaves any
        // existing value in place.
        pHttpServletRequest.setAttribute("javax.servlet.jsp.jstl.fmt.locale", locale);
      }
    }

    // Always true: this filter never stops the chain.
    return passRequest;
  }

} // class SetLocaleFilter
