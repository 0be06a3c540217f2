package atg.portal.admin;

import atg.droplet.DropletException;
import atg.droplet.TransactionalFormHandler;
import atg.nucleus.naming.ParameterName;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.alert.PortalMessage;
import atg.portal.nucleus.NucleusComponents;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RequestLocale;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.jms.JMSException;
import javax.naming.NamingException;
import javax.servlet.ServletException;

/**
 * Base form handler that collects success and failure messages, works out the user's locale, keeps
 * redirect URLs and sends portal alerts.
 */
public class PortalGenericFormHandler extends TransactionalFormHandler {
	// Class version string
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PortalGenericFormHandler.java#2 $$Change: 651448 $";
	
	/**
	 * Request parameter checked first by getUserLocale; it may hold a Locale object or a locale
	 * string.
	 */
	static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
		
	/**
	 * Holds every failure message for the form; getFormError reports true while it is non-empty,
	 * and resetFormExceptions clears it.
	 */
	private I18nMessageProcessor mFailureMessageProcessor = new I18nMessageProcessor();
	
	public I18nMessageProcessor getFailureMessageProcessor() {
		return mFailureMessageProcessor;
	}

	public void setFailureMessageProcessor(I18nMessageProcessor pMessageProcessor) {
		mFailureMessageProcessor = pMessageProcessor;
	}

	/**
	 * Success messages are kept until resetFormMessages clears them; failure messages are cleared
	 * with the form exceptions.
	 */
	private I18nMessageProcessor mSuccessMessageProcessor = new I18nMessageProcessor();
	
	public I18nMessageProcessor getSuccessMessageProcessor() {		
		return mSuccessMessageProcessor;		
	}

	
	public void setSuccessMessageProcessor(I18nMessageProcessor pMessageProcessor) {
		mSuccessMessageProcessor = pMessageProcessor;		
	}

	// Default Locale to be used
	Locale mDefaultLocale;
	
	
	//-------------------------------------
	public void setDefaultLocale(Locale pDefaultLocale) {
		mDefaultLocale = pDefaultLocale;
	}
	
	//-------------------------------------
	public Locale getDefaultLocale() {
		// Falls back to the JVM default locale when none is configured, so this never returns
		// null.
		Locale ret;
		if(mDefaultLocale != null) {
			ret = mDefaultLocale;
		} else {
			ret = Locale.getDefault();
		}
		return ret;
	}
			
	/**
	 * Flag indicating request's locale should
	 * be used during form processing
	 *
	 */
	boolean mUseRequestLocale = true;
	
	
	/** Locale to use for formatting messages. */
	Locale mLocale;
	
	
	/** URL to go to after successfully submitting the form */
	String mSuccessURL;
	String mFailureURL;
	
	/**
	 * GearMessagePublisher gear
	 */
	GearMessagePublisher mPublisher;
	
	
	/**
	 * Read property indicating whether request's locale should
	 * be used during form processing or not
	 * @param pUseRequestLocale
	 */
	public void setUseRequestLocale(boolean pUseRequestLocale) {
		mUseRequestLocale =  pUseRequestLocale;
	}
	
	
	/**
	 * Property indicating whether request's locale should
	 * be used during form processing or not
	 * @return
	 */
	public boolean isUseRequestLocale(){
		return mUseRequestLocale;
	}
	
	
	/**
	 * Allows forms to know the current locale, 
	 * when processing form input and setting form info
	 */
	public Locale getLocale() {
		return mLocale;
	}
	
	/**
	 * Allows a URL to be provided for the handler to
	 * know where to go after successfully submitting a form
	 * @param pUrl
	 */
	public void setSuccessURL (String pUrl) {
		mSuccessURL = pUrl;		
	}
	
	/**
	 * Allows for retrieval of the success URL
	 * @return mSuccessURL
	 */
	public String getSuccessURL(){
		return mSuccessURL;		
	}
	
	
	/**
	 * Allows a URL to be provided for the handler to
	 * know where to go after a failure
	 * @param pUrl
	 */
	public void setFailureURL (String pUrl) {
		mFailureURL = pUrl;		
	}
	
	/**
	 * Allows for retrieval of the failure URL
	 * @return mfailureURL
	 */
	public String getFailureURL(){
		return mFailureURL;		
	}
	
	//-------------------------------------
	public void setPublisher(GearMessagePublisher pPublisher) {
		mPublisher = pPublisher;
	}

