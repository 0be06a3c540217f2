/*
 * Renders a diagnostic HTML page that dumps the current request and response as plain text inside
 * a pre block. handleService writes the page frame, works out whether the request and response can
 * be treated as HTTP or portal objects, and calls the most specific serviceBody overload
 * available. The overloads chain downward: the portal overload calls the HTTP one, which calls the
 * plain servlet one, so sections print in the order servlet, HTTP, portal. Every overload writes
 * to the same response output stream, and string values such as paths, headers, cookies and
 * parameters pass through escapeHtml first.
 */
package atg.portal.servlet;

import atg.portal.framework.DisplayMode;
import atg.servlet.GenericServletService;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A test servlet for the the portal.
 */
public class TestPortalServlet extends GenericServletService {

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/TestPortalServlet.java#2 $$Change: 651448 $";

  /**
   * Escape HTML special characters so request-supplied text cannot
   * inject markup into the generated page.
   */
  private static String escapeHtml(String pText)
  {
    // A null input comes back as null; string concatenation at the call sites then prints it as
    // "null", so callers need no null check of their own.
    if (pText == null)
      return null;
    // The ampersand must be replaced first; done later it would re-escape the entities made here,
    // turning < into &amp;lt;. Double quotes are escaped because some values land inside an href
    // attribute.
    return pText.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Perform the real work for the servlet.
   * (do not use non-static instance variables)
   *
   * @param pPortalServletRequest the servlet request
   * @param pPortalServletResponse the servlet response
   *
   * @exception IOException if servlet input/output fails
   * @exception ServletException if servlet fails
   */
  public void serviceBody(PortalServletRequest pPortalServletRequest,
                          PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException
  {
    // Reused scratch holder for the portal, community and page ids in turn; each block below
    // overwrites it before printing.
    String mT = null;
    // The cast picks the HTTP overload at compile time. Without it, the static type
    // PortalServletRequest would select this same method again and recurse until the stack
    // overflows. The HTTP and servlet sections are therefore written before the portal section
    // below.
    serviceBody((HttpServletRequest) pPortalServletRequest,
                (HttpServletResponse)pPortalServletResponse);

    // Repeated getOutputStream calls on one response return the stream already used by the nested
    // overloads, so this output follows theirs on the page.
    ServletOutputStream out = pPortalServletResponse.getOutputStream();
    out.println("=====================================================");
    out.println("PortalServletRequest");
    out.println("=====================================================");
    out.println("");
    out.println("displayMode: " + pPortalServletRequest.getDisplayMode());
    // Device output is only reachable on the implementation class, so this line requires the
    // request to be a PortalServletRequestImpl. Any other implementation throws
    // ClassCastException, which handleService catches and logs.
    out.println("deviceOutput: " + ((PortalServletRequestImpl)pPortalServletRequest).getDeviceOutput());    
    out.println("portalContextPath: " + escapeHtml(pPortalServletRequest.getPortalContextPath()));
    out.println("portalServletPath: " + escapeHtml(pPortalServletRequest.getPortalServletPath()));
    out.println("portalPathInfo: " + escapeHtml(pPortalServletRequest.getPortalPathInfo()));
    out.println("portalRequestURI: " + escapeHtml(pPortalServletRequest.getPortalRequestURI()));

    // Portal, community and page may each be absent for the current URI; the literal "null" is
    // printed in that case instead of calling getId on a null reference.
    if (pPortalServletRequest.getPortal() != null)
      mT = pPortalServletRequest.getPortal().getId();
    else
      mT = "null";
    out.println("portal.id: " + escapeHtml(mT));

    if (pPortalServletRequest.getCommunity() != null)
      mT = pPortalServletRequest.getCommunity().getId();
    else
      mT = "null";
    out.println("community.id: " + escapeHtml(mT));

    if (pPortalServletRequest.getPage() != null)
      mT = pPortalServletRequest.getPage().getId();
    else
      mT = "null";
    out.println("page.id: " + escapeHtml(mT));

    // getDevice is called once per line here; each value is escaped because the user agent comes
    // straight from a request header.
    out.println("device.userAgent: " + escapeHtml(pPortalServletRequest.getDevice().getUserAgent()));    
    out.println("device.mimetype: " + escapeHtml(pPortalServletRequest.getDevice().getMimeType()));    
    out.println("device.mimetypes:");
    String[] mimetypes = pPortalServletRequest.getDevice().getMimeTypes();
    // A device with no mime type list still prints the "device.mimetypes:" heading, just with no
    // entries under it.
    if (mimetypes != null) {
      for (int i = 0; i < mimetypes.length; i++) {
        out.println(" " + escapeHtml(mimetypes[i])); 
      }
    }

    out.println("");
    out.println("PortalServletResponse");
    out.println("=====================");
    out.println("");
    // Produces a link back to the current portal URI. The encoded URL is escaped because it sits
    // inside a double-quoted href, where a raw quote or ampersand would break the attribute.
    out.println("encodePortalURL: <a href=\"" + 
                          escapeHtml(pPortalServletResponse.encodePortalURL(pPortalServletRequest.getPortalRequestURI())) +
                          "\">refresh</a>");

    //=======================================
    // construct a portal context for testing
    //=======================================
    out.println("encodePortalURL(portal:default cm:xx pg:xx dm:full): <a href=\"" + 
                          escapeHtml(pPortalServletResponse.encodePortalURL(pPortalServletRequest.getPortalRequestURI(),
                            new PortalContextImpl(pPortalServletRequest.getPortal(),
                                                  pPortalServletRequest.getCommunity(),
                                                  pPortalServletRequest.getPage(),
                                                  DisplayMode.FULL)
                            )) +
                          "\">link(p:default cm:xx pg:xx dm:full)</a>");
    // Same portal, community and page as the previous link; only the display mode changes, so the
    // three links show how encodePortalURL encodes each mode for one context.
    out.println("encodePortalURL(portal:default cm:xx pg:xx dm:shared): <a href=\"" + 
                          escapeHtml(pPortalServletResponse.encodePortalURL(pPortalServletRequest.getPortalRequestURI(),
                            new PortalContextImpl(pPortalServletRequest.getPortal(),
                                                  pPortalServletRequest.getCommunity(),
                                                  pPortalServletRequest.getPage(),
                                                  DisplayMode.SHARED)
                            )) +
                          "\">link(p:default cm:xx pg:xx dm:shared)</a>");
    // Third variant of the same context, this time with the popup display mode.
    out.println("encodePortalURL(portal:default cm:xx pg:xx dm:popup): <a href=\"" + 
                          escapeHtml(pPortalServletResponse.encodePortalURL(pPortalServletRequest.getPortalRequestURI(),
                            new PortalContextImpl(pPortalServletRequest.getPortal(),
                                                  pPortalServletRequest.getCommunity(),
                                                  pPortalServletRequest.getPage(),
                                                  DisplayMode.POPUP)
                            )) +
                          "\">link(p:default cm:xx pg:xx dm:popup)</a>");
  }

  /**
   * Perform the real work for the servlet.
   * (do not use non-static instance variables)
   *
   * @param pHttpServletRequest the servlet request
   * @param pHttpServletResponse the servlet response
   *
   * @exception IOException if servlet input/output fails
   * @exception ServletException if servlet fails
   */
  public void serviceBody(HttpServletRequest  pHttpServletRequest, 
                          HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    // The casts force the ServletRequest overload; without them the HTTP overload would call
    // itself forever. Servlet-level data therefore appears at the top of the page.
    serviceBody((ServletRequest) pHttpServletRequest, (ServletResponse)pHttpServletResponse);

    ServletOutputStream out = pHttpServletResponse.getOutputStream();
    out.println("");
    out.println("=====================================================");
    out.println("HttpServletRequest");
    out.println("=====================================================");
    out.println("contextPath: " + escapeHtml(pHttpServletRequest.getContextPath()));
    out.println("servletPath: " + escapeHtml(pHttpServletRequest.getServletPath()));
    out.println("pathInfo: " + escapeHtml(pHttpServletRequest.getPathInfo()));
    out.println("pathTranslated: " + escapeHtml(pHttpServletRequest.getPathTranslated()));
    out.println("requestURI: " + escapeHtml(pHttpServletRequest.getRequestURI()));
    out.println("queryString: " + escapeHtml(pHttpServletRequest.getQueryString()));
    // getSession() with no argument creates a session if none exists, so viewing this page can
    // itself start a new session.
    out.println("sessionId: " + pHttpServletRequest.getSession().getId());
    out.println("requestedSessionId: " + escapeHtml(pHttpServletRequest.getRequestedSessionId()));
    out.println("isRequestedSessionIdFromCookie: " + pHttpServletRequest.isRequestedSessionIdFromCookie());
    out.println("isRequestedSessionIdFromURL: " + pHttpServletRequest.isRequestedSessionIdFromURL());
    out.println("isRequestedSessionValid: " + pHttpServletRequest.isRequestedSessionIdValid());
    out.println("method: " + escapeHtml(pHttpServletRequest.getMethod()));
    out.println("authType: " + escapeHtml(pHttpServletRequest.getAuthType()));
    out.println("remoteUser: " + escapeHtml(pHttpServletRequest.getRemoteUser()));
    out.println("userPrincipal: " + escapeHtml(String.valueOf(pHttpServletRequest.getUserPrincipal())));
    out.println("headers:");
    // getHeader returns only the first value of a header sent more than once, so repeated headers
    // show a single value here.
    Enumeration headerNames = pHttpServletRequest.getHeaderNames();
    while(headerNames.hasMoreElements()) {
      String name  = (String)headerNames.nextElement();
      String value = pHttpServletRequest.getHeader(name);
      out.println(" " + escapeHtml(name) + "=[" + escapeHtml(value) + "]");
    }
		out.println("cookies:");
		// getCookies returns null, not an empty array, when the request carries no cookies, hence
		// the null check.
		Cookie[] cookies = pHttpServletRequest.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				out.println(" " + escapeHtml(cookies[i].getName()) + "=[" + escapeHtml(cookies[i].getValue()) + "]"); 
			}
    }
    out.println("");
    out.println("HttpServletResponse");
    out.println("===================");
    out.println("");
  }

