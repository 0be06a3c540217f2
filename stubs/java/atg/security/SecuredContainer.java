// Stand-in for the application server's class atg.security.SecuredContainer.
package atg.security;

/**
 * A secured object that other secured objects are kept under, and whose ACL they inherit.
 */
public interface SecuredContainer extends SecuredObject
{
}
