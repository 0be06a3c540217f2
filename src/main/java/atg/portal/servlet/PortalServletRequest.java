package atg.portal.servlet;

import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

/**
 * An HttpServletRequest that also provides the portal context, the device,
 * the portal context path, servlet path, path info, request URI and query
 * string, lookup of named objects, and logging.
 */
public interface PortalServletRequest
     extends HttpServletRequest,
             PortalContext, Attribute {
    /**
     * Extends HttpServletRequest with PortalContext and Attribute. PortalServerFilter binds one
     * per request into request scope under its configured name. PortalServletRequestWrapper is a
     * concrete class implementing this interface, so any method added here needs a forwarding
     * method there too. The logging flags seen through this interface are set by
     * PortalServerFilter.initialize from the filter's own levels. Each lookup returns null when
     * the name is not found and throws NamingException when the lookup itself fails.
     */
    public static String  CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortalServletRequest.java#2 $$Change: 651448 $";

    /**
     * Get the device.
     * @return The device.
     */
    Device getDevice();

    /**
     * Get the portal context path.
     * @return The portal context path.
     */
    String getPortalContextPath();

    /**
     * Get the portal servlet path.
     * @return The portal servlet path.
     */
    String getPortalServletPath();

    /**
     * Get the portal path info.
     * @return The portal path info.
     */
    String getPortalPathInfo();

    /**
     * Get the portal request URI.
     * @return The portal request URI.
     */
    String getPortalRequestURI();

    /**
     * Get the portal query string.
     * @return The portal query string.
     */
    String getPortalQueryString();

    // Inclusion
    
    /**
     * Retrieve a RequestDispatcher for a PortalContext.
     * @param pPortalContext A PortalContext.
     * @return A RequestDispatcher.
     */
    RequestDispatcher getRequestDispatcher(PortalContext pPortalContext);

    // LookupContext
    
    /**
     * Lookup a named object.
     * @param pName A name.
     * @exception NamingException Thrown if lookup fails.
     * @return The named Object or null if not found.
     */
    Object lookup(String pName) throws NamingException;

    /**
     * Lookup a named object.
     * @param pNamespace A namespace.
     * @param pName The name of an object in the namespace.
     * @exception NamingException Thrown if lookup fails.
     * @return The named Object or null if not found.
     */
    Object lookup(String pNamespace, String pName) throws NamingException;

    /**
     * Is info logging enabled?
     * @return true if info logging is enabled.
     */
    boolean isLoggingInfo();

    /**
     * Is warning logging enabled?
     * @return true if warning logging is enabled.
     */
    boolean isLoggingWarning();

    /**
     * Is error logging enabled?
     * @return true if error logging is enabled.
     */
    boolean isLoggingError();

    /**
     * Is debug logging enabled?
     * @return true if debug logging is enabled.
     */
    boolean isLoggingDebug();

    /**
     * Log an info message.
     * @param pMessage An info message.
     */
    void logInfo(String pMessage);

    /**
     * Log an info Throwable.
     * @param pThrowable A Throwable.
     */
    void logInfo(Throwable pThrowable);

    /**
     * Log an info message with an associated Throwable.
     * @param pMessage An info message.
     * @param pThrowable An associated Throwable.
     */
    void logInfo(String pMessage, Throwable pThrowable);

    /**
     * Log a warning message.
     * @param pMessage A warning message.
     */
    void logWarning(String pMessage);

    /**
     * Log a warning Throwable.
     * @param pThrowable A Throwable.
     */
    void logWarning(Throwable pThrowable);

    /**
     * Log a warning message with an associated Throwable.
     * @param pMessage A warning message.
     * @param pThrowable An associated Throwable.
     */
    void logWarning(String pMessage, Throwable pThrowable);

    /**
     * Log an error message.
     * @param pMessage An error message.
     */
    void logError(String pMessage);

    /**
     * Log an error Throwable.
     * @param pThrowable A Throwable.
     */
    void logError(Throwable pThrowable);

    /**
     * Log an error message with an associated Throwable.
     * @param pMessage An error message.
     * @param pThrowable An associated Throwable.
     */
    void logError(String pMessage, Throwable pThrowable);

    /**
     * Log a debug message.
     * @param pMessage A debug message.
     */
    void logDebug(String pMessage);

    /**
     * Log a debug Throwable.
     * @param pThrowable A Throwable.
     */
    void logDebug(Throwable pThrowable);

    /**
     * Log a debug message with an associated Throwable.
     * @param pMessage A debug message.
     * @param pThrowable An associated Throwable.
     */
    void logDebug(String pMessage, Throwable pThrowable);
}
