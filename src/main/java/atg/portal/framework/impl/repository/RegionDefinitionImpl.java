package atg.portal.framework.impl.repository;

import atg.portal.framework.RegionDefinition;
import atg.portal.framework.RegionHeightEnum;
import atg.portal.framework.RegionWidthEnum;
import atg.repository.RepositoryItem;

/**
 * This class offers the functionality of the PPF RegionDefinitionImpl
 * based on the portal repository
 */
public class RegionDefinitionImpl
  implements RegionDefinition {

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/RegionDefinitionImpl.java#2 $$Change: 651448 $";
  
  //---------------------------------------
  /**
   * Static Field Property name -- "name"
   */
  public static final String NAME = "name";

  //---------------------------------------
  /**
   * Static Field Property name -- "width"
   */
  public static final String WIDTH = "width";

  //---------------------------------------
  /**
   * Static Field Property name -- "height"
   */
  public static final String HEIGHT = "height";

  //---------------------------------------
  /**
   * Static Field Property value -- "narrow"
   */
  public static final String NARROW  = "narrow";
  
  //---------------------------------------
  /**
   * Static Field Property value -- "wide"
   */
  public static final String WIDE = "wide";

  //---------------------------------------
  /**
   * Static Field Property value -- "short"
   */
  public static final String SHORT = "short";

  //---------------------------------------
  /**
   * Static Field Property value -- "tall"
   */
  public static final String TALL = "tall";

  //---------------------------------------
  /**
   * Static Field Item descriptor name -- "regionDefinition"
   */
  public static final String ITEM_DESCRIPTOR = "regionDefinition";

  //---------------------------------------------------
  // Public Methods
  /**
   * Returns the id of this region definition
   * @return id
   */
  public String getId()
  {
    // The item must be set first; the no-argument constructor leaves it null until
    // setRepositoryItem is called.
    return mRepositoryItem.getRepositoryId();
  }

  //---------------------------------------------------
  /**
   * Returns the value of the Name property
   * @return Item name
   */
  public String getName()
  {
    return (String) mRepositoryItem.getPropertyValue(NAME);
  }

  //---------------------------------------------------
  /**
   * Returns the value of the Width property
   * @return the <code>RegionWidthEnum</code> for this region definition item
   */
  public RegionWidthEnum getWidth()
  {
    String width = (String) mRepositoryItem.getPropertyValue(WIDTH);
    // The constant is compared first, so a null property gives UNDEFINED rather than throwing.
    // Matching is case-sensitive, and any other string is also UNDEFINED.
    if ( NARROW.equals(width) ) {
      return RegionWidthEnum.NARROW;
    } else if ( WIDE.equals(width) ) {
      return RegionWidthEnum.WIDE;
    } else {
      // this would really be unknown.
      return RegionWidthEnum.UNDEFINED;
    }
  }

  //---------------------------------------------------
  /**
   * Returns the value of the Height property
   * @return the <code>RegionHeightEnum</code> for this region definition item
   */
  public RegionHeightEnum getHeight()
  {
    String height = (String) mRepositoryItem.getPropertyValue(HEIGHT);
    // Same rule as width: null, a different case or an unknown string all map to UNDEFINED.
    if ( SHORT.equals(height) ) {
      return RegionHeightEnum.SHORT;
    } else if ( TALL.equals(height) ) {
      return RegionHeightEnum.TALL;
    } else {
      // this would really be unknown.
      return RegionHeightEnum.UNDEFINED;
    }
  }

  //---------------------------------------
  RepositoryItem mRepositoryItem = null;

  //---------------------------------------
  /** sets the repository item for this instance */
  void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }
  
  //---------------------------------------
  /** Returns the repository item for this instance */
  public RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }

  //---------------------------------------
  /**
   * Constructor.
   * @param pRepositoryItem -
   */
  RegionDefinitionImpl(RepositoryItem pRepositoryItem)
  {
    setRepositoryItem(pRepositoryItem);
  }
  
  /**
   * Leaves mRepositoryItem null; every getter throws until setRepositoryItem supplies an item.
   */
  RegionDefinitionImpl()
  {
  }
  
}
