// Stand-in for the application server's sign-in: its login form handling and the request pipeline step that makes the session's signed-in user the security user of each request.
package atg.userprofiling;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.Principal;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * The first filter of a web app. On every request it finds the session's
 * <code>/atg/userprofiling/Profile</code>; when a user is signed in it makes that user the
 * thread's security user (<code>ThreadSecurityManager</code>) for the request, and the request's
 * user principal (the user's persona) and remote user (the login). It also answers two paths of
 * the web app itself:
 * <ul>
 * <li><code>/signin</code>: a POST of the fields <code>login</code> and <code>password</code>
 *   signs the user in if they match a profile, then redirects to the field
 *   <code>successURL</code> (default: the web app's root); a failed sign-in redirects to
 *   <code>failureURL</code>, or without one answers 401 with the login form. A GET shows who is
 *   signed in and the login form.</li>
 * <li><code>/signout</code>: signs the user out, then redirects to <code>successURL</code>
 *   (default: the web app's root).</li>
 * </ul>
 * Init parameters (all optional): <code>signInPath</code>, <code>signOutPath</code>,
 * <code>profilePath</code>, <code>profileToolsPath</code>.
 */
public class SignInFilter implements Filter
{
  private String mSignInPath = "/signin";
  private String mSignOutPath = "/signout";
  private String mProfilePath = "/atg/userprofiling/Profile";
  private String mProfileToolsPath = "/atg/userprofiling/ProfileTools";

  public void init(FilterConfig pConfig)
  {
    mSignInPath = initParameter(pConfig, "signInPath", mSignInPath);
    mSignOutPath = initParameter(pConfig, "signOutPath", mSignOutPath);
    mProfilePath = initParameter(pConfig, "profilePath", mProfilePath);
    mProfileToolsPath = initParameter(pConfig, "profileToolsPath", mProfileToolsPath);
  }

  private static String initParameter(FilterConfig pConfig, String pName, String pDefault)
  {
    String value = pConfig.getInitParameter(pName);
    return (value == null) ? pDefault : value;
  }

  public void destroy()
  {
  }

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    if (!(pRequest instanceof HttpServletRequest)) {
      pChain.doFilter(pRequest, pResponse);
      return;
    }
    HttpServletResponse response = (HttpServletResponse)pResponse;
    SignedInRequest request = new SignedInRequest((HttpServletRequest)pRequest);
    DynamoHttpServletRequest dynamoRequest = ServletUtil.createDynamoRequest(request, response);
    Profile profile = (Profile)Nucleus.getGlobalNucleus().resolveName(mProfilePath, dynamoRequest);
    ProfileTools tools = (ProfileTools)Nucleus.getGlobalNucleus().resolveName(mProfileToolsPath);
    if ((profile == null) || (tools == null))
      throw new ServletException("No " + mProfilePath + " or " + mProfileToolsPath);

    String path = request.getRequestURI().substring(request.getContextPath().length());
    if (path.equals(mSignInPath)) {
      signIn(request, response, profile, tools);
      return;
    }
    if (path.equals(mSignOutPath)) {
      profile.setDataSource(null);
      redirect(request, response, request.getParameter("successURL"));
      return;
    }

    User user = tools.createSecurityUser(profile);
    if (user != null)
      request.signIn(user.getPrimaryPersona(tools.getUserAuthority()),
                     (String)profile.getPropertyValue(
                       tools.getPropertyManager().getLoginPropertyName()));
    User previousUser = ThreadSecurityManager.currentUser();
    DynamoHttpServletRequest previousRequest = ServletUtil.setCurrentRequest(dynamoRequest);
    ThreadSecurityManager.setThreadUser(user);
    try {
      pChain.doFilter(dynamoRequest, pResponse);
    }
    finally {
      ThreadSecurityManager.setThreadUser(previousUser);
      ServletUtil.setCurrentRequest(previousRequest);
    }
  }

  private void signIn(HttpServletRequest pRequest, HttpServletResponse pResponse,
                      Profile pProfile, ProfileTools pTools)
    throws IOException, ServletException
  {
    if (!"POST".equals(pRequest.getMethod())) {
      showForm(pRequest, pResponse, pProfile, pTools, null);
      return;
    }
    RepositoryItem item;
    try {
      item = pTools.authenticate(pRequest.getParameter("login"), pRequest.getParameter("password"));
    }
    catch (RepositoryException e) {
      throw new ServletException(e);
    }
    if (item != null) {
      pProfile.setDataSource(item);
      redirect(pRequest, pResponse, pRequest.getParameter("successURL"));
    }
    else if (pRequest.getParameter("failureURL") != null)
      pResponse.sendRedirect(pRequest.getParameter("failureURL"));
    else {
      pResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
      showForm(pRequest, pResponse, pProfile, pTools, "Wrong login or password.");
    }
  }

  private void redirect(HttpServletRequest pRequest, HttpServletResponse pResponse, String pURL)
    throws IOException
  {
    pResponse.sendRedirect((pURL != null) ? pURL : pRequest.getContextPath() + "/");
  }

  private void showForm(HttpServletRequest pRequest, HttpServletResponse pResponse,
                        Profile pProfile, ProfileTools pTools, String pMessage)
    throws IOException
  {
    pResponse.setContentType("text/html; charset=UTF-8");
    PrintWriter out = pResponse.getWriter();
    out.println("<html><head><title>Sign in</title></head><body>");
    if (pProfile.isTransient())
      out.println("<p>Not signed in.</p>");
    else
      out.println("<p>Signed in as " + escape((String)pProfile.getPropertyValue(
        pTools.getPropertyManager().getLoginPropertyName())) + ".</p>");
    if (pMessage != null)
      out.println("<p>" + pMessage + "</p>");
    out.println("<form method=\"post\" action=\"" + escape(pRequest.getRequestURI()) + "\">");
    out.println("Login <input type=\"text\" name=\"login\"/>");
    out.println("Password <input type=\"password\" name=\"password\"/>");
    out.println("<input type=\"submit\" value=\"Sign in\"/>");
    out.println("</form></body></html>");
  }

  private static String escape(String pText)
  {
    if (pText == null)
      return "";
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;");
  }

  /**
   * A request whose user principal and remote user are those of the signed-in user.
   */
  static class SignedInRequest extends HttpServletRequestWrapper
  {
    private Persona mPersona;
    private String mLogin;

    SignedInRequest(HttpServletRequest pRequest)
    {
      super(pRequest);
    }

    void signIn(Persona pPersona, String pLogin)
    {
      mPersona = pPersona;
      mLogin = pLogin;
    }

    public Principal getUserPrincipal()
    {
      return (mPersona != null) ? mPersona : super.getUserPrincipal();
    }

    public String getRemoteUser()
    {
      return (mLogin != null) ? mLogin : super.getRemoteUser();
    }
  }
}
