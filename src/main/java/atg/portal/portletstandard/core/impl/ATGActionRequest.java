package atg.portal.portletstandard.core.impl;

import java.io.IOException;
import java.io.InputStream;

import javax.portlet.ActionRequest;
import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.Constants;
import org.apache.pluto.om.window.PortletWindow;

/**
 * Action request of a portlet window. Its preferences know the portlet mode
 * of the request, which decides where they are stored.
 */
public class ATGActionRequest extends ATGPortletRequest implements ActionRequest {

  /** Local preferences reference. */
  private PortletPreferences m_portletPreferences = null;

  /**
   * Constructs an action request for the window.
   *
   * @param portletWindow
   *            the portlet window
   * @param servletRequest
   *            the servlet request
   */
  public ATGActionRequest(PortletWindow portletWindow, HttpServletRequest servletRequest) {
    super(portletWindow, servletRequest);
  }

  /**
   * The body of a form post is read through the parameters.
   *
   * @see javax.portlet.ActionRequest#getPortletInputStream()
   */
  public InputStream getPortletInputStream() throws IOException {
    if ("application/x-www-form-urlencoded".equals(getContentType())) {
      throw new IllegalStateException("The body of a form post is read through the parameters");
    }
    return getInputStream();
  }

  /**
   * @see javax.portlet.PortletRequest#getPreferences()
   */
  public PortletPreferences getPreferences() {
    if (m_portletPreferences == null) {
      m_portletPreferences = new ATGPortletPreferences(getPortletMode(), Constants.METHOD_ACTION,
          getInternalPortletWindow().getPortletEntity());
    }
    return m_portletPreferences;
  }
}
