// Stand-in for the application server's class atg.security.AccessRight.
package atg.security;

/**
 * A right that an access control entry grants or denies.
 */
public interface AccessRight
{
  /**
   * The name of the right; it is the right's text in the string form of an ACL.
   */
  public String getName();
}
