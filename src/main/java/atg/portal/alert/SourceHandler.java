package atg.portal.alert;

/**
 * This interface defines the SourceHandler interface.
 *
 * A SourceHandler returns the alert setting for an alert source.
 *
 *
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SourceHandler.java#2 $$Change: 651448 $
 *
 *
 */

public interface SourceHandler extends AlertConstants {
  /**
   * Interface fields are implicitly static and final, so this constant cannot be reassigned,
   * unlike the same field in the implementing classes.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/SourceHandler.java#2 $$Change: 651448 $";

  /**
   * Returns the alert setting for the given source and message type.
   *
   * @param sourceId
   * @param sourceType
   * @param messageType
   */
  public String getAlertSetting(String sourceId, String sourceType, String messageType);  
}