  /**
   * Perform the real work for the servlet.
   * (do not use non-static instance variables)
   *
   * @param pRequest the servlet request
   * @param pResponse the servlet response
   *
   * @exception IOException if servlet input/output fails
   * @exception ServletException if servlet fails
   */
  public void serviceBody(ServletRequest  pRequest, 
                          ServletResponse pResponse)
    throws IOException, ServletException
  {
    // Opens the section every chain ends in; all callers route here first, so this block is the
    // first text after the page heading.
    ServletOutputStream out = pResponse.getOutputStream();

    out.println("=====================================================");
    out.println("ServletRequest");
    out.println("=====================================================");
    // Prints the runtime class, for example "class: class some.pkg.RequestImpl", showing which
    // wrapper the container or portal supplied.
    out.println("class: " + pRequest.getClass());
    out.println("remoteAddr: " + pRequest.getRemoteAddr());
    out.println("remoteHost: " + escapeHtml(pRequest.getRemoteHost()));
    out.println("serverName: " + escapeHtml(pRequest.getServerName()));
    out.println("serverPort: " + pRequest.getServerPort());
    out.println("scheme: " + pRequest.getScheme());
    out.println("protocol: " + escapeHtml(pRequest.getProtocol()));
    out.println("contentType: " + escapeHtml(pRequest.getContentType()));
    // The servlet API reports -1 here when the length is unknown, as for a GET with no body.
    out.println("contentLength: " + pRequest.getContentLength());
    out.println("characterEncoding: " + escapeHtml(pRequest.getCharacterEncoding()));
    out.println("locale: " + escapeHtml(String.valueOf(pRequest.getLocale())));
    out.println("isSecure: " + pRequest.isSecure());
		out.println("parameters:");
		Enumeration paramNames = pRequest.getParameterNames();
		while (paramNames.hasMoreElements()) {
      String name     = (String)paramNames.nextElement();
      // Every value of a repeated parameter is listed: a query of a=1&a=2 prints " a=[1,2]".
      String[] values = pRequest.getParameterValues(name);
      out.print(" " + escapeHtml(name) + "=[");
      for(int i = 0; i < values.length; i++) {
        out.print(escapeHtml(values[i]));
        // A comma goes after each value except the last; for three values, i = 0 and 1 get commas
        // and i = 2 does not.
        if(i != values.length -1)
          out.print(",");
      }
      out.println("]");
    }
    out.println("attributes:");
    Enumeration attrNames = pRequest.getAttributeNames();
    while (attrNames.hasMoreElements()) {
      String name  = (String)attrNames.nextElement();
      Object value = pRequest.getAttribute(name);
      // String.valueOf turns a null attribute value into "null" and calls toString on any other
      // object before escaping.
      out.println(" " + escapeHtml(name) + "=[" + escapeHtml(String.valueOf(value)) + "]");
    }
    out.println("");
    out.println("ServletResponse");
    out.println("==============");
    out.println("class: " + pResponse.getClass());
    // Prints the response locale despite the "local" label.
    out.println("local: " + pResponse.getLocale());
    out.println("characterEncoding: " + pResponse.getCharacterEncoding());
    out.println("bufferSize: " + pResponse.getBufferSize());
    // Reports whether the buffer has already been flushed at this point, which depends on how much
    // output the earlier sections produced relative to bufferSize.
    out.println("isCommitted: " + pResponse.isCommitted());
    out.println("");
  }

