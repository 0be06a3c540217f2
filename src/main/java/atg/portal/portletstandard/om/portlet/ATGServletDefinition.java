package atg.portal.portletstandard.om.portlet;

import atg.portal.portletstandard.PortletServlet;

import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DisplayName;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.common.ParameterSet;
import org.apache.pluto.om.portlet.PortletDefinition;
import org.apache.pluto.om.servlet.ServletDefinition;
import org.apache.pluto.om.servlet.WebApplicationDefinition;

/**
 * The servlet of a portlet in its web application, as the deploy tool maps it:
 * a {@link PortletServlet} named after the portlet, at /&lt;portlet name&gt;.
 */
public class ATGServletDefinition implements ServletDefinition {

  private PortletDefinition m_portletDef;
  private String m_contextPath;

  /**
   * @param portletDef the portlet
   * @param contextPath the context path of the portlet's web application
   */
  public ATGServletDefinition(PortletDefinition portletDef, String contextPath) {
    m_portletDef = portletDef;
    m_contextPath = contextPath;
  }

  public ObjectID getId() {
    return m_portletDef.getId();
  }

  public String getServletName() {
    return m_portletDef.getName();
  }

  public DisplayName getDisplayName(Locale locale) {
    return m_portletDef.getDisplayName(locale);
  }

  public Description getDescription(Locale locale) {
    return m_portletDef.getDescription(locale);
  }

  public String getServletClass() {
    return PortletServlet.class.getName();
  }

  public ParameterSet getInitParameterSet() {
    return m_portletDef.getInitParameterSet();
  }

  /**
   * Not kept: the web application is known by its context path.
   */
  public WebApplicationDefinition getWebApplicationDefinition() {
    return null;
  }

  /**
   * Returns the dispatcher to the servlet in the portlet's web application,
   * reached from the given one, or null if there is no such web application.
   */
  public RequestDispatcher getRequestDispatcher(ServletContext servletContext) {
    ServletContext portletContext = servletContext.getContext(m_contextPath);
    if (portletContext == null)
      return null;
    return portletContext.getRequestDispatcher("/" + getServletName());
  }

  public long getAvailable() {
    return 0;
  }

  public boolean isUnavailable() {
    return false;
  }
}
