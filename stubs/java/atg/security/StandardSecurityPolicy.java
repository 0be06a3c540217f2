// Stand-in for the application server's class atg.security.StandardSecurityPolicy.
package atg.security;

import atg.nucleus.GenericService;

/**
 * Decides access from the object's effective ACL and the user's personae: a denying entry for
 * any of the user's personae refuses, otherwise a granting entry allows. An object without an
 * ACL is not access controlled: every right is granted on it.
 */
public class StandardSecurityPolicy extends GenericService implements SecurityPolicy
{
  /** getAccess result: no entry decides. */
  private static final int UNDETERMINED = 0;
  /** getAccess result: granted. */
  private static final int GRANTED = 1;
  /** getAccess result: denied. */
  private static final int DENIED = 2;

  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    if (!(pObject instanceof SecuredObject))
      throw new InvalidResourceException();
    AccessControlList acl = getEffectiveAccessControlList(pObject);
    if (acl == null)
      return true;
    if (pUser == null)
      pUser = getCurrentUser();
    if (pUser == null)
      return false;
    Persona[] personae =
      pUser.getPersonae(((SecuredObject)pObject).getSecurityContext().getUserAuthority());
    boolean granted = false;
    for (int i = 0; i < personae.length; i++) {
      switch (getAccess(acl, pObject, personae[i], pRight, false)) {
        case GRANTED:
          granted = true;
          break;
        case DENIED:
          return false;
      }
    }
    return granted;
  }

  /**
   * The ACL that decides access to the object: its own ACL, or when it has none, the ACLs of
   * the containers it is kept under. Null when there is none at all.
   */
  public AccessControlList getEffectiveAccessControlList(Object pObject)
    throws SecurityException
  {
    SecuredObject object = (SecuredObject)pObject;
    AccessControlList acl = object.unsecuredGetAccessControlList();
    if (acl != null)
      return acl;
    SecuredContainer[] containers = object.unsecuredGetContainers();
    for (int i = 0; (containers != null) && (i < containers.length); i++) {
      AccessControlList containerAcl = getEffectiveAccessControlList(containers[i]);
      if (containerAcl != null)
        acl = new AccessControlList(acl, containerAcl);
    }
    return acl;
  }

  /**
   * What the ACL says about one persona and one right.
   *
   * @param pAcl the ACL; null means the object is not access controlled
   * @param pObject the secured object
   * @param pPersona the persona
   * @param pRight the right
   * @param pExact true to consider only entries for this very persona; false to consider as
   *   well the entries for the personae it includes (the roles and organizations of a user)
   * @return 1 granted, 2 denied, 0 when no entry decides
   */
  public int getAccess(AccessControlList pAcl,
                       Object pObject,
                       Persona pPersona,
                       AccessRight pRight,
                       boolean pExact)
  {
    if (pAcl == null)
      return GRANTED;
    if (pPersona == null)
      return UNDETERMINED;
    int access = UNDETERMINED;
    AccessControlEntry[] entries = pAcl.getAccessControlEntries();
    for (int i = 0; i < entries.length; i++) {
      Persona entryPersona = entries[i].getPersona();
      if ((entryPersona == null) || !entries[i].hasAccessRight(pRight))
        continue;
      boolean matches = pExact ?
        pPersona.equals(entryPersona) : pPersona.hasPersona(entryPersona);
      if (!matches)
        continue;
      if (entries[i].isNegative())
        return DENIED;
      access = GRANTED;
    }
    return access;
  }

  /**
   * The user of the current thread.
   */
  public User getCurrentUser()
  {
    return ThreadSecurityManager.currentUser();
  }
}
