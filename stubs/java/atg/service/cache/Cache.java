// Stand-in for the application server's class atg.service.cache.Cache.
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.Iterator;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of elements by key; each element dropped (by key, or all at once)
 * is handed to its <code>cacheAdapter</code>.
 */
public class Cache extends GenericService {

  CacheAdapter mCacheAdapter;
  HashMap mElements = new HashMap();

  public void setCacheAdapter(CacheAdapter pCacheAdapter) {
    mCacheAdapter = pCacheAdapter;
  }

  /**
   * Drops the element of the key.
   */
  public synchronized void remove(Object pKey) {
    Object element = mElements.remove(pKey);
    if (element != null && mCacheAdapter != null)
      mCacheAdapter.removeCacheElement(element, pKey);
  }

  /**
   * Drops every element.
   */
  public synchronized void flush() {
    for (Iterator it = mElements.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      if (mCacheAdapter != null)
        mCacheAdapter.removeCacheElement(entry.getValue(), entry.getKey());
    }
    mElements.clear();
  }
}
