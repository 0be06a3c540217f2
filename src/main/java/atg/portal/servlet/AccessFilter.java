package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Page;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.Template;
import atg.portal.framework.Utilities;
import atg.servlet.DispatchFilter;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//-------------------------------------
/**
 *  This filter ensures that a user profile has access
 *  to the community and page they are requesting.
 *  If the user does not have access, they are sent
 *  to the Access Denied page or login page.
 *  <br><br>
 *  <b>Properties</b>
 *  <p><b>profileName</b>: The name under which the profile is looked up.
 *  The profile is used to determine if a user is logged in or not.
 *  <p><b>defaultAccessDeniedTemplatePathURI</b>: The path to the JSP page
 *  that is displayed when the user is already logged in
 *  but does not have access to the community and page they are requesting.
 *  <p><b>defaultAccessDeniedTemplateContextURI</b>: The <i>servlet context path URI</i> to
 *  the JSP page that is displayed when the user is already logged in
 *  but does not have access to the community and page they are requesting.
 *  <p><b>defaultLoginTemplatePathURI</b>: The path to the JSP page 
 *  that is used to login.
 *  This page is displayed when the user is anonymous.
 *  <p><b>defaultLoginTemplateContextURI</b>: The <i>servlet context path URI</i> to
 *  the JSP page that is used to login.
 *  This page is displayed when the user is anonymous.
 *  <p><b>d5StyleAccess</b>: If true, then this filter redirects to login page or access 
 *  denied page. If false, then this filter uses direct page forward to login page or 
 *  access denied page. The default is false.
 *
 */
