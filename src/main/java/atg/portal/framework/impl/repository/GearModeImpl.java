package atg.portal.framework.impl.repository;

import atg.portal.framework.DisplayMode;
import atg.portal.framework.GearMode;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Title       : GearModeImpl.java<br>
 * Description : Gear mode backed by a repository item.
 */
public class GearModeImpl implements GearMode
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearModeImpl.java#2 $$Change: 651448 $";

  // -------------------------------------
  // static methods
  // -------------------------------------
  /**
   *    Get the gearMode based on the name of the gear mode
   */
  public final static GearMode valueOf(String pGearModeName)
  {
    // Exact, case-sensitive match against the eight mode names, returning the shared GearMode
    // constants rather than new instances. Null or an unrecognised name yields null.
    GearMode gearMode = null;

    if (pGearModeName != null)
    {

      if (pGearModeName.equals(
          "content"))
        return GearMode.CONTENT;

      if (pGearModeName.equals("help"))
        return GearMode.HELP;

      if (pGearModeName.equals("about"))
        return GearMode.ABOUT;

      if (pGearModeName.equals("preview"))
        return GearMode.PREVIEW;

      if (pGearModeName.equals("userConfig"))
        return GearMode.USERCONFIG;

      if (pGearModeName.equals(
          "instanceConfig"))
        return GearMode.INSTANCECONFIG;

      if (pGearModeName.equals(
          "initialConfig"))
        return GearMode.INITIALCONFIG;

      if (pGearModeName.equals(
          "installConfig"))
        return GearMode.INSTALLCONFIG;

    }
    return gearMode;
  }

  // -------------------------------------
  // member variables
  // -------------------------------------

  //the gear mode repository item
  RepositoryItem mRepositoryItem;

  /**
   *  Set the repository item for this gear mode
   *
   *@param pRepositoryItem
   */
  void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   *  Get the repository item
   *
   *@return    the repository item for this gear mode
   */
  RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }


  /**
   *  Get the uid, which is the repository item id
   *
   *@return    the repository item id for this gear mode
   */
  public String getId()
  {
    // Requires a repository item; see the copy constructor for the case where none is set.
    return mRepositoryItem.getRepositoryId();
  }

  // the name
  String mName = null;

  /**
   *  Get name for this system entity
   *
   *@return    The name value
   */
  public String getName()
  {
    return mName;
  }

  /**
   *  Set name for this system entity
   *
   *@param pName
   */
  void setName( String pName)
  {
    mName = pName;
  }

  // -------------------------------------
  // property getters
  // -------------------------------------

  /**
   *  Gets the full DisplayMode
   *
   *@return the full DisplayMode
   */
  DisplayMode getFullDisplayMode()
  {
    // Each call builds a new DisplayModeImpl from the "full" property, with no caching, so two
    // calls never return the same instance. Null when the property is unset.
    RepositoryItem displayModeRepository = (RepositoryItem) mRepositoryItem.getPropertyValue("full");
    if (displayModeRepository != null)
      return new DisplayModeImpl( "full", displayModeRepository);
    return null;
  }

  /**
   *  Gets the shared DisplayMode
   *
   *@return the shared DisplayMode
   */
  DisplayMode getSharedDisplayMode()
  {
    RepositoryItem displayModeRepository = (RepositoryItem) mRepositoryItem.getPropertyValue("shared");
    if (displayModeRepository != null)
      return new DisplayModeImpl( "shared", displayModeRepository);
    return null;
  }

  /**
   *  Gets the popup DisplayMode
   *
   *@return the popup DisplayMode
   */
  DisplayMode getPopupDisplayMode()
  {
    RepositoryItem displayModeRepository = (RepositoryItem) mRepositoryItem.getPropertyValue("popup");
    if (displayModeRepository != null)
      return new DisplayModeImpl( "popup", displayModeRepository);
    return null;
  }

  /**
   *  Create a map of the DisplayModes associated with this gear mode
   *
   *@return The map
   */
  Map getDisplayModeMap()
  {

    //create a map to hold the display modes
    Map displayModeMap = new HashMap();

    //get the "full" display mode for this gear mode
    DisplayMode fullDisplayMode = getFullDisplayMode();
    // Only display modes that exist are added, so the map holds zero to three entries keyed by
    // mode name.
    if (fullDisplayMode != null)
      displayModeMap.put( "full", fullDisplayMode);

    //get the "shared" display mode for this gear mode
    DisplayMode sharedDisplayMode = getSharedDisplayMode();
    if (sharedDisplayMode != null)
      displayModeMap.put( "shared",
                         sharedDisplayMode);

    //get the "popup" display mode for this gear mode
    DisplayMode popupDisplayMode = getPopupDisplayMode();
    if (popupDisplayMode != null)
      displayModeMap.put( "popup",
                         popupDisplayMode);

    // return he map
    return displayModeMap;
  }


  /**
   *  Determines if this gear mode has the specified display mode
   *
   *@param pDisplayMode the name of display mode
   *@return true if this gear mode has the specified display mode
   */
  public boolean hasDisplayMode( String pDisplayMode)
  {
    // Builds the display mode only to test it for null.
    DisplayMode displayMode = getDisplayMode( pDisplayMode);
    if (displayMode != null)
      return true;
    return false;
  }


  /**
   *  Gets the specified display mode
   *
   *@param pDisplayMode the name of the display mode
   *@return the display mode
   */
  public DisplayMode getDisplayMode(String pDisplayMode)
  {
    // Case-sensitive match on the three names; any other name, or null, gives null.
    if ("shared".equals(pDisplayMode))
      return getSharedDisplayMode();
    else if ("full".equals(pDisplayMode))
      return getFullDisplayMode();
    else if ("popup".equals(pDisplayMode))
      return getPopupDisplayMode();
    return null;
  }

  /**
   *  Gets all display modes for this gear mode
   *
   *@return the display modes for this gear mode
   */
  public DisplayMode[] getDisplayModes()
  {
    // Order follows HashMap iteration, not full/shared/popup; the array is empty when no display
    // mode is set.
    return (DisplayMode[]) getDisplayModeMap().values().toArray( new DisplayMode[0]);
  }


  /**
   *  Creates a gear mode with the given name and repository item
   */
  public GearModeImpl(String pName, RepositoryItem pRepositoryItem)
  {
    setName( pName);
    setRepositoryItem(pRepositoryItem);
  }


  /**
   *  Creates a gear mode for the given repository item
   *
   *@param pRepositoryItem
   */
  GearModeImpl(RepositoryItem pRepositoryItem)
  {
    // The name stays null with this constructor.
    setRepositoryItem(pRepositoryItem);
  }

  /**
   *  Creates a copy of the given gear mode
   *
   *@param pGearMode
   */
  GearModeImpl(GearMode pGearMode)
  {
    setName( pGearMode.getName());
    // Only a GearModeImpl shares its repository item; for any other GearMode the item stays null,
    // and getId and the display-mode getters then throw NullPointerException.
    if (pGearMode instanceof GearModeImpl )
      setRepositoryItem( ( (GearModeImpl)pGearMode).getRepositoryItem());
  }

  /**
   *  Creates a gear mode named after the given gear mode with the given
   *  repository item
   *
   *@param pGearMode
   *@param pRepItem
   */
  GearModeImpl(GearMode pGearMode, RepositoryItem pRepItem)
  {
    setName( pGearMode.getName());
    setRepositoryItem(pRepItem);
  }
}
