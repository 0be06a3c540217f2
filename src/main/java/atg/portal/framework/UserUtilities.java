package atg.portal.framework;

import atg.core.util.OrderedHashtable;
import atg.security.CachingUserAuthority;
import atg.security.Persona;
import atg.security.SecurityUtils;
import atg.security.ThreadSecurityManager;
import atg.security.UserAuthority;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryUserAuthority;

import java.security.Principal;
import java.util.Enumeration;

/**
 * Contains useful method for retrieving user information. This class also 
 * includes a cache for user objects, which reduces the overhead of accessing
 * the user objects from the UserDirectory.
 */

public class UserUtilities {

  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/UserUtilities.java#2 $$Change: 651448 $";


  //-------------------------------------
  // Members
  //-------------------------------------

  private static int     sCacheSize;

  /**
   * Cache of users keyed by login. After each put it holds at most sCacheSize entries, and the
   * oldest entries are evicted first.
   */
  private static final OrderedHashtable sCachedUsersByLogin = new OrderedHashtable();

  //-------------------------------------
  // Static initialization
  //-------------------------------------

  static {

    // Must run before any put so that keysOldestToNewest follows put order, which eviction depends
    // on.
    sCachedUsersByLogin.orderByPut();
    // Read once at class load, so later changes to the configured size have no effect.
    sCacheSize = Utilities.getConfiguration().getUserCacheSize();

  } // end static

  //-------------------------------------
  // Class methods
  //-------------------------------------

  //-----------------------------------
  /**
   * Returns the CachedUser instance for the given user name. Looks up the user
   * in the cache and returns a cached copy of the user if present and valid.
   * Otherwise, retrieves the user from the user directory and stores
   * it in the cache.
   * 
   * @param pLogin The user name to be retrieved
   */
  private static CachedUser getCachedUser(String pLogin) {

    // The lookup is not synchronized. Two threads that miss on the same login both load the user,
    // and the later put wins.
    CachedUser cuser = (CachedUser) sCachedUsersByLogin.get(pLogin);
    if (cuser == null || ! cuser.isValid()) {
      // If no user is returned, the entry is still cached with a null user and persona. Unknown
      // logins then reach the directory at most once per LIFETIME.
      cuser = new CachedUser(Utilities.getUserDirectory(null).findUserByLogin(pLogin));

      synchronized (sCachedUsersByLogin) {
        sCachedUsersByLogin.put(pLogin, cuser);
        // Each put adds at most one entry, so removing one keeps the limit. With a size of 0 the
        // new entry is evicted at once but is still returned.
        if (sCachedUsersByLogin.size() > sCacheSize) {
          Enumeration userEnum = sCachedUsersByLogin.keysOldestToNewest();
          sCachedUsersByLogin.remove(userEnum.nextElement());
        } // end if
      } // end synchronized block
    } // end if

    return cuser;

  } // end getCachedUser()

  //-----------------------------------
  /**
   * Gets the logged in user, if any.
   */
  public static User getCurrentUser()
    {
      Persona[]        txPersonas;
      Principal        user;
      UserAuthority    auth;
      atg.security.User txUser = ThreadSecurityManager.currentUser();
      // if calling method isn't logged in.
      if (null == txUser)
        return null;
    
      auth = Utilities.getUserAuthority();
      txPersonas = txUser.getPersonae(auth);
      // if there are no personas associated with the user
      if (null == txPersonas)
        return null;
      // this should be true as the userAuthority is set up as a UserDirectoryUserAuthority
      if (auth instanceof UserDirectoryUserAuthority)
        {
          // The first persona whose principal is a User wins. Null and non-User principals are
          // skipped.
          for (int i=0; i<txPersonas.length; ++i)
            {
              user = ((UserDirectoryUserAuthority)auth).getPrincipal(txPersonas[i]);
              if ( null != user)
                {
                  if (user instanceof User)
                    return (User) user;
                }
            }//end for
        }
      else
        Utilities.logError("atg.portal.framework.UserUtilities" +
                           ".getCurrentUser():"+
                           " Cannot look up User object, user authority is not a UserDirectoryUserAuthority");
      return null;
    }    

