/*
 * An interface over one color palette's data: an id, name and description with per-locale
 * overloads, bookkeeping fields such as author, version, creation and modification dates, and a
 * fixed set of named page, link, gear and highlight colors and images, all returned as strings.
 * Besides the fixed getters, colors and images can be read and written by name through the generic
 * accessors.
 */
package atg.portal.framework;

/**
 * A set of colors representing the visual appearance of your Portal,
 * such as the page background, page text color, page link color and
 * the gear title colors.
 *
 */
public interface ColorPalette {
    /**
     * A version identification string.
     **/
    public static final String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/ColorPalette.java#2 $$Change: 651448 $";

    public String getId();

    public String getName();

    /**
     * The Locale overloads of name and description sit beside the plain forms, so a caller picks
     * which one to use for each display.
     */
    public String getName(java.util.Locale locale);

    public void setName(String name);

    public void setName(String name, java.util.Locale locale);

    public String getServletContext();

    public void setServletContext(String pContext);

    public String getDescription();

    public String getDescription(java.util.Locale locale);

    public void setDescription(String description);

    public void setDescription(String description, java.util.Locale locale);

    public java.util.Date getCreationDate();

    public java.util.Date getLastModified();

    public String getAuthor();

    public void setAuthor(String pAuthor);

    public String getVersion();

    public void setVersion(String pVersion);

    /**
     * The fixed color and image getters return plain strings; the bean names they imply, such as
     * pageBackgroundColor, match the values in ColorPaletteProperties.
     */
    public String getPageBackgroundColor();
    public String getPageBackgroundImageURL();
    public String getSmallImageURL();
    public String getPageTextColor();

    public String getPageLinkColor();
    public String getPageActionLinkColor();
    public String getPageVisitedLinkColor();
    
    public String getGearTitleBackgroundColor();
    public String getGearTitleTextColor();
    public String getGearBackgroundColor();
    public String getGearTextColor();

    public String getHighlightTextColor();
    public String getHighlightBackgroundColor();

    /**
     * Named lookups cover colors and images through a string key, separate from the typed getters
     * above.
     */
    public String getColor(String pColorName);
    public void setColor(String pColorName, String pColorValue);
    public String getImage(String pImageName);
    public void setImage(String pImageName, String pImageValue);
    
    public String getBodyTagData();

}
