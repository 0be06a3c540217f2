package atg.portal.alert;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.userprofiling.email.TemplateEmailException;
import atg.userprofiling.email.TemplateEmailInfo;
import atg.userprofiling.email.TemplateEmailSender;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 *  <p> The Class EmailAlertHandler implements AlertHandlerInterface
 *  and is responsible
 *  for emailing PAF alerts to community members who have subscribed
 *  to them. It supports sending off the email in bulk by
 *  referencing a template and a list of addresses for the 
 *  To: field. To do this, you can use this class to 
 *  invoke the TemplateEmailSender class.
 *
 *  <p><b>Properties</b><ul>
 *      <li>defaultTemplateEmailInfo - A TemplateEmailInfo object with
 *                        properties set according to the currently  
 *                        active business rules  
 *      <li>templateEmailSender - the TemplateEmailSender this object can be used to
 *              generate and send email messages with the template 
 *              generated text
 *     <li>defaultEmailTemplate - an optional default email 
 *              template - may be used if the template information is not
 *              found in the messaging properties of the AlertMgr when
 *              the email is sent out
</ul>
 */

public class EmailAlertHandler extends GenericService implements AlertHandlerInterface {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/EmailAlertHandler.java#2 $$Change: 651448 $";

    private TemplateEmailInfo mDefaultTemplateEmailInfo;
    private TemplateEmailSender mTemplateEmailSender;
    private String mDefaultEmailTemplate;

    public void setDefaultTemplateEmailInfo(TemplateEmailInfo pDefaultInfo) {
        mDefaultTemplateEmailInfo = pDefaultInfo;
    }

    public TemplateEmailInfo getDefaultTemplateEmailInfo() {
        return mDefaultTemplateEmailInfo;
    }

    public void setTemplateEmailSender(TemplateEmailSender pTemplateEmailSender) {
        mTemplateEmailSender = pTemplateEmailSender;
    }

    public TemplateEmailSender getTemplateEmailSender() {
        return mTemplateEmailSender;
    }

    public void setDefaultEmailTemplate(String pDefaultEmailTemplate) {
        mDefaultEmailTemplate = pDefaultEmailTemplate;
    }

    public String getDefaultEmailTemplate() {
        return mDefaultEmailTemplate;
    }

    /** EmailAddressPropertyName - The name of the user property that should be used to retrieve the email address. */
    private String mEmailAddressPropertyName = null;

    /**
    * Get the name of the property that is being used to retrieve the email
    * address.
    */
    public String getEmailAddressPropertyName() {
        return mEmailAddressPropertyName;
    }

    /**
    * Set the name of the property that should be used to retrieve the email
    * address.
    */
    public void setEmailAddressPropertyName(String pPropertyName) {
        mEmailAddressPropertyName = pPropertyName;
    }

    /**
      * invoked by the Alert Manager after step through the user list
      *
      */
    public void alertHandlerAction(AlertTargetMessage pMsg, String pTarget, List pUsers,
                                   AlertMgr.MessageMapProps pMsgProps) {
        // One recipient entry per user, in list order, read from the configured email-address
        // property. Values are added as read, nulls included, so recipients is empty only when
        // pUsers is.
        RepositoryItem user;
        List recipients = new ArrayList();

        // Step through the user list and create recipients list for email.
        for (int i = 0; i < pUsers.size(); i++) {
            // Get this user from the list.
            user = (RepositoryItem) pUsers.get(i);

            // Put the user's email address into the recipient list.
            recipients.add(user.getPropertyValue(getEmailAddressPropertyName()));
        }

        // Send the message only if there are users in the list.
        if (recipients.size() > 0) {
            if (isLoggingDebug()) {
                logDebug("Sending email alert for target = " + pMsg.getTargetType());
                logDebug("Message properties = " + pMsgProps);
            }

        } else {
            // With no users the method returns before any formatting, so neither preFormatMessage
            // nor postFormatMessage is called.
            if (isLoggingDebug()) {
                logDebug("Empty User list for target = " + pMsg.getTargetType());
            }
            return;
        }

        // preformat message before send
        // the GearMessage localized Community and Gear names are assumed
        Locale locale = Locale.getDefault();
        // The same JVM default locale is used for both pre- and post-formatting. Gear and
        // community names are transient in GearMessage and unset in the administration messages,
        // so a deserialized message arrives without them, and preFormatMessage loads them for the
        // template. A formatting failure is logged and the send still goes ahead.
        if(pMsg.getMessageBean() instanceof PortalMessage){
          try{
            ((PortalMessage)pMsg.getMessageBean()).preFormatMessage(locale);
          }
          catch(Exception e){
            if (isLoggingError()){
                logError("Exception pre-formatting message bean "
                  + pMsg.getClass()
                  + ". Exception follows:\n" + e);
            }            
          }
        }
        try{
          // Any of the exceptions caught below skips the send but not the post-formatting. A
          // missing property is logged only at debug level.
          TemplateEmailInfo info = createEmailInfo(pMsg.getMessageBean(),pMsgProps);
          
          // use bulk mailing
          getTemplateEmailSender().sendEmailMessage(
                                              info, 
                                              recipients, 
                                              true, 
                                              true); 
        } catch (IntrospectionException e) {
            if (isLoggingError()) {
                logError("Can't get mesage bean info\n" + e);
            }
        } catch (PropertyNotFoundException e) {
            if (isLoggingDebug()) {
                logDebug("Can't find property in message\n" + e);
            }
        }
        catch (TemplateEmailException t){
            if(isLoggingError())
              logError(t);
        }
      // post format message after send
      if(pMsg.getMessageBean() instanceof PortalMessage){
        // Runs whether or not the send succeeded.
        try{
          ((PortalMessage)pMsg.getMessageBean()).postFormatMessage(locale);
        }
        catch(Exception e){
          if (isLoggingError()){
              logError("Exception post-formatting message bean "
                + pMsg.getClass()
                + ". Exception follows:\n" + e);
          }            
        }
      }
      return;
    }
    
    private TemplateEmailInfo createEmailInfo( 
    Serializable pMsg,
    AlertMgr.MessageMapProps pMsgProps)
    throws IntrospectionException, PropertyNotFoundException
    {
        // Works on a copy so the per-message template URL and parameters never change the shared
        // default info. The default info must be configured before the first alert.
        TemplateEmailInfo emailInfo = getDefaultTemplateEmailInfo().copy();
        
        String templateName = null;
        
        // fetch the message template information from the message properties
        if (pMsgProps != null){
          templateName = pMsgProps.getEmailTemplateURL();
        }
        
        // if no specified template is found for the message, use the 
        // default
        if(templateName == null){
          // A template URL from the message properties takes precedence. The configured default is
          // used when the properties are null or name no template.
          templateName = getDefaultEmailTemplate();
        }
        
        emailInfo.setTemplateURL(templateName);
        
        if (isLoggingDebug()) {
            // The messageType lookup happens only with debug logging on. If it throws, no email is
            // sent for this message.
            logDebug("EmailAlertHandler creating email info for message type = "
            + DynamicBeans.getPropertyValue(pMsg, "messageType") 
            + " using the email template file = " + templateName);
        }
        Map params = new HashMap();
        // Templates reach the message bean under the parameter name alertMsg.
        params.put("alertMsg", pMsg);
        
        emailInfo.setTemplateParameters(params);
        return emailInfo;
    }
}
