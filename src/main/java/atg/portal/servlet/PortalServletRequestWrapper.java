package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This implementation of the PortalServletRequest uses
 * the decorator pattern so that the methods of the PortalServletRequest's
 * delegate maybe be overridden.  Developers should be cautioned against
 * "breaking encapsulation" by accessing the PortalServletRequest directly.
 */
public class PortalServletRequestWrapper
    extends HttpServletRequestWrapper
    implements PortalServletRequest {
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletRequestWrapper.java#2 $$Change: 651448 $";

    // Displaymode
	
    public DisplayMode getDisplayMode() {
        // Every method casts getRequest() to PortalServletRequest. If setRequest replaces the
        // delegate with a plain ServletRequest, these calls throw ClassCastException.
        return ((PortalServletRequest)getRequest()).getDisplayMode();
    }

    // Device
    
    /**
     * Get the device.
     * @return The device.
     */
    public Device getDevice() {
        // Each portal method here only forwards to the delegate, so a subclass can override just
        // the methods it needs to change.
        return ((PortalServletRequest)getRequest()).getDevice();
    }

    // Portal Context
    
	/**
	 * the Portal the current community and page live in.
     * @return the portal object the current community and page
     * live in.
	 */
    public Portal getPortal() {
        return ((PortalServletRequest)getRequest()).getPortal();
    }

	/**
	 * the community this request is associated with / being rendered against.
     * @return the community for this request
	 */
    public Community getCommunity() {
        return ((PortalServletRequest)getRequest()).getCommunity();
    }

	/**
	 * the page this request is associated with / being rendered against.
     * @return the page for this request
	 */
    public Page getPage() {
        return ((PortalServletRequest)getRequest()).getPage();
    }

    // Context Path, Servlet Path, Path Info, Request URI, Query String
    
    /**
     * Get the portal context path.
     * @return The portal context path.
     */
    public String getPortalContextPath() {
        // The portal paths come from the delegate, which captured them when PortalServerFilter
        // initialized it. The wrapper's own getContextPath and related methods may differ.
        return((PortalServletRequest)getRequest()).getPortalContextPath();
    }

    /**
     * Get the portal servlet path.
     * @return The portal servlet path.
     */
    public String getPortalServletPath() {
        return((PortalServletRequest)getRequest()).getPortalServletPath();
    }

    /**
     * Get the portal path info.
     * @return The portal path info.
     */
    public String getPortalPathInfo() {
        return((PortalServletRequest)getRequest()).getPortalPathInfo();
    }

    /**
     * Get the portal request URI.
     * @return The portal request URI.
     */
    public String getPortalRequestURI() {
        return((PortalServletRequest)getRequest()).getPortalRequestURI();
    }

    /**
     * Get the portal query string.
     * @return The portal query string.
     */
    public String getPortalQueryString() {
        return((PortalServletRequest)getRequest()).getPortalQueryString();
    }

    // Logging
    
    /**
     * Is info logging enabled?
     * @return true if info logging is enabled.
     */
    public boolean isLoggingInfo() {
        // The logging levels are those of the delegate, not set on the wrapper.
        return((PortalServletRequest)getRequest()).isLoggingInfo();
    }

    /**
     * Is warning logging enabled?
     * @return true if warning logging is enabled.
     */
    public boolean isLoggingWarning() {
        return((PortalServletRequest)getRequest()).isLoggingWarning();
    }

    /**
     * Is error logging enabled?
     * @return true if error logging is enabled.
     */
    public boolean isLoggingError() {
        return((PortalServletRequest)getRequest()).isLoggingError();
    }

    /**
     * Is debug logging enabled?
     * @return true if debug logging is enabled.
     */
    public boolean isLoggingDebug() {
        return((PortalServletRequest)getRequest()).isLoggingDebug();
    }

    // Constructor

    /**
     * Public constructor.
     * @param pRequest The PortalServletRequest to wrap.
     */
    public PortalServletRequestWrapper(PortalServletRequest pRequest) {
        // HttpServletRequestWrapper throws IllegalArgumentException for a null request. The same
        // delegate also backs every HttpServletRequest method not overridden here.
        super(pRequest);
    }

    // Inclusion

    /**
     * Retrieve a RequestDispatcher for a PortalContext.
     * @param pPortalContext A PortalContext.
     * @return A RequestDispatcher for the PortalContext.
     */
    public RequestDispatcher getRequestDispatcher(PortalContext pPortalContext) {
        // This overload takes a PortalContext. getRequestDispatcher(String) still comes from
        // HttpServletRequestWrapper.
        return ((PortalServletRequest)getRequest()).getRequestDispatcher(pPortalContext);
    }

    // Lookup
    
    /**
     * Lookup a named object.
     * @param pName A name.
     * @exception NamingException Thrown if lookup fails.
     * @return The named Object or null if not found.
     */
    public Object lookup(String pName) throws NamingException {
        return ((PortalServletRequest)getRequest()).lookup(pName);
    }

    /**
     * Lookup a named object in a namespace.
     * @param namespace A namespace.
     * @param name The name of an object in the namespace.
     * @exception NamingException Thrown if lookup fails.
     */
    public Object lookup(String namespace, String name) throws NamingException{
    	// Forwards the namespace and name unchanged. Returns null when the object is not found and
    	// throws NamingException when the lookup fails.
    	return ((PortalServletRequest)getRequest()).lookup(namespace, name);
    }

    // Logging
    
    /**
     * Log an info message.
     * @param pMessage An info message.
     */
    public void logInfo(String pMessage) {
        ((PortalServletRequest)getRequest()).logInfo(pMessage);
    }

    /**
     * Log an info Throwable.
     * @param pThrowable A Throwable.
     */
    public void logInfo(Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logInfo(pThrowable);
    }

    /**
     * Log an info message with an associated Throwable.
     * @param pMessage An info message.
     * @param pThrowable An associated Throwable.
     */
    public void logInfo(String pMessage, Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logInfo(pMessage, pThrowable);
    }

    /**
     * Log a warning message.
     * @param pMessage A warning message.
     */
    public void logWarning(String pMessage) {
        ((PortalServletRequest)getRequest()).logWarning(pMessage);
    }

    /**
     * Log a warning Throwable.
     * @param pThrowable A Throwable.
     */
    public void logWarning(Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logWarning(pThrowable);
    }

    /**
     * Log a warning message with an associated Throwable.
     * @param pMessage A warning message.
     * @param pThrowable An associated Throwable.
     */
    public void logWarning(String pMessage, Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logWarning(pMessage, pThrowable);
    }

    /**
     * Log an error message.
     * @param pMessage An error message.
     */
    public void logError(String pMessage) {
        ((PortalServletRequest)getRequest()).logError(pMessage);
    }

    /**
     * Log an error Throwable.
     * @param pThrowable A Throwable.
     */
    public void logError(Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logError(pThrowable);
    }

    /**
     * Log an error message with an associated Throwable.
     * @param pMessage An error message.
     * @param pThrowable An associated Throwable.
     */
    public void logError(String pMessage, Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logError(pMessage, pThrowable);
    }

    /**
     * Log a debug message.
     * @param pMessage A debug message.
     */
    public void logDebug(String pMessage) {
        ((PortalServletRequest)getRequest()).logDebug(pMessage);
    }

    /**
     * Log a debug Throwable.
     * @param pThrowable A Throwable.
     */
    public void logDebug(Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logDebug(pThrowable);
    }

    /**
     * Log a debug message with an associated Throwable.
     * @param pMessage A debug message.
     * @param pThrowable An associated Throwable.
     */
    public void logDebug(String pMessage, Throwable pThrowable) {
        ((PortalServletRequest)getRequest()).logDebug(pMessage, pThrowable);
    }
}
