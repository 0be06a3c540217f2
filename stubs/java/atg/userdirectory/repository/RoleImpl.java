// Stand-in for the application server's class atg.userdirectory.repository.RoleImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.Role;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A role kept as a <code>role</code> item.
 */
public class RoleImpl extends RepositoryPrincipal implements Role
{
  RoleImpl(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    super(pDirectory, pId);
  }

  String getItemType()
  {
    return RepositoryUserDirectoryImpl.ROLE;
  }

  /**
   * A role stands for itself only.
   */
  public Collection getEffectivePrincipals()
  {
    List principals = new ArrayList();
    principals.add(this);
    return principals;
  }

  /**
   * The users, then the organizations, the role is assigned to.
   */
  public Collection getMembers()
  {
    List members = new ArrayList();
    RepositoryItem item = getRepositoryItem();
    if (item == null)
      return members;
    RepositoryItem[] users = mDirectory.findItemsIncluding(
      RepositoryUserDirectoryImpl.USER, RepositoryUserDirectoryImpl.ROLES, item);
    for (int i = 0; (users != null) && (i < users.length); i++)
      members.add(new UserImpl(mDirectory, users[i].getRepositoryId()));
    RepositoryItem[] organizations = mDirectory.findItemsIncluding(
      RepositoryUserDirectoryImpl.ORGANIZATION, RepositoryUserDirectoryImpl.ROLES, item);
    for (int i = 0; (organizations != null) && (i < organizations.length); i++)
      members.add(new OrganizationImpl(mDirectory, organizations[i].getRepositoryId()));
    return members;
  }
}
