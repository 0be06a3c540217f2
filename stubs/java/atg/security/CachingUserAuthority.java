// Stand-in for the application server's class atg.security.CachingUserAuthority.
package atg.security;

/**
 * A user authority that keeps the personae it hands out.
 */
public interface CachingUserAuthority extends UserAuthority
{
  /**
   * Drops the kept copy of a persona, so that the next request builds it again.
   */
  public void invalidatePersona(Persona pPersona);
}
