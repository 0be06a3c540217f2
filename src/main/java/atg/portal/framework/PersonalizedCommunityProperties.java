package atg.portal.framework;

/**
 * Fixed properties of the PersonalizedCommunityRepository descriptors
 *
 */
public interface PersonalizedCommunityProperties  extends CommunityProperties {

    /**
     * Interface fields are implicitly static and final. ITEM_DESCRIPTOR matches the literal
     * PageCacheValue uses for personalized communities.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PersonalizedCommunityProperties.java#2 $$Change: 651448 $"; 

	/** Reference a community.	**/
	public static final String ITEM_DESCRIPTOR = "personalizedCommunity"; 
        
	/** Reference a source community.	**/
	public static final String SOURCE_COMMUNITY = "source";

	/** Reference the owner of the community.	**/
	public static final String OWNER = "owner";
}
