package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.PortalManager;
import atg.portal.framework.PortalObjectResolver;
import atg.portal.framework.PortalObjects;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet filter sets the <code>Portal</code> on a <code>PortalServletRequest</code>.
 */
public class PortalFilter extends GenericFilterService {
    
    // -------------------------------------
    //
    // Statics
    //
    // -------------------------------------
    
    public static String CLASS_VERSION =
	  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalFilter.java#2 $$Change: 651448 $";
    
    //-------------------------------------
    /**
     * Resource bundle name.
     */
    static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

    //-------------------------------------
    /**
     * Resource bundle.
     */
    final static ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

    // -------------------------------------
    //
    // Member Variables
    //
    // -------------------------------------
    
    //-------------------------------------
    // property: PortalManager
    PortalManager mPortalManager;

    //-------------------------------------
    /**
     * Set PortalManager.
     */
    public void setPortalManager(PortalManager pPortalManager){
	mPortalManager = pPortalManager;
    }

    //-------------------------------------
    /**
     * Get PortalManager.
     * @beaninfo
     *      description: The PortalManager.
     * @return the PortalManager.
     */
    public PortalManager getPortalManager(){
	return mPortalManager;
    }
    
    //-------------------------------------
    // property: PortalIdParameterName
    String mPortalIdParameterName;

    //-------------------------------------
    /**
     * Set PortalIdParameterName.
     */
    public void setPortalIdParameterName(String pPortalIdParameterName){
	mPortalIdParameterName = pPortalIdParameterName;
    }

    //-------------------------------------
    /**
     * Get PortalIdParameterName.
     * @beaninfo
     *      description: The name of the parameter that will contain the Portal id.
     * @return the PortalIdParameterName
     */
    public String getPortalIdParameterName(){
	return mPortalIdParameterName;
    }

    //-------------------------------------
    /**
     * Find the portal that this requests refers to.
     * @return - the portal that this requests refers to.
     */
    Portal resolvePortal(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, ServletException{

	// PortalManager must be configured, because it is dereferenced here without a check.
	PortalObjectResolver portalObjectResolver = getPortalManager().getPortalObjectResolver();
        Portal portal = null;

        // With no resolver, the result is null and getPortal falls back to the default portal.
        if(portalObjectResolver != null) {
            try {
		PortalObjects portalObjs = portalObjectResolver.resolvePortalObjects(pHttpServletRequest);
        if (portalObjs != null)
        {
            portal = portalObjs.getPortal();
        }
	    }
	    catch (Exception e) {
            // A failed resolution is logged and yields null, so the default portal is used instead
            // of failing the request.
            if(isLoggingError()) {
                logError(e);
            }
	    }
	}
	
        return portal;
    }

    //-------------------------------------
    /**
     * Find the portal that this requests refers to.
     * @return - the portal that this requests refers to.
     */
    Portal getPortal(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, ServletException{
	
	// An explicit portal id parameter takes precedence. The resolver is only consulted when the
	// parameter is absent from the request.
	String portalId = pHttpServletRequest.getParameter(getPortalIdParameterName());
	Portal portal = null;
	
	if(isLoggingDebug()){ logDebug(getPortalIdParameterName() + " = " + portalId); };

	if(portalId == null){
	    portal = resolvePortal(pHttpServletRequest, pHttpServletResponse);
	}
	else{
	    portal = getPortalManager().getPortalById(portalId);
	}

	// If neither the id lookup nor the resolver produced a portal, the default portal is used.
	// That may still be null, which initialize accepts.
	if(portal == null){
	    portal = getPortalManager().getDefaultPortal();
	}

	return portal;
    }
    
    //-------------------------------------
    /**
     * Set the portal on the request and response.
     */
    void initialize(PortalServletRequestImpl pPortalServletRequest, PortalServletResponseImpl pPortalServletResponse) throws IOException, ServletException, PortalException{

	// If the portal has already been set, don't redo it.
	if(pPortalServletRequest.getPortal() != null){ return; };
	
        // The portal is resolved at most once per request, because later filters return early once
        // it is set.
        Portal portal = getPortal(pPortalServletRequest, pPortalServletResponse);
	
	if(isLoggingDebug()){
	    String id = "null";
	    if(portal != null){ id = portal.getId(); };
	    logDebug("portal set to: " + id);
	}
	    
        // The parameter name is recorded on the response even when no portal was found. The id
        // value is only added when a portal exists.
        pPortalServletRequest.setPortal(portal);
	pPortalServletResponse.setPortalIdParameterName(getPortalIdParameterName());
        if(portal != null){ pPortalServletResponse.setQueryParameter(getPortalIdParameterName(), portal.getId()); };
    }

    //-------------------------------------
    /**
     * Set the portal on the request and response.
     */
    void initialize(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, ServletException{
	
        // These are cast to the Impl classes, so the helpers must return those implementations.
        PortalServletRequest portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
        PortalServletResponse portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);
	initialize((PortalServletRequestImpl) portalServletRequest, (PortalServletResponseImpl) portalServletResponse);
    }

    //-------------------------------------
    /**
     * Implement the doFilterRequest method for filter-service components.
     */
    protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse, FilterChain pFilterChain)
       	throws IOException, ServletException{
	
	if(isLoggingDebug()){ logDebug("doFilter"); };

	// Portal implementations are initialized directly. Any other request is first obtained through
	// the static helpers.
	if((pHttpServletRequest instanceof PortalServletRequestImpl) && (pHttpServletResponse instanceof PortalServletResponseImpl)){
	    initialize((PortalServletRequestImpl) pHttpServletRequest, (PortalServletResponseImpl) pHttpServletResponse);
	}
	else{
	    initialize(pHttpServletRequest, pHttpServletResponse);
	}

	// return true, default
	return true;
	
    }
        
}
