package atg.portal.framework;

import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.framework.impl.repository.RegionImpl;
import atg.repository.RepositoryItem;

/**
 * A factory class for creating framework objects.
 * <p>Items in the data store have a scope, one of "<code>global</code>", "<code>template</code>"
 * or "<code>personal</code>" (see the implementation of container items). If the scope
 * is "<code>personal</code>", then the item is returned as a personal item, otherwise it is
 * returned as a regular framework item.</p>
 *
 */
public class FrameworkFactory {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/FrameworkFactory.java#2 $$Change: 651448 $";
  //-------------------------------------

  /**
   * Creates a colorpalette from the given repository item
   * @param pColorPalette the repository item
   */
  public static ColorPalette createColorPalette (RepositoryItem pColorPalette) {
    try {
      // Resolves by repository id through the portal named "default"; the item is used for nothing
      // else. A SecurityException from the lookup becomes a null result.
      return Utilities.getPortal("default").getColorPaletteById(pColorPalette.getRepositoryId());
    }
    catch (atg.security.SecurityException e) {
      return null;
    }
  }

  /**
   * Creates a community from the given repository item
   * @param pCommunity the repository item
   */
  public static Community createCommunity (RepositoryItem pCommunity) {
    // The default portal must be a PortalImpl, or this cast throws ClassCastException. The same
    // holds for the other PortalImpl lookups below.
    return ((PortalImpl) Utilities.getPortal("default")).getCommunityForItem (pCommunity);
  }

  /**
   * Creates a gear from the given repository item
   * @param pGear the repository item
   */
  public static Gear createGear (RepositoryItem pGear) {
    return ((PortalImpl) Utilities.getPortal("default")).getGearForItem (pGear);
  }

  /**
   * Creates a gear definition from the given repository item
   * @param pGearDefinition the repository item
   */
  public static GearDefinition createGearDefinition (RepositoryItem pGearDefinition) {
    return ((PortalImpl) Utilities.getPortal("default")).getGearDefinitionForItem (pGearDefinition);
  }

  /**
   * Creates a page from the given repository item
   * @param pPage the repository item
   */
  public static Page createPage (RepositoryItem pPage) {
    return ((PortalImpl) Utilities.getPortal("default")).getPageForItem (pPage);
  }

  /**
   * Creates a personalized community from the given repository item
   * @param pCommunity the repository item
   */
  public static PersonalizedCommunity createPersonalizedCommunity (RepositoryItem pCommunity) {
    return ((PortalImpl) Utilities.getPortal("default")).getPersonalizedCommunityForItem (pCommunity);
  }

  /**
   * Creates a personalized page from the given repository item
   * @param pPage the repository item
   */
  public static PersonalizedPage createPersonalizedPage (RepositoryItem pPage) {
    return ((PortalImpl) Utilities.getPortal("default")).getPersonalizedPageForItem (pPage);
  }

  /**
   * Creates a region from the given repository item
   * @param pRegion the repository item
   */
  public static Region createRegion (RepositoryItem pRegion) {
    // Unlike the other methods, this wraps the item directly and does not go through the default
    // portal. Each call returns a new RegionImpl.
    return new RegionImpl (pRegion);
  }

  /**
   * Creates a style from the given repository item
   * @param pStyle the repository item
   */
  public static Style createStyle (RepositoryItem pStyle) {
    try {
      // Same rule as createColorPalette: a SecurityException yields null instead of propagating.
      return Utilities.getPortal("default").getStyleById(pStyle.getRepositoryId());
    }
    catch (atg.security.SecurityException e) {
      return null;
    }
  }

}
