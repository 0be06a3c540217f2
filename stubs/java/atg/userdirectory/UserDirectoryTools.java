// Stand-in for the application server's class atg.userdirectory.UserDirectoryTools.
package atg.userdirectory;

import atg.nucleus.GenericService;
import atg.userdirectory.repository.UserImpl;

/**
 * Changes made to a user directory on behalf of forms and services.
 */
public class UserDirectoryTools extends GenericService
{
  private UserDirectory mUserDirectory;

  public UserDirectory getUserDirectory()
  {
    return mUserDirectory;
  }

  public void setUserDirectory(UserDirectory pUserDirectory)
  {
    mUserDirectory = pUserDirectory;
  }

  /**
   * Makes the user a member of the organization. Unknown ids and failures are logged.
   */
  public void addUserToOrganization(String pUserId, String pOrganizationId)
  {
    User user = getUserDirectory().findUserByPrimaryKey(pUserId);
    Organization organization = getUserDirectory().findOrganizationByPrimaryKey(pOrganizationId);
    if (!(user instanceof UserImpl) || (organization == null)) {
      if (isLoggingError())
        logError("Cannot add user " + pUserId + " to organization " + pOrganizationId);
      return;
    }
    try {
      ((UserImpl)user).setParentOrganization(organization);
    }
    catch (DirectoryModificationException e) {
      if (isLoggingError())
        logError(e);
    }
  }
}