  //-----------------------------------
  /**
   * Get a user item for a name. This is implemented as the retrieval of a
   * cached user.
   * @param pLogin The user's login name
   */    
  public static User getUser(String pLogin) {

    // A null login returns null without touching the cache.
    return pLogin == null ? null : getCachedUser(pLogin).getUser();

  } // end getUser()

  //-----------------------------------
  /**
   * Gets the given user's persona.
   */
  public static Persona getUserPersona(String pLogin) {

    return pLogin == null ? null : getCachedUser(pLogin).getPersona();

  } // end getUserPersona()


  //-----------------------------------
  /**
   * Gets the given user's persona by looking up its primary key.
   */
   public static Persona getUserPersonaByPrimaryKey(String pKey) {
    User user = Utilities.getUserDirectory(null).findUserByPrimaryKey(pKey);

    // The primary-key lookup always goes to the directory. Only the persona is cached, under the
    // user's login.
    return user == null ? null : getCachedUser(user.getLogin()).getPersona();

   }

  //-----------------------------------
  /**
   * Returns a boolean flag indicating whether a user has registered.
   *
   * @param pLogin The login name of the user
   */
  public static boolean userIsRegistered(String pLogin) {
    Persona uPersona = getUserPersona(pLogin);
    return uPersona != null;
  } // end userIsRegistered()
  
  //-----------------------------------
  /**
   * Returns whether the user specified by pLogin is in the role pRoleName of
   * pCommunity.
   */
  public static boolean userHasCommunityRole(String pLogin, Community pCommunity, String pRoleName) {

    Persona uPersona = getUserPersona(pLogin);
    Persona rPersona = (Persona) pCommunity.getSecurityPrincipal(pRoleName);
    // Returns false when either the user's persona or the role's persona is missing.
    return uPersona != null && rPersona != null ? uPersona.hasPersona(rPersona) : false;

  } // end userHasCommunityRole()

  //-----------------------------------
  /**
   * Returns whether the user specified by pLogin is in the portal administrator
   * role.
   */
  public static boolean userIsPortalAdministrator(String pLogin) {

    Persona uPersona = getUserPersona(pLogin);
    Persona rPersona = RoleUtilities.getPortalAdminPersona();

    return uPersona != null && rPersona != null ? uPersona.hasPersona(rPersona) : false;

  } // end userIsPortalAdministrator()

  //-----------------------------------
  /**
   * Invalidates the cache of the given user.
   */
  public static void invalidate(String pLogin) {
    // Invalidate the user authority persona cache
    Persona uPersona = getUserPersona(pLogin);
    // getUserPersona above may itself load and cache the user, and that entry is removed below.
    if (uPersona != null) {
      UserAuthority userAuth = Utilities.getUserAuthority();
      if (userAuth instanceof CachingUserAuthority) {
        ((CachingUserAuthority)userAuth).invalidatePersona(uPersona);
      } // end if
    } // end if
    // Invalidate by login name
    sCachedUsersByLogin.remove(pLogin);
  } // end invalidate()

  //-----------------------------------------------------------------------------
  //-----------------------------------------------------------------------------

  /**
   * Internal class for holding users and personas in cache.
   */
  static class CachedUser {

    /**
     * 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
     */
    static final long LIFETIME = 5 * 60 * 1000;

    private User    mUser;
    private Persona mPersona;
    private long    mTimestamp;

    CachedUser(User pUser) {

      mTimestamp = System.currentTimeMillis();

      mUser = pUser;
      if (mUser != null) {
        // Proxies are unwrapped first; the user authority must be, or be a proxy for, a
        // UserDirectoryUserAuthority, or a ClassCastException is thrown. Unlike getCurrentUser,
        // there is no instanceof check here.
        UserDirectoryUserAuthority udua = (UserDirectoryUserAuthority) SecurityUtils.baseUserAuthority(Utilities.getUserAuthority());
        mPersona = udua.getPersona(mUser.getUserDirectory(), mUser);
      }

    } // end constructor

    boolean isValid() {

      return (System.currentTimeMillis() - mTimestamp) < LIFETIME;

    } // end isValid()

    User getUser() {
      return mUser;
    }
    
    Persona getPersona() {
      return mPersona;
    }
    
  } // end internal class

} // end UserUtilities
