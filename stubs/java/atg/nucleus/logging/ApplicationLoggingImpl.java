// Stand-in for the application server's class atg.nucleus.logging.ApplicationLoggingImpl.
package atg.nucleus.logging;

import java.io.PrintStream;
import java.util.Date;

/**
 * Writes log messages to standard output, one line each:
 * <code>**** level  date  identifier  message</code>, followed by the
 * stack trace of a throwable. Error, warning and info are on by default,
 * debug is off.
 */
public class ApplicationLoggingImpl implements ApplicationLogging {

  boolean mLoggingError = true;
  boolean mLoggingWarning = true;
  boolean mLoggingInfo = true;
  boolean mLoggingDebug = false;

  //-------------------------------------
  public boolean isLoggingError() { return mLoggingError; }

  public boolean isLoggingWarning() { return mLoggingWarning; }

  public boolean isLoggingInfo() { return mLoggingInfo; }

  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingDebug(boolean pLoggingDebug) { mLoggingDebug = pLoggingDebug; }

  //-------------------------------------
  /**
   * The name that identifies this object in its log lines.
   */
  public String getLoggingIdentifier() {
    return getClass().getName();
  }

  //-------------------------------------
  public void logError(String pMessage) { log("Error", pMessage, null); }
  public void logError(Throwable pThrowable) { log("Error", null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { log("Error", pMessage, pThrowable); }
  public void logWarning(String pMessage) { log("Warning", pMessage, null); }
  public void logWarning(String pMessage, Throwable pThrowable) { log("Warning", pMessage, pThrowable); }
  public void logInfo(String pMessage) { log("info", pMessage, null); }
  public void logDebug(String pMessage) { log("debug", pMessage, null); }
  public void logDebug(Throwable pThrowable) { log("debug", null, pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable) { log("debug", pMessage, pThrowable); }

  //-------------------------------------
  void log(String pLevel, String pMessage, Throwable pThrowable) {
    PrintStream out = System.out;
    synchronized (out) {
      out.println("**** " + pLevel + "\t" + new Date() + "\t" + getLoggingIdentifier() + "\t" +
                  (pMessage != null ? pMessage : String.valueOf(pThrowable)));
      if (pThrowable != null)
        pThrowable.printStackTrace(out);
    }
  }
}
