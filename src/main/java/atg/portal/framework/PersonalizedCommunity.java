/*
 * Declares a community that also exposes its personalized-community id and the source community it
 * is based on.
 */
package atg.portal.framework;

/**
 * Represents a personalized community in the portal
 *
 */
public interface PersonalizedCommunity extends Community {

    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PersonalizedCommunity.java#2 $$Change: 651448 $"; 
	
	public String getPersonalizedCommunityId();

	public Community getSourceCommunity();
}
