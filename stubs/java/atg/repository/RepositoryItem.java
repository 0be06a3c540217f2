// Stand-in for the application server's atg.repository.RepositoryItem.
package atg.repository;

/**
 * An item of a repository: an id, an item descriptor and property values.
 */
public interface RepositoryItem {

  public String getRepositoryId();

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  public Repository getRepository();

  /**
   * Returns the value of the named property; multi-valued properties give their live
   * collection.
   */
  public Object getPropertyValue(String pPropertyName);

  /**
   * Returns the text that names the item to a person.
   */
  public String getItemDisplayName();
}
