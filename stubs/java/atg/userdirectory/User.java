// Stand-in for the application server's class atg.userdirectory.User.
package atg.userdirectory;

/**
 * A user of a user directory.
 */
public interface User extends OrganizationalEntity
{
  public String getLogin();

  public String getFirstName();

  public String getLastName();

  public String getEmailAddress();
}
