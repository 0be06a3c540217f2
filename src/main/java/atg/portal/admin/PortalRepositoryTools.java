/*
 * Creates, updates, links and removes portal objects across the portal, profile and alert
 * repositories, and wraps lookups on the "default" portal. Manifest registration runs from
 * registerManifest or register through registerManifestContents into one register method per
 * object kind. Each of those matches every parsed configuration to an existing item, by name (or
 * by name, author and version for gear definitions), and either updates it or creates a new one.
 * Personalized communities, pages, regions and folders live in the profile repository and point
 * back to portal-repository sources through a "source" property. Removal methods cascade through
 * both repositories. All collaborators are injected through setters and must be set before the
 * methods that read them run.
 */
package atg.portal.admin;

import atg.adapter.util.RepositoryUtils;
import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.portal.admin.exceptions.DuplicateRegionException;
import atg.portal.admin.exceptions.MissingItemDescriptorException;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.admin.exceptions.PortalObjectNotFoundException;
import atg.portal.admin.userdirectory.PortalUserDirectoryTools;
import atg.portal.alert.AlertParameter;
import atg.portal.alert.AlertParameterImpl;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.FrameworkFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;
import atg.portal.framework.GearParameter;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.PageCacheKey;
import atg.portal.framework.PageReference;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.Style;
import atg.portal.framework.UserUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.impl.repository.ColorPaletteImpl;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.DeviceOutputImpl;
import atg.portal.framework.impl.repository.GearDefinitionImpl;
import atg.portal.framework.impl.repository.GearTitleTemplateImpl;
import atg.portal.framework.impl.repository.LayoutImpl;
import atg.portal.framework.impl.repository.PageImpl;
import atg.portal.framework.impl.repository.PageTemplateImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.framework.impl.repository.StyleImpl;
import atg.portal.framework.impl.repository.folder.PageFolderImpl;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.portal.xml.tools.ManifestFileParser;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.cache.Cache;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userprofiling.ProfileTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

import org.w3c.dom.Document;