  /**
   * Handle the servlet request.
   *
   * @param pServletRequest the servlet request
   * @param pServletResponse the servlet response
   *
   * @exception IOException if servlet input/output fails
   * @exception ServletException if servlet fails
   */
  public void handleService(ServletRequest pServletRequest, 
                            ServletResponse pServletResponse) 
    throws IOException, ServletException
  {

    // All four start null; each is set only when the matching type check or factory lookup
    // succeeds, and the dispatch below picks an overload based on which ones are non-null.
    HttpServletRequest  httpServletRequest  = null;
    HttpServletResponse httpServletResponse = null;
    PortalServletRequest  portalServletRequest  = null;
    PortalServletResponse portalServletResponse = null;
    try {

      // log
      //=====
      if(isLoggingDebug())
        logDebug("service");

      //================
      // set content type
      //================
      pServletResponse.setContentType("text/html");

      //==============================
      // construct servlet output
      //==============================

      ServletOutputStream out = pServletResponse.getOutputStream();
      // The declaration claims UTF-8 while the content type set above names no charset, so the
      // container's default encoding governs the bytes actually sent.
      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/1999/xhtml\">");
      out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">");
      out.println(" <head>");
      out.println("  <title>TestServlet</title>");
      out.println(" </head>");
      out.println(" <body>");
      // The pre block keeps the println line breaks visible in the browser. Because it is still
      // HTML, text values are escaped so a stray < does not start a tag.
      out.println("  <pre>");

