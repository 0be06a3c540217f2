package atg.portal.framework;

import java.util.Date;
import java.util.Locale;

/**
 * Represents a the properties of a page template in the portal.
 *
 */
public interface PageTemplate {

    /**
     * Interface fields are implicitly static and final. Names and descriptions each come in a
     * plain form and a per-locale form. setImage sets one image URL property by name.
     * setDisplayModes takes a single DisplayMode, while
     * getDisplayModes returns an array. The creation and last-modified dates have only getters
     * here. The repository property names behind these values are in PageTemplateProperties.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageTemplate.java#2 $$Change: 651448 $"; 
    
	/**
	* Returns the page template ID.
	*
	* @return the ID.
	*/
	public String getId();

	/**
	* Returns the page template name.
	*
	* @return the page template name.
	*/
	public String getName();

	/**
	* Returns the page template name.
	 *
	 * @param locale a Locale representing a specific geographical, political, or
	* cultural region
	* @return the page template name.
	*/
	public String getName(java.util.Locale locale);

	/**
	* Sets the page template name setName.
	*
	*@param name the template name.
	*/
	public void setName(String name);

	/**
	* Sets the page template name setName.
	*
	* @param pName  the template name.
	* @param pLocale  a Locale representing a specific geographical, political, or
	* cultural region
	*/
	public void setName(String pName, Locale pLocale);

	/**
	* Returns the page template description.
	*
	* @return its description.
	*/
	public String getDescription();

	/**
	* Returns the page template description.
	* @param locale a Locale representing a specific geographical, political, or
	* cultural region
	* @return the page template description.
	*/
	public String getDescription(java.util.Locale locale);

	/**
	* Sets the page template description.
	* @param description  the template description.
	*/
	public void setDescription(String description);

	/**
	* Sets the page template description.
	* @param pDescription the page description.
	* @param pLocale a Locale representing a specific geographical, political, or
	* cultural region
	*/
	public void setDescription(String pDescription, Locale pLocale);

	/**
	* Returns the page creation date.
	*
	* @return the page creation date
	*/
	public java.util.Date getCreationDate();

	/**
	* Returns the page last modified date.
	*
	* @return the page last modified date
	*/
	public java.util.Date getLastModified();

	/**
	* Returns the page template version.
	*
	* @return  the page template version.
	*/
	public String getVersion();

	/**
	* Sets the page template version.
	*
	* @param version  the page template version.
	*/
	public void setVersion(String version);

	/**
	* Returns the page template author.
	*
	* @return  the page template author.
	*/
	public String getAuthor();

	/**
	* Sets the page template author.
	*
	* @param author  the page template author.
	*/
	public void setAuthor(String author);

	/**
	* Returns the page template small image URL.
	*
	* @return the page template URL.
	*/
	public String getSmallImageURL();

	/**
	* Sets one page template image URL property by name.
	*
	* @param pProperty  the name of the image URL property.
	* @param pImageURL the image URL.
	*/
	public void setImage(String pProperty, String pImageURL);

	/**
	* Returns the page template large image URL.
	*
	* @return the page template URL.
	*/
	public String getLargeImageURL();

	/**
	* Returns the page template servlet context.
	*
	* @return its servlet context.
	*/
	public String getServletContext();

	/**
	* Sets the page template servlet context.
	*
	* @param pServletContext  the page template servlet context.
	*/
	public void setServletContext(String pServletContext);

	/**
	* Tests whether it has a display mode of the specified type.
	*
	* @param pType  a type object.
	* @return <code>true</code> if it has a display mode of the specified type
	*/
	public boolean hasDisplayMode(String pType);

	/**
	* Returns the display mode of the specified type.
	*
	* @param pType  a type object.
	* @return the display mode of the specified type
	*/
	public DisplayMode getDisplayMode(String pType);

	/**
	* Returns the page template display mode set.
	*
	* @return  a set of DisplayMode objects.
	*/
	public DisplayMode[] getDisplayModes();

	/**
	* Set the page template display modes.
	*
	* @param pDisplayModes  the display modes.
	*/
	public void setDisplayModes(DisplayMode pDisplayModes);
}
