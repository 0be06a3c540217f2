package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.admin.AdminUtilities;
import atg.portal.admin.exceptions.PortalObjectNotFoundException;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.CommunityTemplateXMLNames;
import atg.portal.framework.Gear;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.Region;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.folder.CommunityFolderImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToolsFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommunityTemplateImpl implements CommunityTemplate, CommunityTemplateXMLNames
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/CommunityTemplateImpl.java#2 $$Change: 651448 $";
  
  // the name of the portal resource bundle
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded when the class is first initialised. A missing bundle makes class initialisation fail.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /** the message key to use when a RepositoryItem isn't mutable */
  private static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";

  /** the message key to use when the RepositoryItem is null */
  private static final String MSG_NULL_REPITEM = "nullRepItem";
  
  /**
   * A key in the resource bundle, not a repository property name.
   */
  private static final String PAGE_FOLDER_SUFFIX = "communityTemplatePageFolderSuffix";
  //---------------------------------------------------------------------------
  // Repository property names
  //---------------------------------------------------------------------------
  private static final String NAME = "name";
  private static final String DESCRIPTION = "description";
  private static final String CREATION_DATE = "creationDate";
  private static final String ENABLED = "enabled";
  private static final String ACCESS_LEVEL = "accessLevel";
  private static final String PARENT_FOLDER = "parentFolder";
  private static final String PARENT_COMMUNITY = "parentCommunity";
  private static final String PAGE_FOLDER = "pageFolder";
  private static final String DEFAULT_PAGE = "defaultPage";
  private static final String PERSONALIZATION = "personalization";
  private static final String MEMBERSHIP_REQUEST = "membershipRequest";
  private static final String PAGE_TEMPLATE = "pageTemplate";
  private static final String GEAR_TITLE_TEMPLATE = "gearTitleTemplate";
  private static final String STYLE = "style";
  private static final String GEARS = "gears";
  private static final String GEAR_DEF_FOLDERS = "gearFolders";
  private static final String URL_NAME = "urlName";
  private static final String ROLES = "roles";

  private static final String PAGE_NAME = "name";
  private static final String PAGE_DESCRIPTION = "description";
  private static final String PAGE_URL_NAME = "urlName";
  private static final String PAGE_ACCESS_LEVEL = "accessLevel";
  private static final String PAGE_COLOR_PALETTE = "colorPalette";
  private static final String PAGE_FIXED = "fixed";
  private static final String PAGE_WIRELESS_ENABLED = "wirelessEnabled";
  private static final String PAGE_LAYOUT = "layoutTemplate";
  private static final String PAGE_ALLOW_LAYOUT_CHANGES = "allowLayoutChanges";
  private static final String PAGE_PARENT_FOLDER = "parentFolder";
  private static final String PAGE_REGIONS = "regions";
  private static final String PAGE_PARENT_COMMUNITY = "parentCommunity";
  
  private static final String GEAR_SHOW_TITLE_BARS = "showTitleBars";
  private static final String GEAR_NAME = "name";
  private static final String GEAR_DESCRIPTION = "description";
  private static final String GEAR_SHARED = "shared";
  private static final String GEAR_PARENT_COMMUNITY = "parentCommunity";
  private static final String GEAR_GEAR_DEFINITION = "gearDefinition";
  private static final String GEAR_ACCESS_LEVEL = "accessLevel";
  private static final String GEAR_PARAM_VALUES = "instanceParameterValues";
  private static final String GEAR_ALERT_PARAM_VALUES = "gearAlerts";
  private static final String GEAR_ORIGINAL_GEAR = "originalGear";

  private static final String REGION = "region";
  private static final String REGIONS = "regions";
  private static final String GEAR = "gear";
  private static final String PAGE = "page";
  private static final String COMMUNITY = "community";
  private static final String GEAR_DEF_FOLDER = "gearDefinitionFolder";
  
  /**
   * Item descriptor name used to fetch the parent folder in spawnCommunity.
   */
  private static final String PARENT_COMMUNITY_FOLDER = "communityFolder";
  
  private static final String CHILD_ITEMS = "childItems";
  
  private static final String ACL = "acl";
  
  /**
   * Item descriptor names for the template copies of folders, pages, regions and gears.
   */
  private static final String TEMPLATE_PAGE_FOLDER = "communityTemplatePageFolder";
  private static final String TEMPLATE_PAGE = "communityTemplatePage";
  private static final String TEMPLATE_REGION = "communityTemplateRegion";
  private static final String TEMPLATE_GEAR = "communityTemplateGear";
  private static final String TEMPLATE_ALERT_GEAR = "communityTemplateAlertGear";
  
  private static final String REGION_NAME = "name";
  private static final String REGION_DEFINITION = "regionDefinition";
  private static final String REGION_PARENT_PAGE = "parentPage";
  private static final String REGION_FIXED = "fixed";
  private static final String REGION_GEARS = "gears";
  
  
  //---------------------------------------------------------------------------
  
  /**
   * If set to true the class will log debugging statements to stdout.
   */
  private static final boolean kDebug = false;
  
  //---------------------------------------------------------------------------
  // Private member variables
  //---------------------------------------------------------------------------
  private Map mGearIdMap;
  /**
   * Maps a source page id to the page item created from it, in either direction. setDefaultPage
   * and spawnCommunity use it to find the default page.
   */
  private Map mPageIdMap;
  
  /**
   * Repository item.
   */
  private RepositoryItem mRepositoryItem;
  
  /**
   * Portal
   */
  private PortalImpl mPortal;

  //---------------------------------------------------------------------------
  // Private cached member variables
  //---------------------------------------------------------------------------
  /**
   * Template id.
   */
  private String mId;

  /**
   * Template name.
   */
  private String mName;

  /**
   * Template WebSafe name. Used in URLs, for example.
   */
  private String mWebSafeName;

  /**
   * Template description.
   */
  private String mDescription;

  /**
   * Date the template was created.
   */
  private Date mCreationDate;

  /**
   * true if this template is enabled.
   */
  private boolean mEnabled;

  /**
   * Access level associated with this template.
   */
  private int mAccessLevel;

  /**
   * Determines how much personalization the user can do in this community
   */
  private String mPersonalization;

  private String mMembershipRequest;
  
  /**
   * Page template.
   */
  private PageTemplate mPageTemplate;

  /**
   * Gear Title template.
   */
  private GearTitleTemplate mGearTitleTemplate;

  /**
   * Style.
   */
  private Style mStyle;

  /**
   * The item is not checked here. Setters later require it to be mutable.
   */
  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    this.mRepositoryItem = pRepositoryItem;
  }

  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }
  
  public void setPortal(PortalImpl pPortal) {
    this.mPortal = pPortal;
  }

  public PortalImpl getPortal() {
    return mPortal;
  }

  /**
   * Returns id.
   *
   * @return String
   */
  public String getId() {
    // The getters below read the repository item on every call and overwrite the cached field. The
    // field therefore reflects the item, not the last setter call.
    mId = mRepositoryItem.getRepositoryId();
    return mId;
  }
  /**
   * Sets name.
   *
   * @param pName The name to set
   */
  public void setName(String pName) {
    setPropertyValue(NAME, pName);
    mName = pName;
  }

  /**
   * Returns name.
   *
   * @return String
   */
  public String getName() {
    mName = ((String) mRepositoryItem.getPropertyValue(NAME));
    return mName;
  }

  /**
   * Sets web-safe name.
   *
   * @param pWebSafeName The web-safe name of this object.
   */
  public void setWebSafeName(String pWebSafeName) {
    mWebSafeName=pWebSafeName;
  }

  /**
   * Returns web-safe name for this object.
   *
   * @return String
   */
  public String getWebSafeName() {
    // Computed once and cached. Later setName calls do not refresh it; setWebSafeName(null) forces
    // a recompute.
    if (mWebSafeName == null) {
      mWebSafeName = AdminUtilities.correctURL(getName());
      // Replace every '*' with '_'
      int indexOfStar = -1;
      // Each pass replaces the first remaining '*'. For example, if correctURL returns "a*b*c",
      // the result is "a_b_c".
      while ((indexOfStar = mWebSafeName.indexOf("*")) != -1) {
        StringBuffer webSafeBuffer = new StringBuffer(mWebSafeName);
        webSafeBuffer = webSafeBuffer.replace(indexOfStar, (indexOfStar+1), "_");
        mWebSafeName = webSafeBuffer.toString();
      }
    }

    return mWebSafeName;
  }

  /**
   * Sets description.
   *
   * @param pDescription The description to set
   */
  public void setDescription(String pDescription) {
    setPropertyValue(DESCRIPTION, pDescription);
    mDescription = pDescription;
  }

  /**
   * Returns description.
   *
   * @return String
   */
  public String getDescription() {
    mDescription = ((String) mRepositoryItem.getPropertyValue(DESCRIPTION));
    return mDescription;
  }

  /**
   * Returns creation date
   *
   * @return Date
   */
  public Date getCreationDate() {
    mCreationDate = ((Date) mRepositoryItem.getPropertyValue(CREATION_DATE));
    return mCreationDate;
  }

  /**
   * Sets enabled.
   *
   * @param pEnabled The enabled to set
   */
  public void setEnabled(boolean pEnabled) {
    setPropertyValue(ENABLED, pEnabled ? Boolean.TRUE : Boolean.FALSE);
    mEnabled = pEnabled;
  }

  /**
   * Returns enabled.
   *
   * @return boolean
   */
  public boolean isEnabled() {
    // Unboxes the property, so a null enabled value throws NullPointerException. The same holds
    // for accessLevel below.
    mEnabled = (((Boolean) mRepositoryItem.getPropertyValue(ENABLED)).booleanValue());
    return mEnabled;
  }

  /**
   * Sets access level.
   *
   * @param pAccessLevel The access level to set.
   */
  public void setAccessLevel(int pAccessLevel) {
    setPropertyValue(ACCESS_LEVEL, new Integer(pAccessLevel));
    mAccessLevel = pAccessLevel;
  }

  /**
   * Returns access level.
   *
   * @return int
   */
  public int getAccessLevel() {
    mAccessLevel = (((Integer) mRepositoryItem.getPropertyValue(ACCESS_LEVEL)).intValue());
    return mAccessLevel;
  }

  /**
   * Returns personalization.
   *
   * @return String
   */
  public String getPersonalization() {
    mPersonalization = (String) mRepositoryItem.getPropertyValue(PERSONALIZATION);
    return mPersonalization;
  }

  /**
   * Returns membership request
   *
   * @return String
   */
  public String getMembershipRequest() {
    mMembershipRequest = (String) mRepositoryItem.getPropertyValue(MEMBERSHIP_REQUEST);
    return mMembershipRequest;
  }

  /**
   * Sets the parent folder.
   *
   * @param pParentFolder the parent folder.
   */
  public void setParentFolder(CommunityFolder pParentFolder) {
    setPropertyValue(PARENT_FOLDER,((CommunityFolderImpl) pParentFolder).getRepositoryItem());
  }

  /**
   * Returns the parent folder.
   *
   * @return CommunityFolder
   */
  public CommunityFolder getParentFolder() {
    RepositoryItem parentFolder = (RepositoryItem) getRepositoryItem().getPropertyValue(PARENT_FOLDER);
    return mPortal.getCommunityFolderForItem(parentFolder);
  }

  /**
   * Returns id of the parent folder.
   *
   * @return String
   */
  public String getParentFolderId() {
    // The parent folder property must be set, or this throws NullPointerException.
    RepositoryItem parentFolder = (RepositoryItem) getRepositoryItem().getPropertyValue(PARENT_FOLDER);
    return parentFolder.getRepositoryId();
  }
  
  /**
   * Gets the root page folder.
   * @return always null; a template has no root page folder.
   */
  public PageFolder getRootPageFolder() {
    return null;
  }
  
  protected RepositoryItem getPageFolder() {
    return ((RepositoryItem) mRepositoryItem.getPropertyValue(PAGE_FOLDER));
  }
  
  protected void setDefaultPage(Page pDefaultPage) {
    if (pDefaultPage != null) {
      // Looks up the template page created for this community page. A page not found in mPageIdMap
      // gives a null default page.
      RepositoryItem templatePage = (RepositoryItem)mPageIdMap.get(pDefaultPage.getId());
      setPropertyValue(DEFAULT_PAGE, templatePage);
    } else {
      setPropertyValue(DEFAULT_PAGE, null);
    }
  }

  protected RepositoryItem getDefaultPage() {
    return ((RepositoryItem) mRepositoryItem.getPropertyValue(DEFAULT_PAGE));
  }
  
  public void setPageTemplate(PageTemplate pPageTemplate) {
    if (pPageTemplate != null) {
      setPropertyValue(PAGE_TEMPLATE, ((PageTemplateImpl) pPageTemplate).getRepositoryItem());
    } else {
      setPropertyValue(PAGE_TEMPLATE, null);
    }
    mPageTemplate = pPageTemplate;
  }

  public PageTemplate getPageTemplate() {
    mPageTemplate = mPortal.getPageTemplateForItem(
        ((RepositoryItem)mRepositoryItem.getPropertyValue(PAGE_TEMPLATE)));
    return mPageTemplate;
  }
  
  public String getPageTemplateId() {
    // The page template property must be set. The same holds for the gear title and style id
    // getters.
    return ((RepositoryItem)mRepositoryItem.getPropertyValue(PAGE_TEMPLATE))
        .getRepositoryId();
  }
  
  public void setGearTitleTemplate(GearTitleTemplate pGearTitleTemplate) {
    if (pGearTitleTemplate != null) {
      setPropertyValue(GEAR_TITLE_TEMPLATE, ((GearTitleTemplateImpl) pGearTitleTemplate).getRepositoryItem());
    } else {
      setPropertyValue(GEAR_TITLE_TEMPLATE, null);
    }
    mGearTitleTemplate = pGearTitleTemplate;
  }
  
  public GearTitleTemplate getGearTitleTemplate() {
    mGearTitleTemplate = mPortal.getGearTitleTemplateForItem(
        ((RepositoryItem)mRepositoryItem.getPropertyValue(GEAR_TITLE_TEMPLATE)));
    return mGearTitleTemplate;
  }

  public String getGearTitleTemplateId() {
    return ((RepositoryItem)mRepositoryItem.getPropertyValue(GEAR_TITLE_TEMPLATE))
        .getRepositoryId();
  }

  public void setStyle(Style pStyle) {
    if (pStyle != null) {
      setPropertyValue(STYLE, ((StyleImpl) pStyle).getRepositoryItem());
    } else {
      setPropertyValue(STYLE, null);
    }
    mStyle = pStyle;
  }

  public Style getStyle() {
    RepositoryItem styleItem = (RepositoryItem)mRepositoryItem.getPropertyValue(STYLE);
    // When the item has no style, the previously cached style is returned unchanged. This can be
    // null.
    if (styleItem != null) {
      mStyle = mPortal.getStyleForItem(styleItem);
    }
    return mStyle;
  }

  public String getStyleId() {
    RepositoryItem styleItem = (RepositoryItem)mRepositoryItem.getPropertyValue(STYLE);
    return styleItem.getRepositoryId();
  }

  protected void setGearDefinitionFolderSet(Set pGearDefinitionFolders) {
    try
    {
      MutableRepository repo =
        (MutableRepository)
          mRepositoryItem.getRepository();
      MutableRepositoryItem repItem =
        repo.getItemForUpdate(
          mRepositoryItem.getRepositoryId(),
          "communityTemplate");

      // A null or empty argument clears the stored set in place rather than replacing it with
      // null.
      if((pGearDefinitionFolders == null)
      || pGearDefinitionFolders.isEmpty())
      {
        // Caller asked to set the GearDefinitionFolder set to null.
        // This really means to clear the set.
        Set folderSet =
          (Set)repItem.getPropertyValue(GEAR_DEF_FOLDERS);

        // Clear the set
        folderSet.clear();
      }
      else
      {
        // Do not update property until we have total success.
        Set folderSet = new HashSet();

        for(Iterator it=pGearDefinitionFolders.iterator(); it.hasNext(); )
        {
          GearDefinitionFolder gdf =
            (GearDefinitionFolder)it.next();

          RepositoryItem item =
            repo.getItem(gdf.getId(),
                         GEAR_DEF_FOLDER);

          folderSet.add(item);
        }

        // Now we have total success with no exceptions, set the property
        repItem.setPropertyValue(GEAR_DEF_FOLDERS, folderSet);
      }

      repo.updateItem(repItem);
    }
    catch(RepositoryException re)
    {
      Utilities.logError(re);
    }
  }

  public Set getGearDefinitionFolderSet() {
    return (Set)mRepositoryItem.getPropertyValue(GEAR_DEF_FOLDERS);
  }

  protected void setGearSet(Set pGearSet) throws RepositoryException {
    try
    {
      MutableRepository repository =
        (MutableRepository)
          mRepositoryItem.getRepository();
      MutableRepositoryItem repositoryItem =
        repository.getItemForUpdate(
          mRepositoryItem.getRepositoryId(),
          "communityTemplate");

      // Same rule as the folder set: null or empty clears the existing set in place.
      if((pGearSet == null)
      || pGearSet.isEmpty())
      {
        // Caller asked to set the Gear set to null.
        // This really means to clear the set.
        Set gearSet =
          (Set)repositoryItem.getPropertyValue(GEARS);

        // Clear the set
        gearSet.clear();
      } else {
        
        // Convert all of the Gear instances to their template form
        Set templateGearSet = gearsToTemplateGears(pGearSet);
        repositoryItem.setPropertyValue(GEARS, templateGearSet);
      }
      
      repository.updateItem(repositoryItem);
    }
    catch (RepositoryException e)
    {
      Utilities.logError(e);
      throw e;
    }
  }

  public Set getGearSet() {
    return (Set)mRepositoryItem.getPropertyValue(GEARS);
  }

  /**
   * Writes straight to mRepositoryItem, which must be a MutableRepositoryItem, or the cast throws.
   * The new folder is created, filled and added here.
   */
  protected void setPageSet(Set pPageSet, RepositoryItem pPageFolder) throws RepositoryException {
    
    MutableRepository  repository = (MutableRepository) mRepositoryItem.getRepository();
    MutableRepositoryItem repositoryItem = (MutableRepositoryItem) mRepositoryItem;

    // First, create an item which will serve as the Template Page Folder
    MutableRepositoryItem templatePageFolder = repository.createItem(TEMPLATE_PAGE_FOLDER);
    // For example, the name "Sales" gives "Sales-" followed by the text of the bundle key
    // communityTemplatePageFolderSuffix.
    templatePageFolder.setPropertyValue(NAME, getName() + "-" + sResourceBundle.getString(PAGE_FOLDER_SUFFIX));

    // For now, just set its URL name to be the community name
    templatePageFolder.setPropertyValue(URL_NAME, getName());

    // The pages get the folder as their parent before the folder itself is added to the
    // repository.
    List pageListCopy = pagesToTemplatePages(pPageSet, templatePageFolder);

    // Assign child pages (a List) to the template page folder (childItems).
    templatePageFolder.setPropertyValue(CHILD_ITEMS, pageListCopy);

    repository.addItem(templatePageFolder);

    // Link the pageFolder to this CommunityTemplate so it can be found via
    // a separate getter
    repositoryItem.setPropertyValue(PAGE_FOLDER,
      templatePageFolder);

  }
  
  /**
   * Returns null when the template has no page folder, and otherwise the folder's childItems list.
   */
  protected List getPageList() {
 
    // Grab the page folder
    RepositoryItem pageFolder = 
      ((RepositoryItem) mRepositoryItem.getPropertyValue(PAGE_FOLDER));
    
    List pageRepositoryItems = null;
    
    if (pageFolder != null) {
      pageRepositoryItems = (List)((RepositoryItem)mRepositoryItem.getPropertyValue(
          PAGE_FOLDER)).getPropertyValue(CHILD_ITEMS);
    } 
    return pageRepositoryItems;
  }
  
  
  /***************************************************************************/
  
  /**
   * Creates a CommunityTemplateImpl object from an xml document
   *
   * @param pTemplateDOM dom document
   *
   * @exception PortalObjectNotFoundException throws when the template cannot be found.
   */
  public CommunityTemplateImpl(PortalImpl pPortal, Document pTemplateDOM)
    throws PortalObjectNotFoundException {
    setPortal(pPortal);
    Repository repository = pPortal.getRepository();
    if (pTemplateDOM != null) {

      // Only the first community-template element is used, and only its id attribute is read.
      // Every other value comes later from the repository item loaded here.
      NodeList templateNodes = pTemplateDOM.getElementsByTagName("community-template");
      Element templateNode = (Element) templateNodes.item(0);
      if (templateNode == null) {
        throw new PortalObjectNotFoundException("--- enter reason here ---");
      }
 
      String templateId = templateNode.getAttribute("id");

      try {
        RepositoryItem templateItem = repository.getItem(templateId, "communityTemplate");
        if (templateItem == null) {
          throw new PortalObjectNotFoundException("--- enter reason here ---");
        }
        setRepositoryItem(templateItem);         
      }

      catch (RepositoryException e) {
        // throw on
        throw new PortalObjectNotFoundException("--- enter reason here ---");
      }
      
    } else {
      throw new PortalObjectNotFoundException("--- enter reason here ---");
    }
    // we use these maps for uniquing the gear and page instances we find in the template
    mGearIdMap = new HashMap();
    mPageIdMap = new HashMap();
  }
 
  /**
   * Constructor.
   *
   * @param pPortal -- the portal instance
   * @param pRepositoryItem -- the repository item for this template
   */
  public CommunityTemplateImpl(PortalImpl pPortal, RepositoryItem pRepositoryItem) {
    setRepositoryItem(pRepositoryItem);
    setPortal(pPortal);
    mGearIdMap = new HashMap();
    mPageIdMap = new HashMap();
  }

  /**
   * pRepositoryItem must be a MutableRepositoryItem, because the setters below go through
   * setPropertyValue. The steps run in dependency order: scalars, gear folders, gears, then pages,
   * then the default page.
   */
  public CommunityTemplateImpl(PortalImpl pPortal, RepositoryItem pRepositoryItem, String pName, String pDescription, CommunityImpl pCommunity)
    throws RepositoryException {

    try {
      setRepositoryItem(pRepositoryItem);
      setPortal(pPortal);
      
      //first we set all of the scalar attributes of the new template using the values from
      // pCommunity
      //
      // we use these maps for uniquing the gear and page instances we find in the template
      mGearIdMap = new HashMap();
      mPageIdMap = new HashMap();

      setName(pName);
      setDescription(pDescription);
      setEnabled(pCommunity.isEnabled());
      setAccessLevel(pCommunity.getAccessLevel());
      setParentFolder(pCommunity.getParentFolder());
      setPageTemplate(pCommunity.getPageTemplate());
      setGearTitleTemplate(pCommunity.getGearTitleTemplate());
      setStyle(pCommunity.getStyle());

      // For now, just grab the personalization string from the source community
      ((MutableRepositoryItem) pRepositoryItem).setPropertyValue(PERSONALIZATION, pCommunity.getRepositoryItem().getPropertyValue(PERSONALIZATION));
      ((MutableRepositoryItem) pRepositoryItem).setPropertyValue(MEMBERSHIP_REQUEST, pCommunity.getRepositoryItem().getPropertyValue(MEMBERSHIP_REQUEST));
      // save the gear folder set
      setGearDefinitionFolderSet(pCommunity.getGearDefinitionFolderSet());
      // now we save the set of gear instances to the template.  Watch out for the shared gears!
      setGearSet( pCommunity.getGearSet() ); // Call our setter here

      // Save the page set
      setPageSet(pCommunity.getPageSet(), (RepositoryItem) pCommunity.getRepositoryItem().getPropertyValue(PAGE_FOLDER));
      // Must run after setPageSet, because mPageIdMap only then maps the community's page ids to
      // the new template pages. A default page that was not among the copied pages ends up as a
      // null default page.
      setDefaultPage(pCommunity.getDefaultPage());

    } 
    
    catch (RepositoryException e) {
      // allow this to propagate
      throw e;
    }
  }
  

  /**
   * Translates a list of pages described by a list of template pages to a list of pages described by pages. The template maps
   * gear template instances to pages in such a way as to properly rewire the instances for expanded pages.
   *
   * @param pPageSet -- the list of template pages
   * @param pParentFolder -- the parent folder for the new pages
   * @param pParentCommunity -- the parent community
   * @return List -- the list of translated pages.
   */
  private List templatePagesToPages(List pPageSet, RepositoryItem pParentFolder, RepositoryItem pParentCommunity) 
    throws RepositoryException {


    List pageList = new LinkedList();
    MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();

    // The template pages we start with
    Iterator pageSetIterator = pPageSet.iterator();
    while (pageSetIterator.hasNext()) {
      RepositoryItem templatePage = (RepositoryItem) pageSetIterator.next();
      // Each template page gives a fresh page placed in the given folder and community. All other
      // listed properties are copied value for value.
      MutableRepositoryItem page = repository.createItem(PAGE);

      // Copy the non-id properties to this clone
      page.setPropertyValue("allowLayoutChanges", templatePage.getPropertyValue("allowLayoutChanges"));
      page.setPropertyValue("parentFolder", pParentFolder);
      page.setPropertyValue("name", templatePage.getPropertyValue("name"));
      page.setPropertyValue("description", templatePage.getPropertyValue("description"));
      page.setPropertyValue("urlName", templatePage.getPropertyValue("urlName"));
      page.setPropertyValue("accessLevel", templatePage.getPropertyValue("accessLevel"));
      page.setPropertyValue("colorPalette", templatePage.getPropertyValue("colorPalette"));
      page.setPropertyValue("fixed", templatePage.getPropertyValue("fixed"));
      page.setPropertyValue("wirelessEnabled", templatePage.getPropertyValue("wirelessEnabled"));
      page.setPropertyValue("layoutTemplate", templatePage.getPropertyValue("layoutTemplate"));
      page.setPropertyValue("parentCommunity", pParentCommunity);

      // Now, walk the regions in the templatePage and create corresponding ones for the new page
      Map templateRegionMap = (Map)templatePage.getPropertyValue("regions");
      Map regionMap = new HashMap();
      Iterator regionNameIterator = templateRegionMap.keySet().iterator();
      while (regionNameIterator.hasNext()) {
        RepositoryItem templateRegion = (RepositoryItem)templateRegionMap.get(regionNameIterator.next());
        MutableRepositoryItem region = repository.createItem(REGION);
        region.setPropertyValue("regionDefinition", templateRegion.getPropertyValue("regionDefinition"));
        region.setPropertyValue("parentPage", page);
        region.setPropertyValue("fixed", templateRegion.getPropertyValue("fixed"));

        // Now, add the corresponding gear instances to the region.  We keep a map of the Gear instances we previously
        // created and we can use the ID of the template gear as the key.
        List regionGearList = new LinkedList();
        Iterator templateRegionGears = ((List)templateRegion.getPropertyValue("gears")).iterator();
        while (templateRegionGears.hasNext()) {
          // Keys are template gear ids, filled by templateGearsToGears earlier in the same spawn.
          // A template gear with no entry, such as a shared gear whose original is gone, is
          // dropped from the region.
          RepositoryItem gear = (RepositoryItem)mGearIdMap.get(((RepositoryItem)templateRegionGears.next()).getRepositoryId());
          if (gear != null) {
            regionGearList.add(gear);
          }
        }
        region.setPropertyValue("gears", regionGearList);
        repository.addItem(region);
        // Keyed by the name read back from the new region item, not by the template map's key.
        regionMap.put(region.getPropertyValue("name"), region);
      }
      page.setPropertyValue("regions", regionMap);
      repository.addItem(page);

      // save away the new page, mapped to the template page id
      mPageIdMap.put(templatePage.getRepositoryId(),page);

      pageList.add(page);
    }

    return pageList;
  }


  /**
   * Translates a set of pages to a list of template pages and template gears.  This is used to go from a real community to
   * a community template.
   *
   * @param pPageSet -- the set of pages
   * @param pParentFolder -- the parent folder for these pages
   * @return List -- a list of created template pages
   */
  private List pagesToTemplatePages(Set pPageSet, RepositoryItem pParentFolder) 
    throws RepositoryException {

    List pageList = new LinkedList();
    MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();
    
    Iterator pageSetIterator = pPageSet.iterator();
    while (pageSetIterator.hasNext()) {
      Page pageInstance = (Page) pageSetIterator.next();
      
      // Create and initialize the template page
      MutableRepositoryItem templatePage = repository.createItem(TEMPLATE_PAGE);
      debug("created template page with id " + templatePage.getRepositoryId());
      templatePage.setPropertyValue(PAGE_ALLOW_LAYOUT_CHANGES, (pageInstance.isAllowLayoutChanges() ? Boolean.TRUE : Boolean.FALSE));
      templatePage.setPropertyValue(PAGE_PARENT_FOLDER, pParentFolder);
      templatePage.setPropertyValue(PAGE_NAME, pageInstance.getName());
      templatePage.setPropertyValue(PAGE_DESCRIPTION, pageInstance.getDescription());
      templatePage.setPropertyValue(PAGE_URL_NAME, pageInstance.getURLName());
      templatePage.setPropertyValue(PAGE_ACCESS_LEVEL, new Integer(pageInstance.getAccessLevel()));
      templatePage.setPropertyValue(PAGE_COLOR_PALETTE, ((ColorPaletteImpl)pageInstance.getColorPalette()).getRepositoryItem());
      templatePage.setPropertyValue(PAGE_FIXED, (pageInstance.isFixed() ? Boolean.TRUE : Boolean.FALSE));
      templatePage.setPropertyValue(PAGE_WIRELESS_ENABLED, (pageInstance.isWirelessEnabled() ? Boolean.TRUE : Boolean.FALSE));
      templatePage.setPropertyValue(PAGE_LAYOUT, ((LayoutImpl)pageInstance.getLayout()).getRepositoryItem());

      // Now, process the Regions for the page
      Map regionMap = pageInstance.getRegionMap();
      Map templateRegionMap = new HashMap();
      
      Iterator regionNameIterator = regionMap.keySet().iterator();
      while (regionNameIterator.hasNext()) {
        Region region = pageInstance.getRegion((String)regionNameIterator.next());
        MutableRepositoryItem templateRegion = repository.createItem(TEMPLATE_REGION);
        debug("  created template region with id " + templateRegion.getRepositoryId());

        // Copy the RegionDefinition
        templateRegion.setPropertyValue(REGION_DEFINITION, ((RegionDefinitionImpl)region.getRegionDefinition()).getRepositoryItem());
        // Copy its fixed status
        templateRegion.setPropertyValue(REGION_FIXED, region.isFixed() ? Boolean.TRUE : Boolean.FALSE);
        
        List regionGearList = new LinkedList();
        // Add each Gear in the live Region instance to our template Region instance
        Iterator regionGears = region.getGearSet().iterator();
        while (regionGears.hasNext()) {
          // Keys are live gear ids, filled by gearsToTemplateGears. A region gear that is not in
          // the community's gear set has no template form and is skipped.
          RepositoryItem templateGear = (RepositoryItem)mGearIdMap.get(((Gear)regionGears.next()).getId());
          if (templateGear != null) {
            regionGearList.add(templateGear);
            debug("    added template gear to region with id " + templateGear.getRepositoryId());
          }
        }
        templateRegion.setPropertyValue(REGION_GEARS, regionGearList);  
        repository.addItem(templateRegion);
        
        // And hook it up to the templatePage regionMap
        templateRegionMap.put(region.getName(), templateRegion);
      }
      
      // Hook up the regionMap on the templatePage
      templatePage.setPropertyValue(PAGE_REGIONS, templateRegionMap);
      
      // save the page instance to template page mapping
      mPageIdMap.put(pageInstance.getId(), templatePage);
        
      pageList.add(templatePage);

      // Added after its regions, which were each added as they were built.
      repository.addItem(templatePage);
    }
    return pageList;
  }
  
  /**
   * Translates a set of template gear instances to a set of gear instances
   *
   * @param pGearSet -- the template gear instances that are to be translated
   * @param pParentCommunity -- the parent community item that each gear instance will be associated with
   * @param pCloneSharedGears -- if true, each gear instance will be cloned, otherwise, if the source gear was shared, a reference
   *                             to the original gear will be returned.
   * @return the set of translated gears
   */
  private Set templateGearsToGears(Set pGearSet, RepositoryItem pParentCommunity, boolean pCloneSharedGears) 
    throws RepositoryException {
    
    Set gearSet = new HashSet();
    MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();

    
    Iterator templateGearIterator = pGearSet.iterator();
    while (templateGearIterator.hasNext()) {
      RepositoryItem templateGear = (RepositoryItem) templateGearIterator.next();
      RepositoryItem gear = null;
      // If this Gear was shared, wire it directly.
      if(!pCloneSharedGears && ((Boolean)templateGear.getPropertyValue(GEAR_SHARED)).booleanValue()) {
        // Use the saved reference
        gear = (RepositoryItem) templateGear.getPropertyValue(GEAR_ORIGINAL_GEAR);

        // The original gear may be missing. Then the gear appears neither in the returned set nor
        // in mGearIdMap, and so in no new region either.
        if( gear != null ){
          // Stuff it into the map for potential later use
          mGearIdMap.put(templateGear.getRepositoryId(), gear);

          // Stuff it in the set to be returned
          gearSet.add(gear);
        }
      }
      else {
        // Otherwise, clone the Gear.
        
        MutableRepositoryItem gear2 = repository.createItem(GEAR);
        gear2.setPropertyValue(GEAR_SHOW_TITLE_BARS, templateGear.getPropertyValue(GEAR_SHOW_TITLE_BARS));
        gear2.setPropertyValue(GEAR_NAME, templateGear.getPropertyValue(GEAR_NAME));
        gear2.setPropertyValue(GEAR_DESCRIPTION, templateGear.getPropertyValue(GEAR_DESCRIPTION));
        gear2.setPropertyValue(GEAR_SHARED, templateGear.getPropertyValue(GEAR_SHARED));
        gear2.setPropertyValue(GEAR_GEAR_DEFINITION, templateGear.getPropertyValue(GEAR_GEAR_DEFINITION));
        gear2.setPropertyValue(GEAR_ACCESS_LEVEL, templateGear.getPropertyValue(GEAR_ACCESS_LEVEL));
        gear2.setPropertyValue(GEAR_PARENT_COMMUNITY, pParentCommunity);

        // ACL is optional
        String[] acls = (String[])templateGear.getPropertyValue(ACL);
        if (acls != null) {
          gear2.setPropertyValue(ACL, acls);
        }

        // ROLE is optional
        Map roles = (Map)templateGear.getPropertyValue(ROLES);
        if (roles != null) {
          gear2.setPropertyValue(ROLES, roles);
        }
        
        // Set GearInstanceParams for the new Gear
        Map paramMap = new HashMap();
        Map templateGearParamMap = (Map)templateGear.getPropertyValue(GEAR_PARAM_VALUES);
        Set paramNames = templateGearParamMap.keySet();
        Iterator paramNamesIterator = paramNames.iterator();
        while (paramNamesIterator.hasNext()) {
          String nextParamName = (String)paramNamesIterator.next();
          paramMap.put(nextParamName, templateGearParamMap.get(nextParamName));
        }
        gear2.setPropertyValue(GEAR_PARAM_VALUES, paramMap);
        
        // Copy the GearAlertParams of the template gear
        Map originalAlertParamMap = (Map)templateGear.getPropertyValue(GEAR_ALERT_PARAM_VALUES);
        paramNames = originalAlertParamMap.keySet();
        paramNamesIterator = paramNames.iterator();
        Map templateAlertParamMap = new HashMap();
        while (paramNamesIterator.hasNext()) {
          String nextParamName = (String)paramNamesIterator.next();
          templateAlertParamMap.put(nextParamName, originalAlertParamMap.get(nextParamName));
        }
        gear2.setPropertyValue(GEAR_ALERT_PARAM_VALUES, templateAlertParamMap);
        
        gear = gear2;
        
        // save away the ID mapping
        mGearIdMap.put(templateGear.getRepositoryId(), gear);
        
        repository.addItem(gear2);
        
        gearSet.add(gear);
      } 
    }
    return gearSet;
  }
  
  /**
   * Translates a set of gear instances into a set of template gears.  This is used in the process of saving a community as a template.
   *
   * @param pGearSet -- the set of gears represented as real gear instances
   * @return Set -- the set of gears represented as template gear instances
   */
  private Set gearsToTemplateGears(Set pGearSet) 
    throws RepositoryException {
    
    Set gearSet = new HashSet();
    MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();
    
    Iterator gearIterator = pGearSet.iterator();
    while (gearIterator.hasNext()) {
      Gear gearInstance = (Gear) gearIterator.next();
    
      // Create and initialize the template gear
      MutableRepositoryItem templateGear = repository.createItem(TEMPLATE_GEAR);
      templateGear.setPropertyValue(GEAR_SHOW_TITLE_BARS, (gearInstance.isShowTitleBars() ? Boolean.TRUE : Boolean.FALSE));
      templateGear.setPropertyValue(GEAR_NAME, gearInstance.getName(null));
      templateGear.setPropertyValue(GEAR_DESCRIPTION, gearInstance.getDescription(null));
      templateGear.setPropertyValue(GEAR_SHARED, (gearInstance.isShared() ? Boolean.TRUE : Boolean.FALSE));
      templateGear.setPropertyValue(GEAR_GEAR_DEFINITION, ((GearDefinitionImpl)gearInstance.getGearDefinition()).getRepositoryItem());
      templateGear.setPropertyValue(GEAR_ACCESS_LEVEL, new Integer(gearInstance.getAccessLevel()));

      // If this gear is shared, save a reference to the original
      if (gearInstance.isShared()) {
        // Only shared gears record their source gear. templateGearsToGears later returns this
        // reference instead of a copy.
        templateGear.setPropertyValue(GEAR_ORIGINAL_GEAR, ((GearImpl)gearInstance).getRepositoryItem());  
      } 
      
      // For shared Gears, ACL and Roles are copied just as everything else is
      // ACL is optional
      String[] acls = (String[])((GearImpl)gearInstance).getRepositoryItem().getPropertyValue(ACL);
      if(acls != null)
      {
        templateGear.setPropertyValue(
          ACL, acls);
      }

      // ROLE is optional
      Map roles =
        (Map)((GearImpl)
          gearInstance).
            getRepositoryItem().getPropertyValue(ROLES);

      if(roles != null)
      {
        templateGear.setPropertyValue(
          ROLES, roles);
      }

      // Copy over all of the GearInstanceParameters
      String[] paramNames = null;
      Map paramMap = new HashMap();
      // The gear must return a non-null name array; each name's current value is stored under the
      // same key.
      paramNames = gearInstance.getGearInstanceParameterNames();
      for (int i = 0; i < paramNames.length; i++) {
        paramMap.put(paramNames[i], gearInstance.getGearInstanceParameter(paramNames[i]));
      }
      templateGear.setPropertyValue(GEAR_PARAM_VALUES, paramMap);
      
      // save away the ID mapping
      mGearIdMap.put(gearInstance.getId(), templateGear);

      repository.addItem(templateGear);
      gearSet.add(templateGear);
    }
  
    return gearSet;
  }


  /**
   * Every setter writes through here. An item that is not mutable gets a RuntimeException with the
   * itemNotMutable message, naming this class.
   */
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue)
  {
    // A null item also fails instanceof and takes this branch.
    if(!(getRepositoryItem() instanceof MutableRepositoryItem))
    {
      Object[] args = new Object[1];
      args[0] = getClass().getName();
      throw new RuntimeException(
        ResourceUtils.getMsgResource(
          MSG_REPITEM_NOT_MUTABLE,
          RESOURCE_BUNDLE_NAME,
          sResourceBundle,
          args));
    }

    MutableRepositoryItem mutItem =
      (MutableRepositoryItem)getRepositoryItem();

    if(mutItem == null)
    {
      Object[] args = new Object[1];
      args[0] = getClass().getName();
      throw new RuntimeException(
        ResourceUtils.getMsgResource(
          MSG_NULL_REPITEM,
          RESOURCE_BUNDLE_NAME,
          sResourceBundle,
          args));
    }

    mutItem.setPropertyValue(pPropertyName, pPropertyValue);
  }
  
  /***************************************************************************/
  // Methods which are a part of the interface
  /***************************************************************************/

  /**
   * Create a new community using data from this community template
   *
   * @param pName -- the name for the new community
   * @param pURLName -- the urlName for the new community
   * @param pParentFolderId -- the id of the folder for the new community
   * @param pCloneSharedGears -- true if cloned shared gears are desired.
   *
   * @return Community -- the newly created community
   */
  public Community spawnCommunity(String pName, String pURLName, String pParentFolderId, boolean pCloneSharedGears)
    throws RepositoryException {
    
    Community spawnedCommunity = null;
    
    try {

      // Every step uses the template's repository. A RepositoryException leaves whatever items
      // were already added in place and is rethrown.
      MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();
      MutableRepositoryItem community = repository.createItem(COMMUNITY);

      community.setPropertyValue(NAME, pName);

      community.setPropertyValue(URL_NAME, pURLName);
      
      community.setPropertyValue(DESCRIPTION, getDescription());
      
      community.setPropertyValue(ENABLED, (isEnabled()? Boolean.TRUE : Boolean.FALSE));
      
      community.setPropertyValue(ACCESS_LEVEL, new Integer(getAccessLevel()));
      
      // The following line just points the property value to the property value from the template, so changes are applied
      // globally.  (Note that this is not cloning through the DOM.)
      community.setPropertyValue(PERSONALIZATION, mRepositoryItem.getPropertyValue(PERSONALIZATION));

      // The following line just points the property value to the property value from the template, so changes are applied
      // globally.  (Note that this is not cloning through the DOM.)
      community.setPropertyValue(MEMBERSHIP_REQUEST, mRepositoryItem.getPropertyValue(MEMBERSHIP_REQUEST));

      // Page template, gear title template and style must all be set on the template. A null from
      // their getters throws on the cast call.
      community.setPropertyValue(PAGE_TEMPLATE, ((PageTemplateImpl)getPageTemplate()).getRepositoryItem());

      community.setPropertyValue(GEAR_TITLE_TEMPLATE, ((GearTitleTemplateImpl)getGearTitleTemplate()).getRepositoryItem());

      community.setPropertyValue(STYLE, ((StyleImpl)getStyle()).getRepositoryItem());
      
      Set gearDefFolderSet = getGearDefinitionFolderSet();
      
      // The Set object read from the template item is assigned directly to the new community.
      community.setPropertyValue(GEAR_DEF_FOLDERS, gearDefFolderSet);

      Set originalGearSet = getGearSet();
      // Must run before templatePagesToPages, which rebuilds each region's gear list by looking up
      // template gear ids in mGearIdMap. With pCloneSharedGears false, a shared gear maps to its
      // original gear rather than a copy.
      Set clonedGearSet = templateGearsToGears(originalGearSet, community, pCloneSharedGears);
      
      community.setPropertyValue(GEARS, clonedGearSet);

      // Create the new page folder & set its properties
      MutableRepositoryItem pageFolder = repository.createItem(PAGE_FOLDER);
      // For example, the name "My Site" gives the folder name "My Site PF" and the URL name
      // "My_Site_PF".
      String pageFolderName = pName + " PF";
      String pageFolderURL = pageFolderName.replace(' ','_');
      pageFolder.setPropertyValue(NAME, pageFolderName);
      pageFolder.setPropertyValue(URL_NAME, pageFolderURL);

      community.setPropertyValue(PAGE_FOLDER, pageFolder);
      
      // Now, Need to snag the appropriate folder -- so let's grab the id and pass it to the parent folder find method
      String parentFolderId = null;
      // With no folder given, the community goes into the template's own parent folder.
      if (pParentFolderId == null) {
        parentFolderId = getParentFolderId();
      } else {
        parentFolderId = pParentFolderId;
      }
      
      // Get the community folder for updating, and hook it up to our new community
      MutableRepositoryItem parentCommunityFolder = repository.getItemForUpdate(parentFolderId,PARENT_COMMUNITY_FOLDER);
      community.setPropertyValue(PARENT_FOLDER, parentCommunityFolder);
      
      // Save off the new community item.
      repository.addItem(community);      
      
      // Add the new community to the child items of the community folder
      List childCommunities = (List)parentCommunityFolder.getPropertyValue(CHILD_ITEMS);
      childCommunities.add(community);
      parentCommunityFolder.setPropertyValue(CHILD_ITEMS, childCommunities);

      repository.updateItem(parentCommunityFolder);  
      
      List templatePageList = getPageList();    
      // getPageList returns null when the template has no page folder.
      List pageList = templatePagesToPages(templatePageList, pageFolder, community);
      
      // Add the new page list to our page folder
      pageFolder.setPropertyValue(CHILD_ITEMS, pageList);
      repository.addItem(pageFolder);
      
      // "default," if set, is one of the pages in our pageSet
      if (getDefaultPage() != null) {
        // mPageIdMap now maps template page ids to the new community pages, so this turns the
        // template's default page into the matching new page. This only works after
        // templatePagesToPages has run.
        RepositoryItem defaultPage = (RepositoryItem)mPageIdMap.get(getDefaultPage().getRepositoryId());
        community.setPropertyValue(DEFAULT_PAGE, defaultPage);
        repository.updateItem(community);
      }

      // return the new community
      spawnedCommunity = new CommunityImpl(getPortal(), community);

    }
    catch (RepositoryException e) {
      
      // allow this to propagate
      throw e;
    }

    return spawnedCommunity;
  }
  
  /**
   * Wipe this template from the repository
   */
  public boolean delete() {
    
    boolean successFlag = false;
    
    try {
      MutableRepository repository = (MutableRepository)mRepositoryItem.getRepository();
      // Removes only the template's own item, using its id and item descriptor name. Failure is
      // logged and reported as false.
      repository.removeItem(mRepositoryItem.getRepositoryId(),
                            mRepositoryItem.getItemDescriptor().getItemDescriptorName());
      successFlag = true;
    }

    catch (RepositoryException e) {
      Utilities.logError(e);
    }
    
    return successFlag;
  }
  
  
  /**
   * Generates an XML document describing this template.
   *
   * @return Document
   */
  public Document generateXML() {
    Document doc = null;
    // Builds a new document with a single community-template root element. Optional values
    // (descriptions, default page) are written only when present.
    XMLToolsFactory xmlToolsFactory = DefaultXMLToolsFactory.getInstance();
    doc = xmlToolsFactory.createDocument();
    // create root element
    Element root = doc.createElement("community-template");
    doc.appendChild(root);
    root.setAttribute("id", getId());
    root.setAttribute("name", getName());

    // The description is optional
    String communityTemplateDescription = getDescription();

    if ((communityTemplateDescription != null)) {
      root.setAttribute("description", communityTemplateDescription);
    }

    root.setAttribute("enabled", (isEnabled() ? Boolean.TRUE : Boolean.FALSE).toString());
    root.setAttribute("access-level", new Integer(getAccessLevel()).toString());
    // Parent folder, page template, gear title template, style and page folder must all exist,
    // because their ids are read without null checks.
    root.setAttribute("parent-folder-id", getParentFolderId());
    // The default page is optional
    RepositoryItem defaultPageItem = getDefaultPage();
    if (defaultPageItem != null) {
      root.setAttribute("default-page-id", defaultPageItem.getRepositoryId());
    }
    root.setAttribute("personalization", getPersonalization());
    root.setAttribute("membership-request", getMembershipRequest());
    root.setAttribute("page-template-id", getPageTemplateId());
    root.setAttribute("gear-title-template-id", getGearTitleTemplateId());
    root.setAttribute("style-id", getStyleId());

    RepositoryItem pageFolderItem = getPageFolder();
    Element templatePageFolder = doc.createElement("template-page-folder");
    root.appendChild(templatePageFolder);
    templatePageFolder.setAttribute("id", pageFolderItem.getRepositoryId());
    templatePageFolder.setAttribute("name", (String)pageFolderItem.getPropertyValue(NAME));
    String pageFolderDescription = (String) pageFolderItem.getPropertyValue(DESCRIPTION);
    if (pageFolderDescription != null) {
      templatePageFolder.setAttribute("description", pageFolderDescription);
    }
    templatePageFolder.setAttribute("url", (String) pageFolderItem.getPropertyValue("urlName"));

    Element pagesElement = doc.createElement("template-pages");
    templatePageFolder.appendChild(pagesElement);

    List templatePages = (List)pageFolderItem.getPropertyValue(CHILD_ITEMS);
    Iterator templatePagesIterator = templatePages.iterator();
    while (templatePagesIterator.hasNext()) {
      RepositoryItem pageItem = (RepositoryItem)templatePagesIterator.next();
      Element pageElement = doc.createElement("template-page");
      pagesElement.appendChild(pageElement);        
      pageElement.setAttribute("id", pageItem.getRepositoryId());
      pageElement.setAttribute("url", (String)pageItem.getPropertyValue(PAGE_URL_NAME));

      String pageItemDescription = (String) pageItem.getPropertyValue(PAGE_DESCRIPTION);
      if (pageItemDescription != null) {
        pageElement.setAttribute("description", pageItemDescription);
      }
      
      pageElement.setAttribute("access-level", ((Integer) pageItem.getPropertyValue(PAGE_ACCESS_LEVEL)).toString());

      pageElement.setAttribute("parent-folder-id", ((RepositoryItem)pageItem.getPropertyValue(PAGE_PARENT_FOLDER)).getRepositoryId());

      pageElement.setAttribute("layout-template-id", ((RepositoryItem)pageItem.getPropertyValue(PAGE_LAYOUT)).getRepositoryId());

      pageElement.setAttribute("allow-layout-changes", ((Boolean)pageItem.getPropertyValue(PAGE_ALLOW_LAYOUT_CHANGES)).toString());

      pageElement.setAttribute("color-palette-id", ((RepositoryItem)pageItem.getPropertyValue(PAGE_COLOR_PALETTE)).getRepositoryId());

      pageElement.setAttribute("fixed", ((Boolean)pageItem.getPropertyValue(PAGE_FIXED)).toString());

      pageElement.setAttribute("wireless-enabled", ((Boolean)pageItem.getPropertyValue(PAGE_WIRELESS_ENABLED)).toString());
    
      Element regionsElement = doc.createElement("template-regions");

      pageElement.appendChild(regionsElement);

      // get the map of regions of the template page
      Map regionsMap = (Map)pageItem.getPropertyValue(PAGE_REGIONS);

      // Regions are written in the map's iteration order, which a HashMap-backed value does not
      // fix.
      Iterator regionsIterator = regionsMap.values().iterator();
      while(regionsIterator.hasNext()) {
        RepositoryItem regionItem = (RepositoryItem) regionsIterator.next();

        Element regionElement = doc.createElement("template-region");
        regionsElement.appendChild(regionElement);

        regionElement.setAttribute("name", (String)regionItem.getPropertyValue(REGION_NAME));

        regionElement.setAttribute("definition-id", ((RepositoryItem)regionItem.getPropertyValue(REGION_DEFINITION)).getRepositoryId());

        regionElement.setAttribute("fixed", ((Boolean)regionItem.getPropertyValue(REGION_FIXED)).toString());
        
        List gearsList = (List)regionItem.getPropertyValue(REGION_GEARS);
        Iterator gearIterator = gearsList.iterator();

        Element gearsElement = null;
        gearsElement = doc.createElement("template-gears");
        regionElement.appendChild(gearsElement);
        while (gearIterator.hasNext()) {
          RepositoryItem gearItem = (RepositoryItem) gearIterator.next();
          
          Element gearElement = doc.createElement("template-gear");
          gearsElement.appendChild(gearElement);

          gearElement.setAttribute("id", gearItem.getRepositoryId());

          gearElement.setAttribute("name", (String) gearItem.getPropertyValue(GEAR_NAME));

          String gearDescription = (String) gearItem.getPropertyValue(GEAR_DESCRIPTION);
          if (gearDescription != null) {
            gearElement.setAttribute("description", gearDescription);
          }
          
          gearElement.setAttribute("definition-id", ((RepositoryItem) gearItem.getPropertyValue(GEAR_GEAR_DEFINITION)).getRepositoryId());

          gearElement.setAttribute("show-title-bars", ((Boolean) gearItem.getPropertyValue(GEAR_SHOW_TITLE_BARS)).toString());
          
          gearElement.setAttribute("access-level", ((Integer) gearItem.getPropertyValue(GEAR_ACCESS_LEVEL)).toString());
          
          gearElement.setAttribute("shared", ((Boolean) gearItem.getPropertyValue(GEAR_SHARED)).toString());

        Map gearParamsMap = (Map) gearItem.getPropertyValue(GEAR_PARAM_VALUES);
       
        Iterator paramNameIterator = gearParamsMap.keySet().iterator();
        Element gearParamsElement = null;
        gearParamsElement = doc.createElement("template-gear-params");
        gearElement.appendChild(gearParamsElement);
        while (paramNameIterator.hasNext()) {
          String paramName = (String)paramNameIterator.next();
          // Parameter values are cast to String, so a non-String value throws ClassCastException.
          String paramValue = (String)gearParamsMap.get(paramName);
          Element gearParamElement = doc.createElement("template-gear-param");
          gearParamsElement.appendChild(gearParamElement);

          gearParamElement.setAttribute("name", paramName);

          gearParamElement.setAttribute("value", paramValue);
        }
        }
      } // regions
    } // pages
    // The gear set is written as ids only; full gear details appear only under the regions that
    // hold them.
    Element gearSetElement = doc.createElement("template-gear-set");
    root.appendChild(gearSetElement);

    Set gearSetItems = getGearSet();
    Iterator gearSetItemIterator = gearSetItems.iterator();
    while (gearSetItemIterator.hasNext()) {
      RepositoryItem gearItem = (RepositoryItem )gearSetItemIterator.next();

      String gearItemId = gearItem.getRepositoryId();
      Element gearIdElement = doc.createElement("template-gear-id");
      gearSetElement.appendChild(gearIdElement);
      gearIdElement.setAttribute("id", gearItemId);
    }


    Element gearFoldersElement = doc.createElement("template-gear-folders");
    root.appendChild(gearFoldersElement);

    Set gearFoldersItems = getGearDefinitionFolderSet();
    Iterator gearFolderIterator = gearFoldersItems.iterator();
    while (gearFolderIterator.hasNext()) {
      RepositoryItem gearFolderItem = (RepositoryItem) gearFolderIterator.next();

      String gearFolderId = gearFolderItem.getRepositoryId();
      Element gearFolderElement = doc.createElement("template-gear-folder");
      gearFoldersElement.appendChild(gearFolderElement);
      gearFolderElement.setAttribute("template-gear-folder-id", gearFolderId);
    }

    return doc;
  }


  //---------------------------------------------------------------------------
  // Utility methods
  //---------------------------------------------------------------------------

  /**
   * Writes out log messages, for debugging purposes
   *
   * @param pDebugString -- the string to be written out.
   */
  private static void debug(String pDebugString) {
    // kDebug is a compile-time false constant, so these prints never run unless it is changed and
    // the class is rebuilt.
    if (kDebug) {
      System.out.println(pDebugString);
    }
  }
}
