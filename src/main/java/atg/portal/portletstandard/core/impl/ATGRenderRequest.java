package atg.portal.portletstandard.core.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.Constants;
import org.apache.pluto.factory.PortletObjectAccess;
import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.services.log.Log;

public class ATGRenderRequest extends ATGPortletRequest implements RenderRequest {
	/** Standard class-version ID (do not edit manually) */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/core/impl/ATGRenderRequest.java#2 $$Change: 651448 $";

	/** Local preferences reference. */
	private PortletPreferences m_portletPreferences = null;

	/**
	 * Constructs a Render Request and initialises the instance with the
	 * required parameters.
	 * 
	 * @param portletWindow
	 *            the portlet window
	 * @param servletRequest
	 *            the servlet request
	 */
	public ATGRenderRequest(PortletWindow portletWindow, HttpServletRequest servletRequest) {
		super(portletWindow, servletRequest);
	}

	/**
	 * Returns the body of the request as a <code>BufferedReader</code> object.
	 * 
	 * @see javax.portlet.ActionRequest#getReader()
	 */
	public BufferedReader getReader() throws IOException {
		return super.getReader();
	}

	/**
	 * @see javax.portlet.RenderRequest#getPreferences()
	 */
	public PortletPreferences getPreferences() {
		if (m_portletPreferences == null) {
			m_portletPreferences = new ATGPortletPreferences(getPortletMode(), Constants.METHOD_RENDER,
					super.getInternalPortletWindow().getPortletEntity());
		}
		
		if (Log.isDebugEnabled("ATGRenderRequest")) {
			Log.debug("ATGRenderRequest", "**** RETURNING Prefs: ");
			Enumeration e = m_portletPreferences.getNames();
			while (e.hasMoreElements()) {
				String name = (String)e.nextElement(); 
				Log.debug("ATGRenderRequest", "PREF: name = " + name);				
			}
			Log.debug("ATGRenderRequest", "**** DONE PREF");
		}
		
		return m_portletPreferences;
	}

}
