// Stand-in for the application server's atg.repository.MutableRepositoryItem.
package atg.repository;

/**
 * A repository item whose property values can be changed.
 */
public interface MutableRepositoryItem extends RepositoryItem {

  public void setPropertyValue(String pPropertyName, Object pValue);
}
