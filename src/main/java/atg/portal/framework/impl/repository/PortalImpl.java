package atg.portal.framework.impl.repository;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalPropertyManager;
import atg.portal.admin.PortalRepositoryManager;
import atg.portal.admin.exceptions.PortalObjectNotFoundException;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.Comparators;
import atg.portal.framework.ContextualizedGear;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.framework.GearParameter;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.PageReference;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Region;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.folder.CommunityFolderImpl;
import atg.portal.framework.impl.repository.folder.FolderImpl;
import atg.portal.framework.impl.repository.folder.GearDefinitionFolderImpl;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.portal.framework.security.PersistedSecuredObjectDescriptor;
import atg.portal.framework.security.PortalSecurityContext;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.security.AccessRight;
import atg.security.GenericSecuredObject;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.security.SecurityConfiguration;
import atg.security.SecurityException;
import atg.security.SecurityUtils;
import atg.security.StandardAccessRights;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.security.UserAuthority;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.userdirectory.repository.UserImpl;
import atg.userprofiling.Profile;

import java.security.Principal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import javax.naming.NamingException;
import javax.transaction.TransactionManager;

/**
 * This class integrates all the repository-based implementations of objects in
 * the portal framework.
 *
 */
public class PortalImpl extends GenericSecuredObject 
    implements Portal
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PortalImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Pre-parsed RQL statement for finding a PersonalizedCommunity for a given
   * Community and given user profile.
   */
  private static RqlStatement sPersonalizedCommunityStatement = null;

  /**
   * Pre-parsed RQL statement for finding a PersonalizedPage for a given Page
   * and a given user profile.
   */
  private static RqlStatement sPersonalizedPageStatement = null;

  // initialize the static statements
  static
  {
    try
    {
      // Both statements are parsed once, when the class loads. A parse failure is only logged and
      // leaves the field null. Later lookups would then throw NullPointerException rather than a
      // RepositoryException.
      sPersonalizedCommunityStatement = RqlStatement
          .parseRqlStatement("source = ?0 and owner = ?1");
    } 
    catch(RepositoryException re)
    {
      Utilities.logError(re);
    }
    try
    {
      // Same query text as the community statement: ?0 binds to the source item and ?1 to the
      // owning profile.
      sPersonalizedPageStatement = RqlStatement
          .parseRqlStatement("source = ?0 and owner = ?1");
    } 
    catch(RepositoryException re)
    {
      Utilities.logError(re);
    }
    // Making one initialises the class, which registers the portal property editors.
    new PortalPropertyEditor();
  }

  //-------------------------------------
  // properties
  //-------------------------------------

  private String mId;

  public void setId(String pId)
  {
    mId = pId;
  }

  private String mName;

  public void setName(String pName)
  {
    mName = pName;
  }

  public void setPropertyManager(PortalPropertyManager pPropertyManager) {
  }


  private PortalRepositoryManager mPortalManager;
  public PortalRepositoryManager getPortalManager() {
    return mPortalManager;
  }
  public void setPortalManager(PortalRepositoryManager pPortalManager) {
    mPortalManager = pPortalManager;
  }

  private MutableRepository mRepository;

  public MutableRepository getRepository()
  {
    return mRepository;
  }

  public void setRepository(MutableRepository pRepository)
  {
    mRepository = pRepository;
  }

  private MutableRepository mProfileRepository;

  public MutableRepository getProfileRepository()
  {
    return mProfileRepository;
  }

  public void setProfileRepository(MutableRepository pProfileRepository)
  {
    mProfileRepository = pProfileRepository;
  }

  private MutableRepository mMembershipRepository;

  public MutableRepository getMembershipRepository()
  {
    return mMembershipRepository;
  }

  public void setMembershipRepository(MutableRepository pMembershipRepository)
  {
    mMembershipRepository = pMembershipRepository;
  }

  private TransactionManager mTransactionManager;

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  private String mContextPath;

  public void setContextPath(String pContextPath)
  {
    mContextPath = pContextPath;
  }

  private PersistedSecuredObjectDescriptor mCommunityFolderDescriptor;

  public PersistedSecuredObjectDescriptor getCommunityFolderDescriptor()
  {
    return mCommunityFolderDescriptor;
  }

  public void setCommunityFolderDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mCommunityFolderDescriptor = pDescriptor;
  }

  private PersistedSecuredObjectDescriptor mPageFolderDescriptor;

  public PersistedSecuredObjectDescriptor getPageFolderDescriptor()
  {
    return mPageFolderDescriptor;
  }

  public void setPageFolderDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mPageFolderDescriptor = pDescriptor;
  }

  private PersistedSecuredObjectDescriptor mGearDefinitionFolderDescriptor;

  public PersistedSecuredObjectDescriptor getGearDefinitionFolderDescriptor()
  {
    return mGearDefinitionFolderDescriptor;
  }

  public void setGearDefinitionFolderDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mGearDefinitionFolderDescriptor = pDescriptor;
  }

  private PersistedSecuredObjectDescriptor mCommunityDescriptor;

  public PersistedSecuredObjectDescriptor getCommunityDescriptor()
  {
    return mCommunityDescriptor;
  }

  public void setCommunityDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mCommunityDescriptor = pDescriptor;
  }

  private PersistedSecuredObjectDescriptor mPageDescriptor;

  public PersistedSecuredObjectDescriptor getPageDescriptor()
  {
    return mPageDescriptor;
  }

  public void setPageDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mPageDescriptor = pDescriptor;
  }

  private PersistedSecuredObjectDescriptor mGearDescriptor;

  public PersistedSecuredObjectDescriptor getGearDescriptor()
  {
    return mGearDescriptor;
  }

  public void setGearDescriptor(PersistedSecuredObjectDescriptor pDescriptor) 
  {
    mGearDescriptor = pDescriptor;
  }

  /**
   * User authority resolved from the security configuration.
   */
  private UserDirectoryUserAuthority mUserAuthority;

  private SecurityConfiguration mSecurityConfiguration;

  public SecurityConfiguration getSecurityConfiguration() {
    return mSecurityConfiguration;
  }

  public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration) {
    mSecurityConfiguration = pSecurityConfiguration;

    // The security context is installed before the authority is resolved, so it is in place even
    // when the check below fails.
    setSecurityContext(new PortalSecurityContext(this));

    // pSecurityConfiguration must not be null. baseUserAuthority unwraps proxies, so a proxied
    // directory authority is still accepted.
    UserAuthority authority = 
      SecurityUtils.baseUserAuthority(mSecurityConfiguration.getUserAuthority());
    if (authority instanceof UserDirectoryUserAuthority) {
      mUserAuthority = (UserDirectoryUserAuthority)authority;
    }
    else {
      // On a mismatch mUserAuthority keeps its previous value, which is null on the first call.
      // getSecurityPrincipal and getDirectoryPrincipal then throw NullPointerException.
      Utilities.logError("Configured user authority is not an instance of or a proxy for a UserDirectoryUserAuthority");
    }
  }

  private UserDirectory mUserDirectory;

  public void setUserDirectory(UserDirectory pUserDirectory) {
    mUserDirectory = pUserDirectory;
  }

  /**
   * Reference to manager for community roles.
   */
  private RelativeRoleManager mCommunityRelativeRoleManager;

  /**
   * Set the relative role manager for community roles.
   */
  public void setCommunityRoleManager(RelativeRoleManager pManager) {
    mCommunityRelativeRoleManager = pManager;
  }

  /**
   * Cache of CommunityFolder objects (weak-reference)
   */
  private Map mCommunityFolderCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of PageFolder objects (weak-reference)
   */
  private Map mPageFolderCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of GearDefinitionFolder objects (weak-reference)
   */
  private Map mGearDefinitionFolderCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Community objects (weak-reference)
   */
  private Map mCommunityCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of PersonalizedCommunity objects (weak-reference)
   */
  private Map mPersonalizedCommunityCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Page objects (weak-reference)
   */
  private Map mPageCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of PersonalizedPage objects (weak-reference)
   */
  private Map mPersonalizedPageCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of GearDefinition objects (weak-reference)
   */
  private Map mGearDefinitionCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of GearParameter objects (weak-reference)
   */
  private Map mGearParameterCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of GearMode objects (weak-reference)
   */
  private Map mGearModeCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Gear objects (weak-reference)
   */
  private Map mGearCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of ColorPalette objects (weak-reference)
   */
  private Map mColorPaletteCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Layout objects (weak-reference)
   */
  private Map mLayoutCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Region objects (weak-reference)
   */
  private Map mRegionCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of RegionDefinition objects (weak-reference)
   */
  private Map mRegionDefinitionCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of PageTemplate objects (weak-reference)
   */
  private Map mPageTemplateCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of DisplayMode objects (weak-reference)
   */
  private Map mDisplayModeCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of GearTitleTemplate objects (weak-reference)
   */
  private Map mGearTitleTemplateCache = 
    Collections.synchronizedMap(new WeakHashMap(89));

  /**
   * Cache of Style objects (weak-reference)
   */
  private Map mStyleCache = 
    Collections.synchronizedMap(new WeakHashMap(89));
    
  //-------------------------------------
  // service methods
  //-------------------------------------

  /**
   * Begin transactional processing
   */
  public TransactionDemarcation beginTransaction()
  {
    // A failure to begin is only logged, and the demarcation is returned regardless. Callers pass
    // it to endTransaction in every case.
    TransactionDemarcation td = new TransactionDemarcation();
    try
    {
      td.begin(mTransactionManager);
    } 
    catch(TransactionDemarcationException e)
    {
      Utilities.logError(e);
    }
    return td;
  }

  /**
   * End transactional processing
   */
  public void endTransaction(TransactionDemarcation pTd)
  {
    try
    {
      // Errors while ending are logged and not rethrown, so the caller cannot tell whether the
      // transaction completed.
      pTd.end();
    } 
    catch(TransactionDemarcationException e)
    {
      Utilities.logError(e);
    }
  }

  /**
   * Lookup the profile item for a principal.
   */
  public RepositoryItem getProfileForPrincipal(Principal pPrincipal)
  {
    // As in setSecurityConfiguration, proxies are unwrapped first, so the configured authority
    // must be, or be a proxy for, a UserDirectoryUserAuthority.
    UserDirectoryUserAuthority authority = (UserDirectoryUserAuthority) SecurityUtils
        .baseUserAuthority(mSecurityConfiguration.getUserAuthority());
    Principal directoryPrincipal = pPrincipal;

    // get the DirectoryPrincipal from the security principal
    if (pPrincipal instanceof DirectoryPrincipal) {
      // do nothing
    }
    else {
      // Any principal that is not a DirectoryPrincipal must be a Persona, or this cast throws
      // ClassCastException.
      directoryPrincipal = authority.getPrincipal((Persona) pPrincipal);
    }

    // get the profile for the directory principal, if it is backed by a
    // repository item
    if (directoryPrincipal instanceof UserImpl) {
      // Only repository-backed directory users have a profile item. Every other principal yields
      // null, and the ...ForPrincipal lookups then return null.
      return ((UserImpl)directoryPrincipal).getRepositoryItem();
    }
    else {
      return null;
    }
  }

  //-------------------------------------
  // interface methods
  //-------------------------------------

  /**
   * Lookup or create a CommunityFolder instance for an item in the repository.
   */
  public CommunityFolder getCommunityFolderForItem(RepositoryItem pItem)
  {
    CommunityFolder folder = null;

    // Collections.synchronizedMap locks on the wrapper map itself, so holding that lock here makes
    // the get and the put one atomic step. Two threads asking for the same item receive the same
    // CommunityFolderImpl instead of each creating one. Keys are held weakly, so a wrapper can
    // disappear and be rebuilt once its repository item is no longer referenced elsewhere.
    synchronized(mCommunityFolderCache) {
      // check the cache for the folder
      folder = (CommunityFolder) mCommunityFolderCache.get(pItem);
      if(folder == null) {
        // if we didn't find the folder in the cache, create and
        // add it to the cache
        folder = new CommunityFolderImpl(this, pItem);
        mCommunityFolderCache.put(pItem, folder);
      }
    }

    return folder;
  }

  /**
   * Lookup or create a PageFolder instance for an item in the repository.
   */
  public PageFolder getPageFolderForItem(RepositoryItem pItem)
  {
    // if there isn't a repository item, return null
    if (pItem == null) {
      // This is the only ...ForItem lookup that guards against a null item. The others create and
      // cache a wrapper for whatever item they are given.
      return null;
    }

    PageFolder folder = null;

    synchronized(mPageFolderCache) {
      // check the cache for the folder
      folder = (PageFolder) mPageFolderCache.get(pItem);
      if(folder == null) {
        // if we didn't find the folder in the cache, create and
        // add it to the cache
        folder = new PageFolderImpl(this, pItem);
        mPageFolderCache.put(pItem, folder);
      }
    }

    return folder;
  }

  /**
   * Lookup or create a GearDefinitionFolder instance for an item in the
   * repository.
   */
  public GearDefinitionFolder getGearDefinitionFolderForItem(RepositoryItem pItem)
  {
    GearDefinitionFolder folder = null;

    synchronized(mGearDefinitionFolderCache) {
      // check the cache for the folder
      folder = (GearDefinitionFolder) mGearDefinitionFolderCache.get(pItem);
      if(folder == null) {
        // if we didn't find the folder in the cache, create and
        // add it to the cache
        folder = new GearDefinitionFolderImpl(this, pItem);
        mGearDefinitionFolderCache.put(pItem, folder);
      }
    }

    return folder;
  }

  /**
   * Lookup or create a Community instance for an item in the repository.
   */
  public Community getCommunityForItem(RepositoryItem pItem)
  {
    Community community = null;

    synchronized(mCommunityCache) {
      // check the cache for the community
      community = (Community) mCommunityCache.get(pItem);
      if(community == null) {
        // if we didn't find the community in the cache, create and
        // add it to the cache
        community = new CommunityImpl(this, pItem);
        mCommunityCache.put(pItem, community);
      }
    }

    return community;
  }

  /**
   * Lookup or create a PersonalizedCommunity instance for an item in the
   * repository.
   */
  public PersonalizedCommunity getPersonalizedCommunityForItem(RepositoryItem pItem)
  {
    PersonalizedCommunity community = null;

    synchronized(mCommunityCache) {
      // check the cache for the community
      community = (PersonalizedCommunity) mPersonalizedCommunityCache.get(pItem);
      if(community == null) {
        // if we didn't find the community in the cache, create and
        // add it to the cache
        community = new PersonalizedCommunityImpl(this, pItem);
        mPersonalizedCommunityCache.put(pItem, community);
      }
    }

    return community;
  }

  /**
   * Lookup the PersonalizedCommunity item for a given Community and a given
   * profile.
   * @returns null, if there is no such PersonalizedCommunity
   */
  public PersonalizedCommunity getPersonalizedCommunityForProfile(Community pCommunity,
                                                                  RepositoryItem pProfile)
  {
    try {
      if ((pCommunity == null) || (pProfile == null)) {
        return null;
      }

      // get the personalized community view of the profile repository
      RepositoryView pcView = getProfileRepository().getView("personalizedCommunity");

      // execute the query
      Object[] params = {
          ((CommunityImpl)pCommunity).getRepositoryItem(),
          pProfile
      };
      // ?0 is bound to the community's repository item (source) and ?1 to the profile (owner).
      // pCommunity must be a CommunityImpl; any other Community fails the cast with an uncaught
      // ClassCastException.
      RepositoryItem[] results = sPersonalizedCommunityStatement.executeQuery(
        pcView, params);
  
      // if the query returned a result item, get the personalized community for
      // it
  
      if((results == null) || (results.length <= 0)) {
        return null;
      }
      else {
        // Only the first match is used. Further personalized communities for the same source and
        // owner are ignored.
        return getPersonalizedCommunityForItem(results[0]);
      }

    } catch (RepositoryException exc) {
      Utilities.logError(
        "getPersonalizedCommunityForProfile("+pCommunity.getId()+","+pProfile.getRepositoryId()+")", exc);
    }
    return null;
  }

  /**
   * Lookup or create a Page instance for an item in the repository.
   */
  public Page getPageForItem(RepositoryItem pItem)
  {
    Page page = null;

    String descriptorName = null;
    if (pItem != null) {
      // A RepositoryException while reading the descriptor is swallowed. descriptorName stays null
      // and the item is treated as a plain page.
      try {
        RepositoryItemDescriptor descriptor = pItem.getItemDescriptor();
        if (descriptor != null) {
          descriptorName = descriptor.getItemDescriptorName();
        }
      } catch (RepositoryException re) {
      }
    }

    // Items of the "personalizedPage" descriptor are routed to the personalized cache. A
    // personalized page therefore gets the same PersonalizedPageImpl whether it arrives here or
    // through getPersonalizedPageForItem.
    if ((descriptorName != null) && descriptorName.equals("personalizedPage")) {
      page = getPersonalizedPageForItem(pItem);
    }
    else {
      synchronized(mPageCache) {
        // check the cache for the page
        page = (Page) mPageCache.get(pItem);
        if(page == null) {
          // if we didn't find the page in the cache, create and
          // add it to the cache
          page = new PageImpl(this, pItem);
          mPageCache.put(pItem, page);
        }
      }
    }

    return page;
  }

  /**
   * Lookup or create a PersonalizedPage instance for an item in the repository.
   */
  public PersonalizedPage getPersonalizedPageForItem(RepositoryItem pItem)
  {
    PersonalizedPage page = null;

    synchronized(mPersonalizedPageCache) {
      // check the cache for the page
      page = (PersonalizedPage) mPersonalizedPageCache.get(pItem);
      if(page == null) {
        // if we didn't find the page in the cache, create and
        // add it to the cache
        page = new PersonalizedPageImpl(this, pItem);
        mPersonalizedPageCache.put(pItem, page);
      }
    }

    return page;
  }

  /**
   * Lookup the PersonalizedPage item for a given Page and a given profile.
   * @returns null, if there is no such PersonalizedPage
   */
  public PersonalizedPage getPersonalizedPageForProfile(Page pPage, RepositoryItem pProfile)
  {
    if((pPage == null) || (pProfile == null)) {
      return null;
    }

    // if the page is a page reference, resolve the source page
    if (pPage instanceof PageReference) {
      // A PageReference is replaced by its source page before the cast to PageImpl below.
      // Personalization is therefore looked up against the real page, and the error log shows the
      // source page's id.
      pPage = ((PageReference)pPage).getPage();
    }

    try {
      // get the personalized page view of the profile repository
      RepositoryView ppView = mProfileRepository.getView("personalizedPage");

      // execute the query
      Object[] params = {
          ((PageImpl)pPage).getRepositoryItem(),
          pProfile
      };
      // ?0 is the page's repository item and ?1 the profile. After resolving references, pPage
      // must be a PageImpl or the cast throws.
      RepositoryItem[] results = sPersonalizedPageStatement.executeQuery(ppView,
        params);
  
      // if the query returned a result item, get the personalized page for
      // it
      if((results == null) || (results.length <= 0)) {
        return null;
      }
      else {
        // If several personalized pages match, the first result wins.
        return getPersonalizedPageForItem(results[0]);
      }

    } catch (RepositoryException exc) {
      Utilities.logError(
        "getPersonalizedPageForProfile("+pPage.getId()+","+pProfile.getRepositoryId()+")", exc);
    }
    return null;
  }

  /**
   * Lookup or create a GearDefinition instance for an item in the repository.
   */
  public GearDefinition getGearDefinitionForItem(RepositoryItem pItem)
  {
    GearDefinition gd = null;

    synchronized(mGearDefinitionCache) {
      // check the cache for the gear definition
      gd = (GearDefinition) mGearDefinitionCache.get(pItem);
      if(gd == null) {
        // if we didn't find the gear definition in the cache, create and
        // add it to the cache
        gd = new GearDefinitionImpl(this, pItem);
        mGearDefinitionCache.put(pItem, gd);
      }
    }

    return gd;
  }

  /**
   * Lookup or create a GearParameter instance for an item in the repository.
   */
  public GearParameter getGearParameterForItem(RepositoryItem pItem)
  {
    GearParameter gp = null;

    synchronized(mGearParameterCache) {
      // check the cache for the gear parameter
      gp = (GearParameter) mGearParameterCache.get(pItem);
      if(gp == null) {
        // if we didn't find the gear parameter in the cache, create and
        // add it to the cache
        gp = new GearParameterImpl(pItem);
        mGearParameterCache.put(pItem, gp);
      }
    }

    return gp;
  }

  /**
   * Lookup or create a GearMode instance for an item in the repository.
   */
  public GearMode getGearModeForItem(RepositoryItem pItem)
  {
    GearMode gp = null;

    synchronized(mGearModeCache) {
      // check the cache for the gear mode
      gp = (GearMode) mGearModeCache.get(pItem);
      if(gp == null) {
        // if we didn't find the gear mode in the cache, create and
        // add it to the cache
        gp = new GearModeImpl(pItem);
        mGearModeCache.put(pItem, gp);
      }
    }

    return gp;
  }

  /**
   * Lookup or create a Gear instance for an item in the repository.
   */
  public Gear getGearForItem(RepositoryItem pItem)
  {
    Gear gear = null;

    synchronized(mGearCache) {
      // check the cache for the gear
      gear = (Gear) mGearCache.get(pItem);
      if(gear == null) {
        // if we didn't find the gear in the cache, create and
        // add it to the cache
        gear = new GearImpl(this, pItem);
        mGearCache.put(pItem, gear);
      }
    }

    return gear;
  }

  /**
   * Lookup or create a ColorPalette instance for an item in the repository.
   */
  public ColorPalette getColorPaletteForItem(RepositoryItem pItem)
  {
    ColorPalette cp = null;

    synchronized(mColorPaletteCache) {
      // check the cache for the color palette
      cp = (ColorPalette) mColorPaletteCache.get(pItem);
      if(cp == null) {
        // if we didn't find the color palette in the cache, create and
        // add it to the cache
        cp = new ColorPaletteImpl(pItem, this);
        mColorPaletteCache.put(pItem, cp);
      }
    }

    return cp;
  }

  /**
   * Lookup or create a Layout instance for an item in the repository.
   */
  public Layout getLayoutForItem(RepositoryItem pItem)
  {
    Layout layout = null;

    synchronized(mLayoutCache) {
      // check the cache for the layout
      layout = (Layout) mLayoutCache.get(pItem);
      if(layout == null) {
        // if we didn't find the layout in the cache, create and
        // add it to the cache
        layout = new LayoutImpl(pItem, this);
        mLayoutCache.put(pItem, layout);
      }
    }

    return layout;
  }

  /**
   * Lookup or create a Region instance for an item in the repository.
   */
  public Region getRegionForItem(RepositoryItem pItem)
  {
    Region region = null;

    synchronized(mRegionCache) {
      // check the cache for the region
      region = (Region) mRegionCache.get(pItem);
      if(region == null) {
        // if we didn't find the region in the cache, create and
        // add it to the cache
        region = new RegionImpl(pItem);
        mRegionCache.put(pItem, region);
      }
    }

    return region;
  }

  /**
   * Lookup or create a RegionDefinition instance for an item in the repository.
   */
  public RegionDefinition getRegionDefinitionForItem(RepositoryItem pItem)
  {
    RegionDefinition regionDefinition = null;

    synchronized(mRegionDefinitionCache) {
      // check the cache for the region definition
      regionDefinition = (RegionDefinition) mRegionDefinitionCache.get(pItem);
      if(regionDefinition == null) {
        // if we didn't find the region definition in the cache, create and
        // add it to the cache
        regionDefinition = new RegionDefinitionImpl(pItem);
        mRegionDefinitionCache.put(pItem, regionDefinition);
      }
    }

    return regionDefinition;
  }

  /**
   * Lookup or create a PageTemplate instance for an item in the repository.
   */
  public PageTemplate getPageTemplateForItem(RepositoryItem pItem)
  {
    PageTemplate pt = null;
  
    synchronized(mPageTemplateCache) {
      // check the cache for the page template
      pt = (PageTemplate) mPageTemplateCache.get(pItem);
      if(pt == null) {
        // if we didn't find the page template in the cache, create and
        // add it to the cache
        pt = new PageTemplateImpl(pItem, this);
        mPageTemplateCache.put(pItem, pt);
      }
    }
  
    return pt;
  }

  /**
   * Lookup or create a DisplayMode instance for an item in the repository.
   */
  public DisplayMode getDisplayModeForItem(RepositoryItem pItem)
  {
    DisplayMode pt = null;
  
    synchronized(mDisplayModeCache) {
      // check the cache for the display mode
      pt = (DisplayMode) mDisplayModeCache.get(pItem);
      if(pt == null) {
        // if we didn't find the display mode in the cache, create and
        // add it to the cache
        pt = new DisplayModeImpl(pItem);
        mDisplayModeCache.put(pItem, pt);
      }
    }
  
    return pt;
  }

  /**
   * Lookup or create a GearTitleTemplate instance for an item in the
   * repository.
   */
  public GearTitleTemplate getGearTitleTemplateForItem(RepositoryItem pItem)
  {
    GearTitleTemplate gtt = null;

    synchronized(mGearTitleTemplateCache) {
      // check the cache for the gear title template
      gtt = (GearTitleTemplate) mGearTitleTemplateCache.get(pItem);
      if(gtt == null) {
        // if we didn't find the gear title template in the cache, create and
        // add it to the cache
        gtt = new GearTitleTemplateImpl(pItem, this);
        mGearTitleTemplateCache.put(pItem, gtt);
      }
    }

    return gtt;
  }

  /**
   * Lookup or create a Style instance for an item in the repository.
   */
  public Style getStyleForItem(RepositoryItem pItem)
  {
    Style style = null;

    synchronized(mStyleCache) {
      // check the cache for the style
      style = (Style) mStyleCache.get(pItem);
      if(style == null) {
        // if we didn't find the style in the cache, create and
        // add it to the cache
        style = new StyleImpl(pItem, this);
        mStyleCache.put(pItem, style);
      }
    }

    return style;
  }

  /**
   * Lookup a Community by its id without regard to access privileges.
   */
  public Community unsecuredGetCommunityById(String pCommunityId)
  {
    try {
      if(pCommunityId == null) {
        return null;
      }

      // communities are in the main repository
      // personalized communities are in the profile repository
      // this choice is based on the id of the community
      RepositoryItem item = null;
      Repository rep = null;
      String desc = null;
      // Ids starting with "usr" are looked up as personalized communities in the profile
      // repository. Every other id is looked up as a community in the main repository. An id
      // routed to the wrong repository finds no item and yields null.
      if (pCommunityId.startsWith("usr")) {
        desc = "personalizedCommunity";
        rep = mProfileRepository;
      }
      else {
        desc = "community";
        rep = mRepository;
      }

      item = rep.getItem(pCommunityId, desc);
      if (item == null) {
        return null;
      }

      // get the appropriate community flavor
      if (desc == "community") {
        return getCommunityForItem(item);
      }
      else if (desc == "personalizedCommunity") {
        return getPersonalizedCommunityForItem(item);
      }
      else {
        return null;
      }

    } catch (RepositoryException exc) {
      Utilities.logError("getCommunityById("+pCommunityId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a PersonalizedCommunity by its id without regard to access
   */
  public PersonalizedCommunity unsecuredGetPersonalizedCommunityById(String pCommunityId)
  {
    try {
      if(pCommunityId == null) {
        return null;
      }

      // personalized communities are in the profile repository
      RepositoryItem item = getProfileRepository().getItem(pCommunityId, "personalizedCommunity");

      if (item == null) {
        return null;
      }
      else {
        return getPersonalizedCommunityForItem(item);
      }

    } catch (RepositoryException exc) {
      Utilities.logError("getPersonalizedCommunityById("+pCommunityId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a Page by its id without regard to access
   */
  public Page unsecuredGetPageById(String pPageId)
  {
    try {
      if(pPageId == null) {
        return null;
      }

      // pages are in the main repository
      // personalized pages are in the profile repository
      // this choice is based on the id of the page
      RepositoryItem item = null;
      Repository rep = null;
      String desc = null;
      // Ids starting with "usr" are looked up as personalized pages in the profile repository. All
      // other ids are looked up as pages in the main repository.
      if (pPageId.startsWith("usr")) {
        desc = "personalizedPage";
        rep = mProfileRepository;
      }
      else {
        desc = "page";
        rep = mRepository;
      }

      item = rep.getItem(pPageId, desc);
      if (item == null) {
        return null;
      }

      // get the appropriate page flavor
      if (desc == "page") {
        return getPageForItem(item);
      }
      else if (desc == "personalizedPage") {
        return getPersonalizedPageForItem(item);
      }
      else {
        return null;
      }

    } catch (RepositoryException exc) {
      Utilities.logError("getPageById("+pPageId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a GearDefinition by its id without regard to access privileges.
   */
  public GearDefinition unsecuredGetGearDefinitionById(String pGearDefinitionId)
  {
    try {
      if(pGearDefinitionId == null) {
        return null;
      }

      // gear definitions are in the repository
      RepositoryItem item = mRepository.getItem(pGearDefinitionId, "gearDefinition");
      if (item == null) {
        return null;
      }
      return getGearDefinitionForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getGearDefinitionById("+pGearDefinitionId+")", exc);
    }
    return null;
  }

   /**
   * Lookup a GearDefinition by its Portlet guid without regard to access privileges.
   */
  public GearDefinition unsecuredGetGearDefinitionByPortletGUID(String guid)
  {
    try {
      RepositoryView view = mRepository.getView("gearDefinition");
      QueryBuilder qb = view.getQueryBuilder();
      
      QueryExpression guidExpr = qb.createConstantQueryExpression(guid);
      QueryExpression propertyExpr = qb.createPropertyQueryExpression("portletGUID");
      // Matches the "portletGUID" property against guid. Only the first matching definition is
      // returned, and the result shares the definition cache.
      Query q = qb.createComparisonQuery(propertyExpr,guidExpr,QueryBuilder.EQUALS);
      RepositoryItem[] items = view.executeQuery(q);
      if(items ==null || items.length<=0){
        return null;
      }
      RepositoryItem item =  items[0];
      return getGearDefinitionForItem(item);
    } catch (RepositoryException exc) {
      Utilities.logError("getGearDefinitionByGUID("+guid+")", exc);
    }
    return null;
  }

  /**
   * Lookup a GearParameter by its id without regard to access privileges.
   */
  public GearParameter unsecuredGetGearParameterById(String pGearParameterId)
  {
    try {
      if(pGearParameterId == null) {
        return null;
      }

      // gear parameters are in the repository
      RepositoryItem item = mRepository.getItem(pGearParameterId, "gearParameter");
      if (item == null) {
        return null;
      }
      return getGearParameterForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getGearParameterById("+pGearParameterId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a GearMode by its id without regard to access privileges.
   */
  public GearMode unsecuredGetGearModeById(String pGearModeId)
  {
    try {
      if(pGearModeId == null) {
        return null;
      }

      // gear modes are in the repository
      RepositoryItem item = mRepository.getItem(pGearModeId, "gearModes");
      if (item == null) {
        return null;
      }
      return getGearModeForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getGearModeById("+pGearModeId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a Gear by its id without regard to access privileges.
   */
  public Gear unsecuredGetGearById(String pGearId)
  {
    try {
      if(pGearId == null) {
        return null;
      }

      // gears are in the repository
      RepositoryItem item = mRepository.getItem(pGearId, "gear");
      if (item == null) {
        return null;
      }
      return getGearForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getGearById("+pGearId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a ColorPalette by its id without regard to access privileges.
   */
  public ColorPalette unsecuredGetColorPaletteById(String pColorPaletteId) {
    try {
      if(pColorPaletteId == null) {
        return null;
      }

      // color palettes are in the repository
      RepositoryItem item = mRepository.getItem(pColorPaletteId, "colorPalette");
      if (item == null) {
        return null;
      }
      return getColorPaletteForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getColorPaletteById("+pColorPaletteId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a Layout by its id without regard to access privileges.
   */
  public Layout unsecuredGetLayoutById(String pLayoutId) {
    try {
      if(pLayoutId == null) {
        return null;
      }

      // layouts are in the repository
      RepositoryItem item = mRepository.getItem(pLayoutId, "layoutTemplate");
      if (item == null) {
        return null;
      }
      return getLayoutForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getLayoutById("+pLayoutId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a Region by its id without regard to access privileges.
   */
  public Region unsecuredGetRegionById(String pRegionId) {
    try {
      if(pRegionId == null) {
        return null;
      }

      // Regions are in the repository
      RepositoryItem item = mRepository.getItem(pRegionId, "region");
      if (item == null) {
        return null;
      }
      return getRegionForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getRegionById("+pRegionId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a RegionDefinition by its id without regard to access privileges.
   */
  public RegionDefinition unsecuredGetRegionDefinitionById(String pRegionDefinitionId) {
    try {
      if(pRegionDefinitionId == null) {
        return null;
      }

      // RegionDefinitions are in the repository
      RepositoryItem item = mRepository.getItem(pRegionDefinitionId, "regionDefinition");
      if (item == null) {
        return null;
      }
      return getRegionDefinitionForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getRegionDefinitionById("+pRegionDefinitionId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a PageTemplate by its id without regard to access privileges.
   */
  public PageTemplate unsecuredGetPageTemplateById(String pPageTemplateId) {
    try {
      if(pPageTemplateId == null) {
        return null;
      }

      // page templates are in the repository
      RepositoryItem item = mRepository.getItem(pPageTemplateId, "pageTemplate");
      if (item == null) {
        return null;
      }
      return getPageTemplateForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getPageTemplateById("+pPageTemplateId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a DisplayMode by its id without regard to access privileges.
   */
  public DisplayMode unsecuredGetDisplayModeById(String pDisplayModeId) {
    try {
      if(pDisplayModeId == null) {
        return null;
      }

      // display modes are in the repository
      RepositoryItem item = mRepository.getItem(pDisplayModeId, "displayModes");
      if (item == null) {
        return null;
      }
      return getDisplayModeForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getDisplayModeById("+pDisplayModeId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a GearTitleTemplate by its id without regard to access privileges.
   */
  public GearTitleTemplate unsecuredGetGearTitleTemplateById(String pGearTitleTemplateId) {
    try {
      if(pGearTitleTemplateId == null) {
        return null;
      }

      // gear title templates are in the repository
      RepositoryItem item = mRepository.getItem(pGearTitleTemplateId, "gearTitleTemplate");
      if (item == null) {
        return null;
      }
      return getGearTitleTemplateForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getGearTitleTemplateById("+pGearTitleTemplateId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a Style by its id without regard to access privileges.
   */
  public Style unsecuredGetStyleById(String pStyleId) {
    try {
      if(pStyleId == null) {
        return null;
      }

      // styles are in the repository
      RepositoryItem item = mRepository.getItem(pStyleId, "style");
      if (item == null) {
        return null;
      }
      return getStyleForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getStyleById("+pStyleId+")", exc);
    }
    return null;
  }

  /**
   * Lookup a PageFolder by its id without regard to access privileges.
   */
  public PageFolder unsecuredGetPageFolderById(String pPageFolderId)
  {
    try {
      if(pPageFolderId == null) {
        return null;
      }

      // page folders are in the repository
      RepositoryItem item = mRepository.getItem(pPageFolderId, "pageFolder");
      if (item == null) {
        return null;
      }
      return getPageFolderForItem(item);

    } catch (RepositoryException exc) {
      Utilities.logError("getPageFolderById("+pPageFolderId+")", exc);
    }
    return null;
  }

  //-------------------------------------
  // Portal interface methods
  //-------------------------------------
 
  /**
   * Get the id of this Portal object.
   */
  public String getId()
  {
    return mId;
  }

  /**
   * Get the name of this Portal object.
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Get the localized name of this Portal object. This implementation does
   * not localize and returns the plain name.
   */
  public String getName(Locale pLocale)
  {
    return mName;
  }

  /**
   * Get the context path for this portal.
   */
  public String getContextPath()
  {
    return mContextPath;
  }


  /**
   * This method returns a folder with the specified id. It returns null if
   * there is no folder with that id. Throws SecurityException when the given
   * user or visitor does not have permission to read the folder.
   */
  public Folder getFolderById(String pFolderId) throws SecurityException
  {
    if(pFolderId == null) {
      return null;
    }

    // The order is community folder, then page folder, then gear definition folder, each tried
    // with the same id. A PermissionDeniedException from the community folder step propagates at
    // once and does not fall through. The page folder step makes no access check.
    Folder folder = getCommunityFolderById(pFolderId);
    if(folder != null) {
      return folder;
    } 
    else {
      folder = getPageFolderById(pFolderId);
      if(folder != null) {
        return folder;
      } 
      else {
        // if the user has no permission to read this folder, a
        // PermissionDeniedException is thrown
        return getGearDefinitionFolderById(pFolderId);
      }
    }
  }

  /**
   * This method returns the CommunityFolder with the specified id. It also
   * returns null if there is no community folder with that id but throws a
   * SecurityException if the given user or visitor does not have permission to
   * read the community folder.
   */
  public CommunityFolder getCommunityFolderById(String pFolderId) throws SecurityException
  {
    try {
      if(pFolderId == null) {
        return null;
      }

      // communityFolders are in the repository
      RepositoryItem item = mRepository.getItem(pFolderId, "communityFolder");
      if (item == null) {
        return null;
      }
      CommunityFolder folder = getCommunityFolderForItem(item);
      if (folder == null) {
        return null;
      }
      // PermissionDeniedException is not a RepositoryException, so it escapes the catch below and
      // reaches the caller.
      if(!folder.hasAccess(StandardAccessRights.READ)) {
        throw new PermissionDeniedException(StandardAccessRights.READ.getName());
      }
      return folder;

    } catch (RepositoryException exc) {
      Utilities.logError("getCommunityFolderById("+pFolderId+")", exc);
    }
    return null;
  }

  /**
   * This method returns the Community instance with the specified id. It also
   * returns null if there is no community with that id but throws a
   * SecurityException if the given user or visitor does not have permission to
   * read the community.
   */
  public Community getCommunityById(String pCommunityId) throws SecurityException
  {
    if(pCommunityId == null) {
      return null;
    }

    // Lookup goes through the unsecured path first, so an unknown id gives null before any access
    // check. Only an existing community can raise PermissionDeniedException.
    Community community = unsecuredGetCommunityById(pCommunityId);
    if (community == null) {
      return null;
    }

    if(!community.hasAccess(StandardAccessRights.READ)) {
      throw new PermissionDeniedException(StandardAccessRights.READ.getName());
    }
    return community;
  }

  /**
   * This method returns the PersonalizedCommunity instance with the specified
   * id. It also returns null if there is no community with that id but throws a
   * SecurityException if the given user or visitor does not have permission to
   * read the community.
   */
  public PersonalizedCommunity getPersonalizedCommunityById(String pCommunityId)
      throws SecurityException
  {
    if(pCommunityId == null) {
      return null;
    }

    PersonalizedCommunity community = unsecuredGetPersonalizedCommunityById(pCommunityId);
    if (community == null) {
      return null;
    }

    if(!community.hasAccess(StandardAccessRights.READ)) {
      throw new PermissionDeniedException(StandardAccessRights.READ.getName());
    }
    return community;
  }

  /**
   * This method returns the PersonalizedCommunity instance for the given
   * community and for the given login principal. This is a convenience method
   * that allows you to conveniently get a user's personalized version for the
   * community in given context.
   */
  public PersonalizedCommunity getPersonalizedCommunityForPrincipal(
      Community pCommunity,
      Principal pPrincipal
  )
    throws SecurityException
  {
    // A null community or principal yields null without touching either repository.
    if(pCommunity == null || pPrincipal == null ) {
      return null;
    }
    return getPersonalizedCommunityForProfile(pCommunity,
        getProfileForPrincipal(pPrincipal));
  }

  /**
   * This method returns the Page instance with the specified id. It also
   * returns null if there is no page with that id but throws a
   * SecurityException if the given user or visitor does not have permission to
   * read the page.
   */
  public Page getPageById(String pPageId) throws SecurityException
  {
    if(pPageId == null) {
      return null;
    }

    // A missing page returns null. A found page without READ access throws
    // PermissionDeniedException.
    Page page = unsecuredGetPageById(pPageId);
    if (page == null) {
      return null;
    }

    if(!page.hasAccess(StandardAccessRights.READ)) {
      throw new PermissionDeniedException(StandardAccessRights.READ.getName());
    }
    return page;
  }

  /**
   * This method returns the PersonalizedPage instance with the id. 
   * It doesn't do any security checks. 
   */
  public PersonalizedPage unsecuredGetPersonalizedPageById(String pPageId)
  {
    try {
      if(pPageId == null) {
        return null;
      }

      // personalized pages are in the profile repository
      RepositoryItem item = mProfileRepository.getItem(pPageId, "personalizedPage");
      if (item == null) {
        return null;
      }
      else {
        return getPersonalizedPageForItem(item);
      }

    } catch (RepositoryException exc) {
      Utilities.logError("getPersonalizedPageById("+pPageId+")", exc);
    }
    return null;
  }


  

  /**
   * This method returns the PersonalizedPage instance with the specified id. It also
   * returns null if there is no page with that id but throws a
   * SecurityException if the given user or visitor does not have permission to
   * read the page.
   */
  public PersonalizedPage getPersonalizedPageById(String pPageId)
      throws SecurityException
  {
    if(pPageId == null) {
      return null;
    }

    PersonalizedPage page = unsecuredGetPersonalizedPageById(pPageId);
    if (page == null) {
      return null;
    }

    if(!page.hasAccess(StandardAccessRights.READ)) {
      throw new PermissionDeniedException(StandardAccessRights.READ.getName());
    }
    return page;
  }

  /**
   * This method returns the PersonalizedPage instance for the given page and
   * for the given login principal. This is a convenience method that allows you
   * to conveniently get a user's personalized version for the page in a given
   * context.
   */
  public PersonalizedPage getPersonalizedPageForPrincipal(Page pPage,
      Principal pPrincipal)
  {
    // A null page or principal yields null before any profile lookup.
    if(pPage == null || pPrincipal == null ) {
      return null;
    }
    return getPersonalizedPageForProfile(pPage, getProfileForPrincipal(pPrincipal));
  }

  /**
   * This method returns the ColorPalette instance with the specified id. It
   * also returns null if there is no color palette with that id. No security
   * exception may be thrown at any time since color palettes are always
   * visible.
   */
  public ColorPalette getColorPaletteById(String pColorPaletteId)
  {
    if(pColorPaletteId == null) {
      return null;
    }

    // Color palettes carry no access check, so this only guards against a null id.
    return unsecuredGetColorPaletteById(pColorPaletteId);
  }

  /**
   * This method returns the GearDefinitionFolder with the given id. It also
   * returns null if there is no gear definition folder with that id but throws
   * a SecurityException if the given user or visitor does not have permission
   * to read the gear definition folder.
   */
  public GearDefinitionFolder getGearDefinitionFolderById(String pGearDefinitionFolderId)
      throws SecurityException
  {
    try {
      if(pGearDefinitionFolderId == null) {
        return null;
      }

      // look for the folder in the repository
      RepositoryItem item = mRepository.getItem(pGearDefinitionFolderId, "gearDefinitionFolder");
      // Unlike the other by-id lookups, a missing item is logged as an error. getFolderById ends
      // here for every id that is neither a community folder nor a page folder, so those misses
      // are logged too.
      if(item == null) {
        Utilities.logError("getGearDefinitionFolderById(" + pGearDefinitionFolderId + ") " +
          "couldn't find the repository item matching the id");
        return null;
      }

      // get the folder for the item
      GearDefinitionFolder folder = null;
      // This repeats getGearDefinitionFolderForItem inline and uses the same cache and lock. Both
      // paths return the one shared instance per item.
      synchronized(mGearDefinitionFolderCache) {
        // check the cache for the folder
        folder = (GearDefinitionFolder) mGearDefinitionFolderCache.get(item);
        if(folder == null) {
          // if we didn't find the folder in the cache, create and
          // add it to the cache
          folder = new GearDefinitionFolderImpl(this, item);
          mGearDefinitionFolderCache.put(item, folder);
        }
      }

      // check permission
      if(!folder.hasAccess(StandardAccessRights.READ)) {
        throw new PermissionDeniedException(StandardAccessRights.READ.getName());
      }
      return folder;

    } catch (RepositoryException exc) {
      Utilities.logError("getGearDefinitionFolderById("+pGearDefinitionFolderId+")", exc);
    }
    return null;
  }

  /**
   * This method returns the Gear with the given id global id. It also returns
   * null if there is no gear with that id. A security exception is thrown if
   * the given user or visitor does not have read permission on the gear.
   */
  public Gear getGearById(String pGearId) throws SecurityException
  {
    if(pGearId == null) {
      return null;
    }

    Gear gear = unsecuredGetGearById(pGearId);
    if (gear == null) {
      return null;
    }

    // check permission
    if(!gear.hasAccess(StandardAccessRights.READ)) {
      throw new PermissionDeniedException(StandardAccessRights.READ.getName());
    }
    return gear;
  }

  /**
   * This method returns the instance of the given gear in the specified
   * community context.
   */
  public Gear getGearById(Community pCommunity, String pGearId)
      throws SecurityException
  {
    if(pCommunity == null || pGearId == null) {
      return null;
    }
    Gear gear = getGearById(pGearId);
    if(gear == null) {
      return null;
    }

    // A new ContextualizedGear is created on every call and is not cached. Two calls for the same
    // gear and community return different objects. The READ check has already been applied to the
    // underlying gear.
    return new ContextualizedGear(gear, pCommunity);
  }

  /**
   * This method returns an instance of one of the given portal site's gears in
   * the specified page context.
   */
  public Gear getGearById(Page pPage, String pGearId)
      throws SecurityException
  {
    if(pGearId == null) {
      return null;
    }
    Gear gear = getGearById(pGearId);
    if(gear == null) {
      return null;
    }

    // The gear is wrapped in the page context after the same READ check on the shared gear.
    return new ContextualizedGear(gear, pPage);
  }

  /**
   * Lookup of a GearDefinition by name and author is not supported by this
   * implementation; it always returns null.
   */
  public GearDefinition getGearDefinitionByNameAndAuthor(String pGearDefinitionName,
      String pAuthorName) throws SecurityException {
    return null;
  }

  /**
   * This method returns the GearDefinition for the given GearDefinition ID.
   * It also returns null if there is no gear definition with the given id.
   * No access check is made.
   */
  public GearDefinition getGearDefinitionById(String pGearDefinitionId)
  {
    if(pGearDefinitionId == null) {
      return null;
    }
    // No READ check is made on gear definitions retrieved by id.
    return unsecuredGetGearDefinitionById(pGearDefinitionId);
  }

  /**
   * This method returns the GearDefinition for the given PortletGUID.
   * It also returns null if there is no gear definition with the given guid.
   * No access check is made.
   */
  public GearDefinition getGearDefinitionByPortletGUID(String guid)
  {
    return unsecuredGetGearDefinitionByPortletGUID(guid);
  }

  /**
   * This method returns the gear parameter instance for the given id. It also
   * returns null if there is no gear parameter with that id. No security
   * exception is thrown as the gear parameter may only be seen within the
   * immediate context of its parent gear.
   */
  public GearParameter getGearParameterById(String pGearParameterId)
  {
    if(pGearParameterId == null) {
      return null;
    }
    return unsecuredGetGearParameterById(pGearParameterId);
  }

  /**
   * This method returns the gear mode instance for the given id. It also
   * returns null if there is no gear mode with that id.
   * No security exception is thrown as the gear mode definition may only be
   * seen within the immediate context of its parent gear.
   */
  public GearMode getGearModeById(String pGearModeId)
  {
    if(pGearModeId == null) {
      return null;
    }
    return unsecuredGetGearModeById(pGearModeId);
  }

  public GearTitleTemplate getGearTitleTemplateById(String pGearTitleTemplateId)
  {
    if(pGearTitleTemplateId == null) {
      return null;
    }
    return unsecuredGetGearTitleTemplateById(pGearTitleTemplateId);
  }
  
  /**
   * This method returns the layout for the given unique id. It also
   * returns null if there is no layout for that id. No security exception is
   * thrown as layouts are not subject to access protection.
   */
  public Layout getLayoutById(String pLayoutId) {
    if(pLayoutId == null) {
      return null;
    }
    return unsecuredGetLayoutById(pLayoutId);
  }

  /**
   * This method returns the page template for the given unique id. It also
   * returns null if there is no page template for that id. No security
   * exception is thrown as page templates are not subject to access protection.
   */
  public PageTemplate getPageTemplateById(String pPageTemplateId)
  {
    if(pPageTemplateId == null) {
      return null;
    }
    return unsecuredGetPageTemplateById(pPageTemplateId);
  }

  /**
   * This method returns the display mode for the given unique id. It also
   * returns null if there is no display mode for that id. No security exception
   * is thrown as display modes do not have access control.
   */
  public DisplayMode getDisplayModeById(String pDisplayModeId)
  {
    if(pDisplayModeId == null) {
      return null;
    }
    return unsecuredGetDisplayModeById(pDisplayModeId);
  }

  /**
   * This method returns the region for the given unique id. It also
   * returns null if there is no region with that id. No access check is made.
   */
  public Region getRegionById(String pRegionId) throws SecurityException
  {
    if(pRegionId == null) {
      return null;
    }
    return unsecuredGetRegionById(pRegionId);
  }

  /**
   * This method returns the region definition for the given unique id. It also
   * returns null if there is no region definition with that id. No access
   * check is made.
   */
  public RegionDefinition getRegionDefinitionById(String pRegionDefinitionId)
      throws SecurityException {
    if(pRegionDefinitionId == null) {
      return null;
    }
    return unsecuredGetRegionDefinitionById(pRegionDefinitionId);
  }

  /**
   * This method returns the style for the given unique id. It also returns
   * null if there is no style with that id. No security exception is thrown
   * since styles are not subject to access protection.
   */
  public Style getStyleById(String pStyleId) throws SecurityException
  {
    if(pStyleId == null) {
      return null;
    }
    return unsecuredGetStyleById(pStyleId);
  }

  /**  
   * This method returns the page folder with the given id. It returns
   * null if there is no folder with that id. No access check is made.
   */
  public PageFolder getPageFolderById(String pPageFolderId) 
      throws SecurityException {
    if(pPageFolderId == null) {
      return null;
    }
    // Page folders fetched here skip the access check that community folders get.
    return unsecuredGetPageFolderById(pPageFolderId);
  }

  /**
   * Get the set of ColorPalette items.
   */
  public Set getColorPaletteSet() {
    Set colorSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("colorPalette");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        // The empty set above is kept when the query returns null. Otherwise it is replaced by one
        // presized to the result count.
        colorSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          ColorPalette cp = getColorPaletteForItem(items[i]);
          colorSet.add(cp);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return colorSet;
  }

  /**
   * Get the set of ColorPalette items.
   */
  public Set getColorPaletteSet(Comparator pComparator) {
    if (pComparator == null) {
      // A null comparator falls back to the unsorted HashSet variant.
      return getColorPaletteSet();
    }
    // A TreeSet keeps only one of any elements the comparator rates as equal. If two palettes
    // compare as 0, only the first one added remains, so the set can hold fewer entries than the
    // query returned.
    Set colorSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("colorPalette");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          ColorPalette cp = getColorPaletteForItem(items[i]);
          colorSet.add(cp);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return colorSet;
  }

  /**
   * get the set of community items.
   */
  public Set getCommunitySet() {
    Set communitySet = new HashSet();
    try {
      // communities are in the repository
      RepositoryView view = mRepository.getView("community");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        communitySet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          Community community = getCommunityForItem(items[i]);
          // hasAccess may throw SecurityException, and the catch sits outside the loop. One
          // failure ends the scan, and only the communities collected so far are returned. The
          // folder sets instead catch per item and continue.
          if (community.hasAccess(StandardAccessRights.LIST)) {
            communitySet.add(community);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return communitySet;
  }

  /**
   * get the set of community items.
   */
  public Set getCommunitySet(Comparator pComparator) {
    if (pComparator == null) {
      return getCommunitySet();
    }
    Set communitySet = new TreeSet(pComparator);
    try {
      // communities are in the repository
      RepositoryView view = mRepository.getView("community");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Community community = getCommunityForItem(items[i]);
          if (community.hasAccess(StandardAccessRights.LIST)) {
            communitySet.add(community);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return communitySet;
  }

  /**
   * Get the set of CommunityFolder items.
   */
  public Set getCommunityFolderSet() {
    Set cfSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("communityFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        cfSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          CommunityFolder cf = getCommunityFolderForItem(items[i]);
          // The catch is per item. A folder whose access check throws is logged and left out, and
          // the scan goes on with the next folder.
          try {
            if (cf.hasAccess(StandardAccessRights.LIST)) {
              cfSet.add(cf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return cfSet;
  }

  /**
   * Get the set of CommunityFolder items.
   */
  public Set getCommunityFolderSet(Comparator pComparator) {
    if (pComparator == null) {
      return getCommunityFolderSet();
    }
    Set cfSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("communityFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          CommunityFolder cf = getCommunityFolderForItem(items[i]);
          try {
            if (cf.hasAccess(StandardAccessRights.LIST)) {
              cfSet.add(cf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return cfSet;
  }

  /**
   * Get the set of PageFolder items.
   */
  public Set getPageFolderSet() {
    Set pfSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("pageFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        pfSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          PageFolder pf = getPageFolderForItem(items[i]);
          try {
            if (pf.hasAccess(StandardAccessRights.LIST)) {
              pfSet.add(pf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return pfSet;
  }

  /**
   * Get the set of PageFolder items.
   */
  public Set getPageFolderSet(Comparator pComparator) {
    if (pComparator == null) {
      return getPageFolderSet();
    }
    Set pfSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("pageFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          PageFolder pf = getPageFolderForItem(items[i]);
          try {
            if (pf.hasAccess(StandardAccessRights.LIST)) {
              pfSet.add(pf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return pfSet;
  }

  /**
   * Get the set of GearDefinitionFolder items.
   */
  public Set getGearDefinitionFolderSet() {
    // Unlike the HashSet-based defaults elsewhere, the no-argument variant is sorted with the
    // framework's folder comparator. Folders that compare as equal collapse to one entry.
    Set gdfSet = new TreeSet(Comparators.getFolderComparator());
    try {
      RepositoryView view = mRepository.getView("gearDefinitionFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          GearDefinitionFolder gdf = getGearDefinitionFolderForItem(items[i]);
          try {
            if (gdf.hasAccess(StandardAccessRights.LIST)) {
              gdfSet.add(gdf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gdfSet;
  }

  /**
   * Get the set of GearDefinitionFolder items.
   */
  public Set getGearDefinitionFolderSet(Comparator pComparator) {
    if (pComparator == null) {
      return getGearDefinitionFolderSet();
    }
    Set gdfSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("gearDefinitionFolder");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          GearDefinitionFolder gdf = getGearDefinitionFolderForItem(items[i]);
          try {
            if (gdf.hasAccess(StandardAccessRights.LIST)) {
              gdfSet.add(gdf);
            }
          }
          catch (SecurityException se) {
            Utilities.logError(se);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gdfSet;
  }

  /**
   * Get the set of GearDefinition items.
   */
  public Set getGearDefinitionSet() {
    // The default set is ordered by the gear definition comparator. Definitions it rates as equal
    // keep only the first one added.
    Set gdSet = new TreeSet(Comparators.getGearDefinitionComparator());
    try {
      RepositoryView view = mRepository.getView("gearDefinition");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          GearDefinition gd = getGearDefinitionForItem(items[i]);
          gdSet.add(gd);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gdSet;
  }

  /**
   * Get the set of GearDefinition items.
   */
  public Set getGearDefinitionSet(Comparator pComparator) {
    if (pComparator == null) {
      return getGearDefinitionSet();
    }
    Set gdSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("gearDefinition");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          GearDefinition gd = getGearDefinitionForItem(items[i]);
          gdSet.add(gd);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gdSet;
  }

  /**
   * Get the set of Gear items.
   */
  public Set getGearSet() {
    // The default set is ordered by the gear comparator. Gears it rates as equal are kept once.
    Set gearSet = new TreeSet(Comparators.getGearComparator());
    try {
      RepositoryView view = mRepository.getView("gear");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Gear gear = getGearForItem(items[i]);
          // As in getCommunitySet, a SecurityException from any gear stops the whole scan and
          // returns the gears gathered up to that point.
          if (gear.hasAccess(StandardAccessRights.LIST)) {
            gearSet.add(gear);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return gearSet;
  }

  /**
   * Get the set of Gear.
   */
  public Set getGearSet(Comparator pComparator) {
    if (pComparator == null) {
      return getGearSet();
    }
    Set gearSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("gear");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Gear gear = getGearForItem(items[i]);
          if (gear.hasAccess(StandardAccessRights.LIST)) {
            gearSet.add(gear);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return gearSet;
  }

  /**
   * Get the set of gear title templates.
   */
  public Set getGearTitleTemplateSet() {
    Set gttSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("gearTitleTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        gttSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          GearTitleTemplate gtt = getGearTitleTemplateForItem(items[i]);
          gttSet.add(gtt);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gttSet;
  }

  /**
   * Get the set of gear title templates
   */
  public Set getGearTitleTemplateSet(Comparator pComparator) {
    if (pComparator == null) {
      return getGearTitleTemplateSet();
    }
    Set gttSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("gearTitleTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          GearTitleTemplate gtt = getGearTitleTemplateForItem(items[i]);
          gttSet.add(gtt);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return gttSet;
  }

  /**
   * Get the set of layout items.
   */
  public Set getLayoutSet() {
    Set layoutSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("layoutTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        layoutSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          Layout layout = getLayoutForItem(items[i]);
          layoutSet.add(layout);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return layoutSet;
  }

  /**
   * Get the set of layout items
   */
  public Set getLayoutSet(Comparator pComparator) {
    if (pComparator == null) {
      return getLayoutSet();
    }
    Set layoutSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("layoutTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Layout layout = getLayoutForItem(items[i]);
          layoutSet.add(layout);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return layoutSet;
  }

  /**
   * Get the set of region items.
   */
  public Set getRegionSet() {
    Set regionSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("region");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          regionSet.add(getRegionForItem(items[i]));
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return regionSet;
  }

  /**
   * Get the set of region items.
   */
  public Set getRegionSet(Comparator pComparator) {
    if (pComparator == null) {
      return getRegionSet();
    }
    Set regionSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("region");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          regionSet.add(getRegionForItem(items[i]));
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return regionSet;
  }

  /**
   * Get the set of page items.
   */
  public Set getPageSet() {
    Set pageSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("page");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        pageSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          Page page = getPageForItem(items[i]);
          // A SecurityException from one page's check ends the loop, and the pages added so far
          // are returned.
          if (page.hasAccess(StandardAccessRights.LIST)) {
            pageSet.add(page);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return pageSet;
  }

  /**
   * Get the set of page items.
   */
  public Set getPageSet(Comparator pComparator) {
    if (pComparator == null) {
      return getPageSet();
    }
    Set pageSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("page");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Page page = getPageForItem(items[i]);
          if (page.hasAccess(StandardAccessRights.LIST)) {
            pageSet.add(page);
          }
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    catch (SecurityException se) {
      Utilities.logError(se);
    }
    return pageSet;
  }

  /**
   * Get the set of PageTemplate items.
   */
  public Set getPageTemplateSet() {
    Set ptSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("pageTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        ptSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          PageTemplate pt = getPageTemplateForItem(items[i]);
          ptSet.add(pt);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return ptSet;
  }

  /**
   * Get the set of PageTemplate items
   */
  public Set getPageTemplateSet(Comparator pComparator) {
    if (pComparator == null) {
      return getPageTemplateSet();
    }
    Set ptSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("pageTemplate");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          PageTemplate pt = getPageTemplateForItem(items[i]);
          ptSet.add(pt);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return ptSet;
  }

  /**
   * Get the set of style items.
   */
  public Set getStyleSet() {
    Set styleSet = new HashSet();
    try {
      RepositoryView view = mRepository.getView("style");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        styleSet = new HashSet(items.length);
        for (int i=0; i<items.length; i++) {
          Style style = getStyleForItem(items[i]);
          styleSet.add(style);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return styleSet;
  }

  /**
   * Get the set of style items
   */
  public Set getStyleSet(Comparator pComparator) {
    if (pComparator == null) {
      return getStyleSet();
    }
    Set styleSet = new TreeSet(pComparator);
    try {
      RepositoryView view = mRepository.getView("style");
      Query query = view.getQueryBuilder().createUnconstrainedQuery();
      RepositoryItem[] items = view.executeQuery(query);
      if (items != null) {
        for (int i=0; i<items.length; i++) {
          Style style = getStyleForItem(items[i]);
          styleSet.add(style);
        }
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return styleSet;
  }

  /**
   * Return the root community folder.
   */
  public CommunityFolder getRootCommunityFolder() {
    try {
      RepositoryItem results[] = null;

      // get the repository view
      RepositoryView view = mRepository.getView("communityFolder");
      QueryBuilder qb = view.getQueryBuilder();

      // construct the query
      QueryExpression pParent = qb.createPropertyQueryExpression("parent");
      // The root is the folder with a null parent. If several exist, the first one the query
      // returns is used.
      Query query = qb.createIsNullQuery(pParent);

      results = view.executeQuery(query);

      // if the query returned a result item, get the community folder for it
      if((results == null) || (results.length <= 0)) {
        return null;
      } else {
        return getCommunityFolderForItem(results[0]);
      }
    }
    catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return null;
  }

  /**
   * return the root page folder.
   */
  public PageFolder getRootPageFolder() {
    try {
      RepositoryItem results[] = null;

      // get the repository view
      RepositoryView view = mRepository.getView("pageFolder");
      QueryBuilder qb = view.getQueryBuilder();

      // construct the query
      QueryExpression pParent = qb.createPropertyQueryExpression("parent");
      // The root page folder is the one with no parent. Only the first of several such folders is
      // returned.
      Query query = qb.createIsNullQuery(pParent);

      results = view.executeQuery(query);

      // if the query returned a result item, get the page folder for it
      if((results == null) || (results.length <= 0)) {
        return null;
      } else {
        return getPageFolderForItem(results[0]);
      }
    } catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return null;
  }

  /**
   * return the root gear definition folder
   */
  public GearDefinitionFolder getRootGearDefinitionFolder() {
    try {
      RepositoryItem results[] = null;

      // get the repository view
      RepositoryView view = mRepository.getView("gearDefinitionFolder");
      QueryBuilder qb = view.getQueryBuilder();

      // construct the query
      QueryExpression pParent = qb.createPropertyQueryExpression("parent");
      // The root gear definition folder is the one with a null parent. The first result wins.
      Query query = qb.createIsNullQuery(pParent);

      results = view.executeQuery(query);

      // if the query returned a result item, get the gear definition folder for it
      if((results == null) || (results.length <= 0)) {
        return null;
      } else {
        return getGearDefinitionFolderForItem(results[0]);
      }
    } catch (RepositoryException re) {
      Utilities.logError(re);
    }
    return null;
  }

  /**
   * This method returns true if the current user has the access right that was
   * passed as the argument.
   */
  public boolean hasAccess(AccessRight pRight) throws SecurityException
  {
    // The portal's own access is decided by the configured security policy.
    // setSecurityConfiguration must have been called first.
    return getSecurityConfiguration().getSecurityPolicy().hasAccess(this, null,
        pRight);
  }

  /**
   * Return true if there is a current user which is not the Guest user.
   */
  public boolean isLoggedIn() {
    try {
      // get the profile
      Profile profile = (Profile)Utilities.lookup("dynamo:/atg/userprofiling/Profile");

      // if there is no profile, then the user isn't logged in
      if (profile == null) {
        // A missing Profile component counts as not logged in. A transient profile belongs to a
        // guest, so only a persisted profile counts as logged in.
        return false;
      }

      // if the profile isn't transient, then they are not a guest user, thus:
      // they are logged in
      return (!profile.isTransient());
    } catch (NamingException ne) {
      Utilities.logError(ne);
      // A failed lookup is treated the same as a guest.
      return false;
    }
  }

  /**
   * Return true if the current user is a portal administrator.
   */
  public boolean isPortalAdministrator() {
    // Without a configured administrator persona, or without a user bound to the current thread,
    // nobody is an administrator.
    Persona adminPersona = RoleUtilities.getPortalAdminPersona();
    if (adminPersona == null) {
      return false;
    }
    User currentUser = ThreadSecurityManager.currentUser();
    if (currentUser == null) {
      return false;
    }
    return currentUser.hasPersona(adminPersona);
  }

  /**
   * Return the role for portal administration. Return null if it is not
   * configured.
   */
  public Role getPortalAdministratorRole() {
    return RoleUtilities.getPortalAdminRole();
  }

  /**
   * Return the principal for portal administration. Return null if it is not
   * configured.
   */
  public Principal getPortalAdministratorSecurityPrincipal() {
    return RoleUtilities.getPortalAdminPersona();
  }

  /**
   * Return the user directory
   */
  public UserDirectory getUserDirectory()
  {
    return mUserDirectory;
  }

  /**
   * Get the SecurityPrincipal associated with the given directory principal.
   */
  public Principal getSecurityPrincipal(DirectoryPrincipal principal) {
    // Uses the authority resolved in setSecurityConfiguration. It is null if the configured
    // authority was not a directory authority.
    return mUserAuthority.getPersonaForPrincipal(principal);
  }

  /**
   * Get the directory principal associated with the given security principal.
   */
  public DirectoryPrincipal getDirectoryPrincipal(Principal securityPrincipal) {
    // securityPrincipal must be a Persona, or the cast throws.
    return mUserAuthority.getPrincipalForPersona((Persona)securityPrincipal);
  }

  /**
   * Get the manager for community roles.
   */
  public RelativeRoleManager getCommunityRoleManager() {
    return mCommunityRelativeRoleManager;
  }

  public Folder createFolder(String pType, String pFolderName,
      String pFolderUrl, String pParentFolder) throws PortalException, SecurityException {
    return FolderImpl.create(pType, pFolderName, pFolderUrl, pParentFolder, this);
  }

  public ColorPalette createColorPalette(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return ColorPaletteImpl.create(pConfig, this);
  }

  public void updateColorPalette(ColorPalette pColor, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // A palette from another implementation is ignored without any error or exception.
    if(pColor instanceof ColorPaletteImpl) {
      ((ColorPaletteImpl)pColor).update(pConfig);
    }
  }

  public GearDefinition createGearDefinition(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return GearDefinitionImpl.create(pConfig, this);
  }

  public void updateGearDefinition(GearDefinition pGearDefinition, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // Definitions not backed by GearDefinitionImpl are left unchanged and reported as nothing.
    if(pGearDefinition instanceof GearDefinitionImpl) {
      ((GearDefinitionImpl)pGearDefinition).update(pConfig);
    }
  }

  public void deleteGearDefinition(String pGearDefinitionId) throws PortalException, SecurityException {
    // getGearDefinitionById makes no access check. The id must resolve to an existing
    // GearDefinitionImpl, since the result is cast and used directly.
    GearDefinitionImpl gearDefImpl = (GearDefinitionImpl)this.getGearDefinitionById(pGearDefinitionId);
    gearDefImpl.delete();
  }

  public Style createStyle(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return StyleImpl.create(pConfig, this);
  }

  public void updateStyle(Style pStyle, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // Non-StyleImpl styles are silently skipped.
    if(pStyle instanceof StyleImpl) {
      ((StyleImpl)pStyle).update(pConfig);
    }
  }

  public void deleteStyle(String pStyleId) throws PortalException, SecurityException {
    // getStyleById makes no access check. The id must resolve to an existing StyleImpl, since the
    // result is cast and deleted directly.
    Style sty = this.getStyleById(pStyleId);
    ((StyleImpl)sty).delete();
  }

  public PageTemplate createPageTemplate(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return PageTemplateImpl.create(pConfig, this);
  }

  public void updatePageTemplate(PageTemplate pPageTemplate, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // Page templates from other implementations are not updated and raise no error.
    if(pPageTemplate instanceof PageTemplateImpl) {
      ((PageTemplateImpl)pPageTemplate).update(pConfig);
    }
  }

  public void deletePageTemplate(String pPageTemplateName) throws PortalException, SecurityException {
    getPortalManager().deletePageTemplate(pPageTemplateName);
  }

  public Layout createLayoutTemplate(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return LayoutImpl.create(pConfig, this);
  }

  public void updateLayoutTemplate(Layout pLayoutTemplate, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // Layouts not created here are silently left alone.
    if(pLayoutTemplate instanceof LayoutImpl) {
      ((LayoutImpl)pLayoutTemplate).update(pConfig);
    }
  }

  public void deleteLayoutTemplate(String pLayoutTemplateName) throws PortalException, SecurityException {
    getPortalManager().deleteLayoutTemplate(pLayoutTemplateName);
  }

  public GearTitleTemplate createGearTemplate(PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    return GearTitleTemplateImpl.create(pConfig, this);
  }

  public void updateGearTemplate(GearTitleTemplate pGearTemplate, PortalObjectConfiguration pConfig) throws PortalException, SecurityException {
    // Title templates from other implementations are ignored without error.
    if(pGearTemplate instanceof GearTitleTemplateImpl) {
      ((GearTitleTemplateImpl)pGearTemplate).update(pConfig);
    }
  }

  public void deleteGearTemplate(String pGearTemplateName) throws PortalException, SecurityException {
    getPortalManager().deleteGearTemplate(pGearTemplateName);
  }

  public String getRepositoryItemId(String pName, String pItemDescriptor)
    throws PortalException
  {
    MutableRepository mutrep =  this.getRepository();
    RepositoryItem item = getRepositoryItem(pName, pItemDescriptor, mutrep);
    // The item is found by its "name" property in the main repository. The id of the first match
    // is returned.
    if (item != null)
      return item.getRepositoryId();
    return null;
  }

  public String getGearDefinitionId(String pName, String pAuthor)
    throws PortalException
  {
    // A null version drops the version criterion, so any definition with this name and author can
    // match.
    return getGearDefinitionId(pName, pAuthor, null);
  }

  public String getGearDefinitionId(String pName, String pAuthor, String pVersion)
    throws PortalException
  {
    RepositoryItem item = getRepositoryItem(pName, pAuthor, pVersion,
                                            "gearDefinition");
    if (item != null) {
      return item.getRepositoryId();
    }
    return null;
  }

  private MutableRepositoryItem getRepositoryItem(String pName, 
                                                  String pItemDescriptor,
                                                  MutableRepository pRepository)
    throws PortalException
  {
    try {
      // get a view of the desired type
      RepositoryView view = pRepository.getView(pItemDescriptor);

      // get the query builder for the view and construct the query
      // on the name property
      QueryBuilder qb = view.getQueryBuilder();
      QueryExpression pProperty = qb.createPropertyQueryExpression("name");
      QueryExpression pValue = qb.createConstantQueryExpression(pName);
      // The first item of the result is returned. Repository errors become
      // PortalObjectNotFoundException; any other exception, including runtime ones, is wrapped in
      // PortalException.
      Query q = qb.createComparisonQuery(pProperty, pValue, QueryBuilder.EQUALS);
      
      // execute the query
      RepositoryItem[] items = view.executeQuery(q);
      if (items == null) {
        return null;
      }
      return (MutableRepositoryItem)items[0];
    }
    catch(RepositoryException rex) {
      throw new PortalObjectNotFoundException(rex);
    }
    catch(Exception e) {
      throw new PortalException(e);
    } 
  }

  private MutableRepositoryItem getRepositoryItem(String pName,
                                                  String pAuthor,
                                                  String pVersion,
                                                  String pItemDescriptor)
    throws PortalException
  {
    MutableRepository mutRep =  this.getRepository();
    Query[] andableQueries = new Query[3];
  
    try {
      // get a view of the desired type
      RepositoryView view = mutRep.getView(pItemDescriptor);
      
      // get the query builder for the view and construct the query
      QueryBuilder qb = view.getQueryBuilder();
      QueryExpression pNameProperty = qb.createPropertyQueryExpression("name");
      QueryExpression pNameValue = qb.createConstantQueryExpression(pName);
      // The name and author criteria are always applied. The version criterion is added only when
      // pVersion is given.
      andableQueries[0] = qb.createComparisonQuery(pNameProperty,
                                                   pNameValue,
                                                   QueryBuilder.EQUALS);
      QueryExpression pAuthorProperty =
        qb.createPropertyQueryExpression("author");
      QueryExpression pAuthorValue =
        qb.createConstantQueryExpression(pAuthor);
      andableQueries[1] = qb.createComparisonQuery(pAuthorProperty,
                                                   pAuthorValue,  
                                                   QueryBuilder.EQUALS);
      if(pVersion != null) {
        QueryExpression pVersionProperty =
          qb.createPropertyQueryExpression("version");
        QueryExpression pVersionValue =
          qb.createConstantQueryExpression(pVersion);
        andableQueries[2] = qb.createComparisonQuery(pVersionProperty,
                                                     pVersionValue,
                                                     QueryBuilder.EQUALS);
      }
      Query q = (pVersion != null) ? qb.createAndQuery(andableQueries)
        : qb.createAndQuery(new Query[] { andableQueries[0], andableQueries[1] });
  
      // execute the query
      RepositoryItem[] items = view.executeQuery(q);
      if (items == null) {
        return null;
      }
      return (MutableRepositoryItem)items[0];
    }
    catch(RepositoryException rex) {
      // Repository failures surface as PortalObjectNotFoundException, and everything else as
      // PortalException, so callers see only portal exceptions.
      throw new PortalObjectNotFoundException(rex);
    }
    catch(Exception e) {
      throw new PortalException(e);
    } 
  }
  
  public boolean isChildCommunityFolder(String pParent, String pChild)
    throws PortalException
  {
    return getPortalManager().isChildCommunityFolder(pParent, pChild);
  }
  
  public boolean isChildGearDefinitionFolder(String pParent, String pChild,
                                             String pItemDescriptor)
    throws PortalException
  {
    return getPortalManager().isChildGearDefinitionFolder(pParent, pChild,
                                                          pItemDescriptor);
  }

  public Community createCommunity(String pCommunityName,
                                   String pURL,
                                   CommunityFolder pCommunityFolder)
      throws PortalException,SecurityException {
    return CommunityImpl.createCommunity(this, 
                                         pCommunityName, 
                                         pURL, 
                                         pCommunityFolder);
  }
  public Community createCommunity(String pCommmunityName,
                                   String pURL,
                                   CommunityFolder pParentFolder,
                                   String pDescription,
                                   String pMembershipRequest,
                                   PageTemplate pPageTemplate,
                                   Style pStyle,
                                   GearTitleTemplate pGearTitleTemplate,
                                   boolean pActive,
                                   String pPersonalizationLevel,
                                   int pAccessLevel)
    throws PortalException,SecurityException
  {
    return CommunityImpl.createCommunity(this,
                                         pCommmunityName,
                                         pURL,
                                         pParentFolder,
                                         pDescription,
                                         pMembershipRequest,
                                         pPageTemplate,
                                         pStyle,
                                         pGearTitleTemplate,
                                         pActive,
                                         pPersonalizationLevel,
                                         pAccessLevel);
  }
  
  public Community createCommunity(String pCommmunityName,
                                   String pURL,
                                   CommunityFolder pParentFolder,
                                   String pDescription,
                                   String pMembershipRequest,
                                   PageTemplate pPageTemplate,
                                   Style pStyle,
                                   GearTitleTemplate pGearTitleTemplate,
                                   boolean pActive,
                                   String pPersonalizationLevel,
                                   int pAccessLevel,
                                   Layout pLayout,
                                   ColorPalette pColorPalette)
    throws PortalException, SecurityException
  {
    return CommunityImpl.createCommunity(this,
                                         pCommmunityName,
                                         pURL,
                                         pParentFolder,
                                         pDescription,
                                         pMembershipRequest,
                                         pPageTemplate,
                                         pStyle,
                                         pGearTitleTemplate,
                                         pActive,
                                         pPersonalizationLevel,
                                         pAccessLevel,
                                         pLayout,
                                         pColorPalette);
  }

  public boolean deleteCommunity(Community pCommunity)
    throws PortalException,SecurityException {
    
    // Communities from other implementations are not deleted, and the call reports false.
    if(!(pCommunity instanceof CommunityImpl))
        return false;

    return ((CommunityImpl)pCommunity).delete();
   }

  public void deleteMembershipRequest(Community pCommunity, 
                                      Principal pPrincipal)
      throws PortalException, SecurityException {
    // Community.deleteMembershipRequest receives a directory principal. A security principal is
    // first mapped through the user authority.
    if(pPrincipal instanceof DirectoryPrincipal) {
      pCommunity.deleteMembershipRequest(pPrincipal);
    } else {
      pCommunity.deleteMembershipRequest(getDirectoryPrincipal(pPrincipal));
     }
   }

  public Gear addGear(Community pParentCommunity,
                      GearDefinition pGearDefinition,
                      String pName,
                      String pDescription,
                      boolean pShared,
                      int pAccessLevel)
    throws PortalException, SecurityException
  {
    // Creation is delegated to the community, which owns its gears.
    return pParentCommunity.addGear(pGearDefinition,
                                   pName,
                                   pDescription,
                                   pShared,
                                   pAccessLevel);

  }

  public void addGearInstance(Community pCommunity, Gear pGear)
      throws PortalException,SecurityException {

   pCommunity.addGearInstance(pGear);

  }

  public void removeGear(Gear pGear, Community pCommunity)
      throws PortalException,SecurityException {

     pCommunity.removeGear(pGear);


   }
  public void unshareGear(Gear pGear)
      throws PortalException, SecurityException
  {
    // The repository manager performs the unsharing; this class holds no gear state.
    getPortalManager().unshareGear(pGear);
  }

  public PersonalizedCommunity createPersonalizedCommunityForPrincipal(
         Community pSourceCommunity, 
         Principal pPrincipal)
    throws PortalException, SecurityException
  {
    // try get an existing
    PersonalizedCommunity perComm =
      getPersonalizedCommunityForPrincipal(pSourceCommunity, pPrincipal);
    // Returning an existing personalized community first keeps repeated calls from creating a
    // second one for the same user. The profile is resolved again for creation.
    if (perComm != null) {
      return perComm;
    }

    // otherwise create a new one
    return getPortalManager().createPersonalizedCommunity(pSourceCommunity,
               getProfileForPrincipal(pPrincipal));
  }

  public PersonalizedPage createPersonalizedPageForPrincipal(Page pSourcePage,
                                                             Principal pPrincipal)
      throws PortalException, SecurityException {
    // try get an existing
    PersonalizedPage perPage =
      getPersonalizedPageForPrincipal(pSourcePage, pPrincipal);
    // Any existing personalized page is reused, so only the first call per user creates one.
    if (perPage != null) {
      return perPage;
    }

    // otherwise create a new one
    return getPortalManager().createPersonalizedPage(pSourcePage,
               getProfileForPrincipal(pPrincipal));
  }


  public Page createPage(String pName, String pURL, String pDescription,
                         int pPosition, boolean pMakeDefault,
                         boolean pAllowCustomization, PageFolder pParentFolder, 
                         Layout pLayoutTemplate, ColorPalette pColorPalette, 
                         Community pCommunity)
      throws PortalException ,SecurityException { 

    return pCommunity.createPage(pName,pURL,pDescription,pPosition, 
                                 pMakeDefault,
                                 pAllowCustomization, pParentFolder, 
                                 pLayoutTemplate,pColorPalette);
  }
   

  public boolean deletePage(Page pPage) 
    throws PortalException, SecurityException { 
     return getPortalManager().deletePage(pPage);
  }

  public void createNewRegions(Page pPage)
  {
    try
    {
      // PortalException is logged and not rethrown, because this method declares no checked
      // exceptions.
      getPortalManager().createNewRegions(pPage);
    }
    catch(PortalException ex)
    {
      Utilities.logError(ex);
    }
  }
  
  public boolean isReservedCommunityURL(String pURLName)
  {
    return getPortalManager().isReservedCommunityURL(pURLName);
  }
}
