/*
 * Declares the common contract for a node in a tree of folders within a portal. It covers
 * identity, localized name and description, a url, and a parent link with a depth. It also covers
 * lookups of child folders, all as a SecuredObject that can check access rights and exposes the
 * repository item it is bound to.
 */
package atg.portal.framework.folder;

import atg.portal.framework.Portal;
import atg.repository.RepositoryItem;
import atg.security.AccessRight;
import atg.security.SecuredObject;

import java.util.Comparator;
import java.util.Set;

public interface Folder extends SecuredObject
{
	public static final String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/folder/Folder.java#2 $$Change: 651448 $";

	public abstract Portal getPortal();

	public abstract String getId();

	public abstract String getName();

	public abstract String getName(java.util.Locale locale);

	/**
	 * Unlike the CommunityFolder setName(String, String) overload, this one declares no checked
	 * exceptions.
	 */
	public abstract void setName(String name, java.util.Locale locale);

	public abstract String getDescription();

	public abstract String getDescription(java.util.Locale locale);

	public abstract void setDescription(String description, java.util.Locale locale);

	public abstract String getUrl();

	public abstract void setUrl(String url);
	
	public abstract Folder getParent();
	
	public abstract int getDepth();

	public abstract Folder getFolder(String name);
	
	public abstract Set getChildFolderSet();
	
	public abstract Set getChildFolderSet(Comparator comparator);

	public abstract Folder[] getFolders();

	public abstract boolean isChild(Folder childFolder);

	/**
	 * isChild tests a Folder, while isChildItem accepts any Object.
	 */
	public abstract boolean isChildItem(Object possibleChildItem);
	
	public abstract RepositoryItem getRepositoryItem();
	
	public abstract boolean hasAccess(AccessRight accessRight) throws atg.security.SecurityException;
}
