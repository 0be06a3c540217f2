package atg.portal.framework;

import java.util.Set;

/**
 * This interface defines the behavior required to support the management of
 * Relative Roles.
 * 
 */
public interface RelativeRoleManager {
	/**
	 * addRole takes a name and a category id, but removeRole takes only the name. getRoleSet
	 * returns names across all categories.
	 */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RelativeRoleManager.java#2 $$Change: 651448 $";

	/**
	 * Return a Set of the relative role categories
	 * 
	 * @return Set of relative role categories
	 */
	public Set getRoleCategorySet();

	/**
	 * This method adds a role (represented by a role name and category id).
	 * 
	 * @param roleName the role name
	 * @param categoryId the category id
	 */
	public void addRole(String roleName, String categoryId);

	/**
	 * This method removes a role from a relative role group.
	 * 
	 * @param roleName name to be removed
	 */
	public void removeRole(String roleName);

	/**
	 * Return a Set of relative role names.
	 * 
	 * @return Set of relative role names
	 */
	public Set getRoleSet();

	/**
	 * Return a Set of relative role names for a category.
	 * 
	 * @param categoryId the category id
	 * @return Set of role names
	 */
	public Set getRoleSetForCategory(String categoryId);

}
