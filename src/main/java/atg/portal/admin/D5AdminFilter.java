package atg.portal.admin;

import atg.portal.framework.AdminEnvironment;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Page;
import atg.portal.servlet.PortalServletRequest;
import atg.portal.servlet.PortalServletRequestImpl;
import atg.portal.servlet.PortalServletResponse;
import atg.portal.servlet.PortalServletResponseImpl;
import atg.servlet.GenericFilterService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This component is part of the Dynamo administration
 * services mappings.  It is responsible for preprocessing the request before
 * the target page is called.
 */
public class D5AdminFilter extends GenericFilterService {
  //-------------------------------------
  /**
   * Revision information for this class
   */
  public static String
    CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/D5AdminFilter.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  // ------------------------------------------------------------------------
  // Properties
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // Property: communityIdParameterName
  // ------------------------------------------------------------------------

  /**
   * Return the current property setting.
   * 
   * @return Returns the communityIdParameterName.
   */
  public String getCommunityIdParameterName () {
    return mCommunityIdParameterName;
  }

  /**
   * Set the current property setting.
   * 
   * @param pCommunityIdParameterName
   *          The communityIdParameterName to set.
   */
  public void setCommunityIdParameterName (String pCommunityIdParameterName) {
    mCommunityIdParameterName = pCommunityIdParameterName;
  }

  String mCommunityIdParameterName;

  // ------------------------------------------------------------------------
  // Property: pageIdParameterName
  // ------------------------------------------------------------------------

  /**
   * Get the current property setting.
   * 
   * @return Returns the pageIdParameterName.
   */
  public String getPageIdParameterName () {
    return mPageIdParameterName;
  }

  /**
   * Set the current property setting.
   * 
   * @param pPageIdParameterName
   *          The pageIdParameterName to set.
   */
  public void setPageIdParameterName (String pPageIdParameterName) {
    mPageIdParameterName = pPageIdParameterName;
  }

  String mPageIdParameterName;

  // ------------------------------------------------------------------------
  // Methods
  // ------------------------------------------------------------------------

  // ------------------------------------------
  // initialize
  // ------------------------------------------

  void initialize (PortalServletRequestImpl pPortalServletRequest,
    PortalServletResponseImpl pPortalServletResponse) throws IOException,
    ServletException {

    if (pPortalServletRequest.getCommunity () == null
      && pPortalServletRequest.getPage () == null) {
      try {
        AdminEnvironment env =
          EnvironmentFactory.getAdminEnvironment (pPortalServletRequest,
            pPortalServletResponse);

        if (isLoggingDebug ()) {
          logDebug ("env = " + env); //$NON-NLS-1$
        }
        if (env != null) {

          // update the community
          Community community = env.getCommunity ();
          // the administration pages name their community by communityId
          if (community == null)
            community = new CommunityTool (pPortalServletRequest, pPortalServletResponse)
              .getCommunity (pPortalServletRequest.getParameter ("communityId"));
          if (community != null) {

            if (isLoggingDebug ()) {
              logDebug ("setting community = " + community.getId ()); //$NON-NLS-1$
            }

            // override any previous value
            pPortalServletRequest.setAttribute (
              "atg.portal.servlet.community", community);

            // make sure we use the right parameter variable names
            pPortalServletResponse
              .setCommunityIdParameterName (getCommunityIdParameterName ());

            // set a query parameter for future requests
            pPortalServletResponse.setQueryParameter (getCommunityIdParameterName (), 
              community.getId ());
          }

          // update the page
          Page page = env.getPage ();
          if (page != null) {

            if (isLoggingDebug ()) {
              logDebug ("setting page = " + page.getId ()); //$NON-NLS-1$
            }

            // override any previous value
            pPortalServletRequest.setAttribute (
              "atg.portal.servlet.page", page);

            // make sure we use the right parameter variable names
            pPortalServletResponse.setPageIdParameterName (getPageIdParameterName ());

            // set a query parameter for future requests
            pPortalServletResponse.setQueryParameter (getPageIdParameterName (), page.getId ());

          }

        }

      }
      catch (Exception ex) {

        if (isLoggingError ()) {
          logError (ex);
        }

      }

    }

  }

  void initialize(HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse) throws IOException,
    ServletException {

    // obtain both request and response objects
    PortalServletRequest portalServletRequest = (PortalServletRequest)
      pHttpServletRequest.getAttribute
        ("atg.portal.servlet.portalservletrequest");
    PortalServletResponse portalServletResponse = (PortalServletResponse)
      pHttpServletRequest.getAttribute
        ("atg.portal.servlet.portalservletresponse");
    initialize ((PortalServletRequestImpl) portalServletRequest,
                (PortalServletResponseImpl) portalServletResponse);
  }

  /**
   * Sets up the admin community and page of the request; the chain goes on.
   */
  protected boolean
  doFilterRequest(HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse,
    FilterChain pFilterChain) 
    throws IOException, ServletException {

    if(isLoggingDebug()) {
      logDebug("doFilter"); //$NON-NLS-1$
    }
    
    if (pHttpServletRequest 
      instanceof PortalServletRequest &&
        pHttpServletResponse
      instanceof PortalServletResponse) {

        initialize((PortalServletRequestImpl) pHttpServletRequest,
          (PortalServletResponseImpl) pHttpServletResponse);

    }
    else {
      initialize (pHttpServletRequest, pHttpServletResponse);
    }

    return true;
  }

  /**
   * Filters HTTP requests: sets up the admin community and page on the
   * portal request before passing it down the filter chain.
   */
  public void handleDoFilter(ServletRequest pServletRequest,
    ServletResponse pServletResponse,
    FilterChain pFilterChain) throws IOException, ServletException {
    if(pServletRequest
      instanceof HttpServletRequest &&
      pServletResponse
      instanceof HttpServletResponse) {

      if (doFilterRequest((HttpServletRequest)pServletRequest,
        (HttpServletResponse)pServletResponse,
        pFilterChain))
        pFilterChain.doFilter(pServletRequest, pServletResponse);
    }
  } // end of doFilter
} // end of class
