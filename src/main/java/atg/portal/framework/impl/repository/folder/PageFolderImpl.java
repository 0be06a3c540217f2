package atg.portal.framework.impl.repository.folder;

import atg.core.util.ResourceUtils;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.Page;
import atg.portal.framework.PageReference;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.StandardAccessRights;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

/**
 * A folder whose children are pages, kept as repository items in the "childItems" list property of
 * the folder's item. Every read below starts from that list, and every write replaces it whole.
 */
public class PageFolderImpl extends FolderImpl implements PageFolder {

  // -------------------------------------
  //  Resources
  // -------------------------------------
  static final String RESOURCE_BUNDLE_NAME = 
                                  "atg.portal.framework.Resources"; 
  /**
   * Loaded during class initialization, so a missing bundle stops the class from loading rather
   * than failing when a message is first needed.
   */
  static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  static final String MSG_REPITEM_NOT_MUTABLE =
                      "itemNotMutable"; 
  static final String MSG_NULL_REPITEM = "nullRepItem"; 

  // -------------------------------------
  //  Properties
  // -------------------------------------
  /**
   * String - "pageFolder"
   **/
  public static final String ITEM_DESCRIPTOR = "pageFolder";
   
  public static final String PERSONALIZED_ITEM_DESCRIPTOR =
          "personalizedPageFolder";
      
  /**
   * Constructor
   **/
  public PageFolderImpl(PortalImpl pPortal, 
                        RepositoryItem pPageFolder) {
    super(pPortal, pPortal.getPageFolderDescriptor(), pPageFolder);
  }
  
  protected Folder getFolderForItem(RepositoryItem pItem) {
    // Relies on getPortal() returning a PortalImpl; any other portal type fails this cast.
    return ((PortalImpl) getPortal()).getPageFolderForItem(pItem);
  }

  /**
   * Returns whether the page folder with the given id is a child of
   * this folder.
   **/
  public boolean isChildItem(Object p_itemId) {
    Folder folder = null;
    // A security failure while looking up the id is treated as "not a child". It is logged only
    // when debug logging is on, and the method returns false.
    try {
      folder = mPortal.getPageFolderById((String)p_itemId);
    } catch (atg.security.SecurityException e) {
      PortalRepositoryTools pRepToolsObj = Utilities.getPortalRepositoryTools();
      if (pRepToolsObj.isLoggingDebug()){
        pRepToolsObj.logDebug("PageFolderImpl.isChildItem: "+
            "Exception caught " + e.getMessage());
      }
      return false;
    }
    return isChild(folder);
  }
  /**
   * <code>CLASS_VERSION</code> contains the source control version.
   **/
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/folder/PageFolderImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$
  /**
   * Gets the page with the specified URL name
   **/
  public Page getPage(String pageUrl) {
    Set pageSet = getPageSet();
    Iterator pageIter = pageSet.iterator();
    while (pageIter.hasNext()) {
      Page page = (Page) pageIter.next();
      // Returns the first page in the LIST-filtered set whose URL name matches. A null pageUrl
      // never matches, so the result is then null.
      if (page.getURLName().equals(pageUrl)) {
        return page;
      }
    }
    return null;
  }

  /**
   * Gets the page with the specified URL name, without checking
   * for list permissions.
   **/
  public Page unsecuredGetPage(String pageUrl) {
    Set pageSet = unsecuredGetPageSet();
    Iterator pageIter = pageSet.iterator();
    while (pageIter.hasNext()) {
      Page page = (Page) pageIter.next();
      if (page.getURLName().equals(pageUrl)) {
        return page;
      }
    }
    return null;
  }

  /**
   * Gets an array of all pages in the folder
   **/
  public Page[] getPages() {
    Set pageSet = getPageSet();
    // Same order and LIST filtering as getPageSet(). The array is sized from the set, so it holds
    // exactly the pages the caller may list.
    Page[] pages = new Page[pageSet.size()];
    Iterator pageIter = pageSet.iterator();
    int i = 0;
    while (pageIter.hasNext()) {
      pages[i++] = (Page) pageIter.next();
    }
    return pages;
  }

