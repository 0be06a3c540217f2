/*
 * Declares a folder that nests further community folders and also holds communities and gear
 * definition folders, adding lookup, creation and removal of those children to the base folder
 * contract. Each kind of child can be read as an array or as a Set; community folders and
 * communities can also be read as a Set ordered by a caller's Comparator. Every mutating call
 * declares PortalException and atg.security.SecurityException, so callers must handle both.
 */
package atg.portal.framework.folder;

import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Layout;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PortalException;
import atg.portal.framework.Style;

import java.util.Comparator;
import java.util.Set;

public interface CommunityFolder extends Folder
{
	public static final String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/folder/CommunityFolder.java#2 $$Change: 651448 $";

	public abstract GearDefinitionFolder[] getGearDefinitionFolders();
	
	public abstract Set getGearDefinitionFolderSet();
	
	public abstract String getName(java.util.Locale locale);

	/**
	 * Unlike Folder.setName(String, Locale), this overload takes the locale as a String name and
	 * declares PortalException and SecurityException.
	 */
	public abstract void setName(String name, String localeName) throws PortalException, atg.security.SecurityException;

	public abstract String getUrlPathEntry();

	public abstract void setUrlPathEntry(String urlPathEntry) throws PortalException, atg.security.SecurityException;

	public abstract CommunityFolder[] getCommunityFolders();

	public abstract Set getCommunityFolderSet();

	/**
	 * The Comparator overloads let the caller fix the iteration order of the returned Set; the
	 * plain variants leave that order to the implementation.
	 */
	public abstract Set getCommunityFolderSet(Comparator comparator);

	public abstract CommunityFolder getCommunityFolder(String url);

	public abstract CommunityFolder createCommunityFolder(String name) throws PortalException, atg.security.SecurityException;

	public abstract void removeCommunityFolder(String name) throws PortalException, atg.security.SecurityException;

	public abstract Community getCommunity(String urlName);

	public abstract Community[] getCommunities();

	public abstract Set getCommunitySet();

	public abstract Set getCommunitySet(Comparator comparator);

	public abstract Community createCommunity(String name, String url) throws PortalException, atg.security.SecurityException;
	
	public abstract Community createCommunity(String name, String url, String description, String membershipRequest, PageTemplate
											  pageTemplate, Style style, GearTitleTemplate gearTitleTemplate, boolean active, String personalizationLevel,
											  int accessLevel) throws PortalException, atg.security.SecurityException;
	
	/**
	 * Same as the previous overload, plus a Layout and a ColorPalette; both overloads declare
	 * PortalException and SecurityException.
	 */
	public abstract Community createCommunity(String name, String url, String description, String membershipRequest, PageTemplate
											  pageTemplate, Style style, GearTitleTemplate gearTitleTemplate, boolean active, String personalizationLevel,
											  int accessLevel, Layout layout, ColorPalette colorPalette) throws PortalException, atg.security.SecurityException;
	
}
