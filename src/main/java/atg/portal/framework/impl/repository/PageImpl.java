package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.framework.BaseEnvironment;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearWidthEnum;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.PageProperties;
import atg.portal.framework.PageReference;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.PortalException;
import atg.portal.framework.Region;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.portal.framework.security.PageSecurityContext;
import atg.portal.framework.security.PersistedSecuredObject;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A repository based implementation of the {@link atg.portal.framework.Page} interface.
 */
public class PageImpl
  extends PersistedSecuredObject
  implements Page, PageProperties
{
  
  /** 
   * Creates a page given a portal for the page and a RepositoryItem for the
   * page.  The given portal is the parent of the page.  The security context
   * of the page is set to a new PageSecurityContext.
   * 
   * @param pPortal parent portal to which the page belongs.
   * @param pRepositoryItem repositoryItem that stores the information for the page.
   */
  public PageImpl(PortalImpl pPortal, RepositoryItem pRepositoryItem)
  {
    super(pPortal.getPageDescriptor(), pRepositoryItem.getRepositoryId());
    mPortal = pPortal;
    mRepositoryItem = pRepositoryItem;
    // Set after the fields are assigned, so the context receives a page whose portal and item are
    // already in place.
    setSecurityContext(new PageSecurityContext(this));
  }
  
  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
  
  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
  static final String MSG_NULL_REPITEM = "nullRepItem";
  
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PageImpl.java#2 $$Change: 651448 $";
  
  /**
   * Gets the {@link Portal} associated with the instance. 
   *
   * @return The parent portal.
   */
  public Portal getPortal()
  {
    return(mPortal);
  }
  
  /**
   * Gets the identifier of the repository item backing the page.
   *
   * @return The repository id of the page.
   */
  public String getId()
  {
    return(mRepositoryItem.getRepositoryId());
  }
  
  /**
   * Gets the identifier associated with the source object
   * that represents the source used to create the persisted object. In the case of pages, the identifier corresponds to the source Page identifier, the page ID for which this page is a variant.
   *
   * @return The identifier string associated the source representation.
   */
  public String getSourceId()
  {
    // A base page is its own source, so the source id is the page's own id.
    return getId();
  }
  
  /**
   * Gets the name of the instance.
   *
   * @return The instance title name.
   */  
  public String getName()
  {
    return((String)mRepositoryItem.getPropertyValue("name"));
  }
  
  /**
   * Gets the localized name of the instance.
   *
   * @param pLocale The locale used to find the localized property value.
   * @return The instance title name.
   */
  public String getName(Locale pLocale)
  {
    String retstr = null;
    Map lnames = null;
    
    // A null locale or one with an empty language uses the plain "name" property; localized names
    // are not consulted.
    if ((pLocale == null)||
        ("".equals(pLocale.getLanguage())))
    {
      // Get the name version
      retstr = getName();
    }
    else
    {
      // Get the localized name version
      lnames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
      
      // A missing map is treated as empty, so the lookup falls through to the plain name.
      if(lnames == null)
        lnames = new HashMap(1);

      retstr = findLocaleString(lnames, pLocale);

      if(retstr == null)
        retstr = getName();
    }
    return(retstr);
  }

  /**
   * Sets the name of the instance.
   *
   * @param pName The new name of the instance.
   */  
  public void setName(String pName)
  {
    setPropertyValue("name", pName);
  }

  /**
   * Sets the localized name of the instance.
   *
   * @param pName The new name of the instance for the locale.
   * @param pLocale The desired locale used to add the localized property value.
   */  
  public void setName(String pName, Locale pLocale)
  {
    if ((pLocale == null)||
        ("".equals(pLocale.getLanguage())))
    {
      setName(pName);
    }
    else
    {
      // Set the localized name version
      Map lnames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
      if(lnames == null)
        lnames = new HashMap(1);
      // Entries are keyed by the locale's string form.
      lnames.put(pLocale.toString(), pName);
      // All setters go through setPropertyValue, which requires a MutableRepositoryItem backing
      // this page.
      setPropertyValue("localizedNames", lnames);
    }
  }
  
  /**
   * Gets the description of the instance.
   *
   * @return The instance description.
   */  
  public String getDescription()
  {
    return((String)mRepositoryItem.getPropertyValue("description"));
  }
  
  /**
   * Gets the localized description of the instance.
   *
   * @return The instance description.
   */  
  public String getDescription(Locale pLocale)
  {
    String retstr = null;
    Map ldescriptions = null;
    
    if ((pLocale == null)||
        ("".equals(pLocale.getLanguage())))
    {
      // Get the description version
      retstr = getDescription();
    }
    else
    {
      // Get the localized description version
      ldescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
      
      // A missing map is treated as empty, so the lookup falls back to the plain description.
      if(ldescriptions == null)
        ldescriptions = new HashMap(1);

      retstr = findLocaleString(ldescriptions, pLocale);

      if(retstr == null)
        retstr = getDescription();
    }
    return(retstr);
  }

  /**
   * Sets the description of the instance.
   *
   * @param pDescription The new description of the instance.
   */  
  public void setDescription(String pDescription)
  {
    setPropertyValue("description", pDescription);
  }
  
  /**
   * Sets the description of the instance.
   *
   * @param pDescription The new description of the instance.
   */  
  public void setDescription(String pDescription, Locale pLocale)
  {
    if ((pLocale == null)||
        ("".equals(pLocale.getLanguage())))
    {
      setDescription(pDescription);
    }
    else
    {
      // Set the localized description version
      Map ldescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
      if(ldescriptions == null)
        ldescriptions = new HashMap(1);
      // Entries are keyed by the locale's string form.
      ldescriptions.put(pLocale.toString(), pDescription);
      setPropertyValue("localizedDescriptions", ldescriptions);
    }
  }
  
  /**
   * Gets the access level of the instance.
   *
   * @return The instance access level.
   */  
  public int getAccessLevel()
  {
    // The accessLevel property must be set; a null value fails when it is unboxed.
    return ((Integer)mRepositoryItem.getPropertyValue("accessLevel")).intValue();
  }
  
  /**
   * Sets the accessLevel property of the instance.
   *
   * @param pAccessLevel The new accessLevel of the instance.
   * @see atg.portal.framework.PortalAccessRights
   */  
  public void setAccessLevel(int pAccessLevel)
  {
    setPropertyValue("accessLevel", new Integer(pAccessLevel));
    // Cached ACL results depend on the access level, so they are dropped and recomputed on the
    // next check.
    invalidateCachedEffectiveAccessControlList();
  }
  
  /**
   * Gets the date of the creation of the instance.
   *
   * @return A Date instance
   */
  public Date getCreationDate()
  {
    return (Date)mRepositoryItem.getPropertyValue("creationDate");
  }
  
  /**
   * Gets the date of the most recent modifcation to the instance.
   *
   * @return A Date instance
   */
  public Date getLastModified()
  {
    return (Date)mRepositoryItem.getPropertyValue("lastModified");
  }
  
  /**
   * Obtains a map of regions for this page.
   * The map returns a mapping of {@link atg.portal.framework.RegionDefinition}
   * name strings to {@link Region} instances.
   *
   * @return The map of the page's Region instances.
   */
  Map internalGetRegionMap()
  {
    // New RegionImpl wrappers are built on every call. The "regions" property must be non-null.
    // Entries whose value is null are logged and left out, so the result can hold fewer regions
    // than the property.
    Map retmap = new HashMap();
    RepositoryItem rdef;
    Map regions = 
      (Map)mRepositoryItem.getPropertyValue("regions");
    
    Set entries = regions.entrySet();
    Iterator it = entries.iterator();
    while(it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      String rname = (String)entry.getKey();
      rdef = (RepositoryItem)entry.getValue();
      if(rdef == null)
      {
        Utilities.logError("Page " + getId() + " has region " + rname +
                           " that does not seem to exist");
      }
      else
      {
        retmap.put(rname, new RegionImpl(rdef));
      }
    }
    return(retmap);
  }
  
  /**
   * Obtains a map of regions for this page. The map returns
   * a mapping of {@link atg.portal.framework.RegionDefinition}
   * name strings to {@link Region} objects.
   *
   * @return An unmodifiable map of {@link Region} instances
   * keyed on region names.
   */
  public Map getRegions()
  {
    return(Collections.unmodifiableMap(internalGetRegionMap()));
  }

  /**
   * Obtains a map of regions for this page. The map returns
   * a mapping of {@link atg.portal.framework.RegionDefinition}
   * name strings to {@link Region} objects.
   *
   * @return An unmodifiable map of {@link Region} instances
   * keyed on region names.
   */
  public Map getRegionMap()
  {
    return(Collections.unmodifiableMap(internalGetRegionMap()));
  }
  
  /**
   * Gets a Region of the instance by name.
   *
   * @param pRegionName The name of the region.
   * @return The Region instance.
   */
  public Region getRegion(String pRegionName)
  {
    Map regionmap = getRegionMap();
    return((Region)regionmap.get(pRegionName));
  }
  
  /**
   * Convenience method to get a Set of all of the
   * Gears on the page, rather than traversing the region objects.
   *
   * @return An insertion ordered Set of Gear objects.
   */
  public Set getGearSet()
  {
    // Order follows the HashMap iteration of the regions, then each region's gear array. A gear
    // present in two regions appears once.
    Set allPageGears = new InsertionOrderedSet();
    Region region;
    
    Map regions = getRegionMap();
    
    Set entries = regions.entrySet();
    Iterator iter = entries.iterator();
    while(iter.hasNext())
    {
      region = (Region)((Map.Entry)iter.next()).getValue();
      Gear[] regGears = region.getGears();
      if(regGears != null)
      {
        for(int i=0; i < regGears.length; i++)
        {
          allPageGears.add(regGears[i]);
        }
      }
    }
    return(allPageGears);
  }
  
  /**
   * Bulk change of the instance's Gear objects.  This adds new
   * Gear objects to the page's regions and removes old Gear objects.
   *
   * First, we will check if the new Gear list sent equals the existing
   * Gear list. If it is different, we will determine which Gears have
   * been added or removed. 
   *
   * For the added Gears, we iterate through those Gears and insert each
   * Gear into the Region of that Gear's preferred width. Each placed Gear
   * is remembered in a separate list so we do not redundantly add it.
   * We then remove these elements from the list of added Gears.
   *
   * After the first set of Gears have been added, we place any 
   * remaining Gears from the first phase into the Regions in the page's
   * Layout, in round robin order, so each Gear is added to the next Region.
   *
   * If Gear elements have been removed, we look in each Region's Gear
   * list for Gears that were removed (Gears that were in the original
   * list and not included in the new list) and remove them.
   *
   * @param pGears A Collection of Gear objects to replace the Set of current gears
   */
  public void setGears(Collection pGears)
  {
    // A null collection is treated as empty, so every current gear is removed from the page.
    if ( pGears == null )
      pGears = new HashSet();
    
    Collection removedGearList;
    Collection addedGearList;
    Gear addedGear;      
    
    Set currentGears = getGearSet();
    List newgearlist = new ArrayList(pGears.size());
    newgearlist.addAll(pGears);
    
    // Set.equals is true only when pGears is itself a Set with the same gears. A List holding the
    // same gears skips this early return, but both difference lists below then come out empty.
    if ( currentGears.equals(pGears) )
      return;
    else
    {
      // Both differences use the gears' equals: removed means on the page but not requested, and
      // added means requested but not on the page.
      removedGearList = new ArrayList(currentGears);
      removedGearList.removeAll(newgearlist);
      
      addedGearList = new ArrayList(newgearlist);
      addedGearList.removeAll(currentGears);
      
      Iterator iter = null;
      Iterator gearsInRegionIterator = null;
      Gear[] regionGears = null;

      Map regions = getRegionMap();
      Set entries = regions.entrySet();

      Iterator addedGearListIter = addedGearList.iterator();
      // Collects gears already placed in the width-matching pass, so a gear is placed only once
      // and can be dropped from addedGearList afterwards.
      List removedGearsList = new ArrayList();

      // Attempt to place each Gear into the Region which matches
      // the Layout for that page and the Gears preferred width
      while (addedGearListIter.hasNext())
      {
        addedGear = (Gear) addedGearListIter.next();
        GearWidthEnum gearWidth = addedGear.getGearDefinition().getPreferredWidth();

        // Region definitions are tried in the layout's set order. The first region whose width
        // matches the gear's preferred width receives it, and the break stops further placement.
        Iterator regionDefIter = getLayout().getRegionDefinitionSet().iterator();
        while (regionDefIter.hasNext())
        {
          RegionDefinition def = (RegionDefinition)regionDefIter.next();
          // Assumes every region definition in the layout has a region of the same name on the
          // page.
          Region region = (Region)regions.get(def.getName());

          // Check to see if this region is a proper fit for the gear
          if (region.getWidth().toString().equals(gearWidth.toString()))
          {
            Collection gearsInRegion = region.getGearSet();

            // Check to see if the gear has already been added previously
            gearsInRegionIterator = removedGearsList.iterator();
            boolean gearExistsInRegion = false;            
            while (gearsInRegionIterator.hasNext())
            { 
              Gear gear = (Gear) gearsInRegionIterator.next();     
              if(addedGear.getId().equals(gear.getId()))
              {
                gearExistsInRegion = true;
              }
            }

            if(!gearExistsInRegion)
            {
              gearsInRegion.add(addedGear);
              // The gear set is written back through setGears; only adding to the collection is
              // not relied on to update the region.
              region.setGears(gearsInRegion); 
              removedGearsList.add(addedGear);
              break;
            }
          }
        }
      }

      // Only gears with no region of matching width are left for the round-robin pass.
      addedGearList.removeAll(removedGearsList);

      addedGearListIter = addedGearList.iterator();

      // place the remaining gears round robin into the layout's regions
      int i =0;
      RegionDefinition regionDefinitionAtIndex;
      String regionDefinitionName;
      Region region;
      Set gearsInRegion;
      Iterator gearsInRegionIterator2;
      RegionDefinition[] regionDefArray = (RegionDefinition [])
      getLayout().getRegionDefinitionSet().toArray(new RegionDefinition[0]);
      while (addedGearListIter.hasNext())
      {
        addedGear = (Gear) addedGearListIter.next();
        // Wraps the index so leftover gears cycle through the definitions. With 3 definitions, 5
        // leftover gears go to indices 0, 1, 2, 0, 1. At least one region definition is needed
        // once any gear is left over.
        if (i + 1 > regionDefArray.length)
        {
          i = 0;
        }

        regionDefinitionAtIndex = regionDefArray[i];      
        regionDefinitionName = regionDefinitionAtIndex.getName();
        // getRegion rebuilds the region map, so this region object is not the one held in the
        // earlier map.
        region = getRegion(regionDefinitionName);
        gearsInRegion = region.getGearSet();
        gearsInRegionIterator2 = removedGearsList.iterator();

        boolean gearExistsInRegion = false;
        while (gearsInRegionIterator2.hasNext())
        {
          Gear gear = (Gear) gearsInRegionIterator2.next();
          if(addedGear.getId().equals(gear.getId()))
          {
            gearExistsInRegion = true;
          }
        }

        if (!gearExistsInRegion)
        {
          gearsInRegion.add(addedGear);
          region.setGears(gearsInRegion);
        }
        
        i++;
      }
      
      // remove gears that have been removed from the list
      iter = removedGearList.iterator();
      while( iter.hasNext() )
      {
        Gear removedGear = (Gear)iter.next();
        Iterator regionIter = entries.iterator();
        while(regionIter.hasNext())
        {
          region = (Region)((Map.Entry)regionIter.next()).getValue();
          regionGears = region.getGears();
          if(regionGears != null)
          {
            List gearList = new ArrayList(Arrays.asList(regionGears));
            if(gearList.contains(removedGear))
            {
              gearList.remove(removedGear);
              region.setGears(gearList); 
            }
          }
        }
      } 
    }    
  }
  
  /**
   * The default palette is cached per page instance and is read only when the page has no palette
   * of its own.
   */
  private RepositoryItem mDefaultColorPalette = null;
  
  /**
   * Gets the {@link ColorPalette} instance associated with the mutable
   * page.  If no Color Palette instance (i.e., null is returned from
   * repository), first check to see if we already have a stored
   * Default color palette instance (from a previous call).  If we do not,
   * query the repository for the default Color Palette instance.  Using
   * the this default instance, we get the associated instance from the
   * {@link Portal} class.
   *
   * @return The specific instance stored.
   */
  public ColorPalette getColorPalette()
  {
    ColorPalette cp = null;
    RepositoryItem[] items = null;
    
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue("colorPalette");
    if(item != null)
    {
      cp = mPortal.getColorPaletteForItem(item);
    }
    else
    {
      try
      {
        if(mDefaultColorPalette == null)
          {
            Repository portalRepository = mRepositoryItem.getRepository();
            RepositoryItemDescriptor rid = portalRepository.getItemDescriptor("colorPalette");
            Query all = rid.getRepositoryView().getQueryBuilder().createUnconstrainedQuery();
            items = rid.getRepositoryView().executeQuery(all);
            // The first item returned by the unconstrained query is taken as the default, so at
            // least one colorPalette item must exist.
            mDefaultColorPalette = items[0];
          }
        cp = mPortal.getColorPaletteForItem(mDefaultColorPalette);
      }
      catch(RepositoryException rex)
      {
        // On a repository failure the error is logged and null is returned.
        Utilities.logError(rex);
      }
    }
    return(cp);
  }
  
  /**
   * Sets the base ColorPalette instance to be
   * applied to all regions/gears in the page.
   *
   * @param pColorPalette ColorPalette colors to set on the page.
   */
  public void setColorPalette(ColorPalette pColorPalette)
  {
    // Only ColorPaletteImpl instances are accepted; any other implementation fails the cast.
    setPropertyValue("colorPalette", 
                ((ColorPaletteImpl)pColorPalette).getRepositoryItem());
  }
  
  /**
   * Returns true if the page allows layout changes.
   *
   * @return true if the page allows layout changes
   */
  public boolean isAllowLayoutChanges()
  {
    // The property must be set; a null value fails when it is unboxed.
    Boolean allowLayoutChangesValue = (Boolean)mRepositoryItem.getPropertyValue("allowLayoutChanges");
    
    return allowLayoutChangesValue.booleanValue();
  }
  
  
  /**
   * Allows users to change the page layout if set to true.
   *
   * @param pAllowLayoutChanges 
   */
  public void setAllowLayoutChanges(boolean pAllowLayoutChanges)
  {
    setPropertyValue("allowLayoutChanges", (pAllowLayoutChanges == true) ? Boolean.TRUE : Boolean.FALSE);
  }
  
  /** 
   * Returns true if page has been personalized by the current user.  Always false
   * in if called on page that is not a personalized page.  Subclasses should 
   * override.
   * 
   * @return false
   */
  public boolean isPersonalizedPage()
  {
    return(false);
  }
  
  /**
   * Returns true if the page is flagged as a fixed page.
   * 
   * @return fixed flag
   */
  public boolean isFixed()
  {
    // The property must be set; a null value fails when it is unboxed.
    Boolean fixedValue = (Boolean)mRepositoryItem.getPropertyValue("fixed");
    return(fixedValue.booleanValue());
  }
  
  /**
   * Sets the flag of the page to be fixed.
   * 
   * @param pFixed flag
   */
  public void setFixed(boolean pFixed)
  {
    setPropertyValue("fixed", (pFixed == true) ? Boolean.TRUE : Boolean.FALSE);
  }
  
  /**
   * Returns true if the page is wireless enabled.
   * 
   * @return true if the page is wireless enabled.
   */
  public boolean isWirelessEnabled()
  {
    // The property must be set; a null value fails when it is unboxed.
    Boolean wirelessEnabledValue = (Boolean)mRepositoryItem.getPropertyValue("wirelessEnabled");
    return(wirelessEnabledValue.booleanValue());
  }
  
  /**
   * Sets the page to be wireless enabled
   * 
   * @param pWirelessEnabled
   */
  public void setWirelessEnabled(boolean pWirelessEnabled)
  {
    setPropertyValue("wirelessEnabled", (pWirelessEnabled == true) ? Boolean.TRUE : Boolean.FALSE);
    
  }
  
  /**
   * Gets the parent community of the instance.
   *
   * @return The parent Community instance.
   */
  public Community getParentCommunity()
  {
    return(mPortal.getCommunityForItem((RepositoryItem)mRepositoryItem.getPropertyValue("parentCommunity")));
  }
  
  /**
   * Sets the parent community of the instance.
   *
   * @param pParentCommunity The 
   * parent Community instance.
   */
  public void setParentCommunity(Community pParentCommunity)
  {
    // Only CommunityImpl instances are accepted, because the backing repository item is what gets
    // stored.
    setPropertyValue("parentCommunity", 
                     ((CommunityImpl)pParentCommunity).getRepositoryItem());
  }

  /** 
   * Gets the parent folder of the page.
   *
   * @return The PageFolder of the current instance.
   */  
  public PageFolder getParentFolder()
  {
    RepositoryItem folderItem = (RepositoryItem)getRepositoryItem().getPropertyValue("parentFolder");
    return mPortal.getPageFolderForItem(folderItem);
  }

  /** 
   * Sets the parent folder of the page.
   *
   * @param pParentFolder The new Folder.
   * @see #getParentFolder
   */  
  public void setParentFolder(PageFolder pParentFolder)
  {
    // Only PageFolderImpl instances are accepted, because the backing repository item is what gets
    // stored.
    setPropertyValue("parentFolder", 
                     ((PageFolderImpl)pParentFolder).getRepositoryItem());
  }
  
  /**
   * Convenience method to build a folder path to the page
   * from the url names of its parent folders, skipping the root folder.
   * 
   * @return The folder path of the page, always starting with "/".
   */
  String getParentFolderPath()
  {
    // Walks up from the page's folder. The root folder is the one with no parent, and its urlName
    // is never added. Example: folders root, "a/" and "b" give "/a/b"; a page directly under root
    // gives "/".
    String parentFolderPath = "";
    String urlName;
    RepositoryItem parent  =
    ( RepositoryItem) mRepositoryItem.getPropertyValue("parentFolder");

      
    while (parent != null)
    {
      urlName = (String) parent.getPropertyValue("urlName");
      parent = (RepositoryItem) parent.getPropertyValue("parent");
      
      if ( parent == null)
        break;
      
      // strip trailing slashes
      while ( urlName.endsWith("/") )
        urlName = urlName.substring(0, urlName.length() - 1);

      if (urlName.startsWith("/"))
      {
        parentFolderPath = new StringBuffer().append(urlName).
          append(parentFolderPath).toString();
      }
      else
      {
        parentFolderPath = new StringBuffer().append("/").append(urlName).
          append(parentFolderPath).toString();
      }
    }
    
    // Covers the empty path when the page has no parent folder or sits in the root folder.
    if ( !parentFolderPath.startsWith("/") ) 
      parentFolderPath = new StringBuffer().append("/").
        append(parentFolderPath).toString();

    return parentFolderPath;
  }
  
  /**
   * Gets the url-name page to be used in url reference to the page.
   *
   * @return The URL name for the page.
   */
  public String getURLName()
  {
    return((String)mRepositoryItem.getPropertyValue("urlName"));
  }
  
  /**
   * Sets the URL name of the page within the page's parent category.
   *
   * @param pURLName the URL name of the page.
   */
  public void setURLName(String pURLName)
  {
    setPropertyValue("urlName", pURLName);
  }
  
  /**
   * Builds the URI of the page from the parent community's URI,
   * the parent folder path and the url name of the page.
   * 
   * @return The URI Path that corresponds to this page.
   */
  public String getPageURI()
  {
    String pageURI = null;
    String communityURI = getParentCommunity().getCommunityURI();
    String parentFolder = getParentFolderPath();
    String urlName      = getURLName();
    
    // Avoids a doubled slash. Community "/portal/comm/" with folder "/a/b" and urlName "home"
    // gives "/portal/comm/a/b/home". With the root folder "/", it gives "/portal/comm/home".
    if ( communityURI.endsWith("/") && parentFolder.startsWith("/") )
      pageURI = new StringBuffer().append(communityURI).append(parentFolder.substring(1)).toString();
    else if ( communityURI.endsWith("/") || parentFolder.startsWith("/") )
      pageURI = new StringBuffer().append(communityURI).append(parentFolder).toString();
    else
      pageURI = new StringBuffer().append(communityURI).append("/").append(parentFolder).toString();

    // Trailing slashes are stripped so exactly one slash separates the path from the url name.
    while ( pageURI.endsWith("/") )
      pageURI = pageURI.substring(0, pageURI.length() - 1);

    pageURI = new StringBuffer().append(pageURI).append("/").append(urlName).toString();
    
    return pageURI;
  }

  /**
   * Gets the Layout for this page.
   *
   * @return The templating Layout.
   */
  public Layout getLayout()
  {
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue("layoutTemplate");
    return(mPortal.getLayoutForItem(item));
  }

  /**
   * Sets the Layout for this page.
   *
   * @param pLayout The templating Layout.
   */
  public void setLayout(Layout pLayout)
  {
    // Only if new layout is different than existing layout will we perform
    // the following actions 
    if(!pLayout.equals(getLayout()) )
    {
      // The new layout is stored before the gears are collected. getGearSet reads the regions
      // property, not the layout, so it still returns the old regions' gears at that point.
      setPropertyValue("layoutTemplate", 
                       ((LayoutImpl)pLayout).getRepositoryItem());
      // So we don't lose our gears, we need to get a list of them first
      Set gears = getGearSet();

      mPortal.createNewRegions(this);

      // Now add them back..
      setGears(gears);
    }
  }
  
  public PersonalizedPage getPersonalizedPageForPrincipal(Principal pPrincipal)
  {
    return(mPortal.getPersonalizedPageForPrincipal(this, pPrincipal));
  }

  public Set getPersonalizedPageSet()
  {
    // The result is never null. It stays empty if the query returns null or a repository error is
    // logged.
    HashSet personalizedPages = new HashSet(89);
    
    try
    {
      Repository rep = mPortal.getProfileRepository();
      RepositoryView view = rep.getView("personalizedPage");
      QueryBuilder b = view.getQueryBuilder();
      QueryExpression source = b.createPropertyQueryExpression("source");
      // Matches personalizedPage items in the profile repository whose "source" property is this
      // page's item.
      QueryExpression sourcePageQuery = b.createConstantQueryExpression(getRepositoryItem());
      Query pageQuery = b.createComparisonQuery(source, sourcePageQuery, QueryBuilder.EQUALS);
      RepositoryItem[] ppArray = view.executeQuery(pageQuery);
     
      if(ppArray != null)
      {
        personalizedPages = new HashSet(89);
        for(int i=0; i < ppArray.length; i++)
        {
            PersonalizedPage personalizedPage = mPortal.getPersonalizedPageForItem(ppArray[i]);
            personalizedPages.add(personalizedPage);
        }
      }   
  }
  catch(RepositoryException rex)
  {
    Utilities.logError(rex);
  }
  
  return personalizedPages;
}

  /**
   * Deletes the page through the portal.
   * 
   * @return true if successful
   */
  public boolean delete()
    throws PortalException, atg.security.SecurityException
  {
    return(mPortal.deletePage(this));
  }
  
  /**
   * Overriden and delegated to hasAccess(PortalAccessRights.READ)
   */
  public boolean hasAccess(BaseEnvironment pEnv)
  {
    // We ignore pEnv and check explictly for READ access
    try
    {
      // A SecurityException is logged and treated as no access.
      return(hasAccess(PortalAccessRights.READ));
    }
    catch(atg.security.SecurityException e)
    {
      Utilities.logError(e);
    }
    return(false);
  }
  
  /**
   * Gets the RepositoryItem instance that backs the page.
   *
   * @return The RepositoryItem backing the page.
   */
  public RepositoryItem getRepositoryItem()
  {
    return(mRepositoryItem);
  }
  
  /**
   * Sets the RepositoryItem instance for this page.
   * @param pRepositoryItem The RepositoryItem instance to set.
   */
  public void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }
  
  /**
   * Returns true if the page is a user created page;
   * the base page returns false.
   * 
   * @return user created flag
   */
  public boolean isUserCreated()
  {
    return(false);
  }
  
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue)
  {
    // The setters rely on this check. A read-only item raises a RuntimeException whose localized
    // itemNotMutable message carries the class name.
    if(!(getRepositoryItem() instanceof MutableRepositoryItem))
    {
      Object[] args = { getClass().getName() };
      throw new RuntimeException(ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME,
                                                              sResourceBundle, args));
    }
    else
    {
      MutableRepositoryItem mutItem = (MutableRepositoryItem)getRepositoryItem();
      if(mutItem == null)
      {
        Object[] args = { getClass().getName() };
        throw new RuntimeException(ResourceUtils.getMsgResource(MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME,
                                                                sResourceBundle, args));
      }
      else
        mutItem.setPropertyValue(pPropertyName, pPropertyValue);
    }
  }
  
  
  // 
  // Object overrides
  //
  /**
   * Compares two pages for equality based on their ids.
   *
   * @param pObject The object to compare to this page
   * @return true if the two pages are equal
   */
  public boolean equals(Object pObject)
  {
    // A PageReference is unwrapped and compared through its page, so a page and a reference to it
    // are equal.
    if(pObject instanceof PageReference)
    {
      return(equals(((PageReference)pObject).getPage()));
    }
    if(pObject instanceof Page)
    {
      return(equals((Page)pObject));
    }
    else
      return(false);
  }
  
  /**
   * Returns the hash code for the object which is generated
   * by getting the hash code of the id of the item backing 
   * this page.
   * 
   * @return the hash code
   */
  public int hashCode()
  {
    // Derived from the id so equal pages, including ones built from different item instances, hash
    // alike.
    return(getId().hashCode());
  }
  
  /**
   * Equality rests on the repository id alone, which keeps it consistent with hashCode.
   */
  boolean equals(Page pPage)
  {
    return(getId().equals(pPage.getId()));
  }
  
  public String toString()
  {
    return(new StringBuffer().append(getName()).append(":").append(getRepositoryItem()).toString());
  }
  
  /**
   * Finds the value associated with the largest relevant locale
   * in the map. Looks first for direct match to pLocale, then
   * to language+country match, then to language match.
   *
   * @param pMap contains key-value pairs
   * @param pLocale is the locale to match
   * @return <code>String</code> - the best match
   */
  protected String findLocaleString(Map pMap, Locale pLocale)
  {
    Object theString;
    
    // Keys are tried as strings, from most to least specific. For Locale("fr", "CA", "V") the
    // lookups are "fr_CA_V", then "fr_CA", then "fr", and null is returned if none is present.
    theString = pMap.get(pLocale.toString());
    if(theString != null)
    {
      return((String)theString);
    }
    
    // Language and country are joined with an underscore, as in the toString() form without the
    // variant.
    theString = pMap.get(pLocale.getLanguage() + "_" + pLocale.getCountry());
    if(theString != null)
    {
      return((String)theString);
    }
    
    theString = pMap.get(pLocale.getLanguage());
    if(theString != null)
    {
      return((String)theString);
    }
    
    return(null);
  }
  
  PortalImpl mPortal;
  RepositoryItem mRepositoryItem;
}
