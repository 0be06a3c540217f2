// Stand-in for the application server's class atg.security.PersonaAdapter.
package atg.security;

/**
 * A persona known only by its name and its user authority. Personae with the same name and the
 * same (base) authority are equal.
 */
public class PersonaAdapter implements Persona
{
  private String mName;
  private UserAuthority mUserAuthority;

  public PersonaAdapter(String pName, UserAuthority pUserAuthority)
  {
    mName = pName;
    mUserAuthority = pUserAuthority;
  }

  public String getName()
  {
    return mName;
  }

  public UserAuthority getUserAuthority()
  {
    return mUserAuthority;
  }

  /**
   * A plain persona includes only itself.
   */
  public boolean hasPersona(Persona pPersona)
  {
    return equals(pPersona);
  }

  public boolean equals(Object pOther)
  {
    if (this == pOther)
      return true;
    if (!(pOther instanceof Persona))
      return false;
    Persona other = (Persona)pOther;
    return mName.equals(other.getName()) &&
      SecurityUtils.baseUserAuthority(mUserAuthority) ==
      SecurityUtils.baseUserAuthority(other.getUserAuthority());
  }

  public int hashCode()
  {
    return mName.hashCode();
  }

  public String toString()
  {
    return mName;
  }
}
