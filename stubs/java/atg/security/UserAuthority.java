// Stand-in for the application server's class atg.security.UserAuthority.
package atg.security;

/**
 * Knows a set of personae.
 */
public interface UserAuthority
{
  /**
   * Returns the persona of this authority with the given name, or null if there is none. ACLs
   * are read back from their string form through this method.
   */
  public Persona getPersona(String pName);
}
