/*
 * Names the descriptor and extra properties, source and owner, of personalized page items;
 * redeclaring ITEM_DESCRIPTOR hides the inherited "page" value when read through this interface.
 */
package atg.portal.framework;

public interface PersonalizedPageProperties  extends PageProperties {

    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PersonalizedPageProperties.java#2 $$Change: 651448 $"; 

	public static final String ITEM_DESCRIPTOR = "personalizedPage"; 
        public static final String PERSONALIZEDPAGEIDPREFIX = "usr";
        
	/** Reference a source page.	**/
	public static final String SOURCE = "source";

	/** Reference the owner of the page.	**/
	public static final String OWNER = "owner";

}
