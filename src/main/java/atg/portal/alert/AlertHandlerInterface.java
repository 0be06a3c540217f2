package atg.portal.alert;

import java.util.List;

/** 
 * AlertHandlerInterface
 *<P>
 * Target Dynaserv Components for Alert Messages are required to implement the 
 * AlertHandlerInterface interface in order to ensure compliance with the 
 * required routine to be called for all AlertTargetMessage actions.
 */
 
public interface AlertHandlerInterface extends AlertConstants {

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertHandlerInterface.java#2 $$Change: 651448 $";
  
  /**
   * The main alert handler for the target message.
   *
   * @param pTarget the original AlertTargetMessage
   * @param pReceiver the receiver being processed
   * @param pItems a List of repository ids for the receiver
   * @param pMapProps the AlertMgr.MessageMapProps of the message
   */
  void alertHandlerAction(AlertTargetMessage pTarget,String pReceiver, List pItems, AlertMgr.MessageMapProps pMapProps);
}
