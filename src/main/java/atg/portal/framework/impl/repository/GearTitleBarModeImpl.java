/*
 * Wraps a repository item whose "full", "shared" and "popup" properties each hold a nested item,
 * and exposes each nested item as a DisplayModeImpl tagged with that key. The name comes from the
 * constructor and is not read from the item. Every getter reads the property again and builds a
 * new DisplayModeImpl on each call, so nothing is cached and results follow the item's current
 * state. getDisplayMode picks one mode by its string key, while getDisplayModes gathers all set
 * modes through getDisplayModeMap.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.DisplayMode;
import atg.portal.framework.GearTitleBarMode;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A component that represents a GearTitleBarMode.
 */
public class GearTitleBarModeImpl
  implements GearTitleBarMode
{
  //-------------------------------------
  /**
   * Class version string
   */
 public static String CLASS_VERSION =
              "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearTitleBarModeImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$
                                                                  
  //-------------------------------------
  // Member Variables
  //-------------------------------------
  RepositoryItem mRepositoryItem;

  //-------------------------------------
  // Property Methods
  //-------------------------------------

  void setRepositoryItem( RepositoryItem pRepositoryItem )
  {
    mRepositoryItem = pRepositoryItem;
  }

  RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }
  
  String mName = null;

  //-------------------------------------
  /**
   * The name (or type) of a GearTitleBarMode.
   * This will be a value such as "content", "pre", "post", etc.
   */
  public String getName()
  {
    return mName;
  }

  void setName(String pName ) {
    mName = pName;
  }
  
  
  /**
   * Returns the full DisplayMode associated with
   * this GearTitleBarMode.
   */
  DisplayMode getFullDisplayMode() {
    // An unset "full" property yields null, which getDisplayModeMap and hasDisplayMode both treat
    // as the mode being absent.
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue("full");
    if(item != null) {
      return new DisplayModeImpl("full",item);
    }

    return null;
  }

  /**
   * Returns the shared DisplayMode associated with
   * this GearTitleBarMode.
   */
  DisplayMode getSharedDisplayMode() {
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue("shared");
    if(item != null) {
      return new DisplayModeImpl("shared",item);
    }

    return null;
  }

  /**
   * Returns the popup DisplayMode associated with
   * this GearTitleBarMode.
   */
  DisplayMode getPopupDisplayMode() {
    RepositoryItem item = (RepositoryItem)mRepositoryItem.getPropertyValue("popup");
    if(item != null) {
      return new DisplayModeImpl("popup",item);
    }

    return null;
  }




  /**
   * Returns the Map that represents this GearTitleBarMode.
   */
  Map getDisplayModeMap() {
    
    // A HashMap keeps no defined order, so getDisplayModes may return the set modes in any order.
    Map displayModeMap =  new HashMap(); 

    DisplayMode fullDisplayMode = getFullDisplayMode();
    if(fullDisplayMode != null) {
        displayModeMap.put("full",fullDisplayMode);
    }

    DisplayMode sharedDisplayMode = getSharedDisplayMode();
    if(sharedDisplayMode != null) {
        displayModeMap.put("shared",sharedDisplayMode);
    }

    DisplayMode popupDisplayMode = getPopupDisplayMode();
    if(popupDisplayMode != null) {
        displayModeMap.put("popup",popupDisplayMode);
    }

    return displayModeMap;
  }

  /*
   * bean method
   */
   public boolean hasDisplayMode(String pDisplayMode) {
    // Any name other than "shared", "full" or "popup", null included, falls through getDisplayMode
    // to null, so this returns false for it.
    DisplayMode displayMode = getDisplayMode(pDisplayMode); 
    if(displayMode != null) {
      return true;
    }
    return false;
   }
  
  /*
   * bean method
   */
   public DisplayMode getDisplayMode(String pDisplayMode) {

    // Calling equals on the constant rather than the argument means a null pDisplayMode just fails
    // every test instead of throwing.
    if("shared".equals(pDisplayMode)) {
      return getSharedDisplayMode();
    }
    if("full".equals(pDisplayMode)) {
      return getFullDisplayMode();
    }
    if("popup".equals(pDisplayMode)) {
      return getPopupDisplayMode();
    }

    return null;
   }

  /*
   * bean method
   */
   public DisplayMode[] getDisplayModes() {
     // With no mode set this returns an empty array; the zero-length template lets toArray
     // allocate one of the right size and type.
     return (DisplayMode[])getDisplayModeMap().values().toArray(new DisplayMode[0]);
   }

  
  /*
   * Constructor
   */
  GearTitleBarModeImpl( String pName, RepositoryItem pRepositoryItem )
  {
    setName(pName);
    setRepositoryItem( pRepositoryItem );
  }
}
