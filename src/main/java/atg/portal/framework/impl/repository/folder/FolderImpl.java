/*
 * Wraps a portal repository folder item as a Folder: getters read properties straight from the
 * wrapped item, and setters write through setPropertyValue, which requires that item to be
 * mutable. Subclasses supply getFolderForItem, which turns parent and childFolders items into
 * Folder objects, so getParent, getFolder, getFolders and both child-folder sets depend on it.
 * Localized names and descriptions live in maps keyed by locale strings; getLocaleForString parses
 * such strings, and findLocaleString searches from most to least specific key before the plain
 * property is used. create adds and links a new item, while updateFolder writes name, url and
 * parent back inside a transaction.
 */
package atg.portal.framework.impl.repository.folder;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.admin.PortalRepositoryTools;
import atg.portal.admin.exceptions.MissingUrlException;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.FolderProperties;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.framework.security.FolderSecurityContext;
import atg.portal.framework.security.PersistedSecuredObject;
import atg.portal.framework.security.PersistedSecuredObjectDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.transaction.TransactionManager;

public abstract class FolderImpl extends PersistedSecuredObject implements Folder, FolderProperties {

	public static String	CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/folder/FolderImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$
	static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources"; //$NON-NLS-1$
	/**
	 * Loaded once at class initialization; setPropertyValue uses it to build its error messages.
	 */
	static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

	public static final String	ITEM_DESCRIPTOR		= "folder";	//$NON-NLS-1$
	static final String			MSG_REPITEM_NOT_MUTABLE		= "itemNotMutable";	//$NON-NLS-1$
	static final String			MSG_NULL_REPITEM			= "nullRepItem";	//$NON-NLS-1$
	static final String			MSG_ITEM_NOT_UPDATED		= "itemNotUpdated";	//$NON-NLS-1$

	/**
	 * Portal that owns this folder; subclasses resolve related repository items through it.
	 */
	PortalImpl						mPortal;

	/**
	 * The id handed to the superclass is the wrapped item's repository id, so getId and the
	 * secured-object id agree.
	 */
	public FolderImpl(PortalImpl pPortal, PersistedSecuredObjectDescriptor pDescriptor, RepositoryItem pRepositoryItem) {
		super(pDescriptor, pRepositoryItem.getRepositoryId());
		mPortal = pPortal;
		mRepositoryItem = pRepositoryItem;
		// Installed after both fields are assigned; the context receives this folder itself.
		setSecurityContext(new FolderSecurityContext(this));
	}

	/**
	 * Creates a new Folder object.
	 * @param pType - the item descriptor type
	 * @param pFolderName - the name of the folder
	 * @param pFolderUrl - the url name of the folder; the folder name is used when null
	 * @param pParentFolder - the id of the parent folder
	 * @param p_portal - the portal used to look up the created folder
	 * @throws PortalException
	 */
	public static Folder create(String pType, String pFolderName, String pFolderUrl, String pParentFolder, Portal p_portal)
			throws PortalException,
				atg.security.SecurityException {

		PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
		MutableRepository mutRep = (MutableRepository)tools.getPortalRepository();

		Folder folder = null;
		// Only communityFolder items need an explicit url name, and the check runs before any item
		// is created. MissingUrlException is thrown outside the try, so it reaches the caller
		// unwrapped.
		if ("communityFolder".equalsIgnoreCase(pType) && StringUtils.isEmpty(pFolderUrl)) {
			throw new MissingUrlException();
		}

		try {
			MutableRepositoryItem item = mutRep.createItem(pType);
			item.setPropertyValue("name", pFolderName);
			// The url name falls back to the folder name only when pFolderUrl is null; an empty
			// string is stored as given.
			if (pFolderUrl != null) {
				item.setPropertyValue("urlName", pFolderUrl);
			} else {
				item.setPropertyValue("urlName", pFolderName);
			}
			// The parent is looked up under the same item descriptor as the new folder.
			RepositoryItem parent = mutRep.getItem(pParentFolder, pType);
			item.setPropertyValue("parent", parent);
			mutRep.addItem(item);
			// Runs after addItem, so the stored item is appended to its parent's childFolders.
			tools.addItemAsChild(item, "parent", "childFolders");
			// Returns the portal's Folder for the new id rather than wrapping the item here.
			folder = p_portal.getFolderById(item.getRepositoryId());
			return folder;
		} catch (RepositoryException e) {
			throw new PortalObjectCreationException(e);
		} catch (Exception e) {
			throw new PortalObjectCreationException(e);
		}
	}
	
