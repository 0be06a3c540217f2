package atg.portal.framework;

import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.userdirectory.PortalUserDirectoryTools;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;
import atg.security.UserAuthority;
import atg.servlet.ServletUtil;
import atg.userdirectory.UserDirectory;
import atg.userprofiling.Profile;
import atg.userprofiling.PropertyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/** 
  This class is a collection of useful constants and methods 
  that are used throughout the Dynamo Portal.
	**/
public class Utilities {
  /****************************************************************************
	 * static definitions 
	 ***************************************************************************/
 
  /**
   * This static string is used to identify the version of this class.
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Utilities.java#2 $"
      + "$Change: 651448 $";

  /****************************************************************************
	 * static fields
	 ***************************************************************************/

  /**
	 * used for nucleus lookups
	 **/
  private static InitialContext sInitialContext;

  /**
    * reference to the configuration
    **/
  private static Configuration sConfiguration;

  /**
    * reference to the security configuration
    **/
  private static SecurityConfiguration sSecurityConfiguration;

  /**
    * cache of portal objects 
	**/
  private static Map sPortalMap;

  /**
	 * Community level security context
	 **/
  private static SecurityContext sCommunitySecurityContext;

  /**
	 * Page level security context
	 **/
  private static SecurityContext sPageSecurityContext;

  /**
	 * Gear level security context
	 **/
  private static SecurityContext sGearSecurityContext;

	
	/****************************************************************************
	 * static initializer
	 ***************************************************************************/
	static {
  	// A NamingException here leaves sInitialContext null; lookup then tries again and throws the
  	// real error to its caller.
  	try {
    	sInitialContext = new InitialContext();
    } catch(NamingException ne) {
   	}
  
    // Single get and put calls are synchronized, but getPortal's check-then-put is not atomic: two
    // threads may both miss, both fetch the portal, and the last put stays.
    sPortalMap = Collections.synchronizedMap(new HashMap(11));		
	}
  
  /****************************************************************************
	 * constructors
	 ***************************************************************************/
	/**
	 * Default constructor
	 */
	public Utilities() {
    //all members are static
	}

