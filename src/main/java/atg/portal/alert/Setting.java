package atg.portal.alert;

/**
 * This represents a setting.  It is a simple elements containing
 * the receipt state in reference to a particular
 * alert message type.  Its usage is primarily for storing user
 * preferences.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/Setting.java#2 $$Change: 651448 $
 *
 */

public class Setting {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/Setting.java#2 $$Change: 651448 $";

  /** The alert message type */
  private String mMessageType;

  /** The gearId */
  private String mGearId;

  /** The alert receipt state */
  private String mOptInOut;

  /**
   * Get the messageType property
   */
  public String getMessageType () {
    return mMessageType;
  }
	
  /**
   * Set the messageType property
   */
  public void setMessageType (String pMessageType) {
    mMessageType = pMessageType;
  }


  /**
   * Get the gearId property
   */
  public String getGearId () {
    return mGearId;
  }
	
  /**
   * Set the gearId property
   */
  public void setGearId (String pGearId) {
    mGearId = pGearId;
  }

  /**
   * Get the optInOut property
   */
  public String getOptInOut () {
    return mOptInOut;
  }
	
  /**
   * Set the optInOut property
   */
  public void setOptInOut (String pOptInOut) {
    // Stored as given. Nothing here checks the value against any fixed set of settings.
    mOptInOut = pOptInOut;
  }

  /**
   * Creates a Setting object with the specified parameters.
   *
   * @param pGearId
   * @param pMessageType
   * @param pOptInOut
   */
  public Setting(String pGearId,  String pMessageType, String pOptInOut) {
    // The argument order is gear, message type, opt state, which differs from the field order.
    // Swapping the first two strings still compiles.
    mMessageType = pMessageType;
    mOptInOut = pOptInOut;
    mGearId = pGearId;
  }
}
