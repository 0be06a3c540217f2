package atg.portal.framework;

import java.util.Date;

/**
 *
 * This is the title definition object.
 *
 *
 * 
 */
public interface GearTitleBarDefinition {
  /**
   * This interface offers getters only, so nothing here changes a definition. Modes are found by
   * name through hasGearTitleBarMode and getGearTitleBarMode, and getGearTitleBarModes returns
   * them all. No result is documented for an unknown mode name, so test hasGearTitleBarMode first.
   */
  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal" +
      "/framework/GearTitleBarDefinition.java#2 $$Change: 651448 $";

  /**
   * Get the id of the <code>GearTitlebarDefinition</code>.
   **/
  public String getId();

  /**
   * Get the name of the <code>GearTitlebarDefinition</code>.
   **/
  public String getName();

  /**
   * Get the description of the <code>GearTitlebarDefinition</code>.
   **/
  public String getDescription();

  /**
   * Get the creation date of the <code>GearTitlebarDefinition</code>.
   **/
  public Date getCreationDate();

  /**
   * Get the last modified date of the <code>GearTitlebarDefinition</code>.
   **/
  public Date getLastModified();

  /**
   * Get the author of the <code>GearTitlebarDefinition</code>.
   **/
  public String getAuthor();

  /**
   * Get the version of the <code>GearTitlebarDefinition</code>.
   **/
  public String getVersion();

  /**
   * Get the URL of the small icon for the <code>GearTitlebarDefinition</code>.
   *
   * @see #getSmallImageURL
   * @beaninfo expert: true
   *           description: return Url of small image for titlebar definition
   */
  public String getSmallImageURL();

  /**
   * Get the URL of the large icon for the <code>GearTitlebarDefinition</code>.
   *
   * @see #getLargeImageURL
   * @beaninfo expert: true
   *           description: return Url of large image for titlebar definition
   */
  public String getLargeImageURL();

  /**
   * Get the servlet context for the <code>GearTitlebarDefinition</code>.
   *
   * @see #getServletContext
   * @beaninfo expert: true
   *           description: return servlet context for titlebar definition
   */
  public String getServletContext();

  /**
   * Does this definition have the specified title bar mode.
   *
   * @param pTitleBarMode the mode name
   * @return true if the definition has the mode, otherwise false
   */
  boolean hasGearTitleBarMode(String pTitleBarMode);

  /**
   * @param pTitleBarMode the mode name
   * @return the title bar mode with the specified name
   */
  GearTitleBarMode getGearTitleBarMode(String pTitleBarMode);

  /**
   * @return the array of title bar modes
   */
  GearTitleBarMode[] getGearTitleBarModes();
}
