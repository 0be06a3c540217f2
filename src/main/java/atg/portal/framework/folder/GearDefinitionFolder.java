/*
 * Declares a folder that groups gear definitions, readable as an array, a Set or a
 * Comparator-ordered Set, with add and remove methods that declare no checked exceptions.
 */
package atg.portal.framework.folder;

import atg.portal.framework.GearDefinition;

import java.util.Comparator;
import java.util.Set;

public interface GearDefinitionFolder extends Folder
{
	public static final String CLASS_VERSION =
			"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/folder/GearDefinitionFolder.java#2 $$Change: 651448 $";

	public abstract GearDefinition[] getGearDefinitions();
	
	public abstract Set getGearDefinitionSet();
	
	public abstract Set getGearDefinitionSet(Comparator comparator);
	
	public abstract void addGearDefinition(GearDefinition gearDefinition);
	
	public abstract void removeGearDefinition(GearDefinition gearDefinition);
	
}
