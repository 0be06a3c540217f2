// Stand-in for the application server's atg.adapter.util.RepositoryUtils.
package atg.adapter.util;

import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;

/**
 * Repository helpers.
 */
public class RepositoryUtils {

  /**
   * Removes every reference to the item from the items of the repositories (before the item
   * itself is removed): properties that hold it become null, collections and maps lose it.
   */
  public static void removeReferencesToItem(RepositoryItem pItem) throws RepositoryException {
    RepositoryImpl.removeReferencesToItem(pItem);
  }
}
