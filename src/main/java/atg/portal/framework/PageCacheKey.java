package atg.portal.framework;

import atg.userprofiling.Profile;

/**
 * A key's identity is its page path, profile id and wireless flag. The Profile object itself is
 * never compared.
 */
public class PageCacheKey
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageCacheKey.java#2 $$Change: 651448 $";


  //PagePath Property
  String mPagePath;

  void setPagePath(String pPagePath)
  {
    mPagePath = pPagePath;
  }

  /**
   * Returns the page path.
   */
  
  public String getPagePath()
  {
    return mPagePath;
  }

  // ProfileId Property
  String mProfileId;

  void setProfileId(String pProfileId)
  {
    mProfileId = pProfileId;
  }

  String getProfileId()
  {
    // The id is computed on first use and cached. Keys without a profile or an id use "", so all
    // such keys compare equal. A key built from a Profile equals one built from that profile's
    // repository id.
    if (mProfileId == null)
      if (mProfile != null)
        mProfileId = mProfile.getRepositoryId();
      else
        mProfileId = "";

    return mProfileId;
  }

  // Profile Property
  Profile mProfile;

  void setProfile(Profile pProfile)
  {
    mProfile = pProfile;
  }

  /**
   * Returns the profile.
   */
  
  public Profile getProfile()
  {
    return mProfile;
  }

  // WirelessEnabled property
  boolean mWirelessEnabled;

  void setWirelessEnabled (boolean pWirelessEnabled) {
    mWirelessEnabled = pWirelessEnabled;
  }

  /**
   * Check if this page is available for wireless.
   */
  
  public boolean isWirelessEnabled() {
    return mWirelessEnabled;
  }
  
  /**
   * Constructor that takes a page path string.
   */
  
  public PageCacheKey(String pPagePath) {
    mPagePath = pPagePath;
    mProfile = null;
    mWirelessEnabled = false;
  } 

  /**
   * Constructor that takes a page path string and a 
   * profile item.
   */
  
  public PageCacheKey(String pPagePath, Profile pProfile) {
    mPagePath = pPagePath;
    mProfile = pProfile;
    mWirelessEnabled = false;
  }

  /**
   * Constructor that takes a page path string, a 
   * profile id and a wirelessEnabled flag.
   */
  
  public PageCacheKey(String pPagePath, String pProfileId, boolean pWirelessEnabled) {
    mPagePath = pPagePath;
    mProfileId = pProfileId;
    mWirelessEnabled = pWirelessEnabled;
  }


  /**
   * Constructor that takes a page path string 
   * and a profile id.
   */
  
  public PageCacheKey(String pPagePath, String pProfileId) {
    mPagePath = pPagePath;
    mProfileId = pProfileId;
    mWirelessEnabled = false;
  }
  

  /**
   * Constructor that takes a page path string and a 
   * wirelessEnabled flag.
   */
  
  public PageCacheKey(String pPagePath, boolean pWirelessEnabled) {
    mPagePath = pPagePath;
    mProfile = null;
    mWirelessEnabled = pWirelessEnabled;
  }

  /**
   * Constructor that takes a page path string, a 
   * profile item and a wirelessEnabled flag.
   */
  
  public PageCacheKey(String pPagePath, Profile pProfile, boolean pWirelessEnabled) {
    mPagePath = pPagePath;
    mProfile = pProfile;
    mWirelessEnabled = pWirelessEnabled;
  }

  /**
   * Null and objects of other types are never equal.
   */
  public boolean equals(Object pObj) 
  {
    if ( pObj != null &&
         pObj instanceof PageCacheKey)
    {
      return equals((PageCacheKey)pObj);
    }
    else
      return false;
  }

  public boolean equals(PageCacheKey pPageCacheKey)
  {
    if ( (pPageCacheKey != null) &&
         (getPagePath().equals(pPageCacheKey.getPagePath())) &&
         (isWirelessEnabled() == pPageCacheKey.isWirelessEnabled()) &&
	 (getProfileId().equals(pPageCacheKey.getProfileId())) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * The hash is computed on the first hashCode call and never recomputed. Setters called
   * afterwards leave it stale, so set all fields before placing the key in a map.
   */
  int mHashCode = -1;

  public int hashCode() 
  {
    if (mHashCode == -1) 
    {
      // The 17 offset separates wireless and non-wireless keys for the same path and profile. For
      // example, if the path and id hashes sum to 100, the wireless key hashes to 100 and the
      // other to 117.
      if (isWirelessEnabled()) 
      {
	mHashCode = getPagePath().hashCode() +
	  getProfileId().hashCode();
      }
      else
      {
	mHashCode = getPagePath().hashCode() +
	  getProfileId().hashCode()+17;
      }
    }
    
    return mHashCode;
  }

/**
 * Returns a string representation of this key.
 * @return      the String representation of the value of this object.
 */

  public String toString() 
  {
    return "[" + getPagePath() + "," + getProfileId() + "," + isWirelessEnabled() + "]";
  }

}
