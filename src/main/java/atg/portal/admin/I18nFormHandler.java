package atg.portal.admin;

import atg.droplet.GenericFormHandler;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.security.Persona;
import atg.security.SecurityUtils;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Internationalizes strings output by related form handlers.
 */

public class I18nFormHandler extends GenericFormHandler {

    static public String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/I18nFormHandler.java#2 $" +
        "$Change: 651448 $";

    private static final String  BUNDLE_NAME = "atg.portal.admin.I18nFormHandlerResources";
    private static final ResourceBundle sResources =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    // List of known principal types
    private static final String ORGANIZATION = sResources.getString("organization");
    private static final String ROLE = sResources.getString("role");
    private static final String UNKNOWN_TYPE = sResources.getString("unknownType");
    private static final String USER = sResources.getString("user");
    
    // Log message keys
    private static final String LOG_NULL_PROPERTY = sResources.getString("logNullProperty");
    private static final String LOG_PRINCIPAL_NAME_FORMAT = sResources.getString("logPrincipalNameFormat");
    private static final String LOG_WRONG_USER_AUTHORITY_TYPE =
        sResources.getString("logWrongUserAuthorityType");

    // Message keys
    private static final String MSG_CANCELLED = "msgCancelled";
    private static final String MSG_PERMISSION_DENIED = "msgPermissionDenied";

    private PortalImpl mPortal;
    private UserDirectory mUserDirectory;
    private UserDirectoryUserAuthority mUserAuthority;
    private I18nMessageProcessor mFailureMessageProcessor;
    private I18nMessageProcessor mSuccessMessageProcessor;
    private String mCancelUrl;
    private String mFailureUrl;
    private String mSuccessUrl;
    
    /**
     * Returns message processor used on failures.
     */
    public I18nMessageProcessor getFailureMessageProcessor () {
        return mFailureMessageProcessor;
    }
    /**
     * Sets message processor used on failures.
     */
    public void setFailureMessageProcessor (I18nMessageProcessor pMessageProcessor) {
        mFailureMessageProcessor = pMessageProcessor;
    }
    
