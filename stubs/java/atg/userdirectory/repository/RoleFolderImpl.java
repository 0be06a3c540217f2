// Stand-in for the application server's class atg.userdirectory.repository.RoleFolderImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;

/**
 * A role folder kept as a <code>roleFolder</code> item; the root folder has no item (its roles
 * and folders have no <code>parentFolder</code>).
 */
public class RoleFolderImpl implements RoleFolder
{
  private RepositoryUserDirectoryImpl mDirectory;
  private String mId;

  RoleFolderImpl(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    mDirectory = pDirectory;
    mId = pId;
  }

  private RepositoryItem getItem()
  {
    return (mId == null) ? null :
      mDirectory.getItem(mId, RepositoryUserDirectoryImpl.ROLE_FOLDER);
  }

  private RepositoryItem[] findChildren(String pItemType, String pName)
  {
    if (pName == null)
      return mDirectory.findItems(pItemType, RepositoryUserDirectoryImpl.PARENT_FOLDER, getItem(),
                                  null, null);
    return mDirectory.findItems(pItemType, RepositoryUserDirectoryImpl.NAME, pName,
                                RepositoryUserDirectoryImpl.PARENT_FOLDER, getItem());
  }

  /**
   * The role of this folder with the given name, or null.
   */
  Role getRole(String pName)
  {
    RepositoryItem[] roles = findChildren(RepositoryUserDirectoryImpl.ROLE, pName);
    return (roles == null) ? null : new RoleImpl(mDirectory, roles[0].getRepositoryId());
  }

  /**
   * The sub-folder of this folder with the given name, or null.
   */
  RoleFolderImpl getRoleFolder(String pName)
  {
    RepositoryItem[] folders = findChildren(RepositoryUserDirectoryImpl.ROLE_FOLDER, pName);
    return (folders == null) ? null : new RoleFolderImpl(mDirectory, folders[0].getRepositoryId());
  }

  /**
   * The role of this folder with the given name, created if there is none.
   */
  public Role createGlobalRole(String pName) throws DirectoryModificationException
  {
    Role role = getRole(pName);
    if (role != null)
      return role;
    return new RoleImpl(mDirectory,
                        mDirectory.createItem(RepositoryUserDirectoryImpl.ROLE, pName, getItem()));
  }

  /**
   * The sub-folder of this folder with the given name, created if there is none.
   */
  public RoleFolder createRoleFolder(String pName) throws DirectoryModificationException
  {
    RoleFolder folder = getRoleFolder(pName);
    if (folder != null)
      return folder;
    return new RoleFolderImpl(mDirectory,
                              mDirectory.createItem(RepositoryUserDirectoryImpl.ROLE_FOLDER,
                                                    pName, getItem()));
  }

  /**
   * Removes the sub-folders, then the roles (taken away from the users and organizations that
   * hold them), then the folder itself.
   */
  public void remove() throws DirectoryModificationException
  {
    if (mId == null)
      throw new DirectoryModificationException("The root role folder cannot be removed");
    RepositoryItem[] folders = findChildren(RepositoryUserDirectoryImpl.ROLE_FOLDER, null);
    for (int i = 0; (folders != null) && (i < folders.length); i++)
      new RoleFolderImpl(mDirectory, folders[i].getRepositoryId()).remove();
    RepositoryItem[] roles = findChildren(RepositoryUserDirectoryImpl.ROLE, null);
    for (int i = 0; (roles != null) && (i < roles.length); i++) {
      RoleImpl role = new RoleImpl(mDirectory, roles[i].getRepositoryId());
      Object[] holders = role.getMembers().toArray();
      for (int h = 0; h < holders.length; h++)
        ((RepositoryOrganizationalEntity)holders[h]).removeRole(role);
      mDirectory.removeItem(roles[i].getRepositoryId(), RepositoryUserDirectoryImpl.ROLE);
    }
    mDirectory.removeItem(mId, RepositoryUserDirectoryImpl.ROLE_FOLDER);
  }
}
