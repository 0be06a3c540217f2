// Stand-in for the application server's interface atg.service.cache.CacheAdapter.
package atg.service.cache;

/**
 * Makes the elements a Cache does not hold yet.
 */
public interface CacheAdapter {

  public void removeCacheElement(Object pElement, Object pKey);
}
