package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.DuplicateRegionException;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.InsertionOrderedSet;
import atg.portal.framework.Layout;
import atg.portal.framework.LayoutProperties;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.Utilities;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * A layout template backed by a repository item.
 */
public class LayoutImpl implements Layout, LayoutProperties {

    //-------------------------------------
    // Class version string
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/LayoutImpl.java#2 $$Change: 651448 $";

    //-------------------------------------
    // static members
    //-------------------------------------

    // Resource Bundle name
    static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

    // static reference to this classes properties
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    // Message Constants For loading resources from properties file

    static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
    static final String MSG_NULL_REPITEM = "nullRepItem";
    /**
     * Message key used for every wrapped failure in create.
     */
    static final String MSG_ERROR = "errorGeneral";

    //-------------------------------------

    //-------------------------------------
    // member variables
    //-------------------------------------

    /** the underlying repository item */
    RepositoryItem mRepositoryItem;

    void setRepositoryItem(RepositoryItem pRepositoryItem) {
        mRepositoryItem = pRepositoryItem;
    }

    public RepositoryItem getRepositoryItem() {
        return mRepositoryItem;
    }

    //-------------------------------------

    //-------------------------------------
    // properties
    //-------------------------------------
 
    /** the portal that this layout belongs to. */
    Portal m_portal = null;

    /**
     * Get the Portal that the layout belongs to.
     * @return The portal that this layout belongs to.
     */
    public Portal getPortal() {
        return m_portal;
    }

    public void setPortal(Portal p_portal) {
        this.m_portal = p_portal;
    }

    public String getId() {
        // The layout id is the repository id of the backing item.
        return mRepositoryItem.getRepositoryId();
    }

    /**
    * Returns a name to identify the Layout.
    * @return The name of this Layout.
    */
    public String getName() {
        return (String) mRepositoryItem.getPropertyValue("name");
    }

    /**
     * Sets the name of this LayoutTemplate.
     * @param pName - The name of this Layout.
     */
    public void setName(String pName) {
        setPropertyValue("name", pName);
    }

    /**
    * Returns a brief description of this Layout's purpose.
    * @return The description of this Layout.
    */
    public String getDescription() {        
        return (String) mRepositoryItem.getPropertyValue("description");
    }

    /**
     * Sets a brief description for this LayoutTemplate.
     * @param pDescription  The description of this Layout.
     */
    public void setDescription(String pDescription) {
        setPropertyValue("description", pDescription);
    }

    /**
    * Returns creation date for the Layout.
    * @return The creation date for this Layout.
    */
    public Date getCreationDate() {
        return (Date) mRepositoryItem.getPropertyValue("creationDate");
    }
 
    /**
     * Returns the last modified date for this Layout.
     * @return The last modified date for this Layout.
     */
    public Date getLastModified() {
        return (Date) mRepositoryItem.getPropertyValue("lastModified");
    }

    /**
     * Returns the author of this Layout.
     * @return The author of this Layout.
     */
    public String getAuthor() {
        return (String) mRepositoryItem.getPropertyValue("author");
    }

    /**
     * Sets the name of the authors of the LayoutTemplate.
     * @param pAuthor the name of the author.
     */
    public void setAuthor(String pAuthor) {
        setPropertyValue("author", pAuthor);
    }

    /**
    * Returns the version of this Layout.  This version is not checked
    * or enforced.
    * @return The version of this Layout
    */
    public String getVersion() {
        return (String) mRepositoryItem.getPropertyValue("version");
    }

    /**
     * Sets the version of the LayoutTemplate. The version can be any string.
     * @param pVersion the version of this LayoutTemplate
     */
    public void setVersion(String pVersion) {
        setPropertyValue("version", pVersion);
    }

    /**
    * Returns the URL to a small image that represent this Layout.
    * @return a URL to a small image.
    */
    public String getSmallImageURL() {
        /* ServletContext prepended to URL path */
        String smallImageURL = (String) mRepositoryItem.getPropertyValue("smallImageURL");
        // The context is read before the null check, so a null servletContext throws even when
        // there is no image. Only the root context "/" ends with a slash. For "/portal", both
        // "img/a.gif" and "/img/a.gif" become "/portal/img/a.gif". Under "/" they become
        // "/img/a.gif". A null image URL is returned as null.
        String servletContext = getServletContext();
        if (smallImageURL != null) {
            if (smallImageURL.startsWith("/")) {
                if (servletContext.endsWith("/")) {
                    smallImageURL = servletContext + smallImageURL.substring(1);
                } else {
                    smallImageURL = servletContext + smallImageURL;
                }
            } else if (servletContext.endsWith("/")) {
              smallImageURL = servletContext + smallImageURL;
            } else {
                smallImageURL = servletContext + "/" + smallImageURL;
            }
        }
        return smallImageURL;
    }