  /**
   * Get a collection of all Pages in this folder, sorted via the
   * given Comparator.
   *
   * @param pComparator A Comparator to use to sort the pages in this folder.
   * @return  The set of pages, as a Set that will be
   * iterable in the order specified by <code>pComparator</code>
   * @see #getPageSet()
   * @see #setPages
   **/
  public Set getPageSet (Comparator pComparator) {
   
    // A null comparator falls back to the insertion-ordered set.
    if(pComparator == null) return getPageSet();
    List pageRIs = (List)mRepositoryItem.getPropertyValue("childItems");
    
    // A TreeSet keeps only one of any pages the comparator ranks equal, so a comparator that
    // returns 0 for distinct pages keeps just the first of them.
    Set pageSet = new TreeSet(pComparator);
    Iterator it = pageRIs.iterator();
    // The try wraps the whole loop. A SecurityException ends the scan, and the pages collected so
    // far are returned.
    try {
      while(it.hasNext()) {
        Page page = mPortal.getPageForItem((RepositoryItem)it.next());
        if (page.hasAccess(StandardAccessRights.LIST)) {
          pageSet.add(page);
        } 
      }
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }

    return pageSet;
  }

  
  /**
   * Get a collection of all Pages in this.
   *
   * @return  The set of pages, as a Set that will be
   * iterable in the order in which pages were added.
   * @see #setPages
   **/
  public Set getPageSet () {
    // Be sure to get all pages
    List pageRIs = (List)mRepositoryItem.getPropertyValue("childItems");
    Set pageSet = new InsertionOrderedSet(pageRIs.size());
    Iterator it = pageRIs.iterator();
    // As above, a SecurityException stops the scan and returns the pages gathered before it.
    try {
      while(it.hasNext()) {
        Page page = mPortal.getPageForItem((RepositoryItem)it.next());
        if (page.hasAccess(StandardAccessRights.LIST)) {
          pageSet.add(page);
        } 
      }
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
    
    return pageSet;
  }
  
  /**
   * Get a collection of all Pages in this without
   * checking for list permissions.
   *
   * @return  The set of pages, as a Set that will be
   * iterable in the order in which pages were added.
   * @see #setPages
   **/
  public Set unsecuredGetPageSet () {
    // Be sure to get all pages
    List pageRIs = (List)mRepositoryItem.getPropertyValue("childItems");
    Set pageSet = new InsertionOrderedSet(pageRIs.size());
    Iterator it = pageRIs.iterator();
    // Every child is included: no LIST check is made and no SecurityException is caught here.
    while(it.hasNext()) {
      Page page = mPortal.getPageForItem((RepositoryItem)it.next());
      pageSet.add(page);
    }

    return pageSet;
  }
  

  /**
   * Set the collection of pages is in this folder.
   *
   * @param pPages a set of all pages in this
   * @see #getPageSet()
   * @see #getPageSet(Comparator)
   **/
  public void setPages(Set pPages) {
    List items = new ArrayList();
    // A null set stores an empty list, which leaves the folder with no pages.
    if (pPages != null){
      // `Unwrap' any pages which are actually PageReferences
      // This should already be the case, but we'll check anyway.
      Iterator iter = pPages.iterator() ;
      List pageList = new ArrayList(pPages.size());
      while(iter.hasNext()) {
        Object object = iter.next();
        Page page = null;
        // A PageReference is replaced by the page it refers to, so the stored item is the page's
        // own item rather than the reference's.
        if(object instanceof PageReference) {
          page = ((PageReference) object).getPage();
          pageList.add(page);
        } else
          pageList.add(object);
      }

      // Set the given pages
      items = Utilities.getListOfItems(pageList);
    }
    setPropertyValue("childItems", items);
  }
  
  /**
   * Set the collection of pages is in this folder.
   *
   * @param pPages a collection of all pages in this
   * @see #getPageSet()
   * @see #getPageSet(Comparator)
   **/
  private void setPages(Collection pPages) {
    // Private overload taking a Collection. It does no PageReference unwrapping, so callers pass
    // pages that are already unwrapped.
    List items = Utilities.getListOfItems(pPages);
    setPropertyValue("childItems", items);
  }
  
  /**
   * Helper function to get all child pages unsorted
   **/
  private List getPageListUnsorted() {
    // Be sure to get all pages
    List pageRIs = (List)mRepositoryItem.getPropertyValue("childItems");
    // Unlike getPageSet(), this list is not filtered by LIST access, so positions count every
    // child page.
    List pageList = new ArrayList(pageRIs.size());
    Iterator it = pageRIs.iterator();
    while(it.hasNext()) {
      Page page = mPortal.getPageForItem((RepositoryItem)it.next());
      pageList.add(page);
    }
    
    return pageList;
  }
  
  /**
   * <p>
   * Overrides {@link PageFolder#getPagePosition(Page)}.</p>
   **/
  public int getPagePosition( Page pPage){
    List childPageList = getPageListUnsorted();
    Page page = pPage;
    if(pPage instanceof PageReference){
      page =((PageReference) pPage).getPage();   
    }
    
    // Positions are 1-based: the third child yields 3, and a page not in the folder yields 0
    // (indexOf's -1 plus one).
    return ( childPageList.indexOf( page )+ 1);
  } 
  
  /**
   * <p>
   * Overrides {@link PageFolder#setPagePosition(Page, int)}.</p>
   **/
  public void setPagePosition(Page pPage, int pPosition){
    // The page's parent folder id must equal this folder's id.
    if ( !pPage.getParentFolder().getId().equals( getId() ) ){
      throw new RuntimeException ("Given page " + pPage.getId() + 
  	      " does not exists in this folder :"  + getId() );
    }
    
    if ( pPosition < 1 ){
      throw new RuntimeException ("pPosition should be greater than zero");
    }
    
    List childPageList = getPageListUnsorted(); 
    // Positions past the current count are rejected; with 4 pages, 5 fails here.
    if( childPageList.size() < pPosition ){
          throw new RuntimeException ("Cannot update page position. " +
              "Integer position given is greater than the number " +  
              "of pages in this pageFolder");          
    }
    Page page = pPage;
    // Compare against the underlying page, since the list holds pages built from the stored items,
    // not references.
    if(pPage instanceof PageReference){
      page =((PageReference) pPage).getPage();   
    }
    
    // Removing before inserting keeps the page once and counts the position among the other pages.
    // For example, moving A to 3 in [A,B,C,D] gives [B,C,A,D].
    childPageList.remove( page );
    childPageList.add( pPosition - 1, page);
    // childPageList is a List, not a Set, so this resolves to the private Collection overload.
    setPages(childPageList);
  }  
 
  /**
   * Sets the property value on the repository item for the folder.
   * @param pPropertyName name of property in repository item
   * @param pPropertyValue value for repository item property
   **/
  protected void setPropertyValue( String pPropertyName, Object pPropertyValue) {
    // A null item also fails this test and is reported as not mutable. The message names the
    // runtime class.
    if( !(getRepositoryItem() instanceof MutableRepositoryItem)) {
      Object[] args = {
        this.getClass().getName(),
      };
      throw new RuntimeException(ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE,RESOURCE_BUNDLE_NAME,sResourceBundle,args));
    } 
    MutableRepositoryItem mutItem = (MutableRepositoryItem)getRepositoryItem();  
    if(mutItem == null) {
      Object[] args = {
        this.getClass().getName(),
      };
      throw new RuntimeException(ResourceUtils.getMsgResource(MSG_NULL_REPITEM,RESOURCE_BUNDLE_NAME,sResourceBundle,args));
    }
    mutItem.setPropertyValue(pPropertyName,pPropertyValue);
  }

}
