package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/**
 * This class is intended to provide a convenient wrapper for <code>PortalContext</code>
 * implementations.  Every <code>PortalContext</code> method is delegated to the
 * wrapped <code>PortalContext</code> instance.
 */
public class PortalContextWrapper implements PortalContext{

    // =========================================================================
    // Statics
    // =========================================================================
    
    //-------------------------------------
    public static String CLASS_VERSION =
	   "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalContextWrapper.java#2 $$Change: 651448 $";


    //-------------------------------------------------------------------------
    // Property: PortalContext
    //-------------------------------------------------------------------------
    PortalContext mPortalContext;

    //--------------------------------------------------------
    /**
     * Set the PortalContext.
     */
    public void setPortalContext(PortalContext pPortalContext){
        // Null is accepted here, but the getters dereference the wrapped context without a check.
        mPortalContext = pPortalContext;
    }

    //--------------------------------------------------------
    /**
     * Get the PortalContext.
     * @return The currently wrapped PortalContext.
     */
    public PortalContext getPortalContext(){
        return mPortalContext;
    }
        
    //-------------------------------------------------------------------------
    // Implement PortalContext methods
    //-------------------------------------------------------------------------
    
    //------------------------
    /**
     * Gets the <code>DisplayMode</code> to use when rendering content.
     * @return the <code>DisplayMode</code>.
     */
    public DisplayMode getDisplayMode(){
	// Each getter reads through to the wrapped context on every call. Replacing it with
	// setPortalContext changes what all four getters return from then on.
	return getPortalContext().getDisplayMode();
    }

    //------------------------
    /**
     * Gets the <code>Portal</code> that is bound to this request during <code>Portal</code> lookup.
     * @return the <code>Portal</code>.
     */
    public Portal getPortal(){
	return getPortalContext().getPortal();
    }

    //------------------------
    /**
     * Gets the <code>Community</code> that is bound to this request.
     * @return the <code>Community</code>.
     */
    public Community getCommunity(){
	return getPortalContext().getCommunity();
    }

    //------------------------
    /**
     * Gets the <code>Page</code> that is bound to this request.
     * @return the <code>Page</code>.
     */
    public Page getPage(){
	return getPortalContext().getPage();
    }

    //-------------------------------------------------------------------------
    // METHOD: constructor
    //-------------------------------------------------------------------------
    public PortalContextWrapper(){
        // This leaves the wrapped context null, so setPortalContext must be called before any
        // getter. Until then every getter throws NullPointerException.
        super();
    }

    //-------------------------------------------------------------------------
    // METHOD: constructor
    //-------------------------------------------------------------------------
    public PortalContextWrapper(PortalContext pPortalContext){
        super();
    	setPortalContext(pPortalContext);
    }
    
}
