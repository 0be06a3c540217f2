// Stand-in for the application server's class atg.userdirectory.repository.UserImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.User;
import atg.userprofiling.PropertyManager;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A user kept as a <code>user</code> item of the profile repository (the user's profile).
 */
public class UserImpl extends RepositoryOrganizationalEntity implements User
{
  UserImpl(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    super(pDirectory, pId);
  }

  String getItemType()
  {
    return RepositoryUserDirectoryImpl.USER;
  }

  private PropertyManager getPropertyManager()
  {
    return mDirectory.getPropertyManager();
  }

  String getOrganizationPropertyName()
  {
    return getPropertyManager().getOrganizationPropertyName();
  }

  /**
   * A user is named by its login.
   */
  public String getName()
  {
    return getLogin();
  }

  public String getDescription()
  {
    return getFirstName() + " " + getLastName();
  }

  public String getLogin()
  {
    return (String)getProperty(getPropertyManager().getLoginPropertyName());
  }

  public String getFirstName()
  {
    return (String)getProperty(getPropertyManager().getFirstNamePropertyName());
  }

  public String getLastName()
  {
    return (String)getProperty(getPropertyManager().getLastNamePropertyName());
  }

  public String getEmailAddress()
  {
    return (String)getProperty(getPropertyManager().getEmailAddressPropertyName());
  }

  /**
   * Makes the user a member of the organization: sets its organization property and its
   * <code>ancestors</code> (the organization and the organization's ancestors).
   */
  public void setParentOrganization(Organization pOrganization)
    throws DirectoryModificationException
  {
    OrganizationImpl organization = (OrganizationImpl)pOrganization;
    Set ancestors = new HashSet();
    ancestors.add(organization.getRepositoryItem());
    for (Iterator i = organization.getAncestorOrganizations().iterator(); i.hasNext();)
      ancestors.add(((OrganizationImpl)i.next()).getRepositoryItem());
    mDirectory.setProperty(mId, getItemType(), getOrganizationPropertyName(),
                           organization.getRepositoryItem());
    mDirectory.setProperty(mId, getItemType(), RepositoryUserDirectoryImpl.ANCESTORS, ancestors);
  }
}
