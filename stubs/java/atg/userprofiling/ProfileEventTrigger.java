// Stand-in for the application server's class atg.userprofiling.ProfileEventTrigger.
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Tells the rest of the server about profile events. Nothing in this stand-in listens for them,
 * so an event is only logged.
 */
public class ProfileEventTrigger extends GenericService
{
  /**
   * A user has registered (a new profile was created).
   */
  public void sendRegisterEvent(RepositoryItem pProfile, DynamoHttpServletRequest pRequest)
  {
    if (isLoggingInfo())
      logInfo("register event for profile " + pProfile.getRepositoryId());
  }
}
