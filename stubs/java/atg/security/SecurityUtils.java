// Stand-in for the application server's class atg.security.SecurityUtils.
package atg.security;

/**
 * Security helpers.
 */
public class SecurityUtils
{
  /**
   * Returns the authority that a (possibly proxying) authority stands for. This stand-in has no
   * proxying authorities, so every authority is its own base.
   */
  public static UserAuthority baseUserAuthority(UserAuthority pAuthority)
  {
    return pAuthority;
  }
}
