/*
 * Publishes a community page-view message to the gear message queue when a request passes through
 * this filter. The ServletRequest entry point hands HTTP requests to the HTTP overload and returns
 * false for anything else. If the request and response are already portal implementations, the
 * message is sent directly. Otherwise portal wrappers are obtained, and the message is sent only
 * if LogPageViews is on and this filter has not already marked the request. The message is built
 * from the request's source community and page ids, page path, device output, display mode and
 * profile id.
 */
package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.PortalException;
import atg.portal.messaging.CommunityPageviewMessage;
import atg.servlet.GenericFilterService;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This servlet filter sends a Page Viewed event to the gear message queue.
 */
public class PageViewEventFilter extends GenericFilterService {
    
    // -------------------------------------
    //
    // Statics
    //
    // -------------------------------------
    
    public static String CLASS_VERSION =
	  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PageViewEventFilter.java#2 $$Change: 651448 $";
    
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

    //-------------------------------------
    /**
     * This attribute is used to make sure we don't send
     * a page view message from this filter more than once per request.
     */
    static final String ATTRIBUTE_FILTER = "atg.portal.servlet.pagevieweventfilter";
    
    // -------------------------------------
    //
    // Member Variables
    //
    // -------------------------------------
    
    //-------------------------------------
    // property: LogPageViews
    boolean mLogPageViews;

    //-------------------------------------
    /**
     * Set LogPageViews.
     */
    public void setLogPageViews(boolean pLogPageViews){
	mLogPageViews = pLogPageViews;
    }

    //-------------------------------------
    /**
     * Get LogPageViews.
     * @beaninfo
     *      description: Log page views.
     * @return the LogPageViews
     */
    public boolean isLogPageViews(){
	return mLogPageViews;
    }
    
    
    //-------------------------------------
    // property: GearMessagePublisher
    GearMessagePublisher mGearMessagePublisher;

    //-------------------------------------
    /**
     * Set GearMessagePublisher.
     */
    public void setGearMessagePublisher(GearMessagePublisher pGearMessagePublisher){
	// A null publisher is allowed; sendMessage then builds the field values but writes no message.
	mGearMessagePublisher = pGearMessagePublisher;
    }

    //-------------------------------------
    /**
     * Get GearMessagePublisher.
     * @beaninfo
     *      description: The GearMessagePublisher used to publish messages.
     * @return the GearMessagePublisher
     */
    public GearMessagePublisher getGearMessagePublisher(){
	return mGearMessagePublisher;
    }

    
    //-------------------------------------
    // property: ProfileName
    String mProfileName;

    //-------------------------------------
    /**
     * Set ProfileName.
     */
    public void setProfileName(String pProfileName){
	// The name is resolved through the request's lookup on every call to getProfile, so it must
	// name a component that yields a Profile.
	mProfileName = pProfileName;
    }

    //-------------------------------------
    /**
     * Get ProfileName.
     * @beaninfo
     *      description: The name of the component that provides access to the Profile.
     * @return the ProfileName
     */
    public String getProfileName(){
	return mProfileName;
    }

    //-------------------------------------
    /**
     * Get the profile for the current request.
     * @return - the profile provided by the component identifed by ProfileName.
     */
    Profile getProfile(PortalServletRequest pPortalServletRequest, PortalServletResponse pPortalServletResponse) throws IOException, ServletException{

	// Stays null if the lookup fails, so the message is sent with a null profile id instead of
	// failing the request.
	Profile profile = null;
	try {
	    // A lookup that returns something other than a Profile throws ClassCastException here;
	    // only NamingException is caught.
	    profile = (Profile) pPortalServletRequest.lookup(getProfileName());
	}
	catch (NamingException  ne) {
	    if(isLoggingError()) {
		logError(ne);
	    }
	}

        return profile;
    }

