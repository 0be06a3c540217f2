/*
 * Wraps a page template repository item, reading each property straight from the item and sending
 * every write through setPropertyValue, which needs a MutableRepositoryItem. Localized names and
 * descriptions are looked up in per-locale maps and fall back to the base value, and image URLs
 * are prefixed with the normalized servlet context. create runs inside a transaction: it builds a
 * "pageTemplate" item with a name, a servlet context and display modes, adds it, fetches the
 * wrapper from the portal by the new id, and then calls update to copy the rest of the
 * configuration. The transaction commits only if every step succeeds.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PageTemplateProperties;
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

import javax.transaction.TransactionManager;

/**
 *<DL>
 * <DT><b>Description:</b>
 * <DD> Container class for page template repository items.
 *
 * <DT><b>Class Variables:</b>
 * <DD> CLASS_VERSION<br>
 * <BLOCKQUOTE> 
 * Revision string
 * </BLOCKQUOTE>
 *
 * <DT><b>Instance Variables:</b>
 * <DD> mRepositoryItem<br>
 * <BLOCKQUOTE> 
 * The backing RepositoryItem
 * </BLOCKQUOTE>
 *</DL>
 * 
 */

public class PageTemplateImpl implements PageTemplate, PageTemplateProperties {
    
    public static String CLASS_VERSION = 
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/PageTemplateImpl.java#2 $$Change: 651448 $";
    /**
     * Used both to load sResourceBundle and as the bundle name in the message lookups made by
     * setPropertyValue.
     */
    static final String RESOURCE_BUNDLE_NAME = 
        "atg.portal.framework.Resources";
    static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
    /**
     * Message keys in the bundle; MSG_ERROR is passed as the key to PortalObjectCreationException
     * when create fails.
     */
    static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
    static final String MSG_NULL_REPITEM = "nullRepItem";
    static final String MSG_ERROR = "errorGeneral";
    
    /**
     * Every getter dereferences this item, so it must be set, through the constructor or
     * setRepositoryItem, before any other method is called.
     */
    RepositoryItem mRepositoryItem;
    
    public void setRepositoryItem(RepositoryItem newRepositoryItem) {
        mRepositoryItem = newRepositoryItem;
    }
    
    public RepositoryItem getRepositoryItem() {
        return mRepositoryItem;
    }

    /**
     * Stored and returned only; no other method here reads it.
     */
    Portal m_portal = null;

    public Portal getPortal() {
        return m_portal;
    }

    public void setPortal(Portal p_portal) {
        this.m_portal = p_portal;
    }

    public String getId() {
        return this.mRepositoryItem.getRepositoryId();
    }

    public String getName() {
        return (String) this.mRepositoryItem.getPropertyValue("name");
    }

    public void setName(String newName) {
        setPropertyValue("name", newName);
    }

