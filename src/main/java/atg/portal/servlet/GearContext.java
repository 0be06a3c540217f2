package atg.portal.servlet;

import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;

/**
 * GearContext
 * 
 *
 */
public interface GearContext extends PortalContext {
  /**
   * Extends the portal context with the gear being rendered and its gear mode.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/GearContext.java#2 $$Change: 651448 $";

  /**
   * Return the gear
   * @return the gear
   **/
  public Gear getGear();

  /**
   * Return the gear mode
   * @return the gear mode
   **/
  public GearMode getGearMode();
}
