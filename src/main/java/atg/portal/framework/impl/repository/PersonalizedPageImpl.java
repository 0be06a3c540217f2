package atg.portal.framework.impl.repository;

import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.PersonalizedPageProperties;
import atg.portal.framework.Utilities;
import atg.repository.RepositoryItem;

import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is the implementation of the PersonalizedPage interface
 * for the repository framework.  This uses a Personalized Page item
 * to store and retrieve the personalized page information.
 */

public class PersonalizedPageImpl 
  extends PageImpl 
  implements PersonalizedPage, PersonalizedPageProperties
{
  
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PersonalizedPageImpl.java#2 $$Change: 651448 $";

  //-----------------------------------
  // constructor
  //-----------------------------------

  /**
   * Constructor for a PersonalizedPageImpl, based on a personalized page
   * repository item.
   *
   * @beaninfo
   *        description: Constructor for a PersonalizedPageImpl, based 
   *                     on a personalized page repository item.
   * @param pPortal the portal to which this page belongs
   * @param pPersonalizedPage the personalized page repository item
   */
  PersonalizedPageImpl( PortalImpl pPortal,  RepositoryItem pPersonalizedPage )
  {
    // Runs after the PageImpl constructor, so the null descriptor set here replaces whatever
    // descriptor that constructor left.
    super( pPortal, pPersonalizedPage );
    setSecuredObjectDescriptor(null);
  }

  
  //-----------------------------------
  // methods
  //-----------------------------------

  /**
   * Returns the id of this object
   *
   * @beaninfo
   *        description: id of this object
   * @return id of this page
   */
  public String getId()
  {
    return mRepositoryItem.getRepositoryId();
  }

  /**
   * Returns the description of this page, taken from my source page.
   *
   * @beaninfo
   *        description: The description of this page.   Gotten from my source 
   *                     page.
   * @return the description of this page, null if there is no source page
   */
  public String getDescription()
  {
    String desc = null;
    // A user-created page has no source page, so its description is always null.
    Page sourcePage = getSourcePage();

    if ( sourcePage != null ) {
      desc = sourcePage.getDescription();
    }
    
    return desc;
  }

  @Override
  public boolean isAllowLayoutChanges()
  {
    // Without a source page, layout changes default to false; a user-created page never allows
    // them.
    boolean allowLayoutChanges = false;
    Page sourcePage = getSourcePage();
    
    if (sourcePage != null) {
      allowLayoutChanges = sourcePage.isAllowLayoutChanges();
    }
    
    return allowLayoutChanges;
  }

  /** 
   * Test to see if this is a personalized (user-customized) page.
   * PersonalizedPageImpl always returns true here
   *
   * @return true
   */
  public boolean isPersonalizedPage()
  {
    return true;
  }

  /**
   *
   * @beaninfo
   *        description: Pages of this type cannot be fixed (would not be Personalized)
   * @return false
   */
  public boolean isFixed()
  {
    return false;
  }

  /**
   * Returns the page that this page (or its fixed equivalent) is a copy of
   * (or was personalized from)
   *
   * @beaninfo
   *        description: Returns the pages that this page (or its fixed equivalent)
   *                     was personalized from
   * @return my source page, or null for user-created pages
   */
  public Page getSourcePage()
  {
    Page sourcePage = null;

    // The "source" property holds the source page item. Null means the page was user-created. The
    // page object is fetched through the portal on every call rather than held in a field.
    RepositoryItem sourceRI = (RepositoryItem)
      mRepositoryItem.getPropertyValue("source");

    if ( sourceRI != null ) {
      sourcePage = mPortal.getPageForItem(sourceRI);
    }
    
    return sourcePage;
  }

  
  /**
   * This is called when the page is first constructed, to get a map
   * of regions from the layout template and layout nodes.
   * @return a map from region name to region object.
   */
  Map internalGetRegionMap() {
    // Regions are rebuilt from repository items on each call. Entries whose region item is null
    // are dropped, so the result can be smaller than the stored map.
    Map newRegionMap = new HashMap();

    // I am a personalized page, so my region information is stored in my
    // repository item, not in my source page's item.
    Map myRegionMap = (Map)mRepositoryItem.getPropertyValue("regions");

    // However, if my region map is empty, ask my source page.
    // This will only be the case when the page is first constructed.
    if (myRegionMap.isEmpty()) {
      // Get my regions from my source page.  If this page is user-created
      // then source page will be null and we will fall through to using
      // my own (empty) region map.
      Page sourcePage = getSourcePage();
      // When this page has no regions of its own yet, the returned RegionImpl objects wrap the
      // source page's region items. This page gets its own items only once setGears creates them.
      if (sourcePage != null) {
        myRegionMap = (Map)((PageImpl)sourcePage).getRepositoryItem().getPropertyValue("regions");
      }
    }

    RegionImpl region = null;
    // If both this page and its source have no regions, or there is no source, the loop runs zero
    // times and an empty map is returned.
    Set entrySet = myRegionMap.entrySet();
    Iterator iterator = entrySet.iterator();
    
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // The entries are from region name to region item.
      String regionName = (String)entry.getKey();
      RepositoryItem regionItem = (RepositoryItem)entry.getValue();
      
      if (regionItem == null) {
        Utilities.logError("Page " + this.getId()
                           + " has region " + regionName
                           + " that does not seem to exist");
      } else {  
        region = new RegionImpl( regionItem );
        newRegionMap.put(regionName, region);
      }
    }
    
    return newRegionMap;
  }

  
  /**
   * Sets the gear repository items (ordered) for this page in the portal
   * repository.
   *
   * @beaninfo
   *        description:  The gear items for this page, and new region items
   *                      if I do not have any regions.
   * @param pGears the ordered gear list for this page
   */
  public void setGears( Collection pGears )
  {
    Map myRegionRIs = (Map)mRepositoryItem.getPropertyValue("regions");

    // I am a personalized page.  If I don't have any regions, it is because
    // none have been put into my repository item.
    if (myRegionRIs.isEmpty()) {
      // I need to set my regions into my own repository item.  I will get
      // my layout from my source page, since at the time of construction
      // my own layout may not be set.
      if (getSourcePage() != null) {
        // The layout is copied from the source before regions are created, because region creation
        // works from the layout set on this page.
        setLayout(getSourcePage().getLayout());
      }
      
      mPortal.createNewRegions(this);
    }
    
    // In any case, we still use PageImpl's setGears() normally.
    super.setGears(pGears);
  }

  
  /**
   * If this is a personalized page, which version is this one customized
   * from.  Null means the page was user-created.
   *
   * @beaninfo
   *        description: If this is a personalized page, the id of the page
   *                     from which it was constructed.
   * @return My source id, null if user-created
   */
  public String getSourceId() {
    String sourceId = null;
    Page sourcePage = getSourcePage();

    if (sourcePage != null) {
      sourceId = sourcePage.getId();
    }

    return sourceId;
  }

  
  /**
   * Are pages of this type created by users?
   *
   * @beaninfo
   *        description: Returns true if this page is user created.
   *                     PersonalizedPages can be user created, in which case
   *                     they have no source page.
   * @return true if I have no source page
   */
  public boolean isUserCreated() {
    return (getSourcePage() == null);
  }

  
  /**
   * Sets the page layout for this page.  setGears() must be called
   * after calling this method.
   *
   * @beaninfo
   *        description: The layout for this page.
   * @param pLayout the page layout
   */
  public void setLayout(Layout pLayout) {
    // Layout must be set by repository item.
    setPropertyValue("layoutTemplate",
                     ((LayoutImpl)pLayout).getRepositoryItem());
    // The current gears are captured before new regions replace the old ones; otherwise the gears
    // would be lost with the old regions.
    Set gearSet = getGearSet();
    // You attach a new layout template, you get newly created regions.
    // This query doesn't work until a new layout has been set.
    mPortal.createNewRegions(this);
    // We remember our gears, and now we set them into our 
    // newly-created regions.
    setGears(gearSet);
  }
 
  
  /**
   * Return the principal that owns this page. This may be a user or a group.
   *
   * @beaninfo
   *        description: Return the principal that owns this page.
   *                     This may be a user or a group.
   * @return the principal that owns this page
   */
  public Principal getOwnerPrincipal()
  {
    RepositoryItem owner = (RepositoryItem)
      mRepositoryItem.getPropertyValue("owner");
    
    // The owner item's repository id is used as the user directory's primary key, so a page must
    // have an owner set.
    return mPortal.getUserDirectory().findUserByPrimaryKey(
      owner.getRepositoryId());
  }

  
  /**
   * Returns the name of this page.
   *
   * @beaninfo
   *        description: The name of this page.
   *                     Gotten from my source page if I have no name set
   * @return the name of this page
   */
  public String getName()
  {
    // This page's own name wins. The source page is consulted only when the name is null, so a
    // user-created page must have its own name.
    String name = (String)
      mRepositoryItem.getPropertyValue("name");
    
    if (name == null) {
      name = this.getSourcePage().getName();
    }

    return name;
  }
    
    
  /**
   * Return the color palette that contains the color information
   * to be used when rendering this page.
   *
   * @beaninfo
   *        description: Return the color palette for this page.
   *                     Drawn from my source page if none is set on this page 
   * @return the color palette of this page
   */
  public ColorPalette getColorPalette() { 
    ColorPalette colorPal = null;
    RepositoryItem colorPalItem = (RepositoryItem)
      mRepositoryItem.getPropertyValue("colorPalette");

    if (colorPalItem == null) {
      // The source palette is used only when no palette item is set here; a user-created page
      // needs its own.
      colorPal = this.getSourcePage().getColorPalette();
    } else {
      colorPal = mPortal.getColorPaletteForItem(colorPalItem); 
    }
    
    return colorPal;
  }

    
  /**
   * Return the parent community of this page, taken from my source page
   * if there is one.
   *
   * @beaninfo
   *        description: Return the parent community of this page.  For a
   *                     PersonalizedPage, this is either my source page's
   *                     parent community or the one set here
   * @return the parent community that this page appears on
   */
  public Community getParentCommunity()
  {
    Community community = null;

    // The source page's community takes precedence over this page's own "parentCommunity" item.
    // The own item is used only when there is no source or the source returns null.
    if ( !isUserCreated() ) {
      community = getSourcePage().getParentCommunity();
    }

    // Fall back to the parent community stored on this page's own item
    // if community is still null here.
    if (community == null) {
      community = mPortal.getCommunityForItem((RepositoryItem)
        mRepositoryItem.getPropertyValue("parentCommunity"));
    }

    return community;
  }

  
  /**
   * Returns the localized name of this page as used by the URL.
   *
   * @beaninfo
   *        description:  The name used in URL for this page.  Gotten from
   *                      my source page if there is no urlName.
   * @return the localized name of this page as used in the URL
   */
  public String getURLName()
  {
    String urlName = (String)
      mRepositoryItem.getPropertyValue("urlName");
    
    if (urlName == null) {
      // As with the name, a user-created page must carry its own urlName, because the fallback
      // needs a source page.
      urlName = this.getSourcePage().getURLName();
    }
    return urlName;
  }
  
  
  /**
   * Return the layout that is to be used when rendering this
   * page.
   *
   * @beaninfo
   *        description: Return the layout of this page.
   *                     Personalized pages use the layout of the source
   *                     page, unless one is set directly.
   * @return the layout of this page
   */
  public Layout getLayout() {
    Layout layout = null;
    RepositoryItem layoutItem = (RepositoryItem)
      mRepositoryItem.getPropertyValue("layoutTemplate");

    if (layoutItem == null) {
      // A layout template set on this page overrides the source layout; only a null item falls
      // back to the source.
      layout = this.getSourcePage().getLayout();
    } else {
      layout = mPortal.getLayoutForItem(layoutItem); 
    }
    
    return layout;
  }
  
  //-----------------------------------
  /**
   * Returns the access level for this item.
   *
   * @beaninfo
   *        description: the access level for this item. This method always
   *                     returns the same fixed level to avoid expensive
   *                     security checks being made deep in the guts of the
   *                     object.
   * @return the access level for this object
   */
  public int getAccessLevel() {
    // return max privilege
    return 0x03;
  }

  
  /**
   * @beaninfo
   *        description:  Return a string for debugging
   */
  public String toString()
  {
    // String concatenation turns a null repository item into "null" instead of throwing.
    return "" + getRepositoryItem();
  }

  
}
