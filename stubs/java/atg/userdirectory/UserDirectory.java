// Stand-in for the application server's class atg.userdirectory.UserDirectory.
package atg.userdirectory;

/**
 * Finds users, organizations, roles and role folders.
 */
public interface UserDirectory
{
  public User findUserByLogin(String pLogin);

  public User findUserByPrimaryKey(Object pPrimaryKey);

  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey);

  public Role findRoleByPrimaryKey(Object pPrimaryKey);

  /**
   * The role at a path of role folder names ending with the role's name, e.g.
   * <code>/communities/Sales/c1000-leader</code>; a path of one name finds a role of the root
   * folder.
   */
  public Role getRoleByPath(String pPath);

  public RoleFolder getRoleFolderByPath(String pPath);

  public RoleFolder getRootRoleFolder();
}
