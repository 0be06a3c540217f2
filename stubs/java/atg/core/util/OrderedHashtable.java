// Stand-in for the application server's class atg.core.util.OrderedHashtable.
package atg.core.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * A Hashtable that remembers the order of its keys: by first insertion, or,
 * after <code>orderByPut()</code>, by their last put.
 */
public class OrderedHashtable extends Hashtable {

  LinkedHashMap mOrder = new LinkedHashMap();
  boolean mOrderByPut;

  /**
   * From now on every put moves its key to the newest end.
   */
  public synchronized void orderByPut() {
    mOrderByPut = true;
  }

  public synchronized Object put(Object pKey, Object pValue) {
    if (mOrderByPut)
      mOrder.remove(pKey);
    mOrder.put(pKey, pKey);
    return super.put(pKey, pValue);
  }

  public synchronized Object remove(Object pKey) {
    mOrder.remove(pKey);
    return super.remove(pKey);
  }

  /**
   * The keys, oldest first.
   */
  public synchronized Enumeration keysOldestToNewest() {
    return Collections.enumeration(new java.util.ArrayList(mOrder.keySet()));
  }
}
