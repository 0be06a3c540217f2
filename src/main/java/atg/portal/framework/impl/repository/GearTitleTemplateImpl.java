/*
 * Wraps one gear title template repository item. Getters read its properties directly, and setters
 * write through setPropertyValue, which requires a MutableRepositoryItem. Image URLs are resolved
 * against a normalized servlet context, and display modes are read from a nested displayModes item
 * under the keys full, shared and popup. The static create method runs inside a transaction: it
 * builds and adds the item with its name, servletContext and template modes, fetches the template
 * back through the portal, and calls update to copy the remaining configuration. The transaction
 * is rolled back unless every step succeeded.
 */
package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.GearTitleTemplateProperties;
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
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Repository-backed implementation of the {@link GearTitleTemplate} interface,
 * which wraps the repository item that actually contains the data.
 */
public class GearTitleTemplateImpl
  implements GearTitleTemplate, GearTitleTemplateProperties
{
  //-------------------------------------
  /**
   * Sets the repository item backing this template.
   * @param pRepositoryItem the backing repository item.
   **/
  public void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Returns the repository item backing this template.
   * @return the backing <code>RepositoryItem</code>.
   **/
  public RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }

  //-------------------------------------
  Portal m_portal = null;

  /**
   * The portal to which this template belongs.
   */
  public Portal getPortal()
  {
    return m_portal;
  }
  public void setPortal(Portal p_portal)
  {
    m_portal = p_portal;
  }

  //-------------------------------------
  /*  Get and Set methods of the GearTitleTemplate
   *  interface which are provided by this implementation
   */

  /**
   * Returns the repository id of this template.
   * @return id of this template in the form of String.
   */
  public String getId()
  {
    return mRepositoryItem.getRepositoryId();
  }

  /**
   * Returns the name of this template.
   * @return name of the template as String.
   */
  public String getName()
  {
    // The property names read here as string literals are the same ones create and update write,
    // so renaming one needs the matching change on the other side.
    return (String)mRepositoryItem.getPropertyValue("name");
  }
  /**
   * Updates the name of this template.
   */
  public void setName(String pName)
  {
    // Every setter in this class goes through setPropertyValue, so it throws a RuntimeException
    // when the backing item is not mutable.
    setPropertyValue("name", pName);
  }

  public String getDescription()
  {
    return (String)mRepositoryItem.getPropertyValue("description");
  }

  public void setDescription(String pDescription)
  {
    setPropertyValue("description", pDescription);
  }

  /**
   * Returns the creation date of this template.
   */
  public Date getCreationDate()
  {
    // creationDate and lastModified have no setters here, so they can only be read through this
    // class.
    return (Date)mRepositoryItem.getPropertyValue("creationDate");
  }
  /**
   * Returns the last modification date of this template.
   */
  public Date getLastModified()
  {
    return (Date)mRepositoryItem.getPropertyValue("lastModified");
  }

  public String getVersion()
  {
    return (String)mRepositoryItem.getPropertyValue("version");
  }
  public void setVersion(String pVersion)
  {
    setPropertyValue("version", pVersion);
  }

  public String getAuthor()
  {
    return (String)mRepositoryItem.getPropertyValue("author");
  }
  public void setAuthor(String pAuthor)
  {
    setPropertyValue("author", pAuthor);
  }

  public String getSmallImageURL()
  {
    // getServletContext always returns a path with a leading '/' and no trailing '/', except the
    // bare root "/". The joins below therefore insert exactly one separator. For example, context
    // "portal/" and image "images/s.gif" give "/portal/images/s.gif". Context "/" and image
    // "/s.gif" give "/s.gif" through substring(1). A null image URL is returned as null.
    String smallImageURL = (String)mRepositoryItem.getPropertyValue("smallImageURL");
    String servletContext = getServletContext();
    if (smallImageURL != null) {
      // URL is relative to context path.
      if (smallImageURL.startsWith("/")) {
        if (servletContext.endsWith("/")) {
          smallImageURL = servletContext + smallImageURL.substring(1);
        } else {
          smallImageURL = servletContext + smallImageURL;
        }
      } else {
        if (servletContext.endsWith("/")) {
          smallImageURL = servletContext + smallImageURL;
        } else {
          smallImageURL = servletContext + "/" + smallImageURL;
        }
      }
    }
    return smallImageURL;
  }
  public String getLargeImageURL()
  {
    // Same resolution as getSmallImageURL, applied to the largeImageURL property.
    String largeImageURL = (String)mRepositoryItem.getPropertyValue("largeImageURL");
    String servletContext = getServletContext();
    if (largeImageURL != null) {
      // URL is relative to context path.
      if (largeImageURL.startsWith("/")) {
        if (servletContext.endsWith("/")) {
          largeImageURL = servletContext + largeImageURL.substring(1);
        } else {
          largeImageURL = servletContext + largeImageURL;
        }
      } else {
        if (servletContext.endsWith("/")) {
          largeImageURL = servletContext + largeImageURL;
        } else {
          largeImageURL = servletContext + "/" + largeImageURL;
        }
      }
    }
    return largeImageURL;
  }
  /**
   * pProperty is the repository property name itself; update obtains it from the portal property
   * manager's mapping of image types.
   */
  public void setImage(String pProperty, String pImageURL)
  {
    setPropertyValue(pProperty, pImageURL);
  }

  public String getServletContext()
  {
    // Normalizes the stored context. For example, "gears//" has both trailing slashes stripped to
    // give "gears", then gains a leading slash to give "/gears". "/" strips to "" and then becomes
    // "/" again, which is the only result that ends with '/'.
    String content = (String)mRepositoryItem.getPropertyValue("servletContext");

    // Ensure that there are no trailing '/'.
    while (content.endsWith("/")) {
      content = content.substring(0, content.length()-1);
    }
    // Ensure there is at least one leading '/'.
    if (!content.startsWith("/")) {
      content = "/" + content;
    }
    return content;
  }

  public void setServletContext(String pServletContext)
  {
    setPropertyValue("servletContext", pServletContext);
  }

  //-------------------------------------
  /*
   *  Local methods in this implementation
   */

  // displayModes property
  RepositoryItem getDisplayModesItem()
  {
    // The displayModes property holds a separate item whose full, shared and popup properties each
    // hold a per-mode item; the three getters below dereference it without a null check.
    return (RepositoryItem)mRepositoryItem.getPropertyValue("displayModes");
  }

  // full display mode
  DisplayMode getFullDisplayMode()
  {
    RepositoryItem di = (RepositoryItem)getDisplayModesItem().getPropertyValue("full");
    if (di != null) {
      // The mode name is passed along so the wrapper knows which mode it represents.
      return new DisplayModeImpl("full", di);
    }
    return null;
  }
  // shared display mode
  DisplayMode getSharedDisplayMode()
  {
    RepositoryItem di = (RepositoryItem)getDisplayModesItem().getPropertyValue("shared");
    if (di != null) {
      return new DisplayModeImpl("shared", di);
    }
    return null;
  }
  // popup display mode
  DisplayMode getPopupDisplayMode()
  {
    RepositoryItem di = (RepositoryItem)getDisplayModesItem().getPropertyValue("popup");
    if (di != null) {
      return new DisplayModeImpl("popup", di);
    }
    return null;
  }
  // map of all populated DisplayModes
  Map getDisplayModeMap()
  {
    // Only modes whose item is populated are added, so the map can have zero to three entries
    // keyed by mode name.
    Map retval = new HashMap();

    // Full mode
    DisplayMode dm = getFullDisplayMode();
    if (dm != null) {
      retval.put("full", dm);
    }

    // Shared mode
    dm = getSharedDisplayMode();
    if (dm != null) {
      retval.put("shared", dm);
    }

    // Popup mode
    dm = getPopupDisplayMode();
    if (dm != null) {
      retval.put("popup", dm);
    }
    return retval;
  }

  /**
   * Returns <code>true</code> if the DisplayMode identified by pDisplayMode
   * is present for this GearTitleTemplate.
   */
  public boolean hasDisplayMode(String pDisplayMode)
  {
    // True only for "full", "shared" or "popup" when that mode's item exists.
    DisplayMode dm = getDisplayMode(pDisplayMode);
    if (dm != null) {
      return true;
    }
    return false;
  }

  /** Get DisplayMode from this implementation by mode String */
  public DisplayMode getDisplayMode(String pDisplayMode)
  {
    // The constant is the receiver of equals, so a null or unknown name falls through to return
    // null instead of throwing.
    if ("shared".equals(pDisplayMode)) {
      return getSharedDisplayMode();
    } else if ("full".equals(pDisplayMode)) {
      return getFullDisplayMode();
    } else if ("popup".equals(pDisplayMode)) {
      return getPopupDisplayMode();
    } 
    return null;
  }
  /** Update item backed by this impl using Portal's DisplayMode impl */
  public void setDisplayMode(String pProperty, DisplayMode pDisplayMode)
  {
    // Only a DisplayModeImpl exposes a backing item, so any other DisplayMode implementation is
    // ignored without error. The value is written to property pProperty of this template's own
    // item.
    if (pDisplayMode instanceof DisplayModeImpl) {
      DisplayModeImpl pDisplayModeImpl = (DisplayModeImpl)pDisplayMode;
      RepositoryItem pDisplayModeRI = pDisplayModeImpl.getRepositoryItem();
      setPropertyValue(pProperty, pDisplayModeRI);
    }
  }

  /** Get array of all DisplayModes defined for this template */
  public DisplayMode[] getDisplayModes()
  {
    // Array order follows HashMap iteration, not the order full, shared, popup.
    return (DisplayMode[])getDisplayModeMap().values().toArray(new DisplayMode[0]);
  }

  //-------------------------------------
  // Protected methods

  // -------------------------------------
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue)
  {
    // instanceof is false for null, so a null backing item is also reported here with the
    // itemNotMutable message.
    if (!(getRepositoryItem() instanceof MutableRepositoryItem))
    {
      // The runtime class name is the message argument, so a subclass reports its own name.
      Object[] args = { this.getClass().getName() };
      throw new RuntimeException(
      ResourceUtils.getMsgResource(
      MSG_REPITEM_NOT_MUTABLE,
      RESOURCE_BUNDLE_NAME,
      sResourceBundle,
      args));
    }

    MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
    if (mutItem != null)
    {
      mutItem.setPropertyValue(pPropertyName, pPropertyValue);
    }
    else
    {
      Object[] args = { this.getClass().getName() };
      throw new RuntimeException(
      ResourceUtils.getMsgResource(
      MSG_NULL_REPITEM,
      RESOURCE_BUNDLE_NAME,
      sResourceBundle,
      args));
    }
  }

  /**
   * Persist all attributes from the supplied <code>pConfig</code>
   * into this GearTitleTemplate instance.
   * @param pConfig A PortalObjectConfiguration representing this Gear.
   * @exception PortalException if an exception occurs.
   */
  public void update(PortalObjectConfiguration pConfig)
    throws PortalException
  {
    // Scalar fields are overwritten only when the configuration supplies a non-null value. Images
    // are cleared and then rewritten, and each configured template mode is rebuilt through
    // createDisplayMode.
    PortalRepositoryTools portalRep = Utilities.getPortalRepositoryTools();

    // Update author
    if (portalRep.isLoggingDebug())
      portalRep.logDebug("GearTitleTemplateImpl.update: persisting author in gear");

    // A null author leaves the existing value in place; version, description and servletContext
    // follow the same rule.
    String author = (String) pConfig.getPropertyValue("author");
    if (author != null)
    {
      setAuthor(author);
    }

    // Update version
    if (portalRep.isLoggingDebug())
      portalRep.logDebug("GearTitleTemplateImpl.update: persisting version in gear");

    String version = (String) pConfig.getPropertyValue("version");
    if (version != null)
    {
      setVersion(version);
    }

    // Update description
    if (portalRep.isLoggingDebug())
      portalRep.logDebug("GearTitleTemplateImpl.update: persisting description in gear");

    String description = (String) pConfig.getPropertyValue("description");
    if (description != null)
    {
      setDescription(description);
    }

    // Update servletContext
    if (portalRep.isLoggingDebug())
      portalRep.logDebug("GearTitleTemplateImpl.update: persisting servletContext in gear");

    String sc = (String) pConfig.getPropertyValue("servletContext");
    if (null != sc)
    {
      setServletContext(sc);
    }

    // Update images
    if (portalRep.isLoggingDebug())
      portalRep.logDebug("GearTitleTemplateImpl.update: persisting images in gear");

    // Clean Images. 
    String[] imageTypes =  portalRep.getPortalPropertyManager().getImageTypes();
    // Every image property known to the property manager is set to null first, so an image missing
    // from pConfig ends up removed rather than keeping its old URL.
    for (int i = 0; i < imageTypes.length; i++) {
        String imageType = portalRep.getPortalPropertyManager().getProperty(imageTypes[i]);
        if (imageType != null) {
            setImage(imageType, null);        
        }
    }

    // Unlike templateModes, the images set is iterated without a null check, so pConfig must
    // supply it, even if empty.
    Set images = (Set) pConfig.getPropertyValue("images");
    Iterator iter = images.iterator();
    while (iter.hasNext()) {
      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.update: getting next image configuration");
      PortalObjectConfiguration imageConfig =
        (PortalObjectConfiguration)iter.next();

        String urlType = (String) imageConfig.getPropertyValue("type");
        // The image type is translated into this item's property name; a type with no mapping
        // yields null and is skipped by the check below.
        String urlProperty = portalRep.getPortalPropertyManager().getProperty(urlType);

        String url = (String) imageConfig.getPropertyValue("url");
        if (portalRep.isLoggingDebug())
        {
            portalRep.logDebug("GearTitleTemplateImpl.update: urlType = " + urlType + " url = " + url) ;

            portalRep.logDebug("GearTitleTemplateImpl.update: url property = "+ portalRep.getPortalPropertyManager().getProperty(urlType));
        }

        if (urlProperty != null && url != null)
        {
            setImage(urlProperty, url);
        }
    }
    if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.update: Update Template Mode Repository Item");
    
    // templateModes is optional; when it is absent, existing display mode properties are left
    // untouched.
    Set templateModes = (Set) pConfig.getPropertyValue("templateModes");
    if (templateModes != null) {
        iter = templateModes.iterator();
        while (iter.hasNext()) {    
            PortalObjectConfiguration templateModeConfig = (PortalObjectConfiguration)iter.next();
            String templateModeName = (String) templateModeConfig.getPropertyValue("name");
            String templateModeProperty = portalRep.getPortalPropertyManager().getProperty(templateModeName);
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.update: Template mode name = " + templateModeName) ;
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.update: Template mode property = " + templateModeProperty) ;
            // The item returned by createDisplayMode is stored under the mode's mapped property,
            // replacing whatever that property held.
            RepositoryItem displayModes = portalRep.createDisplayMode(templateModeConfig);
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.update: Display Modes = " + displayModes) ;
            // The item is wrapped because setDisplayMode stores only DisplayModeImpl instances.
            DisplayMode displayMode = new DisplayModeImpl(displayModes);
            setDisplayMode(templateModeProperty, displayMode);
        }
    }
  }   //end update()

  // ----------------------------------------
  /**
   * Creates a Gear title template in the ATG Portal
   * Repository using the supplied Gear definition.
   * @param pConfig an instance of
   * <code>PortalObjectConfiguration</code> that encapsulates an
   * existing and valid Gear descriptor.
   * @param pPortal A valid <code> Portal </code> object where the new
   * <code> GearTitleTemplate </code> will be added.
   * @exception atg.portal.framework.PortalException
   */
  // ----------------------------------------
  public static GearTitleTemplate create(PortalObjectConfiguration pConfig,
                                         Portal pPortal)
    throws atg.portal.framework.PortalException
  {
    // Steps run in this order: create the item, set its name and servletContext, attach template
    // modes, addItem, look the template up by the new id, then update. The lookup must follow
    // addItem so the portal can find the id.
    PortalRepositoryTools portalRep = Utilities.getPortalRepositoryTools();
    GearTitleTemplate gearTemplate = null;

    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = portalRep.getTransactionManager();
    MutableRepository mutRep = (MutableRepository)portalRep.getPortalRepository();

    MutableRepositoryItem item = null;
    boolean success = false;

    try
    {
      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.create: Begin Create Gear Template Transaction" );
      // REQUIRED joins a transaction already in progress or starts a new one, so everything below,
      // including update, commits or rolls back together.
      td.begin(tm, TransactionDemarcation.REQUIRED);

      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.create: Creating Repository Item");
      item = 
      mutRep.createItem("gearTitleTemplate");

      // Must have name and servletContext
      String name = (String) pConfig.getPropertyValue("name");
      String sc = (String) pConfig.getPropertyValue("servletContext");

      // Populate item's core properties.
      item.setPropertyValue("name", 
                            name);
      item.setPropertyValue("servletContext",
                            sc);
      if (portalRep.isLoggingDebug())
          portalRep.logDebug("GearTitleTemplateImpl.create: Create Template Mode Repository Item");
      Set templateModes = (Set) pConfig.getPropertyValue("templateModes");
      if (templateModes != null) {
        Iterator iter = templateModes.iterator();

        while (iter.hasNext()) {
            PortalObjectConfiguration templateModeConfig = (PortalObjectConfiguration)iter.next();
            String templateModeName = (String) templateModeConfig.getPropertyValue("name");
            String templateModeProperty = portalRep.getPortalPropertyManager().getProperty(templateModeName);
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.create: Template mode name = " + templateModeName);
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.create: emplate mode property = " + templateModeProperty);

            RepositoryItem displayModes = portalRep.createDisplayMode(templateModeConfig);
            if (portalRep.isLoggingDebug())
                portalRep.logDebug("GearTitleTemplateImpl.create: Display Modes = " + displayModes) ;

            // The template modes are attached before addItem, so they are part of the initial
            // insert; update later runs the same loop again on the looked-up template.
            item.setPropertyValue(templateModeProperty, displayModes);
        }
      }
      mutRep.addItem(item);

      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.create: Getting GearTemplate Container");
      // The cast to GearTitleTemplateImpl at the update call assumes the portal returns this
      // class; otherwise the ClassCastException is caught below and wrapped.
      gearTemplate = pPortal.getGearTitleTemplateById(item.getRepositoryId());

      // Update the Gear Title Template Container with the configuration data
      // passed in.
      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.create: Updating GearTemplate Container with Configuration data");
      ((GearTitleTemplateImpl)gearTemplate).update(pConfig);
      // success becomes true only after update returns, so any exception leaves it false for the
      // finally block.
      success = true;
      if (portalRep.isLoggingDebug())
        portalRep.logDebug("GearTitleTemplateImpl.create: Finished creating gear");
    }
    catch (RepositoryException e) {
      if (portalRep.isLoggingError())
        portalRep.logError("GearTitleTemplateImpl.create: Repository Exception Caught");
      // Repository errors and all other exceptions, including a PortalException thrown by update,
      // are rethrown as PortalObjectCreationException with the errorGeneral key.
      throw new PortalObjectCreationException("errorGeneral", e);
    } catch (Exception e) {
      if (portalRep.isLoggingError())
        portalRep.logError("GearTitleTemplateImpl.create: Exception Caught");
      throw new PortalObjectCreationException("errorGeneral",e);
    }
    finally
    {
      try
      {
        if (portalRep.isLoggingDebug())
          portalRep.logDebug("GearTitleTemplateImpl.create: End Transaction");
        // end receives !success, so the transaction is rolled back when any step failed. Errors
        // while ending are only logged, so the original exception, if any, still propagates.
        td.end(!success);
      }
      catch (TransactionDemarcationException tde)
      {
        if (portalRep.isLoggingError())
          portalRep.logError(tde);
      }
    }
    // Returns the instance the portal resolved for the new id, not an object built here.
    return gearTemplate;
  }//end create()
  //-------------------------------------
  // Local variables
  //-------------------------------------
  RepositoryItem mRepositoryItem;

  /**
   * Package-private: only classes in this package can bind a template to an item and a portal in
   * one step.
   */
  GearTitleTemplateImpl(RepositoryItem pRepositoryItem, Portal p_portal)
  {
    setRepositoryItem(pRepositoryItem);
    setPortal(p_portal);
  }

  /**
   * Leaves the backing item null; setRepositoryItem must be called before any getter, because each
   * getter dereferences the item directly.
   */
  public GearTitleTemplateImpl()
  {
  }

  //-------------------------------------
  // Static
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearTitleTemplateImpl.java#2 $$Change: 651448 $";
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  static ResourceBundle sResourceBundle = null;
  static {
    // The bundle is loaded once when the class initializes; if it cannot be found, getBundle
    // throws and the class fails to load.
    sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
  }

  /**
   * These keys look up the message texts in sResourceBundle for the RuntimeExceptions thrown by
   * setPropertyValue.
   */
  static final String MSG_REPITEM_NOT_MUTABLE     = "itemNotMutable";
  static final String MSG_NULL_REPITEM     = "nullRepItem";
  /**
   * Same key as the "errorGeneral" literal passed to PortalObjectCreationException in create.
   */
  static final String MSG_ERROR         = "errorGeneral";
}