  /****************************************************************************
	 * static methods
	 ***************************************************************************/
	/**
	 * Sets the following standard attributes.
	 * <dl>
	 * <dt> atg.paf.AccessDeniedPage
	 * <dd> A page to redirect to when the current portal user tries to access
	 * something that he/she does not have permissions to access.
	 * <dt> atg.paf.LoginPage
	 * <dd> A page to forward to when a user needs to login.
	 * <dt> atg.paf.LogoutPage
	 * <dd> A page to forward to when the user has logged out.
	 * <dt> atg.paf.RegistrationPage
	 * <dd> A page to forward to when a user needs to register.
	 * <dt> atg.paf.RegistrationSuccessPage
	 * <dd> A page to forward to when the user successfully registers.
	 * <dt> atg.paf.UpdateProfilePage
	 * <dd> A page to forward to when the user needs to update a user's profile.
	 * <dt> atg.paf.CreateUserPage
	 * <dd> A page to forward to when an admin user needs to create a user.
	 * <dt> atg.paf.InactiveCommunityPage
	 * <dd> A page to forward to when a community is unavailable.
	 * <dt> atg.paf.PortalAdminRole
	 * <dd> The role that has access to the portal admin side.
	 * <dt> atg.paf.Portal
	 * <dd> The id of the default portal.
	 * <dt> atg.paf.PortalContext
	 * <dd> The context path of the default portal.
	 * <dt> atg.paf.PortalRepositoryLocation
	 * <dd> The Nucleus path of the portal repository.
	 * <dt> atg.paf.ProfileLocation
	 * <dd> The Nucleus path of the user's profile bean.
	 * <dt> atg.paf.ProfileRepositoryLocation
	 * <dd> The Nucleus path of the profile repository
	 * <dt> atg.paf.UserDirectoryLocation
	 * <dd> The Nucleus path of the user directory
	 * </dl>
	 */
	public static void setStandardAttributes(HttpServletRequest pRequest){
		String deviceOutput = null;
		String origURI = null;
		String trimURL = null;
		int idx = -1;
    List urlList = null;
		int urlCount = 0;
		boolean wasPageFound = false;
		String page = null;
		Iterator urlIter = null;
		
		//check if the request was already processed
		if (pRequest.getAttribute("atg.paf.Initialized") != null) {
			//request was already processed - don't process it again
			return;
		}
		
		//mark the request as processed
		pRequest.setAttribute("atg.paf.Initialized", Boolean.TRUE);

    // The device output name is appended to every candidate path below, so each page setting can
    // differ per device as well as per URI.
    deviceOutput = DeviceOutputFactory
      .getSingleton()
      .getDeviceOutputName(pRequest);
  
    //process this set of code so that the parents of a page will be handled
    //with respect to determining what login/logout or access denied pages
    //should be used
    origURI = pRequest.getRequestURI();
    // Candidate keys run from most to least specific. For "/portal/home/index.jsp" and device
    // "html" the list is "/portal/home/index.jsp/html", "/portal/home/html", "/portal/html". The
    // list is never empty, so each search loop below runs at least once and always overwrites
    // page.
    urlList = new ArrayList(10);
    urlList.add(new StringBuffer(origURI).append("/").append(deviceOutput)
	            .toString());
	        
    // A URI without any "/" leaves idx at -1, so only the full URI key is tried before the
    // device-only fallback.
    idx = origURI.lastIndexOf("/");
    if (idx > -1){
			trimURL = origURI.substring(0,idx);
			urlCount++;
    }
    
	// The loop stops once the remaining "/" is at index 0, so no "/" + device key is built for the
	// root. The device-only lookup after each search covers that level.
	while (idx > 0) {
      urlList.add(new StringBuffer(trimURL)
	              .append("/").append(deviceOutput)
	              .toString());
  
  
      idx = trimURL.lastIndexOf("/");
      if (idx > -1){
        trimURL = trimURL.substring(0,idx);
        urlCount++;
      }
    }
  
    //now get access denied page from configuration
    Configuration config = getConfiguration();
  
    //get the correct access denied page
    page = null;
    wasPageFound = false;
    urlIter = urlList.iterator();
    // The first non-null match wins, so a page configured for a deeper path overrides one
    // configured for its parent directories.
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getAccessDeniedPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
	
	// Last resort, keyed by the device output name alone.
	if (!wasPageFound) {
      page = config.getAccessDeniedPage(deviceOutput);
    }
    
    // The attribute is set only when some level has a value. Otherwise it stays unset rather than
    // being set to null.
    if (page != null) {
      pRequest.setAttribute("atg.paf.AccessDeniedPage", page);
    }
  
    //now get login page from configuration
    wasPageFound = false;
    // Each page type repeats the same search order and fallback, with only the Configuration
    // getter and attribute name changing. Keep the sections consistent when adding a new page
    // type.
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getLoginPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getLoginPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.LoginPage", page);
    }
	
