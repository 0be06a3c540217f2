// Part of the stand-in for the application server's package atg.userdirectory.repository: the common base of UserImpl and OrganizationImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A user or organization item: its roles are the items of its <code>roles</code> set, its
 * ancestors the chain of its organization property.
 */
public abstract class RepositoryOrganizationalEntity extends RepositoryPrincipal
  implements OrganizationalEntity
{
  RepositoryOrganizationalEntity(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    super(pDirectory, pId);
  }

  /**
   * The property naming the organization this entity belongs to.
   */
  abstract String getOrganizationPropertyName();

  private Collection getRoleItems()
  {
    Collection roles = (Collection)getProperty(RepositoryUserDirectoryImpl.ROLES);
    return (roles == null) ? new ArrayList() : roles;
  }

  private boolean containsRole(Collection pRoleItems, Role pRole)
  {
    for (Iterator i = pRoleItems.iterator(); i.hasNext();) {
      if (((RepositoryItem)i.next()).getRepositoryId().equals(pRole.getPrimaryKey()))
        return true;
    }
    return false;
  }

  public void assignRole(Role pRole) throws DirectoryModificationException
  {
    if (!(pRole instanceof RoleImpl))
      throw new DirectoryModificationException("Not a role of this directory: " + pRole);
    Collection roleItems = getRoleItems();
    if (containsRole(roleItems, pRole))
      return;
    Set roles = new HashSet(roleItems);
    roles.add(((RoleImpl)pRole).getRepositoryItem());
    mDirectory.setProperty(mId, getItemType(), RepositoryUserDirectoryImpl.ROLES, roles);
  }

  public void removeRole(Role pRole) throws DirectoryModificationException
  {
    if (pRole == null)
      return;
    Set roles = new HashSet();
    boolean found = false;
    for (Iterator i = getRoleItems().iterator(); i.hasNext();) {
      RepositoryItem role = (RepositoryItem)i.next();
      if (role.getRepositoryId().equals(pRole.getPrimaryKey()))
        found = true;
      else
        roles.add(role);
    }
    if (found)
      mDirectory.setProperty(mId, getItemType(), RepositoryUserDirectoryImpl.ROLES, roles);
  }

  public boolean hasAssignedRole(Role pRole)
  {
    return (pRole != null) && containsRole(getRoleItems(), pRole);
  }

  public Collection getAssignedRoles()
  {
    List roles = new ArrayList();
    for (Iterator i = getRoleItems().iterator(); i.hasNext();)
      roles.add(new RoleImpl(mDirectory, ((RepositoryItem)i.next()).getRepositoryId()));
    return roles;
  }

  public Collection getAncestorOrganizations()
  {
    List ancestors = new ArrayList();
    RepositoryItem organization = (RepositoryItem)getProperty(getOrganizationPropertyName());
    while (organization != null) {
      OrganizationImpl ancestor = new OrganizationImpl(mDirectory, organization.getRepositoryId());
      if (ancestors.contains(ancestor))
        break;
      ancestors.add(ancestor);
      organization = (RepositoryItem)
        organization.getPropertyValue(RepositoryUserDirectoryImpl.PARENT_ORGANIZATION);
    }
    return ancestors;
  }

  public Collection getEffectivePrincipals()
  {
    List principals = new ArrayList();
    principals.add(this);
    principals.addAll(getAssignedRoles());
    for (Iterator i = getAncestorOrganizations().iterator(); i.hasNext();) {
      OrganizationImpl organization = (OrganizationImpl)i.next();
      principals.add(organization);
      for (Iterator r = organization.getAssignedRoles().iterator(); r.hasNext();) {
        Object role = r.next();
        if (!principals.contains(role))
          principals.add(role);
      }
    }
    return principals;
  }
}
