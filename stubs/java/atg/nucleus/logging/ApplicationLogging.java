// Stand-in for the application server's interface atg.nucleus.logging.ApplicationLogging.
package atg.nucleus.logging;

/**
 * An object that logs error, warning, info and debug messages, each level
 * switched on and off separately.
 */
public interface ApplicationLogging {

  public boolean isLoggingError();
  public boolean isLoggingWarning();
  public boolean isLoggingInfo();

  public void logError(String pMessage);
  public void logWarning(String pMessage);
  public void logInfo(String pMessage);
}
