// Stand-in for the application server's class atg.security.ThreadSecurityManager.
package atg.security;

/**
 * Holds the user on whose behalf the current thread works. The sign-in filter sets it at the
 * start of every request.
 */
public class ThreadSecurityManager
{
  private static final ThreadLocal sThreadUser = new ThreadLocal();

  /**
   * The user of the current thread, or null when nobody is signed in.
   */
  public static User currentUser()
  {
    return (User)sThreadUser.get();
  }

  public static void setThreadUser(User pUser)
  {
    if (pUser == null)
      sThreadUser.remove();
    else
      sThreadUser.set(pUser);
  }
}
