// Stand-in for the application server's start program.
package atg.nucleus;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;

import javax.servlet.Filter;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.http.PathMap;
import org.eclipse.jetty.server.AbstractHttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the program: the global Nucleus on its configuration path and the
 * initial services it names, then the servlet container on 127.0.0.1
 * (port: system property <code>portal.port</code>, default 8080) with the
 * portal web application <code>src/main/webapp</code> at <code>/portal</code>
 * and each gear web application <code>src/main/gears/&lt;name&gt;</code> at
 * <code>/&lt;name&gt;</code>. Paths are taken from the working directory (the
 * project root).
 * <p>
 * The web applications take their classes from the class path first; each
 * serves the droplet tag library at <code>/WEB-INF/droplet.tld</code>; JSPs
 * are compiled against the class path. One web application reaches another through
 * <code>ServletContext.getContext(path)</code>; the Nucleus is the portal web
 * application's context.
 */
public class Launcher {

  /** The system property holding the HTTP port */
  public static final String PORT_PROPERTY = "portal.port";

  /** The system property choosing the servlet container's log (standard error by default) */
  static final String LOG_CLASS_PROPERTY = "org.eclipse.jetty.util.log.class";

  /** Where the pages find the droplet tag library */
  static final String TAGLIB_PATH = "/WEB-INF/droplet.tld";

  public static void main(String[] pArgs) throws Exception {
    Server server = start(Integer.getInteger(PORT_PROPERTY, 8080).intValue());
    server.join();
  }