public class AccessFilter
  extends DispatchFilter
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/AccessFilter.java#2 $$Change: 651448 $";

  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle (sResourceBundleName);

  /**
   * Request attribute key that records which AccessFilter instance has already handled the
   * request.
   */
  static final String  ATTRIBUTE_FILTER = "atg.portal.servlet.accessfilter";

  /**
   *  The name under which the profile is looked up.
   */
  String mProfileName;
 
  /**
   *  The name of the property for the <i>servlet context path URI</i> 
   *  of the access denied template.
   */
  String mDefaultAccessDeniedTemplateContextURI;       

  /**
   *  The name of the property for the <i>portal root parent path URI</i> 
   *  of the access denied template.
   */
  String mDefaultAccessDeniedTemplatePathURI; 
    
  /**
   *  The name of the property for the <i>servlet context path URI</i> 
   *  of the login template.
   */
  String mDefaultLoginTemplateContextURI;       

  /**
   *  The name of the property for the <i>portal root parent path URI</i> 
   *  of the login template.
   */
  String mDefaultLoginTemplatePathURI;
     
  /**
   *  If false, direct dispatch to the login page or access denied page.
   *  Otherwise, redirect to the login page or access denied page.
   *  By default, its false.
   */
  boolean mD5StyleAccess;

  //-------------------------------------
  /**
   *  Set the name under which the profile object is looked up.
   *
   */
  public void setProfileName(String pProfileName) 
  { 
    mProfileName = pProfileName; 
  }
  
  //-------------------------------------
  /**
   *  Get the name under which the profile object is looked up.
   *
   */
  public String getProfileName() 
  {
    return mProfileName;
  }

  //-------------------------------------
  /*
   *  Set the default access denied template <i>servlet context path URI</i>.
   */
  public void setDefaultAccessDeniedTemplateContextURI (String pDefaultAccessDeniedTemplateContextURI)
  { 
    mDefaultAccessDeniedTemplateContextURI = pDefaultAccessDeniedTemplateContextURI;
  }

  //-------------------------------------
  /*
   *  Get the default access denied template <i>servlet context path URI</i>.
   */
  public String getDefaultAccessDeniedTemplateContextURI ()
  {
    return mDefaultAccessDeniedTemplateContextURI;
  }

  //-------------------------------------
  /**
   *  Set the default access denied template <i>portal root parent path URI</i>.
   */
  public void setDefaultAccessDeniedTemplatePathURI (String pDefaultAccessDeniedTemplatePathURI)
  {
    mDefaultAccessDeniedTemplatePathURI = pDefaultAccessDeniedTemplatePathURI;
  } 
  
  //-------------------------------------
  /**
   *  Get the default access denied template <i>portal root parent path URI</i>.
   */
  public String getDefaultAccessDeniedTemplatePathURI ()
  {
    return mDefaultAccessDeniedTemplatePathURI;
  }
  
  //-------------------------------------
  /**
   *  Set the <i>servlet context path URI</i> of the 
   *  default login template.
   *
   *  @param pDefaultLoginTemplateContextURI String path
   */
  public void setDefaultLoginTemplateContextURI (String pDefaultLoginTemplateContextURI)
  {
    mDefaultLoginTemplateContextURI = pDefaultLoginTemplateContextURI;
  }  

  //-------------------------------------
  /**
   *  Get the <i>servlet context path URI</i> of the default login template.
   */
  public String getDefaultLoginTemplateContextURI ()
  {
    return mDefaultLoginTemplateContextURI;
  }

  //-------------------------------------
  /**
   *  Set the <i>portal root parent path URI</i> of the default login template.
   *
   *  @param pDefaultLoginTemplatePathURI String URI
   */
  public void setDefaultLoginTemplatePathURI (String pDefaultLoginTemplatePathURI)
  {
    mDefaultLoginTemplatePathURI = pDefaultLoginTemplatePathURI;
  }  

  //-------------------------------------
  /**
   *  Get the <i>portal root parent path URI</i> of the default login template.
   */
  public String getDefaultLoginTemplatePathURI ()
  {
    return mDefaultLoginTemplatePathURI;
  }
  
  //-------------------------------------
  /**
   *  @param pD5StyleAccess if true, then this filter redirects to login page or access 
   *  denied page. If false, then this filter uses direct page forward to login page or 
   *  access denied page.
   */
  public void setD5StyleAccess (boolean pD5StyleAccess)
  {
    mD5StyleAccess = pD5StyleAccess;
  }

  //-------------------------------------
  /**
   *  @return if true, then this filter redirects to login page or access 
   *  denied page. If false, then this filter uses direct page forward to login page or 
   *  access denied page.
   */
  public boolean isD5StyleAccess ()
  {
    return mD5StyleAccess;
  }  
    
  //-------------------------------------
  /**
   *  Dispatch to the login template.
   *
   *  @param pHttpServletRequest the http servlet request
   *  @param pHttpServletResponse the http servlet response
   *  @param pFilterChain the filter chain
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  void dispatchLoginTemplate (HttpServletRequest  pHttpServletRequest, 
                              HttpServletResponse pHttpServletResponse,
                              FilterChain         pFilterChain)
    throws IOException, 
           ServletException 
  {
    // First, get the portal servlet request.
    PortalServletRequestImpl portalServletRequest =
      (PortalServletRequestImpl)PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest,
          pHttpServletResponse);

    // Both stay null unless the community, its login template and a device output are all found.
    // The fallbacks below test for that null state.
    String servletContext = null;
    String pathURI = null;
    DeviceOutput deviceOutput;

    // A request with no community skips straight to the D5 redirect or to the configured defaults.
    Community community = portalServletRequest.getCommunity();
    if (community != null) {
      // Get the login template from the community.
      Template loginTemplate = community.getLoginTemplate();
      if (loginTemplate != null) {
	if (isLoggingDebug()){
	  logDebug("loginTemplate.id = " + loginTemplate.getId());
	}
      
	// Get the device output of the template for the request's device.
	String deviceOutputName = portalServletRequest.getDeviceOutput();
	// The output is chosen by the request's device output name. When the template has no output
	// for that name, the template is ignored as if it were absent.
	deviceOutput = loginTemplate.getDeviceOutput(deviceOutputName);
	if (deviceOutput != null) {
	  if (isLoggingDebug()) {
	    logDebug("deviceOutput.name = " + deviceOutput.getName());
	  }
       
	  servletContext = loginTemplate.getServletContext();

	  pathURI = deviceOutput.getURL();
	}
	else {
	  if (isLoggingDebug()){
	    logDebug("null deviceOutput:" + deviceOutputName);
	  }
	}
      }   // end of inner if test (loginTemplate != null) test
      else {
	if (isLoggingDebug()){
	  logDebug("null login template");
	}
      }
    } // end of if (community != null) test
    else {
      if (isLoggingDebug()) {
        logDebug("null community");
      }
    }
    
    // If the template gave no path, redirect to the environment's
    // login page when D5 style access is enabled.
    if(isD5StyleAccess() && servletContext==null && pathURI==null){
      // Tried only when the template gave no path. On success the method returns after the
      // redirect and nothing is dispatched.
      try {
        Environment env = EnvironmentFactory.getEnvironment(pHttpServletRequest,pHttpServletResponse);
        String loginURI = env.getLoginURI();
        if(isLoggingDebug()){
          // encodeRedirectURL may add the session id for URL rewriting, so the logged URL is the
          // one actually sent.
          logDebug("redirecting to login page: "+pHttpServletResponse.encodeRedirectURL(loginURI));
        }
        pHttpServletResponse.sendRedirect(pHttpServletResponse.encodeRedirectURL(loginURI));
        return;
      } catch (Exception e) {
        // Any failure here falls through to the configured defaults, including a null login URI or
        // an already committed response. The defaults then dispatch instead of redirecting.
        if(isLoggingError()){
          logError(e);
        }
        // if exception occurs, logging the exception and let it fall into default login page handling case.
      }
    }
    
    // Check Defaults if nothing was specified in template tags
    if(servletContext==null && pathURI==null){  
      // Defaults apply only when both values are null. A template whose servlet context is null
      // but whose device output has a URL keeps that null context. When no context URI is
      // configured, the web application's display name is used; the path URI has no fallback and
      // may stay null.
      String        defaultLoginTemplateContextURI = getDefaultLoginTemplateContextURI ();
      servletContext = (defaultLoginTemplateContextURI!=null)? defaultLoginTemplateContextURI
                       :getServletContext().getServletContextName ();
      pathURI = getDefaultLoginTemplatePathURI ();
    }

    if (isLoggingDebug()) {
      logDebug("servletContext = " + servletContext);
      logDebug("pathURI = " + pathURI);
    }
   
    // Now dispatch the request.
    doFilterDispatchByPath(servletContext, pathURI, pHttpServletRequest,
                           pHttpServletResponse, pFilterChain);
  }  // end of dispatchLoginTemplate() method
  
  //-------------------------------------
  /**
   *  Dispatch to the access denied template.
   *
   *  @param pHttpServletRequest the http servlet request
   *  @param pHttpServletResponse the http servlet response
   *  @param pFilterChain the filter chain
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  void dispatchAccessDeniedTemplate (HttpServletRequest  pHttpServletRequest, 
                                     HttpServletResponse pHttpServletResponse,
                                     FilterChain         pFilterChain)
    throws IOException, 
           ServletException 
  {
    // First, get the portal servlet request.
    PortalServletRequestImpl portalServletRequest =
      (PortalServletRequestImpl)PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest,
          pHttpServletResponse);

    // Same steps as dispatchLoginTemplate, using the community's access denied template and the
    // access denied defaults.
    String servletContext = null;
    String pathURI = null;
    DeviceOutput deviceOutput;

    Community community = portalServletRequest.getCommunity();
    if (community != null) {
      // Get the access denied template from the community.
      Template accessDeniedTemplate = community.getAccessDeniedTemplate();
      if (accessDeniedTemplate != null) {
	if (isLoggingDebug()){
	  logDebug("accessDeniedTemplate.id = " + accessDeniedTemplate.getId());
	}
      
	// Get the device output of the template for the request's device.
	String deviceOutputName = portalServletRequest.getDeviceOutput();
	// No output for the request's device name means the template is treated as absent.
	deviceOutput = accessDeniedTemplate.getDeviceOutput(deviceOutputName);
	if (deviceOutput != null) {
	  if (isLoggingDebug()) {
	    logDebug("deviceOutput.name = " + deviceOutput.getName());
	  }
       
	  servletContext = accessDeniedTemplate.getServletContext();
	  pathURI = deviceOutput.getURL();
	}
	else {
	  if (isLoggingDebug()){
	    logDebug("null deviceOutput:" + deviceOutputName);
	  }
	}
      }   // end of inner if test (accessDeniedTemplate != null) test
      else {
	if (isLoggingDebug()){
	  logDebug("null access denied template");
	}
      }
    } // end of if (community != null) test
    else {
      if (isLoggingDebug()) {
        logDebug("null community");
      }
    }
    
    // If the template gave no path, redirect to the environment's
    // access denied page when D5 style access is enabled.
    if(isD5StyleAccess() && servletContext==null && pathURI==null){
      // Tried only when the template gave no path. A successful redirect returns without
      // dispatching.
      try {
        Environment env = EnvironmentFactory.getEnvironment(pHttpServletRequest,pHttpServletResponse);
        String accessDeniedURI = env.getAccessDeniedURI();
        if(isLoggingDebug()){
          logDebug("redirecting to access denied page: "+pHttpServletResponse.encodeRedirectURL(accessDeniedURI));
        }
        pHttpServletResponse.sendRedirect(pHttpServletResponse.encodeRedirectURL(accessDeniedURI));
        return;
      } catch (Exception e) {
        // On any failure, falls through to the configured access denied defaults.
        if(isLoggingError()){
          logError(e);
        }
        // if exception occurs, logging the exception and let it fall into default access denied page handling case.
      }
    }
    
    // Check Defaults if nothing was specified in template tags
    if(servletContext==null && pathURI==null){  
      // Applied only when both values are null. Without a configured context URI, the web
      // application's display name is used instead.
      String        defaultAccessDeniedTemplateContextURI = getDefaultAccessDeniedTemplateContextURI ();
      servletContext = (defaultAccessDeniedTemplateContextURI!=null)? defaultAccessDeniedTemplateContextURI
                       :getServletContext().getServletContextName ();
      pathURI = getDefaultAccessDeniedTemplatePathURI ();
    }

    if (isLoggingDebug()) {
      logDebug("servletContext = " + servletContext);
      logDebug("pathURI = " + pathURI);
    }
   
    // Now dispatch the request.
    doFilterDispatchByPath(servletContext, pathURI, pHttpServletRequest,
                           pHttpServletResponse, pFilterChain);
  }  // end of dispatchAccessDeniedTemplate() method

  //-------------------------------------
  /**
   *  Returns the Profile looked up through the portal servlet request,
   *  null if the lookup fails.
   * 
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  Profile getProfile(PortalServletRequest pPortalServletRequest, 
                     PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException
  {
    Profile profile = null;

    try {
      // A NamingException is logged and yields null, which isTransientProfile treats as anonymous.
      // An object that is not a Profile fails the cast and is not caught.
      profile = (Profile)pPortalServletRequest.lookup(getProfileName());
    } catch (NamingException ne) {
      if(isLoggingError()){
	logError(ne);
      }
    }
    return profile;
  }
 
  //-------------------------------------
  /**
   *  Returns true if the user is not currently logged in;
   *  also true if no profile is found.
   * 
   *  @param pPortalServletRequest the portal servlet request
   *  @param pPortalServletResponse the portal servlet response
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  boolean isTransientProfile(PortalServletRequest pPortalServletRequest, 
                             PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException
  {
    Profile profile = getProfile(pPortalServletRequest, pPortalServletResponse);
    if (isLoggingDebug()) {
      logDebug("profile = " + profile);
    }
    // A missing profile counts as transient, so a failed lookup sends the user to the login page
    // rather than the access denied page.
    if (null != profile) {
      return profile.isTransient();
    }
    else {
      return true;
    }
  }

  //-------------------------------------
  /**
   *  Returns true if the user has read access of the page and community.
   * 
   *  @param pHttpServletRequest the http servlet request
   *  @param pHttpServletResponse the http servlet response
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  protected boolean hasAccess(HttpServletRequest pHttpServletRequest,
                              HttpServletResponse pHttpServletResponse)
    throws IOException, ServletException
  {
    boolean communityAccess;
    boolean pageAccess;
    PortalServletRequestImpl portalServletRequest =
      (PortalServletRequestImpl)PortalServletRequestImpl
	.getPortalServletRequest(pHttpServletRequest, 
				 pHttpServletResponse);
    try {
      Community community = portalServletRequest.getCommunity();
      // A request with no community counts as allowed for the community part. The same holds for a
      // missing page, so both missing grants access.
      communityAccess = true;
      if (community != null) {
	communityAccess = community.hasAccess(PortalAccessRights.READ);
      }
      
      Page page = portalServletRequest.getPage();
      pageAccess = true;
      if (page != null) {
	pageAccess = page.hasAccess(PortalAccessRights.READ);
      }
    
      if (isLoggingDebug()) {
	logDebug("communityAccess = "+communityAccess);
	logDebug("pageAccess =  "+pageAccess);
      }
    }
    // If the access check throws an exception then we should disallow this 
    // request.
    catch (atg.security.SecurityException e) {
      // Only atg.security.SecurityException is turned into a denial. It is logged through
      // Utilities, not this component's logger; other runtime exceptions propagate to the caller.
      Utilities.logError(e);
      return false;
    }

    // Both community and page read access are required.
    return (pageAccess && communityAccess);
  }  // end of hasAccess() method 

  //-------------------------------------
  /**
   *  Returns true if the user has read access; otherwise dispatches
   *  to the login or access denied page and returns false.
   * 
   *  @param pHttpServletRequest the http servlet request
   *  @param pHttpServletResponse the http servlet response
   *  @param pFilterChain the filter chain
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  boolean checkAccess(HttpServletRequest  pHttpServletRequest, 
                      HttpServletResponse pHttpServletResponse,
                      FilterChain         pFilterChain)
    throws IOException, ServletException
  {
    PortalServletRequest portalServletRequest = 
      PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, 
						       pHttpServletResponse);
    PortalServletResponse portalServletResponse = 
      PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, 
							 pHttpServletResponse);
    if (!hasAccess(portalServletRequest, portalServletResponse)) {
      if (isLoggingDebug()) {
	logDebug("access denied!");
      }
      // Mark the request as denied before dispatching to the login or access denied page
      ((PortalServletRequestImpl) portalServletRequest).setHasAccess(false);
      // Anonymous users, and users whose profile lookup failed, get the login page. Logged-in
      // users get the access denied page.
      if (isTransientProfile(portalServletRequest,portalServletResponse)) {
	if (isLoggingDebug()) {
	  logDebug("directing to login page.");
	}
	dispatchLoginTemplate(pHttpServletRequest, pHttpServletResponse,
			      pFilterChain);
      }
      else {
	if (isLoggingDebug()) {
	  logDebug("directing to access denied page.");
	}
	dispatchAccessDeniedTemplate(pHttpServletRequest, pHttpServletResponse,
				     pFilterChain);
      }
      // False tells doFilterRequest that the response has already been dispatched here. The caller
      // must not also pass the request on.
      return false;
    }
    else {
      if (isLoggingDebug()) {
	logDebug("access granted!");
      }
    }
    return true;
  }   // end of checkAccess() method 

  //-------------------------------------
  /**
   *  Checks for access rights to the community and page.
   *  If the user does not have access, they are sent
   *  to the "Access Denied" or "Login" template.
   * 
   *  @param pHttpServletRequest the http servlet request
   *  @param pHttpServletResponse the http servlet response
   *  @param pFilterChain the filter chain
   *  @exception IOException if an I/O failure occurred
   *  @exception ServletException if a Servlet failure occurred
   */
  protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest, 
                                    HttpServletResponse pHttpServletResponse,
                                    FilterChain pFilterChain)
    throws IOException, ServletException 
  {
    // Stays false only when checkAccess has denied access and dispatched.
    boolean passRequest = false;
    if (isLoggingDebug()) {
      logDebug("doFilterRequest");
    }
    
    // A request already seen by this filter is passed on without a new check.
    Object value = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
    // Compared by identity, so only this same filter instance skips the check; another
    // AccessFilter instance checks again.
    if (this == value) {
      passRequest = true;
    }
    // Set before checking. If the login or access denied dispatch carries this same request back
    // through this filter, it passes instead of being checked and dispatched again.
    pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);

    if (!passRequest) {
      passRequest = checkAccess(pHttpServletRequest, pHttpServletResponse,
                                pFilterChain);
    }
    // True lets the request continue; false means a login or access denied response was already
    // dispatched.
    return passRequest;
  }  // end of doFilterRequest() method

}   // end of AccessFilter class