    /**
     * A null locale or an empty language gives the base name. Otherwise a missing localizedNames
     * map is swapped for an empty one, so the lookup returns null and the base name is used. With
     * locale fr_CA and the map {"fr": "Modèle"}, findLocaleString misses "fr_CA" twice and then
     * returns "Modèle" from the "fr" key.
     */
    public String getName(Locale p_locale) {
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            return getName();
        } else {
            Map localizedNames = (Map) this.mRepositoryItem.getPropertyValue("localizedNames");
            if (localizedNames == null) {
                localizedNames = new HashMap(1);
            }
            String str = findLocaleString(localizedNames, p_locale);
            if (str == null) {
                return getName();
            } else {
                return str;
            }
        }
    }

    public void setName(String newName, String p_localeString) {
        // getLocaleForString turns a null string into a null locale, so a null string sets the
        // base name.
        setName(newName, getLocaleForString(p_localeString));
    }

    /**
     * With a real locale the key is Locale.toString(), for example "fr_CA". Unlike
     * getName(Locale), no empty map is put in place here, so the item must already hold a
     * localizedNames map. The map is changed and then written back through setPropertyValue, which
     * throws if the item is not mutable.
     */
    public void setName(String newName, Locale p_locale) {
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            setName(newName);
        } else {
            Map lnames = (Map) this.mRepositoryItem.getPropertyValue("localizedNames");
            lnames.put(p_locale.toString(), newName);
            setPropertyValue("localizedNames", lnames);
        }
    }

    public String getDescription() {
        return (String) (this.mRepositoryItem.getPropertyValue("description"));
    }

    public void setDescription(String newDescription) {
        setPropertyValue("description", newDescription);
    }

    /**
     * Same fallback chain as getName(Locale), using the localizedDescriptions map.
     */
    public String getDescription(Locale p_locale) {
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            return getDescription();
        } else {
            Map localizedDescriptions = (Map) this.mRepositoryItem.getPropertyValue("localizedDescriptions");
            if (localizedDescriptions == null) {
                localizedDescriptions = new HashMap(1);
            }
            String str = findLocaleString(localizedDescriptions, p_locale);
            if (str == null) {
                return getDescription();
            } else {
                return str;
            }
        }
    }

    public void setDescription(String newDescription, String p_localeString) {
        setDescription(newDescription, getLocaleForString(p_localeString));
    }

    /**
     * Same rules as setName(String, Locale): the localizedDescriptions map must already exist, and
     * it is written back after the put.
     */
    public void setDescription(String newDescription, Locale p_locale) {
        if (p_locale == null || "".equals(p_locale.getLanguage())) {
            setDescription(newDescription);
        } else {
            Map ldescriptions = (Map) this.mRepositoryItem.getPropertyValue("localizedDescriptions");
            ldescriptions.put(p_locale.toString(), newDescription);
            setPropertyValue("localizedDescriptions", ldescriptions);
        }
    }

    public Date getCreationDate() {
        return (Date) (this.mRepositoryItem.getPropertyValue("creationDate"));
    }
    
    public Date getLastModified() {
        return (Date) this.mRepositoryItem.getPropertyValue("lastModified");
    }

    public String getVersion() {
        return (String) this.mRepositoryItem.getPropertyValue("version");
    }    

    public void setVersion(String newVersion) {
        setPropertyValue("version", newVersion);
    }

    public String getAuthor() {
        return (String) this.mRepositoryItem.getPropertyValue("author");
    }    

    public void setAuthor(String newAuthor) {
        setPropertyValue("author", newAuthor);
    }
    
    /**
     * Joins the normalized servlet context and the stored URL with exactly one slash between them.
     * With the context "/portal", both "images/a.gif" and "/images/a.gif" become
     * "/portal/images/a.gif". A null stored URL returns null, but getServletContext is still
     * called first, so the servletContext property must be set.
     */
    public String getSmallImageURL() {
        String smallImageURL = 
            (String) (this.mRepositoryItem.getPropertyValue("smallImageURL"));
        String servletContext = 
            getServletContext();
        if (smallImageURL != null) {
            if (smallImageURL.startsWith("/")) {
                // getServletContext strips trailing slashes, so this branch is taken only for the
                // root context "/". For example, "/" and "/img.gif" give "/img.gif".
                if (servletContext.endsWith("/")) {
                    smallImageURL = 
                        servletContext + smallImageURL.substring(1);
                } else {
                    smallImageURL = servletContext + smallImageURL;
                }
            } else {
                if (servletContext.endsWith("/")) {
                    smallImageURL = servletContext + smallImageURL;
                } else {
                    smallImageURL = 
                        servletContext + "/" + smallImageURL;
                }
            }
        }
        return smallImageURL;
    }

    /**
     * pProperty is an item property name; update resolves these names from image types through the
     * portal property manager.
     */
    public void setImage(String pProperty, String pImageURL) { 
        setPropertyValue(pProperty, pImageURL);
    }

    /**
     * Same joining rules as getSmallImageURL, applied to the largeImageURL property.
     */
    public String getLargeImageURL() {
        String largeImageURL = 
            (String) (this.mRepositoryItem.getPropertyValue("largeImageURL"));
        String servletContext = 
            getServletContext();
        if (largeImageURL != null) {
            if (largeImageURL.startsWith("/")) {
                if (servletContext.endsWith("/")) {
                    largeImageURL = 
                        servletContext + largeImageURL.substring(1);
                } else {
                    largeImageURL = servletContext + largeImageURL;
                }
            } else {
                if (servletContext.endsWith("/")) {
                    largeImageURL = servletContext + largeImageURL;
                } else {
                    largeImageURL = 
                        servletContext + "/" + largeImageURL;
                }
            }
        }
        return largeImageURL;
    }

    public void setLargeImageURL(String newLargeImageURL) {
        setPropertyValue("largeImageURL", newLargeImageURL);
    }
    
    /**
     * Strips every trailing slash and then makes sure there is a leading one: "portal/" gives
     * "/portal", and both "/" and "" give "/". The stored value must be non-null, because endsWith
     * is called on it directly.
     */
    public String getServletContext() {
        String servletContext = 
            (String) this.mRepositoryItem.getPropertyValue("servletContext");
        while (servletContext.endsWith("/")) {
            servletContext = 
                servletContext.substring(0, servletContext.length() - 1); 
        }
        if (!(servletContext.startsWith("/"))) {
            servletContext = "/" + servletContext;
        }
        return servletContext;
    }
    
    public void setServletContext(String pServletContext) {
        setPropertyValue("servletContext", pServletContext);
    }
    
    /**
     * The displayModes property is itself an item, and its "full", "shared" and "popup" properties
     * hold one item per mode.
     */
    RepositoryItem getDisplayModesItem() {
        return (RepositoryItem) mRepositoryItem.getPropertyValue("displayModes");
    }    

    /**
     * Each call builds a new DisplayModeImpl tagged with the mode name. It returns null when the
     * mode item is absent, and it throws if displayModes itself is null.
     */
    DisplayMode getFullDisplayMode() {
        RepositoryItem item = 
            (RepositoryItem) getDisplayModesItem().getPropertyValue("full");
        if (item != null)
            return new DisplayModeImpl("full", item);
        else
            return null;
    }

    DisplayMode getSharedDisplayMode() {
        RepositoryItem item = 
            (RepositoryItem) getDisplayModesItem().getPropertyValue("shared");
        if (item != null)
            return new DisplayModeImpl("shared", item);
        else
            return null;
    }

    DisplayMode getPopupDisplayMode() {
        RepositoryItem item = 
            (RepositoryItem) getDisplayModesItem().getPropertyValue("popup");
        if (item != null)
            return new DisplayModeImpl("popup", item);
        else
            return null;   
    }
    
    /**
     * Contains only the modes that are present, keyed by mode name. getDisplayModes takes the
     * values from this HashMap, so the order of the array is not fixed.
     */
    Map getDisplayModeMap() {
        Map displayModeMap = new HashMap();
        DisplayMode fullDisplayMode = getFullDisplayMode();
        if (fullDisplayMode != null) {
            displayModeMap.put("full", fullDisplayMode);
        }
        DisplayMode sharedDisplayMode = getSharedDisplayMode();
        if (sharedDisplayMode != null) {
            displayModeMap.put("shared", sharedDisplayMode);
        }
        DisplayMode popupDisplayMode = getPopupDisplayMode();
        if (popupDisplayMode != null) {
            displayModeMap.put("popup", popupDisplayMode);
        }
        return displayModeMap;
    }
    
    /**
     * True only for "full", "shared" or "popup", and only when that mode's item exists.
     */
    public boolean hasDisplayMode(String pDisplayMode) {
        DisplayMode displayMode = getDisplayMode(pDisplayMode);
        if (displayMode != null)
            return true;
        else 
            return false;
    }

    /**
     * Each comparison calls equals on the literal, so a null or unknown name returns null rather
     * than throwing.
     */
    public DisplayMode getDisplayMode(String pDisplayMode) {
        if ("shared".equals(pDisplayMode))
            return getSharedDisplayMode();
        else if ("full".equals(pDisplayMode))
            return getFullDisplayMode();
        else if ("popup".equals(pDisplayMode))
            return getPopupDisplayMode();
        else 
            return null;
    }    

    public DisplayMode[] getDisplayModes() {
        return (DisplayMode []) 
                (getDisplayModeMap().values().toArray(new DisplayMode[0]));
    }

    /**
     * Only DisplayModeImpl instances are accepted, and any other DisplayMode is ignored without
     * notice. The whole displayModes reference is replaced by the given mode's item.
     */
    public void setDisplayModes(DisplayMode pDisplayMode) {
        if(pDisplayMode instanceof DisplayModeImpl){
            DisplayModeImpl pDisplayModeImpl =
                (DisplayModeImpl)pDisplayMode;
            RepositoryItem pDisplayModeRI = 
                pDisplayModeImpl.getRepositoryItem();
            setPropertyValue("displayModes", pDisplayModeRI);
        }
    }
    
    /**
     * Every setter writes through here. A null item also fails the instanceof test, so it raises
     * the not-mutable message. Both messages are formatted with the runtime class name as their
     * argument.
     */
    protected void setPropertyValue(String pPropertyName, 
                                    Object pPropertyValue) {
        if (!(getRepositoryItem() instanceof MutableRepositoryItem)) {
            Object [] args = {
                getClass().getName()
            };
            throw new RuntimeException(
                ResourceUtils.getMsgResource(
                    MSG_REPITEM_NOT_MUTABLE, 
                    RESOURCE_BUNDLE_NAME, 
                    sResourceBundle, args));
        }        
        MutableRepositoryItem mutItem = 
            (MutableRepositoryItem) getRepositoryItem();
        if (mutItem == null) {
            Object [] args = {getClass().getName()};
            throw new RuntimeException(
                ResourceUtils.getMsgResource(
                    MSG_NULL_REPITEM, 
                    RESOURCE_BUNDLE_NAME, 
                    sResourceBundle, args));
        } else {
            mutItem.setPropertyValue(pPropertyName, pPropertyValue);  
        }
    }
    
    /**
     * Author, version, description and servletContext are overwritten only when the configuration
     * holds a non-null value, so absent entries keep their current values. Images work
     * differently: all known image properties are cleared first and then set from the
     * configuration, so an image missing from the configuration ends up null. pConfig must contain
     * an "images" set, because its iterator is taken without a null check. The display modes are
     * always replaced by a newly created item.
     */
    public void update(PortalObjectConfiguration pConfig) 
            throws PortalException {
        
        PortalRepositoryTools tools = 
            Utilities.getPortalRepositoryTools();
        
        // Persist author
        if (tools.isLoggingDebug()) {
            tools.logDebug("PageTemplateImpl.update: " + 
                "persisting author in page");
        }
        String author = (String) pConfig.getPropertyValue("author");
        if (author != null) {
            this.setAuthor(author);
        }

        // Persist version
        if (tools.isLoggingDebug()) {
            tools.logDebug("PageTemplateImpl.update: " + 
                "persisting version in page");
        }
        String version = (String) pConfig.getPropertyValue("version");
        if (version != null) {
            this.setVersion(version);
        }

        // Persist description
        if (tools.isLoggingDebug()) {
            tools.logDebug("PageTemplateImpl.update: " + 
                "persisting description in page");
        }
        String description = 
            (String) pConfig.getPropertyValue("description");
        if (description != null) {
            setDescription(description);
        }

        // Persist servletContext
        if (tools.isLoggingDebug()) {
            tools.logDebug("PageTemplateImpl.update: " +
                "persisting servletContext in page");
        }
        String sc = 
            (String) pConfig.getPropertyValue("servletContext");
        if (sc != null) {
            setServletContext(sc);
        }
        
        if (tools.isLoggingDebug()) {
            tools.logDebug("PageTemplateImpl.update: " + 
                "persisting images in page");
        }
        // Reset all images
        String [] imageTypes = 
            tools.getPortalPropertyManager().getImageTypes();
        
        // Each image type is mapped to an item property name, and types that the property manager
        // cannot map are skipped.
        for (int i = 0; i < imageTypes.length; i++) {
            String imageType = 
                tools.getPortalPropertyManager().getProperty(imageTypes[i]);
            if (imageType != null) {
                setImage(imageType, null);
            }
        }

        // Persist image types
        Set images = (Set) pConfig.getPropertyValue("images");
        Iterator iter = images.iterator();
        while (iter.hasNext()) {
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.update: " + 
                "getting next image configuration");
            }
            PortalObjectConfiguration imageConfig = 
                (PortalObjectConfiguration) iter.next();

            // The "type" of each image entry is mapped to a property name the same way as in the
            // clearing loop.
            String urlType = 
                (String) imageConfig.getPropertyValue("type");
            String urlProperty = 
                tools.getPortalPropertyManager().
                    getProperty(urlType);
            String url = 
                (String) imageConfig.getPropertyValue("url");

            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.update: " + 
                    "urlType = " + urlType + " url = " + url);
                tools.logDebug("PageTemplateImpl.update: " + 
                    "url property = " + 
                    tools.getPortalPropertyManager().getProperty(urlType));
            }

            // An entry is skipped when its type has no mapped property or it has no url, so its
            // property stays cleared.
            if ((urlProperty != null) &&
                (url != null)) {
                this.setImage(urlProperty, url);
            }
        }
        
        if (tools.isLoggingDebug()) {
           tools.logDebug("PageTemplateImpl.update: " + 
               "Update Page Template Display Mode");
        }
        // A new display mode item is built from the configuration on every update and replaces the
        // old reference through setDisplayModes.
        RepositoryItem displayModes = tools.createDisplayMode(pConfig);
        DisplayMode displayMode = new DisplayModeImpl(displayModes);
        if (displayMode != null) {
            setDisplayModes(displayMode);
        }
    }    
    
    /**
     * Under the REQUIRED mode the work joins the caller's transaction or starts a new one. Any
     * exception, including one thrown by update, is logged and wrapped in
     * PortalObjectCreationException with MSG_ERROR. The returned object is whatever the portal
     * gives back for the new id, and it is cast to PageTemplateImpl, so the portal must return
     * that class.
     */
    public static PageTemplate create(PortalObjectConfiguration pConfig,
                                   Portal p_portal) 
            throws PortalException {
        
        PortalRepositoryTools tools = 
                    Utilities.getPortalRepositoryTools();
                
        TransactionDemarcation td = new TransactionDemarcation();
        TransactionManager tm = tools.getTransactionManager();
        MutableRepository mutRep = 
            (MutableRepository) tools.getPortalRepository();
        boolean success = false;
        PageTemplate pageTemplate;
        
        try {

            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl." +
                    "create: Begin Create Page Template Transaction");
            }
            // Begin Transaction
            td.begin(tm, TransactionDemarcation.REQUIRED);

            // Create PageTemplate item
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl." +
                    "create: Creating Repository Item");
            }

            // The item is created here but stays out of the repository until addItem below.
            MutableRepositoryItem item = 
                mutRep.createItem("pageTemplate"); 

            // Get Properties
            String name = (String) pConfig.getPropertyValue("name");
            // Only name and servletContext are set before adding the item; all other properties
            // come later from update.
            String sc = (String) pConfig.getPropertyValue("servletContext");

            // Set Properties
            item.setPropertyValue("name", name);
            item.setPropertyValue("servletContext", sc);

            // Create DisplayMode Item
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.create: " + 
                    "Create Display Mode Repository Item");
            }
            RepositoryItem displayModes = 
                tools.createDisplayMode(pConfig);
            item.setPropertyValue("displayModes", displayModes);

            // Add item to repository
            mutRep.addItem(item);
            
            // Get PageTemplate Container
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.create: " +
                    "Getting PageTemplate Container");
            }
            // The wrapper is fetched through the portal after addItem, so the item must already be
            // in the repository for the lookup by id to find it.
            pageTemplate = 
                p_portal.getPageTemplateById(item.getRepositoryId());
            
            // Update PageTemplate Container with <page> Configuration
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.create: Updating " +
                   "PageTemplate Container with Configuration data");
            }
            ((PageTemplateImpl) pageTemplate).update(pConfig);
            // Set only after update returns, so a failure anywhere in the try block leaves success
            // false and the transaction is rolled back.
            success = true;
            
            if (tools.isLoggingDebug()) {
                tools.logDebug("PageTemplateImpl.create: Finished " +
                   "creating page");
            }      
      
        } catch (RepositoryException e) {
            e.printStackTrace();
            if (tools.isLoggingError()) {
                tools.logError("PageTemplateImpl." +
                    "create: Repository Exception Caught");
            }
            throw new PortalObjectCreationException(MSG_ERROR, e);
        }
        
        catch (Exception e) {
            
            e.printStackTrace(); 
            if (tools.isLoggingError()) {
                tools.logError("PageTemplateImpl." +
                   "create: Exception Caught");
            }      
            throw new PortalObjectCreationException(MSG_ERROR, e);
            
        } finally {
            // end(!success) commits when success is true and rolls back otherwise. A failure in
            // end is only logged, so it neither replaces an exception already thrown nor stops the
            // template from being returned.
            try {
                if (tools.isLoggingDebug()) {
                    tools.logDebug("PageTemplateImpl." +
                        "create: End Transaction");
                }                 
                // Commit on success, roll back otherwise
                td.end(!success);
            } catch (TransactionDemarcationException tde) {    
                if (tools.isLoggingError()) {
                    tools.logError(tde);
                }                
            }
        }
        return pageTemplate;
    }
    
    /**
     * Tries keys from most to least specific, and the map keys must be strings in these forms. For
     * Locale("en", "US", "V") the keys are "en_US_V", then "en_US", then "en". Returns null when
     * none match.
     */
    protected String findLocaleString(Map p_map, Locale p_locale) {
        // Locale("en") has an empty country, so the keys tried are "en", then "en_", then "en".
        Object theString = p_map.get(p_locale.toString());
        if (theString != null) {
            return (String)theString;
        }
        theString = p_map.get(p_locale.getLanguage() + "_" + p_locale.getCountry());
        if (theString != null) {
            return (String)theString;
        }
        theString = p_map.get(p_locale.getLanguage());
        if (theString != null) {
            return (String)theString;
        }
        return null;
    }

    /**
     * "fr" gives Locale("fr", ""), "fr_CA" gives ("fr", "CA"), and "en_US_V" gives ("en", "US",
     * "V"). Everything after the second underscore becomes the variant, so "a_b_c_d" has the
     * variant "c_d". A null string returns null, which the setters treat as the base value.
     */
    protected Locale getLocaleForString(String p_localeString) {
        if (p_localeString == null)
            return null;
        int firstBreak = p_localeString.indexOf("_");
        if (firstBreak == -1)
            return new Locale(p_localeString, "");
        String language = p_localeString.substring(0, firstBreak);
        int secondBreak = p_localeString.indexOf("_", firstBreak + 1);
        if (secondBreak == -1)
            return new Locale(language, p_localeString.substring(firstBreak+1));
        String country = 
            p_localeString.substring(firstBreak+1, secondBreak);
        String variant = p_localeString.substring(secondBreak+1);
        return new Locale(language, country, variant);
    }

    /**
     * Constructor
     */

    PageTemplateImpl(RepositoryItem pRepositoryItem, Portal p_portal) {
        // Both fields are set here; the item must be non-null for the getters to work.
        setRepositoryItem(pRepositoryItem);
        setPortal(p_portal);
    }
    
    /**
     * Leaves the item null, so setRepositoryItem must be called before any property access.
     */
    public PageTemplateImpl() {
    }    

}    // End of CLASS PageTemplateImpl