	//-------------------------------------
	/*
	 * Looks up the GearMessagePublisher component if none has been set.
	 */
	public GearMessagePublisher getPublisher() {
		try {
			if(mPublisher == null) {
				// The component is looked up only while the field is null. A failed lookup is
				// logged and null is returned, so the lookup is tried again on the next call.
				mPublisher = (GearMessagePublisher)NucleusComponents.lookup("dynamo:/atg/portal/alert/GearMessagePublisher");
			}
		} catch (NamingException ex) {
			if (isLoggingError()) {
				logError(ex);
			}
		}
		return mPublisher;
	}
	
	/**
	 * Sends an alert message using the Publisher returned by getPublisher().
	 */
	public void sendAlertMessage(PortalMessage pMessage) throws JMSException {
		// Without a publisher the message is dropped and an error is logged; no exception reaches
		// the caller.
		GearMessagePublisher publisher = getPublisher();
		if(publisher != null) {
			if(isLoggingDebug()){
				logDebug("Send alert of type : " + pMessage.getMessageType());
			}
			publisher.writeMessage(pMessage);
		} else if(isLoggingError()){
			logError("GearMessagePublisher component not found - sending alerts will not be possible");
		}
	}
	
	/**
	 * Handle an exception and set the failure message to the calling form.
	 * @param pMsgId
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processException(String pMsgId, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		// Records the untranslated key so getFormError can localize it later, with no message
		// arguments.
		mFailureMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, null);
		// The locale is resolved once per handler and kept. Later calls reuse it even if the
		// request parameter changes.
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
		// Goes straight to the superclass so the overridden addFormException does not add a
		// second, already-localized entry to the failure messages.
		super.addFormException(new DropletException(formatUserMessage(pMsgId, pRequest, pResponse)));
		if(isLoggingDebug()){			
			// The debug log uses the configured default locale, not the user's locale.
			logDebug(AdminUserMessage.format(pMsgId,getDefaultLocale()));
		}
		// Any reported failure marks the surrounding transaction for rollback.
		setRollbackTransaction(true);
	}
	
	/**
	 * Handle an exception and set the failure message to the calling form.
	 * @param pMsgId
	 * @param pException Exception, assuming not null, otherwise no exception is logged
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processException(Exception pException, String pMsgId, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		mFailureMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, null);
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
		super.addFormException(new DropletException(formatUserMessage(pMsgId, pRequest, pResponse), pException, pMsgId));
		if(isLoggingDebug()){
			logDebug(AdminUserMessage.format(pMsgId,getDefaultLocale()), pException);
		}
		setRollbackTransaction(true);
	}
	
	
	/**
	 * Handle an exception and set the failure message to the calling form.
	 * @param pMsgId
	 * @param pParam
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processException(String pMsgId, String pParam, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		mFailureMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, new String[] {pParam});
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
		super.addFormException(new DropletException(formatUserMessage(pMsgId,pParam,pRequest, pResponse)));
		
		if(isLoggingDebug()){
			logDebug(AdminUserMessage.format(pMsgId,pParam,getDefaultLocale()));
		}
		setRollbackTransaction(true);
	}
	
	
	/**
	 * Handle an exception and set the failure message to the calling form.
	 * @param pMsgId
	 * @param pParam
	 * @param pException Exception, assuming not null, otherwise no exception is logged
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processException(Exception pException, String pMsgId, String pParam, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		mFailureMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, new String[] {pParam});
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
		// Keeps the original exception as the cause and uses the message key as the error code.
		super.addFormException(new DropletException(formatUserMessage(pMsgId,pParam,pRequest,pResponse),
																pException,
																pMsgId));
		if(isLoggingDebug()){
			logDebug(AdminUserMessage.format(pMsgId,pParam,getDefaultLocale()));
		}
		setRollbackTransaction(true);
	}
	
	
	/**
	 * Set a success message.
	 * @param pMsgId
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processSuccess(String pMsgId, String pParam1, String pParam2, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		// Only records the message; unlike processException it adds no form exception and does not
		// roll back.
		mSuccessMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, new String[] {pParam1, pParam2});
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
		
	}
	
	
	/**
	 * Set a success message.
	 * @param pMsgId
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processSuccess(String pMsgId, String pParam, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		mSuccessMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, new String[] {pParam});
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}	
	}
	
	
	/**
	 * Set a success message.
	 * @param pMsgId
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processSuccess(String pMsgId, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		mSuccessMessageProcessor.addMessage(AdminUserMessage.RESOURCE_BUNDLE, pMsgId, null);
		if(mLocale == null){
			handleSetLocale(pRequest, pResponse);
		}
	}
		
	
	/**
	 * 	Determines the locale the user is in by the first hit of :
	 * 	- The request param "locale"
	 * 	- The browser's locale (from pRequest.getRequestLocale().getLocale())
	 *	- The props file's locale
	 *	- The server's default locale
	 */
	public Locale getUserLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		// Precedence is the locale request parameter, then the browser locale when allowed, then
		// the default locale. A parameter of any other type is ignored.
		Object obj = pRequest.getObjectParameter(LOCALE_PARAM); // First try to get the explicit request parameter
		
