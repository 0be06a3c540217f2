package atg.portal.framework.rendergear;

/**
 * An entry in the gear content cache.
 **/

public class GearContentsCacheElem
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentsCacheElem.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

  // key of this entry
  GearContentsCacheKey mKey;
  public GearContentsCacheKey getKey () { return mKey; }
  
  // value of this entry
  GearContents mValue;
  public GearContents getValue () { return mValue; }

  // time when this element is invalid, or 0 if it never expires
  long mExpireTime;
  public long getExpireTime () { return mExpireTime; }
  
  // cache size for this element, set in constructor when mKey and
  // mValue are set
  int mSize;
  /**
   * Fixed when the element is built, so put and remove add and subtract the same amount.
   */
  int getSize () { return mSize; }

  // Doubly linked list pointers, in order from most recently used to least
  // recently used
  GearContentsCacheElem mNext;
  GearContentsCacheElem getNext () { return mNext; }
  GearContentsCacheElem mPrev;
  GearContentsCacheElem getPrev () { return mPrev; }

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  GearContentsCacheElem ()
  {
  }
  
  public GearContentsCacheElem (GearContentsCacheKey pKey,
				GearContents pValue,
				long pExpireTime)
  {
    mKey = pKey;
    mValue = pValue;
    mExpireTime = pExpireTime;
    // Adds a 36-byte overhead to the key and value estimates. For example, a key of 24 and a value
    // of 140 give 200.
    mSize = 36 + mKey.getSize () + mValue.getSize ();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  synchronized void removeFromList ()
  {
    // Nulling both links makes a second call on an unlinked element do nothing.
    if (mNext != null) mNext.mPrev = mPrev;
    if (mPrev != null) mPrev.mNext = mNext;
    mNext = null;
    mPrev = null;
  }

  /**
   * The element must not already be in a list; otherwise its old neighbours keep pointing at it.
   */
  synchronized void insertBefore (GearContentsCacheElem pElem)
  {
    // set mNext
    mNext = pElem;

    // set mPrev
    if (pElem != null) mPrev = pElem.mPrev;

    // update neighbors of this elem
    if (mNext != null) mNext.mPrev = this;
    if (mPrev != null) mPrev.mNext = this;
  }

  synchronized void insertAfter (GearContentsCacheElem pElem)
  {
    // set mPrev
    mPrev = pElem;

    // set mNext
    if (pElem != null) mNext = pElem.mNext;

    // update neighbors of this elem
    if (mNext != null) mNext.mPrev = this;
    if (mPrev != null) mPrev.mNext = this;
  }

  public boolean isExpired ()
  {
    // mExpireTime is in absolute milliseconds; 0 means the element never expires.
    return (mExpireTime != 0 &&
            System.currentTimeMillis () >= mExpireTime);
  }
}
