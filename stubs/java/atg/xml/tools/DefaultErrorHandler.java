// Stand-in for the application server's class atg.xml.tools.DefaultErrorHandler.
package atg.xml.tools;

import atg.nucleus.logging.ApplicationLogging;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects the errors of a parse instead of throwing them, and logs them to a component.
 * After the parse, {@link #getHasErrors} tells whether the document had errors.
 */
public class DefaultErrorHandler implements ErrorHandler {

  ApplicationLogging mLogger;
  boolean mLogErrors;
  boolean mLogWarnings;
  boolean mHasErrors;

  /** Names the document in messages when the parser knows no system id for it */
  String mDefaultSystemId;

  /**
   * @param pLogger logs the messages
   * @param pLogErrors true to log errors and fatal errors
   * @param pLogWarnings true to log warnings
   */
  public DefaultErrorHandler(ApplicationLogging pLogger, boolean pLogErrors, boolean pLogWarnings) {
    mLogger = pLogger;
    mLogErrors = pLogErrors;
    mLogWarnings = pLogWarnings;
  }

  public void setDefaultSystemId(String pDefaultSystemId) {
    mDefaultSystemId = pDefaultSystemId;
  }

  /** Returns true once an error or a fatal error was reported */
  public boolean getHasErrors() {
    return mHasErrors;
  }

  public void warning(SAXParseException pException) {
    if (mLogWarnings && mLogger.isLoggingWarning())
      mLogger.logWarning(message(pException));
  }

  public void error(SAXParseException pException) {
    mHasErrors = true;
    if (mLogErrors && mLogger.isLoggingError())
      mLogger.logError(message(pException));
  }

  public void fatalError(SAXParseException pException) {
    error(pException);
  }

  String message(SAXParseException pException) {
    String systemId = (pException.getSystemId() != null) ? pException.getSystemId() : mDefaultSystemId;
    return systemId + ":" + pException.getLineNumber() + ":" + pException.getColumnNumber() + ": " +
      pException.getMessage();
  }
}
