package atg.portal.framework;

import atg.nucleus.Nucleus;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The portal as the program configures it (src/main/config, then stubs/config), with the
 * thread's security user set as the sign-in filter sets it.
 */
public class PortalTestSupport
{
  /** The container, with the initial services started once per run. */
  public static synchronized Nucleus nucleus()
  {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus.resolveName("/atg/portal/framework/PortalManager") == null)
      throw new IllegalStateException("no PortalManager");
    return nucleus;
  }

  /** The portal the code finds everywhere by the id "default". */
  public static Portal portal()
  {
    nucleus();
    return PortalManager.getPortalManager().getDefaultPortal();
  }

  /** The persona of the user of this login, as the sign-in filter finds it. */
  public static Persona persona(String pLogin)
  {
    UserDirectoryUserAuthority authority = (UserDirectoryUserAuthority)
      nucleus().resolveName("/atg/userprofiling/ProfileUserAuthority");
    UserDirectory directory = authority.getUserDirectory();
    return authority.getPersonaForPrincipal(directory.findUserByLogin(pLogin));
  }

  /** Runs the thread as the user of this login; null runs it as an anonymous visitor. */
  public static void signIn(String pLogin)
  {
    User user = null;
    if (pLogin != null) {
      user = new User();
      user.addPersona(persona(pLogin));
    }
    ThreadSecurityManager.setThreadUser(user);
  }

  /** A GET of this URI in the portal web app (context path /portal). */
  public static HttpServletRequest request(final String pURI)
  {
    final Map attributes = new HashMap();
    InvocationHandler handler = new InvocationHandler() {
      public Object invoke(Object pProxy, Method pMethod, Object[] pArgs)
      {
        String name = pMethod.getName();
        if (name.equals("getRequestURI"))
          return pURI;
        if (name.equals("getContextPath"))
          return "/portal";
        if (name.equals("getMethod"))
          return "GET";
        if (name.equals("getAttribute"))
          return attributes.get(pArgs[0]);
        if (name.equals("setAttribute"))
          attributes.put(pArgs[0], pArgs[1]);
        if (name.equals("removeAttribute"))
          attributes.remove(pArgs[0]);
        return null;
      }
    };
    return (HttpServletRequest)Proxy.newProxyInstance(
      PortalTestSupport.class.getClassLoader(), new Class[] { HttpServletRequest.class }, handler);
  }
}
