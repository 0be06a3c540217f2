// Stand-in for the application server's class atg.security.Persona.
package atg.security;

import java.security.Principal;

/**
 * An identity known to a user authority: a user, a group of users or a pseudo identity such as
 * "every anonymous user". Its name identifies it within its authority.
 */
public interface Persona extends Principal
{
  /**
   * The authority that knows this persona.
   */
  public UserAuthority getUserAuthority();

  /**
   * True when this persona is the given one, or includes it (a user includes the roles and
   * organizations it belongs to).
   */
  public boolean hasPersona(Persona pPersona);
}
