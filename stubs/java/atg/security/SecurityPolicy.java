// Stand-in for the application server's class atg.security.SecurityPolicy.
package atg.security;

/**
 * Decides whether a user holds an access right on an object.
 */
public interface SecurityPolicy
{
  /**
   * @param pObject the secured object
   * @param pUser the user, or null for the current thread's user
   * @param pRight the right asked for
   */
  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException;
}
