// Stand-in for the application server's interface atg.process.action.Action.
package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import java.util.Map;

/**
 * A scenario action: configured once with its configuration object,
 * initialized once with its parameters, then run for each message.
 */
public interface Action {

  public void configure(Object pConfiguration) throws ProcessException;

  /**
   * Takes the parameters (name to value) the scenario gives the action.
   */
  public void initialize(Map pParameters) throws ProcessException;

  public void execute(ProcessExecutionContext pContext) throws ActionException;
}