    /**
     * Returns the portal.
     */
    public PortalImpl getPortal () {
        return mPortal;
    }
    /**
     * Sets the portal.
     */
    public void setPortal (PortalImpl pPortal) {
        mPortal = pPortal;
        // The portal must be non-null, and its user authority must be, or be a proxy for, a
        // UserDirectoryUserAuthority, or this throws. The user authority and user directory are
        // derived only here, so their getters return null until a portal is set.
        mUserAuthority =
            (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(
                mPortal.getSecurityContext().getUserAuthority());
        mUserDirectory = mPortal.getUserDirectory();
    }
    
    /**
     * Returns message processor used on successful operations.
     */
    public I18nMessageProcessor getSuccessMessageProcessor () {
        return mSuccessMessageProcessor;
    }
    /**
     * Sets message processor used on successful operations.
     */
    public void setSuccessMessageProcessor (I18nMessageProcessor pMessageProcessor) {
        mSuccessMessageProcessor = pMessageProcessor;
    }
    
    /**
     * Returns the user authority.
     */
    public UserDirectoryUserAuthority getUserAuthority () {
        return mUserAuthority;
    }
    
    /**
     * Returns the user directory.
     */
    public UserDirectory getUserDirectory () {
        return mUserDirectory;
    }
    
    /**
     * Returns URL to redirect to upon a cancel event.
     */
    public String getCancelURL () {
        return mCancelUrl;
    }
    
    /**
     * Sets URL to redirect to upon a cancel event.
     */
    public void setCancelURL (String pUrl) {
        mCancelUrl = pUrl;
    }
    
    /**
     * Returns URL to redirect to upon a failure event.
     */
    public String getFailureURL () {
        return mFailureUrl;
    }
    
    /**
     * Sets URL to redirect to upon a failure event.
     */
    public void setFailureURL (String pUrl) {
        mFailureUrl = pUrl;
    }
    
    /**
     * Returns URL to redirect to upon a success.
     */
    public String getSuccessURL () {
        return mSuccessUrl;
    }
    
    /**
     * Sets URL to redirect to upon a success.
     */
    public void setSuccessURL (String pUrl) {
        mSuccessUrl = pUrl;
    }
    
    /**
     * Adds "Cancelled" to list of success messages.
     */
    protected void addCancelledMessage () {
        addSuccessMessage(BUNDLE_NAME, MSG_CANCELLED, null);
    }

    /**
     * Adds "Permission denied" to list of failure messages.
     */
    protected void addPermissionDeniedMessage () {
        addFailureMessage(BUNDLE_NAME, MSG_PERMISSION_DENIED, null);
    }
    
    /**
     * Convenience method for adding a failure message.
     *
     * @param pBundleName the resource bundle name
     * @param pKey the message's key in the resource bundle
     * @param pArgs the message's arguments
     */
    protected void addFailureMessage (String pBundleName,
                                      String pKey,
                                      Object[] pArgs) {
        // Throws NullPointerException if no failure message processor has been configured. The
        // same holds for addSuccessMessage.
        mFailureMessageProcessor.addMessage(pBundleName, pKey, pArgs);
    }
    
    /**
     * Convenience method for adding a success message.
     *
     * @param pBundleName the resource bundle name
     * @param pKey the message's key in the resource bundle
     * @param pArgs the message's arguments
     */
    protected void addSuccessMessage (String pBundleName,
                                      String pKey,
                                      Object[] pArgs) {
        mSuccessMessageProcessor.addMessage(pBundleName, pKey, pArgs);
    }
    
    /**
     * Subclasses should override to perform any cleanup operations prior to
     * redirecting.
     */
    protected void cleanup (HttpServletRequest pRequest, HttpServletResponse pResponse) {}
    
    /**
     * Subclasses should override to clear any state storage.
     */
    public void clear () {
    }
    
    /**
     * Substitutes any parameters in pattern from pArgs and returns the resulting
     * message.
     */
    protected String formatLogMessage (String pKey, Object[] pArgs) {
        String pattern = sResources.getString(pKey);
        // With null args the raw pattern is returned without MessageFormat processing. For
        // example, "It''s {0}" comes back literally, but with args {"x"} it becomes "It's x".
        if (pArgs == null) return pattern;
        return MessageFormat.format(pattern, pArgs);
    }
    
    /**
     * Substitutes any parameters in pattern from pArgs and returns the resulting
     * message.
     */
    protected String formatLogMessage (String pBundleName, String pKey, Object[] pArgs) {
        // The bundle is looked up on every call using the JVM default locale, not the request
        // locale.
        ResourceBundle resources = ResourceBundle.getBundle(pBundleName);
        String pattern = resources.getString(pKey);
        if (pArgs == null) return pattern;
        return MessageFormat.format(pattern, pArgs);
    }
    
    /**
     * Returns the log name of the current user.
     */
    public String getCurrentUserLogin () {
        // Falls back to "<anonymous>" when there is no current user or no primary persona for this
        // authority. Directory users report their login, and any other principal reports its
        // description.
        User user = ThreadSecurityManager.currentUser();
        if (user != null) {
            Persona persona = user.getPrimaryPersona(mUserAuthority);
            if (persona != null) {
                DirectoryPrincipal principal =
                    (DirectoryPrincipal)mUserAuthority.getPrincipal(persona);
                if (principal instanceof atg.userdirectory.User) {
                    return ((atg.userdirectory.User) principal).getLogin();
                }
                return principal.getDescription();
            }
        }
        return "<anonymous>";
    }
    
    /**
     * Returns principal name as a string.
     */
    public String getPrincipalName (DirectoryPrincipal pPrincipal) {
        String type;
        String name;
        if (pPrincipal instanceof atg.userdirectory.User) {
            type = USER;
            name = ((atg.userdirectory.User) pPrincipal).getLogin();
        }
        else if (pPrincipal instanceof Organization) {
            type = ORGANIZATION;
            name = ((Organization) pPrincipal).getName();
        }
        else if (pPrincipal instanceof Role) {
            type = ROLE;
            name = ((Role) pPrincipal).getName();
        }
        else {
            // Unrecognised principal kinds still get a formatted entry with an empty name. The
            // primary key is always read, so pPrincipal must not be null.
            type = UNKNOWN_TYPE;
            name = "";
        }
    
        // Arguments are {type, name, primaryKey} in that order, matching placeholders {0}, {1} and
        // {2} of the log format.
        return MessageFormat.format(LOG_PRINCIPAL_NAME_FORMAT,
                                    new Object[]{type, name, pPrincipal.getPrimaryKey().toString()});
    }
    
    /**
     * Redirects to the failure URL.
     * @see atg.portal.admin.I18nFormHandler#handleCancel
     */
    protected void failed (HttpServletRequest pRequest,
                           HttpServletResponse pResponse) {
        
        // cleanup runs even when no failure URL is configured and no redirect happens.
        cleanup(pRequest, pResponse);
        if (mFailureUrl != null) {
            try {
                // A local redirect needs the Dynamo request, so a Dynamo response is assumed to
                // come with a Dynamo request. An IOException from either redirect is swallowed, so
                // a failed redirect is silent. The same pattern applies in cancelled and
                // succeeded.
                if (pResponse instanceof DynamoHttpServletResponse) {
                    ((DynamoHttpServletResponse) pResponse).sendLocalRedirect
                        (mFailureUrl,
                         (DynamoHttpServletRequest) pRequest);
                } else {
                    pResponse.sendRedirect
                        (mFailureUrl);
                }
            } catch (IOException ie) {}
        }
    }
    
    /**
     * Redirects to the cancel URL, if one is defined.
     */
    protected void cancelled (HttpServletRequest pRequest,
                              HttpServletResponse pResponse) {
        cleanup(pRequest, pResponse);
        if (mCancelUrl != null) {
            try {
                if (pResponse instanceof DynamoHttpServletResponse) {
                    ((DynamoHttpServletResponse) pResponse).sendLocalRedirect
                        (mCancelUrl,
                         (DynamoHttpServletRequest) pRequest);
                } else {
                    pResponse.sendRedirect
                        (mCancelUrl);
                }
            } catch (IOException ie) {}
        }
    }
    
    /**
     * Redirects to the success URL.
     * @see atg.portal.admin.I18nFormHandler#handleCancel
     */
    protected void succeeded (HttpServletRequest pRequest,
                              HttpServletResponse pResponse) {
        
        cleanup(pRequest, pResponse);
        if (mSuccessUrl != null) {
            try {
                if (pResponse instanceof DynamoHttpServletResponse) {
                    ((DynamoHttpServletResponse) pResponse).sendLocalRedirect
                        (mSuccessUrl,
                         (DynamoHttpServletRequest) pRequest);
                } else {
                    pResponse.sendRedirect
                        (mSuccessUrl);
                }
            } catch (IOException ie) {}
        }
    }
    
    /**
     * If a cancel URL is defined, redirects to it. If no cancel URL is defined,
     * "Cancelled" is added to the list of success messages. Always returns true.
     */
    public boolean handleCancel (HttpServletRequest pRequest,
                                 HttpServletResponse pResponse) {
    
        // The message is only added when there is nowhere to redirect to, since otherwise the user
        // leaves this page.
        if (mCancelUrl == null) {
            addSuccessMessage(BUNDLE_NAME, MSG_CANCELLED, null);
        }
        cancelled(pRequest, pResponse);
        return true;
    }
    
    /**
     * Checks for portal property.
     */
    public void doStartService() {
        // A null portal is only logged. The service still starts, and later calls that use the
        // portal or user authority will fail.
        if (mPortal == null) {
            if (isLoggingError()) {
                logError(MessageFormat.format(LOG_NULL_PROPERTY, "portal"));
            }
        }
    }
    
}
