/*
 * Folder of gear definitions: child folders are wrapped through the portal's
 * gear-definition-folder lookup, and the definitions themselves are repository items in the folder
 * item's childItems list. Read methods turn each childItems entry into a GearDefinition through
 * the portal, while add and remove edit that same list in place. Both add and remove act only on
 * GearDefinitionImpl arguments, whose repository item can be taken.
 */
package atg.portal.framework.impl.repository.folder;

import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.impl.repository.GearDefinitionImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.RepositoryItem;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
* Folder implementation that contains gear definitions.
*/
public class GearDefinitionFolderImpl extends FolderImpl implements GearDefinitionFolder {

	public static String	CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/folder/GearDefinitionFolderImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$

	public static final String	ITEM_DESCRIPTOR	= "gearDefinitionFolder";	//$NON-NLS-1$
	
	public GearDefinitionFolderImpl(PortalImpl pPortal, RepositoryItem pGearDefinitionFolder) {
		// Security is described by the portal's gear-definition-folder descriptor, not the generic
		// folder one.
		super(pPortal, pPortal.getGearDefinitionFolderDescriptor(), pGearDefinitionFolder);
	}
	
	protected Folder getFolderForItem(RepositoryItem ri) {
		return ((PortalImpl)getPortal()).getGearDefinitionFolderForItem(ri);
	}
	
	/**
	 * The id is cast to String. A security exception during lookup is logged at debug level and
	 * answered with false; otherwise the found folder is tested against the child-folder set.
	 */
	public boolean isChildItem(Object p_itemId) {
		Folder folder;
		
		try {
			folder = mPortal.getGearDefinitionFolderById((String)p_itemId);
		} catch (atg.security.SecurityException e) {
			PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
			if (tools.isLoggingDebug()) tools.logDebug("GearDefinitionFolderImpl.isChildItem: Exception caught " + e.getMessage()); //$NON-NLS-1$
			return false;
		}
		
		return isChild(folder);
	}
	

	/**
	 * Property containing a list of gear definitions contained in this folder
	 * @see #getGearDefinitions()
	 */
	GearDefinition[] mGearDefinitions = null;

	/* (non-Javadoc)
	 * @see atg.portal.framework.folder.GearDefinitionFolder#getGearDefinitions()
	 */
	public GearDefinition[] getGearDefinitions() {
		List gdRIs = (List)mRepositoryItem.getPropertyValue("childItems");
		// One slot per childItems entry, filled in list order.
		mGearDefinitions = new GearDefinition[gdRIs.size()];
		
		int i=0;
		for (Iterator it = gdRIs.iterator(); it.hasNext();) {
			// Gear definitions are resolved through getPortal() here, as in the set methods.
			mGearDefinitions[i++] = ((PortalImpl)getPortal()).getGearDefinitionForItem((RepositoryItem)it.next());
		}

		return mGearDefinitions;
	}

	public Set getGearDefinitionSet() {
			
		List gdRIs = (List)mRepositoryItem.getPropertyValue("childItems");
		// Stays empty when childItems is null or empty; otherwise it is replaced by a set sized to
		// the list.
		Set gearDefs = new HashSet();
		
		if (gdRIs != null && gdRIs.size() > 0) {
			gearDefs = new HashSet(gdRIs.size());
			for (Iterator it = gdRIs.iterator(); it.hasNext();) {
				RepositoryItem item = (RepositoryItem)it.next();
				gearDefs.add(((PortalImpl)getPortal()).getGearDefinitionForItem(item));
			}
		}
		
		return gearDefs;
	}

	public Set getGearDefinitionSet(Comparator pComparator) {
		
		if (pComparator == null) {
			return getGearDefinitionSet();
		}
			
		List gdRIs = (List)mRepositoryItem.getPropertyValue("childItems");
		// Entries the comparator judges equal keep only the first; a null comparator uses the hash
		// set instead.
		Set gearDefs = new TreeSet(pComparator);
		
		if (gdRIs != null && gdRIs.size() > 0) {
			gearDefs = new TreeSet(pComparator);
			for (Iterator it = gdRIs.iterator(); it.hasNext();) {
				RepositoryItem item = (RepositoryItem)it.next();
				gearDefs.add(((PortalImpl)getPortal()).getGearDefinitionForItem(item));
			}
		}
		
		return gearDefs;
	}
	
	/* (non-Javadoc)
	 * @see atg.portal.framework.folder.GearDefinitionFolder#addGearDefinition(atg.portal.framework.GearDefinition)
	 */
	public void addGearDefinition(GearDefinition pGearDefinition) {
		// Other GearDefinition types are ignored without error.
		if (pGearDefinition instanceof GearDefinitionImpl) {
			GearDefinitionImpl gearDef = (GearDefinitionImpl)pGearDefinition;
			RepositoryItem item = gearDef.getRepositoryItem();
			List gdRIs = (List)mRepositoryItem.getPropertyValue("childItems");
			// The list from the item is changed directly and no setPropertyValue call follows; an
			// item already present is not added twice.
			if (! gdRIs.contains(item)) {
				gdRIs.add(item);
			}
		}
	}

	public void removeGearDefinition(GearDefinition p_gearDefinition) {
		if (p_gearDefinition instanceof GearDefinitionImpl) {
			GearDefinitionImpl gearDef = (GearDefinitionImpl)p_gearDefinition;
			RepositoryItem item = gearDef.getRepositoryItem();
			List gdRIs = (List)mRepositoryItem.getPropertyValue("childItems");
			// Removes the item only when present; non-impl arguments are ignored.
			if (gdRIs.contains(item)) {
				gdRIs.remove(item);
			}
		}
	}	

}
