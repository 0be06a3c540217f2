package atg.portal.framework;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/** The Layout interface 
 * Defines methods to get information about a Layout.
 */

public interface Layout {

  /**
   * Interface fields are implicitly public static final, so this version string is a constant
   * shared by every implementation.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Layout.java#2 $$Change: 651448 $";

  /** 
   * Returns the layout id.
   * @return The layout id.
   */ 
  public String getId();

  /** 
   * Returns the Layout name.
   * @return The layout name.
   */ 

  public String getName();

  /** 
   * Sets the Layout name.
   * @param pName layout name.
   */ 

  public void setName(String pName);

  /** 
   * Gets the Layout description.
   * @return layout description.
   */ 

  public String getDescription();

  /** 
   * Sets the Layout description.
   * @param pDescription layout description.
   */ 

  public void setDescription(String pDescription);

  /** 
   * Gets the Layout creation date.
   * @return layout creation date.
   */ 

  public Date getCreationDate();

  /** 
   * Gets the Layout last modification date.
   * @return last modification date.
   */ 

  public Date getLastModified();

  /** 
   * Gets the Layout author.
   * @return author.
   */ 

  public String getAuthor();

  /** 
   * Sets the Layout author.
   * @param pAuthor layout author.
   */ 

  public void setAuthor(String pAuthor);

  /** 
   * Gets the Layout version
   * @return version.
   */ 

  public String getVersion();

  /** 
   * Sets the Layout version.
   * @param Layout version.
   */ 

  public void setVersion(String pVersion);
  
  /** 
   * Gets the image url.
   * @return small image url
   */ 

  public String getSmallImageURL();     
 
  /** 
   * Gets the large image url.
   * @return large image url
   */ 

  public String getLargeImageURL();  
    
  /** 
   * Sets one image URL property by name.
   * @param pProperty name of the image URL property
   * @param pImageURL image url
   */ 

  public void setImage(String pProperty, String pImageURL);

  /** 
   * Gets the servlet context.
   * @return servlet context
   */

  public String getServletContext();
  
  /** 
   * Sets the servlet context.
   * @param pServletContext servlet context
   */

  public void setServletContext(String pServletContext);

  /** 
   * Returns true if specified display mode exists, otherwise returns false.
   * @param pMode the display mode name.
   */

  public boolean hasDisplayMode(String pMode);

  /** 
   * Returns the specified display mode.
   * @param pMode the display mode name.
   * @return The DisplayMode.
   */

  public DisplayMode getDisplayMode(String pMode);

  /** 
   * Gets the display modes array.
   * @return display modes array.
   */
  
  public DisplayMode[] getDisplayModes();


  /** 
   * Sets the display modes.
   * @param display modes.
   */
  public void setDisplayModes(DisplayMode pMode);


  /** 
   * Returns true if specified region definition exists, otherwise returns false..
   * @param pRegionDefName the region definition name.
   */

  public boolean hasRegionDefinition(String pRegionDefName);
  
  /** 
   * Returns the specified region definition from  this layout.
   * @param pRegionDefName the region definition  name.
   * @return RegionDefinition.
   */

  public RegionDefinition getRegionDefinition(String pRegionDefName);

  /** 
   * Returns the Array of region definitions  for this layout.
   * @return RegionDefinition[].
   */

  public RegionDefinition[] getRegionDefinitions();
  
  /** 
   * Returns the set of region definitions for this layout.
   * @return Set Set of RegionDefinition Objects.
   */

  public Set getRegionDefinitionSet();

  /** 
   * Sets the region definitions for this layout.
   */
  public void setRegionDefinitions(Collection pRegionDefs);

}