  /**
   * Starts the Nucleus and the servlet container on the port.
   */
  public static Server start(int pPort) throws Exception {
    if (System.getProperty(LOG_CLASS_PROPERTY) == null)
      System.setProperty(LOG_CLASS_PROPERTY, "org.eclipse.jetty.util.log.StdErrLog");
    final Nucleus nucleus = Nucleus.getGlobalNucleus();

    // The initial services include the embedded JMS broker (/atg/dynamo/messaging/TopicConnectionFactory).
    nucleus.startInitialServices();

    final Server server = new Server();
    SelectChannelConnector connector = new SelectChannelConnector();
    connector.setHost("127.0.0.1");
    connector.setPort(pPort);
    server.addConnector(connector);

    ContextHandlerCollection contexts = new ContextHandlerCollection();
    ArrayList webApps = new ArrayList();
    File portal = new File("src/main/webapp");
    if (portal.isDirectory()) {
      WebAppContext webApp = createWebApp("/portal", portal);
      nucleus.setServletContext(webApp.getServletContext());
      webApps.add(webApp);
    }
    File[] gears = new File("src/main/gears").listFiles(new FileFilter() {
      public boolean accept(File pFile) {
        return pFile.isDirectory();
      }
    });
    if (gears != null) {
      Arrays.sort(gears);
      for (int i = 0; i < gears.length; i++)
        webApps.add(createWebApp("/" + gears[i].getName(), gears[i]));
    }
    for (int i = 0; i < webApps.size(); i++) {
      WebAppContext webApp = (WebAppContext) webApps.get(i);
      nucleus.addWebAppContext(webApp.getServletContext());
      contexts.addHandler(webApp);
    }
    server.setHandler(contexts);
    server.setStopAtShutdown(true);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        nucleus.stopGlobalServices();
      }
    });
    server.start();
    if (nucleus.isLoggingInfo())
      nucleus.logInfo("listening on http://127.0.0.1:" + pPort + "/portal");
    return server;
  }

  /**
   * A web application at the context path, with its JSP servlet compiling
   * against the class path.
   */
  static WebAppContext createWebApp(String pContextPath, File pDirectory) throws Exception {
    WebAppContext webApp = new WebApp();
    webApp.setContextPath(pContextPath);
    webApp.setResourceBase(pDirectory.getAbsolutePath());
    webApp.setParentLoaderPriority(true);
    webApp.setExtraClasspath(classPath());
    webApp.addDecorator(new JspDecorator());
    return webApp;
  }

  /**
   * The class path, comma-separated. A web application lists it as its own
   * (its classes still come from the class path first), so that the JSP
   * compiler finds the tag libraries in its jars and compiles against it.
   */
  static String classPath() {
    return System.getProperty("java.class.path").replace(File.pathSeparatorChar, ',');
  }

  /**
   * A web application that also serves the droplet tag library's TLD (from
   * the class path) at <code>/WEB-INF/droplet.tld</code>, and whose request
   * dispatchers also include on a thread that serves no HTTP request.
   */
  static class WebApp extends WebAppContext {
    WebApp() {
      _scontext = new AnyThreadContext();
    }

    public Resource getResource(String pPath) throws MalformedURLException {
      if (TAGLIB_PATH.equals(pPath))
        return Resource.newClassPathResource("/META-INF/droplet.tld");
      return super.getResource(pPath);
    }

    /**
     * The servlet context of the web application: its dispatchers are
     * AnyThreadDispatchers.
     */
    class AnyThreadContext extends WebAppContext.Context {
      public RequestDispatcher getRequestDispatcher(String pPath) {
        RequestDispatcher dispatcher = super.getRequestDispatcher(pPath);
        return dispatcher == null ? null : new AnyThreadDispatcher(WebApp.this, pPath, dispatcher);
      }
    }
  }

  /**
   * A request dispatcher that includes on any thread. On a thread serving an
   * HTTP request (or given the container's own request) it is the
   * container's dispatcher; on another thread (a gear rendered by a renderer
   * thread) the include calls the servlet that the web application maps the
   * path to, with the include attributes of the path, the web application's
   * class loader and the request's DynamoHttpServletRequest as the current request; the
   * session there is the one of the DynamoHttpServletRequest (the container's request,
   * which the request thread goes on using, is left alone).
   */
  static class AnyThreadDispatcher implements RequestDispatcher {
    WebAppContext mWebApp;
    String mPath;
    RequestDispatcher mDispatcher;

    AnyThreadDispatcher(WebAppContext pWebApp, String pPath, RequestDispatcher pDispatcher) {
      mWebApp = pWebApp;
      mPath = pPath;
      mDispatcher = pDispatcher;
    }

    public void forward(ServletRequest pRequest, ServletResponse pResponse)
      throws ServletException, IOException
    {
      mDispatcher.forward(pRequest, pResponse);
    }

    public void include(ServletRequest pRequest, ServletResponse pResponse)
      throws ServletException, IOException
    {
      if (AbstractHttpConnection.getCurrentConnection() != null || pRequest instanceof Request) {
        mDispatcher.include(pRequest, pResponse);
        return;
      }
      int question = mPath.indexOf('?');
      final String path = question < 0 ? mPath : mPath.substring(0, question);
      final String query = question < 0 ? null : mPath.substring(question + 1);
      PathMap.Entry entry = mWebApp.getServletHandler().getHolderEntry(path);
      if (entry == null)
        throw new ServletException("no servlet for " + path + " in " + mWebApp.getContextPath());
      final String servletPath = PathMap.pathMatch((String) entry.getKey(), path);
      final String pathInfo = PathMap.pathInfo((String) entry.getKey(), path);
      HttpServletRequest request = new HttpServletRequestWrapper((HttpServletRequest) pRequest) {
        public Object getAttribute(String pName) {
          if ("javax.servlet.include.request_uri".equals(pName))
            return mWebApp.getContextPath() + path;
          if ("javax.servlet.include.context_path".equals(pName))
            return mWebApp.getContextPath();
          if ("javax.servlet.include.servlet_path".equals(pName))
            return servletPath;
          if ("javax.servlet.include.path_info".equals(pName))
            return pathInfo;
          if ("javax.servlet.include.query_string".equals(pName))
            return query;
          return super.getAttribute(pName);
        }

        public HttpSession getSession(boolean pCreate) {
          DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest(getRequest());
          return dynamoRequest == null ? super.getSession(pCreate) : dynamoRequest.getComponentSession();
        }

        public HttpSession getSession() {
          return getSession(true);
        }
      };
      Thread thread = Thread.currentThread();
      ClassLoader loader = thread.getContextClassLoader();
      DynamoHttpServletRequest previous =
        ServletUtil.setCurrentRequest(ServletUtil.getDynamoRequest(pRequest));
      try {
        if (mWebApp.getClassLoader() != null)
          thread.setContextClassLoader(mWebApp.getClassLoader());
        ((ServletHolder) entry.getValue()).getServlet().service(request, pResponse);
      }
      finally {
        thread.setContextClassLoader(loader);
        ServletUtil.setCurrentRequest(previous);
      }
    }
  }

  /**
   * Gives the JSP servlet the class path and the Java level of the pages.
   */
  static class JspDecorator implements ServletContextHandler.Decorator {
    public void decorateServletHolder(ServletHolder pHolder) {
      if ("jsp".equals(pHolder.getName())) {
        pHolder.setInitParameter("classpath", System.getProperty("java.class.path"));
        pHolder.setInitParameter("compilerSourceVM", "1.8");
        pHolder.setInitParameter("compilerTargetVM", "1.8");
      }
    }

    public void decorateFilterHolder(FilterHolder pHolder) {
    }

    public Filter decorateFilterInstance(Filter pFilter) {
      return pFilter;
    }

    public Servlet decorateServletInstance(Servlet pServlet) {
      return pServlet;
    }

    public EventListener decorateListenerInstance(EventListener pListener) {
      return pListener;
    }

    public void destroyServletInstance(Servlet pServlet) {
    }

    public void destroyFilterInstance(Filter pFilter) {
    }

    public void destroyListenerInstance(EventListener pListener) {
    }
  }
}