	/**
	 * Takes a RepositoryItem and returns the wrapped Folder.
	 * @param ri RepositoryItem of type folder.
	 * @return The Folder.
	 */
	protected abstract Folder getFolderForItem(RepositoryItem ri);
	
	public Portal getPortal() {
		return mPortal;
	}

	public String getId() {
		return mRepositoryItem.getRepositoryId();
	}

	public String getName() {
		return (String) mRepositoryItem.getPropertyValue("name");
	}
	
	/**
	 * Sets the name property of the folder item.
	 * 
	 * @param pName The name of the folder.
	 */
	public void setName(String pName) {
		setPropertyValue("name", pName);
	}
	
	/**
	 * A null locale or one with an empty language returns the plain name. Otherwise a missing map
	 * counts as empty. With locale fr_CA and a map holding only "fr", the third lookup step
	 * returns that entry; with no match at all, the plain name is returned.
	 */
	public String getName(Locale p_locale) {
		
		if (p_locale==null || "".equals(p_locale.getLanguage())) {
			return getName();
		} else {
			Map localizedNames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
			if (localizedNames==null) {
				localizedNames = new HashMap(1);
			}
			String str = findLocaleString(localizedNames, p_locale);
			return str==null ? getName() : str;
		}
	}
	
	/**
	 * A null string parses to a null locale, which sets the plain name.
	 */
	public void setName(String pName, String p_localeString) {
		setName(pName, getLocaleForString(p_localeString));
	}
	
	/**
	 * The entry is keyed by p_locale.toString(), for example "de_DE". The map is then passed back
	 * through setPropertyValue, so a non-mutable item throws here.
	 */
	public void setName(String pName, Locale p_locale) {
		if (p_locale==null || "".equals(p_locale.getLanguage())) {
			setName(pName);
		} else {
			Map lnames = (Map)mRepositoryItem.getPropertyValue("localizedNames");
			if (lnames == null) lnames = new HashMap(1);
			lnames.put(p_locale.toString(), pName);
			setPropertyValue("localizedNames", lnames);
		}				
	}
	
	public String getDescription() {
		return (String) mRepositoryItem.getPropertyValue("description");
	}
	
	/**
	 * Sets the folder description.
	 * @param pDesc - the description of the folder.
	 */
	public void setDescription(String pDesc) {
		setPropertyValue("description", pDesc);
	}
	
	/**
	 * Same lookup and fallback as getName(Locale), applied to localizedDescriptions and the plain
	 * description.
	 */
	public String getDescription(Locale p_locale) {
		
		if (p_locale==null || "".equals(p_locale.getLanguage())) {
			return getDescription();
		} else {
			Map localizedDescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
			if (localizedDescriptions==null) {
				localizedDescriptions = new HashMap(1);
			}
			String str = findLocaleString(localizedDescriptions, p_locale);
			return str==null ? getDescription() : str;
		}
	}
	
	public void setDescription(String pDescription, String p_localeString) {
		setDescription(pDescription, getLocaleForString(p_localeString));
	}
	
	/**
	 * Mirrors setName(String, Locale), keyed the same way in localizedDescriptions.
	 */
	public void setDescription(String pDescription, Locale p_locale) {
		if (p_locale==null || "".equals(p_locale.getLanguage())) {
			setDescription(pDescription);
		} else {
			Map ldescriptions = (Map)mRepositoryItem.getPropertyValue("localizedDescriptions");
			if (ldescriptions == null) ldescriptions = new HashMap(1);
			ldescriptions.put(p_locale.toString(), pDescription);
			setPropertyValue("localizedDescriptions", ldescriptions);
		}				
	}

	public String getUrl() {
		return (String) mRepositoryItem.getPropertyValue("urlName");
	}
	
	/**
	 * @todo finish this method
	 */
	public void setUrl(String pUrl) {
	}

	public Folder getParent() {
			RepositoryItem parent = (RepositoryItem)mRepositoryItem.getPropertyValue("parent");
			if (parent != null) {
				return getFolderForItem(parent);
			} else {
				return null;
			}
	}

	/**
	 * @todo finish this method!
	 */
	public void setParent(Folder pParent) throws PortalException,
			atg.security.SecurityException {
	}
			
