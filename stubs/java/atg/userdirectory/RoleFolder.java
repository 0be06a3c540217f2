// Stand-in for the application server's class atg.userdirectory.RoleFolder.
package atg.userdirectory;

/**
 * A folder of roles and of further role folders.
 */
public interface RoleFolder
{
  /**
   * Removes the folder with its roles and sub-folders.
   */
  public void remove() throws DirectoryModificationException;
}
