/*
 * Holds a portal, community, page and display mode as a mutable PortalContext. It can be built by
 * snapshotting another context or from explicit values, and the setters can then change each value
 * independently.
 */
package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/**
 * Every field starts null unless a constructor assigns it, and the getters return whatever was
 * last stored.
 */
public class PortalContextImpl implements PortalContext{
    
    // =========================================================================
    // Statics
    // =========================================================================
    
    //-------------------------------------
    public static String CLASS_VERSION =
	  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalContextImpl.java#2 $$Change: 651448 $";
    
    
    //-------------------------------------------------------------------------
    // Property: DisplayMode
    //-------------------------------------------------------------------------
    DisplayMode mDisplayMode = null;

    public DisplayMode getDisplayMode(){
	return mDisplayMode;
    }
    public void setDisplayMode(DisplayMode pDisplayMode){
	mDisplayMode = pDisplayMode;
    }
    
    //-------------------------------------------------------------------------
    // Property: Portal
    //-------------------------------------------------------------------------
    Portal mPortal  = null;

    public Portal getPortal(){
	return mPortal;
    }
    public void setPortal(Portal pPortal){
	mPortal = pPortal;
    }
    
    //-------------------------------------------------------------------------
    // Property: Community
    //-------------------------------------------------------------------------
    Community mCommunity  = null;

    public Community getCommunity(){
	return mCommunity;
    }
    public void setCommunity(Community pCommunity){
	mCommunity = pCommunity;
    }
    
    //-------------------------------------------------------------------------
    // Property: Page
    //-------------------------------------------------------------------------
    Page mPage  = null;

    public Page getPage(){
	return mPage;
    }
    public void setPage(Page pPage){
	mPage = pPage;
    }
    
    // =========================================================================
    // Constructors
    // =========================================================================

    public PortalContextImpl(PortalContext pPortalContext){
	super();

	// The four references are read once. Later changes to what the source context returns are not
	// seen here, and a null source throws NullPointerException.
	mPortal = pPortalContext.getPortal();
	mCommunity = pPortalContext.getCommunity();
	mPage = pPortalContext.getPage();
	mDisplayMode = pPortalContext.getDisplayMode();
    }

    public PortalContextImpl(Portal pPortal, Community pCommunity, Page pPage, DisplayMode pDisplayMode){
	super();

	// Null arguments are accepted and stored as is, so callers must handle null from each getter.
	mPortal = pPortal;
	mCommunity = pCommunity;
	mPage = pPage;
	mDisplayMode = pDisplayMode;

    }
    
}