    /**
      * Returns a URL to a large image the represents this Layout.
      * @return a URL to a large image.
      */
    public String getLargeImageURL() {
        /* ServletContext prepended to URL path */
        String largeImageURL = (String) mRepositoryItem.getPropertyValue("largeImageURL");
        // The same joining as the small image: the context is read first, and exactly one slash is
        // left between context and path, so "/portal" and "img/b.gif" give "/portal/img/b.gif".
        String servletContext = getServletContext();
        if (largeImageURL != null) {
            if (largeImageURL.startsWith("/")) {
                if (servletContext.endsWith("/")) {
                    largeImageURL = servletContext + largeImageURL.substring(1);
                } else {
                    largeImageURL = servletContext + largeImageURL;
                }
            } else if (servletContext.endsWith("/")) {
              largeImageURL = servletContext + largeImageURL;
            } else {
                largeImageURL = servletContext + "/" + largeImageURL;
            }
        }
        return largeImageURL;
    }

    /**
     * Set the url image
     */
    public void setImage(String pProperty, String pImageURL) {
        setPropertyValue(pProperty, pImageURL);
    }

    /**
     * Returns the servlet context path with a leading slash and no
     * trailing slashes.
     */
    public String getServletContext() {
        // The stored value must not be null. Trailing slashes are stripped and a leading slash is
        // added, so "portal/" becomes "/portal". The result ends with a slash only for the root
        // context, as "/" or "///" both become "/".
        String servletContext =
            (String)mRepositoryItem.getPropertyValue("servletContext");
        // Remove all trailing slashes.
        while (servletContext.endsWith("/")) {
          servletContext = servletContext.substring(0, servletContext.length()-1);
        }
        if (!servletContext.startsWith("/"))
          servletContext = "/" + servletContext;
        return servletContext;
    }

    public void setServletContext(String pServletContext) {
      setPropertyValue("servletContext", pServletContext);
    }

    //-------------------------------------
    // DisplayModes
    //-------------------------------------
 
    // Gets the display modes map for a layout template item
    RepositoryItem getDisplayModesItem() {
        // Every display mode lookup dereferences this item, so a layout item without displayModes
        // throws rather than returning null.
        return (RepositoryItem)mRepositoryItem.getPropertyValue("displayModes");
    }

    DisplayMode getFullDisplayMode() {
        RepositoryItem itemDM = (RepositoryItem)
          getDisplayModesItem().getPropertyValue("full");
        if (itemDM != null) {
            return new DisplayModeImpl("full", itemDM);
        } else {
            return null;
        }
    }

    DisplayMode getSharedDisplayMode() {
        RepositoryItem itemDM = (RepositoryItem)
          getDisplayModesItem().getPropertyValue("shared");
        if (itemDM != null) {
            return new DisplayModeImpl("shared", itemDM);
        } else {
            return null;
        }
    }

    DisplayMode getPopupDisplayMode() {
        RepositoryItem itemDM = (RepositoryItem)
          getDisplayModesItem().getPropertyValue("popup");
        if (itemDM != null) {
            return new DisplayModeImpl("popup", itemDM);
        } else {
            return null;
        }
    }


    /**
     * Only the fixed keys "full", "shared" and "popup" are looked up, and modes that are absent
     * are left out of the map. A null displayModes item throws here.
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
     * Check if the display mode identify exist in the LayoutTemplate
     */
    public boolean hasDisplayMode(String pDisplayMode) {
        DisplayMode displayMode = getDisplayMode(pDisplayMode);
        if (displayMode != null)
          return true;
        return false;
    }

    /**
     * Returns the DisplayMode associated with the given identifier name.
     * If no Display Mode is associated with the identifier this method
     * return a null.
     * @return The DisplayMode for pDisplayMode or null.
     */
    public DisplayMode getDisplayMode(String pDisplayMode) {
        // Identifiers are compared exactly. Null or any other string gives null, and so
        // hasDisplayMode gives false.
        if ("shared".equals(pDisplayMode))
          return getSharedDisplayMode();
        else if ("full".equals(pDisplayMode))
          return getFullDisplayMode();
        else if ("popup".equals(pDisplayMode))
          return getPopupDisplayMode();
        return null;
    }

