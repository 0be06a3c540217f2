/*
 * Reads the portal, community, page and gear stored as attributes on a servlet request, casting
 * each to its framework type. Each getter returns null when its attribute is absent, and none does
 * a lookup or security check itself.
 */
package atg.portal.framework;

import javax.servlet.ServletRequest;

public class RequestUtilities {

	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RequestUtilities.java#2 $$Change: 651448 $";

	public static Portal getPortal(ServletRequest pRequest) throws atg.security.SecurityException {
		// Keys use the atg.portal.servlet prefix, not the atg.paf names in RequestAttributes, so
		// values must be stored under these exact keys; a value of another type throws
		// ClassCastException.
		return (Portal) pRequest.getAttribute("atg.portal.servlet.portal");
	}
	
	public static Community getCommunity(ServletRequest pRequest) throws atg.security.SecurityException {
		return (Community) pRequest.getAttribute("atg.portal.servlet.community");
	}
	
	public static Page getPage(ServletRequest pRequest) throws atg.security.SecurityException {
		return (Page) pRequest.getAttribute("atg.portal.servlet.page");
	}

	public static Gear getGear(ServletRequest pRequest) throws atg.security.SecurityException {
		return (Gear) pRequest.getAttribute("atg.portal.servlet.gear");
	}

}
