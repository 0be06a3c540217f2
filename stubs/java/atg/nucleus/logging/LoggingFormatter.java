// Stand-in for the application server's class atg.nucleus.logging.LoggingFormatter.
package atg.nucleus.logging;

/**
 * Logging for a program run outside the component container: errors and warnings go to
 * standard error, debug messages to standard output. Error logging is on at first, warning and
 * debug logging are off.
 */
public class LoggingFormatter {

  boolean mLoggingError = true;

  boolean mLoggingWarning;

  boolean mLoggingDebug;

  public void setLoggingError(boolean pLoggingError) {
    mLoggingError = pLoggingError;
  }

  public boolean isLoggingError() {
    return mLoggingError;
  }

  public void setLoggingWarning(boolean pLoggingWarning) {
    mLoggingWarning = pLoggingWarning;
  }

  public boolean isLoggingWarning() {
    return mLoggingWarning;
  }

  public void setLoggingDebug(boolean pLoggingDebug) {
    mLoggingDebug = pLoggingDebug;
  }

  public boolean isLoggingDebug() {
    return mLoggingDebug;
  }

  public void logError(String pMessage) {
    if (mLoggingError)
      System.err.println("**** Error\t" + pMessage);
  }

  public void logWarning(String pMessage) {
    if (mLoggingWarning)
      System.err.println("**** Warning\t" + pMessage);
  }

  public void logDebug(String pMessage) {
    if (mLoggingDebug)
      System.out.println("**** Debug\t" + pMessage);
  }
}
