package atg.portal.framework;

import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.User;
import atg.security.UserAuthority;

/**
 * This class is like its parent except that it posts debug messages to the 
 * log when access is allowed or denied.  Only set one of these as a 
 * peer to your PortalSecurityPolicy instance in XML; that way if you want
 * to disable security logging you don't have to change your real security
 * policy object. <p>
 *
 * This only is useful "live": it should be continually changing its
 * messages.  Thus it can't do much caching.
 */
public class DebugPortalSecurityPolicy extends PortalSecurityPolicy
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DebugPortalSecurityPolicy.java#2 $$Change: 651448 $";

  private boolean mDebugAllowed;
  /**
   * By default only denials are logged. Allowed accesses stay silent until debugAllowed is set.
   */
  private boolean mDebugDenied = true;
  private boolean mShowStackTrace;
  private UserAuthority mUserAuthority;


  //---------------------------------------------------------------------------
  /**
   * Create a new DebugPortalSecurityPolicy instance.  We have to set
   * logging because this is a debugging class!
   **/
  
  public DebugPortalSecurityPolicy() {
    // Debug logging is turned on at construction so the two flags alone decide what is posted.
    // Turning logging debug off later silences both branches.
    setLoggingDebug(true);
  }

  //---------------------------------------------------------------------------
  /**
   * getDebugAllowed - flag indicating whether allowed accesses will be posted
   * @return boolean
   */
  
  public boolean getDebugAllowed()
  {
    return mDebugAllowed;
  }

  //---------------------------------------------------------------------------
  /**
   * setDebugAllowed - flag indicating whether allowed accesses will be posted
   * @param pDebugAllowed - true if allowed accesses should be posted.
   */
  
  public void setDebugAllowed(boolean pDebugAllowed) {
    mDebugAllowed = pDebugAllowed;
  }

  //---------------------------------------------------------------------------
  /**
   * getDebugDenied - flag indicating whether denied accesses will be posted
   * @return boolean
   */
  
  public boolean getDebugDenied()
  {
    return mDebugDenied;
  }

  //---------------------------------------------------------------------------
  /**
   * setDebugDenied - flag indicating whether denied accesses will be posted
   * @param pDebugDenied - true if denied access should be posted
   */
  
  public void setDebugDenied(boolean pDebugDenied) {
    mDebugDenied = pDebugDenied;
  }

  //---------------------------------------------------------------------------
  /**
   * getShowStackTrace - flag indicating whether a stack backtrace should
   * be posted with every access line
   * @return boolean
   */
  
  public boolean getShowStackTrace()
  {
    return mShowStackTrace;
  }

  //---------------------------------------------------------------------------
  /**
   * setShowStackTrace - flag indicating whether a stack backtrace should
   * be posted with every access line
   * @param pShowStackTrace - true of stack trace written for every access check
   */
  
  public void setShowStackTrace(boolean pShowStackTrace) {
    mShowStackTrace = pShowStackTrace;
  }


  //---------------------------------------------------------------------------
  /**
   * Get userAuthority used to find a Persona by name.
   **/
  
  public UserAuthority getUserAuthority(){ return mUserAuthority; }

  //---------------------------------------------------------------------------
  /**
   * Set userAuthority. Used to find a Persona by name when posting logs.
   *
   * @param pUserAuthority the UserAuthority implementation
   **/
  
  public void setUserAuthority(UserAuthority pUserAuthority) {
    mUserAuthority = pUserAuthority;
  }


  //---------------------------------------------------------------------------
  /**
   * whoAmI() returns the name of the current User's primary persona
   * or a string indicating that the user is not logged in.
   **/
  protected String whoAmI() {
    // Each check can report "<thread has no User>", "<User is not logged in>", or the name of the
    // user's primary persona.
    User curUser = getCurrentUser();
    if (curUser == null) return "<thread has no User>";
    Persona primPersona = 
      curUser.getPrimaryPersona (mUserAuthority);
    if (primPersona == null) return "<User is not logged in>";

    return primPersona.getName();
  }

  //---------------------------------------------------------------------------
  /**
   * Check if the passed user has access to the passed object with the
   * specified right.  This method is just like PortalSecurityPolicy's; 
   * except it posts a message to the inherited Nucleus log.  You should
   * only use this policy if you need to debug your security situation!
   * */
  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
       throws atg.security.SecurityException {
    try {
      // The parent's answer and exceptions pass through unchanged. Logging is the only added
      // effect.
      boolean rc = super.hasAccess(pObject, pUser, pRight);
      if (rc) {
	// describeObject and whoAmI run only when a message will actually be posted. This keeps the
	// extra lookups off the path when logging is quiet.
	if (mDebugAllowed && isLoggingDebug()) { 
	  logDebug("PortalSecurityPolicy allowed access to " +
		   describeObject(pObject) + " by " + whoAmI());
	  if (mShowStackTrace) {
	    try {
	      // Throwing and catching a fresh exception captures the current stack, so the log shows
	      // the call path that led to this check.
	      throw new Exception();
	    } catch (Exception e) {
	      logDebug(e); 
	    }
	  }
	}
      }
      else {
	if (mDebugDenied && isLoggingDebug()) {
	  logDebug("PortalSecurityPolicy denied access to " +
		   describeObject(pObject) + " by " + whoAmI()); 
	  if (mShowStackTrace) {
	    try {
	      throw new Exception();
	    } catch (Exception e) {
	      logDebug(e); 
	    }
	  }
	}
      }
      return rc;
    } catch (atg.security.SecurityException se) {
      // Logged whatever the debugAllowed and debugDenied flags say, then rethrown so callers see
      // the same exception.
      logDebug("SecurityException in PortalSecurityPolicy.hasAccess()", se);
      throw se;
    }
  }
}
