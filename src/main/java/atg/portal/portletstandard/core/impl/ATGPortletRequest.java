package atg.portal.portletstandard.core.impl;

import atg.portal.portletstandard.services.ATGDynamicInformationProvider;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.core.impl.PortletRequestImpl;
import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.services.information.InformationProviderAccess;

/**
 * Portlet request of a portlet window of the portal: its parameters are those
 * of the HTTP request and the render parameters that the portal keeps for the
 * window in its control parameter.
 */
public abstract class ATGPortletRequest extends PortletRequestImpl {

  /**
   * Constructs a portlet request for the window.
   *
   * @param portletWindow
   *            the portlet window
   * @param servletRequest
   *            the servlet request
   */
  public ATGPortletRequest(PortletWindow portletWindow, HttpServletRequest servletRequest) {
    super(portletWindow, servletRequest);
  }

  /**
   * @see javax.portlet.PortletRequest#getParameterMap()
   */
  public Map getParameterMap() {
    // A render parameter of the window wins over a request parameter of the same name.
    Map parameters = super.getParameterMap();
    ATGDynamicInformationProvider provider = (ATGDynamicInformationProvider)
      InformationProviderAccess.getDynamicProvider((HttpServletRequest) getRequest());
    parameters.putAll(provider.getRenderParameters(getInternalPortletWindow()));
    return parameters;
  }
}
