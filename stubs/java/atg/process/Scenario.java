// Stand-in for the application server's scenarios: one configured action run for some message types.
package atg.process;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.process.action.Action;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One scenario of the ScenarioEngine: when a message of one of its
 * <code>messageTypes</code> arrives, its action runs. Configuration:
 * <ul>
 * <li><code>messageTypes</code>: comma list of JMS types;
 * <li><code>actionClass</code>: the Action class;
 * <li><code>actionConfiguration</code>: path of the component handed to the
 *   action's <code>configure</code> (may be left out);
 * <li><code>actionParameters</code>: <code>name=value,...</code> handed to the
 *   action's <code>initialize</code>; values are constants or
 *   <code>${...}</code> expressions (see ActionImpl).
 * </ul>
 * The action is made, configured and initialized when the scenario starts;
 * a scenario whose action refuses that is not run.
 */
public class Scenario extends GenericService {

  String[] mMessageTypes;
  Class mActionClass;
  String mActionConfiguration;
  Map mActionParameters = new HashMap();
  Action mAction;

  public void setMessageTypes(String[] pMessageTypes) {
    mMessageTypes = pMessageTypes;
  }

  public void setActionClass(Class pActionClass) {
    mActionClass = pActionClass;
  }

  public void setActionConfiguration(String pActionConfiguration) {
    mActionConfiguration = pActionConfiguration;
  }

  public void setActionParameters(Map pActionParameters) {
    mActionParameters = pActionParameters;
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    mAction = null;
    if (mActionClass == null)
      throw new ServiceException("no actionClass");
    try {
      Action action = (Action) mActionClass.getDeclaredConstructor().newInstance();
      Object configuration = null;
      if (mActionConfiguration != null && mActionConfiguration.length() > 0) {
        configuration = getNucleus().resolveName(mActionConfiguration);
        if (configuration == null)
          throw new ServiceException("action configuration " + mActionConfiguration + " not found");
      }
      action.configure(configuration);
      action.initialize(mActionParameters);
      mAction = action;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ServiceException("cannot set up the action " + mActionClass.getName(), e);
    }
  }

  /**
   * True if the scenario's action runs for messages of this type.
   */
  boolean isRunFor(String pMessageType) {
    return mAction != null && mMessageTypes != null &&
      Arrays.asList(mMessageTypes).contains(pMessageType);
  }

  /**
   * Runs the action with the context.
   */
  void run(ProcessExecutionContext pContext) throws ProcessException {
    if (isLoggingDebug())
      logDebug("running " + mActionClass.getName() + " for " + pContext.getMessageType());
    mAction.execute(pContext);
  }
}
