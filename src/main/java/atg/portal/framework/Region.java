package atg.portal.framework;

import java.util.Collection;
import java.util.Set;

/**
 * Interface for a Region. A Region is an object that references an ordered set
 * of gears in a Portal Page.
 * 
 */
public interface Region {
	/**
	 * Interface fields are implicitly static and final, so this version string is a constant
	 * shared by every implementation. getGears and getGearSet expose the same gears as an array
	 * and as a set.
	 */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Region.java#2 $$Change: 651448 $";

	/**
	 * Returns the id.
	 * 
	 * @return String
	 */
	public String getId();

	/**
	 * Returns the name.
	 * 
	 * @return String
	 */
	public String getName();

	/**
	 * Returns the width of the region.
	 * 
	 * @return RegionWidthEnum
	 */
	public RegionWidthEnum getWidth();

	/**
	 * Returns the height of the region.
	 * 
	 * @return RegionHeightEnum
	 */
	public RegionHeightEnum getHeight();

	/**
	 * Returns true if a region can't be modified.
	 *
	 * @return boolean
	 */
	public boolean isFixed();

	/**
	 * Returns the gear array for the Region.
	 * 
	 * @return Gear[]
	 */
	public Gear[] getGears();

	/**
	 * Returns the gear set for the Region.
	 * 
	 * @return Set
	 */
	public Set getGearSet();

	/**
	 * Returns the region definition.
	 * 
	 * @return RegionDefinition
	 */
	public RegionDefinition getRegionDefinition();

	/**
	 * Sets the gear list for this Region
	 * 
	 * @param pGears the new list of gears
	 */
	public void setGears(Collection pGears);

}
