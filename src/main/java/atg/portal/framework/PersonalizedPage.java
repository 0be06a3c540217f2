/*
 * Declares a page that also exposes the page it is based on and its owner's principal.
 */
package atg.portal.framework;

import java.security.Principal;

public interface PersonalizedPage extends Page {

    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PersonalizedPage.java#2 $$Change: 651448 $"; 
	
	public Page getSourcePage();

	public Principal getOwnerPrincipal();

}
