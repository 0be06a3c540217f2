package atg.portal.framework;

/**
 * Named properties of a <code>Mode</code>.
 *
 */
public interface DisplayModeProperties extends BaseProperties {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DisplayModeProperties.java#2 $$Change: 651448 $";
  //-------------------------------------


  //
  // Constants.
  //

  /**
   * Named parameter DISPLAYMODE_FULL = <code>full</code>, used as a name or id of a full DisplayMode.
   */
  public static final String DISPLAYMODE_FULL = "full";

  /**
   * Named parameter DISPLAYMODE_SHARED = <code>shared</code>, used as a name or id of a shared DisplayMode.
   */
  public static final String DISPLAYMODE_SHARED = "shared";

  /**
   * Named parameter DISPLAYMODE_POPUP = <code>popup</code>, used as a name or id of a popup DisplayMode.
   */
  public static final String DISPLAYMODE_POPUP = "popup";

  /**
   * Named parameter ITEM_DESCRIPTOR = <code>displayModes</code>, used as the item descriptor name.
   */
  public static final String ITEM_DESCRIPTOR = "displayModes";

}
