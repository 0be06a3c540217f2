/*
 * Supplies the Pluto container with action requests: each call to getActionRequest wraps the
 * portlet window and servlet request in a new ATGActionRequest. The factory keeps no state, so
 * init and destroy have nothing to set up or release, and calls need no particular order.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGActionRequest;

import java.util.Map;

import javax.portlet.ActionRequest;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.factory.ActionRequestFactory;
import org.apache.pluto.om.window.PortletWindow;

public class ATGActionRequestFactory implements ActionRequestFactory {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGActionRequestFactory.java#2 $" +
		"$Change: 651448 $";
 
	
  /* (non-Javadoc)
   * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
   */
  public void init(ServletConfig config, Map properties) throws Exception {
  }

  /* (non-Javadoc)
   * @see org.apache.pluto.factory.ActionRequestFactory#getActionRequest(org.apache.pluto.om.window.PortletWindow, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionRequest getActionRequest(PortletWindow portletWindow,
      HttpServletRequest servletRequest, HttpServletResponse servletResponse) {

    // The servlet response is not handed on; only the window and request go into the wrapper, and
    // a fresh one is made per call.
    return new ATGActionRequest(portletWindow,servletRequest);
  }

  public void destroy() throws Exception {
  }

}