		if(obj instanceof Locale)
			return (Locale)obj;
		else if(obj instanceof String)
			return RequestLocale.getCachedLocale((String)obj);
		else if(isUseRequestLocale()){  // second step, check if the browser locale should be used
			RequestLocale browserRequestLocale = pRequest.getRequestLocale();
			// With no request locale available, the default locale is used.
			if(browserRequestLocale != null){
				return browserRequestLocale.getLocale();
			}
		}		
		return getDefaultLocale();
	}
	
	
	/**
	 * Formats data in a user message key using the proper language.
	 * @param pKey the key of the message to read in the properties file
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	public String formatUserMessage(String pKey, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
		return AdminUserMessage.format(pKey, getUserLocale(pRequest,pResponse));
	}

	/**
	 * Formats data in a user message key using the proper language.
	 * @param pKey the key of the message to read in the properties file
 	 * @param pParam
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	public String formatUserMessage(String pKey, Object pParam, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
		return AdminUserMessage.format(pKey, pParam, getUserLocale(pRequest,pResponse));
	}

	/**
	 * Formats data in a user message key using the proper language.
	 * @param pKey the key of the message to read in the properties file
 	 * @param pParam1
	 * @param pParam2
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	public String formatUserMessage(String pKey, Object pParam1, Object pParam2, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
		// Both arguments are passed as one array, in order, to the message format.
		Object[] params = {pParam1, pParam2};
		return AdminUserMessage.format(pKey, params,  getUserLocale(pRequest,pResponse));
	}
	
	
	public String formatUserMessage(String pKey, Object[] pParams, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
		return AdminUserMessage.format(pKey,  pParams, getUserLocale(pRequest,pResponse));
	}
	
	
	/**
	 * Reset the success messages of this page.
	 */
	public void resetFormMessages() {		
		// Only success messages are cleared; failure messages and form exceptions stay.
		mSuccessMessageProcessor.clear();
	}	
	

	/**
	 * Clears the success messages from the form handler.
	 * @param pRequest
	 * @param pResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void handleResetFormMessages(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{
		resetFormMessages();
	}
	
	/**
	 * Returns true if there are success messages.
	 * @return
	 */
	public boolean getFormInfo()
	{
		// Uses the locale stored by handleSetLocale, which is still null if nothing has set it on
		// this handler.
		mSuccessMessageProcessor.localizeMessages(getLocale());
		return mSuccessMessageProcessor.getMessages().size()>0;
	}	
	
	/**
	 * Return the success messages for this page.
	 * @return
	 */
	public List getFormMessages()
	{
		mSuccessMessageProcessor.localizeMessages(getLocale());
		return mSuccessMessageProcessor.getMessages();
	}
    
	/**
	 * Clears the form exceptions and the failure messages, so a handler used again after an error
	 * is no longer in an error state.
	 */
	public void resetFormExceptions() {
		mFailureMessageProcessor.clear();
		super.resetFormExceptions();
	}

	/**
	 * Returns true so the page goes on processing after the exceptions are cleared.
	 */
	public boolean handleResetFormExceptions(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException
	{	
		resetFormExceptions();
		return true;
	}

	
	/**
	 * 	Sets the locale of the current request/user
	 */
	public boolean handleSetLocale(DynamoHttpServletRequest pRequest,
				DynamoHttpServletResponse pResponse)
		throws IOException, ServletException
	{
		if(isLoggingDebug()){
			logDebug("Setting locale...");
		}
		try {
			// On failure the error is logged and the previous locale is kept; the handler still
			// returns true.
			mLocale = getUserLocale(pRequest, pResponse);
			if(isLoggingDebug()){
				logDebug("Locale set to : " + mLocale);
			}
		} catch (ServletException ex) {
			if (isLoggingError())
				logError(ex);
		} catch (IOException ex) {
			if (isLoggingError())
				logError(ex);
		}
		
		//always succeed
		return true;
	}
	
	/**
	 * Every form exception, including those from subclasses, is also recorded as an
	 * already-localized failure message, so getFormError counts it.
	 */
	public void addFormException(DropletException exc)
	{
		mFailureMessageProcessor.addLocalizedMessage(exc.getMessage());
		super.addFormException(exc);
	}
	
	/**
	 * Checks if the form is currently in an error state.
	 * @return True if the form failure error messages size is greater than zero.
	 */
	public boolean getFormError() {
		mFailureMessageProcessor.localizeMessages(getLocale());
		return mFailureMessageProcessor.getMessages().size() > 0;
	}

}
