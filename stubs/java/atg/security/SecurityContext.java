// Stand-in for the application server's class atg.security.SecurityContext.
package atg.security;

/**
 * What a secured object needs for its checks: the security policy, the user authority its ACL
 * personae belong to, and the access rights that apply to it. A context either reads its policy
 * and authority from a security configuration, or takes them from a parent context.
 */
public class SecurityContext
{
  private SecurityConfiguration mConfiguration;
  private SecurityContext mParent;
  private SecurityPolicy mSecurityPolicy;
  private AccessRight[] mAccessRights;

  public SecurityContext(SecurityConfiguration pConfiguration, AccessRight[] pAccessRights)
  {
    mConfiguration = pConfiguration;
    mAccessRights = pAccessRights;
  }

  /**
   * @param pParent the context to take the policy and the user authority from
   * @param pAccessRights the rights of the secured object
   * @param pSecurityPolicy a policy of its own, or null to use the parent's
   * @param pSecuredObject the secured object the context belongs to
   */
  public SecurityContext(SecurityContext pParent,
                         AccessRight[] pAccessRights,
                         SecurityPolicy pSecurityPolicy,
                         SecuredObject pSecuredObject)
  {
    mParent = pParent;
    mAccessRights = pAccessRights;
    mSecurityPolicy = pSecurityPolicy;
  }

  public SecurityPolicy getSecurityPolicy()
  {
    if (mSecurityPolicy != null)
      return mSecurityPolicy;
    if (mParent != null)
      return mParent.getSecurityPolicy();
    return (mConfiguration == null) ? null : mConfiguration.getSecurityPolicy();
  }

  public UserAuthority getUserAuthority()
  {
    if (mParent != null)
      return mParent.getUserAuthority();
    return (mConfiguration == null) ? null : mConfiguration.getUserAuthority();
  }

  /**
   * The access right of this context with the given name, or null.
   */
  public AccessRight getAccessRight(String pName)
  {
    for (int i = 0; (mAccessRights != null) && (i < mAccessRights.length); i++) {
      if (mAccessRights[i].getName().equals(pName))
        return mAccessRights[i];
    }
    return null;
  }
}
