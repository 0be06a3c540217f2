// Stand-in for the application server's class atg.userdirectory.DirectoryPrincipal.
package atg.userdirectory;

import java.security.Principal;
import java.util.Collection;

/**
 * A user, organization or role of a user directory.
 */
public interface DirectoryPrincipal extends Principal
{
  /**
   * The key that finds this principal in its directory.
   */
  public Object getPrimaryKey();

  public String getDescription();

  public UserDirectory getUserDirectory();

  /**
   * This principal together with every principal it stands for: for a user or an organization,
   * its assigned roles, its ancestor organizations and their roles.
   */
  public Collection getEffectivePrincipals();
}
