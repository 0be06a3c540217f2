// Stand-in for the application server's class atg.userdirectory.Organization.
package atg.userdirectory;

/**
 * An organization of a user directory.
 */
public interface Organization extends OrganizationalEntity
{
}
