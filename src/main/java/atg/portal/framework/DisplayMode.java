package atg.portal.framework;

import atg.portal.framework.impl.repository.DisplayModeImpl;

/**
 * Represents a <code>DisplayMode</code>.
 * DisplayModes provide a way to modify the content and appearance of the
 * Page or Gear in different visual circumstances.
 *
 */
public interface DisplayMode extends DisplayModeProperties {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DisplayMode.java#2 $$Change: 651448 $";
  //-------------------------------------

  //
  // Constants
  //

  /**
   * Singleton instance of a <code>full</code> DisplayMode.
   */
  public static final DisplayMode FULL = new DisplayModeImpl("full", null);

  /**
   * Singleton instance of a <code>shared</code> DisplayMode.
   */
  public static final DisplayMode SHARED = new DisplayModeImpl("shared", null);

  /**
   * Singleton instance of a <code>popup</code> DisplayMode.
   */
  public static final DisplayMode POPUP = new DisplayModeImpl("popup", null);

  //
  // Standard properties
  //

  /**
   * Returns the name of the <code>DisplayMode</code>.
   *
   * @return A display mode name.
   */
  public String getName();

  /**
   * Returns <code>true</code> if this <code>DisplayMode</code> 
   * has support for the specified <code>DeviceOutput</code> name.
   *
   * @param pDeviceOutputName The name of a <code>DeviceOutput</code>.
   *
   * @return <code>true</code> if the <code>DisplayMode</code> supports 
   * the named <code>DeviceOutput</code>
   *
   * @see DeviceOutputProperties#NAME
   */
  public boolean hasDeviceOutput(String pDeviceOutputName);

  /**
   * Returns the <code>DeviceOutput</code> associated with this
   * <code>DisplayMode</code> for the named device.
   *
   * @param pDeviceOutputName - the name of the device output to return
   *
   * @see DeviceOutputProperties#NAME
   */
  public DeviceOutput getDeviceOutput(String pDeviceOutputName);

  /**
   * Returns an array of <code>DeviceOutput</code>s.
   *
   * @return An array of <code>DeviceOutput</code> instances.
   */
  public DeviceOutput[] getDeviceOutputs();

}