    /**
     * Returns a list of DisplayModes defined for this LayoutTemplate.
     * Display modes can be full, popup or shared. 
     * @return A array of DisplayModes defined for this LayoutTemplate.
     */
    public DisplayMode[] getDisplayModes() {
        // The array is empty when no mode is defined. Its order follows HashMap iteration and is
        // not fixed.
        return
			(DisplayMode[]) 
			getDisplayModeMap().values().toArray(new DisplayMode[0]);
    }

    /**
     * Sets the display mode to the LayoutTemplate
     */
    public void setDisplayModes(DisplayMode pDisplayMode) {
        // The whole displayModes item is replaced by the one behind the given mode. A DisplayMode
        // that is not a DisplayModeImpl is ignored without notice.
        if (pDisplayMode instanceof DisplayModeImpl) {
            DisplayModeImpl pDisplayModeImpl = (DisplayModeImpl) pDisplayMode;
            RepositoryItem pDisplayModeRI = pDisplayModeImpl.getRepositoryItem();
            setPropertyValue("displayModes", pDisplayModeRI);
        }
    }

    //-------------------------------------
    // RegionDefinitions
    //-------------------------------------

    /**
     * Returns a map of region definitions by the repository id.
     * @return the map of region definitions
     */
    Map getRegionDefinitionMap() {
      // A new map is built on every call, keyed by repository id. A later list entry with the same
      // id replaces an earlier one.
      Map regionDefinitionMap = new HashMap();
      // get repository list of regiondefinitions.
      List regionDefinitionList =
        (List) mRepositoryItem.getPropertyValue("regionDefinitions");
      Iterator it = regionDefinitionList.iterator();
      while (it.hasNext()) {
        RepositoryItem regionDefinitionRI = (RepositoryItem) it.next();
        regionDefinitionMap.put(
          regionDefinitionRI.getRepositoryId(),
          new RegionDefinitionImpl(regionDefinitionRI));
      }
      return regionDefinitionMap;
    }
  
    /**
    * Returns the region definitions that are defined for the template,
    * in their stored order.
    * @return A set of the RegionDefinitions defined with a LayoutTemplate.
    */
    public Set getRegionDefinitionSet() {
      // The insertion-ordered set keeps the order of the regionDefinitions list, unlike the
      // map-based accessors.
      Set regionDefinitionSet = new InsertionOrderedSet(3);
      // get repository list of regiondefinitions.
      List regDefList =
        (List) mRepositoryItem.getPropertyValue("regionDefinitions");
      Iterator it = regDefList.iterator();
      while (it.hasNext()) {
          RepositoryItem regionDefinitionRI = (RepositoryItem) it.next();
          regionDefinitionSet.add(new RegionDefinitionImpl(regionDefinitionRI));
      }
      return regionDefinitionSet;
    }
  
    /**
     * Check if the region definition exist into the layout
     * @return true if the region definition exist into the layout
     */
    public boolean hasRegionDefinition(String pName) {
        // The argument is matched against repository ids, the keys of getRegionDefinitionMap.
        return getRegionDefinitionMap().containsKey(pName);
    }

    /**
     * Returns the RegionDefinition for the named region.
     * @return The RegionDefinition for pName.
     */
    public RegionDefinition getRegionDefinition(String pName) {
        // Lookup is by repository id. An unknown id gives null.
        return (RegionDefinition) getRegionDefinitionMap().get(pName);
    }

    /**
     * The array follows HashMap iteration order, not the stored list order. Use
     * getRegionDefinitionSet when order matters.
     */
    public RegionDefinition[] getRegionDefinitions() {
        return
			(RegionDefinition[]) 
			getRegionDefinitionMap().values().
			toArray(new RegionDefinition[0]);
    }

    //-------------------------------------

    protected void setPropertyValue(String pPropertyName, Object pPropertyValue) {
        // Every setter in this class goes through here. An item that is not a
        // MutableRepositoryItem fails with a RuntimeException carrying the localized
        // itemNotMutable message, naming the concrete class.
        if (!(getRepositoryItem() instanceof MutableRepositoryItem)) {
            Object[] args = {
                getClass().getName()
            };
            throw new RuntimeException(
                ResourceUtils.getMsgResource(
                    MSG_REPITEM_NOT_MUTABLE,
                    RESOURCE_BUNDLE_NAME,
                    sResourceBundle,
                    args));
        }
        MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
        if (mutItem == null) {
            Object[] args = {
                getClass().getName()
            };
            throw new RuntimeException(
                ResourceUtils.getMsgResource(
                    MSG_NULL_REPITEM,
                    RESOURCE_BUNDLE_NAME,
                    sResourceBundle,
                    args));
        }
        mutItem.setPropertyValue(pPropertyName, pPropertyValue);
    }

