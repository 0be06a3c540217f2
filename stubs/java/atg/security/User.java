// Stand-in for the application server's class atg.security.User.
package atg.security;

import java.util.ArrayList;
import java.util.List;

/**
 * A user, as security sees it: the personae it holds, each known to some user authority.
 */
public class User
{
  private List mPersonae = new ArrayList();

  public User()
  {
  }

  public synchronized void addPersona(Persona pPersona)
  {
    if ((pPersona != null) && !mPersonae.contains(pPersona))
      mPersonae.add(pPersona);
  }

  /**
   * The personae of this user known to the given authority (all of them for a null authority).
   */
  public synchronized Persona[] getPersonae(UserAuthority pAuthority)
  {
    List personae = new ArrayList(mPersonae.size());
    for (int i = 0; i < mPersonae.size(); i++) {
      Persona persona = (Persona)mPersonae.get(i);
      if (isOf(persona, pAuthority))
        personae.add(persona);
    }
    return (Persona[])personae.toArray(new Persona[personae.size()]);
  }

  /**
   * The first persona added that the given authority knows, or null.
   */
  public synchronized Persona getPrimaryPersona(UserAuthority pAuthority)
  {
    for (int i = 0; i < mPersonae.size(); i++) {
      Persona persona = (Persona)mPersonae.get(i);
      if (isOf(persona, pAuthority))
        return persona;
    }
    return null;
  }

  /**
   * True when one of this user's personae is or includes the given persona.
   */
  public synchronized boolean hasPersona(Persona pPersona)
  {
    if (pPersona == null)
      return false;
    for (int i = 0; i < mPersonae.size(); i++) {
      if (((Persona)mPersonae.get(i)).hasPersona(pPersona))
        return true;
    }
    return false;
  }

  /**
   * Runs the action with this user as the thread's user, then puts the previous user back.
   */
  public Object doAs(Action pAction)
  {
    User previous = ThreadSecurityManager.currentUser();
    ThreadSecurityManager.setThreadUser(this);
    try {
      return pAction.run();
    }
    finally {
      ThreadSecurityManager.setThreadUser(previous);
    }
  }

  private static boolean isOf(Persona pPersona, UserAuthority pAuthority)
  {
    return (pAuthority == null) ||
      (SecurityUtils.baseUserAuthority(pPersona.getUserAuthority()) ==
       SecurityUtils.baseUserAuthority(pAuthority));
  }
}
