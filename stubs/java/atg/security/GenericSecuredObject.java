// Stand-in for the application server's class atg.security.GenericSecuredObject.
package atg.security;

/**
 * A secured object that keeps its ACL and owner in memory and asks the policy of its security
 * context for every check. Subclasses keep the ACL elsewhere by overriding the unsecured
 * accessors.
 */
public class GenericSecuredObject implements SecuredObject
{
  protected SecurityContext mSecurityContext;
  private AccessControlList mAccessControlList;
  private Persona mOwner;

  public GenericSecuredObject()
  {
  }

  public SecurityContext getSecurityContext()
  {
    return mSecurityContext;
  }

  public void setSecurityContext(SecurityContext pSecurityContext)
  {
    mSecurityContext = pSecurityContext;
  }

  public boolean hasAccess(AccessRight pRight) throws SecurityException
  {
    SecurityPolicy policy =
      (mSecurityContext == null) ? null : mSecurityContext.getSecurityPolicy();
    if (policy == null)
      throw new SecurityException("No security policy for " + this);
    return policy.hasAccess(this, null, pRight);
  }

  private void checkAccess(AccessRight pRight) throws SecurityException
  {
    if (!hasAccess(pRight))
      throw new PermissionDeniedException(pRight.getName() + " refused on " + this);
  }

  public AccessControlList getAccessControlList() throws SecurityException
  {
    checkAccess(StandardAccessRights.READ_ACL);
    return unsecuredGetAccessControlList();
  }

  public void setAccessControlList(AccessControlList pAcl) throws SecurityException
  {
    checkAccess(StandardAccessRights.WRITE_ACL);
    unsecuredSetAccessControlList(pAcl);
  }

  public boolean supportsAccessControlList()
  {
    return true;
  }

  public Persona getOwner() throws SecurityException
  {
    checkAccess(StandardAccessRights.READ_ACL);
    return unsecuredGetOwner();
  }

  public void setOwner(Persona pOwner) throws SecurityException
  {
    checkAccess(StandardAccessRights.WRITE_ACL);
    unsecuredSetOwner(pOwner);
  }

  public boolean supportsOwner()
  {
    return true;
  }

  public AccessControlList unsecuredGetAccessControlList() throws SecurityException
  {
    return mAccessControlList;
  }

  public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException
  {
    mAccessControlList = pAcl;
  }

  public Persona unsecuredGetOwner() throws SecurityException
  {
    return mOwner;
  }

  public void unsecuredSetOwner(Persona pOwner) throws SecurityException
  {
    mOwner = pOwner;
  }

  /**
   * A generic secured object is kept under no container.
   */
  public SecuredContainer[] unsecuredGetContainers() throws SecurityException
  {
    return new SecuredContainer[0];
  }
}
