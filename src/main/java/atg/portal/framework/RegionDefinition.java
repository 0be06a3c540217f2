package atg.portal.framework;

/**
 * Interface for a RegionDefinition. A RegionDefinition is an object that <br>
 * defines the display characteristics for an associated region.<br>
 * 
 */
public interface RegionDefinition {
	/*Dynamo Server-Side Java Class Version Information*/
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RegionDefinition.java#2 $$Change: 651448 $";

	/**
	 * Returns the id.
	 * @return String
	 */
	public String getId();

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName();

	/**
	 * Returns the width of the region.
	 * @return RegionWidthEnum
	 */
	public RegionWidthEnum getWidth();

	/**
	 * Returns the height of the region.
	 * @return RegionHeightEnum
	 */
	public RegionHeightEnum getHeight();

}
