// Stand-in for the application server's interface atg.service.cache.CacheAdapter.
package atg.service.cache;

/**
 * Makes the elements a Cache does not hold yet.
 */
public interface CacheAdapter {

  public Object getCacheElement(Object pKey) throws Exception;

  public Object[] getCacheElements(Object[] pKeys) throws Exception;

  public int getCacheKeySize(Object pKey);

  public int getCacheElementSize(Object pElement, Object pKey);

  public void removeCacheElement(Object pElement, Object pKey);
}
