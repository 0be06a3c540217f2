// Stand-in for the portlet container library's class org.apache.pluto.services.log.Log (absent from Pluto 1.0.1).
package org.apache.pluto.services.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging facade: the messages of a component go to the Java logger
 * of the component's name.
 */
public class Log {

  public static boolean isDebugEnabled(String pComponent) {
    return Logger.getLogger(pComponent).isLoggable(Level.FINE);
  }

  public static void debug(String pComponent, String pMessage) {
    Logger.getLogger(pComponent).fine(pMessage);
  }

  public static void error(String pComponent, String pMessage) {
    Logger.getLogger(pComponent).severe(pMessage);
  }
}