    /**
     * The list is cleared first, so a null collection leaves it empty. Only RegionDefinitionImpl
     * elements are added back, by their repository items. Any other RegionDefinition
     * implementation is dropped without notice.
     */
    public void setRegionDefinitions(Collection pRegionDefinitions) {
      List regionDefinitions =
        (List) mRepositoryItem.getPropertyValue("regionDefinitions");
      // first clear the collection of all RegionDefinitions
      regionDefinitions.clear();
      // now set with the coll of region defs
      if (pRegionDefinitions != null) {
          Iterator iter = pRegionDefinitions.iterator();
          while (iter.hasNext()) {
              RegionDefinition regDef = (RegionDefinition) iter.next();
              if (regDef instanceof RegionDefinitionImpl) {
                  RegionDefinitionImpl pRegDefImpl = (RegionDefinitionImpl) regDef;
                  RepositoryItem pRegDefRI =pRegDefImpl.getRepositoryItem();
                  regionDefinitions.add(pRegDefRI);
              }
          }
      }
    }

    //-------------------------------------
    // Configuration
    //-------------------------------------

    /**
     * Persists the values of the given configuration to the portal
     * repository.
     */
    public void update(PortalObjectConfiguration pConfig) throws PortalException {
        PortalRepositoryTools tools =
            Utilities.getPortalRepositoryTools();
        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: persisting author in layout");
        // Null configuration values leave the stored property as it was.
        String author = (String) pConfig.getPropertyValue("author");
        if (author != null)
            setAuthor(author);
        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: persisting version in layout");
        String version = (String) pConfig.getPropertyValue("version");
        if (version != null)
            setVersion(version);
        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: persisting description in layout");
        String description = (String) pConfig.getPropertyValue("description");
        if (description != null)
            setDescription(description);
        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: persisting servletContext in layout");
        String sc =
                (String) pConfig.getPropertyValue("servletContext");
        if (sc != null)
          setServletContext(sc);

        // Images: clear the existing image URLs, then set those from the configuration.

        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: persisting images in layout");
        // Every known image property is cleared before the configured ones are applied. Without
        // this, an image dropped from the configuration would keep its old URL. Types with no
        // mapped property are skipped.
        String[] imageTypes = tools.getPortalPropertyManager().getImageTypes();
        for (int i = 0 ; i < imageTypes.length; i++) {
            String imageType = tools.getPortalPropertyManager().getProperty(imageTypes[i]);
            if (imageType != null)
                setImage(imageType, null);
        }
        // The configuration must supply an images set, empty if there are none. A null set throws
        // here.
        Set images =
                (Set) pConfig.getPropertyValue("images");
        Iterator iter = images.iterator();
        while (iter.hasNext()) {
            if (tools.isLoggingDebug())
                tools.logDebug("LayoutImpl.update: getting next image configuration");
            PortalObjectConfiguration imageConfig = (PortalObjectConfiguration) iter.next();
            String urlType = (String) imageConfig.getPropertyValue("type");
            String urlProperty = tools.getPortalPropertyManager().getProperty(urlType);
            String url = (String) imageConfig.getPropertyValue("url");

            if (tools.isLoggingDebug()) {
                tools.logDebug("LayoutImpl.update: urlType = " + urlType + " url = " + url);
                tools.logDebug(
                    "LayoutImpl.update: url property = "
                        + tools.getPortalPropertyManager().getProperty(urlType));
            }

            if (urlProperty != null && url != null) {
                setImage(tools.getPortalPropertyManager().getProperty(urlType), url);
            }
        }

        // TemplateDisplayMode
        if (tools.isLoggingDebug())
            tools.logDebug("LayoutImpl.update: Update Layout Template Display Mode");
        // A new display mode item is created on each update and replaces the previous one.
        RepositoryItem displayModes = tools.createDisplayMode(pConfig);
        DisplayMode displayMode = new DisplayModeImpl(displayModes);
        setDisplayModes(displayMode);

        // Regions
        List regions = tools.createRegions(pConfig);
        // A null region list leaves the existing region definitions untouched. A non-null list,
        // even an empty one, replaces them all.
        if (regions != null)
          setRegionDefinitions(regions);
    }