	/**
	 * Counts ancestors by following parent links: a folder with no parent has depth 0, and a child
	 * of that folder has depth 1.
	 */
	public int getDepth() {
		int depth = 0;
		RepositoryItem parent = (RepositoryItem)mRepositoryItem.getPropertyValue("parent");
		
		while (parent != null) {
			parent = (RepositoryItem)parent.getPropertyValue("parent");
			depth++;
		}
		
		return depth;
	}
	
	/**
	 * Matches on the non-localized name, because getName(null) falls back to getName(). Iteration
	 * order of the hash set decides which folder wins when names repeat; null means no match.
	 */
	public Folder getFolder(String pFolderName) {
		Set folderSet = getChildFolderSet();
		for (Iterator folderIter = folderSet.iterator(); folderIter.hasNext();) {
			Folder folder = (Folder)folderIter.next();
			if (folder.getName(null).equals(pFolderName)) {
				return folder;
			}
		}
		return null;
	}
	
	public Folder[] getFolders() {
		Set folderSet = getChildFolderSet();
		// Element order is that of the HashSet, so callers get no defined ordering.
		return (Folder[])folderSet.toArray(new Folder[0]);
	}
    
  	/**
  	 * Update this folder in the repository within a transaction.
  	 * @throws PortalException if we are unable to complete the operation
  	 */
	public boolean updateFolder() throws PortalException {
		
		PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
		MutableRepository mutrep = (MutableRepository)mRepositoryItem.getRepository();
		// REQUIRED joins a transaction already active on the manager or begins a new one.
		TransactionDemarcation td = new TransactionDemarcation();
		TransactionManager tm = tools.getTransactionManager();
		boolean success = false;

		try {
			td.begin(tm, TransactionDemarcation.REQUIRED);

	    	RepositoryItem ri = mRepositoryItem;
	    	// A mutable copy is fetched by the wrapped item's id and descriptor name, so changes
	    	// are written through it, not through mRepositoryItem.
	    	MutableRepositoryItem mri = mutrep.getItemForUpdate(ri.getRepositoryId(), ri.getItemDescriptor().getItemDescriptorName());
	    	
			mri.setPropertyValue("name", getName(null));
			// Same url fallback as create: a null url name is replaced by the folder name.
			if (getUrl() != null) {
				mri.setPropertyValue("urlName", getUrl());
			} else {
				mri.setPropertyValue("urlName", getName(null));
			}
			
			// The parent link and childFolders membership are rewritten only when a parent exists;
			// root folders skip this.
			if (getParent() != null) {
				mri.setPropertyValue("parent", getParent().getRepositoryItem());
				tools.addItemAsChild(mri, "parent", "childFolders");
			}
						
			mutrep.updateItem(mri);            

			// Set only after updateItem succeeds; the finally block passes !success to end, which
			// rolls back on any earlier exception.
			success = true;
		}
		catch (RepositoryException e) {
			// Repository failures become PortalObjectCreationException; every other exception
			// becomes a plain PortalException.
			throw new PortalObjectCreationException(e);
		}
		catch (Exception e) {
			throw new PortalException(e);
		}
		finally {
			try {
				td.end(!success);
			} catch (TransactionDemarcationException tde) {
				// An error while ending the transaction is logged, not thrown, so it cannot
				// replace an exception already in flight.
				if (tools.isLoggingError()) tools.logError(tde);
			}
		}		

		// Reached only when no exception escaped; failures are reported by throwing, not by
		// returning false.
		return true;
	}
	
	/**
	 * Returns an empty set when childFolders is null or empty. Duplicates collapse according to
	 * equals on the Folder objects.
	 */
	public Set getChildFolderSet() {
		Set folderSet = new HashSet(11);
		
		List results = (List)mRepositoryItem.getPropertyValue("childFolders");
		if (results != null && results.size() > 0) {
			for (Iterator it = results.iterator(); it.hasNext();) {
				folderSet.add(getFolderForItem((RepositoryItem)it.next()));
			}
		}
		
		return folderSet;
	}
	
