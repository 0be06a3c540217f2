package atg.portal.framework.rendergear;

import atg.nucleus.GenericService;
import atg.portal.nucleus.NucleusComponents;

import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

/**
 * A GearContentsCache caches the contents of gears. A GearContentsCache
 * is keyed by a GearContentsCacheKey which is created from a
 * GearInvocation. A shared instance is obtained through
 * getSingletonCache().
 *
 * This cache is accessed by multiple threads, so its methods are synchronized.
 **/

public class GearContentsCache
  extends GenericService
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentsCache.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  public GearContentsCache ()
  {
    // Head and tail are sentinels that are never put in the map. head.next is the most recently
    // used element and tail.prev the least; the list is empty when head links straight to tail.
    mElemsByKey = new HashMap ();
    mLRUHead = new GearContentsCacheElem ();
    mLRUTail = new GearContentsCacheElem ();
    mLRUHead.insertBefore (mLRUTail);
    mSize = 0;
    mElemCount = 0;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

  static final String GEAR_CONTENTS_CACHE_PARAM_NAME =
    "GearContentsCache";
  /**
   * Used when the servlet context has no "GearContentsCache" init parameter.
   */
  static final String GEAR_CONTENTS_CACHE_JNDI_NAME =
    "dynamo:/atg/portal/framework/GearContentsCache";

  /**
   * Same units as getSize. While this is 0, put stores nothing, since every element's estimate is
   * above 0.
   */
  int mMaximumSize;

  public int getMaximumSize () { return mMaximumSize; }
  public void setMaximumSize (int pMaximumSize) { mMaximumSize = pMaximumSize; }

  int mSize;

  public synchronized int getSize () { return mSize; }

  int mElemCount;

  public synchronized int getElemCount () { return mElemCount; }

  // some statistics about hits and misses
  int mHitCount;
  public synchronized int getHitCount () { return mHitCount; }
  int mMissCount;
  public synchronized int getMissCount () { return mMissCount; }

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  // Map from GearContentsCacheKey objects to a GearContentsCacheElem
  // containing the GearContents
  Map mElemsByKey;

  // These are the first and last elements in a doubly-linked list that
  // orders the elements from most recently used to least recently used.
  GearContentsCacheElem mLRUHead;
  GearContentsCacheElem mLRUTail;

  /**
   * A hit moves the element to the front. Expiry is not checked here; callers see the element
   * whatever its expire time.
   */
  public synchronized GearContentsCacheElem get (GearContentsCacheKey pKey)
  {
    GearContentsCacheElem elem =
      (GearContentsCacheElem)mElemsByKey.get (pKey);
    if (elem != null) {
      // move this elem to the front of the LRU list, marking it as recently
      // used
      elem.removeFromList ();
      elem.insertAfter (mLRUHead);
      mHitCount += 1;
    }
    else {
      mMissCount += 1;
    }
    return elem;
  }

  public synchronized void put (GearContentsCacheKey pKey,
				GearContents pValue,
				long pExpireTime)
  {
    // remove an element for this key if it exists, so that a put
    // replaces the old value
    remove (pKey);

    GearContentsCacheElem elem =
      new GearContentsCacheElem (pKey, pValue, pExpireTime);
    // An element larger than the maximum is not stored. The old entry for the key has already been
    // removed either way.
    if (elem.getSize () <= mMaximumSize) {
      // if size of this elem is larger than the maximum size, don't cache it;
      // really big elements make the cache less efficient.
      mElemsByKey.put (pKey, elem);
      // the new elem is the most recently used
      elem.insertAfter (mLRUHead);
      mSize += elem.getSize ();
      mElemCount += 1;
    }

    // while our cache is too large, remove the LRU element.
    // Assume that mMaximumSize is at least the size of one element.
    // Don't loop forever.
    while (mSize > mMaximumSize) {
      // tail.prev is the least recently used element. Reaching head means the list is empty, so
      // the loop stops.
      elem = mLRUTail.getPrev ();
      if (elem == mLRUHead) {
	break;
      }
      removeElement (elem);
    }
  }
    
  public synchronized void remove (GearContentsCacheKey pKey)
  {
    GearContentsCacheElem elem =
      (GearContentsCacheElem)mElemsByKey.remove (pKey);
    // A missing key changes nothing and counts nothing.
    if (elem != null) {
      elem.removeFromList ();
      mSize -= elem.getSize ();
      mElemCount -= 1;
    }
  }
  
  public synchronized void removeElement (GearContentsCacheElem pElem)
  {
    GearContentsCacheKey key = pElem.getKey (); // accesses pElem without
                                                // synchronizing on it;
                                                // therefore the remove
                                                // method is also synchronized

    // remove this element from our list of elements by key
    remove (key);
  }

  public synchronized void removeAll ()
  {
    // New sentinels drop every old link at once, without visiting each element.
    mElemsByKey = new HashMap ();
    mLRUHead = new GearContentsCacheElem ();
    mLRUTail = new GearContentsCacheElem ();
    mLRUHead.insertBefore (mLRUTail);
    mSize = 0;
    mElemCount = 0;
  }

  //
  // singleton support

  static GearContentsCache sSingleton;

  public static GearContentsCache getSingletonCache (ServletContext
						     pServletContext)
  {
    // If the lookup fails, the error is logged and null is returned; the next call tries the
    // lookup again.
    if (sSingleton == null) {
      String jndiName =
	pServletContext.getInitParameter (GEAR_CONTENTS_CACHE_PARAM_NAME);
      if (jndiName == null) {
	jndiName = GEAR_CONTENTS_CACHE_JNDI_NAME;
      }
      try {
	sSingleton = (GearContentsCache)
	  NucleusComponents.lookup (jndiName);
      }
      catch (NamingException exc) {
	pServletContext.log (exc.toString ());
      }
    }
    return sSingleton;
  }
}
