package atg.portal.admin;

import atg.nucleus.GenericService;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This <code>GenericService</code> is used to process messages. A message is
 * specified following the pattern of <code>java.text.MessageFormat</code>.
 * This class allows internationalization of all status messages
 * (<code>java.text.MessageFormat</code>). Messages can be added by calling one
 * of two methods. A message or a fully localized message can be added
 * at any time. This enables both traditional Java message handling (ResourceBundles)
 * as well as use of the <code>C.message</code> Dynamo tag. Pending messages remain
 * unlocalized until the <code>localizeMessages</code> method is called, at which
 * point the pending messages are localized and added to localized messages.
 * This also enables added localized messages which may not correspond to a
 * particular locale. By default, the request locale is determined from the
 * current request within <code>localizeMessages</code>.
 */
public class I18nMessageProcessor extends GenericService {
    static public String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/I18nMessageProcessor.java#2 $" +
        "$Change: 651448 $";

    private static final ResourceBundle sResources =
        ResourceBundle.getBundle("atg.portal.admin.I18nMessageProcessorResources");
    
    // Log message keys
    private static final String NO_RESOURCE_BUNDLE = sResources.getString("noResourceBundle");
    private static final String NO_MESSAGE_KEY = sResources.getString("noMessageKey");
    
    // Locale parameter name in request objects (same as C.Message tag)
    private static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
    
    /** List of pending status messages to be localized */
    private ArrayList mPendingMessageList = new ArrayList(5);
    
    /** List of pending localized messages */
    private ArrayList mPendingLocalizedMessageList = new ArrayList(5);
    
    /** List of completely localized messages */
    private ArrayList mLocalizedMessageList = new ArrayList(5);
    
    /**
     * Returns the list of localized texts.
     */
    public List getMessages() {
        // Returns the live list, so callers see later additions and clears, and changes they make
        // affect this processor.
        return mLocalizedMessageList;
    }
    
    /**
     * Adds a pre-localized message to the list of pending localized messages, which
     * are moved to the localized messages upon the next call to
     * <code>localizeMessages</code>.
     */
    public void addLocalizedMessage(String pMessage) {
        mPendingLocalizedMessageList.add(pMessage);
    }
    
    /**
     * Adds an unlocalized message to the list of pending messages to be localized
     * and translated upon the next call to <code>localizeMessages</code>.
     *
     * @param pBundleName the resource bundle name
     * @param pKey the message's key in the resource bundle
     * @param pArgs the message's arguments
     */
    public void addMessage(String pBundleName, String pKey, Object[] pArgs) {
        if (pBundleName == null) {
            if (isLoggingError()) {
                try {
                    // The exception is thrown and caught only so the log carries a stack trace
                    // pointing at this call. With error logging off, the message is dropped
                    // silently.
                    throw new IllegalArgumentException(NO_RESOURCE_BUNDLE);
                }
                catch (IllegalArgumentException iax) {
                    logError(iax);
                }
            }
            return;
        }
        if (pKey == null) {
            if (isLoggingError()) {
                try {
                    throw new IllegalArgumentException(NO_MESSAGE_KEY);
                }
                catch (IllegalArgumentException iax) {
                    logError(iax);
                }
            }
            return;
        }
        // The args array is kept by reference and formatted only in localizeMessages. Changes to
        // it before then show up in the message.
        mPendingMessageList.add(new StatusMessage(pBundleName, pKey, pArgs));
    }

    /**
     * Clears the list of completely localized messages and the pending messages.
     */
    public void clear() {
        mPendingMessageList.clear();
        mPendingLocalizedMessageList.clear();
        mLocalizedMessageList.clear();
    }
    
    /**
     * Retrieved from specified request using "locale".
     */
    protected Locale getRequestLocale (HttpServletRequest pRequest) {
        DynamoHttpServletRequest dynRequest = ServletUtil.getDynamoRequest(pRequest);
        Locale locale = null;
        if (dynRequest != null) {
            // Precedence: a Locale parameter, then a String parameter mapped through
            // RequestLocale, then the request's own locale. Any of these yielding null falls back
            // to the default locale below.
            Object localeObj = dynRequest.getObjectParameter(LOCALE_PARAM);
            if (localeObj instanceof Locale) {
                locale = (Locale) localeObj;
            }
            else if (localeObj instanceof String) {
                locale = RequestLocale.getCachedLocale((String) localeObj);
            }
            else {
                RequestLocale requestLocale = dynRequest.getRequestLocale();
                if (requestLocale != null) {
                    locale = requestLocale.getLocale();
                }
            }
        }
        // If a locale cannot be determined from the request, then use the default locale
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
    
    /**
     * Internal method to format a status message with a given locale.
     *
     * @return the localized and translated status message.
     */
    protected String formatStatusMessage (Locale pLocale, StatusMessage pStatusMessage) {
	    // Make sure we can always localize and translate a message	
        if (pLocale == null) {
            pLocale = Locale.getDefault();
        }
        String bundleName = pStatusMessage.getBundleName();
        String key = pStatusMessage.getKey();
        Object[] args = pStatusMessage.getArgs();
        // A missing bundle or key throws MissingResourceException out of localizeMessages.
        ResourceBundle resources = ResourceBundle.getBundle(bundleName, pLocale);
        String pattern = resources.getString(key);
        // As in I18nFormHandler, null args return the raw pattern without quote or brace
        // processing.
        if (args == null) {
            return pattern;
        }
        return new MessageFormat(pattern, pLocale).format(args);
    }
    
    /**
     * The request locale is determined and each pending message is localized and
     * translated, added to localized messages, and removed from pending messages.
     * After the pending messages are localized, previously localized messages
     * (added via addLocalizedMessage () method) are added to the list of localized
     * messages and removed from the pending list.
     * <p>
     * If no locale can be determined from the request, the default locale is used
     * to localize and translate pending messages.
     */
    public void localizeMessages (HttpServletRequest pRequest, HttpServletResponse pResponse) {
        localizeMessages(getRequestLocale(pRequest));
    }
    
    public void localizeMessages (Locale locale) {
        StatusMessage message;
        Iterator messageIter = mPendingMessageList.iterator();
        while (messageIter.hasNext()) {
            message = (StatusMessage) messageIter.next();
            // All key-based messages are appended before any pre-localized ones, whatever the
            // order they were added in. Adding localized "A" and then key "B" yields [B, A].
            mLocalizedMessageList.add(formatStatusMessage(locale, message));
        }
        mPendingMessageList.clear();
        
        // Add fully localized messages to actual localized messages.
        messageIter = mPendingLocalizedMessageList.iterator();
        while (messageIter.hasNext()) {
            mLocalizedMessageList.add(messageIter.next());
        }
        mPendingLocalizedMessageList.clear();
    }
    
    /**
     * Holds a message's bundle, key and arguments until it can be formatted for a locale.
     */
    static class StatusMessage {
        private String mBundleName;
        private String mKey;
        private Object[] mArgs;

        StatusMessage (String pBundleName, String pKey, Object[] pArgs) {
            mBundleName = pBundleName;
            mKey = pKey;
            mArgs = pArgs;
        }

        /**
         * Returns the resource bundle's name.
         */
        String getBundleName () {
            return mBundleName;
        }

        /**
         * Returns the key for this message.
         */
        String getKey () {
            return mKey;
        }

        /**
         * Returns the arguments (Object[]) for this message.
         */
        Object[] getArgs () {
            return mArgs;
        }
    }   
}
