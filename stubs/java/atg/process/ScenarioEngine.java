// Stand-in for the application server's scenario engine.
package atg.process;

import atg.beans.DynamicBeans;
import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Runs scenarios on messages: a MessageSink (the patch bay joins it to the
 * portal's topic) that, for each message, runs the action of every one of
 * its <code>scenarios</code> configured for the message's JMS type, in the
 * order of the list, in the thread that delivers the message. What an
 * action throws is logged; the others still run.
 * <p>
 * The subject of a message is the item of <code>subjectRepository</code>
 * (type <code>subjectItemDescriptor</code>, default <code>user</code>) whose
 * id is the message's property <code>subjectIdProperty</code> (default
 * <code>profileId</code>); none if the message has no such property.
 */
public class ScenarioEngine extends GenericService implements MessageSink {

  Scenario[] mScenarios;
  Repository mSubjectRepository;
  String mSubjectItemDescriptor = "user";
  String mSubjectIdProperty = "profileId";

  public void setScenarios(Scenario[] pScenarios) {
    mScenarios = pScenarios;
  }

  public void setSubjectRepository(Repository pSubjectRepository) {
    mSubjectRepository = pSubjectRepository;
  }

  public void setSubjectItemDescriptor(String pSubjectItemDescriptor) {
    mSubjectItemDescriptor = pSubjectItemDescriptor;
  }

  public void setSubjectIdProperty(String pSubjectIdProperty) {
    mSubjectIdProperty = pSubjectIdProperty;
  }

  //-------------------------------------
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    String type = pMessage.getJMSType();
    Object message = pMessage instanceof ObjectMessage ?
      ((ObjectMessage) pMessage).getObject() : pMessage;
    ProcessExecutionContext context = null;
    for (int i = 0; mScenarios != null && i < mScenarios.length; i++) {
      if (mScenarios[i] == null || !mScenarios[i].isRunFor(type))
        continue;
      if (context == null)
        context = new ProcessExecutionContext(message, type, getSubject(message));
      try {
        mScenarios[i].run(context);
      }
      catch (Exception e) {
        if (isLoggingError())
          logError("scenario " + mScenarios[i].getAbsoluteName() + " failed on " + type, e);
      }
    }
  }

  /**
   * The profile item the message is about, or null.
   */
  RepositoryItem getSubject(Object pMessage) {
    if (mSubjectRepository == null || pMessage == null)
      return null;
    try {
      if (!DynamicBeans.getBeanInfoFromType(pMessage.getClass()).hasProperty(mSubjectIdProperty))
        return null;
      Object id = DynamicBeans.getPropertyValue(pMessage, mSubjectIdProperty);
      return id == null ? null : mSubjectRepository.getItem(id.toString(), mSubjectItemDescriptor);
    }
    catch (Exception e) {
      if (isLoggingWarning())
        logWarning("no subject for the message " + pMessage + ": " + e);
      return null;
    }
  }
}
