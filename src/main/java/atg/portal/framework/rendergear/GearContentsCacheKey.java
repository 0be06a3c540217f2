/*
 * Reduces a GearInvocation to an array of values read from the named (sub)properties, so that two
 * invocations with equal values in the same positions map to the same cache entry. equals compares
 * the values position by position, and hashCode sums the value hashes once and caches the sum.
 * getSize estimates the key's memory for the cache's size accounting.
 */
package atg.portal.framework.rendergear;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

/**
 * A key used by the gear content cache. This key has enough information
 * to select the proper cached contents. The GearInvocation is reduced
 * to the values of the given (sub)properties.
 **/

public class GearContentsCacheKey
{
  ///////////////////////////////////////////////////////////////////////////
  // Constant and static values
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/GearContentsCacheKey.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////

  public GearContentsCacheKey (GearInvocation pGearInvocation,
			       String[] pPropertyNames)
  {
    Object context = pGearInvocation;
    int len = 0;

    if (pPropertyNames != null) {
      len = pPropertyNames.length;
      mKey = new Object[len];

      // A property that cannot be found leaves its slot null, and objectsEqual and objectHashCode
      // treat that slot as a value that matches only another null.
      for (int i = 0; i < len; i++) {
	String propertyName = pPropertyNames[i];
	try {
	  mKey[i] = DynamicBeans.getSubPropertyValue (context, propertyName);
	}
	catch (PropertyNotFoundException pnfe) {
	  // ignore properties that don't exist
	  pnfe.printStackTrace ();
	}
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

  Object[] mKey = null;

  // size of this element in bytes, approximate
  int mSize;
  boolean mSizeComputed;
  /**
   * The result is computed on the first call and then reused. For example, the values "abc", an
   * Integer and null give 16 + 14 + 8 + 0 = 38.
   */
  public int getSize ()
  {
    if (! mSizeComputed) {
      // start our size with an estimate of the size of this object
      int ret = 16;
      int len = mKey.length;
      for (int i = 0; i < len; i++) {
	ret += objectSize (mKey[i]);
      }
      mSize = ret;
      mSizeComputed = true;
    }
    return mSize;
  }

  /**
   * -1 marks the hash as not yet computed. A sum that comes out negative is not cached and is
   * recomputed on every call.
   */
  int mHashCode = -1;

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  public boolean equals (Object pObject)
  {
    if (! (pObject instanceof GearContentsCacheKey)) {
      return false;
    }
    GearContentsCacheKey obj = (GearContentsCacheKey)pObject;
    // Keys built from different numbers of property names are never equal, and the check also
    // keeps the loop below within the bounds of both arrays.
    if (mKey.length != obj.mKey.length) {
      return false;
    }

    int len = mKey.length;
    for (int i = 0; i < len; i++) {
      if (! objectsEqual (mKey[i], obj.mKey[i])) {
	return false;
      }
    }

    return true;
  }

  public int hashCode ()
  {
    if (mHashCode < 0) {
      mHashCode = 0;
      int len = mKey.length;
      for (int i = 0; i < len; i++) {
	// Summing makes the hash independent of order, so keys holding the same values in swapped
	// positions collide, but equals still tells them apart.
	mHashCode += objectHashCode (mKey[i]);
      }
    }
    return mHashCode;
  }

  boolean objectsEqual (Object pObject1,
			Object pObject2)
  {
    // The test is null-safe: two nulls are equal, and a null never equals a non-null value.
    return pObject1 == pObject2 || (pObject1 != null && pObject2 != null &&
				    pObject1.equals (pObject2));
  }

  int objectHashCode (Object pObject)
  {
    return pObject == null ? 0 : pObject.hashCode ();
  }

  int objectSize (Object pObject)
  {
    if (pObject == null) {
      return 0;
    }
    if (pObject instanceof String) {
      String obj = (String)pObject;
      // Each String counts 2 bytes per char plus 8, so "abc" counts 8 + 3 * 2 = 14. Any other
      // non-null value counts a flat 8.
      return 8 + obj.length () * 2;
    }
    else {
      return 8;
    }
  }

  // Overrides Object.toString()
  public String toString ()
  {
    StringBuffer buf = new StringBuffer ();
    buf.append ("[");
    int len = mKey.length;
    for (int i = 0; i < len; i++) {
      buf.append (mKey[i]);
      if (i < len - 1) {
	buf.append (",");
      }
    }
    // Produces text such as "[a,b] 195"; calling hashCode here also computes and caches the hash
    // if it was not yet computed.
    buf.append ("] " + hashCode ());
    return buf.toString ();
  }
}
