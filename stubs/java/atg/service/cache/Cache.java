// Stand-in for the application server's class atg.service.cache.Cache.
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of elements made by its <code>cacheAdapter</code> on a miss,
 * holding at most 500 (the least recently used go first).
 */
public class Cache extends GenericService {

  CacheAdapter mCacheAdapter;
  int mMaximumCacheEntries = 500;
  LinkedHashMap mElements = new LinkedHashMap(16, 0.75f, true);

  public CacheAdapter getCacheAdapter() {
    return mCacheAdapter;
  }

  public void setCacheAdapter(CacheAdapter pCacheAdapter) {
    mCacheAdapter = pCacheAdapter;
  }

  /**
   * The element of the key, made by the adapter if not held.
   */
  public synchronized Object get(Object pKey) throws Exception {
    Object element = mElements.get(pKey);
    if (element == null && mCacheAdapter != null) {
      element = mCacheAdapter.getCacheElement(pKey);
      if (element != null) {
        mElements.put(pKey, element);
        if (mElements.size() > mMaximumCacheEntries) {
          Iterator eldest = mElements.entrySet().iterator();
          Map.Entry entry = (Map.Entry) eldest.next();
          eldest.remove();
          mCacheAdapter.removeCacheElement(entry.getValue(), entry.getKey());
        }
      }
    }
    return element;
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
