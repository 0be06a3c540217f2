package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Gear;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.Region;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.RegionHeightEnum;
import atg.portal.framework.RegionWidthEnum;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class is the implementation of the Region interface for the
 * repository framework.
 */
public class RegionImpl
  implements Region
{
  
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/RegionImpl.java#2 $$Change: 651448 $";
  
  //---------------------------------------
  /** Resources */

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded when the class is initialised. A missing bundle makes class initialisation fail, not
   * just message lookup.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  //---------------------------------------
  /** Message Key for when an item is not mutable */
  static final String MSG_REPITEM_NOT_MUTABLE =   "itemNotMutable";

  //---------------------------------------
  /** Message Key for must not have a null repository item */
  static final String MSG_NULL_REPITEM = "nullRepItem";

  //---------------------------------------
  /** name of item property name */
  public static final String NAME = "name";

  //---------------------------------------
  /** gears */
  public static final String GEARS = "gears";

  //---------------------------------------
  /** region definition item */
  public static final String REGION_DEFINITION = "regionDefinition";
  
  //---------------------------------------
  /** The repository item descriptor type */
  public static final String ITEM_DESCRIPTOR = "region";

  //---------------------------------------
  /* parent */
  public static final String PARENT_PAGE = "parentPage";

  //---------------------------------------
  /* fixed */
  public static final String FIXED = "fixed";

  //---------------------------------------
  /* the internal repository item */
  RepositoryItem mRepositoryItem = null;
  
  //---------------------------------------
  /**
   * Constructor
   *
   * @param pRepositoryItem - memory for this item
   */
  public RegionImpl(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }

  //---------------------------------------
  /**
   * Returns the internal repository item
   * @return repository item
   */
  RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }
  
  //---------------------------------------
  /**
   * Returns the id of this object
   *
   * @beaninfo
   *        description: id of this object
   *
   * @return id of this object
   */
  public String getId() {
    return mRepositoryItem.getRepositoryId();
  }
  
  //---------------------------------------
  /**
   * Returns the name of this region.
   *
   * @beaninfo
   *        description: the name of this region
   *
   * @return name of this region
   */
  public String getName() {
    return (String) mRepositoryItem.getPropertyValue( NAME );
  }
  
  
  //---------------------------------------
  /**
   * Returns the width of this region.
   *
   * @return the width
   */
  public RegionWidthEnum getWidth() {
    return getRegionDefinition().getWidth();
  }
  
  
  //---------------------------------------
  /**
   * Returns the height of this region.
   *
   * @return the height
   */
  public RegionHeightEnum getHeight() {
    return getRegionDefinition().getHeight();
  }


  public boolean isFixed() {
    // My parent may be a fixed page, but I'll never be fixed.
    return false;
  }
  
  
  //---------------------------------------
  /**
   * Returns a list of the gears on this region. The gears are listed in the
   * order in which they appear in the repository item of the region.
   * <p>
   * Only the gears for which the current principal has <code>LIST</code>
   * access types are listed.
   *
   * @beaninfo
   *        description: The array of gears that are in this region,
   *                     with their ordering
   *
   * @see atg.portal.framework.PortalAccessRights
   * @return list of gears in this region
   */
  public Gear[] getGears()
  {
    Gear[] gears = null;
  
    // The gears property must be a non-null List. Its order is the order of the returned array.
    List gearRIs = (List) mRepositoryItem.getPropertyValue( GEARS );
    Iterator iter = gearRIs.iterator();
    gears = new Gear[gearRIs.size()];
  
    int i = 0;
    // Get all the gears no matter what
    while ( iter.hasNext() ) {
      // Gears are always resolved through the "default" portal, whatever portal the region belongs
      // to.
      gears[i++] =
       ((PortalImpl) Utilities.getPortal("default")).
          getGearForItem( (RepositoryItem) iter.next() );
    }
  
    ///////////////////////////////////////////////////////
    // filter the gears the principal hasn't any access to
    ArrayList accessibleGearsList = new ArrayList( gears.length );
  
    // If hasAccess throws, the loop stops at that gear. Gears already accepted are kept, and the
    // remaining ones are left out of the result.
    try {
  
      for (int j = 0; j < gears.length; j++)
      {
        Gear gear = gears[j];
  
        // we only want to add the accessible gears
        if (gear.hasAccess( PortalAccessRights.LIST ))
          accessibleGearsList.add( gear );
      }
  
    } catch (atg.security.SecurityException e) {
      // if we receive a security exception here, something is wrong,
      // just log the error message.
      Utilities.logError( e );
    }
  
    // When nothing was filtered, the original array is returned instead of a copy.
    if (accessibleGearsList.size() == gears.length)
      return gears;
  
    return (Gear[]) accessibleGearsList.toArray( new Gear[ accessibleGearsList.size() ] );
  }
  
  
  //---------------------------------------
  /**
   * Returns a set of the gears on this region. The gears are listed in the
   * order in which they appear in the repository item of the region.
   *
   * @beaninfo
   *        description: a set of the gears on this region
   * @return the set of gears
   */
  public Set getGearSet()
  {
    Gear[] gears = getGears();
    if (gears != null) {
      return new InsertionOrderedSet(Arrays.asList(gears));
    } else {
      return new InsertionOrderedSet();
    }
  }
    
  //---------------------------------------
  /**
   * Changes the ordered set of gear items in the repository item of this region.
   * <p>
   *  @see atg.portal.framework.InsertionOrderedSet
   *
   * @beaninfo
   *        description: Changes the set of gears 
   *                     (and their order) in the repository item for this region
   * @param pGears the new collection of gears
   */
  public void setGears( Collection pGears )
  {
    List gearRIs = Utilities.getListOfItems(pGears);
  
    // The whole gears property is replaced, not merged with the existing list.
    setPropertyValue(GEARS,
                     gearRIs);
  }

  //---------------------------------------
  /**
   * Returns the region definition of this region.
   *
   * @beaninfo
   *        description: the region definition object that
   *                     defines the height/width of this item
   *
   * @return RegionDefinition 
   */
  public RegionDefinition getRegionDefinition() {
    RepositoryItem rdItem =
      (RepositoryItem) mRepositoryItem.getPropertyValue( REGION_DEFINITION );

    // A new wrapper is built on every call, so width and height re-read the definition item each
    // time.
    return new RegionDefinitionImpl(rdItem);
  }
  
  //---------------------------------------------------
  /**
   * Helper method to set property values
   *
   * @param pPropertyName name of the property
   * @param pPropertyValue value of the property
   */
  protected void setPropertyValue(String pPropertyName,
                                  Object pPropertyValue) 
  {
    // A null item also fails this instanceof test, so it is reported with the not-mutable message.
    if( !(getRepositoryItem() instanceof MutableRepositoryItem) ) {
      Object[] args = {getClass().getName()};
      // The class name is passed as the message argument so the localized text can name the
      // offending implementation.
      throw new RuntimeException( ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE,
                                                               RESOURCE_BUNDLE_NAME,
                                                               sResourceBundle,
                                                               args));
    }
    
    MutableRepositoryItem mutItem = 
      (MutableRepositoryItem) getRepositoryItem();

    if( mutItem == null ) {
      Object[] args = {getClass().getName()};
      throw new RuntimeException( ResourceUtils.getMsgResource(MSG_NULL_REPITEM,
                                                               RESOURCE_BUNDLE_NAME,
                                                               sResourceBundle,args));
    }

    mutItem.setPropertyValue(pPropertyName,pPropertyValue);
  }  
}
