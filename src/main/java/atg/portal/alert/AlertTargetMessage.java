package atg.portal.alert;

import java.io.Serializable;

/**
 * Message carrying an alert together with its targets, target type and message type.
 */
public class AlertTargetMessage implements Serializable
{
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertTargetMessage.java#2 $$Change: 651448 $";
  
  /**
   * Sent as a JMS ObjectMessage payload, so every field, including the message bean, must be
   * serializable.
   */
  private String [] mTarget;
  private String mTargetType;
  private Serializable mMessageBean;
  private String mMessageType;

  //-------------------------------------
  /**
   * Get target string array
   * @return String[] target
   */
  public String [] getTarget() {
    return mTarget;
  }

  //-------------------------------------
  /**
   * Set target string array
   * @param pTarget new target string array
   */
  public void setTarget(String [] pTarget) {
    // The array is stored as given, not copied, so later changes made by the caller are visible
    // through getTarget.
    mTarget = pTarget;
  }
  //-------------------------------------
  /**
   * Get targetType
   * @return String targetType
   */
  public String getTargetType() {
    return mTargetType;
  }

  //-------------------------------------
  /**
   * Set targetType
   * @param pTargetType new targetType string
   */
  public void setTargetType(String pTargetType) {
    // The value "alert_user" stores the alert in the alert_user view; any other value stores it in
    // alert_group.
    mTargetType = pTargetType;
  }

  //-------------------------------------
  /**
   * Get messageBean
   * @return Serializable messageBean
   */
  public Serializable getMessageBean() {
    return mMessageBean;
  }

  //-------------------------------------
  /**
   * Set messageBean
   * @param pMessageBean messageBean value
   */
  public void setMessageBean(Serializable pMessageBean) {
    // The bean is later Java-serialized into the alert repository and read back when alerts are
    // listed.
    mMessageBean = pMessageBean;
  }  
 
  //-------------------------------------
  /**
   * Get messageType
   * @return String messageType
   */
  public String getMessageType() {
    return mMessageType;
  }

  //-------------------------------------
  /**
   * Set messageType
   * @param pMessageType value
   */
  public void setMessageType(String pMessageType) {
    mMessageType = pMessageType;
  }  
}
