/*
 * Lets a request through only if the current user passes the configured role list. doFilterRequest
 * marks the request with this filter so a repeat pass goes straight through, and on the first pass
 * checkRoles wraps the request and response as portal objects and asks hasRole. A denied user
 * whose profile is transient, or cannot be found, goes to a login target; any other denied user
 * goes to an access-denied target. With D5-style access these targets are redirects to URIs from
 * the portal Environment; otherwise, or if that step throws, the request is dispatched by path to
 * the configured default templates.
 */
package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.RoleUtilities;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.DispatchFilter;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Used to request or test for access rights based on role.
 *
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/RoleAccessFilter.java#2 $
 **/

public class RoleAccessFilter extends DispatchFilter
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
           "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/RoleAccessFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  static final String sResourceBundleName =
    "atg.portal.servlet.ServletResources";
  static final ResourceBundle sResourceBundle =
    ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  /**
   * This constant is the name of the request attribute
   * used to prevent double-rentry of filters.  
   **/
  final static String ATTRIBUTE_FILTER = "atg.portal.servlet.roleaccessfilter"; 

  //-------------------------------------
  // properties:
  //-------------------------------------
  String mProfileName;
  /**
   * The two context and path pairs name the templates used when D5-style access is off or its
   * redirect fails; a null context falls back to this filter's servlet context name.
   */
  String mDefaultAccessDeniedTemplateContextURI;
  String mDefaultAccessDeniedTemplatePathURI;
  String mDefaultLoginTemplateContextURI;
  String mDefaultLoginTemplatePathURI;
  /**
   * Each entry is trimmed and may start with "!" to mean the user must lack that role; a null
   * array denies every request.
   */
  String[] mRoleNames;
  /**
   * When true, a denied request is first redirected to the Environment's login or access-denied
   * URI before any template dispatch.
   */
  boolean mD5StyleAccess;

  public void setProfileName(String pProfileName) {
    mProfileName = pProfileName;
  } // setProfileName()

  public String getProfileName() {
    return mProfileName;
  } // getProfileName()

  public void setDefaultAccessDeniedTemplateContextURI(String pDefaultAccessDeniedTemplateContextURI) {
    mDefaultAccessDeniedTemplateContextURI = pDefaultAccessDeniedTemplateContextURI;
  } // setDefaultAccessDeniedTemplateContextURI()

  public String getDefaultAccessDeniedTemplateContextURI() {
    return mDefaultAccessDeniedTemplateContextURI;
  } // getDefaultAccessDeniedTemplateContextURI()

  public void setDefaultAccessDeniedTemplatePathURI(String pDefaultAccessDeniedTemplatePathURI) {
    mDefaultAccessDeniedTemplatePathURI = pDefaultAccessDeniedTemplatePathURI;
  } // setDefaultAccessDeniedTemplatePathURI()

  public String getDefaultAccessDeniedTemplatePathURI() {
    return mDefaultAccessDeniedTemplatePathURI;
  } // getDefaultAccessDeniedTemplatePathURI()

  public void setDefaultLoginTemplateContextURI(String pDefaultLoginTemplateContextURI) {
    mDefaultLoginTemplateContextURI = pDefaultLoginTemplateContextURI;
  } // setDefaultLoginTemplateContextURI()

  public String getDefaultLoginTemplateContextURI() {
    return mDefaultLoginTemplateContextURI;
  } // getDefaultLoginTemplateContextURI()

  public void setDefaultLoginTemplatePathURI(String pDefaultLoginTemplatePathURI) {
    mDefaultLoginTemplatePathURI = pDefaultLoginTemplatePathURI;
  } // setDefaultLoginTemplatePathURI()

  public String getDefaultLoginTemplatePathURI() {
    return mDefaultLoginTemplatePathURI;
  } // getDefaultLoginTemplatePathURI()

  public void setRoleNames(String[] pRoleNames) {
    mRoleNames = pRoleNames;
  } // setRoleNames()

  public String[] getRoleNames() {
    return mRoleNames;
  } // getRoleNames()

  public void setD5StyleAccess(boolean pD5StyleAccess) {
    mD5StyleAccess = pD5StyleAccess;
  } // setD5StyleAccess()

  public boolean isD5StyleAccess() {
    return mD5StyleAccess;
  } // isD5StyleAccess()

  //-------------------------------------
  // member methods:
  //-------------------------------------

  void dispatchLoginTemplate(HttpServletRequest pHttpServletRequest,
                             HttpServletResponse pHttpServletResponse,
                             FilterChain pFilterChain)
    throws IOException, ServletException {

    String contextURI = null;
    String pathURI = null;

    // Any exception from the environment lookup or the redirect is logged, and control falls
    // through to the template dispatch below.
    if (isD5StyleAccess()) {
      try {
        Environment env = EnvironmentFactory.getEnvironment(pHttpServletRequest, pHttpServletResponse);
        String loginURI = env.getLoginURI();
        if (isLoggingDebug()) {
          logDebug("redirecting to login page: " + pHttpServletResponse.encodeRedirectURL(loginURI));
        }
        // encodeRedirectURL lets the container add a session identifier to the target when it
        // needs to.
        pHttpServletResponse.sendRedirect(pHttpServletResponse.encodeRedirectURL(loginURI));
        // Returning here keeps a redirected response from also being dispatched to a template.
        return;
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
    }

    contextURI = getDefaultLoginTemplateContextURI();
    if (contextURI == null) {
      contextURI = getServletContext().getServletContextName();
    }
    // The path is passed on as configured, even when it is null.
    pathURI = getDefaultLoginTemplatePathURI();

    if (isLoggingDebug()) {
      logDebug("servletContext = " + contextURI);
      logDebug("pathURI = " + pathURI);
    }

    doFilterDispatchByPath(contextURI,
                           pathURI,
                           pHttpServletRequest,
                           pHttpServletResponse,
                           pFilterChain);
  } // dispatchLoginTemplate()

  /**
   * Follows the same steps as dispatchLoginTemplate, but with the access-denied URI and templates;
   * checkRoles calls it for denied users whose profile is not transient.
   */
  void dispatchAccessDeniedTemplate(HttpServletRequest pHttpServletRequest,
                                    HttpServletResponse pHttpServletResponse,
                                    FilterChain pFilterChain)
    throws IOException, ServletException {

    String contextURI = null;
    String pathURI = null;

    if (isD5StyleAccess()) {
      try {
        Environment env = EnvironmentFactory.getEnvironment(pHttpServletRequest, pHttpServletResponse);
        String accessDeniedURI = env.getAccessDeniedURI();
        if (isLoggingDebug()) {
          logDebug("redirecting to access denied page: " + pHttpServletResponse.encodeRedirectURL(accessDeniedURI));
        }
        pHttpServletResponse.sendRedirect(pHttpServletResponse.encodeRedirectURL(accessDeniedURI));
        return;
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
    }

    contextURI = getDefaultAccessDeniedTemplateContextURI();
    if (contextURI == null) {
      contextURI = getServletContext().getServletContextName();
    }
    pathURI = getDefaultAccessDeniedTemplatePathURI();

    if (isLoggingDebug()) {
      logDebug("servletContext = " + contextURI);
      logDebug("pathURI = " + pathURI);
    }

    doFilterDispatchByPath(contextURI,
                           pathURI,
                           pHttpServletRequest,
                           pHttpServletResponse,
                           pFilterChain);
  } // dispatchAccessDeniedTemplate()

  Profile getProfile(PortalServletRequest pPortalServletRequest,
                     PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException {

    Profile profile = null;
    try {
      // The profile is looked up by the configured component name through the portal request; a
      // naming failure is logged and the method returns null.
      profile = (Profile) pPortalServletRequest.lookup(getProfileName());
    } catch (NamingException ne) {
      if (isLoggingError()) {
        logError(ne);
      }
    }

    return profile;
  } // getProfile()

  boolean isTransientProfile(PortalServletRequest pPortalServletRequest,
                             PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException {

    Profile profile = getProfile(pPortalServletRequest, pPortalServletResponse);
    if (isLoggingDebug()) {
      logDebug("profile = " + profile);
    }
    if (profile != null) {
      return profile.isTransient();
    }

    // A missing profile counts as transient, so a user without one is sent to login rather than to
    // access denied.
    return true;
  } // isTransientProfile()

  /**
   * Maps the role name to its persona and checks it against the user bound to the current thread;
   * with no such user every role reads as absent, so a "!" entry then grants access.
   */
  boolean hasRole(String pRole) {
    
    Persona persona = RoleUtilities.getRolePersona(pRole);
    User user = ThreadSecurityManager.currentUser();
    if (user == null) {
      return false;
    }

    return user.hasPersona(persona);
  }

  protected boolean hasRole(PortalServletRequest pPortalServletRequest,
                            PortalServletResponse pPortalServletResponse)
    throws IOException, ServletException {

    String[] roleNames = getRoleNames();
    if (roleNames != null) {
      for (int i=0; i < roleNames.length; i++) {
        String roleName = roleNames[i];
        // Trimming comes before the "!" test, so an entry written as " !guest" is still negated.
        roleName = roleName.trim();

        // Example: with roles {"admin", "!guest"}, a user holding guest but not admin fails both
        // entries and is denied, while a user holding neither passes on the second entry.
        boolean negative = false;
        if (roleName.startsWith("!")) {
          roleName = roleName.substring(1);
          negative = true;
        }

        boolean hasRole = hasRole(roleName);

        // The first entry that matches grants access, so the entries act as alternatives, not as
        // requirements that must all hold.
        if (!negative && hasRole) {
          return true;
        }
        else if (negative && !hasRole) {
          return true;
        }
      }
    }

    return false;
  } // hasRole()

  //-------------------------------------
  boolean checkRoles(HttpServletRequest pHttpServletRequest,
                     HttpServletResponse pHttpServletResponse,
                     FilterChain pFilterChain)
    throws IOException, ServletException {
    // Built before the check, which a subclass may make on the portal request, as the profile
    // lookup does.
    PortalServletRequest portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest,
                                                                                                pHttpServletResponse);
    PortalServletResponse portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest,
                                                                                                     pHttpServletResponse);

    // On denial, the profile state chooses between the login and access-denied targets.
    if (! hasRole(portalServletRequest,
                  portalServletResponse)) {

      if (isLoggingDebug()) {
        logDebug("access denied!");
      }

      if (isTransientProfile(portalServletRequest, portalServletResponse)) {
        if (isLoggingDebug()) {
          logDebug("directing to login page.");
        }
        dispatchLoginTemplate(pHttpServletRequest, pHttpServletResponse, pFilterChain);  
      } else {
        if (isLoggingDebug()) {
          logDebug("directing to access denied page.");
        }
        dispatchAccessDeniedTemplate(pHttpServletRequest, pHttpServletResponse, pFilterChain);
      }

      // False tells doFilterRequest not to resume the chain, because the response now holds a
      // redirect or the dispatched template.
      return false;
    }

    if (isLoggingDebug()) {
      logDebug("access granted!");
    }

    return true;
  } // checkRoles()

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
      logDebug("doFilter");
    }
    boolean passRequest = false;

    // ensure only one instance of the filter is executed per request...
    Object attribute = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
    // If a dispatch to a template comes back through this filter, the mark already set lets it
    // pass instead of checking roles again.
    if (this == attribute) {
      passRequest = true;
    }
    // The mark is set before checkRoles runs, so it is already in place during any dispatch that
    // checkRoles makes.
    pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);

    // check roles...
    if (! passRequest) {
      passRequest = checkRoles(pHttpServletRequest,
                               pHttpServletResponse,
                               pFilterChain);
    }

    return passRequest;
  }
  
} // class RoleAccessFilter