    /**
     * Helper method to create a LayoutTemplate from a configuration.
     * Creates a layoutTemplate repository item inside a transaction and
     * then stores the configuration values in it.
     */
    public static Layout create(PortalObjectConfiguration pConfig, Portal p_portal)
         throws PortalException{

        PortalRepositoryTools tools =
            Utilities.getPortalRepositoryTools();
        TransactionDemarcation td = new TransactionDemarcation();
        TransactionManager tm = tools.getTransactionManager();
        MutableRepository mutRep =
            (MutableRepository) tools.getPortalRepository();
        Layout layoutTemplate;
        boolean success = false;

        try {
            if (tools.isLoggingDebug())
                tools.logDebug(
                    "LayoutImpl.create: Begin Create Layout Template Transaction");
            // Begin Transaction 
            td.begin(tm, TransactionDemarcation.REQUIRED);
            
            if (tools.isLoggingDebug())
                tools.logDebug(
                    "LayoutImpl.create: Creating Repository Item");
            // Name and servletContext are set before addItem. The display modes item is created
            // and attached in the same transaction before the item is added.
            MutableRepositoryItem item =
                mutRep.createItem("layoutTemplate");
            String name = (String) pConfig.getPropertyValue("name");
            String sc = (String) pConfig.getPropertyValue("servletContext");
            item.setPropertyValue("name", name);
            item.setPropertyValue("servletContext", sc);

            if (tools.isLoggingDebug())
                tools.logDebug(
                    "LayoutImpl.create: Create Display Mode Repository Item");
            RepositoryItem displayModes = tools.createDisplayMode(pConfig);
            item.setPropertyValue("displayModes", displayModes);
            mutRep.addItem(item);
            if (tools.isLoggingDebug())
                tools.logDebug(
                    "LayoutImpl.create: Getting LayoutTemplate Container");
            // The layout is fetched back through the portal by its new id, so update writes
            // through the portal's own instance. If that instance is not a LayoutImpl, the cast
            // fails and is reported as a creation error.
            layoutTemplate = p_portal.getLayoutById(item.getRepositoryId());
            if (tools.isLoggingDebug())
                tools.logDebug(
                    "LayoutImpl.create: Updating LayoutTemplate Container with Configuration data");
            ((LayoutImpl) layoutTemplate).update(pConfig);
            // Set only after update returns. Every exception path leaves it false, so the
            // transaction is rolled back in finally.
            success = true;
            if (tools.isLoggingDebug())
                tools.logDebug("LayoutImpl.create: Finished creating layout");
        } catch (DuplicateRegionException de) {
            if (tools.isLoggingError())
                tools.logError(
                    "LayoutImpl.create: Duplicate Region Exception Caught");
            // The duplicate-region failure is rethrown unchanged. Its catch sits before the
            // general Exception catch so that it is not wrapped.
            throw de;
        } catch (RepositoryException e) {
            if (tools.isLoggingError())
                tools.logError(
                    "LayoutImpl.create: Repository Exception Caught");
            // Repository and other failures are wrapped in a PortalObjectCreationException with
            // the general error key. The original exception is not attached.
            throw new PortalObjectCreationException(MSG_ERROR);
        } catch (Exception e) {
            if (tools.isLoggingError())
                tools.logError("LayoutImpl.create: Exception Caught");
            throw new PortalObjectCreationException(MSG_ERROR);
        } finally {
            try {
                if (tools.isLoggingDebug())
                    tools.logDebug("LayoutImpl.create: End Transaction");
                // This commits when success is true and rolls back otherwise. A failure to end the
                // transaction is only logged and not rethrown.
                td.end(!success);
            } catch (TransactionDemarcationException tde) {
                if (tools.isLoggingError())
                    tools.logError(tde);
            }
        } 
        return layoutTemplate;
    }


    //-------------------------------------
    // Constructors
    //-------------------------------------
    LayoutImpl(RepositoryItem pRepositoryItem, Portal p_portal) {
        // The portal is kept as given. The repository item backs every getter, and all reads and
        // writes go through it.
        setRepositoryItem(pRepositoryItem);
        setPortal(p_portal);
    }

    /**
     * This leaves the repository item null, so every property accessor throws until
     * setRepositoryItem is called.
     */
    public LayoutImpl() {}
}
