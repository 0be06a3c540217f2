package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/**
 * This interface is intended to represent the portal context information of a request:
 * the <code>DisplayMode</code>, <code>Portal</code>, <code>Community</code> and
 * <code>Page</code>.
 */
public interface PortalContext {

    /**
     * Interface fields are implicitly public, static and final, so this string is a constant even
     * without the final keyword.
     */
    public static String CLASS_VERSION =
	  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalContext.java#2 $$Change: 651448 $";

    /**
     * Gets the <code>DisplayMode</code> to use when rendering content.
     * @return the <code>DisplayMode</code>.
     */
    public DisplayMode getDisplayMode();

    /**
     * Gets the <code>Portal</code> that is bound to this request during <code>Portal</code> lookup.
     * @return the <code>Portal</code>.
     */
    public Portal getPortal();

    /**
     * Gets the <code>Community</code> that is bound to this request.
     * @return the <code>Community</code>.
     */
    public Community getCommunity();

    /**
     * Gets the <code>Page</code> that is bound to this request.
     * @return the <code>Page</code>.
     */
    public Page getPage();
    
}
