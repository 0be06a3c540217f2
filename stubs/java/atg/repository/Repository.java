// Stand-in for the application server's atg.repository.Repository.
package atg.repository;

/**
 * A store of items, grouped by item descriptor.
 */
public interface Repository {

  /**
   * Returns the item of that descriptor with that id, or null.
   */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;

  /**
   * Returns the items of the default item descriptor with those ids (null for an unknown id).
   */
  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException;

  public RepositoryItemDescriptor getItemDescriptor(String pDescriptorName)
    throws RepositoryException;

  public RepositoryView getView(String pDescriptorName) throws RepositoryException;
}
