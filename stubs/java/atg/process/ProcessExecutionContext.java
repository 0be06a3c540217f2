// Stand-in for the application server's class atg.process.ProcessExecutionContext.
package atg.process;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

/**
 * What an action runs with: the message that started it, its type, the
 * subject (the profile the message is about, or null) and name resolution
 * against the current request.
 */
public class ProcessExecutionContext {

  Object mMessage;
  String mMessageType;
  RepositoryItem mSubject;

  public ProcessExecutionContext(Object pMessage, String pMessageType, RepositoryItem pSubject) {
    mMessage = pMessage;
    mMessageType = pMessageType;
    mSubject = pSubject;
  }

  /**
   * The message: the object of an ObjectMessage, else the JMS message.
   */
  public Object getMessage() {
    return mMessage;
  }

  /**
   * The message's JMS type.
   */
  public String getMessageType() {
    return mMessageType;
  }

  public RepositoryItem getSubject() {
    return mSubject;
  }

  /**
   * A component by path, resolved against the request the current thread
   * serves (when the message was published in a request, that request).
   */
  public Object resolveName(String pName) {
    return Nucleus.getGlobalNucleus().resolveName(pName);
  }
}