public class PortalRepositoryTools extends GenericService
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PortalRepositoryTools.java#2 $$Change: 651448 $";
	
	/**
	 * Base name of the resource bundle that holds error text; it is passed together with
	 * sResourceBundle to ResourceUtils.getMsgResource, so the message keys below are resolved in
	 * this bundle.
	 */
	static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
	
	/**
	 * Grab the resources.
	 */
	private static ResourceBundle sResourceBundle =
		ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

	/* Our error and warning strings */
	static final String MSG_ERROR = "errorGeneral";
	/**
	 * The constants in this group are keys into the bundle, not message text; createItem looks up
	 * MSG_MISSING_ITEM_DESCRIPTOR to build the text of its MissingItemDescriptorException.
	 */
	static final String MSG_MISSING_ITEM_DESCRIPTOR = "missingItemDescriptor";
	static final String MSG_MISSING_ITEM_ID = "missingItemId";
	static final String MSG_ORPHAN = "missingParent";
	static final String MSG_INVALID_COMMUNITY_URL = "invalidCommunityURL";
	static final String MSG_INVALID_PARENT_FOLDER_ID = "invalidOrNullParentFolderId";
	static final String MSG_INVALID_PAGE_TEMPLATE_ID = "invalidPageTemplateId";
	static final String MSG_INVALID_STYLE_ID = "invalidStyleId";
	static final String MGS_INVALID_GEAR_TITLE_TEMPLATE_ID = "invalidGearTitleTemplateId";
	static final String MSG_INVALID_LAYOUT_TEMPLATE_ID = "invalidLayoutTemplateId";
	static final String MSG_INVALID_COLOR_PALETTE_ID = "invalidColorPaletteId";

	/**
	 * Demarcates the REQUIRED transactions in removeFolderChildItem, createNewRegions(Page) and
	 * unshareGear; it must be set before any of those are called.
	 */
	private TransactionManager mTransactionManager;
	/**
	 * Used in two roles: it tests which sections a manifest document contains, and it turns each
	 * section into a collection of PortalObjectConfiguration objects that the register methods
	 * walk.
	 */
	private ManifestFileParser mManifestFileParser;
	/**
	 * Supplies the arrays of gear-mode and device-output property names that removeGearModes and
	 * removeDisplayModes walk when they delete display-mode items.
	 */
	private PortalPropertyManager mPortalPropertyManager;
	/**
	 * Holds gear definitions, templates, regions, pages, communities and folders; every write path
	 * casts it to MutableRepository, so the configured repository must be mutable.
	 */
	private Repository mPortalRepository;
	/**
	 * Holds personalized communities, pages, regions and page folders, and is also cast to
	 * MutableRepository wherever those items are created, updated or removed.
	 */
	private Repository mProfileRepository;
	private Repository mMembershipRepository;
	/**
	 * Target of createAlerts, which looks up and creates alert_gear_def items here, and of the
	 * removeAlertItem overloads.
	 */
	private Repository mAlertRepository;
	/**
	 * Creates the community and gear roles in createDefaultRoles and createDefaultGearRoles.
	 */
	private PortalUserDirectoryTools mPortalUserDirectoryTools;
	/**
	 * Authenticates credentials in checkUserIsAdmin; deletePage and createPersonalizedPage also
	 * use the profile repository it returns, rather than the injected profile repository.
	 */
	private ProfileTools mProfileTools;
	/**
	 * Page cache keyed by PageCacheKey; invalidatePage and createPersonalizedCommunity remove
	 * single keys from it, and invalidatePage flushes it for pages that are not personalized.
	 */
	private Cache mPageCache;
	public PortalRepositoryTools()
	{
	}

	//---------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------

	/**
   * Set the TransactionManager
   *
   * @param pTransactionManager
   */
  public void setTransactionManager( TransactionManager pTransactionManager ) {
    this.mTransactionManager = pTransactionManager;
  }
  
  /**
   * Gets the TransactionManager for this class
   */
  public TransactionManager getTransactionManager() {
    return this.mTransactionManager;
  }
	

	/**
	* Set ManifestFileParser
	* @param pManifestFileParser 	
	* 			manifest xml file parser
	*/
	public void setManifestFileParser(ManifestFileParser pManifestFileParser)
	{
  		mManifestFileParser = pManifestFileParser;
	}

	/**
	* Gets ManifestFileParser
	* @return ManifestFileParser 
	* 			manifest xml file parser
	*/
	public ManifestFileParser getManifestFileParser() {
  		return mManifestFileParser;
	}	

	/**
	* Set PortalPropertyManager
	* @param pPortalPropertyManager 	
	* 			portal property manager
	*/
	public void setPortalPropertyManager(PortalPropertyManager pPortalPropertyManager)
	{
  		mPortalPropertyManager = pPortalPropertyManager;
	}

	/**
	* Gets PortalPropertyManager
	* @return PortalPropertyManager 
	* 			PortalPropertyManager
	*/
	public PortalPropertyManager getPortalPropertyManager() {
  		return mPortalPropertyManager;
	}

	/**
	* Set mPortalRepository
	* @param pPortalRepository 	
	* 			mutable repository
	*/
	public void setPortalRepository(Repository pPortalRepository)
	{
  		mPortalRepository = pPortalRepository;
	}

	/**
	* Gets mPortalRepository
	* @return Repository 
	* 			mutable repository
	*/
	public Repository getPortalRepository() {
  		return mPortalRepository;
	}

	/**
	* Set Profile Repository
	* @param pProfileRepository 	
	* 			user profile repository
	*/
	public void setProfileRepository(Repository pProfileRepository)
	{
  		mProfileRepository = pProfileRepository;
	}

	/**
	* Gets Profile Repository
	* @return Repository 
	* 			Profile Repository
	*/
	public Repository getProfileRepository() {
  		return mProfileRepository;
	}

	/**
	* Set Membership Repository
	* @param pMembershipRepository 	
	* 			membership repository
	*/
	public void setMembershipRepository(Repository pMembershipRepository)
	{
  		mMembershipRepository = pMembershipRepository;
	}

	/**
	* Gets Membership Repository
	* @return Repository 
	* 			Membership Repository
	*/
	public Repository getMembershipRepository() {
  		return mMembershipRepository;
	}

	/**
	* Set Alert Repository
	* @param pAlertRepository 	
	* 			alert repository
	*/
	public void setAlertRepository(Repository pAlertRepository)
	{
  		mAlertRepository = pAlertRepository;
	}

	/**
	* Gets Alert Repository
	* @return Repository 
	* 			Alert Repository
	*/
	public Repository getAlertRepository() {
  		return mAlertRepository;
	}

	/** Sets the portalUserDirectoryTools 
	* @param pPortalUserDirectoryTools The portalUserDirectoryTools to set */
	public void setUserDirectoryTools(PortalUserDirectoryTools pPortalUserDirectoryTools)
	{
  		// The bean property is exposed as userDirectoryTools, so configuration must use that name
  		// even though the field is named after the portal variant.
  		mPortalUserDirectoryTools = pPortalUserDirectoryTools;
	}
	/** Gets the userDirectoryTools 
	 * @return portalUserdirectoryTools */
	public PortalUserDirectoryTools getUserDirectoryTools()
  	{
  		return mPortalUserDirectoryTools;
	}

	/** Sets the mProfileTools
	* @param pProfileTools The profileTools to set */
	public void setProfileTools(ProfileTools pProfileTools)
	{
  		mProfileTools = pProfileTools;
	}

	/** Gets the mProfileTools
	* @return mProfileTools */
	public ProfileTools getProfileTools()
  	{
  		return mProfileTools;
	}

	/** Sets the PageCache
	* @param pPageCache The pPageCache to set */
	public void setPageCache(Cache pPageCache)
	{
  		mPageCache = pPageCache;
	}

	/** Gets the PageCache
	* @return mPageCache */
	public Cache getPageCache()
  	{
  		return mPageCache;
	}

	/**
	* Creates a MutableRepositoryItem object in portal repository.
	* 
	* @param pItemDescriptor   
	* @return MutableRepositoryItem
	* @throws PortalException if any exceptions occur.
	*/
	public MutableRepositoryItem createItem(String pItemDescriptor) 
		throws PortalException 
	{
		// Delegates to the two-argument form with the portal repository. The returned item is new;
		// callers in this class call addItem on the repository afterwards to store it.
		return createItem(pItemDescriptor, (MutableRepository)getPortalRepository());
	}

	/**
	* Creates a MutableRepositoryItem object in alert repository.
	* 
	* @param pItemDescriptor   
	* @return MutableRepositoryItem
	* @throws PortalException if any exceptions occur.
	*/
	public MutableRepositoryItem createAlertItem(String pItemDescriptor) 
		throws PortalException 
	{
		// Same as createItem, but the item is created in the alert repository; createAlerts uses
		// it for alert_gear_def items.
		return createItem(pItemDescriptor, (MutableRepository)getAlertRepository());
	}

	/**
	* Creates a MutableRepositoryItem object.
	* 
	* @param pItemDescriptor   
	* @param pRep   
	* @return MutableRepositoryItem
	* @throws PortalException if any exceptions occur.
	*/
	public MutableRepositoryItem createItem(String pItemDescriptor, MutableRepository pRep) 
		throws PortalException 
	{
		// A null descriptor is rejected before the repository is touched, with a message taken
		// from the resource bundle rather than a literal string.
		if(pItemDescriptor == null)
		{
			throw new MissingItemDescriptorException(
				ResourceUtils.getMsgResource(MSG_MISSING_ITEM_DESCRIPTOR, MY_RESOURCE_NAME, 
				sResourceBundle));
		}

		MutableRepositoryItem item = null;
		try
		{
			// A RepositoryException, for example one raised for a descriptor name the repository
			// does not define, is wrapped in PortalObjectCreationException, so callers handle a
			// single portal exception type.
			item = pRep.createItem(pItemDescriptor);
		}
		catch (RepositoryException e)
		{
			throw new PortalObjectCreationException(e);
		}
		return item;
	}

	/**
	* Registers manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @return	boolean		always returns true
	* @throws	PortalException if any exceptions occur.
	*/
	protected boolean register(Document pDomObj, String [] pParentFolders) throws PortalException
	{
		if(isLoggingDebug())
			logDebug("in PortalRepositoryTools.register");
		// The boolean from registerManifestContents is not checked; the method reports success by
		// returning true, and every failure arrives as an exception instead.
		registerManifestContents(pDomObj, pParentFolders);
		return true;
	}

	/**
	* Registers manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	public void registerManifest(String userName, String password, Document pDomObj, String [] pParentFolders) throws PortalException
	{
		// Registration runs only when checkUserIsAdmin passes; when it does not, the method
		// returns quietly, with nothing registered and no exception thrown.
		if(checkUserIsAdmin(userName, password))
		{
			registerManifestContents(pDomObj, pParentFolders);
		}
	}
	
	protected boolean registerManifestContents(Document pDomObj, String [] pParentFolders) throws PortalException
	{
		try 
		{
			// Sections are registered in a fixed order: gear definitions, layouts, colors, styles,
			// page templates, then gear title templates. No transaction is begun here, so a
			// failure in a later section does not undo the sections already registered.
			if (getManifestFileParser().manifestContainsGearDefs(pDomObj))
				registerGear(pDomObj, pParentFolders);
			if (getManifestFileParser().manifestContainsLayouts(pDomObj))
				registerLayout(pDomObj);
			if (getManifestFileParser().manifestContainsColors(pDomObj))
				registerColor(pDomObj);
			if (getManifestFileParser().manifestContainsStyles(pDomObj))
				registerStyle(pDomObj);
			if (getManifestFileParser().manifestContainsPageTemplates(pDomObj))
				registerPageTemplate(pDomObj);
			if (getManifestFileParser().manifestContainsGearTitleTemplates(pDomObj))
				registerGearTitleTemplate(pDomObj);
		}
		catch (MissingItemDescriptorException mex) 
		{
			// Each PortalException from the register methods is rewrapped as
			// PortalObjectCreationException. Any other exception, such as a runtime error from the
			// parser, becomes a plain PortalException.
			throw new PortalObjectCreationException(mex);
		} 
		catch (PortalException ex) 
		{
			throw new PortalObjectCreationException(ex);
		} 
		catch (Exception e) 
		{
			throw new PortalException(e);
		}
		return true;
	}

	private boolean checkUserIsAdmin(String userName, String password) throws PortalException {
		try {
			// The && short-circuits, so the administrator check runs only for credentials that
			// authenticate to a non-null profile. A RepositoryException from authentication is
			// wrapped in PortalException.
			return (getProfileTools().authenticate(userName, password) != null) &&
				UserUtilities.userIsPortalAdministrator(userName);
		} catch (RepositoryException e) {
			throw new PortalException(e);
		}
	}

	/**
	* Registers Gear Defintions Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @return	GearDefinition[]		array of gear definition object
	* @throws	PortalException if any exceptions occur.
	*/
	public GearDefinition[] registerGear(Document pDomObj, String [] pParentFolders) throws PortalException
	{
		// Overload without a form handler: the nulls passed on mean no names are set on a handler
		// and no success messages are reported.
		return registerGear(pDomObj, pParentFolders, null, null, null);
	}

	/**
	 * Walks the gear configurations parsed from the manifest. An existing definition with the same
	 * name, author and version is updated in place; any other configuration becomes a new
	 * definition in the default portal. p_form, pRequest and pResponse may be null; when p_form is
	 * given, it receives each gear name and a success key. Returns the created or updated
	 * definitions in the parser's iteration order.
	 */
	public GearDefinition[] registerGear(Document pDomObj, String [] pParentFolders, 
		GearDefinitionFormHandler p_form, DynamoHttpServletRequest pRequest, 
		DynamoHttpServletResponse pResponse) throws PortalException
	{
		ArrayList gearList = new ArrayList();
		
		if(isLoggingDebug())
			logDebug("in PortalRepositoryTools.registerGear");
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parseGearDefinition(pDomObj, pParentFolders);
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("gearname:  " + name);
				String author = (String)config.getPropertyValue("author");
				if(isLoggingDebug())
					logDebug("gear author:  " + author);
				String version = (String)config.getPropertyValue("version");
				if(isLoggingDebug())
					logDebug("gear version:  " + version);
				GearDefinition gear = null;								
				String id = null;
				// A configuration missing any one of name, author or version never gets an id, so
				// it is always created. For example, version null gives id null, gear null, and
				// the create branch runs even if a matching definition exists.
				if((name != null) && (author != null) && version != null) {
					if(p_form != null) p_form.setName(name);
					id = getGearDefinitionId(name, author, version);
				}
				if(id != null) 
				{
					// getGearDefinition maps a SecurityException to null, so an id that is found
					// but not visible through the portal also leads to creation rather than
					// update.
					gear = getGearDefinition(id);
				}
				/** If gear def is found in repository get it for update **/
				if (gear == null)
				{
					if(isLoggingDebug())
						logDebug("Did not find an existing gear def, creating");
					// New definitions are always attached to the portal named "default", whatever
					// portal the caller works in.
					gear = GearDefinitionImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess("successCreatingGear", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("Found an existing gear def, updating");
					((GearDefinitionImpl)gear).update(config);								
					if(p_form != null) p_form.processSuccess("successUpdatingGear", name, pRequest, pResponse);
				}
				// Each created or updated definition is added in loop order, so the returned array
				// matches the order of the parsed configurations.
				gearList.add(gear);
			}
			catch (ServletException jsse) 
			{
				// ServletException and IOException raised anywhere in the loop body are wrapped,
				// and they stop the remaining gears; definitions already processed stay in place.
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		};
		// Both branches return an array, so the result is never null: a manifest with no gear
		// configurations yields a zero-length array.
		if (gearList.size() == 0)
			return new GearDefinition[0];
		else{
			return (GearDefinition[])gearList.toArray(new GearDefinition[gearList.size()]);
		}
	}

	/**
	* Registers Layout Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	void registerLayout(Document pDomObj) throws PortalException
	{
		registerLayout(pDomObj, null, null, null);
	}

	/**
	 * Layouts are matched only by name within the layoutTemplate descriptor. A match is updated
	 * and anything else is created in the default portal. Nothing is returned, and the optional
	 * form handler works as in registerGear.
	 */
	void registerLayout(Document pDomObj, LayoutTemplateFormHandler p_form, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws PortalException
	{
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parseLayout(pDomObj);
		Iterator iter = configs.iterator();		
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("layout  name:  " + name);
				Layout layout = null;
				String id = null;
				if (name != null){
					// A configuration with no name skips the lookup, so id stays null and the
					// layout is created as new.
					id = getRepositoryItemId(name, "layoutTemplate");
					if(p_form != null) p_form.setName(name);
				}
				if(id != null) layout = getLayoutTemplate(id);
				if(layout == null)
				{
					if(isLoggingDebug())
						logDebug("Layout is new, creating it");
					// The created layout object is not kept; callers get no reference to it and
					// must look it up afterwards if they need it.
					LayoutImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess(
										"successCreatingLayoutTemplate", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("Layout already exists, updating it");
					((LayoutImpl)layout).update(config);
					if(p_form != null) p_form.processSuccess(
											"successUpdatingLayoutTemplate", name, pRequest, pResponse);
				}
			}
			catch (DuplicateRegionException dre)
			{
				// DuplicateRegionException is rethrown unchanged rather than wrapped, so its own
				// type reaches the caller.
				throw dre;
			}
			catch (ServletException jsse) 
			{
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		}
	}

	/**
	* Registers Colors Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	void registerColor(Document pDomObj) throws PortalException
	{
		registerColor(pDomObj, null, null, null);
	}
	
	/**
	 * Color palettes follow the same create-or-update-by-name scheme as layouts, with names
	 * reported through the optional form handler.
	 */
	void registerColor(Document pDomObj, ColorPaletteFormHandler p_form, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws PortalException
	{
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parseColor(pDomObj);
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("color palette name:  " + name);
				ColorPalette color = null;
				String id = null;
				if(name != null){
					if(p_form != null) p_form.setName(name);
					// The id here comes from the default portal's getRepositoryItemId, not from
					// this class's query helper, so behaviour for missing or repeated names
					// follows that method.
					id = Utilities.getPortal("default").getRepositoryItemId(
														name, "colorPalette");
				}
				// getColorPalette logs a SecurityException and returns null, which sends the
				// palette to the create branch.
				if(id != null) color = getColorPalette(id);
				if(color == null)
				{
					if(isLoggingDebug())
						logDebug("color palette is new, creating it");
					ColorPaletteImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess(
											"successCreatingColor", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("color palette already exists, updating it");
					((ColorPaletteImpl)color).update(config);
					if(p_form !=  null) p_form.processSuccess("successUpdatingColor", name, pRequest, pResponse);
				}
			}
			catch (ServletException jsse) 
			{
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		}
	}

	/**
	* Registers Style Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	void registerStyle(Document pDomObj) throws PortalException
	{
		registerStyle(pDomObj, null, null, null);
	}

	/**
	 * Styles are matched by name in the style descriptor. An existing style is updated from the
	 * configuration; otherwise StyleImpl.create makes one in the default portal.
	 */
	void registerStyle(Document pDomObj, StyleFormHandler p_form, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws PortalException
	{
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parseStyle(pDomObj);
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("style  name:  " + name);
				Style style = null;
				String id = null;
				if(name != null) {
					id = getRepositoryItemId(name, "style");
					if(p_form != null) p_form.setName(name);
				}
				// getStyle returns null on a SecurityException as well as when the id is unknown;
				// both cases create a new style.
				if(id != null) style = getStyle(id);

				if (style == null)
				{
					if(isLoggingDebug())
						logDebug("style is new, creating it");
					StyleImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess("successCreatingStyle", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("style already exists, updating it");
					((StyleImpl)style).update(config);
					if(p_form != null) p_form.processSuccess("successUpdatingStyle", name, pRequest, pResponse);
				}
			}
			catch (ServletException jsse) 
			{
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		}
	}

	/**
	* Registers Page Templates Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	void registerPageTemplate(Document pDomObj) throws PortalException
	{
		registerPageTemplate(pDomObj, null, null, null);
	}
	
	/**
	 * Page templates are upserted by name in the pageTemplate descriptor, with the same
	 * form-handler reporting keys pattern as the other register methods.
	 */
	void registerPageTemplate(Document pDomObj, PageTemplateFormHandler p_form, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws PortalException
	{
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parsePageTemplate(pDomObj);
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("page template  name:  " + name);
				PageTemplate pageTemplate = null;
				String id = null;
				if(name != null){
					id = getRepositoryItemId(name, "pageTemplate");
					if(p_form != null) p_form.setName(name);
				}
				// getPageTemplate has no SecurityException handler, so such an exception leaves
				// this method instead of leading to creation.
				if(id != null) pageTemplate = getPageTemplate(id);

				if(pageTemplate == null)
				{
					if(isLoggingDebug())
						logDebug("page template is new, creating it");
					PageTemplateImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess(
										"successCreatingPageTemplate", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("page template already exists, updating it");
					((PageTemplateImpl)pageTemplate).update(config);
					if(p_form != null) p_form.processSuccess(
										"successUpdatingPageTemplate", name, pRequest, pResponse);
				}
			}
			catch (ServletException jsse) 
			{
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		}
	}

	/**
	* Registers Gear Title Templates Manifest XML file contents
	* 
	* @param	pDomObj		the dom object instance representing the manifest file.
	* @throws	PortalException if any exceptions occur.
	*/
	private void registerGearTitleTemplate(Document pDomObj) throws PortalException
	{
		// Private entry point used by registerManifestContents; the nulls mean no form-handler
		// reporting happens.
		registerGearTitleTemplate(pDomObj, null, null, null);
	}

	/**
	 * Gear title templates are upserted by name in the gearTitleTemplate descriptor. The lookup
	 * goes through getGearTemplate, which returns null on a SecurityException and so leads to
	 * creation.
	 */
	void registerGearTitleTemplate(Document pDomObj, GearTemplateFormHandler p_form, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws PortalException
	{
		ManifestFileParser parser = getManifestFileParser();
		Collection configs = parser.parseGearTemplate(pDomObj); 
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			try
			{
				PortalObjectConfiguration config = (PortalObjectConfiguration)iter.next();
				String name = (String)config.getPropertyValue("name");
				if(isLoggingDebug())
					logDebug("gear template  name:  " + name);
				GearTitleTemplate gearTemplate = null;
				String id = null;
				if(name != null){
					id = getRepositoryItemId(name, "gearTitleTemplate");
					if(p_form != null) p_form.setName(name);
				}
				if(id != null) gearTemplate = getGearTemplate(id);

				if(gearTemplate == null)
				{
					if(isLoggingDebug())
						logDebug("gear title template is new, creating it");
					GearTitleTemplateImpl.create(config, Utilities.getPortal("default"));
					if(p_form != null) p_form.processSuccess(
										"successCreatingGearTemplate", name, pRequest, pResponse);
				}else{
					if(isLoggingDebug())
						logDebug("gear title template already exists, updating it");
					((GearTitleTemplateImpl)gearTemplate).update(config);
					if(p_form != null) p_form.processSuccess(
										"successUpdatingGearTemplate", name, pRequest, pResponse);
				}
			}
			catch (ServletException jsse) 
			{
				throw new PortalException(jsse);
			}
			catch (IOException ioe) 
			{
				throw new PortalException(ioe);
			}
		}
	}

	/**
	 * Reads the set stored in pConfig under pParamType and upserts one alert_gear_def item per
	 * entry, matched by name in the alert repository. It copies defaultValue, resourceBundle and
	 * messageType into each item and wraps it as an AlertParameterImpl. Returns null when the
	 * property is absent, otherwise an array with one entry per set element.
	 */
	public AlertParameter[] createAlerts(PortalObjectConfiguration pConfig, String pParamType) 
		throws PortalException 
	{
		MutableRepository rep = (MutableRepository) getAlertRepository();
		// The flag is set only when an item is created and is reset at the end of each iteration,
		// so a new alert does not make the next existing one get added again.
		boolean isNewAlert = false;
		AlertParameter[] alerts = null;
		int i = 0;
		Set configs = (Set)pConfig.getPropertyValue(pParamType);
		if (configs != null)
		{
			try
			{
				if(isLoggingDebug())
					logDebug("creating array of alerts");
				// The array is sized from the set before the loop and filled through i in
				// iteration order; two entries can end up wrapping the same stored item if their
				// names repeat.
				alerts = new AlertParameter[configs.size()];
				Iterator iter = configs.iterator();				
				while (iter.hasNext())
				{
					PortalObjectConfiguration alertConfig = 
														(PortalObjectConfiguration) iter.next();
					String alertName = (String) 
												alertConfig.getPropertyValue("name");
					if(isLoggingDebug())
						logDebug("alert name = " + alertName);
					if(isLoggingDebug())
						logDebug("looking up alert");
					// getRepositoryItem returns the first item whose name equals alertName, or
					// null when the query finds nothing.
					MutableRepositoryItem alertItem = getRepositoryItem(alertName, 
						"alert_gear_def", rep);
					if (alertItem == null)
					{
						if(isLoggingDebug())
							logDebug("alert item not found");
						// The new item exists only in memory until it is added below, so its name
						// is set first.
						alertItem = createAlertItem("alert_gear_def");
						alertItem.setPropertyValue("name", alertName);
						isNewAlert = true;
					}
					String defaultValue = (String) 
										alertConfig.getPropertyValue("defaultValue");
					if(isLoggingDebug())
						logDebug("alert default value = " + defaultValue);
					// All three properties are copied even when the configuration value is null,
					// so updating an existing alert clears any value the manifest leaves out.
					alertItem.setPropertyValue("defaultValue", defaultValue);
					String resourceBundle = (String) alertConfig.getPropertyValue(
																					"resourceBundle");
					if(isLoggingDebug())
						logDebug("alert resource bundle = " + resourceBundle);
					alertItem.setPropertyValue("resourceBundle", 
																				resourceBundle);
					String messageType = (String) alertConfig.getPropertyValue(
																				"messageType");
					if(isLoggingDebug())
						logDebug("alert message type = " + messageType);
					alertItem.setPropertyValue("messageType", messageType);
					if(isNewAlert)
					{
						if(isLoggingDebug())
							logDebug("adding item");
						// New items are added first; updateItem then runs for new and existing
						// items alike, so both paths store the copied properties the same way.
						rep.addItem(alertItem);
					}else{
						if(isLoggingDebug())
							logDebug("updating item");
					}
					
					rep.updateItem(alertItem);
					if(isLoggingDebug())
						logDebug("instantiating alert parameter implementation");
					AlertParameter alert = new AlertParameterImpl(alertItem);
					if(isLoggingDebug())
						logDebug("adding to array");
					alerts[i++] = alert;
					isNewAlert = false;
				}
			}
			catch (PortalException pe)
			{
				// PortalExceptions keep their type; any other failure, including a
				// ClassCastException from an unexpected configuration value, is wrapped in a
				// PortalException.
				throw pe;
			}
			catch (Exception e)
			{
				throw new PortalException(e);
			}
		}
		if(isLoggingDebug())
			logDebug("returning array");
		return alerts;
	}

	/**
	 * Unlike createAlerts, this never looks for existing items: each configuration entry becomes a
	 * new gearParameter item, so registering the same manifest twice creates a second set. Returns
	 * null when pConfig has no value under pParamType.
	 */
	public GearParameter[] createParameters(PortalObjectConfiguration pConfig, String pParamType) 
		throws PortalException 
	{
		MutableRepository rep = (MutableRepository)getPortalRepository();
		int i = 0;
		GearParameter[] parameters = null;		
		Set configs = (Set) pConfig.getPropertyValue(pParamType);
		if (configs != null)
		{
			try
			{
				parameters = new GearParameter[configs.size()];
				Iterator iter = configs.iterator();
				while (iter.hasNext())
				{
					PortalObjectConfiguration paramConfig = (PortalObjectConfiguration) iter.next();
					MutableRepositoryItem item = createItem(
															"gearParameter");
					if(isLoggingDebug())
						logDebug("persisting description in parameter");
					String description = (String)paramConfig.getPropertyValue("description");
					// description and readonly are set only when present, so otherwise the item
					// keeps whatever defaults its descriptor gives.
					if (description != null)
					{
						if (isLoggingDebug())
						{
							logDebug("calling set property value description to: " + description);
						}
						item.setPropertyValue("description", description);
					}
					if(isLoggingDebug())
						logDebug("persisting readonly in parameter");
					Boolean readOnly = (Boolean)paramConfig.getPropertyValue("readonly");
					if (readOnly != null)
					{
						if(isLoggingDebug())
							logDebug("calling set property value readonly to: " + readOnly);
						item.setPropertyValue("readonly", readOnly);
					}
					if(isLoggingDebug())
						logDebug("persisting default value in parameter");
					// The manifest default is a String array that is stored as the list property
					// paramValues. For example, {"a","b"} becomes the list [a, b] in the same
					// order.
					String[] defaultvalues = (String [])paramConfig.getPropertyValue("defaultValue");
					if (defaultvalues != null)
					{
						if(isLoggingDebug())
							logDebug("calling set property value default to: " + defaultvalues);
						List values =new ArrayList(defaultvalues.length);
						for(int valnum = 0; valnum < defaultvalues.length; valnum++) {
							values.add(defaultvalues[valnum]);
						}
						item.setPropertyValue("paramValues", values);
					}
					if(isLoggingDebug())
						logDebug("adding item to repository");
					// After the item is added, it is read back through the default portal by
					// repository id, so the array holds framework GearParameter objects rather
					// than raw items.
					rep.addItem(item);
					GearParameter parameter = Utilities.getPortal("default").getGearParameterById(item.getRepositoryId());
					parameters[i++] = parameter;
				}
			}
			catch (PortalException pe)
			{
				throw pe;
			}
			catch (Exception e)
			{
				throw new PortalException(e);
			}
		}
		return parameters;
	}

	/**
	 * Builds one new gearParameter with an optional description and value list, and no readonly
	 * flag. Any non-portal failure is wrapped in a PortalException.
	 */
	public GearParameter createUserParameter(String description, List values) throws PortalException
	{
		MutableRepository rep = (MutableRepository)getPortalRepository();
		try
		{
			MutableRepositoryItem item = createItem(
													"gearParameter");
			if (description != null)
			{
				item.setPropertyValue("description", description);
			}
			if (values != null)
			{
				item.setPropertyValue("paramValues", values);
			}
			rep.addItem(item);
			return Utilities.getPortal("default").getGearParameterById(item.getRepositoryId());
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Reads the regionDefinitions set from pConfig and rejects names repeated within it. Each
	 * region is upserted by name: dimension name and value pairs are copied onto the
	 * regionDefinition item as properties. Returns the matching framework RegionDefinitions; the
	 * list is empty when the set is absent.
	 */
	public List createRegions(PortalObjectConfiguration pConfig) throws PortalException
	{
		if (isLoggingDebug()) logDebug("Begin Create Regions");
		MutableRepository mutRep = (MutableRepository)getPortalRepository();
		ArrayList regionList = new ArrayList();
		boolean newRegion = false;

		Set regionConfigs = (Set)pConfig.getPropertyValue("regionDefinitions");
		if (regionConfigs != null)
		{
  		if (isLoggingDebug()) logDebug("Iterating over set of region configurations");
			Set regionNames = new HashSet();
			Iterator iter = regionConfigs.iterator();
			try
			{
				while (iter.hasNext())
				{
					if (isLoggingDebug()) logDebug("getting next region configuration");
					PortalObjectConfiguration regionConfig = (PortalObjectConfiguration)iter.next();
					String name = (String)regionConfig.getPropertyValue("name");

					/* lookup name in set to see if already used */
					if (isLoggingDebug()) logDebug("Look up region name in names already used");
					// Duplicates are checked before any repository work for that entry. Example:
					// two configurations both named "left" make the second one throw
					// DuplicateRegionException, while the first "left" region has already been
					// written. A HashSet also admits one null name, so a second null counts as a
					// duplicate.
					if (regionNames.contains(name))
					{
						// bail region name in manifest is a duplicate
						throw new DuplicateRegionException();
					}else{
						regionNames.add(name);}
					
					if(isLoggingDebug())
						logDebug("region name = " + name);
					MutableRepositoryItem item = 
											getRepositoryItem(name, "regionDefinition", mutRep);
					if(item == null)
					{
						if(isLoggingDebug())
							logDebug("region not found, creating a new one");
						item = createItem("regionDefinition");
						item.setPropertyValue("name", name);
						newRegion = true;
					}

					if(isLoggingDebug())
						logDebug("getting dimension configurations");
					Set dimensionConfigs = (Set)regionConfig.getPropertyValue("dimensions");
					if (dimensionConfigs != null)
					{
						Iterator dimIter = dimensionConfigs.iterator();
						while (dimIter.hasNext())
						{
							if(isLoggingDebug())
								logDebug("getting next dimension configuration");						
							PortalObjectConfiguration dimConfig = (PortalObjectConfiguration)dimIter.next();
							String dimName = (String)dimConfig.getPropertyValue("name");
							String dimValue = (String)dimConfig.getPropertyValue("value");
							if(isLoggingDebug())
								logDebug("name = " + dimName + " value = " + dimValue);							
							// The dimension name is used directly as a property name on the
							// regionDefinition item, so it must name a property of that
							// descriptor.
							item.setPropertyValue(dimName, dimValue);
						}
					}

					// New items are added and found items are updated; the flag is then reset, so
					// each iteration starts by assuming an update.
					if(newRegion)
					{ 
						if(isLoggingDebug())
							logDebug("adding region repository item to repository");
						mutRep.addItem(item);
					} else { 
						if(isLoggingDebug())
							logDebug("updating region repository item in repository");
						mutRep.updateItem(item);
					}
					newRegion = false;
					if(isLoggingDebug())
						logDebug("looking up region definition");
					// The item is re-read through the default portal. If that lookup returns null,
					// the region is only logged and left out, so the list can be shorter than the
					// configuration set.
					RegionDefinition region = Utilities.getPortal("default").getRegionDefinitionById(item.getRepositoryId());
					if(region != null) {
						if(isLoggingDebug())
							logDebug("region found adding to list");
						regionList.add(region);
					}else
					{ 
						if(isLoggingDebug())
							logDebug("region not found which should not happen");
					}
				}
			}
			catch (PortalException pe)
			{
				throw pe;
			}
			catch (Exception e)
			{
				throw new PortalException(e);
			}
		}
		return regionList;
	}
	
	/**
	 * Appends pMri to the list held under pChildProperty by the item stored in its own
	 * pParentProperty. The contains check keeps the list free of duplicates. No updateItem is
	 * issued here, and a missing parent or list ends in a wrapped PortalException.
	 */
	public void addItemAsChild(MutableRepositoryItem pMri, 
									String pParentProperty, String pChildProperty) 
		throws PortalException
	{
		try
		{
			RepositoryItem parent = (RepositoryItem)pMri.getPropertyValue(pParentProperty);
			List children = (List)parent.getPropertyValue(pChildProperty);
			if(!children.contains(pMri))
				children.add(pMri);
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}

	/**
	 * Removes pMri from every gearDefinitionFolder whose childItems list holds it; folders of
	 * other descriptors are not searched. Each affected folder is fetched for update, changed and
	 * saved on its own.
	 */
	public void removeItemAsChild(MutableRepositoryItem pMri) throws PortalException
	{
		try
		{
			MutableRepository mutrep = (MutableRepository)getPortalRepository();
			MutableRepositoryItem muParentFolder = null;
			RepositoryItem[] results = null;
			// An unconstrained query returns every gearDefinitionFolder, so the cost of this
			// method grows with the total number of such folders.
			RepositoryView view = getPortalRepository().getView("gearDefinitionFolder");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			results = view.executeQuery(query);
			if(results != null && results.length > 0)
			{
				for(int i = 0; i < results.length; i++)
				{
					List children = (List)results[i].getPropertyValue("childItems");
					// Membership is tested on the read-only result first, so only folders that
					// actually hold the item are fetched for update and saved.
					if(children.contains(pMri))
					{
						muParentFolder = 
										mutrep.getItemForUpdate(results[i].getRepositoryId(), 
										results[i].getItemDescriptor().getItemDescriptorName());
						List mutChildren = (List)muParentFolder.getPropertyValue("childItems");
						mutChildren.remove(pMri);
						mutrep.updateItem(muParentFolder);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Loads the gearModes item pId for update. For each configured gear-mode property, it deletes
	 * that mode's device-output items and then the display-mode item itself, and clears the
	 * property. Example: modes [a, b] with outputs [x, y] can remove up to four outputs and two
	 * display modes.
	 */
	public void removeGearModes(String pId) throws PortalException
	{
		try
		{
			MutableRepository mutRep = (MutableRepository)getPortalRepository();
			MutableRepositoryItem pMri = mutRep.getItemForUpdate(pId, "gearModes");
			
			String [] gearModes = getPortalPropertyManager().getGearModes();
			int gearModesLength = gearModes.length;
			
			String [] deviceOutputs = getPortalPropertyManager().getDeviceOutputs();
			int deviceOutputsLength = deviceOutputs.length;
							
			for(int i = 0; i < gearModesLength; i++)
			{
				String gearMode = gearModes[i];
				MutableRepositoryItem displayMode = (MutableRepositoryItem) 
																				pMri.getPropertyValue(gearMode);
				if(displayMode != null)
				{
					for(int j = 0; j < deviceOutputsLength; j++)
					{
						String deviceOutput = deviceOutputs[j];
						MutableRepositoryItem output = (MutableRepositoryItem) displayMode.getPropertyValue(deviceOutput);
						// Outputs are read and removed while the display mode is still reachable;
						// once the display mode is gone, they could no longer be found through it.
						if(output != null)
							removeItem(output, output.getItemDescriptor().getItemDescriptorName());
					}
					removeItem(displayMode, displayMode.getItemDescriptor().getItemDescriptorName());
				}
				// The property is set to null even when no display mode was present, so every
				// configured gear-mode property ends up empty.
				pMri.setPropertyValue(gearMode, null);
			}
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}		
	}
	
	/**
	 * Single-property form of the cleanup above: it deletes the display-mode item held in
	 * pProperty and its device outputs, then clears the property. deleteTemplate calls it for each
	 * of a template's display-mode properties.
	 */
	private void removeDisplayModes(MutableRepositoryItem pMri, String pProperty) throws PortalException
	{
		try 
		{
			MutableRepositoryItem mode = (MutableRepositoryItem)pMri.getPropertyValue(pProperty);
			if(mode != null)
			{		
				String [] deviceOutputs = getPortalPropertyManager().getDeviceOutputs();
				for(int i = 0; i < deviceOutputs.length; i++)
				{
					String displayMode = deviceOutputs[i];
					MutableRepositoryItem output = (MutableRepositoryItem) 
																				mode.getPropertyValue(displayMode);
					if(output != null)
					{
						removeItem(output, 
									output.getItemDescriptor().getItemDescriptorName());
					}				
				}
				removeItem(mode, mode.getItemDescriptor().getItemDescriptorName());
			}
			// The property is cleared even when it already held no display mode.
			pMri.setPropertyValue(pProperty, null);
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}

	/**
	 * Runs a name EQUALS query in the given view. The code treats a null result as no match, and
	 * with several matches it returns only the first. RepositoryException becomes
	 * PortalObjectNotFoundException and other failures become PortalException.
	 */
	private MutableRepositoryItem getRepositoryItem(String pName, 
										String pItemDescriptor, MutableRepository pRepository) throws PortalException
	{
		try
		{
			RepositoryView view = pRepository.getView(pItemDescriptor);
			QueryBuilder qb = view.getQueryBuilder();
			QueryExpression pProperty = qb.createPropertyQueryExpression("name");
			QueryExpression pValue = qb.createConstantQueryExpression(pName);
			Query q = qb.createComparisonQuery(pProperty, pValue, QueryBuilder.EQUALS);
			RepositoryItem [] items = view.executeQuery(q);
			if(items == null)
				return null;
			return (MutableRepositoryItem)items[0];
		}
		catch (RepositoryException rex)
		{
			throw new PortalObjectNotFoundException(rex);
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}

	/**
	 * Gear lookup by name AND author, plus version when one is given. With a null version, any
	 * version matches and the first result wins; for example ("Weather", "X", null) can return
	 * version 1 or version 2.
	 */
	private MutableRepositoryItem getRepositoryItem(String pName, String pAuthor, 
									String pVersion, String pItemDescriptor) throws PortalException
	{
		try
		{
			RepositoryView view = getPortalRepository().getView(pItemDescriptor);
			QueryBuilder qb = view.getQueryBuilder();
			
			QueryExpression pNameProperty = qb.createPropertyQueryExpression("name");
			QueryExpression pNameValue = qb.createConstantQueryExpression(pName);

			QueryExpression pAuthorProperty = qb.createPropertyQueryExpression("author");
			QueryExpression pAuthorValue = qb.createConstantQueryExpression(pAuthor);

			QueryExpression pVersionProperty = null;
			QueryExpression pVersionValue = null;
			if(pVersion != null) {
				 pVersionProperty = qb.createPropertyQueryExpression("version");
				 pVersionValue = qb.createConstantQueryExpression(pVersion);
			}
			// The array is sized to the number of clauses, so createAndQuery never receives a null
			// slot. The version clause goes in the last slot before name and author fill the first
			// two.
			Query [] andableQueries;
			if(pVersion != null) {
				andableQueries = new Query[3];
				andableQueries[2] = qb.createComparisonQuery(pVersionProperty, pVersionValue, QueryBuilder.EQUALS);
			} else {
				andableQueries = new Query[2];
			}
			andableQueries[0] = qb.createComparisonQuery(pNameProperty, pNameValue, QueryBuilder.EQUALS);
			andableQueries[1] = qb.createComparisonQuery(pAuthorProperty, pAuthorValue, QueryBuilder.EQUALS);
			Query q = qb.createAndQuery(andableQueries);
			RepositoryItem [] items = view.executeQuery(q);
			if(items == null)
				return null;
			return (MutableRepositoryItem)items[0];
		}
		catch (RepositoryException rex)
		{
			throw new PortalObjectNotFoundException(rex);
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Returns the repository id of the first portal-repository item of this descriptor with the
	 * given name, or null when there is none.
	 */
	protected String getRepositoryItemId(String pName, String pItemDescriptor) 
																						throws PortalException
	{
		MutableRepository mutrep = (MutableRepository)getPortalRepository();
		RepositoryItem item = getRepositoryItem(pName, pItemDescriptor, mutrep);
		if (item != null)
			return item.getRepositoryId();
		else
			return null;
	}

	/**
	 * The two-argument form passes a null version, so it matches on name and author only.
	 */
	protected String getGearDefinitionId(String pName, String pAuthor) throws PortalException
	{
		return getGearDefinitionId(pName, pAuthor, null);
	}
	protected String getGearDefinitionId(String pName, String pAuthor, String pVersion) throws PortalException
	{
		RepositoryItem item = getRepositoryItem(pName, pAuthor, pVersion, "gearDefinition");
		if (item != null)
			return item.getRepositoryId();
		else
			return null;
	}
	
	/**
	 * References to the item are cleared through RepositoryUtils.removeReferencesToItem before the
	 * item itself is removed, so other items are not left pointing at it. Every failure is wrapped
	 * in PortalException.
	 */
	void removeItem(RepositoryItem pItem, String pDescriptorName, MutableRepository pRep) throws PortalException
	{
		try 
		{
			if (isLoggingDebug()) logDebug("RemoveItem: " + pItem.getRepositoryId());
			RepositoryUtils.removeReferencesToItem(pItem);
			pRep.removeItem(pItem.getRepositoryId(), pDescriptorName);
		} catch (Exception e) {
			throw new PortalException(e);
		}
	}
	
	void removeItem(String pId, String pDescriptorName, MutableRepository pRep) throws PortalException
	{
		try 
		{
			// The item is loaded by id first, because the reference cleanup needs the item itself,
			// not just its id.
			RepositoryItem ri = pRep.getItem(pId,pDescriptorName);
			removeItem(ri,pDescriptorName,pRep);
		} catch (RepositoryException re) {
			throw new PortalException(re);
		}
	}
	
	/**
	 * Removes the item from its own repository, so this overload also works for profile-repository
	 * items.
	 */
	void removeItem(RepositoryItem pItem, String pDescriptorName) throws PortalException
	{
		removeItem(pItem,pDescriptorName,(MutableRepository)pItem.getRepository());
	}
	
	public void removeItem(String pId, String pDescriptorName) throws PortalException
	{
		removeItem(pId,pDescriptorName,(MutableRepository) getPortalRepository());
	}
	
	/**
	 * Same reference-clearing removal, but always against the alert repository rather than the
	 * item's own.
	 */
	void removeAlertItem(RepositoryItem pItem, String pDescriptorName) throws PortalException
	{
		removeItem(pItem,pDescriptorName,(MutableRepository)getAlertRepository());
	}

	public void removeAlertItem(String pId, String pDescriptorName) throws PortalException
	{
		removeItem(pId,pDescriptorName,(MutableRepository) getAlertRepository());
	}

	/**
	 * Finds every community whose gears include pGear. For each one, it removes the gear from the
	 * community's set, from the regions of its pages and their personalized copies, and from its
	 * personalized communities' regions. The community is saved only after those region cleanups
	 * succeed.
	 */
	public void removeGearFromCommunity(RepositoryItem pGear) throws PortalException
	{
		try
		{
			if(isLoggingDebug())
				logDebug("removeGearFromCommunity:  " + pGear);
			MutableRepository mutrep = (MutableRepository)getPortalRepository();

			if(isLoggingDebug())
				logDebug("removeGearFromCommunity:  " + "search for communities that have the gear");
			RepositoryView view = getPortalRepository().getView("community");
			QueryBuilder qb = view.getQueryBuilder();
			// The constant is the gear item itself; the includes query matches communities whose
			// multi-valued gears property contains it.
			QueryExpression gear = qb.createConstantQueryExpression(pGear);

			QueryExpression gears = qb.createPropertyQueryExpression("gears");
			Query q = qb.createIncludesQuery(gears, gear);

			RepositoryItem [] items = view.executeQuery(q);
			if(items != null)
			{
				for(int i = 0; i < items.length; i++)
				{
					if(isLoggingDebug())
						logDebug("removeGearFromCommunity:  " + "remove gear from community");
					MutableRepositoryItem pComm = 
												mutrep.getItemForUpdate(
																		items[i].getRepositoryId(), 
																		items[i].getItemDescriptor().getItemDescriptorName());
					Set sharedgears = (Set)pComm.getPropertyValue("gears");
					// The removal changes the set of the copy fetched for update; it is stored by
					// the updateItem at the end of this iteration.
					sharedgears.remove(pGear);

					if(isLoggingDebug())

						logDebug("removeGearFromCommunity:  " + "call remove gear from pages");
					removeGearFromPages(pComm, pGear);
					if(isLoggingDebug())
						logDebug("removeGearFromCommunity:  " + "call remove gear from personalized communities");
					removeGearFromPersonalizedCommunities(pComm, pGear);
					mutrep.updateItem(pComm);
				}
			}
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Walks the pages in the community's page folder. For every region of every page, it rewrites
	 * the gears list without pGear and saves the region, then cleans personalized pages whose
	 * source is that page.
	 */
	private void removeGearFromPages(MutableRepositoryItem pCommunity, RepositoryItem pGear) 
		throws PortalException
	{
		try 
		{
			if(isLoggingDebug())
				logDebug("removeGearFromPages:  " + "Community = " + pCommunity + " and Gear = " + pGear);				

			MutableRepository mutrep = (MutableRepository)getPortalRepository();
			if(isLoggingDebug())
				logDebug("removeGearFromPages:  " + "get page folder to get list of pages");

			MutableRepositoryItem pageFolder = (MutableRepositoryItem)pCommunity.getPropertyValue("pageFolder");
			if(isLoggingDebug())
				logDebug("removeGearFromPages:  " + "get map of pages");

			List pages = (List)pageFolder.getPropertyValue("childItems");
			Iterator iter = pages.iterator();
			while(iter.hasNext())
			{
				RepositoryItem page = (RepositoryItem)iter.next();

				if(isLoggingDebug())
					logDebug("removeGearFromPages:  " + "for each page, get regions");
				Map regionMap = (Map)page.getPropertyValue("regions");
				Collection regions = regionMap.values();
				Iterator regionIter = regions.iterator();
				while(regionIter.hasNext())
				{
					if(isLoggingDebug())
						logDebug("removeGearFromPages:  " + "remove gear from region");
					RepositoryItem ri = (RepositoryItem)regionIter.next();
					// Regions come from a read-only map, so each one is fetched for update before
					// its gears list is replaced.
					MutableRepositoryItem region = 
													mutrep.getItemForUpdate(
																			ri.getRepositoryId(), 
																			ri.getItemDescriptor().getItemDescriptorName());
					
					List gears = (List)region.getPropertyValue("gears");
					// A new list is built rather than removing in place, which drops every
					// occurrence. Example: [g1, pGear, g2, pGear] becomes [g1, g2].
					List gearsNew = new ArrayList();
					Iterator gearIter = gears.iterator();
					while(gearIter.hasNext())
					{
						RepositoryItem gear = (RepositoryItem)gearIter.next();
						if(!gear.equals(pGear))
							gearsNew.add(gear);
					}
					region.setPropertyValue("gears", gearsNew);
					mutrep.updateItem(region);
				}
				if(isLoggingDebug())
					logDebug("removeGearFromPages:  " + "call remove gear from personalized pages");
				removeGearFromPersonalizedPages(page, pGear);
			}
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Deletes each personalized community whose source is pCommunity. For each page in its page
	 * folder, it detaches the page, clears its regions, removes personalized pages sourced from
	 * it, saves the folder and removes the page. The personalized community is removed last; its
	 * page folder item is not removed here.
	 */
	public void removePersonalizedCommunities(RepositoryItem pCommunity) throws PortalException
	{
		try 
		{
			if(isLoggingDebug())
				logDebug("removePersonalizedCommunities:  " + "remove personalized communities for community " + pCommunity);
			MutableRepository mutrep = (MutableRepository)getProfileRepository();
			List v = new ArrayList();
			RepositoryView view = 
								getProfileRepository().getView("personalizedCommunity");
			QueryBuilder qb = view.getQueryBuilder();
			QueryExpression community = qb.createConstantQueryExpression(pCommunity);

			QueryExpression source = qb.createPropertyQueryExpression("source");
			Query q = qb.createComparisonQuery(source, community, QueryBuilder.EQUALS);

			if(isLoggingDebug())
				logDebug("removePersonalizedCommunities:  " + "iterate over each personalized community found to delete page folders and pages");
			RepositoryItem [] items = view.executeQuery(q);
			if(items != null)
			{
				for(int i = 0; i < items.length; i++)
				{
					if(isLoggingDebug())
						logDebug("removePersonalizedCommunities:  " + "get personalized page folder");
					RepositoryItem pageFolderRI = (RepositoryItem) items[i].getPropertyValue("pageFolder");
					MutableRepositoryItem pageFolder = mutrep.getItemForUpdate(pageFolderRI.getRepositoryId(), pageFolderRI.getItemDescriptor().getItemDescriptorName());

					if(isLoggingDebug())
						logDebug("removePersonalizedCommunities:  " + "get personalized pages");
					List pages = (List) pageFolder.getPropertyValue("childItems");
					// The child list is copied into v because the loop removes pages from that
					// same list; v is reused across communities, so it is cleared first.
					v.clear();
					v.addAll(pages);
					Iterator iter = v.iterator();
					while(iter.hasNext())
					{
						RepositoryItem ri = (RepositoryItem) iter.next();
						if(isLoggingDebug())
							logDebug("removePersonalizedCommunities:  " + "deleting personalized page " + ri);
						MutableRepositoryItem page = mutrep.getItemForUpdate(ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName());
						// The page is removed from the folder's list, and the folder is saved in
						// the same iteration before the page is deleted, so the folder never
						// points at a removed page.
						pages.remove(page);
						if(isLoggingDebug())
							logDebug("removePersonalizedCommunities:  " + "clear personalized regions");
						Map regionMap = (Map) page.getPropertyValue("regions");
						// Regions are cleared and saved before removal, so the page no longer
						// refers to region items when it is deleted.
						regionMap.clear();
						if(isLoggingDebug())
							logDebug("removePersonalizedCommunities:  " + "update personalized page");
						mutrep.updateItem(page);
						if(isLoggingDebug())
							logDebug("removePersonalizedCommunities:  " + "remove personalized pages for page = " + page);
						// Called with the personalized page itself, so any personalized pages
						// whose source is this page are removed before it.
						removePersonalizedPages(ri);
						mutrep.updateItem(pageFolder);
						if(isLoggingDebug())
							logDebug("removePersonalizedCommunities:  " + "remove personalized page " + page);
						mutrep.removeItem(page.getRepositoryId(), page.getItemDescriptor().getItemDescriptorName());					
					}
					if(isLoggingDebug())
						logDebug("removePersonalizedCommunities:  " + "remove personalized community " + items[i]);
					mutrep.removeItem(items[i].getRepositoryId(), 
						items[i].getItemDescriptor().getItemDescriptorName());
				}					
			}
		}
		catch (PortalException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	/**
	 * Deletes every personalized page in the profile repository whose source is pPage. The regions
	 * map of each is cleared and saved first, then the page is removed.
	 */
	public void removePersonalizedPages(RepositoryItem pPage) throws PortalException
	{
		try 
		{
			if(isLoggingDebug())
				logDebug("removePersonalizedPages:  " + "Removing personalized pages where source = " + pPage);
			MutableRepository mutrep = (MutableRepository)getProfileRepository();		

			RepositoryView view = getProfileRepository().getView("personalizedPage");
			QueryBuilder qb = view.getQueryBuilder();
			QueryExpression page = qb.createConstantQueryExpression(pPage);

			QueryExpression source = qb.createPropertyQueryExpression("source");
			Query q = qb.createComparisonQuery(source, page, QueryBuilder.EQUALS);
			if(isLoggingDebug())
				logDebug("removePersonalizedPages:  " + "query = " + q);
			RepositoryItem [] items = view.executeQuery(q);
			if(items != null)
			{
				for(int i = 0; i < items.length; i++)
				{
					if(isLoggingDebug())
						logDebug("removePersonalizedPages:  " + "for each page, clear regions and delete page");
					RepositoryItem ri = items[i];
					MutableRepositoryItem ppage = mutrep.getItemForUpdate(ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName());
					Map regionMap = (Map) ppage.getPropertyValue("regions");
					regionMap.clear();
					if(isLoggingDebug())
						logDebug("removePersonalizedPages:  " + "update personalized page");
					mutrep.updateItem(ppage);
					if(isLoggingDebug())
						logDebug("removePersonalizedPages:  " + "remove personalized page " + ppage);
					// Removal uses the id and descriptor of the copy fetched for update, which is
					// the same item the query returned.
					mutrep.removeItem(ppage.getRepositoryId(), ppage.getItemDescriptor().getItemDescriptorName());
				}
			}
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}

	/**
	 * For each personalized community whose source is pCommunity, removes pGear from the gears
	 * list of every region on every page in its page folder. List.remove drops only the first
	 * occurrence in each region.
	 */
	private void removeGearFromPersonalizedCommunities(RepositoryItem pCommunity, 
															RepositoryItem pGear) throws PortalException
	{
		try
		{
			if(isLoggingDebug())
				logDebug("removeGearFromPersonalizedCommunities:  " + "remove gear from personalized communities");
			MutableRepository mutrep = (MutableRepository)getProfileRepository();		

			if(isLoggingDebug())
				logDebug("removeGearFromPersonalizedCommunities:  " + "look for personanlized communities where source = community");
			RepositoryView view = getProfileRepository().getView("personalizedCommunity");
			QueryBuilder qb = view.getQueryBuilder();
			QueryExpression community = qb.createConstantQueryExpression(pCommunity);

			QueryExpression source = qb.createPropertyQueryExpression("source");
			Query q = qb.createComparisonQuery(source, community, QueryBuilder.EQUALS);

			RepositoryItem [] items = view.executeQuery(q);
			if(items != null)
			{
				for(int i = 0; i < items.length; i++)
				{
					if(isLoggingDebug())
						logDebug("removeGearFromPersonalizedCommunities:  " + "for each personalized community, get set of page folders");
					// The folder and pages are only read; only the regions are fetched for update,
					// because they are the only items changed.
					RepositoryItem pageFolder = (RepositoryItem) items[i].getPropertyValue("pageFolder");

					if(isLoggingDebug())
						logDebug("removeGearFromPersonalizedCommunities:  " + "get pages from folder to iterate over");
					List pages = (List) pageFolder.getPropertyValue("childItems");
					Iterator iter = pages.iterator();
					while(iter.hasNext())
					{
						if(isLoggingDebug())
							logDebug("removeGearFromPersonalizedCommunities:  " + "for each page, delete gear from region");
						RepositoryItem page = (RepositoryItem) iter.next();
						Map regionMap = (Map) page.getPropertyValue("regions");
						Collection regions = regionMap.values();
						Iterator regionIter = regions.iterator();
						while(regionIter.hasNext())
						{
							RepositoryItem ri = (RepositoryItem) regionIter.next();
							MutableRepositoryItem region = 
																mutrep.getItemForUpdate(ri.getRepositoryId(), 
																ri.getItemDescriptor().getItemDescriptorName());					
							List gears  = (List) region.getPropertyValue("gears");
							gears.remove(pGear);
							mutrep.updateItem(region);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new PortalException(e);
		}
	}

	/**
	 * For each personalized page whose source is pPage, rewrites every non-null region's gears
	 * list without pGear. Each region is fetched for update and saved through the repository the
	 * region belongs to, not through a fixed one.
	 */
	private void removeGearFromPersonalizedPages(RepositoryItem pPage, RepositoryItem pGear) throws PortalException
	{
		try 
		{
			if(isLoggingDebug())
				logDebug("removeGearFromPersonalizedPages:  " + pPage + pGear);
			if(isLoggingDebug())
				logDebug("removeGearFromPersonalizedPages:  " + "get personalized pages view from profile repository");
			RepositoryView view = getProfileRepository().getView("personalizedPage");
			QueryBuilder qb = view.getQueryBuilder();
			QueryExpression page = qb.createConstantQueryExpression(pPage);
			QueryExpression source = qb.createPropertyQueryExpression("source");
			if(isLoggingDebug())
				logDebug("removeGearFromPersonalizedPages:  " + "look for all personalized pages where source equals page");
			Query q = qb.createComparisonQuery(source, page, QueryBuilder.EQUALS);
			RepositoryItem [] items = view.executeQuery(q);
			if(items != null)
			{
				for(int i = 0; i < items.length; i++)
				{
					if(isLoggingDebug())
						logDebug("removeGearFromPersonalizedPages:  " + "for each personalized page found, get regions to delete gear from");
					Map regionMap = (Map) items[i].getPropertyValue("regions");
					Collection regions = regionMap.values();
					Iterator regionIter = regions.iterator();
					while(regionIter.hasNext())
					{
						if(isLoggingDebug())
							logDebug("removeGearFromPersonalizedPages:  " + "delete gear from personalized page region");
						RepositoryItem ri = (RepositoryItem) regionIter.next();
						// Null region values in the map are skipped rather than fetched.
						if(ri != null)
						{
							MutableRepository rep = (MutableRepository)ri.getRepository();
							MutableRepositoryItem region = 
																		rep.getItemForUpdate(ri.getRepositoryId(), 
																		ri.getItemDescriptor().getItemDescriptorName());
						
							List gears = (List) region.getPropertyValue("gears");
							List gearsNew = new ArrayList();
							Iterator gearIter = gears.iterator();
							while(gearIter.hasNext())
							{
								RepositoryItem gear = (RepositoryItem) gearIter.next();
								if(!gear.equals(pGear))
									gearsNew.add(gear);
							}
							region.setPropertyValue("gears", gearsNew);
							rep = (MutableRepository)region.getRepository();
							rep.updateItem(region);
						}
					}				
				}
			}
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}

	/**
	 * Within a REQUIRED transaction, which joins the caller's transaction or starts its own,
	 * removes the child item from the folder's childItems and saves the folder. A missing folder,
	 * child or list is only logged, and the transaction still commits.
	 */
	protected void removeFolderChildItem(String pFolderId, String pChildItemId, String pChildItemDescriptor)
		throws PortalException
	{
		MutableRepository mutrep = (MutableRepository)getPortalRepository();
		boolean success = false;
		TransactionManager tm = getTransactionManager();
		TransactionDemarcation td = new TransactionDemarcation();
		if(isLoggingDebug()) 
			logDebug("remove from folder[" + pFolderId + "] child item[" + pChildItemId + "] of type[" 
							 + pChildItemDescriptor + "]");
		try {
			td.begin(tm,TransactionDemarcation.REQUIRED);
			// The folder is always loaded with descriptor "folder", while the child uses the
			// descriptor the caller passes.
			MutableRepositoryItem folder = 
											mutrep.getItemForUpdate(pFolderId, "folder");
			RepositoryItem childItem = mutrep.getItem(pChildItemId, pChildItemDescriptor);
			if((folder != null) && (childItem != null)) 
			{
				Collection childItems = (Collection)folder.getPropertyValue("childItems");
				if (childItems != null) 
				{
					childItems.remove(childItem);
					folder.setPropertyValue("childItems",childItems);
					mutrep.updateItem(folder);
				}else{
					if(isLoggingError())
						logError("missing child items");
				}
			} else 
			{
				if(isLoggingError())
					logError("missing folder or child item");
			}
			// success becomes true only after every step, so td.end(!success) rolls back whenever
			// an exception skipped this line.
			success=true;
		} catch (Exception e) {
			throw new PortalException(e);
		}
		finally 
		{
			try 
			{
				// A failure while ending the transaction is only logged, so it does not replace a
				// PortalException already being thrown.
				td.end(!success);
			}
			catch (TransactionDemarcationException tde) 
			{
				if(isLoggingError())
					logError(tde);
			}
		}
	}

	/**
	 * Returns every color palette sorted by name ascending. A repository error is logged and null
	 * is returned; callers must also handle null when the query finds nothing.
	 */
	private RepositoryItem[] getColors()
	{
		RepositoryItem[] colors = null;
		try
		{
			RepositoryView view = getPortalRepository().getView("colorPalette");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			colors = view.executeQuery(query, sds);
			// The count query runs only with debug logging on, so it costs an extra query just in
			// that case.
			if(isLoggingDebug())
				logDebug("num of color palettes in the repository is " + view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return colors;
	}
	
	/**
	 * Same query pattern for layoutTemplate items: all of them, sorted by name, with errors logged
	 * and null returned.
	 */
	public RepositoryItem[] getLayouts()
	{
		RepositoryItem[] layouts = null;
		try
		{
			RepositoryView view = 
								getPortalRepository().getView("layoutTemplate");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			layouts = view.executeQuery(query, sds);
			if(isLoggingDebug())
				logDebug("num of layouts in the repository is " + view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return layouts;
	}
	
	/**
	 * All gear definitions sorted by name; the count of items is logged at debug level.
	 */
	public RepositoryItem[] getGearDefinitions()
	{
		RepositoryItem[] gearDefinitions = null;
		try
		{
			RepositoryView view = getPortalRepository().getView("gearDefinition");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			gearDefinitions = view.executeQuery(query, sds);
			if(isLoggingDebug())
				logDebug("num of gears in the repository is " + view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return gearDefinitions;
	}
	/**
	 * All page templates sorted by name; errors lead to a null result after logging.
	 */
	public RepositoryItem[] getPageTemplates()
	{
		RepositoryItem[] pageTemplates = null;
		try
		{
			RepositoryView view = 
								getPortalRepository().getView("pageTemplate");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			pageTemplates = view.executeQuery(query, sds);
			if(isLoggingDebug())
				logDebug("num of page templates in the repository is " + 
										view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return pageTemplates;
	}
	
	/**
	 * All gear title templates sorted by name, with the same null-on-error contract.
	 */
	public RepositoryItem[] getGearTitleTemplates()
	{
		RepositoryItem[] gearTitleTemplates = null;
		try
		{
			RepositoryView view = 
								getPortalRepository().getView("gearTitleTemplate");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			gearTitleTemplates = view.executeQuery(query, sds);
			if(isLoggingDebug())
				logDebug("num of gear title templates in the repository is " + view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return gearTitleTemplates;
	}
	
	/**
	 * All styles sorted by name ascending; a RepositoryException is logged and null is returned.
	 */
	public RepositoryItem[] getStyles()
	{
		RepositoryItem[] styles = null;
		try
		{
			RepositoryView view = getPortalRepository().getView("style");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			styles = view.executeQuery(query, sds);
			if(isLoggingDebug())
				logDebug("num of styles in the repository is " + view.executeCountQuery(query));
		}
		catch (RepositoryException re)
		{
			if(isLoggingError())
				logError(re.getMessage());
		}
		return styles;
	}

	/**
	 * All gear definition folders sorted by name. Unlike the sibling methods, a
	 * RepositoryException here is reported only at debug level.
	 */
	public RepositoryItem[] getGearDefinitionFolders()
	{
		RepositoryItem[] gearDefinitionFolders = null;
		try
		{
			RepositoryView view = getPortalRepository().getView("gearDefinitionFolder");
			QueryBuilder qb = view.getQueryBuilder();
			Query query = qb.createUnconstrainedQuery();
			SortDirectives sds = new SortDirectives();
			SortDirective sd = new SortDirective("name", SortDirective.DIR_ASCENDING);
			sds.addDirective(sd);
			gearDefinitionFolders = view.executeQuery(query, sds);
		}
		catch (RepositoryException re)
		{
			if(isLoggingDebug())
				logDebug("PortalRepositoryTools::getGearDefinitionFolders: Got a RepositoryException " + re.getMessage());
		}
		return gearDefinitionFolders;
	}

	/**
	 * Loads pParent by descriptor and scans its pChildren list for a child whose pProperty equals
	 * pChild, ignoring case. Example: pChild "News" matches a child with urlName "news". A
	 * RepositoryException is logged and treated as not found.
	 */
	protected boolean isChild(String pParent, String pChild, 
			String pItemDescriptor, String pChildren, String pProperty) throws PortalException 
		{
			RepositoryItem parent, child;
			Repository rep = getPortalRepository();
			String value;
			try 
			{
				parent = 	rep.getItem(pParent, pItemDescriptor);
				List children = (List) parent.getPropertyValue(pChildren);
				Iterator iter = children.iterator();
				while (iter.hasNext()) 
				{
					child = (RepositoryItem) iter.next();
					value = (String) child.getPropertyValue(pProperty);
					if (pChild.equalsIgnoreCase(value)) 
					{
						return true;
					}
				}
			} 
			catch (RepositoryException e1) 
			{
				if(isLoggingError())
					logError("Unable to find repository element.", e1);
			}
			return false;
		}
		
		/**
		 * True when pChild matches the urlName of either a child folder or a child item. The
		 * child-folder scan runs first and || skips the second scan on a hit.
		 */
		protected boolean isChildCommunityFolder(String pParent, String pChild) throws PortalException 
		{
			return ((isChild(pParent, pChild, "communityFolder", "childFolders", "urlName")) ||
						 (isChild(pParent, pChild, "communityFolder", "childItems", "urlName")));
		}	
	
		protected boolean isChildGearDefinitionFolder(String pParent, String pChild, String pItemDescriptor) 
			throws PortalException 
		{
			// Only the gearDefinitionFolder descriptor, compared ignoring case, is checked, and it
			// compares folder names rather than urlName; any other descriptor returns false
			// without a query.
			if (pItemDescriptor.equalsIgnoreCase("gearDefinitionFolder"))
			{
				return (isChild(pParent, pChild, pItemDescriptor, "childFolders", "name"));
			}
			return false;
		}
				
	/**
	 * A private method, useful for creating regions when a new page is
	 * created from a new layout template.
	 **/
	private void createNewRegions(MutableRepositoryItem pPageItem) 
		throws RepositoryException 
	{
		MutableRepository rep = (MutableRepository)pPageItem.getRepository();
		int regionIndex;
		Map newRegions = null;
		
		// The map is the page's live regions property and is cleared before refilling, so any
		// regions it held are dropped from it.
		newRegions = (Map)pPageItem.getPropertyValue("regions");
		/** 
		* get the layoutTemplate property and iterate over each
	 	* region, create corresponding repository items, add a property
	 	* in the map with regionDefinition.name as the key and region as
	 	* the value.
	 	**/
		RepositoryItem layout = (RepositoryItem)pPageItem.getPropertyValue("layoutTemplate");
		// One region is built per region definition of the page's layout template, and the map key
		// is the definition's name; two definitions with the same name leave only the later region
		// in the map.
		List regionDefs = (List)layout.getPropertyValue("regionDefinitions");
		Iterator regionDefItr = regionDefs.iterator();
		regionIndex=1;
		newRegions.clear();
		while (regionDefItr.hasNext()) 
		{
			RepositoryItem regionDefItem = (RepositoryItem) regionDefItr.next();
			// Personalized pages get personalizedRegion items in the profile repository, without a
			// parentPage; other pages get region items in the page's own repository, with
			// parentPage set.
			if (pPageItem.getItemDescriptor().getItemDescriptorName().equals("personalizedPage")) 
			{
				MutableRepositoryItem region = ((MutableRepository)getProfileRepository()).createItem("personalizedRegion");
				String regionName = (String)regionDefItem.getPropertyValue("name");
				region.setPropertyValue("regionDefinition", regionDefItem);
				if (isLoggingDebug())
				{
					logDebug("Creating new item personalizedRegion : " + regionName);
				}
				newRegions.put(regionName, region);
				((MutableRepository)getProfileRepository()).addItem(region);
			} 
			else 
			{
				MutableRepositoryItem region = rep.createItem("region");
				String regionName = (String)regionDefItem.getPropertyValue("name");
				region.setPropertyValue("parentPage", pPageItem);
				region.setPropertyValue("regionDefinition", regionDefItem);
				if (isLoggingDebug()) 
				{
					logDebug("Creating new item region : " + regionName);
				}
				rep.addItem(region);
				if (isLoggingDebug()) 
				{
					logDebug("Adding region to the region map : " + regionName + " " + region);
				}
				newRegions.put(regionName, region);
			}
			regionIndex++;
		}
	}
		
	/**
	 * Creates and adds a page folder named after the community. Example: "Sales Team" gives name
	 * "Sales Team PF" and urlName "Sales_Team_PF"; only spaces are replaced in the urlName.
	 */
	public RepositoryItem addNewPageFolder(String pCommunityName) throws RepositoryException 
	{
		MutableRepositoryItem newFolder = null;
		MutableRepository porRep = (MutableRepository)getPortalRepository();
		String pageName = pCommunityName +  " PF";
		String urlName = pageName.replace(' ', '_');
		newFolder = porRep.createItem("pageFolder");
		newFolder.setPropertyValue("name", pageName);
		newFolder.setPropertyValue("urlName", urlName);
		porRep.addItem(newFolder);		
		return newFolder;
	}

	/**
	 * Creates one community role per role name that the default portal's community role manager
	 * reports. A failure part way leaves earlier roles in place and is wrapped in PortalException.
	 */
	public void createDefaultRoles(String pCommunityId) throws PortalException 
	{
		try 
		{
			// The community is obtained through PortalImpl.unsecuredGetCommunityById rather than
			// the getCommunityById that getCommunity uses.
			Community community = ((PortalImpl)Utilities.getPortal("default")).
																unsecuredGetCommunityById(pCommunityId);
			PortalUserDirectoryTools directoryTools = getUserDirectoryTools();
			String [] defaultRoleNames = getDefaultRoleList();
			if (defaultRoleNames != null)
			{
				for (int i = 0; i < defaultRoleNames.length; i++) 
				{
					if (isLoggingDebug())
					{
						logDebug("Creating default role with suffix : " + defaultRoleNames[i]);
					}
					directoryTools.createCommunityRole(community, defaultRoleNames[i]);
				}
			}
		} 
		catch (DirectoryModificationException ex)
		{
			throw new PortalException(ex);
		}
	}
	/**
	 * Copies the default portal's community role set into a String array. The elements must be
	 * Strings for the copy to succeed, and their order follows the set's iteration order.
	 */
	public String [] getDefaultRoleList() throws PortalException
	{
		RelativeRoleManager roleManager = 
												(Utilities.getPortal("default")).getCommunityRoleManager();
		Set roleSet = roleManager.getRoleSet();
		ArrayList roleList = new ArrayList(roleSet.size());
		Iterator roleIter = roleSet.iterator();
		while (roleIter.hasNext())
		{
			roleList.add(roleIter.next());
		}
		return (String [])roleList.toArray(new String[roleList.size()]);
	}
	
	/**
	 * Creates one gear role on pNewGear for each role name in pGearDef's gear role manager. Roles
	 * created before a failure remain in place.
	 */
	public void createDefaultGearRoles(Gear pNewGear, GearDefinition pGearDef) throws PortalException 
	{
		try 
		{
			PortalUserDirectoryTools directoryTools = getUserDirectoryTools();
			Set defaultRoleNames = pGearDef.getGearRoleManager().getRoleSet();
			if (defaultRoleNames != null)
			{
				Iterator it = defaultRoleNames.iterator();
				while (it.hasNext())
				{
					String thisRole = (String)it.next();
					if (isLoggingDebug())
					{
						logDebug("Creating default role with suffix : " + thisRole);
					}
					directoryTools.createGearRole (pNewGear, thisRole);
				}
			}
		} 
		catch (DirectoryModificationException ex)
		{
			throw new PortalException(ex);
		}
	}
	
	/**
	 * Tries the id as a community folder, then as a page folder, then as a gear definition folder,
	 * and returns the first non-null result. Returns null when the default portal is null or any
	 * lookup throws SecurityException.
	 */
	public Folder getFolder(String pFolderId) throws PortalException 
	{
	    
		try 
		{
			Folder f;
			Portal portal = Utilities.getPortal("default");
			if(portal == null)
			{
				if (isLoggingDebug())
				{
					logDebug("Couldn't get the default portal");
				}
				return null;
			}
			if (isLoggingDebug()) logDebug("Looking for folder with id: " + pFolderId);
			if ((f = portal.getCommunityFolderById(pFolderId)) != null)
			{
				if(isLoggingDebug())
				{
					logDebug("Found a community folder with id:"+pFolderId);
				}
				return f;
			}		    
			if ((f = portal.getPageFolderById(pFolderId)) != null)
			{
				if(isLoggingDebug())
				{
					logDebug("Found a page folder with id:"+pFolderId);
				}
				return f;
			}		    
			return portal.getGearDefinitionFolderById(pFolderId);
		}
		catch (atg.security.SecurityException e)
		{
			if (isLoggingError())
				logError(e);
			if (isLoggingDebug()) logDebug("Caught a security exception " + e.getMessage());
			return null;
		}
	}		
	/**
	 * Looks only among gear definition folders. A null default portal or a SecurityException gives
	 * null, and the exception is logged.
	 */
	public Folder getGearDefinitionFolder(String p_folderID) throws PortalException 
	{	    
		try
		{
			Portal portal = Utilities.getPortal("default");

			if(portal == null) 
			{
				if(isLoggingDebug())
				{
					logDebug("Couldn't get the default portal");
				}
				return null;
			}

			if(isLoggingDebug())
			{
				logDebug("Looking for folder with id: " + p_folderID);
			}

			return portal.getGearDefinitionFolderById(p_folderID);
		}
		catch(atg.security.SecurityException e)
		{
			if(isLoggingError())
			{
				logError(e);
			}

			if(isLoggingDebug())
			{
				logDebug("Caught a security exception " + e.getMessage());
			}

			return null;
		}
	}

	/**
	 * Secured community lookup: a SecurityException is logged and null returned, so callers cannot
	 * tell denial from a missing community.
	 */
	public Community getCommunity(String pCommunityId) throws PortalException 
	{
		try 
		{
			Community community;
			community = 			Utilities.getPortal("default").getCommunityById(pCommunityId);
			return community;
		}
		catch (atg.security.SecurityException e)
		{
			if (isLoggingError())
				logError(e);
		}
		return null;
	} 
	
	/**
	 * Page lookup in the default portal; SecurityException is logged and becomes null.
	 */
	public Page getPage(String pPageId) throws PortalException 
	{
		try
		{ 
			return Utilities.getPortal("default").getPageById(pPageId);
		}
		catch (atg.security.SecurityException e)
		{
			if (isLoggingError())
				logError(e);
		}
		return null;
	}
	
	/**
	 * Gear lookup through PortalImpl; SecurityException becomes null without any logging.
	 */
	public Gear getGear(String pGearId) throws PortalException 
	{
		try 
		{
			return ((PortalImpl)Utilities.getPortal("default")).getGearById(pGearId);
		}
		catch (atg.security.SecurityException e) {
			return null;
		}
	}

	/**
	 * Unlike its sibling lookups, this one has no SecurityException handler.
	 */
	public PageTemplate getPageTemplate(String pPageTemplateId) throws PortalException 
	{
		return (Utilities.getPortal("default")).getPageTemplateById(pPageTemplateId);
	}

	/**
	 * Performs the same lookup as getGearTitleTemplate; the register methods for gear title
	 * templates call this one.
	 */
	public GearTitleTemplate getGearTemplate(String pGearTemplateId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getGearTitleTemplateById(pGearTemplateId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Display mode lookup; SecurityException silently yields null.
	 */
	public DisplayMode getDisplayMode(String pDisplayModeId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getDisplayModeById(pDisplayModeId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Style lookup; a SecurityException yields null, which registerStyle treats as a new style.
	 */
	public Style getStyle(String pStyleId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getStyleById(pStyleId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Color palette lookup; SecurityException is logged and null returned.
	 */
	public ColorPalette getColorPalette(String pColorPaletteId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getColorPaletteById(pColorPaletteId);
		}
		catch (atg.security.SecurityException e)
		{
			if (isLoggingError())
				logError(e);
		}
		return null;
	}
	
	/**
	 * Gear definition lookup; SecurityException yields null, which registerGear treats as not
	 * found.
	 */
	public GearDefinition getGearDefinition(String pGearDefinitionId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getGearDefinitionById(pGearDefinitionId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Gear mode lookup; SecurityException silently yields null.
	 */
	public GearMode getGearMode(String pGearModeId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getGearModeById(pGearModeId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}

	/**
	 * Layout lookup; a null result sends registerLayout down the create path.
	 */
	public Layout getLayoutTemplate(String pLayoutTemplateId) throws PortalException
	{
		try
		{
			return Utilities.getPortal("default").getLayoutById(pLayoutTemplateId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}
	
	public GearTitleTemplate getGearTitleTemplate(String pGearTitleTemplateId) throws PortalException 
	{
		try 
		{
			return Utilities.getPortal("default").getGearTitleTemplateById(pGearTitleTemplateId);
		}
		catch (atg.security.SecurityException e)
		{
			return null;
		}
	}
	
	/**
	 * Palettes have no display-mode properties and no views to check for use, so a palette found
	 * by name is always removed.
	 */
	protected boolean deleteColorPalette(String pName) throws PortalException
	{
		return deleteTemplate(pName, "colorPalette", new String[0], new String[0], new String[0]);
	}
	
	/**
	 * Invalidates the page's cache entries, unhooks the page from its parent folder's childItems,
	 * empties its regions and saves it, then removes the page. Personalized pages are removed from
	 * the profile repository; other pages are removed through removeItem in the portal repository.
	 * Any failure is logged and wrapped.
	 */
	public void deletePage(Page pPage) throws PortalException 
		{
		MutableRepositoryItem pageFolderItem = null;
		MutableRepository rep = (MutableRepository)getPortalRepository();		
		MutableRepositoryItem deletePageItem = 
												(MutableRepositoryItem)((PageImpl)pPage).getRepositoryItem(); 			
		boolean pageIsPersonalized = pPage.isPersonalizedPage();
		if (isLoggingDebug())
		{
			logDebug("Deleting page : " + pPage );
		}
		if (isLoggingDebug())
		{
			if (pageIsPersonalized)
			{
			  logDebug("The page is personalized.");
			}
			else
			{
			  logDebug("The page is NOT personalized.");
			}
		}
			// The cache is invalidated before any repository change, while the page can still
			// report its URI, owner and community.
			invalidatePage(pPage);
		try
		{
			PageFolderImpl pageFolder = ((PageFolderImpl)pPage.getParentFolder());
			if(pageFolder != null)
			{
				pageFolderItem = 
													(MutableRepositoryItem)pageFolder.getRepositoryItem();
			}
			if (pageFolderItem != null)
			{
				List childPages = 
								(List)pageFolderItem.getPropertyValue("childItems");
				// The page is removed from the folder's list only if it is listed there.
				if (childPages.contains(deletePageItem))
				{
					childPages.remove(deletePageItem);
					if (isLoggingDebug())
					{
						logDebug("Trying to unhook the page : " + deletePageItem + " from its page folder : " + pageFolderItem);
					}
				}
			}
			if (isLoggingDebug())
			{
				logDebug("Deleting the regions of the page from repository");
			}
			Map regions = (Map)deletePageItem.getPropertyValue("regions");
			if (isLoggingDebug())
			{
				logDebug("Deleting the regions of the page from repository");
			}
			// The map is cleared and then the property is set to null, and both changes are stored
			// by the updateItem before the page is removed.
			regions.clear();
			deletePageItem.setPropertyValue("regions", null);
			rep.updateItem(deletePageItem);
			// Now delete the page
			if (isLoggingDebug())
			{
				logDebug("Trying to delete the page from repository");
			}
			if (pageIsPersonalized) {
				if (isLoggingDebug()) {
					logDebug("Page to be deleted is a  personalized one.");
				}
				// Personalized pages are removed directly, without the reference cleanup that
				// removeItem performs for portal pages.
				MutableRepository profileRep = getProfileTools().getProfileRepository();
				profileRep.removeItem(deletePageItem.getRepositoryId(), "personalizedPage");
			} else {
				removeItem(deletePageItem.getRepositoryId(), "page");
			}
			if (isLoggingDebug())
			{
				logDebug("Page deleted successfully");
			}
		}
		catch(Exception ex)
		{
			if (isLoggingError())
			{
				logError(ex);
			}
			throw new PortalException(ex);
		}
	}
	
	private RepositoryItem createNewPageFolderForPersonalizedCommunity(RepositoryItem pPageFolder, String pUserID) throws RepositoryException 
	{
		MutableRepositoryItem newFolder = null;
		MutableRepository repository = (MutableRepository)getProfileRepository();
		// Example: a source folder named "Sales PF" with urlName "Sales_PF", for login "user1",
		// gives the name "Sales PF user1" and the urlName "Sales_PFuser1"; no separator goes into
		// the urlName.
		String folderName = (String)pPageFolder.getPropertyValue("name") +  " " + pUserID;
		String urlName = (String)pPageFolder.getPropertyValue("urlName") + pUserID;
		newFolder = repository.createItem("personalizedPageFolder");
		newFolder.setPropertyValue("name", folderName);
		newFolder.setPropertyValue("urlName", urlName);
		repository.addItem(newFolder);
		return newFolder;
	}	
	
	public PersonalizedPage createPersonalizedPage(Page pParentPage, RepositoryItem pProfile) 
			throws PortalObjectCreationException 
	{
		// This check sits outside the try, so the IllegalArgumentException reaches the caller
		// unwrapped.
		if (pParentPage instanceof PersonalizedPage)
		{
			throw new IllegalArgumentException("pParentPage cannot be a PersonalizedPage");
		}
		try
		{
			RepositoryItem pageItem = null;
			// A page reference is resolved to the page it points to, so the personalized page's
			// source is always a real page item.
			if (pParentPage instanceof PageReference) 
			{
				pageItem = ((PageImpl)((PageReference)pParentPage).getPage()).getRepositoryItem();	
			} else 
			{
				pageItem = ((PageImpl)pParentPage).getRepositoryItem();					
			}
			RepositoryItem perPageItem = createPersonalizedPage(pageItem, pProfile);
			PersonalizedPage perPage = 
																((PortalImpl)Utilities.getPortal("default")).getPersonalizedPageForItem(perPageItem);
			// Invalidation uses the new personalized page's source page, so cached entries built
			// from that source are dropped.
			invalidatePage(perPage.getSourcePage());
			return perPage;
		}
		catch (atg.security.SecurityException ex)
		{
			// A SecurityException returns null rather than throwing; all other failures become
			// PortalObjectCreationException.
			return null;
		}
		catch (Exception ex) 
		{
			throw new PortalObjectCreationException(ex);
		}
	}

	private RepositoryItem createPersonalizedPage(RepositoryItem pParentPage, RepositoryItem pProfile)  
		throws RepositoryException, atg.security.SecurityException, PortalException 
	{
		MutableRepositoryItem newPage = null;
		MutableRepository rep = (MutableRepository)getProfileRepository();
		// The item is created through ProfileTools' repository and added through the injected
		// profile repository, so the two are expected to be the same repository.
		newPage = getProfileTools().getProfileRepository().createItem("personalizedPage");
		// Set the owner
		newPage.setPropertyValue("owner",  pProfile);
		newPage.setPropertyValue("source", pParentPage);
		rep.addItem(newPage);				
		return newPage;
	}
	public void invalidatePage(Page pPage)
	{
		Cache cache = getPageCache();
		// Personalized pages remove only their owner's cache entry. Pages that are not
		// user-created are keyed by their source page URI, and user-created ones by their own URI,
		// both paired with the owner's primary key.
		if(pPage.isPersonalizedPage()) 
		{
			DirectoryPrincipal owner = (DirectoryPrincipal)((PersonalizedPage)pPage).getOwnerPrincipal();
			PageCacheKey key = null;
			if (!pPage.isUserCreated())
			{
				key = new PageCacheKey(((PersonalizedPage)pPage).getSourcePage().getPageURI(), (String)owner.getPrimaryKey());
			}else{
				key = new PageCacheKey(pPage.getPageURI(), (String)owner.getPrimaryKey());
			}
			if (isLoggingDebug())
			{
				logDebug("invalidating cache: key=["+ key +"]");
			}
			cache.remove(key);
			
			// When the page is its community's default page, the entry keyed by the community URI
			// alone is removed as well.
			if (pPage.getId().equals(pPage.getParentCommunity().getDefaultPage().getId())) 
			{
				key = new PageCacheKey(pPage.getParentCommunity().getCommunityURI());
				if (isLoggingDebug())
				{
					logDebug("invalidating cache: key=["+ key +"]");
				}
				cache.remove(key);
			}
		}
		else 
		{
			// A page that is not personalized flushes the whole cache rather than removing single
			// keys.
			cache.flush();
		}
	}
	
	/**
	 * Rejects a personalized source up front, creates the personalized community item, and returns
	 * its framework wrapper from the default portal. A RepositoryException is wrapped in
	 * PortalException.
	 */
	public PersonalizedCommunity createPersonalizedCommunity(Community pSourceCommunity, RepositoryItem pProfile) 
		throws PortalException, atg.security.SecurityException
	{
		if (pSourceCommunity instanceof PersonalizedCommunity)
		{
			throw new IllegalArgumentException("pSourceCommunity cannot be a PersonalizedCommunity");
		}
		try
		{
			RepositoryItem communityItem = 
																		((CommunityImpl)pSourceCommunity).getRepositoryItem();
			RepositoryItem perCommItem = 
																createPersonalizedCommunity(communityItem, pProfile);
			return ((PortalImpl)Utilities.getPortal("default")).getPersonalizedCommunityForItem(perCommItem);
		}
		catch (RepositoryException ex)
		{
			throw new PortalException(ex);
		}
	}

	/**
	 * Creates a personalizedCommunity owned by pProfile with a new personalized page folder, adds
	 * it, and then evicts that profile's cache entries for the community URI and every page URI of
	 * the source community.
	 */
	private RepositoryItem createPersonalizedCommunity(RepositoryItem pParentCommunity, RepositoryItem pProfile) 
		throws RepositoryException 
	{
		MutableRepositoryItem personalizedCommunity = null;
		MutableRepository repository = (MutableRepository)getProfileRepository();
		personalizedCommunity = 
															repository.createItem("personalizedCommunity");			
		personalizedCommunity.setPropertyValue("owner", pProfile);
		personalizedCommunity.setPropertyValue("source", pParentCommunity);
		// The folder name uses the profile's login property, while the cache keys below use the
		// profile's repository id.
		RepositoryItem pageFolderItem = 
																createNewPageFolderForPersonalizedCommunity((RepositoryItem)pParentCommunity.getPropertyValue("pageFolder"), (String)pProfile.getPropertyValue("login"));
		personalizedCommunity.setPropertyValue("pageFolder", pageFolderItem);				
		repository.addItem(personalizedCommunity);
		Community community = FrameworkFactory.createCommunity(pParentCommunity);
		PageCacheKey key = new PageCacheKey(community.getCommunityURI(), pProfile.getRepositoryId());
		Cache cache = getPageCache();
		if (isLoggingDebug())
			logDebug("invalidating cache: key=["+ key.getPagePath() + "," + pProfile.getRepositoryId() + "," + key.isWirelessEnabled()+ "]");
		cache.remove(key);
		Set pages = community.getPageSet();
		if (pages != null)
		{
			Iterator iter = pages.iterator();
			while (iter.hasNext())
			{
				key = new PageCacheKey(((Page)iter.next()).getPageURI(), pProfile.getRepositoryId());
				if (isLoggingDebug())
					logDebug("invalidating cache: key=["+ key.getPagePath() + "," + pProfile.getRepositoryId() + "," + key.isWirelessEnabled()+ "]");
				cache.remove(key);
			}
		}
		return personalizedCommunity;
	}
	
	/**
	 * Resolves a page reference to its page and rebuilds the page's regions from its layout inside
	 * a REQUIRED transaction, which rolls back when an exception skips the success flag.
	 */
	public void createNewRegions(Page pPage) throws PortalException 
	{
		TransactionDemarcation td = new TransactionDemarcation();
		TransactionManager tm = getTransactionManager();
		boolean success = false;
		try
		{
			td.begin(tm,TransactionDemarcation.REQUIRED);
			Page page = pPage;
			if(pPage instanceof PageReference)
				page = ((PageReference)pPage).getPage();
			MutableRepositoryItem pageItem = 
										(MutableRepositoryItem)((PageImpl)page).getRepositoryItem();
			createNewRegions(pageItem);
			success = true;
		}
		catch (Exception ex) 
		{
			throw new PortalException(ex);
		}
		finally
		{
			try 
				{
				td.end(!success);
				}
			catch (TransactionDemarcationException e)
			{
				if(isLoggingError())
					logError(e);
			}
		}
	}

	public RepositoryItem createDisplayMode(PortalObjectConfiguration pConfig) 
		throws PortalException 
	{
		MutableRepository mutRep = (MutableRepository)getPortalRepository();
		MutableRepositoryItem deviceOutput = null;
		Map types = null;
		try 
		{
			// A single displayModes item collects one deviceOutputs item per display-mode
			// configuration; each is stored under the property named by that configuration's name.
			MutableRepositoryItem displayMode = createItem("displayModes");
			Set displayModes = (Set)pConfig.getPropertyValue("displayModes");
			Iterator dmIter = displayModes.iterator();
			while (dmIter.hasNext())
			{
				if(isLoggingDebug())
					logDebug("Retrieving next display mode configuration");
					PortalObjectConfiguration dmConfig = (PortalObjectConfiguration)dmIter.next();
					if(isLoggingDebug())
						logDebug("Creating next display mode");
					String name = (String)dmConfig.getPropertyValue("name");
					if(isLoggingDebug())
						logDebug("display mode name = " + name);
					if(isLoggingDebug())
						logDebug("getting set of device outputs");					
					Set deviceOutputs = (Set)dmConfig.getPropertyValue("deviceOutputs");
					Iterator iter = deviceOutputs.iterator();
					deviceOutput = createItem("deviceOutputs");
					types = (Map)deviceOutput.getPropertyValue("types");
					// The types map of the new item is cleared, so it holds only the entries
					// copied from the manifest.
					types.clear();
					while (iter.hasNext()) 
					{
						if(isLoggingDebug())
							logDebug("getting next deviceoutput configuration");
						PortalObjectConfiguration deviceOutputConfig = 
																				(PortalObjectConfiguration)iter.next();
						String doName = (String)deviceOutputConfig.getPropertyValue("name");
						String doValue = (String)deviceOutputConfig.getPropertyValue("value");
						if(isLoggingDebug())
							logDebug("deviceoutput values:");
						if(isLoggingDebug())
							logDebug("setting " + 
											DeviceOutputImpl.mapManifestOutputTypeToRepository(doName) + " to value = " + doValue);									
						// Keys are mapped from manifest output names to repository names through
						// DeviceOutputImpl. Example: an output named x with value v stores
						// mapManifestOutputTypeToRepository(x) mapped to v.
						types.put(DeviceOutputImpl.mapManifestOutputTypeToRepository(doName), doValue);
					}
					if(isLoggingDebug())
					logDebug("about to add item device output");
					// Each device output is added before the display mode that refers to it, and
					// the display mode is added last.
					mutRep.addItem(deviceOutput);
					if(isLoggingDebug())
					logDebug("device output added");
					if(isLoggingDebug())
						logDebug("now set property " + name + " in display mode to " + deviceOutput);
					displayMode.setPropertyValue(name, deviceOutput);
			}
			if(isLoggingDebug())
			logDebug("about to add item display mode");
			mutRep.addItem(displayMode);
			if(isLoggingDebug())
			logDebug("display mode added");
			return displayMode;
		}
		catch (PortalException pe)
		{
			throw new PortalException(pe);
		}
		catch (Exception e)
		{
			throw new PortalException(e);
		}
	}
	
	public void unshareGear(Gear pGear) throws PortalException 
	{
		// A gear that is not shared needs no changes, so the method returns before starting a
		// transaction.
		if (!pGear.isShared())
			return;
		TransactionDemarcation td = new TransactionDemarcation();
		TransactionManager tm = getTransactionManager();
		boolean success = false;
		try 
		{
			// Walks every community of the default portal in one REQUIRED transaction, so a
			// failure rolls back removals already made in this call.
			td.begin(tm,TransactionDemarcation.REQUIRED);
			Collection communites = Utilities.getPortal("default").getCommunitySet();
			Iterator iter = communites.iterator();
			if (isLoggingDebug())
			{
				logDebug("Unsharing gear : " + pGear + ". Going through all the communites");
			}
			while (iter.hasNext())
			{
				Community community = (Community)iter.next();
				if (isLoggingDebug())
				{
					logDebug("Unshare, trying to remove shared gear from community:" + community);
				}
				// The gear's parent community keeps it; only other communities whose gear set
				// contains it lose it.
				if (!(pGear.getParentCommunity().equals(community))
					&&(community.getGearSet().contains(pGear)))
					{
						community.removeGear(pGear);
					}else{
						if (isLoggingDebug())
						{
							logDebug("Gear : " + pGear + "is shared by community : " + community + 
										" or it does not have it. Hence not removing from it.");
						}
					}
			}
			success = true;
		}
		catch (TransactionDemarcationException e)
		{
			if(isLoggingError())
				logError(e);
			throw new PortalException(e);
		}
		catch (Exception ex) 
		{
			throw new PortalException(ex);
		}
		finally
		{
			try 
				{
					td.end(!success);
				}
			catch (TransactionDemarcationException e)
			{
				if(isLoggingError())
					logError(e);
			}
		}
	}		

	/**
	 * A page template is refused while any community or communityTemplate holds it in its
	 * pageTemplate property; otherwise its displayModes are removed along with it.
	 */
	protected boolean deletePageTemplate(String pName) throws PortalException
	{
		return deleteTemplate(pName, "pageTemplate", new String[] {"displayModes"},
			new String[] {"community", "communityTemplate"}, new String[0]);
	}

	/**
	 * A layout is refused while it is used by a page or communityTemplatePage in the portal
	 * repository, or by a personalizedPage in the profile repository.
	 */
	protected boolean deleteLayoutTemplate(String pName) throws PortalException
	{
		return deleteTemplate(pName, "layoutTemplate", new String[] {"displayModes"},
			new String[] {"page", "communityTemplatePage"}, new String[] {"personalizedPage"});
	}

	/**
	 * Gear title templates carry four display-mode properties, and all of them are removed before
	 * the template itself.
	 */
	protected boolean deleteGearTemplate(String pName) throws PortalException
	{
		return deleteTemplate(pName, "gearTitleTemplate", new String[] {"displayModes",
			"templateDisplayModes", "preTemplateDisplayModes", "postTemplateDisplayModes"},
			new String[] {"community", "communityTemplate"}, new String[0]);
	}

	/**
	* Removes the item of the given name with its display modes, unless an item of the user views
	* still holds it in its property named as the item descriptor.
	*
	* @param	pName		the name of the item
	* @param	pItemDescriptor		its item descriptor
	* @param	pDisplayModeProperties		its properties that hold a display modes item
	* @param	pPortalUsers		the views of the portal repository that may use it
	* @param	pProfileUsers		the views of the profile repository that may use it
	* @return	boolean		always returns true
	* @throws	PortalException if there is no such item, it is in use or it cannot be removed.
	*/
	private boolean deleteTemplate(String pName, String pItemDescriptor, String [] pDisplayModeProperties,
		String [] pPortalUsers, String [] pProfileUsers) throws PortalException
	{
		MutableRepositoryItem item = getRepositoryItem(pName, pItemDescriptor,
										(MutableRepository)getPortalRepository());
		if(item == null)
			throw new PortalObjectNotFoundException(pName);
		// The use check runs before anything is removed, so a refused delete changes nothing. The
		// thrown message is the template name plus " is in use".
		if(isUsed(item, pItemDescriptor, getPortalRepository(), pPortalUsers) ||
		   isUsed(item, pItemDescriptor, getProfileRepository(), pProfileUsers))
			throw new PortalException(pName + " is in use");
		// Display modes are removed before the item, while the item still holds references to
		// them.
		for(int i = 0; i < pDisplayModeProperties.length; i++)
			removeDisplayModes(item, pDisplayModeProperties[i]);
		removeItem(item, pItemDescriptor);
		return true;
	}

	/**
	* True if an item of one of the views holds the item in the property pProperty.
	*/
	private boolean isUsed(RepositoryItem pItem, String pProperty, Repository pRepository, String [] pViews)
		throws PortalException
	{
		try
		{
			for(int i = 0; i < pViews.length; i++)
			{
				RepositoryView view = pRepository.getView(pViews[i]);
				QueryBuilder qb = view.getQueryBuilder();
				// The property queried is named after the item descriptor. For example,
				// deletePageTemplate checks whether community.pageTemplate equals the item. The
				// first view with a non-null result makes this return true.
				Query q = qb.createComparisonQuery(qb.createPropertyQueryExpression(pProperty),
										qb.createConstantQueryExpression(pItem), QueryBuilder.EQUALS);
				if(view.executeQuery(q) != null)
					return true;
			}
			return false;
		}
		catch (RepositoryException rex)
		{
			throw new PortalException(rex);
		}
	}
}
