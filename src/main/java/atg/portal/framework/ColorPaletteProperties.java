/*
 * Holds the repository property names used to read and write a color palette item, plus the item
 * descriptor name. It extends BaseProperties, so name, version, author, description and
 * servletContext are inherited rather than defined here.
 */
package atg.portal.framework;

/**
 * Defines the properties needed for ColorPalette repository item
 * descriptors.
 *
 */
public interface ColorPaletteProperties extends BaseProperties {

    /**
     * Hides BaseProperties.CLASS_VERSION; a reference through this interface gets this string.
     */
    public static final String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/ColorPaletteProperties.java#2 $$Change: 651448 $";
   
    /**
     * The constant names drop the "URL" that ends the values, so use the constants rather than
     * spelling the strings by hand.
     */
    public static final String SMALLIMAGE = "smallImageURL";
    public static final String PAGEBACKGROUNDCOLOR = "pageBackgroundColor";
    public static final String PAGEBACKGROUNDIMAGE = "pageBackgroundImageURL";
    public static final String HIGHLIGHTTEXTCOLOR = "highlightTextColor";
    public static final String HIGHLIGHTBACKGROUNDCOLOR = "highlightBackgroundColor";
    
    public static final String PAGETEXTCOLOR = "pageTextColor";
    public static final String PAGELINKCOLOR = "pageLinkColor";
    public static final String PAGEACTIONLINKCOLOR = "pageActionLinkColor";
    public static final String PAGEVISITEDLINKCOLOR = "pageVisitedLinkColor";
    

    public static final String GEARTITLEBACKGROUNDCOLOR = "gearTitleBackgroundColor";
    public static final String GEARTITLETEXTCOLOR = "gearTitleTextColor";

    public static final String GEARBACKGROUNDCOLOR = "gearBackgroundColor";
    public static final String GEARTEXTCOLOR = "gearTextColor";

    /**
     * Creation and modification dates match the getCreationDate and getLastModified getters of
     * ColorPalette.
     */
    public static final String CREATION_DATE = "creationDate";
    public static final String LAST_MODIFIED = "lastModified";
    /**
     * Unlike the color keys, these two have no getter of the same name in ColorPalette.
     */
    public static final String LOCALIZED_NAMES = "localizedNames";
    public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";

    // Item descriptor name
    public static final String ITEM_DESCRIPTOR = "colorPalette";

}
