// Stand-in for the application server's start program.
package atg.nucleus;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;

import javax.servlet.Filter;
import javax.servlet.Servlet;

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
   * the class path) at <code>/WEB-INF/droplet.tld</code>.
   */
  static class WebApp extends WebAppContext {
    public Resource getResource(String pPath) throws MalformedURLException {
      if (TAGLIB_PATH.equals(pPath))
        return Resource.newClassPathResource("/META-INF/droplet.tld");
      return super.getResource(pPath);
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
