package atg.portal.framework;

import java.util.Date;

/**
 * 
 * This interface represents the definition of a title template. It contains a
 * set of definitions for different title modes.
 * 
 * 
 */

public interface GearTitleTemplate {
  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal" +
      "/framework/GearTitleTemplate.java#2 $$Change: 651448 $";

  /**
   * This interface gives no way to change the id.
   */
  public String getId();

  public String getName();

  public void setName(String pName);

  public String getDescription();

  public void setDescription(String pDescription);

  /**
   * The creation and last-modified dates are read-only here, unlike name, description, version and
   * author.
   */
  public Date getCreationDate();

  public Date getLastModified();

  public String getVersion();

  public void setVersion(String pVersion);

  public String getAuthor();

  public void setAuthor(String pAuthor);

  /**
   * Both image URLs are changed only through setImage, whose size argument picks which one.
   */
  public String getSmallImageURL();

  public String getLargeImageURL();

  /**
   * This method sets the small and large existing images using the input
   * parameters.
   * 
   * @param pSize the size of the image either small or large
   * @param pImageURL the URL of the image
   */
  void setImage(String pSize, String pImageURL);

  /**
   * This method returns the WAR application file associated to this title
   * template.
   * 
   * @return the URI of the WAR servlet.
   */
  String getServletContext();

  /**
   * This method stores the WAR application file in this title template.
   * 
   * @param pURI the URI of the WAR servlet.
   */
  void setServletContext(String pURI);

  /**
   * Does this template have the specified display mode.
   * 
   * @param pTitleTemplateMode the mode name
   * @return true if the template has the mode, otherwise false
   */
  boolean hasDisplayMode(String pTitleTemplateMode);

  /**
   * @param pTitleTemplateMode the mode name
   * @return the DisplayMode with the specified name
   */
  DisplayMode getDisplayMode(String pTitleTemplateMode);

  /**
   * Sets the display mode with the specified name.
   * 
   * @param pName the name of the mode to add
   * @param pMode the mode to add
   */
  void setDisplayMode(String pName, DisplayMode pMode);

  /**
   * Gets the display mode definitions for the title bar.
   * 
   * @return an array of display modes
   */
  DisplayMode[] getDisplayModes();

}