	//now get logout page from configuration
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getLogoutPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getLogoutPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.LogoutPage", page);
    }    
  
    //now get registration page from configuration
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getRegistrationPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getRegistrationPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.RegistrationPage", page);
    }    
  
    //now get registration success page from configuration
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getRegistrationSuccessPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getRegistrationSuccessPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.RegistrationSuccessPage", page);
    }    

    //now get update profile page from configuration
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getProfileUpdatePage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getProfileUpdatePage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.UpdateProfilePage", page);
    }
	
	//now get create user page from configuration
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getCreateUserPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getCreateUserPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.CreateUserPage", page);
    }
    
    //now get the inactive community page
    wasPageFound = false;
    urlIter = urlList.iterator();
    while (urlIter.hasNext() && !wasPageFound) {
      page = config.getInactiveCommunityPage((String)urlIter.next());
      if (page != null) {
        wasPageFound = true;
      }
    }
  
    if (!wasPageFound) {
      page = config.getInactiveCommunityPage(deviceOutput);
    }

    if (page != null) {
      pRequest.setAttribute("atg.paf.InactiveCommunityPage", page);
    }
        
		// These attributes are set unconditionally. Under the Servlet API, a null value removes
		// the attribute instead of storing null.
		pRequest.setAttribute("atg.paf.PortalAdminRole",
			getConfiguration().getPortalAdminRole());

		// Assumes a portal with id "default" exists. getPortal returns null otherwise, and getId
		// would then throw.
		pRequest.setAttribute("atg.paf.Portal",
			getPortal("default").getId());
			
		pRequest.setAttribute("atg.paf.PortalContext",
			getPortal("default").getContextPath());

    pRequest.setAttribute("atg.paf.PortalRepositoryLocation", 
			getConfiguration().getPortalRepositoryLocation());

		pRequest.setAttribute("atg.paf.ProfileLocation",
			getConfiguration().getProfileLocation());
	
		pRequest.setAttribute("atg.paf.ProfileRepositoryLocation",
			getConfiguration().getProfileRepositoryLocation());

		pRequest.setAttribute("atg.paf.UserDirectoryLocation",
			getConfiguration().getUserDirectoryLocation());
	}

  /**
  *  Returns the portal configuration.
  *  @return the portal configuraiton
  **/
  public static Configuration getConfiguration(){
    // The lazy initialization is unsynchronized, so concurrent first calls may each do the lookup
    // and the last assignment stays. A failed lookup leaves the field null, so the next call tries
    // again. Callers dereference the result directly.
    if(sConfiguration == null) {
    	try {
      		sConfiguration = (Configuration)lookup("dynamo:/atg/portal/framework/Configuration");
      		if(sConfiguration == null) {
       			logError("Unable to find portal configuration");
      		}
      	} catch(NamingException ne) {
      		logError("Error looking up portal configuration", ne);
      	}
    }
	return sConfiguration;
  }
  
  /**
	 * This method retrieves the current user's profile object.
	 * @param pRequest is the request object for the current page.
	 * @return the Profile bean for the current user.  It returns null if
	 * the profile location is not defined.
	 */
	public static Profile getProfile(HttpServletRequest pRequest){
		Profile profile = null;
		
		// The configuration must already be resolvable; only a missing profile location is handled
		// here.
		String path = getConfiguration().getProfileLocation();
    if (path != null){
			// The name is resolved through the Dynamo request, so the Profile component comes from
			// the current request's scope, not from a global one.
			profile = (Profile)ServletUtil.getDynamoRequest(pRequest).resolveName(path);
			return profile;
    } else {
      //log error
      logError("Profile location is not defined");
    }
    
    // Reached only when the profile location is not configured.
    return null;
	}

	/**
	  * Retrieves the portal repository
	  * @param pRequest - is the request object for the current page
	  * @return the Repository at the location set in the portal configuration
	**/
  public static Repository getPortalRepository(HttpServletRequest pRequest) {
    String path = null;
    Repository portalRepository = null;

    // A missing location and a failed lookup are both logged and yield null. pRequest is not
    // consulted, so the result is the same for every request.
    try {
      path = getConfiguration().getPortalRepositoryLocation();
      if (path != null){
        portalRepository = (Repository)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("Portal repository location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find portal repository",ne);
    }

    return portalRepository;
  }

	/**
	  * Retrieves the membership repository
	  * @param pRequest - is the request object for the current page
	  * @return the Repository at the location set in the portal configuration
	**/
  public static Repository getMembershipRepository(HttpServletRequest pRequest) {
    String path = null;
    Repository membershipRepository = null;
	
    try {
      path = getConfiguration().getMembershipRepositoryLocation();
      if (path != null){
        membershipRepository = (Repository)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("Membership repository location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find membership repository",ne);
    }

    return membershipRepository;
  }

  /**
	  * Retrieves the alert repository
	  * @param pRequest - is the request object for the current page
	  * @return the Repository at the location set in the portal configuration
	**/
  public static Repository getAlertRepository(HttpServletRequest pRequest) {
    String path = null;
    Repository alertRepository = null;

    try {
      path = getConfiguration().getAlertRepositoryLocation();
      if (path != null){
        alertRepository = (Repository)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("Alert repository location is not defined");
      }
    }catch(NamingException ne) {
      logError("Unable to find alert repository",ne);
    }

    return alertRepository;
  }

  /**
	  * Retrieves the portal with the given id, caching it once found
	  * @param p_portalName - is the id of the portal
	  * @return the Portal, or null if none was found
	**/
  public static Portal getPortal(String p_portalName) {
    Portal portal = null;
    if (p_portalName != null) {
      // The cache is keyed by portal id. Only non-null results are stored, so an unknown id goes
      // to the PortalManager again on every call. Entries are never removed.
      portal = (Portal)sPortalMap.get(p_portalName);
      if (portal == null) {
        portal = PortalManager.getPortalManager().getPortalById(p_portalName);
        if (portal != null) {
          sPortalMap.put(p_portalName, portal);
        }
      }
    }
    
    return portal;
  }

	/**
	  * Retrieves the profile repository
	  * @param pRequest - is the request object for the current page
	  * @return the Repository at the location set in the portal configuration
	**/
  public static Repository getProfileRepository(HttpServletRequest pRequest) {
    String path = null;
    Repository profileRepository = null;
	
    try {
      path = getConfiguration().getProfileRepositoryLocation();
      if (path != null){
        profileRepository = (Repository)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("Profile repository location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find profile repository",ne);
    }
    
    return profileRepository;
  }

  /**
    * Retrieves the user authority used by the portal to perform
    * various user authority operations
    * @returns the UserAuthority of the security configuration
    **/
  public static UserAuthority getUserAuthority() {
    // Goes through the cached security configuration, so it reflects the configuration seen on the
    // first successful call.
    return getSecurityConfiguration().getUserAuthority();
  }
  
  /**
      * Retrieves the user directory used by the portal.
      * @param pRequest the request containing all of the request information
      * @returns the UserDirectory found in Nucleus.
      **/
  public static UserDirectory getUserDirectory(HttpServletRequest pRequest) {
    String path = null;
    UserDirectory userDirectory = null;
	
    try {
      path = getConfiguration().getUserDirectoryLocation();
      if (path != null){
        userDirectory = (UserDirectory)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("User directory location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find user directory",ne);
    }
	
    return userDirectory;
  }

  /**
    * This methods returns the component that provides the implementation of the
    * portal's user directory tools.
    * @param pRequest the request containing all of the request information
    * @return the user directory tools component.
    **/
  public static PortalUserDirectoryTools getPortalUserDirectoryTools
    (HttpServletRequest pRequest) {
    
    String path = null;
    PortalUserDirectoryTools directoryTools = null;
    
    // Reads getProfileUserDirectoryToolsLocation, so the tools component is configured under the
    // profile setting's name.
    try {
      path = getConfiguration().getProfileUserDirectoryToolsLocation();
      if (path != null){
        directoryTools =
          (PortalUserDirectoryTools)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("PortalUserDirectoryTools location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find PortalUserDirectoryTools",ne);
    }
    
    return directoryTools;
    
  }
  
  /**
	  * Retrieves the portal repository tools.
    * @return the PortalRepositoryTools found in Nucleus.
	**/
  public static PortalRepositoryTools getPortalRepositoryTools() {
    String path = null;
    PortalRepositoryTools repositoryTools = null;
    
    try {
      path = getConfiguration().getPortalRepositoryToolsLocation();
      if (path != null){
        repositoryTools = (PortalRepositoryTools)NucleusComponents.lookup(path);
      } else {
        //log error
        logError("PortalRepositoryTools location is not defined");
      }
    }catch(NamingException ne){
      logError("Unable to find PortalRepositoryTools",ne);
    }

    return repositoryTools;
  }
  
  /**
    * Returns the security configuration of the portal configuration,
    * caching it after the first call.
    **/
  public static SecurityConfiguration getSecurityConfiguration(){
    // Cached only once non-null. A null from the configuration is requested again on the next
    // call, while a non-null value is kept for the life of the class.
    if (sSecurityConfiguration == null) {
      sSecurityConfiguration = getConfiguration().getSecurityConfiguration();
    }
    
    return sSecurityConfiguration;
  }
  
  /**
    *  Returns the PropertyManager which is used when working with profiles.
    *  @return the PropertyManager if defined
    **/
  public static PropertyManager getPropertyManager() {
    PropertyManager manager = null;
    String path = null;
    
    try {
      path = getConfiguration().getPropertyManagerLocation();
      if (path != null) {
        manager = (PropertyManager)NucleusComponents.lookup(path);
      } else {
        //log an error
        logError("PropertyManager location is not defined");
      }
    } catch (NamingException ne) {
        //log an error
        logError("Unable to find PropertyManager",ne);
    }
    
    return manager;
    
  }
  
  /****************************************************************************/
  
  /**
    * returns the SecurityContext for the Community Rights
    **/
  public static SecurityContext getCommunitySecurityContext() {
    // One context per rights set, shared by all callers. It is built from the security
    // configuration available at first use and is never rebuilt.
    if (sCommunitySecurityContext == null) {
      sCommunitySecurityContext = new SecurityContext(getSecurityConfiguration(),
        PortalAccessRights.COMMUNITY_RIGHTS);
    }
    
    return sCommunitySecurityContext;
  }

  /****************************************************************************/
  
  /**
    * returns the SecurityContext for the Page Rights
    **/
  public static SecurityContext getPageSecurityContext() {
    if (sPageSecurityContext == null) {
      sPageSecurityContext = new SecurityContext(getSecurityConfiguration(),
        PortalAccessRights.PAGE_RIGHTS);
    }
    
    return sPageSecurityContext;
  }

  /****************************************************************************/
  
  /**
    * returns the SecurityContext for the Gear Rights
    **/
  public static SecurityContext getGearSecurityContext() {
    if (sGearSecurityContext == null) {
      sGearSecurityContext = new SecurityContext(getSecurityConfiguration(),
        PortalAccessRights.GEAR_RIGHTS);
    }
    
    return sGearSecurityContext;
  }

  /****************************************************************************/
  
  /**
    * returns whether ldap is enabled in the configuration.
    @return true if ldap is enabled
    **/
  public static boolean isLDAP() {
    String ldapSetting = getConfiguration().getLdap();
    // An unset value means disabled. Only "true", in any letter case, enables LDAP; any other text
    // counts as false.
    if (ldapSetting == null) return false;
  
    if (ldapSetting.equalsIgnoreCase("true")) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
    * The collection passed into this method can be a collection of container
    * objects.  If so, then a list of repository items will be returned.
    * @param pContainerObjects is a collect of container objects or an empty
    * collection.
    * @return a List of objects (if possible, a list of repository items)
    **/
  public static List getListOfItems(Collection pContainerObjects) {
    List itemList = null;
    Iterator iter = null;
    
    // A null collection yields null, not an empty list. Callers must tell these two results apart.
    if (pContainerObjects != null) {
      itemList = new ArrayList(pContainerObjects.size());
      iter = pContainerObjects.iterator();
      Object containerObject = null;
      Method method = null;
      
      while (iter.hasNext()) {
        containerObject = iter.next();
        try {
          // Passing null as the parameter types asks for the public no-arg getRepositoryItem. An
          // element without one, or a null element, throws; the Throwable is logged and that
          // element is skipped, so the result can be shorter than the input.
          method = containerObject.getClass().getMethod("getRepositoryItem", null);
          if (method != null) {
            // Whatever getRepositoryItem returns is added, including null.
            itemList.add(method.invoke(containerObject, null));
          }
        } catch (Throwable t) {
          logError(t);
        }
        
        method = null;
      }
      return itemList;
    } else {
      return null;
    }
  }
  
  /**
    * The collection passed into this method can be a collection of container
    * objects.  If so, then a set of repository items will be returned.
    * @param pContainerObjects is a collect of container objects or an empty
    * collection.
    * @return an insertion ordered Set of objects (if possible, a set of
    * repository items)
    **/
  public static Set getSetOfItems(Collection pContainerObjects) {
    Set itemSet = null;
    Iterator iter = null;
    
    if (pContainerObjects != null) {
      // The initial capacity matches the input size. Elements returning the same item are kept
      // once, in the order first seen.
      itemSet = new InsertionOrderedSet(pContainerObjects.size());
      iter = pContainerObjects.iterator();
      Object containerObject = null;
      Method method = null;
      
      while (iter.hasNext()) {
        containerObject = iter.next();
        try {
          // The same per-element reflection rules as in getListOfItems apply: failures are logged
          // and the element is skipped.
          method = containerObject.getClass().getMethod("getRepositoryItem", null);
          if (method != null) {
            itemSet.add(method.invoke(containerObject, null));
          }
        } catch (Throwable t) {
          logError(t);
        }
        
        method = null;
      }
      return itemSet;
    } else {
      return null;
    }
  }
  
  /**
    * Logs an error through the portal manager.
    * @param pMessage the message to log if error logging is enabled
    **/
  public static void logError(String pMessage) {
    // Messages are dropped unless error logging is enabled on the PortalManager. All three
    // overloads apply the same check.
    PortalManager manager = PortalManager.getPortalManager();
    if (manager.isLoggingError()) {
      manager.logError(pMessage);
    }
    
  }
  
  /**
    * Logs an error through the portal manager.
    * @param pMessage the message to log if error logging is enabled
    * @param pThrowable a throwable object
    **/
  public static void logError(String pMessage,Throwable pThrowable) {
    PortalManager manager = PortalManager.getPortalManager();
    if (manager.isLoggingError()) {
      manager.logError(pMessage,pThrowable);
    }
    
  }
  
  /**
    * Logs an error through the portal manager.
    * @param pThrowable a throwable object
    **/
  public static void logError(Throwable pThrowable) {
    PortalManager manager = PortalManager.getPortalManager();
    if (manager.isLoggingError()) {
      manager.logError(pThrowable);
    }
  }
  
  /**
    * returns the object identified by the specified location
    * @param pLocation a string representing the location of the object to
    * retrieve
    * @return the object in nucleus matching the specified location
    **/
  public static Object lookup(String pLocation) throws NamingException {
    // Names are Nucleus paths with the "dynamo:/" prefix, as used by getConfiguration. A lookup
    // that finds nothing can return null instead of throwing, so callers test the result.
    if (sInitialContext == null) {
      sInitialContext = new InitialContext();
    }
    return sInitialContext.lookup(pLocation);
  }
  
  /**
    * This method is a convenient way to create a gear from a gear definition
    * repository item.
    * @param pGear repository item representing the gear definition
    * @return a Gear based upon the passed in repository item
    **/
  public static Gear createGear(RepositoryItem pGear) {
    // The default portal must be a PortalImpl; any other Portal implementation makes this cast
    // throw ClassCastException.
    return ((PortalImpl)getPortal("default")).getGearForItem(pGear);
  }
  
}
