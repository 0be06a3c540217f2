package atg.portal.framework;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.cache.CacheAdapter;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements the CacheAdapter interface for the PageCache cache component.
 * The PagCache will call this class to get an individual element from either
 * the Page repository or the Page + Profile repository depending on the
 * cache element being queried for.
 **/

public class PageCacheAdapter extends GenericService
       implements CacheAdapter
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageCacheAdapter.java#2 $$Change: 651448 $";

  // Properties

  protected RqlStatement mPersonalizedObjectStatement;
  protected RqlStatement mRootCommunitiesStatement;
    
/////////////////////////////////
// PortalRepository Property
/////////////////////////////////
  Repository mPortalRepository;

  public void setPortalRepository(Repository pPortalRepository) {
    mPortalRepository = pPortalRepository;
  }

  public Repository getPortalRepository() {
    return mPortalRepository;
  }

  
  Repository mProfileRepository;


  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  public Repository getProfileRepository() {
    return mProfileRepository;
  }
  

/////////////////////////////////
// DefaultCommunityName Property
/////////////////////////////////
  String mDefaultCommunityName;

  public void setDefaultCommunityName(String pDefaultCommunityName) {
    mDefaultCommunityName = pDefaultCommunityName;
  }
  
  public String getDefaultCommunityName() {
    return mDefaultCommunityName;
  }
  
/////////////////////////////////
// RootCommunityFoldersQuery Property
/////////////////////////////////
  String mRootCommunityFoldersQuery;

  public void setRootCommunityFoldersQuery(String pRootCommunityFoldersQuery) {
    mRootCommunityFoldersQuery = pRootCommunityFoldersQuery;
  }
  
  public String getRootCommunityFoldersQuery() {
    return mRootCommunityFoldersQuery;
  }

///////////////////////////////////
// UseSingleRoot
///////////////////////////////////
  boolean mUseSingleRoot = true;
  
  public void setUseSingleRoot(boolean pUseSingleRoot) {
    mUseSingleRoot = pUseSingleRoot;
  }

  public boolean isUseSingleRoot() {
    return mUseSingleRoot;
  }
