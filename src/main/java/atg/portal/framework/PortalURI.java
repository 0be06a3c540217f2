package atg.portal.framework;

import atg.core.net.URLUtils;
import atg.portal.framework.impl.repository.GearModeImpl;
import atg.portal.portletstandard.util.PortalControlParameter;
import atg.portal.servlet.GearContext;
import atg.portal.servlet.GearServletResponse;
import atg.portal.servlet.GearServletResponseImpl;
import atg.portal.servlet.PortalContext;
import atg.portal.servlet.PortalServletRequest;
import atg.portal.servlet.PortalServletRequestImpl;
import atg.portal.servlet.PortalServletResponse;
import atg.portal.servlet.PortalServletResponseImpl;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.om.window.PortletWindow;

/**
 * This class is responsible for encoding a URI used to generate an HTML href
 * link. It also holds parsed framework information for determining which portal
 * hierarchy element was requested by the client.
 * 
 */
public class PortalURI {
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PortalURI.java#2 $$Change: 651448 $";

	private String m_portalParamName = "paf_portalId";
	private String m_communityIdParamName = "paf_communityId";
	private String m_pageIdParamName = "paf_pageId";
	private String m_displayModeParamName = "paf_dm";
	private String m_gearIdParamName = "paf_gear_id";
	private String m_gearModeParamName = "paf_gm";

	// members which need to be set

	private String m_uri;
	private HttpServletResponse m_response;

	// members which can be parsed if the initial HttpServletRequest is set
	private HttpServletRequest m_request;
	private PortalContext m_portalContext;
	private Portal m_portal;
	private Community m_community;
	private Page m_page;
	private DisplayMode m_displayMode;
	private Gear m_gear;
	private GearMode m_gearMode;
	private PortalControlParameter m_controlParameter;

	/**
	 * Creates a PortalURI.
	 *
	 * @param response the PortalServletResponse
	 */
	public PortalURI(PortalServletResponse response) {
		// The response must be a PortalServletResponseImpl or the cast throws ClassCastException.
		// Its parameter names replace the "paf_*" defaults above.
		m_response = response;
		PortalServletResponseImpl psri = (PortalServletResponseImpl) response;
		m_portalParamName = psri.getPortalIdParameterName();
		m_communityIdParamName = psri.getCommunityIdParameterName();
		m_pageIdParamName = psri.getPageIdParameterName();
		m_displayModeParamName = psri.getDisplayModeParameterName();

		// The request may be null. Then no portal elements are read and no control parameter is
		// built, so setControlParam must be called before encodePortalURI.
		PortalServletRequestImpl req = (PortalServletRequestImpl) psri.getPortalServletRequest();
		m_request = req;
		if (req != null) {
			m_portal = req.getPortal();
			m_community = req.getCommunity();
			m_page = req.getPage();
			m_displayMode = req.getDisplayMode();
			m_controlParameter = new PortalControlParameter(req, this);

			// The gear and gear mode come from request attributes and stay null when the request
			// holds none.
			m_gear = (Gear) req.getAttribute("atg.portal.servlet.gear");
			m_gearMode = (GearMode) req.getAttribute("atg.portal.servlet.gearmode");
		}
	}

	/**
	 * Creates a PortalURI.
	 * 
	 * @param response the GearServletResponse
	 */
	public PortalURI(GearServletResponse response) {
		// Only a GearServletResponse supplies the gear parameter names; other responses keep
		// "paf_gear_id" and "paf_gm".
		this((PortalServletResponse) response);
		GearServletResponseImpl gsri = (GearServletResponseImpl) response;
		m_gearIdParamName = gsri.getGearIdParameterName();
		m_gearModeParamName = gsri.getGearModeParameterName();
	}

	/**
	 * Creates a PortalURI.
	 * 
	 * @param response the PortalServletResponse
	 * @param uri the URI of the href
	 */
	public PortalURI(PortalServletResponse response, String uri) {
		this(response);
		m_uri = uri;
	}

	/**
	 * Creates a PortalURI.
	 * 
	 * @param response the PortalServletResponse
	 * @param uri the URI of the href
	 * @param portalContext the portalContext containing locations to be
	 *            encoded on the URL
	 */
	public PortalURI(PortalServletResponse response, String uri, PortalContext portalContext) {
		this(response, uri);
		m_portalContext = portalContext;
		// Values from the context replace those read from the request, even when the context
		// returns null.
		m_portal = m_portalContext.getPortal();
		m_community = m_portalContext.getCommunity();
		m_page = m_portalContext.getPage();
		m_displayMode = m_portalContext.getDisplayMode();
	}

