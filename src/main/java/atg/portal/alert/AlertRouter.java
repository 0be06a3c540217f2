package atg.portal.alert;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 *  This class sends alerts as JMS messages through its message source context.
 */

public class AlertRouter extends GenericService implements MessageSource
{
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertRouter.java#2 $$Change: 651448 $";

  /**
   * Set by the messaging framework. Messages are sent only while the context is set and the source
   * has been started.
   */
  MessageSourceContext mContext;
  boolean mStarted = false;

  //-------------------------------------
  /**
   * Start the service and initialize the required values.
   */
  public void doStartService() {   
    if (isLoggingDebug())
      logDebug("AlertRouter.doStartService() starting service");
  }
  
  //-------------------------------------
  /**
   * stop the service.
   */
  public void doStopService() {
    if (isLoggingDebug())
      logDebug("AlertRouter.doStopService() stopping service");
  }

  //-------------------------------------
  // MessageSource API
  //-------------------------------------
  public void setMessageSourceContext(MessageSourceContext pContext) {
    mContext = pContext;
  }

  //-------------------------------------
  public void startMessageSource() {
    mStarted = true;
  }

  //-------------------------------------
  public void stopMessageSource() {
    mStarted = false;
  }

  //-------------------------------------
  public void sendMessage() throws JMSException {
    // Sends an ObjectMessage with a null payload; nothing is sent while the source is stopped or
    // has no context.
    if (mStarted && mContext != null) {
      ObjectMessage msg = mContext.createObjectMessage();
      msg.setObject(null);
      mContext.sendMessage(msg);
    }
  }

  //-------------------------------------
  // Alert Manager API
  //-------------------------------------
  /**
   * Sends an alert to the named target type
   *
   * @param pTargetType the type of targets the message should be sent to
   * @param pTargets a string array containing target names
   * @param pMessage  the alert sent to the targets
   * @param pMessageType the alert message id
   */
  public synchronized void sendAlert(String pTargetType,
      String [] pTargets, Serializable pMessage, String pMessageType) {

    // Synchronized, so alerts from concurrent callers are sent through this router one at a time.
    if (isLoggingDebug())
      logDebug("sendAlert: type =" + pTargetType +
          " targets="+pTargets+" message="+pMessage);

    //if there are no targets, just bail out
    if(pTargets==null) {
      if (isLoggingWarning())
        logWarning("sendAlert: no targets supplied!");
      return;
    }

    // While the source is stopped or has no context, the alert is dropped without logging. An
    // empty target array is still sent.
    if (mStarted && mContext!= null) {
      AlertTargetMessage alertMessage = new AlertTargetMessage();
      alertMessage.setMessageBean(pMessage);
      alertMessage.setTarget(pTargets);
      alertMessage.setTargetType(pTargetType);
      alertMessage.setMessageType(pMessageType);
      try {
        ObjectMessage msg = mContext.createObjectMessage();
        // This JMS type lets listeners identify the payload as an AlertTargetMessage.
        msg.setJMSType("/atg/portal/alert/AlertTargetMessage");
        // The whole AlertTargetMessage, including pMessage, must be serializable to travel as an
        // ObjectMessage payload.
        msg.setObject(alertMessage);
        mContext.sendMessage(msg);
      }catch (JMSException ex) {
        if (isLoggingError())
          logError(ex);
      }
    }
  }
}
