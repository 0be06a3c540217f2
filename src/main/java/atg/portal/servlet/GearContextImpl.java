package atg.portal.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;

/**
 * GearContextImpl
 * 
 *
 */
public class GearContextImpl
  extends PortalContextImpl
  implements GearContext
{
  /**
   * Adds gear and gear mode to the portal context fields. Both stay null unless the six-argument
   * constructor, the copy constructor or a setter supplies them.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearContextImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //-------------------------------------
  // property: gear
  //-------------------------------------

  /** 
   * <code>gear</code> property
   */
  Gear mGear;

  /**
   * gear property set method
   * @param pGear the gear
   **/
  public void setGear (Gear pGear) {
    mGear = pGear;
  }
  
  /**
   * gear property get method
   * @return Gear.
   **/
  public Gear getGear () {
    return mGear;
  }
  
  //-------------------------------------
  // property: gearMode
  //-------------------------------------

  /** 
   * <code>gearMode</code> property
   */
  GearMode mGearMode;
  
  /**
   * gearMode property set method
   * @param pGearMode the gear mode
   **/
  public void setGearMode (GearMode pGearMode) {
    mGearMode = pGearMode;
  }
  
  /**
   * gearMode property get method
   * @return Gear Mode
   **/
  public GearMode getGearMode () {
    return mGearMode;
  }

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /** 
   * Creates a new GearContextImpl.
   */
  public GearContextImpl (PortalContext pPortalContext) {
    // Overloads are chosen at compile time. A GearContext held in a PortalContext variable comes
    // here, and its gear and gear mode are not copied.
    super(pPortalContext);
  }

  /** 
   * Creates a new GearContextImpl.
   */
  public GearContextImpl (GearContext pGearContext) {
    super(pGearContext);
    // Copies the references only. The new context and the argument share the same Gear and
    // GearMode objects.
    mGear = pGearContext.getGear();
    mGearMode = pGearContext.getGearMode();
  }

  /** 
   * Create a new GearContextImpl.
   */
  public GearContextImpl (Portal pPortal, Community pCommunity, 
                          Page pPage, DisplayMode pDisplayMode,
                          Gear pGear, GearMode pGearMode)
  {
    super(pPortal, pCommunity, pPage, pDisplayMode);
    mGear     = pGear;
    mGearMode = pGearMode;
  }
}
