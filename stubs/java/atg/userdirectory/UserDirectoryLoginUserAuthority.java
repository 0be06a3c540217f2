// Stand-in for the application server's class atg.userdirectory.UserDirectoryLoginUserAuthority.
package atg.userdirectory;

/**
 * The user authority that users sign in through (the sign-in checks their login and password
 * against the profile repository and asks this authority for their persona).
 */
public class UserDirectoryLoginUserAuthority extends UserDirectoryUserAuthority
{
}
