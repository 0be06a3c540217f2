// Stand-in for the application server's atg.repository.MutableRepository.
package atg.repository;

/**
 * A repository whose items can be created, changed and removed.
 */
public interface MutableRepository extends Repository {

  /**
   * Creates a new item of that descriptor with a new id; it is stored by addItem.
   */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;

  /**
   * Stores a created item and returns it.
   */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName)
    throws RepositoryException;

  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException;

  public void removeItem(String pId, String pDescriptorName) throws RepositoryException;
}
