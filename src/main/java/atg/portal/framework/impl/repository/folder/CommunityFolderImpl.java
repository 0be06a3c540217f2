package atg.portal.framework.impl.repository.folder;

import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.Environment;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Layout;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PortalException;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.StandardAccessRights;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * Portal community folder implementation backed by a repository item.
 */
public class CommunityFolderImpl extends FolderImpl 
  implements CommunityFolder {

  /** Revision information. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/folder/CommunityFolderImpl.java#2 $$Change: 651448 $";

  /**
   * Name of the gear folders property associated with this CommunityFolder's
   * RepositoryItem.
   */
  public static final String GEAR_FOLDERS_NAME = "gearFolders";

  /** Portal data component with which this folder is associated. */
  private PortalImpl mPortal;

  /** The repository item descriptor name. */
  public static final String ITEM_DESCRIPTOR = "communityFolder";

  /**
   * Construct a new community folder with the given portal and repository
   * item.
   *
   * @param pPortal The portal to which this folder belongs.
   * @param pCommunityFolder The community folder's repository item.
   */
  public CommunityFolderImpl (PortalImpl pPortal,
                              RepositoryItem pCommunityFolder) {
    super (pPortal,
           pPortal.getCommunityFolderDescriptor(),
           pCommunityFolder);
    // Kept typed as PortalImpl so that lookups such as getCommunityFolderById and
    // getGearDefinitionFolderForItem can be called without a cast.
    mPortal = pPortal;
  }

  /**
   * Get the community folder for this item.
   *
   * @return The community folder.
   */
  protected Folder getFolderForItem(RepositoryItem pItem) {
    return ((PortalImpl)getPortal()).getCommunityFolderForItem(pItem);
  }

  /**
   * Determines if the community folder specified by requested id is 
   * a child of this folder
   *
   * @return true if the community folder is a child else false
   */
  public boolean isChildItem(Object p_itemId) {
  	Folder folder = null;
	try {
		// p_itemId must be a String; any other type fails the cast with a ClassCastException,
		// which is not caught here.
		folder = mPortal.getCommunityFolderById((String) p_itemId);
	} catch (atg.security.SecurityException e) {
		PortalRepositoryTools tools = Utilities.getPortalRepositoryTools ();
		if (tools.isLoggingDebug()) {
			tools.logDebug ("CommunityFolderImpl.isChildItem: Exception caught " + e.getMessage());
		}
		// A lookup denied for lack of access is reported as "not a child" and is not passed on to
		// the caller.
		return false;
	}
	return isChild(folder);
  }

  /**
   * Get array of Gear Definition Folders for this Community Folder. 
   *
   * @return array of Gear Definition Folders for this Community Folder.
   *
   */
  public GearDefinitionFolder[] getGearDefinitionFolders() {

    Set folderSet = getGearDefinitionFolderSet ();
    GearDefinitionFolder[] folders = 
      new GearDefinitionFolder[folderSet.size ()];

    int i = 0;
    Iterator folderIter = folderSet.iterator ();

    //entering this loop assumes that entries in SET are
    //of Type GearDefinitionFolder
    while (folderIter.hasNext ()) {
      // Array order follows HashSet iteration, not the order of the gearFolders list in the
      // repository.
      folders[i++] = (GearDefinitionFolder) folderIter.next ();
    }
    return folders;
  }

  /**
   * Get Set of Gear Definition Folders for this Community Folder 
   *
   * @return Set of gear definition folders for this community folder.
   *
   */
  public Set getGearDefinitionFolderSet() {

    Set folderSet = new HashSet(11);
    Set commGDFs = (Set)
      mRepositoryItem.getPropertyValue (GEAR_FOLDERS_NAME);

    // A null gearFolders property yields an empty set, so this method never returns null.
    if (commGDFs != null) {
      Iterator folderIter = commGDFs.iterator();
      while (folderIter.hasNext()) {
        folderSet.add (mPortal.getGearDefinitionFolderForItem
                       ((RepositoryItem) folderIter.next ()));
      }
    }
        
    return folderSet;

  }

  /**
   * Sets array of gear definition folders for this community folder. 
   *
   * <p>Only the PortalAdministrator is allowed to change this property
   *
   */
  public void setGearDefinitionFolders(final Environment p_env, 
                                       final GearDefinitionFolder[] p_gearDefFolders) {      
    // Arrays.asList throws NullPointerException for a null array, and this happens before the
    // administrator check runs.
    setGearDefinitionFolders(p_env, Arrays.asList(p_gearDefFolders));
  }

  /**
   * Sets List of gear definition folders for this community folder. 
   *
   * <p>Only the PortalAdministrator is allowed to change this property
   *
   */
  public void setGearDefinitionFolders(final Environment p_env, 
                                       final List p_gearDefFolders) {
    //check security.. only admin can change this property
    if (p_env.isPortalAdministrator ()) {
      
      boolean createdTransaction = false;
      UserTransaction ut = null;
      try {
        // If the lookup throws, ut stays null and the method returns without touching the
        // repository.
        ut = (UserTransaction) NucleusComponents.lookup(ServletUtil.getUserTransactionURL());
      } catch(NamingException ne) {
        // no transaction available, nothing is updated
      }

      if( ut != null ) {
        try {
          //Only start a transaction if there is no current transaction
          int tstatus = ut.getStatus();
          
          // A transaction is begun only when none is active. When the caller already has one, this
          // update joins it, and committing or rolling back stays with the caller.
          if( tstatus == Status.STATUS_NO_TRANSACTION ) {
            ut.begin();
            createdTransaction = true;
          }
      
          // Cast the RepositoryItem as a MutableRepositoryItem,
          // so that we can then update the fields (properties)
          // within.  All modifications to a RepositoryItem
          // should go through a MutableRepositoryItem.
          MutableRepository repo = (MutableRepository)mRepositoryItem.getRepository();
          
          // The item is fetched for update by this folder's own repository id under the
          // "communityFolder" descriptor. The new value is set on that mutable item, not on
          // mRepositoryItem.
          MutableRepositoryItem repItem =
            repo.getItemForUpdate(mRepositoryItem.getRepositoryId(),
                                ITEM_DESCRIPTOR);
          
          // Copying into a HashSet drops duplicates, so a folder listed twice is stored once. The
          // stored order is not the order of the argument list.
          Set folderSet = new HashSet (p_gearDefFolders);
        
          repItem.setPropertyValue (GEAR_FOLDERS_NAME, folderSet);          
        
          // Commit only if the transaction was started here.
          if( createdTransaction ) {
            ut.commit();
          }  
        } catch(Exception e) {
          Utilities.logError (e);
          // Rollback is tried only for a transaction begun here, so a failure inside this method
          // never ends a transaction the caller owns.
          if( createdTransaction ) {
            try {
              ut.rollback();
            }
            catch( Exception ex ) {
          // Don't do anything here.
            }
          }
        }
      }

    }
          
  }

  /**
   * Get the community folder's url.
   *
   * @return The community folder's url.
   */
  public String getUrlPathEntry() {
    // The url path entry is the folder's url; setUrlPathEntry leaves it unchanged.
    return getUrl();
  }

  /**
   * Does nothing.
   *
   * @param newUrlPathEntry The new community folder's url.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code>.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public void setUrlPathEntry (String newUrlPathEntry)
    throws PortalException, 
           atg.security.SecurityException {
  }

  /**
   * Get array of community folders for this community folder.
   *
   * @return array of community folders for this community folder.
   *
   */
  public CommunityFolder[] getCommunityFolders() {

    Set folderSet = getCommunityFolderSet ();

    // An empty set gives a zero-length array, so callers can iterate the result without a null
    // test.
    if  ((folderSet == null) || (folderSet.size () == 0)) {
      return new CommunityFolder[0];

    }
    else {

      Iterator folderIter = folderSet.iterator ();
      CommunityFolder[] folders = new CommunityFolder[folderSet.size ()];
      int i = 0;
      
      while (folderIter.hasNext ()) {
        folders[i++] = (CommunityFolder) folderIter.next ();
        
      }
      return folders;
    }
      
  }

  /**
   * Get set of community folders for this community folder.
   *
   * @return Set of community folders for this community folder.
   *
   */
  public Set getCommunityFolderSet() {

    Set communityFolderSet = new HashSet(11);
    final List cfRIs = (List) 
      mRepositoryItem.getPropertyValue ("childFolders");
    for (final Iterator cfIter = cfRIs.iterator (); cfIter.hasNext ();) {
      final CommunityFolder folder = 
        mPortal.getCommunityFolderForItem ((RepositoryItem) cfIter.next ());
      // The try sits inside the loop, so a SecurityException on one folder leaves only that folder
      // out and the remaining folders are still checked.
      try {
        if (folder.hasAccess (StandardAccessRights.LIST)) {
          communityFolderSet.add (folder);
        }
      }
      catch (atg.security.SecurityException e) {          
        Utilities.logError (e);
      }
    }
      
    return communityFolderSet;
  }

  /**
   * Get set of community folders for this community folder.
   * in repository access for each community folder is not checked
   *
   * @return Set of community folders for this community folder.
   *
   */
  public Set unsecuredGetCommunityFolderSet() {

    Set communityFolderSet = new HashSet(11);
    final List cfRIs = (List) mRepositoryItem.getPropertyValue ("childFolders");
    for (final Iterator cfIter = cfRIs.iterator (); cfIter.hasNext ();) {
      // No hasAccess check is made, so folders the current identity cannot LIST are included as
      // well.
      final CommunityFolder folder = mPortal.getCommunityFolderForItem ((RepositoryItem) cfIter.next ());
      communityFolderSet.add (folder);
    }
      
    return communityFolderSet;
  }

  /**
   * Get Set of Community Folders for this Community Folder 
   * This method reveals only those Community Folder that the 
   * current Identity has at least LIST access to
   * with the requested sort order.
   * If the comparator is null, this method returns the result of
   * getCommunityFolderSet();
   *
   * @param pComparator the comparator to use to sort the returned Set.
   * @return Set of community folders for this community folder.
   *
   */  
  public Set getCommunityFolderSet(Comparator pComparator) {
    if (pComparator == null) {
      return getCommunityFolderSet ();
    }
    // A TreeSet keeps one element for each group the comparator ranks as equal, and only the first
    // one added is kept. With a comparator by name and two child folders both named "News", the
    // result has size 1.
    Set communityFolderSet = new TreeSet (pComparator);
    final List cfRIs = (List) mRepositoryItem.getPropertyValue 
      ("childFolders");
    for (final Iterator cfIter = cfRIs.iterator (); cfIter.hasNext ();) {
      final CommunityFolder folder = mPortal.getCommunityFolderForItem
        ((RepositoryItem) cfIter.next ());
      try {
        if (folder.hasAccess (StandardAccessRights.LIST)) {
          communityFolderSet.add (folder);
        }
      } catch (atg.security.SecurityException e) {          
        Utilities.logError (e);
      }
    }
    return communityFolderSet;
  }

  /**
   * Get a community folder that has the given url.
   *
   * @param pCommunityFolderUrl The url to look for.
   * @return Community folder with requested url, or null
   */
  public CommunityFolder getCommunityFolder(String pCommunityFolderUrl) {
    Set communityFolderSet = getCommunityFolderSet ();
    Iterator communityFolderIter = communityFolderSet.iterator();
    while(communityFolderIter.hasNext()) {
      CommunityFolder communityFolder = (CommunityFolder)communityFolderIter.next();
      // Matching is exact and case-sensitive through String.equals, and a null argument never
      // matches.
      if(communityFolder.getUrl ().equals(pCommunityFolderUrl)) {
        return communityFolder;
      }
    }
    return null;
  }

  /**
   * Get a community folder that has the given url.
   * in repository access for each community folder is not checked
   *
   * @param pCommunityFolderUrl The url to look for.
   * @return community folder with requested url, or null
   */
  public CommunityFolder unsecuredGetCommunityFolder(String pCommunityFolderUrl) {
    Set communityFolderSet = unsecuredGetCommunityFolderSet ();
    Iterator communityFolderIter = communityFolderSet.iterator();
    while(communityFolderIter.hasNext()) {
      CommunityFolder communityFolder = (CommunityFolder)communityFolderIter.next();
      // Matching is exact and case-sensitive through String.equals, and a null argument never
      // matches.
      if(communityFolder.getUrl ().equals(pCommunityFolderUrl)) {
        return communityFolder;
      }
    }
    return null;
  }

  /**
   * Not implemented; always returns null.
   *
   * @param urlPathEntry The new community folder's urlPath entry.
   * @return null.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code> methods.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public CommunityFolder createCommunityFolder(String urlPathEntry) 
    throws PortalException, 
           atg.security.SecurityException {
    return null;
  }

  /**
   * Not implemented; does nothing.
   *
   * @param folderId The community folders id.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code> methods.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public void removeCommunityFolder(String folderId) 
    throws PortalException, 
           atg.security.SecurityException{
  }

 
  /**
   * Gets the community with this url.
   * in repository access for the Community is checked.
   *
   * @return Community with requested url
   */
  public Community getCommunity(final String pCommunityUrl) {
    Set communitySet = getCommunitySet ();
    Iterator communityIter = communitySet.iterator();
    while (communityIter.hasNext()) {
      Community community = (Community)communityIter.next();
      // Null communities and communities without a URL name are skipped, so a null pCommunityUrl
      // never matches and null is returned.
      if (community != null) {
        String urlName = 
          community.getURLName();
        if (urlName != null) {
          if (urlName.equals (pCommunityUrl)) {
            return community;
          }
        }
      }
    }
    return null;
  }

  /**
   * Gets the community with this url.
   * in repository access for the Community is not checked.
   *
   * @return Community with requested url
   */
  public Community unsecuredGetCommunity(final String pCommunityUrl) {
    Set communitySet = unsecuredGetCommunitySet ();
    Iterator communityIter = communitySet.iterator();
    while (communityIter.hasNext()) {
      Community community = (Community)communityIter.next();
      // Null communities and communities without a URL name are skipped, so a null pCommunityUrl
      // never matches and null is returned.
      if (community != null) {
        String urlName = 
          community.getURLName();
        if (urlName != null) {
          if (urlName.equals (pCommunityUrl)) {
            return community;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns an array of the communities in this folder that the current
   * visitor has LIST access to.  Community folders are not included.
   *
   * @return array of communities
   */
  public Community[] getCommunities() {
    Set communitySet = getCommunitySet ();
    // An empty set gives a zero-length array, so callers can iterate the result without a null
    // test.
    if (communitySet == null || communitySet.size () == 0) {
      return new Community[0];
    }
    else {
      Iterator communityIter = communitySet.iterator();
      Community[] communities = new Community[communitySet.size()];
      int i = 0;
      while(communityIter.hasNext()) {
	communities[i++] = (Community)communityIter.next();
      }
      return communities;
    }
  }

  /**
   * Returns a set of the communities in this folder that the current
   * visitor has LIST access to.  Only Communities are returned, not 
   * Community Folders.  A security exception ends the lookup and the
   * communities collected so far are returned.
   *
   * @return Set of communities
   */
  public Set getCommunitySet () {
    HashSet communitySet = new HashSet (11);

    final List commRIs = (List) mRepositoryItem.getPropertyValue 
      ("childItems");    
    try {        
      // One SecurityException stops the whole loop. With five child items and an exception on the
      // third, at most the first two can be in the result.
      for (final Iterator communityIter = commRIs.iterator (); 
      communityIter.hasNext (); ) {
          Community community = mPortal.getCommunityForItem 
            ((RepositoryItem) communityIter.next ());
          if (community.hasAccess (StandardAccessRights.LIST)) {
            communitySet.add (community);
          }
      } //end for loop
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError (e);
    }
    return communitySet;
  } //end getCommunitySet method


  /**
   * Returns a set of all the communities in this folder.  Access is not
   * checked.  Only Communities are returned, not Community Folders.
   *
   * @return Set of communities
   */
  public Set unsecuredGetCommunitySet () {
    HashSet communitySet = new HashSet (11);

    final List commRIs = (List) mRepositoryItem.getPropertyValue 
      ("childItems");    
    for (final Iterator communityIter = commRIs.iterator (); 
    communityIter.hasNext (); ) {
        // No hasAccess check is made, so communities the current identity cannot LIST are included
        // as well.
        Community community = mPortal.getCommunityForItem 
          ((RepositoryItem) communityIter.next ());
          communitySet.add (community);
    } //end for loop

    return communitySet;
  } //end unsecuredGetCommunitySet method

  /**
   * Get Set of Communities to which this Identity has access. 
   * This method reveals only those Communities that the 
   * current Identity has LIST access to, sorted according
   * to the given Comparator
   *
   *
   * @return Set of communities for this community folder.
   *
   */
  public Set getCommunitySet (Comparator pComparator) {
    if (pComparator == null) {
      return getCommunitySet ();
    }
    // Communities the comparator ranks as equal collapse to the first one added, so the result can
    // hold fewer entries than the visible child items.
    TreeSet communitySet = new TreeSet (pComparator);
    final List commRIs = (List) mRepositoryItem.getPropertyValue ("childItems");
    try {        
      for (final Iterator communityIter = commRIs.iterator (); 
           communityIter.hasNext (); ) {
        Community community = mPortal.getCommunityForItem ((RepositoryItem) communityIter.next ());
        if (community.hasAccess (StandardAccessRights.LIST)) {
          communitySet.add (community);
        }
      }
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError (e);
    }
    return communitySet;
  }   

  /**
   * Create a new community that has the given name in this folder.
   *
   * @param pCommunityName The new community's name.
   * @return The newly created community.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code> methods.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public Community createCommunity(String pCommunityName, String pURL)
    throws PortalException, 
           atg.security.SecurityException {
    return mPortal.createCommunity(pCommunityName, pURL, this);
  }
  
  /**
   * Create a new community that has the given name in this folder.
   *
   * @param pCommmunityName The new community's name.
   * @return The newly created community.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code> methods.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public Community createCommunity(String pCommmunityName, 
                                   String pURL, 
                                   String pDescription,
                                   String pMembershipRequest,                                    
                                   PageTemplate pPageTemplate,
                                   Style pStyle,
                                   GearTitleTemplate pGearTitleTemplate,
                                   boolean pActive,
                                   String pPersonalizationLevel,
                                   int pAccessLevel)
    throws PortalException, 
           atg.security.SecurityException {
    return mPortal.createCommunity(pCommmunityName, 
                                   pURL, this,
                                   pDescription,
                                   pMembershipRequest,
                                   pPageTemplate,
                                   pStyle,
                                   pGearTitleTemplate,
				   pActive,
                                   pPersonalizationLevel,
                                   pAccessLevel);
  }

  /**
   * Create a new community that has the given name in this folder.
   * This method includes a Layout and a ColorPalette when creating
   * the Community.
   *
   * @param pCommmunityName The new community's name.
   * @return The newly created community.
   * @exception PortalException Generic exception thrown by <code>CommunityFolder</code> methods.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public Community createCommunity(String pCommmunityName, 
                                   String pURL, 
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
    throws PortalException, 
           atg.security.SecurityException {
    return mPortal.createCommunity(pCommmunityName,
                                   pURL,
                                   this,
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

  /**
   * Not implemented; does nothing.
   *
   * @param communityId The community's id.
   * @exception atg.security.SecurityException Generic exception for User access problems.
   */
  public void removeCommunity(String communityId) 
    throws atg.security.SecurityException{
  }

}
