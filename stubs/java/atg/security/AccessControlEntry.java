// Stand-in for the application server's class atg.security.AccessControlEntry.
package atg.security;

/**
 * Grants or denies a set of access rights to a persona.
 * <p>
 * String form: the persona name, a colon and the right names separated by commas, with a
 * leading "!" when the entry denies, e.g. <code>role$200001:read,list</code> or
 * <code>!user$100003:read,list</code>.
 */
public class AccessControlEntry
{
  /** Entry type that grants its rights. */
  private static final int GRANT = 1;
  /** Entry type that denies its rights. */
  private static final int DENY = 2;

  private Persona mPersona;
  private AccessRight[] mAccessRights;
  private boolean mNegative;

  /**
   * An entry that grants the rights.
   */
  public AccessControlEntry(Persona pPersona, AccessRight[] pAccessRights)
  {
    this(pPersona, pAccessRights, false);
  }

  /**
   * An entry that denies the rights when pNegative is true, and grants them otherwise.
   */
  public AccessControlEntry(Persona pPersona, AccessRight[] pAccessRights, boolean pNegative)
  {
    mPersona = pPersona;
    mAccessRights = (pAccessRights == null) ? new AccessRight[0] : pAccessRights;
    mNegative = pNegative;
  }

  /**
   * An entry of the given type: 1 grants, 2 denies.
   */
  public AccessControlEntry(Persona pPersona, AccessRight[] pAccessRights, int pType)
  {
    this(pPersona, pAccessRights, checkType(pType) == DENY);
  }

  private static int checkType(int pType)
  {
    if ((pType != GRANT) && (pType != DENY))
      throw new IllegalArgumentException("Unknown access control entry type " + pType);
    return pType;
  }

  public Persona getPersona()
  {
    return mPersona;
  }

  /**
   * True when this entry denies its rights.
   */
  public boolean isNegative()
  {
    return mNegative;
  }

  /**
   * True when the entry names the right.
   */
  boolean hasAccessRight(AccessRight pRight)
  {
    for (int i = 0; i < mAccessRights.length; i++) {
      if ((mAccessRights[i] != null) &&
          mAccessRights[i].getName().equals(pRight.getName()))
        return true;
    }
    return false;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    if (mNegative)
      sb.append('!');
    sb.append(mPersona == null ? null : mPersona.getName());
    sb.append(':');
    for (int i = 0; i < mAccessRights.length; i++) {
      if (i > 0)
        sb.append(',');
      sb.append(mAccessRights[i].getName());
    }
    return sb.toString();
  }
}
