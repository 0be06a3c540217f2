/*
 * Declares a folder of pages that can be looked up by url name and listed as an array or a Set.
 * Each page has an integer position that callers read and set, and setPages takes a whole Set of
 * pages.
 */
package atg.portal.framework.folder;

import atg.portal.framework.Page;

import java.util.Comparator;
import java.util.Set;

public interface PageFolder extends Folder
{
	public static final String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/folder/PageFolder.java#2 $$Change: 651448 $";

	public abstract Page getPage(String urlName);

	public abstract Page[] getPages();

	public abstract Set getPageSet();

	public abstract Set getPageSet(Comparator comparator);

	public abstract void setPages(Set pages);
	
	public abstract int getPagePosition(Page page);
	
	public abstract void setPagePosition(Page page, int position);
	
}