///////////////////////////////////
// Variables
///////////////////////////////////
  private RepositoryItem[] mRootCommunityFolders;

  private final Object mRootCommunityFoldersLock = new Object();

  /**
   * Loads the root community folders once under the lock and keeps them for later calls. If the
   * query returns null, the field stays null, so the next call runs the query again.
   */
  protected RepositoryItem[] getRootCommunityFolders() throws RepositoryException {

    synchronized (mRootCommunityFoldersLock) {
      if (mRootCommunityFolders == null) 
        {
	  RepositoryView communityFolderView = 
	    getPortalRepository().getView("communityFolder");
	  RepositoryItem[] folders = 
	    mRootCommunitiesStatement.executeQuery(communityFolderView, null);
	  if (folders == null || folders.length == 0)
	    throw new RepositoryException("No Root Community Folders found!");
	  mRootCommunityFolders = folders;
        }
    }

    return mRootCommunityFolders;
  }
  

  /**
   * Returns the first item whose urlName equals pName, or null if none matches. pName must not be
   * null.
   */
  RepositoryItem findInList(List pList, String pName)
  {
    RepositoryItem result = null;
    for (int i = 0; i < pList.size(); i++) 
    {
      RepositoryItem item = (RepositoryItem)pList.get(i);
      if(isLoggingDebug()) logDebug(pName + " ?= " + item.getPropertyValue("urlName"));
      if (pName.equals
	   (item.getPropertyValue("urlName")))
      {
	result = item;
	break;
      }
    }

    return result;
  }


  /**
   * Returns the first item whose wirelessEnabled flag is true, or null if none is. Every item must
   * carry a non-null Boolean there, or the cast or unboxing throws.
   */
  RepositoryItem findWirelessEnabledInList(List pList)
  {
    RepositoryItem result = null;
    for (int i = 0; i < pList.size(); i++) 
    {
      RepositoryItem item = (RepositoryItem)pList.get(i);
      if(isLoggingDebug()) logDebug("wirelessEnabled = " + item.getPropertyValue("wirelessEnabled"));
      if (((Boolean)item.getPropertyValue("wirelessEnabled")).booleanValue())
      {
	result = item;
	break;
      }
    }

    return result;
  }


  /**
   * Runs the "source = ?0 and owner = ?1" statement with the community as source and the profile
   * as owner. Only the first match is used. A RepositoryException yields null, as if no
   * personalized community existed.
   */
  RepositoryItem getPersonalizedCommunity(RepositoryItem pCommunity, RepositoryItem pProfile)
  {
    RepositoryItem result = null;

    try 
    {
      RepositoryView pcView = getProfileRepository().getView("personalizedCommunity");
      Object[] params = new Object[2];
      params[0] = pCommunity;
      params[1] = pProfile;
      
      RepositoryItem[] results = mPersonalizedObjectStatement.executeQuery(pcView, params);
      if (results != null && results.length > 0)
      {
	result = results[0];
      }
    }
    catch (RepositoryException ignored) 
    {
      // treated as no personalized community
    }

    return result;
  }


  /**
   * Same lookup as getPersonalizedCommunity, applied to the page.
   */
  RepositoryItem getPersonalizedPage(RepositoryItem pPage, RepositoryItem pProfile)
  {
    RepositoryItem result = null;

    try 
    {
      RepositoryView ppView = getProfileRepository().getView("personalizedPage");
      Object[] params = new Object[2];
      params[0] = pPage;
      params[1] = pProfile;
      
      RepositoryItem[] results = mPersonalizedObjectStatement.executeQuery(ppView, params);
      if (results != null && results.length > 0)
      {
	result = results[0];
      }
    }
    catch (RepositoryException ignored) 
    {
      // treated as no personalized page
    }

    return result;
  }


  /**
   * Get a PageCacheValue from the RepositoryLayers associated with this
   * Adapter given the input PageCacheKey.
   * @param pKey The cache key for finding the element in the Page and 
   *        possibly the Profile repositories.
   * @return The PageCacheValue instance containing the references to the 
   *         RepositoryItems associated with the input key.
   **/

  public Object getCacheElement(Object pKey) throws Exception {
    // Resolves a path such as "a/b/c" segment by segment. Every segment but the last names a
    // folder or, once only, a community. The last segment names a page inside that community, or
    // names a community whose default page is used.
    PageCacheKey key = (PageCacheKey) pKey;
    String pagePath = key.getPagePath();
    RepositoryItem profile = key.getProfile();


    // StringTokenizer skips empty tokens, so leading, trailing and doubled slashes have no effect.
    StringTokenizer tokenizer = new StringTokenizer(pagePath, "/");
  
    RepositoryItem[] rootCommunityFolders = getRootCommunityFolders();

    RepositoryItem 
      currentFolder = null,
      pageRI = null,
      personalizedPageRI = null,
      communityRI = null,
      personalizedCommunityRI = null;

    String personalization = null;

    // With more than one root, the first segment picks the root folder by urlName. The loop does
    // not break, so the last matching root wins. An empty path throws NoSuchElementException here.
    if (isUseSingleRoot()) // single root: start from the first root community folder
      currentFolder = rootCommunityFolders[0]; 
    else 
    {
      String rootCommunityFolderName = tokenizer.nextToken();

      for (int i = 0; i < rootCommunityFolders.length; i++) 
      {	
	if(rootCommunityFolderName.equals(rootCommunityFolders[i].getPropertyValue("urlName")))
	  currentFolder = rootCommunityFolders[i];
      }
    }

    if (currentFolder != null)
      {
	// The first segment that cannot be resolved stops the walk and leaves later results null.
	boolean noError = true;
	boolean foundCommunity = false;

	while (tokenizer.hasMoreTokens() && noError)
	{
	  RepositoryItem newFolder = null;
	  String component = tokenizer.nextToken();
		
	  // A non-final segment is tried as a child folder first. Only when that fails, and no
	  // community has been found yet, is it tried as a community.
	  if (tokenizer.hasMoreTokens()) 
	    { // look for the folder
	      if (isLoggingDebug()) logDebug("Looking for folder " + component);
	      newFolder = findInList
		((List)currentFolder.getPropertyValue("childFolders"), component);

	      if (newFolder == null) 
		{ // look for the community
		  if (!foundCommunity) 
		    {
		      if(isLoggingDebug()) logDebug("Looking for community " + component);
		      communityRI = findInList
			((List)currentFolder.getPropertyValue("childItems"), component);

		      if (communityRI == null) 
			noError = false;
		      else 
			{
			  // After a community is found, descent continues in its pageFolder, or in the
			  // personalized community's pageFolder when one exists.
			  foundCommunity = true;		  
			  // populate the current folder with the community's associated folder:
			  currentFolder = (RepositoryItem)communityRI.getPropertyValue("pageFolder");

			  // if we are personalizing then we need to check if there is a 
			  // personalized community:
			  if (profile != null) {
			    // When a profile is given, every community on the path must have a non-null
			    // personalization value, or equals throws.
			    personalization = (String)communityRI.getPropertyValue("personalization");
			    if (personalization.equals("community")) {
			      personalizedCommunityRI = getPersonalizedCommunity(communityRI, profile);
			      if (isLoggingDebug()) logDebug("Found personalized community");
			      if (personalizedCommunityRI != null) {
				currentFolder = (RepositoryItem)personalizedCommunityRI.getPropertyValue("pageFolder");
			      }
			    }
			  }      

			}
		    }
		  else 
		    noError = false;
		}
	      else 
		currentFolder = newFolder;
	    }
	  else  // necessarily the last component is a page name:
	    { // look for associated page or the defaultPage of the community
	      if (foundCommunity) {
		if(isLoggingDebug()) logDebug("Looking for page " + component);
	
		// For wireless keys the page name is ignored, and the first wireless-enabled page in the
		// folder is used instead.
		if (key.isWirelessEnabled()) {
		  pageRI = findWirelessEnabledInList((List)currentFolder.getPropertyValue("childItems"));
		}
		else {
		  pageRI = findInList((List)currentFolder.getPropertyValue("childItems"), component);
		}
	  
		// If we are personalizing then we need to see if there's a 
		// personalized page.
		if (profile != null) {
		  personalization = (String)communityRI.getPropertyValue("personalization");
		  // Both "community" and "page" personalization allow a personalized page. pageRI may be
		  // null at this point.
		  if (personalization.equals("community") || personalization.equals("page")) {
		    personalizedPageRI = getPersonalizedPage(pageRI, profile);
		    if (personalizedPageRI != null) {
		      if(isLoggingDebug()) logDebug("Found personalized page");
		    }
		  } 
		}
	      }	
	      else  // possibly looking for a community default page 
		{
		  // No community has been seen yet, so the last segment names a community. Failing that,
		  // it names a folder whose community named getDefaultCommunityName is used.
		  if(isLoggingDebug()) logDebug("Looking for community " + component);
		  communityRI = findInList ((List)currentFolder.getPropertyValue("childItems"), component);
	      
		  if (communityRI == null) {
		    // possibly the last token is the name of the community folder
		    // get the childFolder and try to find the defaultPageItem:

		    currentFolder = findInList ((List)currentFolder.getPropertyValue("childFolders"), component);
		    if (currentFolder != null) {
		      communityRI = findInList ((List)currentFolder.getPropertyValue("childItems"), getDefaultCommunityName());
		    }
		  }              
	      
		  if (communityRI != null) 
		    { // found the community, now get it's default page
		      pageRI = (RepositoryItem)communityRI.getPropertyValue("defaultPage");
		      // If the default page is not wireless-enabled, the first wireless-enabled page in
		      // the community's pageFolder is used instead. This may be null.
		      if (key.isWirelessEnabled() && !((Boolean)pageRI.getPropertyValue("wirelessEnabled")).booleanValue()) {
			RepositoryItem possibleWirelessPageFolder = (RepositoryItem)communityRI.getPropertyValue("pageFolder");
			pageRI = findWirelessEnabledInList((List)possibleWirelessPageFolder.getPropertyValue("childItems"));
		      }
		      
		if (profile != null) {
		  personalization = (String)communityRI.getPropertyValue("personalization");
		  if (personalization.equals("community")) {
		    personalizedCommunityRI = getPersonalizedCommunity(communityRI, profile);
		    if (personalizedCommunityRI != null) {
		      if(isLoggingDebug()) logDebug("Found personalized community");
		      // The personalized community's default page replaces the shared one. The wireless
		      // fallback below still searches the shared community's pageFolder.
		      pageRI = (RepositoryItem)personalizedCommunityRI.getPropertyValue("defaultPage");
		      if (key.isWirelessEnabled() && !((Boolean)pageRI.getPropertyValue("wirelessEnabled")).booleanValue()) {
			RepositoryItem possibleWirelessPageFolder = (RepositoryItem)communityRI.getPropertyValue("pageFolder");
			pageRI = findWirelessEnabledInList((List)possibleWirelessPageFolder.getPropertyValue("childItems"));
		      }
		    }
		  }
		}
		      if (profile != null && (personalization.equals("community") || personalization.equals("page")) ) {
			personalizedPageRI = getPersonalizedPage(pageRI, profile);
		      }
		    }
		}
	    }
	}
      }
  
  Repository portalRepository = getPortalRepository();
  Repository profileRepository = getProfileRepository();

  String pageId = null;
  String communityId = null;
  boolean isPersonalizedPage = false;
  boolean isPersonalizedCommunity = false;

  // Personalized ids take precedence over shared ones. The flags tell PageCacheValue which
  // repository each id belongs to.
  if (profile != null) {
    if (personalizedPageRI != null) {
      pageId = personalizedPageRI.getRepositoryId();
      isPersonalizedPage = true;
    }
    else {
      if (pageRI != null) {
	pageId = pageRI.getRepositoryId();
	isPersonalizedPage = false;
      }
    }
    if (personalizedCommunityRI != null) {
      communityId = personalizedCommunityRI.getRepositoryId();
      isPersonalizedCommunity = true;
    }
    else {
      if (communityRI != null) {
	communityId = communityRI.getRepositoryId();
	isPersonalizedCommunity = false;
      }
    }
  }
  else {
    if (pageRI != null) {
      pageId = pageRI.getRepositoryId();
      isPersonalizedPage = false;
    }
    if (communityRI != null) {
      communityId = communityRI.getRepositoryId();
      isPersonalizedCommunity = false;
    }
  }
  
  PageCacheValue value = null;

  // Both a page and a community must resolve; otherwise the cache receives null for this key.
  if (pageId != null && communityId != null) {
    value = new PageCacheValue(portalRepository, profileRepository, pageId, isPersonalizedPage,
			       communityId, isPersonalizedCommunity);
  }

  return value;
}
  


  /**
   * Get an PageCacheValue array that contains PageCacheValue instances
   * that hold references to the RepositoryItems associated with the input set
   * of PageCacheKey instances.
   * @param keys The array of PageCacheKey instances to use to retrieve
   *        the RepositoryItem instances from the underlying Page and 
   *        possibly the Profile repositories.
   * @return An array of PageCacheValue instances that hold references to the 
   *         RepositoryItems associated with the input keys. The index of the
   *         returned array will correspond to the index of the key that was
   *         used to retrieve the RepositoryItem instances.
   **/

  public Object[] getCacheElements(Object[] keys) throws Exception {
    // result[i] corresponds to keys[i]. Each key is resolved independently.
    Object[] result = new Object[keys.length];

    for (int i = 0; i < keys.length; i++) {
      result[i] = getCacheElement(keys[i]);
    }

    return result;
  }
  

  /**
   * Returns an estimate of the size of the given cache key.
   * @param key  The cache key whose size is being estimated.
   * @return A size estimation of this cache key.
   **/

  public int getCacheKeySize(Object key) {
    // Size estimates are always 0.
    return 0;
  }
  

  /**
   * Returns an estimate of the size of the given values list.
   * @param element The Page to use to estimate this size of
   *                the given element.
   * @return An estimate of the size of the given element instance.
   */

  public int getCacheElementSize(Object element, Object key)
    {
    return 0;
  }


  /**
   * Method used by the cache component to notify the underlying adapter that
   * the element associated with the given key is going to be removed.
   **/

  public void removeCacheElement(Object pElement, Object pKey) {}



  // Service Methods
  public void doStartService() throws ServiceException {
    try {
      // Parameter order must match the params arrays: ?0 is the source item and ?1 is the owning
      // profile. rootCommunityFoldersQuery must be set before the service starts. A parse failure
      // aborts startup.
      mPersonalizedObjectStatement = RqlStatement.parseRqlStatement("source = ?0 and owner = ?1");
      mRootCommunitiesStatement = RqlStatement.parseRqlStatement
	(getRootCommunityFoldersQuery());
    } catch (RepositoryException exc) {
      throw new ServiceException(exc);
    }
  }


}
