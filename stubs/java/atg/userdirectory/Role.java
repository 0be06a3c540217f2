// Stand-in for the application server's class atg.userdirectory.Role.
package atg.userdirectory;

/**
 * A role of a user directory, kept in a role folder.
 */
public interface Role extends DirectoryPrincipal
{
}
