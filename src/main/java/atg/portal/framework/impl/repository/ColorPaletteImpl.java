/*
 * Wraps a portal repository item of type colorPalette and exposes its name, description, author,
 * version, colors, image URLs and servlet context as typed getters and setters. Getters read the
 * item directly, while every setter goes through setPropertyValue, which requires the item to be a
 * MutableRepositoryItem. Localized names and descriptions live in maps keyed by locale strings;
 * lookups fall back from the most to the least specific key and then to the plain value. Image URL
 * getters prefix the stored path with the normalized servlet context. The static create method
 * adds a new item with only a name and servlet context, fetches the palette back from the portal
 * by id, and fills in the rest with update, which clears every configured image and color property
 * before applying the configuration.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.ColorPaletteProperties;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * ColorPalette implementation that is backed by ATG RepositoryItem.
 */
public class ColorPaletteImpl
  implements ColorPalette, ColorPaletteProperties
{

  /** ID string that contains the version of this class */
  public static String CLASS_VERSION =
   "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/ColorPaletteImpl.java#2 $$Change: 651448 $";


  // -------------------------------------
  // Resources
  // -------------------------------------

  // location of resource bundle
  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";

  // Resource bundle
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  // ERROR MESSAGES

  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";

  /**
   * Both keys are resolved against the bundle above by setPropertyValue to build the message of
   * the RuntimeException it throws.
   */
  static final String MSG_NULL_REPITEM = "nullRepItem";



  /** Return unique id of this ColorPalette definition */
  public String getId () {
    // Getters dereference mRepositoryItem directly, so they throw NullPointerException until an
    // item is set, for example after the no-argument constructor.
    return mRepositoryItem.getRepositoryId();
  }

  /** Get color palette name */
  public String getName () {
    return (String) mRepositoryItem.getPropertyValue("name");
  }
  /** Set the name of the palette */
  public void setName (String pName) {
    setPropertyValue("name", pName);
  }

  /** Get color palette name */
  public String getName (Locale p_locale) {
    // A null locale, or one whose language is empty, means the plain unlocalized name.
    if (p_locale == null || "".equals(p_locale.getLanguage()))
      return getName();
    Map localizedNames = (Map) mRepositoryItem.getPropertyValue("localizedNames");
    // A missing map is replaced by an empty one, so findLocaleString returns null and the plain
    // name is used instead.
    if (localizedNames == null)
    localizedNames = new HashMap(1);
    // Example: for fr_CA with only an "fr" entry in the map, the "fr" value is returned; with no
    // matching entry at all, the plain name is.
    String str =  findLocaleString (localizedNames, p_locale);
    if (str == null)
      return getName();
    return str;
  }
  /** Set the name of the palette */
  public void setName (String pName, String p_localeString) {
    // The string is parsed by getLocaleForString; a null string yields a null locale and so sets
    // the plain name.
    setName (pName, getLocaleForString(p_localeString));
  }
  /** Set the name of the palette */
  public void setName (String pName, Locale p_locale) {
    if (p_locale == null || "".equals(p_locale.getLanguage())) {
      setName (pName);
    } else {
      Map lnames = (Map) mRepositoryItem.getPropertyValue("localizedNames");
      // The key is Locale.toString(), e.g. "fr_CA", which is the first key findLocaleString tries.
      lnames.put (p_locale.toString(), pName);
      // The changed map is set back through setPropertyValue, so the mutability checks apply to
      // localized writes too.
      setPropertyValue("localizedNames", lnames);
    }
  }


  public String getDescription() {
    return (String) mRepositoryItem.getPropertyValue("description");
  }
  public void setDescription(String pDescription) {
    setPropertyValue("description", pDescription);
  }

  /**
   * Same lookup and fallback as getName(Locale), applied to localizedDescriptions and the plain
   * description.
   */
  public String getDescription(Locale p_locale) {
    if (p_locale == null || "".equals(p_locale.getLanguage()))
      return getDescription();
    Map localizedDescriptions = (Map) mRepositoryItem.getPropertyValue("localizedDescriptions");
    if (localizedDescriptions == null)
    localizedDescriptions = new HashMap(1);
    String str =  findLocaleString (localizedDescriptions, p_locale);
    if (str == null)
      return getDescription();
    return str;
  }
  public void setDescription(String pDescription, String p_localeString) {
    setDescription(pDescription, getLocaleForString(p_localeString));
  }
  public void setDescription(String pDescription, Locale p_locale) {
    if (p_locale == null || "".equals(p_locale.getLanguage())) {
      setDescription (pDescription);
    } else {
      // Writes under Locale.toString(), mirroring setName(String, Locale).
      Map ldescriptions = (Map) mRepositoryItem.getPropertyValue("localizedDescriptions");
      ldescriptions.put (p_locale.toString(), pDescription);
      setPropertyValue("localizedDescriptions", ldescriptions);
    }
  }

  /**
   * Get the creation date of the palette.
   * @return The creation date of the palette.
   */
  public Date getCreationDate() {
    return (Date) mRepositoryItem.getPropertyValue("creationDate");
  }

  /**
   * Return the last modified date of the palette.
   * @return The last modified date of the palette.
   */
  public Date getLastModified() {
    return (Date) mRepositoryItem.getPropertyValue("lastModified");
  }

  /**
   * Return the name of the author.
   * @return The name of the author.
   */
  public String getAuthor() {
    return (String) mRepositoryItem.getPropertyValue("author");
  }

  /**
   * Set the name of the author.
   * @param pAuthor The name of the author.
   */
  public void setAuthor(String pAuthor) {
    setPropertyValue("author", pAuthor);
  }

  /**
   * Return the version of the palette.
   * @return The version of the palette.
   */
  public String getVersion() {
    return (String) mRepositoryItem.getPropertyValue("version");
  }

  /**
   * Set the version of the palette.
   * @param pVersion The version of the palette.
   */
  public void setVersion(String pVersion) {
    setPropertyValue("version", pVersion);
  }

  /**
   * Get the URL of the palette small image.
   * @return The URL of the palette small image.
   */
  public String getSmallImageURL() {
    // Joins context and path with exactly one slash: context "/portal" with "images/a.gif" or
    // "/images/a.gif" both give "/portal/images/a.gif".
    String smallImageURL = (String) mRepositoryItem.getPropertyValue("smallImageURL");
    String servletContext = getServletContext();
    if (smallImageURL != null) {
      if (smallImageURL.startsWith("/")) {
        // getServletContext strips trailing slashes, so this branch applies only when the context
        // is just "/"; then "/images/a.gif" stays "/images/a.gif".
        if (servletContext.endsWith("/"))
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL.substring(1)).toString();
        else
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL).toString();
      }
      else {
        if (servletContext.endsWith("/"))
          smallImageURL = new StringBuffer().append(servletContext).append(smallImageURL).toString();
        else
          smallImageURL = new StringBuffer().append(servletContext).append("/").append(smallImageURL).toString();
      }
    }
    // A null stored URL is returned as null, with no context prefix.
    return smallImageURL;
  }

  /**
   * Set the URL of the palette small image.
   * @param pSmallImageURL The URL of the palette small image.
   */
  public void setSmallImageURL(String pSmallImageURL) {
    setPropertyValue("smallImageURL", pSmallImageURL);
  }


  /** Get color of background for pages */
  public String getPageBackgroundColor() {
    return (String) mRepositoryItem.getPropertyValue("pageBackgroundColor");
  }
  /** Set background color for pages */
  public void setPageBackgroundColor(String pPageBackgroundColor) {
    setPropertyValue("pageBackgroundColor",
                     pPageBackgroundColor);
  }

  /** Get background image of pages */
  public String getPageBackgroundImageURL() {
    // Uses the same single-slash joining as getSmallImageURL.
    String pageBackgroundImageURL = (String) mRepositoryItem.getPropertyValue("pageBackgroundImageURL");
    String servletContext = getServletContext();
    if (pageBackgroundImageURL != null) {
      if (pageBackgroundImageURL.startsWith("/")) {
        if (servletContext.endsWith("/"))
          pageBackgroundImageURL = new StringBuffer().append(servletContext).append(pageBackgroundImageURL.substring(1)).toString();
        else
          pageBackgroundImageURL = new StringBuffer().append(servletContext).append(pageBackgroundImageURL).toString();
      }
      else {
        if (servletContext.endsWith("/"))
          pageBackgroundImageURL = new StringBuffer().append(servletContext).append(pageBackgroundImageURL).toString();
        else
          pageBackgroundImageURL = new StringBuffer().append(servletContext).append("/").append(pageBackgroundImageURL).toString();
      }
    }
    return pageBackgroundImageURL;

  }
  /** Set background image for pages */
  public void setPageBackgroundImageURL(String pPageBackgroundImageURL) {
    setPropertyValue("pageBackgroundImageURL",
                     pPageBackgroundImageURL);
  }

  /** Get text color for highlighted text */
  public String getHighlightTextColor() {
    return (String) mRepositoryItem.getPropertyValue("highlightTextColor");
  }
  /** Set text color for highlighted text */
  public void setHighlightTextColor(String pHighlightTextColor) {
    setPropertyValue("highlightTextColor",
                     pHighlightTextColor);
  }

  /** Get text background color for highlighted text */
  public String getHighlightBackgroundColor() {
    return (String) mRepositoryItem.getPropertyValue("highlightBackgroundColor");
  }
  /** Set text back color for highlighted text */
  public void setHighlightBackgroundColor(String pHighlightBackgroundColor) {
    setPropertyValue("highlightBackgroundColor",
                     pHighlightBackgroundColor);
  }

  /** Get text color of text in pages */
  public String getPageTextColor() {
    return (String) mRepositoryItem.getPropertyValue("pageTextColor");
  }
  /** Set text color for pages */
  public void setPageTextColor(String pPageTextColor) {
    setPropertyValue("pageTextColor",
                     pPageTextColor);
  }

  /** Get link text color for pages */
  public String getPageLinkColor() {
    return (String) mRepositoryItem.getPropertyValue("pageLinkColor");
  }
  /** Set link text color for pages */
  public void setPageLinkColor(String pPageLinkColor) {
    setPropertyValue("pageLinkColor",
                     pPageLinkColor);
  }

  /** Get action link text color for pages */
  public String getPageActionLinkColor() {
    return (String) mRepositoryItem.getPropertyValue("pageActionLinkColor");
  }
  /** Set action link text color for pages */
  public void setPageActionLinkColor(String pPageActionLinkColor) {
    setPropertyValue("pageActionLinkColor",
                     pPageActionLinkColor);
  }

  /** Get visited link text color for pages */
  public String getPageVisitedLinkColor() {
    return (String) mRepositoryItem.getPropertyValue("pageVisitedLinkColor");
  }
  /** Set visited link text color for pages */
  public void setPageVisitedLinkColor(String pPageVisitedLinkColor) {
    setPropertyValue("pageVisitedLinkColor",
                     pPageVisitedLinkColor);
  }

  /**
   * Return data useful for constructing a HTML body tag.
   */
  public String getBodyTagData () {
    // Example: background "FFFFFF" and text "000000" give " bgcolor='#FFFFFF' text='#000000'";
    // colors are stored without the '#', which is added here.
    String result = "";
    StringBuffer bodyTag = new StringBuffer ();
    String pageBackgroundColor = getPageBackgroundColor ();
    if (pageBackgroundColor != null)
      bodyTag.append(" bgcolor='#").append(pageBackgroundColor).append("'");
    String pageBackgroundImageURL = getPageBackgroundImageURL ();
    // The background image comes from getPageBackgroundImageURL, so it is already prefixed with
    // the servlet context.
    if (pageBackgroundImageURL != null)
      bodyTag.append (" background='").append(pageBackgroundImageURL).append("'");
    String pageTextColor = getPageTextColor ();
    if (pageTextColor != null)
      bodyTag.append (" text='#").append(pageTextColor).append("'");
    String pageLinkColor = getPageLinkColor ();
    if (pageLinkColor != null)
      bodyTag.append (" link='#").append(pageLinkColor).append("'");
    String pageVisitedLinkColor = getPageVisitedLinkColor ();
    if (pageVisitedLinkColor != null)
      bodyTag.append (" vlink='#").append(pageVisitedLinkColor).append("'");
    String pageActionLinkColor = getPageActionLinkColor ();
    if (pageActionLinkColor != null)
      bodyTag.append (" alink='#").append(pageActionLinkColor).append("'");
    // Each attribute starts with a space, so the result can be appended directly after "<body";
    // with no values set, the empty string is returned.
    if (bodyTag.length () > 0) return bodyTag.toString();
    return result;
  }


  /** Get background color for gear titles */
  public String getGearTitleBackgroundColor() {
    return (String) mRepositoryItem.getPropertyValue("gearTitleBackgroundColor");
  }
  /** Set background color for gear titles */
  public void setGearTitleBackgroundColor(String pGearTitleBackgroundColor) {
    setPropertyValue("gearTitleBackgroundColor",
                     pGearTitleBackgroundColor);
  }

  /** Get text color for gear titles */
  public String getGearTitleTextColor() {
    return (String) mRepositoryItem.getPropertyValue("gearTitleTextColor");
  }

  /** Set text color for gear titles */
  public void setGearTitleTextColor(String pGearTitleTextColor) {
    setPropertyValue("gearTitleTextColor",
                     pGearTitleTextColor);
  }

  /** Get background color for gear interior */
  public String getGearBackgroundColor() {
    return (String) mRepositoryItem.getPropertyValue("gearBackgroundColor");
  }
  /** Set background color for gear interior */
  public void setGearBackgroundColor(String pGearBackgroundColor) {
    setPropertyValue("gearBackgroundColor",
                     pGearBackgroundColor);
  }

  /** Get text color for gear interior */
  public String getGearTextColor() {
    return (String) mRepositoryItem.getPropertyValue("gearTextColor");
  }
  /** Set text color for gear interior */
  public void setGearTextColor(String pGearTextColor) {
    setPropertyValue("gearTextColor", pGearTextColor);
  }

  /** Get servlet context for relative URLs, without trailing slashes and with a leading slash */
  public String getServletContext() {
    // Normalizes the stored value: "portal/" becomes "/portal", "///" and "" both become "/".
    String servletContext = (String) mRepositoryItem.getPropertyValue("servletContext");
    // Loops rather than removing one character, so any number of trailing slashes is removed.
    while (servletContext.endsWith("/")) {
      servletContext = servletContext.substring(0, servletContext.length() - 1);
    }
    if (!servletContext.startsWith("/"))
      servletContext = new StringBuffer().append("/").append(servletContext).toString();
    return servletContext;
  }
  /** Set servlet context for relative URLs */
  public void setServletContext (String pServletContext) {
    setPropertyValue("servletContext", pServletContext);
  }


  /**
   * Central write path for all setters; it throws an unchecked RuntimeException whose localized
   * message names this class instead of writing to an item that cannot be changed.
   */
  protected void setPropertyValue (String pPropertyName, Object pPropertyValue)
  {
    // instanceof is also false for a null item, so that case is reported here with the
    // itemNotMutable message.
    if (!(getRepositoryItem () instanceof MutableRepositoryItem)) {
      Object [] args = { this.getClass ().getName() };
      throw new RuntimeException (
        ResourceUtils.getMsgResource (MSG_REPITEM_NOT_MUTABLE,
                                      RESOURCE_BUNDLE_NAME,
                                      sResourceBundle,
                                      args));
    }
    MutableRepositoryItem mutItem =
      (MutableRepositoryItem) getRepositoryItem ();
    if (mutItem == null) {
      Object [] args = { this.getClass ().getName() };
      throw new RuntimeException (
        ResourceUtils.getMsgResource (MSG_NULL_REPITEM,
                                      RESOURCE_BUNDLE_NAME,
                                      sResourceBundle,
                                      args));
    }
    // The value is passed through unchanged; null clears the property, as update relies on.
    mutItem.setPropertyValue(pPropertyName, pPropertyValue);
  }

  /**
   * The argument is the raw repository property name, as returned by the property manager in
   * update; no check is made that it names a color.
   */
  public String getColor(String pProperty) {
    return (String) mRepositoryItem.getPropertyValue(pProperty);
  }

  public void setColor(String pProperty, String pValue) {
    setPropertyValue(pProperty, pValue);
  }

  /**
   * Returns the stored value as is, without the servlet-context prefix that getSmallImageURL and
   * getPageBackgroundImageURL add.
   */
  public String getImage(String pProperty) {
    return (String) mRepositoryItem.getPropertyValue(pProperty);
  }

  public void setImage(String pProperty, String pValue) {
    setPropertyValue(pProperty, pValue);
  }

  /**
   * Package-visible and read directly by every getter; setRepositoryItem replaces it without
   * checks.
   */
  RepositoryItem mRepositoryItem = null;
  public RepositoryItem getRepositoryItem () {
    return mRepositoryItem;
  }
  public void setRepositoryItem (RepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  Portal mPortal = null;
  public Portal getPortal () {
    return mPortal;
  }
  public void setPortal (Portal p_portal) {
    mPortal = p_portal;
  }

  /**
   * Neither argument is checked for null here.
   */
  public ColorPaletteImpl (RepositoryItem pRepositoryItem, Portal p_portal) {
    mRepositoryItem = pRepositoryItem;
    mPortal = p_portal;
  }


  public static ColorPalette create (PortalObjectConfiguration pConfig, Portal p_portal) throws PortalException
  {
    // The palette is always created in the portal repository, which is cast to MutableRepository
    // so items can be created and added.
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools ();

    MutableRepository mutRep = (MutableRepository) tools.getPortalRepository ();

    try {
      MutableRepositoryItem item =
          mutRep.createItem("colorPalette");

      String name = (String) pConfig.getPropertyValue("name");
      String sc = (String) pConfig.getPropertyValue("servletContext");

      // Only name and servletContext are set before the item is added; all other properties are
      // written afterwards by update.
      item.setPropertyValue ("name", name);
      item.setPropertyValue ("servletContext", sc);
      // The item must be added before the lookup below, which finds the palette by its repository
      // id.
      mutRep.addItem (item);

      // The palette is fetched from the portal rather than wrapping the new item, and the cast
      // requires the portal to return a ColorPaletteImpl; update then writes through that object.
      ColorPaletteImpl colorPalette = (ColorPaletteImpl) p_portal.getColorPaletteById(item.getRepositoryId());
      colorPalette.update (pConfig);

      return colorPalette;
    } catch (RepositoryException e) {
      throw new PortalObjectCreationException (e);
    } catch (Exception e) {
      throw new PortalObjectCreationException (e);
    }
  }

  /** Update with PortalObjectConfiguration */
  public void update (PortalObjectConfiguration pConfig) throws PortalException
  {
    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools ();

    // Author, version and description are overwritten only when the configuration has a value; a
    // null leaves the current value in place.
    String author = (String) pConfig.getPropertyValue("author");
    if (author != null)
      setAuthor (author);
    String version = (String) pConfig.getPropertyValue("version");
    if (version != null)
      setVersion (version);
    String description = (String) pConfig.getPropertyValue("description");
    if (description != null)
      setDescription (description);

    // Each image type is mapped to its repository property and cleared, so images left out of the
    // configuration do not keep old values.
    String[] imageTypes = tools.getPortalPropertyManager().getImageTypes();
    for (int i=0; i<imageTypes.length; i++) {
      String imageType = tools.getPortalPropertyManager().getProperty(imageTypes[i]);
      if (imageType != null)
        setImage(imageType, null);
    }

    Set images = (Set) pConfig.getPropertyValue("images");
    if (images != null) {
      Iterator imagesIter = images.iterator();
      while (imagesIter.hasNext()) {
        PortalObjectConfiguration subConfig = (PortalObjectConfiguration) imagesIter.next();
        // Each image entry supplies a type and url; types the property manager cannot map (null)
        // are skipped.
        String imageType = tools.getPortalPropertyManager().getProperty((String) subConfig.getPropertyValue("type"));
        String imageUrl = (String) subConfig.getPropertyValue("url");
        if (imageType != null)
          setImage(imageType, imageUrl);
      }
    }
    
    // Clears all configured color properties first, in the same way as the images above.
    String[] colorTypes = tools.getPortalPropertyManager().getColorTypes();
    for (int i=0; i<colorTypes.length; i++) {
      String colorType = tools.getPortalPropertyManager().getProperty(colorTypes[i]);
      if (colorType != null)
        setColor(colorType, null);
    }
    
    // Each entity supplies a type and a set of colors; the property key is entity type plus "-"
    // plus color type, e.g. "page" and "text" give "page-text".
    Set entities = (Set) pConfig.getPropertyValue("entities");
    if (entities != null) {
      Iterator entityIter = entities.iterator();
      while (entityIter.hasNext()) {
        PortalObjectConfiguration subConfig = (PortalObjectConfiguration) entityIter.next();
        
        Set colors = (Set) subConfig.getPropertyValue("colors");
        // Entities without a colors set add nothing, so their colors stay cleared.
        if (colors == null)
          continue;
        Iterator colorIter = colors.iterator();
        while (colorIter.hasNext()) {
          // A new buffer per color keeps the entity type prefix from accumulating across
          // iterations.
          StringBuffer sbuf = new StringBuffer();
          sbuf.append((String) subConfig.getPropertyValue("type"));
          PortalObjectConfiguration colorConfig = (PortalObjectConfiguration) colorIter.next(); 
          sbuf.append("-" + (String) colorConfig.getPropertyValue("type"));
          
          String colorType = tools.getPortalPropertyManager().getProperty(sbuf.toString());
          String color = (String) colorConfig.getPropertyValue("color");
          // Keys the property manager does not map are skipped; a null color leaves that property
          // cleared.
          if (colorType != null)
            setColor(colorType, color);
        }  
      }
    }
  }

   /**
    * Tries three keys from most to least specific: for en_US_WIN these are "en_US_WIN", "en_US",
    * then "en". Returns null if none has a value.
    */
   protected String findLocaleString (Map p_map, Locale p_locale) {
    // For a locale without a variant the first two keys are the same, e.g. "fr_CA", so that key is
    // looked up twice.
    Object theString = p_map.get(p_locale.toString());
    if (theString != null)
      return (String) theString;
    // For a language-only locale such as "fr", this key is "fr_", which matches only an entry
    // stored that way.
    theString = p_map.get(new StringBuffer().append(p_locale.getLanguage()).append("_").append(p_locale.getCountry()).toString());
    if (theString != null)
      return (String) theString;
    theString = p_map.get(p_locale.getLanguage());
    if (theString != null)
      return (String) theString;
    return null;
  }

  /**
   * Splits at the first two underscores: "en" gives (en, ""), "en_US" gives (en, US), "en_US_WIN"
   * gives (en, US, WIN); everything after the second underscore, underscores included, becomes the
   * variant, and null yields null.
   */
  protected Locale getLocaleForString (String p_localeString) {
    if (p_localeString == null)
      return null;
    int firstBreak = p_localeString.indexOf("_");
    if (firstBreak == -1)
      return new Locale (p_localeString, "");
    String language = p_localeString.substring(0, firstBreak);
    int secondBreak = p_localeString.indexOf("_", firstBreak+1);
    if (secondBreak == -1)
      return new Locale (language, p_localeString.substring(firstBreak+1));
    String country  = p_localeString.substring(firstBreak+1, secondBreak);
    String variant  = p_localeString.substring(secondBreak+1);
    return new Locale (language, country, variant);
  }

  /**
   * Leaves both fields null, so setRepositoryItem must be called before any getter or setter is
   * used.
   */
  public ColorPaletteImpl () {
  }

}
