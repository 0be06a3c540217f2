// Stand-in for the application server's class atg.userdirectory.OrganizationalEntity.
package atg.userdirectory;

import java.util.Collection;

/**
 * A principal that belongs to organizations and can be assigned roles: a user or an
 * organization.
 */
public interface OrganizationalEntity extends DirectoryPrincipal
{
  public void assignRole(Role pRole) throws DirectoryModificationException;

  public void removeRole(Role pRole) throws DirectoryModificationException;

  /**
   * True when the role is assigned to this entity itself (not through an organization).
   */
  public boolean hasAssignedRole(Role pRole);

  /**
   * The roles assigned to this entity itself.
   */
  public Collection getAssignedRoles();

  /**
   * The organization this entity belongs to, that organization's parent, and so on up.
   */
  public Collection getAncestorOrganizations();
}
