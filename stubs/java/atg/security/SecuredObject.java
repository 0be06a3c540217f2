// Stand-in for the application server's class atg.security.SecuredObject.
package atg.security;

/**
 * An object guarded by an access control list. The secured methods check the current user's
 * rights first; the unsecured ones do not.
 */
public interface SecuredObject
{
  public SecurityContext getSecurityContext();

  /**
   * The object's own ACL; needs READ_ACL.
   */
  public AccessControlList getAccessControlList() throws SecurityException;

  /**
   * Replaces the object's own ACL; needs WRITE_ACL.
   */
  public void setAccessControlList(AccessControlList pAcl) throws SecurityException;

  public boolean supportsAccessControlList();

  public Persona getOwner() throws SecurityException;

  public void setOwner(Persona pOwner) throws SecurityException;

  public boolean supportsOwner();

  public AccessControlList unsecuredGetAccessControlList() throws SecurityException;

  public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException;

  public Persona unsecuredGetOwner() throws SecurityException;

  public void unsecuredSetOwner(Persona pOwner) throws SecurityException;

  /**
   * The containers whose ACLs this object inherits when it has none of its own.
   */
  public SecuredContainer[] unsecuredGetContainers() throws SecurityException;
}
