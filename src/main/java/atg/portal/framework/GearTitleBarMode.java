package atg.portal.framework;

/**
 *
 * This interface describes a mode within a gear title template. A gear title
 * template mode contains a set of display modes for each returned output
 * device type. For example, a login mode might contain one display mode for
 * HTML and another one for WML.
 *
 *
 * 
 */
public interface GearTitleBarMode {

  /**
   * A mode holds one DisplayMode per output device type, looked up by name, and getDisplayMode
   * returns null for an unknown name. The pre, content and post constants below name the three
   * portions of a mode's contents in the URI object tree.
   */
  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal" +
      "/framework/GearTitleBarMode.java#2 $$Change: 651448 $";
  /**
   * Value used for identifying the content portion of the contents in the
   * object tree (URI)
   **/
  static public final String GEARTITLEBARMODE_CONTENT = "content";

  /**
   * Value used for identifying the pre portion of the contents in the object
   * tree (URI)
   **/
  public static final String GEARTITLEBARMODE_PRECONTENT = "pre";

  /**
   * Value used for identifying the post portion of the contents in the object
   * tree (URI)
   **/
  public static final String GEARTITLEBARMODE_POSTCONTENT = "post";

  /**
   * Returns the name of the mode.
   *
   * @return the name of the mode.
   */
  public String getName();

  /**
   * Does this mode have the specified display mode.
   *
   * @param pTitleBarDisplayMode the display mode name
   * @return true if the gear has the display mode, otherwise false
   */
  boolean hasDisplayMode(String pTitleBarDisplayMode);

  /**
   * @param pTitleBarDisplayMode the name of the display mode
   * @return the display mode with the specified name, or null if no mode
   *         exists with that name
   */
  DisplayMode getDisplayMode(String pTitleBarDisplayMode);

  /**
   * @return an array of display modes.
   */
  DisplayMode[] getDisplayModes();

}
