// Stand-in for the application server's class atg.userdirectory.UserDirectoryUserAuthority.
package atg.userdirectory;

import atg.nucleus.GenericService;
import atg.security.CachingUserAuthority;
import atg.security.Persona;
import atg.security.PersonaAdapter;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

/**
 * The user authority of a user directory: every user, organization and role of the directory is
 * a persona, named <code>user$&lt;id&gt;</code>, <code>org$&lt;id&gt;</code> or
 * <code>role$&lt;id&gt;</code> after its primary key. A user's persona includes the personae of
 * its roles, its organizations and their roles. Any other name is a pseudo persona of this
 * authority that includes only itself (such as <code>ANONYMOUS</code>).
 */
public class UserDirectoryUserAuthority extends GenericService implements CachingUserAuthority
{
  private static final String USER_PREFIX = "user$";
  private static final String ORGANIZATION_PREFIX = "org$";
  private static final String ROLE_PREFIX = "role$";

  private UserDirectory mUserDirectory;
  private Map mPersonae = new HashMap();

  public UserDirectory getUserDirectory()
  {
    return mUserDirectory;
  }

  public void setUserDirectory(UserDirectory pUserDirectory)
  {
    mUserDirectory = pUserDirectory;
  }

  /**
   * The persona of a principal of this authority's directory, or null.
   */
  public Persona getPersonaForPrincipal(Principal pPrincipal)
  {
    if (!(pPrincipal instanceof DirectoryPrincipal))
      return null;
    DirectoryPrincipal principal = (DirectoryPrincipal)pPrincipal;
    String prefix;
    if (principal instanceof User)
      prefix = USER_PREFIX;
    else if (principal instanceof Organization)
      prefix = ORGANIZATION_PREFIX;
    else if (principal instanceof Role)
      prefix = ROLE_PREFIX;
    else
      return null;
    String name = prefix + principal.getPrimaryKey();
    synchronized (mPersonae) {
      Persona persona = (Persona)mPersonae.get(name);
      if (persona == null) {
        persona = new DirectoryPersona(name, this, principal);
        mPersonae.put(name, persona);
      }
      return persona;
    }
  }

  /**
   * The persona of a principal of the given directory; null for another directory.
   */
  public Persona getPersona(UserDirectory pDirectory, Principal pPrincipal)
  {
    return (pDirectory == mUserDirectory) ? getPersonaForPrincipal(pPrincipal) : null;
  }

  public Persona getPersona(String pName)
  {
    if (pName == null)
      return null;
    DirectoryPrincipal principal = null;
    if (pName.startsWith(USER_PREFIX))
      principal = mUserDirectory.findUserByPrimaryKey(pName.substring(USER_PREFIX.length()));
    else if (pName.startsWith(ORGANIZATION_PREFIX))
      principal = mUserDirectory.findOrganizationByPrimaryKey(
        pName.substring(ORGANIZATION_PREFIX.length()));
    else if (pName.startsWith(ROLE_PREFIX))
      principal = mUserDirectory.findRoleByPrimaryKey(pName.substring(ROLE_PREFIX.length()));
    else
      return new PersonaAdapter(pName, this);
    return getPersonaForPrincipal(principal);
  }

  /**
   * The directory principal of a persona of this authority, or null.
   */
  public Principal getPrincipal(Persona pPersona)
  {
    return getPrincipalForPersona(pPersona);
  }

  public DirectoryPrincipal getPrincipalForPersona(Persona pPersona)
  {
    if ((pPersona == null) || (pPersona.getUserAuthority() != this))
      return null;
    if (!(pPersona instanceof DirectoryPersona))
      pPersona = getPersona(pPersona.getName());
    return (pPersona instanceof DirectoryPersona) ?
      ((DirectoryPersona)pPersona).mPrincipal : null;
  }

  public void invalidatePersona(Persona pPersona)
  {
    if (pPersona == null)
      return;
    synchronized (mPersonae) {
      mPersonae.remove(pPersona.getName());
    }
  }

  /**
   * The persona of a directory principal.
   */
  static class DirectoryPersona extends PersonaAdapter
  {
    private DirectoryPrincipal mPrincipal;

    DirectoryPersona(String pName, UserDirectoryUserAuthority pAuthority,
                     DirectoryPrincipal pPrincipal)
    {
      super(pName, pAuthority);
      mPrincipal = pPrincipal;
    }

    /**
     * True for this persona and for the persona of any principal this one stands for (its
     * roles, organizations and their roles), as the directory holds them now.
     */
    public boolean hasPersona(Persona pPersona)
    {
      if (equals(pPersona))
        return true;
      DirectoryPrincipal other =
        ((UserDirectoryUserAuthority)getUserAuthority()).getPrincipalForPersona(pPersona);
      return (other != null) && mPrincipal.getEffectivePrincipals().contains(other);
    }
  }
}
