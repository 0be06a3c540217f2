package atg.portal.framework;

import java.security.Principal;

/**
 * Admin environment that also supplies the requesting principal and the page and community the
 * request came from.
 */
public interface UserAdminEnvironment extends AdminEnvironment{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/UserAdminEnvironment.java#2 $$Change: 651448 $";
    
    /**
     *  Returns the principal associated with this request.
     */          
    public Principal getPrincipal();
    
    /**
     *  Returns the community with which the source page is associated.
     */      
    public Community getSourceCommunity();
    
    /**
     * Returns the source page for this request.
     */
    public Page getSourcePage();
}
