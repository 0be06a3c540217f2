package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.CommunityPages;
import atg.portal.framework.PortalException;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This filter initializes the {@link CommunityPages} property of the
 * {@link PortalServletRequestImpl}.
 *
 * @see PortalServletRequest#getCommunityPages
 * 
 */
public class CommunityPageFilter
  extends GenericFilterService
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/CommunityPageFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Static variables
  //-------------------------------------

  /**
   * The name of the resource bundle used by this class
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle for this class
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------

  /**
   * Default constructor.  The constructor doesn't
   * do much - it's just here in case somebody wants to
   * override it.
   */
  public CommunityPageFilter() {
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Set the community pages in the portal servlet request, unless
   * they are already set.
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    PortalServletRequestImpl pPortalServletRequest,
    PortalServletResponseImpl pPortalServletResponse)
    throws
      IOException,
      ServletException,
      PortalException
  {
    CommunityPages comPages = pPortalServletRequest.getCommunityPages();
    if (comPages != null)
      return;

    // Create the community pages
    comPages = new CommunityPages(pPortalServletRequest, pPortalServletResponse);
    if (isLoggingDebug())
      logDebug("community pages set to: " + comPages);

    // Set the community pages
    pPortalServletRequest.setCommunityPages(comPages);
  }

  /**
   * Initialize the request and response servlet request/response
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the servlet request
    PortalServletRequest preq =
      PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);

    // Get the servlet response
    PortalServletResponse presp =
      PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);

    // Call initialize
    initialize((PortalServletRequestImpl)preq, (PortalServletResponseImpl)presp);
  }

  /**
  * Initialize the community pages in the portal servlet request
  * before continuing.
  *
  * @exception IOException thrown by super class
  * @exception ServletException thrown by super class
  */
  protected boolean doFilterRequest(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse,
    FilterChain pFilterChain)
    throws
      IOException,
      ServletException
  {
    if (isLoggingDebug())
      logDebug("doFilter");

    // Initialize
    if (pHttpServletRequest instanceof PortalServletRequestImpl &&
        pHttpServletResponse instanceof PortalServletResponseImpl)
    {
      initialize((PortalServletRequestImpl)pHttpServletRequest,
                 (PortalServletResponseImpl)pHttpServletResponse);
    } else {
      initialize(pHttpServletRequest, pHttpServletResponse);
    }

    return true;
  }
}
