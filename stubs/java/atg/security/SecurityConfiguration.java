// Stand-in for the application server's class atg.security.SecurityConfiguration.
package atg.security;

import atg.nucleus.GenericService;

/**
 * A component naming the security policy and the user authority that secured objects use.
 */
public class SecurityConfiguration extends GenericService
{
  private SecurityPolicy mSecurityPolicy;
  private UserAuthority mUserAuthority;

  public SecurityPolicy getSecurityPolicy()
  {
    return mSecurityPolicy;
  }

  public void setSecurityPolicy(SecurityPolicy pSecurityPolicy)
  {
    mSecurityPolicy = pSecurityPolicy;
  }

  public UserAuthority getUserAuthority()
  {
    return mUserAuthority;
  }

  public void setUserAuthority(UserAuthority pUserAuthority)
  {
    mUserAuthority = pUserAuthority;
  }
}