	/**
	 * A null comparator falls back to the hash set. Otherwise a TreeSet orders the folders, and
	 * any two the comparator calls equal keep only the first.
	 */
	public Set getChildFolderSet(Comparator pComparator) {
		if (pComparator == null) {
			return getChildFolderSet();
		}
		
		Set folderSet = new TreeSet(pComparator);
		
		List results = (List)mRepositoryItem.getPropertyValue("childFolders");
		if (results != null && results.size() > 0) {
			for (Iterator it = results.iterator(); it.hasNext();) {
				folderSet.add(getFolderForItem((RepositoryItem)it.next()));
			}
		}
		
		return folderSet;
	}
	
	public boolean isChild(Folder p_folder) {
		Set children = getChildFolderSet();
		// Membership relies on Folder equality, since contains checks the freshly built hash set.
		return children.contains(p_folder);
	}
	
	public abstract boolean isChildItem(Object p_itemId);

	/**
	 * The property containing the repository item
	 * @see #getRepositoryItem()
	 * @see #setRepositoryItem(RepositoryItem)
	 *
	 */
	RepositoryItem mRepositoryItem = null;

	/**
	 * Gets the RepositoryItem associated with this folder
	 *
	 * @return RepositoryItem
	 */
	public RepositoryItem getRepositoryItem() {
		return mRepositoryItem;
	}
	
	/**
	 * Sets the mRepositoryItem property
	 * @param pRepositoryItem - The repository item
	 * @see #mRepositoryItem
	 */
	public void setRepositoryItem(RepositoryItem pRepositoryItem) {
		mRepositoryItem = pRepositoryItem;
	}

	/**
	 * <P>Given a Map and a Locale, performs the following search in order:</P>
	 * 
	 * <OL><LI>uses the full locale string as a key</LI>
	 * <LI>uses locale.getLanguage + "_" + locale.getCountry</LI>
	 * <LI>uses the language part of the locale</LI> </OL>
	 * 
	 * <P>If none of these succeeds, null is returned.</P>
	 * 
	 * @param p_map the map to search
	 * @param p_locale the locale to look up
	 * @return String representing the desired property, or null
	 */
	protected String findLocaleString(Map p_map, Locale p_locale) {
		
			// try the full locale string
		Object theString = p_map.get(p_locale.toString());
		// Lookup order for locale en_US_POSIX: "en_US_POSIX", then "en_US", then "en". For a
		// language-only locale such as "en", the second key is "en_".
		if (theString!=null) {
			return (String)theString;
		}
		
			// try language + country only
		theString = p_map.get(new StringBuffer().append(p_locale.getLanguage()).append("_").append(p_locale.getCountry()).toString());
		if (theString!=null) {
			return (String)theString;
		}
		
			// try just the language
		theString = p_map.get(p_locale.getLanguage());
		if (theString!=null) {
			return (String)theString;
		}		
		
		return null;
	
	}

	/**
	 * Splits on underscores: "pt" gives language only, "pt_BR" gives language and country, and in
	 * "es_ES_Trad" everything after the second underscore becomes the variant.
	 */
	protected Locale getLocaleForString(String p_localeString) {
		
		if (p_localeString==null) return null;
		
		int firstBreak = p_localeString.indexOf("_"); //$NON-NLS-1$
		if (firstBreak == -1) {
			return new Locale(p_localeString, ""); //$NON-NLS-1$
		}
		String language = p_localeString.substring(0,firstBreak);
		
		int secondBreak = p_localeString.indexOf("_", firstBreak+1); //$NON-NLS-1$
		if (secondBreak == -1) {
			return new Locale(language, p_localeString.substring(firstBreak+1));
		} else {
			String country = p_localeString.substring(firstBreak+1, secondBreak);
			String variant = p_localeString.substring(secondBreak+1);
			return new Locale(language, country, variant);
		}					
	}

	protected void setPropertyValue(String pPropertyName, Object pPropertyValue) {
		
		Object[] lArgs = new Object[1];
		// Checked first, so a null item also fails here and throws with the not-mutable message.
		if (!(getRepositoryItem() instanceof MutableRepositoryItem)) {
			lArgs[0] = getClass().getName();
			// The message gets the concrete class name as its single argument.
			throw new RuntimeException(ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME, sResourceBundle, lArgs));
		}

		MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
		if (mutItem == null) {
			lArgs[0] = getClass().getName();
			throw new RuntimeException(ResourceUtils.getMsgResource(MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME, sResourceBundle, lArgs));
		}
		
		// Sets the value on the in-memory item; the call itself performs no repository update.
		mutItem.setPropertyValue(pPropertyName, pPropertyValue);
	}

}