    //-------------------------------------
    /**
     * Create and send the message.
     */
    void sendMessage(PortalServletRequestImpl pPortalServletRequest, PortalServletResponseImpl pPortalServletResponse) throws IOException, ServletException, PortalException{

	// Personalized communities are unwound to their source, so every personalized copy of
	// community C reports C's id. The loop repeats until it reaches a non-personalized community
	// or null.
	Community community = pPortalServletRequest.getCommunity();
	while(community != null && (community.isPersonalizedCommunity())){
	    community = ((PersonalizedCommunity) community).getSourceCommunity();
	}
	String communityId = null;
	if(community != null){ communityId = community.getId(); };

	Page page = pPortalServletRequest.getPage();
	// Pages are unwound the same way, so the message carries the shared page id rather than a
	// per-user copy's id.
	while(page != null && (page.isPersonalizedPage())){
	    page = ((PersonalizedPage) page).getSourcePage();
	}
	String pageId = null;
	if(page != null){ pageId = page.getId(); };
	
	String requestURI = pPortalServletRequest.getRequestURI();
	String contextPath = pPortalServletRequest.getContextPath();
	// The context path prefix is stripped from the URI. For example, URI "/portal/home.jsp" with
	// context "/portal" gives "/home.jsp". The URI must be at least as long as the context path,
	// or substring throws.
	String pagePath = requestURI.substring(contextPath.length());
	String deviceOutputName = pPortalServletRequest.getDeviceOutput();
	DisplayMode displayMode = pPortalServletRequest.getDisplayMode();
	String displayModeName = null;
	if(displayMode != null){ displayModeName = displayMode.getName(); };
	String profileId = null;
	// A null profile leaves profileId null, and the message is still eligible to be sent.
	Profile profile = getProfile(pPortalServletRequest,pPortalServletResponse);
	if(profile != null){ profileId = profile.getRepositoryId(); };
	
	if(isLoggingDebug()){
	    logDebug("communityId: " + communityId);
	    logDebug("pageId: " + pageId);
	    logDebug("pagePath: " + pagePath);
	    logDebug("deviceOutputName: " + deviceOutputName);
	    logDebug("displayModeName: " + displayModeName);
	    logDebug("profileId: " + profileId);
	}

	GearMessagePublisher gearMessagePublisher = getGearMessagePublisher();
	// Without a publisher nothing is sent and nothing is logged at error level.
	if(gearMessagePublisher != null) {
	    try {
		// Both ids are required. A request with no resolved community or page is skipped silently,
		// apart from the debug lines above.
		if((communityId != null) && (pageId != null)){
		    if(isLoggingDebug()){ logDebug("sending message..."); };
		    CommunityPageviewMessage message = new CommunityPageviewMessage(communityId, pageId, pagePath, deviceOutputName, displayModeName, null, profileId, false);
		    gearMessagePublisher.writeMessage(message);
		    if(isLoggingDebug()){ logDebug("...done"); };
		}
	    }
	    catch (Exception e) {
		if(isLoggingError()) {
		    logError(e);
		}
	    }
	}
    }
    
    //-------------------------------------
    /**
     * Send a message for Page Viewer
     */
    void sendMessage(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse) throws IOException, ServletException{

        // These calls supply portal request and response objects for a plain HTTP request. The
        // casts below assume they are the Impl classes.
        PortalServletRequest portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
        PortalServletResponse portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);
	if(isLoggingDebug()){
	    logDebug("isLogPageView: " + isLogPageViews());
	    logDebug("attributeFilter: " + pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER));
	}
	// The attribute holds the filter instance itself and is compared by identity. A later pass of
	// this same instance within the request is skipped, while a different instance would still
	// send.
	if(isLogPageViews() && (pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER) != this)){
	    sendMessage((PortalServletRequestImpl) portalServletRequest, (PortalServletResponseImpl) portalServletResponse);
	    // The marker is set only after sendMessage returns. If sending throws, the request stays
	    // unmarked.
	    pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);
	}
    }

    //-------------------------------------
    /**
     * Implement the doFilterRequest method for filter-service components.
     */
    protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest, HttpServletResponse pHttpServletResponse, FilterChain pFilterChain)
       	throws IOException, ServletException{
	
	if(isLoggingDebug()){ logDebug("doFilter"); };
	
	// Here the request is already a portal request, so the message is sent without checking
	// LogPageViews or the marker attribute.
	if((pHttpServletRequest instanceof PortalServletRequestImpl) && (pHttpServletResponse instanceof PortalServletResponseImpl)){
	    sendMessage((PortalServletRequestImpl) pHttpServletRequest, (PortalServletResponseImpl) pHttpServletResponse);
	}
	else{
	    sendMessage(pHttpServletRequest, pHttpServletResponse);
	}
	
	// return true, default
	return true;
	
    }

    //-------------------------------------
    /**
     * Implement the doFilterRequest method for filter-service components.
     */
    protected boolean doFilterRequest(ServletRequest pServletRequest, ServletResponse pServletResponse, FilterChain pFilterChain)
       	throws IOException, ServletException{
	// Non-HTTP requests are not filtered at all and get false.
	if (pServletRequest instanceof HttpServletRequest && pServletResponse instanceof HttpServletResponse) {
	    return doFilterRequest((HttpServletRequest) pServletRequest, (HttpServletResponse) pServletResponse, pFilterChain);
	}
	// return false, default
	return false;

    }

        
}
