/*
 * Supplies the Pluto container with render responses by wrapping the portlet window, servlet
 * request and servlet response in a new ATGRenderResponse per call. The factory keeps no state, so
 * init and destroy are empty.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGRenderResponse;

import java.util.Map;

import javax.portlet.RenderResponse;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.factory.RenderResponseFactory;
import org.apache.pluto.om.window.PortletWindow;

public class ATGRenderResponseFactory implements RenderResponseFactory {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGRenderResponseFactory.java#2 $" +
		"$Change: 651448 $";
 
	
  /**
   * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
   */
  public void init(ServletConfig config, Map properties) throws Exception {
  }

  /**
   * @see org.apache.pluto.factory.RenderResponseFactory#getRenderResponse(org.apache.pluto.om.window.PortletWindow, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public RenderResponse getRenderResponse(PortletWindow portletWindow,
      HttpServletRequest servletRequest, HttpServletResponse servletResponse, boolean containerSupportsBuffering) {

    // The containerSupportsBuffering flag is not passed on, so the response is built the same way
    // whether or not the container buffers.
    return new ATGRenderResponse(portletWindow, servletRequest, servletResponse);
  }

  public void destroy() throws Exception {
  }

}
