// Part of the stand-in for the application server's package atg.userdirectory.repository: the common base of UserImpl, OrganizationImpl and RoleImpl.
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.UserDirectory;

/**
 * A principal kept as an item of the directory's repository. It holds only the item's id and
 * reads the item afresh each time, so it always sees the current data.
 */
public abstract class RepositoryPrincipal implements DirectoryPrincipal
{
  protected RepositoryUserDirectoryImpl mDirectory;
  protected String mId;

  RepositoryPrincipal(RepositoryUserDirectoryImpl pDirectory, String pId)
  {
    mDirectory = pDirectory;
    mId = pId;
  }

  /**
   * The item type of this kind of principal.
   */
  abstract String getItemType();

  public RepositoryItem getRepositoryItem()
  {
    return mDirectory.getItem(mId, getItemType());
  }

  Object getProperty(String pName)
  {
    RepositoryItem item = getRepositoryItem();
    return (item == null) ? null : item.getPropertyValue(pName);
  }

  public Object getPrimaryKey()
  {
    return mId;
  }

  public UserDirectory getUserDirectory()
  {
    return mDirectory;
  }

  public String getName()
  {
    return (String)getProperty(RepositoryUserDirectoryImpl.NAME);
  }

  public String getDescription()
  {
    return (String)getProperty(RepositoryUserDirectoryImpl.DESCRIPTION);
  }

  public boolean equals(Object pOther)
  {
    return (pOther != null) && (pOther.getClass() == getClass()) &&
      (((RepositoryPrincipal)pOther).mDirectory == mDirectory) &&
      ((RepositoryPrincipal)pOther).mId.equals(mId);
  }

  public int hashCode()
  {
    return mId.hashCode();
  }

  public String toString()
  {
    return getItemType() + ":" + mId;
  }
}
