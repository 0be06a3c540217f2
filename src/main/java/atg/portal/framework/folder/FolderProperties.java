package atg.portal.framework.folder;

/**
 * This interface contains string constants that define the names of properties
 * used in a folder repository item in Repository-scheme folder portal.
 * 
 */
public interface FolderProperties
{
	public static final String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/folder/FolderProperties.java#2 $$Change: 651448 $";


	/**
	 * The name of the repository item property that stores the name of the
	 * folder.
	 * 
	 */
	public static final String NAME = "name";
	
	/**
	 * The name of the repository item property that stores the description of the
	 * folder.
	 * 
	 */
	public static final String DESCRIPTION = "description";
	
	/**
	 * The name of the repository item property that stores the URL name of the folder.
	 */
	public static final String URL_NAME = "urlName";
	
	/**
	 * The name of the repository item property that stores the parent folder of
	 * this folder.
	 * 
	 */
	public static final String PARENT = "parent";
	
	/**
	 * The name of the repository item property that stores the Set of child
	 * folders of this folder.
	 * 
	 */
	public static final String CHILD_FOLDERS = "childFolders";

	/**
	 * The name of the repository item property that stores the Set of child
	 * items of this folder.
	 * 
	 */
	public static final String CHILD_ITEMS = "childItems";

	/**
	 * The names of the repository item properties that store the per-locale names and descriptions
	 * of the folder.
	 */
	public static final String LOCALIZED_NAMES = "localizedNames";
	public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";
}