      out.println("");
      out.println("=====================================================");
      out.println("Test Servlet");
      out.println("=====================================================");

      //=======================
      // get http request and response if nessary
      //=======================
     
      if(pServletRequest instanceof HttpServletRequest)
        httpServletRequest = (HttpServletRequest)pServletRequest;
     	// Both casts are conditional, so for a non-HTTP request the HTTP locals stay null and are
     	// passed as null to the portal lookups below.
     	if(pServletResponse instanceof HttpServletResponse)
        httpServletResponse = (HttpServletResponse)pServletResponse;

      //=========================================
      // get portal servlet request and response if nessary
      //=========================================
     
      if(pServletRequest instanceof PortalServletRequest)
        portalServletRequest = (PortalServletRequest)pServletRequest;
      else
        portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(httpServletRequest, httpServletResponse);
        
     	// When the response is not already a portal response, one is looked up from the HTTP pair.
     	// The result is checked for null before use, so a failed lookup falls back to the HTTP or
     	// plain servlet overload.
     	if(pServletResponse instanceof PortalServletResponse)
        portalServletResponse = (PortalServletResponse)pServletResponse;
      else
        portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(httpServletRequest, httpServletResponse);
        
      //=======================
      // generate contents
      //=======================
    
      if (portalServletRequest != null && 
          portalServletResponse != null)
        serviceBody(portalServletRequest, portalServletResponse);
      else if (httpServletRequest != null && 
          httpServletResponse != null)
        serviceBody(httpServletRequest, httpServletResponse);
      else
        serviceBody(pServletRequest, pServletResponse);

      // Closing tags are written only when no exception occurred; after a failure the catch block
      // logs and the page is left without its closing pre, body and html tags.
      out.println("=====================================================");
      out.println("  </pre>");
      out.println(" </body>");
      out.println("</html>");
    } catch (Exception e) {
      // Any exception, including IOException and ServletException, stops here and is not rethrown.
      // It is logged only when error logging is enabled, so the client sees just whatever partial
      // page was already written.
      if(isLoggingError()) 
        logError(e);
    }
  }
}
