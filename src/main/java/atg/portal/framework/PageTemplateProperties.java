package atg.portal.framework;

/**
 * Fixed properties of the PageTemplateRepository descriptors
 *
 */
public interface PageTemplateProperties  extends BaseProperties {

    /**
     * Interface fields are implicitly static and final. The date and localized-name property names
     * hold the same strings as those in PageProperties, but the two interfaces are unrelated, so
     * they must be kept in step by hand.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageTemplateProperties.java#2 $$Change: 651448 $"; 
        
	/** Property name for creation date of page template	**/
	public static final String CREATION_DATE = "creationDate";

	/** Property name for last modified date of page template	**/
	public static final String LAST_MODIFIED = "lastModified";

	/** Property name for small image	**/
	public static final String SMALLIMAGE = "smallImageURL";

	/** Property name for large image	**/
	public static final String LARGEIMAGE = "largeImageURL";

	/** Property name for display modes supported by page template	**/
	public static final String DISPLAYMODES = "displayModes";

	/** Property name for localized name	**/
	public static final String LOCALIZED_NAMES = "localizedNames";

	/** Property name for localized descriptions	**/
	public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";        

	/** Reference a page template.	**/
	public static final String ITEM_DESCRIPTOR = "pageTemplate";        
}