	/**
	 * Creates a PortalURI.
	 * 
	 * @param response the PortalServletResponse
	 * @param uri the URI of the href
	 * @param gearContext the gearContext containing locations to be encoded on
	 *            the URL
	 */
	public PortalURI(PortalServletResponse response, String uri, GearContext gearContext) {
		// The gear context is also used as the portal context, so its portal elements replace the
		// request's, and then its gear and gear mode are added.
		this(response, uri, (PortalContext) gearContext);
		m_gear = gearContext.getGear();
		m_gearMode = gearContext.getGearMode();
	}

	/**
	 * This method encodes the uri for this PortalUri instance. This includes
	 * adding in an attribute to hold the default path for the client as well as
	 * any other parameters passed on construction to each portal element in the
	 * hierarchy.
	 * 
	 * @param p_parameters the other parameters we need to append to the URI
	 * @return the encoded URI
	 */
	public String encodePortalURI(Map p_parameters) {
		// m_uri must be set, through a uri constructor or the uri overloads, or indexOf throws
		// NullPointerException.
		String uri = m_uri;

		// break uri into uri and query parameter (if any)
		String origQueryParameter = null;
		int i = -1;
		// The split is at the first '?'. For example, "/p/x.jsp?a=1" gives the path "/p/x.jsp" and
		// the query "a=1", so only the path goes through encodeURL.
		if ((i = uri.indexOf('?')) >= 0) {
			origQueryParameter = uri.substring(i + 1);
			uri = uri.substring(0, i);
		}

		// encodeURL may add session information to the path, and the parameters are appended after
		// it.
		StringBuffer uriBuff = new StringBuffer(m_response.encodeURL(uri));

		// do we need to write out the '?' or not ?

		boolean moreGear = isEncodeGearParameters() && (m_gear != null || m_gearMode != null);
		boolean moreControl = isEncodeControlParameter() && !m_controlParameter.isEmpty();
		if ((p_parameters.size() > 0) || (origQueryParameter != null) || (m_portal != null) || (m_community != null)
				|| (m_page != null) || (m_displayMode != null) || moreGear || moreControl) {
			uriBuff.append('?');
		}

		// The fixed parameters below write their own trailing '&' by looking ahead. wroteAnyParam
		// tells the map entries and the original query whether they need a leading '&'.
		boolean wroteAnyParam = false;
		if (m_portal != null) {
			uriBuff.append(m_portalParamName);
			uriBuff.append('=');
			uriBuff.append(m_portal.getId());

			// The look-ahead must list every fixed parameter written later. Their order is portal,
			// community, page, display mode, gear, gear mode, then paf_ps.
			if (m_community != null || m_page != null || m_displayMode != null || moreGear || moreControl) {
				uriBuff.append('&');
			}
			wroteAnyParam = true;
		}

		if (m_community != null) {
			uriBuff.append(m_communityIdParamName);
			uriBuff.append('=');
			uriBuff.append(m_community.getId());

			if (m_page != null || m_displayMode != null || moreGear || moreControl) {
				uriBuff.append('&');
			}
			wroteAnyParam = true;
		}

		if (m_page != null) {
			uriBuff.append(m_pageIdParamName);
			uriBuff.append('=');
			uriBuff.append(m_page.getId());

			if (m_displayMode != null || moreGear || moreControl) {
				uriBuff.append('&');
			}
			wroteAnyParam = true;
		}

		if (m_displayMode != null) {
			uriBuff.append(m_displayModeParamName);
			uriBuff.append('=');
			// Display mode and gear mode are written by name, the others by id. None of these
			// fixed values is escaped, unlike map entries.
			uriBuff.append(m_displayMode.getName());

			if (moreGear || moreControl) {
				uriBuff.append('&');
			}
			wroteAnyParam = true;
		}

		// Gear id and gear mode are written only while gear encoding is on, even when both are
		// set.
		if (isEncodeGearParameters()) {
			if (m_gear != null) {
				uriBuff.append(m_gearIdParamName);
				uriBuff.append('=');
				uriBuff.append(m_gear.getId());

				if (m_gearMode != null || (isEncodeControlParameter() && !m_controlParameter.isEmpty())) {
					uriBuff.append('&');
				}
				wroteAnyParam = true;
			}

			if (m_gearMode != null) {
				uriBuff.append(m_gearModeParamName);
				uriBuff.append('=');
				uriBuff.append(m_gearMode.getName());

				if (isEncodeControlParameter() && !m_controlParameter.isEmpty()) {
					uriBuff.append('&');
				}
				wroteAnyParam = true;
			}
		}

		if (isEncodeControlParameter() && !m_controlParameter.isEmpty()) {
			// The control parameter name is always "paf_ps"; it cannot be configured like the
			// others.
			uriBuff.append("paf_ps");
			uriBuff.append('=');
			uriBuff.append(m_controlParameter.encodeControlParam());
			wroteAnyParam = true;
		}

		// now iterate the parm map and append this bad boy

		Iterator propertyNameEntries = p_parameters.entrySet().iterator();
		while (propertyNameEntries.hasNext()) {
			Map.Entry entry = (Map.Entry) propertyNameEntries.next();
			String name = (String) entry.getKey();

			// ignore portal/community/page/dm/gear/control parms as we have
			// already written them out

			if (name.equals(m_portalParamName) && (m_portal != null)) {
				continue;
			}
			if (name.equals(m_communityIdParamName) && (m_community != null)) {
				continue;
			}
			if (name.equals(m_pageIdParamName) && (m_page != null)) {
				continue;
			}
			if (name.equals(m_displayModeParamName) && (m_displayMode != null)) {
				continue;
			}

			if (name.equals(m_gearIdParamName) && (m_gear != null)) {
				continue;
			}
			if (name.equals(m_gearModeParamName) && (m_gearMode != null)) {
				continue;
			}
			// A "paf_ps" entry is dropped whenever the control parameter is non-empty, even if
			// control parameter encoding is turned off.
			if (name.equals("paf_ps") && !m_controlParameter.isEmpty()) {
				continue;
			}

			Object valObj = entry.getValue();

			// Entries with a null value are skipped entirely and add no '&'.
			if (valObj != null && !(valObj instanceof String[] && ((String[]) valObj).length == 0)) {
				if (wroteAnyParam) {
					uriBuff.append('&');
				}

				if (valObj instanceof String) {
					String value = (String) valObj;

					URLUtils.escapeAndAppendUrlString(uriBuff, name);
					uriBuff.append('=');
					URLUtils.escapeAndAppendUrlString(uriBuff, value);
				}
				else if (valObj instanceof String[]) {
					String[] values = (String[]) valObj;

					// now iterate the String array

					for (int valNum = 0; valNum < values.length; valNum++) {
						if (valNum >= 1) {
							uriBuff.append('&');
						}

						URLUtils.escapeAndAppendUrlString(uriBuff, name);
						uriBuff.append('=');
						URLUtils.escapeAndAppendUrlString(uriBuff, values[valNum]);
					}
				}

				wroteAnyParam = true;
			}
		}

		// finally lop on any original query parameters

		if (origQueryParameter != null) {
			if (wroteAnyParam) {
				uriBuff.append('&');
			}

			uriBuff.append(origQueryParameter);
		}

		return uriBuff.toString();
	}

