// Stand-in for the application server's class atg.userprofiling.Profile.
package atg.userprofiling;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * The session's profile: a repository item standing for the signed-in user's
 * <code>user</code> item (its data source). While nobody is signed in it is transient: it has
 * no data source, no id and no property values.
 */
public class Profile implements RepositoryItem
{
  private ProfileTools mProfileTools;
  private RepositoryItem mDataSource;

  public void setProfileTools(ProfileTools pProfileTools)
  {
    mProfileTools = pProfileTools;
  }

  /**
   * The signed-in user's item, or null.
   */
  public synchronized RepositoryItem getDataSource()
  {
    return mDataSource;
  }

  /**
   * Signs the user of the item in (null signs out).
   */
  public synchronized void setDataSource(RepositoryItem pDataSource)
  {
    mDataSource = pDataSource;
  }

  /**
   * True while nobody is signed in.
   */
  public boolean isTransient()
  {
    return getDataSource() == null;
  }

  public String getRepositoryId()
  {
    RepositoryItem item = getDataSource();
    return (item == null) ? null : item.getRepositoryId();
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException
  {
    RepositoryItem item = getDataSource();
    if (item != null)
      return item.getItemDescriptor();
    return getRepository().getItemDescriptor(ProfileTools.USER_ITEM_TYPE);
  }

  public Repository getRepository()
  {
    RepositoryItem item = getDataSource();
    return (item == null) ? mProfileTools.getProfileRepository() : item.getRepository();
  }

  public Object getPropertyValue(String pPropertyName)
  {
    RepositoryItem item = getDataSource();
    return (item == null) ? null : item.getPropertyValue(pPropertyName);
  }

  public String getItemDisplayName()
  {
    RepositoryItem item = getDataSource();
    return (item == null) ? "" : item.getItemDisplayName();
  }

  public String toString()
  {
    RepositoryItem item = getDataSource();
    return "Profile:" + ((item == null) ? "transient" : item.getRepositoryId());
  }
}
