package atg.portal.framework.impl.repository;

import atg.portal.framework.Community;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearEnvironment;
import atg.portal.framework.GearMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.Region;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.repository.Repository;
import atg.userprofiling.Profile;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gear-level view of a request. General environment queries are delegated to the Environment that
 * EnvironmentFactory returns for the same request and response; the gear, region, gear mode and
 * gear definition are resolved here and cached per instance.
 */
public class GearEnvironmentImpl implements GearEnvironment
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearEnvironmentImpl.java#2 $$Change: 651448 $";

  // the portal repository
  Repository mPortalRepository;

  // the profile repository
  Repository mProfileRepository;

  // the profile
  Profile mProfile;

  // the servlet request
  HttpServletRequest mRequest;

  // the environment
  Environment mEnvironment;

  // the gear
  Gear mGear;

  // the region
  Region mRegion;

  // the gear mode
  String mGearMode = null;

  //the gear definition
  GearDefinition mGearDefinition = null;

  /**
   *  The initialization
   *
   *@param pRequest The servlet request
   *@param pResponse The servlet response
   *@exception EnvironmentException Thrown if this repositon environment fails
   *      to initialize properly
   */
  public GearEnvironmentImpl(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    initialize(pRequest, pResponse);
  }

  /**
   *  Stores the request and looks up the environment for it
   */
  void initialize(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws EnvironmentException
  {
    // The request must be stored first: the lazy repository and profile getters and the gear
    // lookups all read it.
    setRequest(pRequest);
    setEnvironment(EnvironmentFactory.getEnvironment(pRequest, pResponse));
  }

  /**
   *  Lazy load portal repository
   *
   *@return The portal repository associated with this environment
   */
  Repository getPortalRepository()
  {
    // A null result is not cached, so a failed lookup is retried on the next call; the profile
    // repository and profile getters below follow the same rule.
    if (mPortalRepository == null)
      mPortalRepository = Utilities.getPortalRepository(getRequest());
    return mPortalRepository;
  }

  /**
   *  Lazy load profile repository
   *
   *@return The profile repository associated with this environment
   */
  Repository getProfileRepository()
  {
    if (mProfileRepository == null)
      mProfileRepository = Utilities.getProfileRepository(getRequest());
    return mProfileRepository;
  }

  /**
   *  Lazy load profile
   *
   *@return The profile associated with this environment
   */
  Profile getProfile()
  {
    if (mProfile == null)
      mProfile = Utilities.getProfile(getRequest());
    return mProfile;
  }

  /**
   *  Gets implementation specific servlet request
   *
   *@return The request value
   */
  public HttpServletRequest getRequest()
  {
    return mRequest;
  }

  /**
   *  Sets implementation specific servlet request
   *
   *@param pRequest The servlet request
   */
  void setRequest(HttpServletRequest pRequest)
  {
    mRequest = pRequest;
  }

  /**
   *  Gets the environment for this gear environment
   *
   *@return The environment for this gear environment
   */
  Environment getEnvironment()
  {
    return mEnvironment;
  }

  /**
   *  Sets the environment for this gear environment
   *
   *@param pEnvironment The environment for this gear environment
   */
  void setEnvironment(Environment pEnvironment)
  {
    mEnvironment = pEnvironment;
  }

  /**
   *  Gets the Gear if it is on this request for the requested page without applying security.
   *  The value is retrieved from the request.
   */
  public Gear unsecuredGetGear()
  {
    // A gear object on the request wins over the id in atg.paf.Gear. As with the other lookups, a
    // null result is not cached.
    if (mGear == null)
    {
      mGear = (Gear) mRequest.getAttribute("atg.portal.servlet.gear");
    }
    if (mGear == null)
    {
      // see if we have the gear id on the request
      String gearId = (String) mRequest.getAttribute("atg.paf.Gear");
      if (gearId != null)
      {
        try
        {
          // getPage and getCommunity are the secured variants, so a page or community the user may
          // not READ counts as absent and the search widens: page scope first, then community
          // scope, then any gear with that id in the default portal.
          Page page = getPage();
          if (page == null)
          {
            Community community = getCommunity();
            if (community == null)
              mGear = ( (PortalImpl)Utilities.getPortal("default")).getGearById(gearId);
            else
              mGear =  Utilities.getPortal("default").getGearById(community,
                gearId);
          }
          else
            mGear =  Utilities.getPortal("default").getGearById(page, gearId);
        }
        catch (atg.security.SecurityException e)
        {
          // A SecurityException leaves mGear null; it is logged, not rethrown.
          Utilities.logError(e);
        }
      }
    }
    return mGear;
  }

  /**
   *  Gets the PAF Display Mode
   *
   *@return The display mode for this request.
   */
  public String getDisplayMode()
  {
    return getEnvironment().getDisplayMode();
  }

  //  get a unique identifying URI for this request
  public String getOriginalRequestURI()
  {
    return getEnvironment().getOriginalRequestURI();
  }

  /**
   *  Gets the Community for the request
   *
   *@return The Community for this request
   */
  public Community getCommunity()
  {
    return getEnvironment().getCommunity();
  }

  /**
   *  Gets the requested Page
   *
   *@return The page for this request
   */
  public Page getPage()
  {
    return getEnvironment().getPage();
  }

  /**
   *  Gets the requested Pages
   *
   *@return The pages for this request
   */
  public Page[] getPages()
  {
    return getEnvironment().getPages();
  }

  /**
   *  Gets the Gear associated with this request
   *
   *@return The Gear for this request
   */
  public Gear getGear()
  {
    // check the global gear attribute to see if we can get it or not
    // also run a security check
    Gear gear = unsecuredGetGear();
    try
    {
      if (gear == null)
        return null;
      // Null covers no gear, no right, and a logged SecurityException.
      if (gear.hasAccess(PortalAccessRights.READ))
        return gear;
    }
    catch (atg.security.SecurityException e)
    {
      Utilities.logError(e);
    }
    return null;
  }

  /**
   *  Gets the portal servlet context for this request
   *
   *@return The portalServletContext value
   */
  public String getServletContext()
  {
    return getEnvironment().getServletContext();
  }

  /**
   *  Gets the URI to the access denied page
   *
   *@return The accessDeniedURI value
   */
  public String getAccessDeniedURI()
  {
    return getEnvironment().getAccessDeniedURI();
  }

  /**
   *  Gets the URI to the login page
   *
   *@return The loginURI value
   */
  public String getLoginURI()
  {
    return getEnvironment().getLoginURI();
  }

  /**
   *  Gets the URI to the login page
   *
   *@return The loginURI value
   */
  public String getLoginURI(boolean pAppendSuccessURL)
  {
    return getEnvironment().getLoginURI(pAppendSuccessURL);
  }

  /**
   *  Gets the logout URI
   *
   *@return The logoutURI value
   */
  public String getLogoutURI()
  {
    return getEnvironment().getLogoutURI();
  }

  /**
   *  Gets the registration URI
   *
   *@return The registrationURI value
   */
  public String getRegistrationURI()
  {
    return getEnvironment().getRegistrationURI();
  }

  /**
   *  Gets the registration success URI
   *
   *@return The registrationSuccessURI value
   */
  public String getRegistrationSuccessURI()
  {
    return getEnvironment().getRegistrationSuccessURI();
  }

  /**
   *  Gets the URI to the page for users of the community to edit their profiles
   *
   *@return The updateProfileURI value
   */
  public String getUpdateProfileURI()
  {
    return getEnvironment().getUpdateProfileURI();
  }

  /**
   *  Gets the URI to the page to display when the current community is
   *  inactive
   *
   *@return The InactiveCommunityURI value
   */
  public String getInactiveCommunityURI()
  {
    return getEnvironment().getInactiveCommunityURI();
  }

  /**
   *  Gets whether or not the current user is a registered user
   *
   *@return true if the current user is a registered user
   */
  public boolean isRegisteredUser()
  {
    return getEnvironment().isRegisteredUser();
  }

  /**
   *  Gets whether the current user is a portal admin
   *
   *@return true if the current user is a portal admin
   */
  public boolean isPortalAdministrator()
  {
    return getEnvironment().isPortalAdministrator();
  }

  /**
   *  Gets whether the current user is a leader of the community for this
   *  request
   *
   *@return true if the current user is a community leader
   */
  public boolean isLeader()
  {
    return getEnvironment().isLeader();
  }

  /**
   *  Gets whether the current user is a member of the community for this
   *  request
   *
   *@return true if the current user is a community member
   */
  public boolean isMember()
  {
    return getEnvironment().isMember();
  }

  /**
   *  Gets whether the current user is a guest of the community for this
   *  request
   *
   *@return true if the current user is a community guest
   */
  public boolean isGuest()
  {
    return getEnvironment().isGuest();
  }

  /**
   *  Gets the relative URI to the specified community without a page
   *
   *@param pCommunity The parameter Community
   *@return The communityURI value
   */
  public String getCommunityURI(Community pCommunity)
  {
    return getEnvironment().getCommunityURI(pCommunity);
  }

  /**
   *  Gets the relative URI to the specified community without a page
   *
   *@param pCommunityId The community id for the associated URI
   *@return The communityURI value
   */
  public String getCommunityURI(String pCommunityId)
  {
    return getEnvironment().getCommunityURI(pCommunityId);
  }

  /**
   *  Gets the relative URI to the specified page
   *
   *@param pPage The parent page for the returned URI
   *@return The pageURI value
   */
  public String getPageURI(Page pPage)
  {
    return getEnvironment().getPageURI(pPage);
  }

  /**
   *  Gets the relative URI to the specified page
   *
   *@param pPageId The page id for the associated URI
   *@return The pageURI value
   */
  public String getPageURI(String pPageId)
  {
    return getEnvironment().getPageURI(pPageId);
  }

  /**
   *  Gets a community folder
   *
   *@param pCommunityFolderId The id for the community folder
   *@return The communityFolder value
   */
  public CommunityFolder getCommunityFolder(String pCommunityFolderId)
  {
    return getEnvironment().getCommunityFolder(pCommunityFolderId);
  }

  /**
   *  Gets a gear definition folder
   *
   *@param pGearDefinitionFolderId The gear definition folder id
   *@return The gearDefinitionFolder value
   */
  public GearDefinitionFolder getGearDefinitionFolder(String pGearDefinitionFolderId)
  {
    return getEnvironment().getGearDefinitionFolder(pGearDefinitionFolderId);
  }

  /**
   *  Gets a page folder
   *
   *@param pPageFolderId The page folder id
   *@return The pageFolder value
   */
  public PageFolder getPageFolder(String pPageFolderId)
  {
    return getEnvironment().getPageFolder(pPageFolderId);
  }

  /**
   *  Returns the region for this gear environment
   *
   *@return The region value
   */
  public Region getRegion()
  {
    // load the region
    if (mRegion == null && getPage() != null)
      mRegion = getPage().getRegion( (String) mRequest.getAttribute("atg.paf.RegionName"));
    // Computed once per instance when a readable page exists; the region name comes from
    // atg.paf.RegionName. Without a page the result stays null and is recomputed on the next call.
    return mRegion;
  }

  /**
   *  Gets the gear mode
   *
   *@return The gearMode value
   */
  public String getGearMode()
  {
    // Same precedence as the display mode: a GearMode object on the request beats the
    // atg.paf.GearMode string, and only its name is kept.
    if (mGearMode == null)
    {
      // try to get the gear mode as an object
      GearMode gearMode = (GearMode) mRequest.getAttribute("atg.portal.servlet.gearmode");
      if (gearMode != null)
        mGearMode = gearMode.getName(); // use the name only
    }
    if (mGearMode == null)
    {
      // get the gear mode as a string if not stored as an object
      mGearMode = (String) mRequest.getAttribute("atg.paf.GearMode");
    }
    return mGearMode;
  }

  /**
   *  Returns the gear definition
   *
   *@return The gearDefinition value
   */
  public GearDefinition getGearDefinition()
  {
    String gearDefinitionId = null;
    // The definition of the readable gear wins; the atg.paf.GearDefinition id is consulted only
    // when there is no such gear or the gear has no definition.
    if (mGearDefinition == null)
    {
      // see if we can get the gear definition from the gear
      Gear gear = getGear();
      if (gear != null)
        mGearDefinition = gear.getGearDefinition();

      // see if we can get the gear definition from the request
      if (mGearDefinition == null)
      {
        // get the gear definition id
        gearDefinitionId = (String) mRequest.getAttribute("atg.paf.GearDefinition");
        if (gearDefinitionId != null)
          mGearDefinition = ( (PortalImpl) Utilities.getPortal("default")).getGearDefinitionById(gearDefinitionId);
      }
    }
    return mGearDefinition;
  }

  /**
   *  Indicates whether the gear environment contains the specified gear
   *  instance parameter
   *
   *@param pName The name of the parameter
   *@return true if at hte specified gear instance parameter exists
   */
  public boolean hasGearInstanceParameter(String pName)
  {
    // Precondition for this and the other parameter accessors that call getGear() directly: a gear
    // the user may READ must exist, otherwise getGear() returns null and the call throws
    // NullPointerException.
    return getGear().hasGearInstanceParameter(pName);
  }

  /**
   *  Gets the gear instance parameter
   *
   *@param pName The parameter name
   *@return The String value of the parameter
   */
  public String getGearInstanceParameter(String pName)
  {
    return getGear().getGearInstanceParameter(pName);
  }

  /**
   *  Sets the gear instance parameter
   *
   *@param pName The parameter name
   *@param pValue The parameter value
   */
  public void setGearInstanceParameter(String pName, String pValue)
  {
    getGear().setGearInstanceParameter(pName, pValue);
  }

  /**
   *  Gets the gear instance parameter names associated with the gear
   *  definition
   *
   *@return The gearInstanceParameterNames value
   */
  public String[] getGearInstanceParameterNames()
  {
    return getGear().getGearInstanceParameterNames();
  }

  /**
   *  Gets the gear instance default value
   *
   *@param pName The parameter name
   *@return The String value
   */
  public String getGearInstanceDefaultValue(String pName)
  {
    // Instance defaults fall back to the gear definition, so they can be read before a gear
    // instance exists; that path needs getGearDefinition() to return non-null.
    Gear gear = getGear();
    if (gear != null)
      return gear.getGearInstanceParameterDefaultValue(pName);
    else
      // we have no gear so we will use the gear definition
      return getGearDefinition().getGearInstanceParameterDefaultValue(pName);
  }

  /**
   *  Sets the gear instance default value
   *
   *@param pName The parameter name
   *@param pValue The parameter value
   */
  public void setGearInstanceDefaultValue(String pName, String pValue)
  {
    Gear gear = getGear();
    if (gear != null)
      gear.setGearInstanceParameterDefaultValue(pName, pValue);
    else
      getGearDefinition().setGearInstanceParameterDefaultValue(pName, pValue);
  }

  /**
   *  Gets the gear user parameter names associated with the gear
   *
   *@return The gearUserParameterNames value
   */
  public String[] getGearUserParameterNames()
  {
    return getGear().getGearUserParameterNames();
  }

  /**
   *  Indicates whether the gear environment contains the specified gear user
   *  parameter
   *
   *@param pName The name of the parameter
   *@return true if the gear user parameter exists
   */
  public boolean hasGearUserParameter(String pName)
  {
    return getGear().hasGearUserParameter(pName);
  }

  /**
   *  Gets the gear user parameter
   *
   *@param pParam The parameter name
   *@return The String value of the parameter
   */
  public String getGearUserParameter(String pParam)
  {
    return getGear().getGearUserParameter(pParam);
  }

  /**
   *  Sets the gear user parameter
   *
   *@param pName The parameter name
   *@param pValue The parameter value
   */
  public void setGearUserParameter(String pName, String pValue)
  {
    getGear().setGearUserParameter(pName, pValue);
  }

  /**
   *  Gets the gear user default value
   *
   *@param pName The parameter name
   *@return The String value
   */
  public String getGearUserDefaultValue(String pName)
  {
    // User defaults have no definition fallback, so a gear is required.
    return getGear().getGearUserParameterDefaultValue(pName);
  }

  /**
   *  Sets the gear user default value
   *
   *@param pName The parameter name
   *@param pValue The parameter value
   */
  public void setGearUserDefaultValue(String pName, String pValue)
  {
    // we always use the gear for a user parameter object
    getGear().setGearUserParameterDefaultValue(pName, pValue);
  }

  /**
   *  Gets the gear instance parameters
   *
   *@return The gearInstanceParameters value
   */
  public Map getGearInstanceParameters()
  {
    // Null names yield an empty map. Each value is fetched separately through the gear, and the
    // HashMap keeps no particular order.
    String[] paramNames = getGearInstanceParameterNames();
    Map parameterMap = new HashMap();
    if (paramNames != null)
    {
      for (int i = 0; i < paramNames.length; i++)
      {
        parameterMap.put(paramNames[i], getGearInstanceParameter(
          paramNames[i]));
      }
    }
    return parameterMap;
  }

  /**
   *  Get the gear user parameters
   *
   *@return The gearUserParameters value
   */
  public Map getGearUserParameters()
  {
    // Same rules as getGearInstanceParameters, applied to user parameters.
    String[] paramNames = getGearUserParameterNames();
    Map parameterMap = new HashMap();
    if (paramNames != null)
    {
      for (int i = 0; i < paramNames.length; i++)
      {
        parameterMap.put(paramNames[i], getGearUserParameter(paramNames[i]));
      }
    }
    return parameterMap;
  }

  /**
   *  Gets the portal for the gear environment
   *
   *@return The portal for the gear environment
   */
  public Portal getPortal()
  {
    // The portal is read from the atg.portal.servlet.portal attribute, not from
    // Utilities.getPortal("default") as in the lookups above; null when the attribute is absent.
    return (Portal) getRequest().getAttribute(
      "atg.portal.servlet.portal");
  }
}