	/**
	 * This method encodes the uri for this PortalUri instance. This includes
	 * adding in an attribute to hold the default path for the client as well as
	 * any other parameters passed on construction to each portal element in the
	 * hierarchy.
	 * 
	 * @param uri the URI used to create the encoded uri
	 * @param properties the other parameters we need to append to the new URI
	 * @return the encoded URI
	 */
	public String encodePortalURI(String uri, Map properties) {
		// This overload replaces m_uri, so later calls to encodePortalURI(Map) reuse this uri.
		m_uri = uri;
		return encodePortalURI(properties);
	}

	/**
	 * This method encodes the uri for this PortalUri instance. This includes
	 * adding in an attribute to hold the default path for the client as well as
	 * any other parameters passed on construction to each portal element in the
	 * hierarchy.
	 * 
	 * @param uri the URI used to create the encoded uri
	 * @param properties the other parameters we need to append to the new URI
	 * @param secure if true, an http:// URI is switched to https://
	 * @return the encoded URI
	 */
	public String encodePortalURI(String uri, Map properties, boolean secure) {
		if (secure && uri.startsWith("http://")) uri = uri.replaceFirst("http://", "https://");

		return encodePortalURI(uri, properties);
	}

	// ------------------------------------------------------------------------

	/**
	 * Returns community.
	 * 
	 * @return Community
	 */
	public Community getCommunity() {
		return m_community;
	}

	/**
	 * Sets the community.
	 * 
	 * @param community The community to set
	 */
	public void setCommunity(Community community) {
		m_community = community;
	}

	/**
	 * Returns displayMode.
	 * 
	 * @return DisplayMode
	 */
	public DisplayMode getDisplayMode() {
		return m_displayMode;
	}

