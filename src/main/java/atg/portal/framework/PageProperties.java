package atg.portal.framework;

/**
 * Fixed properties of the PageRepository descriptors
 *
 */
public interface PageProperties  extends BaseProperties {

    /**
     * Interface fields are implicitly static and final, so this is a constant even without final.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageProperties.java#2 $$Change: 651448 $"; 
    
    /** Reference a page.	**/
    public static final String PAGE = "page";

    /** Property name for access level	**/
    public static final String ACCESS_LEVEL = "accessLevel";

    /** Property name for creationDate of page	**/
    public static final String CREATION_DATE = "creationDate";

    /** Property name for last modified date of page	**/
    public static final String LAST_MODIFIED = "lastModified";

    /** Property name for Regions in page	**/
    public static final String REGIONS = "regions";

    /** Property name for color palette of page	**/
    public static final String COLOR_PALETTE = "colorPalette";

    /** Property name for allow layout changes on a page	**/
    public static final String ALLOW_LAYOUT_CHANGES = "allowLayoutChanges";

    /** Property name for fixed of a page	**/
    public static final String FIXED = "fixed";

    /** Property name for wireless enabled on page	**/
    public static final String WIRELESS = "wirelessEnabled";

    /** Property name for parent community of page	**/
    public static final String PARENT_COMMUNITY = "parentCommunity";

    /** Property name for parent folder of page	**/
    public static final String PARENT_FOLDER = "parentFolder";

    /** Property name for URL name of page	**/
    public static final String URL_NAME = "urlName";

    /** Property name for layout  template of page	**/
    public static final String LAYOUT_TEMPLATE = "layoutTemplate";

    /** Property name for localized name of page	**/
    public static final String LOCALIZED_NAMES = "localizedNames";    

    /** Property name for localized description of page	**/
    public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";    

    /**
     * PersonalizedPageProperties redeclares ITEM_DESCRIPTOR, which hides this value for code using
     * that interface.
     */
    public static final String ITEM_DESCRIPTOR = PAGE;
    
    /**
     * PageCacheValue spells "page" and "personalizedPage" as literals rather than using these
     * constants, so a rename must be made in both places.
     */
    public static final String PERSONALIZED_PAGE_ITEM_DESCRIPTOR = "personalizedPage";
}
