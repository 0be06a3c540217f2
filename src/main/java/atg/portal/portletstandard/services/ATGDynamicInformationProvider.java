package atg.portal.portletstandard.services;

import atg.portal.portletstandard.util.PortalControlParameter;
import atg.portal.servlet.Attribute;
import atg.portal.servlet.PortalServletRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.services.information.DynamicInformationProvider;
import org.apache.pluto.services.information.PortletActionProvider;
import org.apache.pluto.services.information.PortletURLProvider;
import org.apache.pluto.services.information.ResourceURLProvider;

/**
 * What the portlet container learns from a portal request: the mode, window
 * state and render parameters of each portlet window, read from the portal's
 * control parameter (<code>paf_ps</code>), and the URLs of the portlets. One
 * provider serves a request, so that a mode or state that an action changes
 * is seen by the URL the container redirects to.
 */
public class ATGDynamicInformationProvider implements DynamicInformationProvider {

  /** The request attribute holding the provider of the request */
  static final String PROVIDER_ATTRIBUTE = "atg.portal.portletstandard.dynamicinformationprovider";

  /** The content type of the portlets */
  static final String CONTENT_TYPE = "text/html";

  /** The request */
  HttpServletRequest mRequest;

  /** The control parameter of the request */
  PortalControlParameter mControlParameter;

  /**
   * Returns the provider of the request, made on first use.
   */
  public static ATGDynamicInformationProvider getProvider(HttpServletRequest pRequest) {
    ATGDynamicInformationProvider provider =
      (ATGDynamicInformationProvider) pRequest.getAttribute(PROVIDER_ATTRIBUTE);
    if (provider == null) {
      provider = new ATGDynamicInformationProvider(pRequest);
      pRequest.setAttribute(PROVIDER_ATTRIBUTE, provider);
    }
    return provider;
  }

  ATGDynamicInformationProvider(HttpServletRequest pRequest) {
    mRequest = pRequest;
    mControlParameter = new PortalControlParameter((PortalServletRequest)
      pRequest.getAttribute(Attribute.PORTALSERVLETREQUEST), null);
  }

  public String getResponseContentType() {
    return CONTENT_TYPE;
  }

  public Iterator getResponseContentTypes() {
    return Collections.singletonList(CONTENT_TYPE).iterator();
  }

  public PortletURLProvider getPortletURLProvider(PortletWindow pPortletWindow) {
    return new ATGPortletURLProvider(pPortletWindow, mControlParameter, mRequest);
  }

  /**
   * Portlets may only redirect to portal URLs.
   */
  public ResourceURLProvider getResourceURLProvider(PortletWindow pPortletWindow) {
    return null;
  }

  /**
   * Returns what changes the mode and window state of the window for the rest
   * of the request.
   */
  public PortletActionProvider getPortletActionProvider(final PortletWindow pPortletWindow) {
    return new PortletActionProvider() {
      public void changePortletMode(PortletMode pMode) {
        mControlParameter.setMode(pPortletWindow, pMode);
      }
      public void changePortletWindowState(WindowState pState) {
        mControlParameter.setState(pPortletWindow, pState);
      }
    };
  }

  public PortletMode getPortletMode(PortletWindow pPortletWindow) {
    return mControlParameter.getMode(pPortletWindow);
  }

  public WindowState getWindowState(PortletWindow pPortletWindow) {
    return mControlParameter.getState(pPortletWindow);
  }

  /**
   * The portal offers every portlet mode; a portlet's gear modes say which it
   * supports.
   */
  public boolean isPortletModeAllowed(PortletMode pMode) {
    return true;
  }

  /**
   * The portal keeps any window state; the page layout decides how a gear is
   * shown.
   */
  public boolean isWindowStateAllowed(WindowState pState) {
    return true;
  }

  /**
   * Returns the render parameters of the window (name to String[]).
   */
  public Map getRenderParameters(PortletWindow pPortletWindow) {
    Map parameters = new HashMap();
    Iterator names = mControlParameter.getRenderParamNames(pPortletWindow);
    while (names.hasNext()) {
      String name = (String) names.next();
      parameters.put(name, mControlParameter.getRenderParamValues(pPortletWindow, name));
    }
    return parameters;
  }
}