	/**
	 * Sets the displayMode.
	 * 
	 * @param displayMode The displayMode to set
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		m_displayMode = displayMode;
	}

	/**
	 * @return Returns the gear.
	 */
	public Gear getGear() {
		// The gear is looked up lazily by its request parameter in the portal named "default".
		// This needs a non-null request.
		if (m_gear == null) {
			// Try to pick this up from the query string/parameter.
			String gearId = m_request.getParameter(m_gearIdParamName);
			try {
				// A SecurityException leaves m_gear null, so the lookup is tried again on the next
				// call.
				m_gear = Utilities.getPortal("default").getGearById(gearId);
			}
			catch (atg.security.SecurityException e) {
				// do nothing
			}
		}
		return m_gear;
	}

	/**
	 * @param gear The gear to set.
	 */
	public void setGear(Gear gear) {
		m_gear = gear;
	}

	/**
	 * @return Returns the gearMode.
	 */
	public GearMode getGearMode() {
		if (m_gearMode == null) {
			// Try to pick this up from the query string/parameter.
			String gearMode = m_request.getParameter(m_gearModeParamName);
			// The value is cached once set, so later changes to the request parameter are ignored.
			m_gearMode = GearModeImpl.valueOf(gearMode);
		}
		return m_gearMode;
	}

	/**
	 * @param gearMode The gearMode to set.
	 */
	public void setGearMode(GearMode gearMode) {
		m_gearMode = gearMode;
	}

	/**
	 * Returns page.
	 * 
	 * @return Page
	 */
	public Page getPage() {
		return m_page;
	}

	/**
	 * Sets the page.
	 * 
	 * @param page The page to set
	 */
	public void setPage(Page page) {
		m_page = page;
	}

	/**
	 * Returns portal.
	 * 
	 * @return Portal
	 */
	public Portal getPortal() {
		return m_portal;
	}

	/**
	 * Sets the portal.
	 * 
	 * @param portal The portal to set
	 */
	public void setPortal(Portal portal) {
		m_portal = portal;
	}

	/**
	 * Gets the control parameters in the request/url
	 */
	public Map getControlParameter(PortalServletRequest request) {
		// The request argument is unused; the values come from the control parameter held by this
		// instance.
		return m_controlParameter.getControlParametersMap();
	}

	/**
	 * Gets the action parameters in the request/url
	 */
	public Map getActionParameter(PortalServletRequest request) {
		return m_controlParameter.getActionParametersMap();
	}

	/**
	 * Sets the render parameter for the specified window and name to values
	 */
	public void setRenderParameter(PortletWindow portletWindow, String name, String[] values) {
		m_controlParameter.setRenderParam(portletWindow, name, values);
	}

	/**
	 * Clears all the render parameters for the window
	 */
	public void clearRenderParameters(PortletWindow portletWindow) {
		m_controlParameter.clearRenderParameters(portletWindow);
	}
	
	public void setControlParam(PortalControlParameter portletParam)
	{
		// encodePortalURI reads this object, so replacing it changes what "paf_ps" encodes.
		m_controlParameter = portletParam;
	}

	/** If true, append the control parameters on URLs. */
	boolean mEncodeControlParameter = true;

	/**
	 * Encode the control parameters on the URI. This can be turned off if needed.
	 * 
	 * @param pEncodeControlParameter new value
	 */
	public void setEncodeControlParameter(boolean pEncodeControlParameter) {
		this.mEncodeControlParameter = pEncodeControlParameter;
	}

	/**
	 * Returns true if we should be encoding the control parameter on the URI.
	 * 
	 * @see #setEncodeControlParameter(boolean)
	 * @return true if should be encoding.
	 */
	public boolean isEncodeControlParameter() {
		return mEncodeControlParameter;
	}

	/** If true, append the GearId and GearMode on URLs. */
	boolean mEncodeGearParameters = true;

	/**
	 * Encode the GearId and GearMode on the URI (when the values are present).
	 * 
	 * @param pEncodeGearParameters new value
	 */
	public void setEncodeGearParameters(boolean pEncodeGearParameters) {
		this.mEncodeGearParameters = pEncodeGearParameters;
	}

	/**
	 * Returns true if the GearId and GearMode should be encoded on URLs (when present).
	 * 
	 * @see #setEncodeGearParameters(boolean)
	 * @return true if GearId and GearMode are encoded
	 */
	public boolean isEncodeGearParameters() {
		return mEncodeGearParameters;
	}

}
