// Stand-in for the application server's class atg.userdirectory.repository.OrganizationImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.Organization;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An organization kept as an <code>organization</code> item.
 */
public class OrganizationImpl extends RepositoryOrganizationalEntity implements Organization
{
  OrganizationImpl(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    super(pDirectory, pId);
  }

  String getItemType()
  {
    return RepositoryUserDirectoryImpl.ORGANIZATION;
  }

  String getOrganizationPropertyName()
  {
    return RepositoryUserDirectoryImpl.PARENT_ORGANIZATION;
  }

  /**
   * The direct members: the users of this organization, then its child organizations.
   */
  public Collection getMembers()
  {
    List members = new ArrayList();
    RepositoryItem item = getRepositoryItem();
    if (item == null)
      return members;
    RepositoryItem[] users = mDirectory.findItems(
      RepositoryUserDirectoryImpl.USER,
      mDirectory.getPropertyManager().getOrganizationPropertyName(), item, null, null);
    for (int i = 0; (users != null) && (i < users.length); i++)
      members.add(new UserImpl(mDirectory, users[i].getRepositoryId()));
    RepositoryItem[] children = mDirectory.findItems(
      RepositoryUserDirectoryImpl.ORGANIZATION,
      RepositoryUserDirectoryImpl.PARENT_ORGANIZATION, item, null, null);
    for (int i = 0; (children != null) && (i < children.length); i++)
      members.add(new OrganizationImpl(mDirectory, children[i].getRepositoryId()));
    return members;
  }
}
