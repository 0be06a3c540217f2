/*
 * Looks up pages and personalized pages by id and hands each repository item to the "default"
 * portal to build the Page object. Plain pages come from the portal repository and personalized
 * pages from the profile repository. A personalized page is found with one shared RQL statement,
 * parsed once when the class loads, that selects items whose source is the page item and whose
 * owner is the profile. Every lookup returns null when an item is missing or a RepositoryException
 * is caught.
 */
package atg.portal.framework;

import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.userprofiling.Profile;

/**
 * Utility class to work with pages
 *
 */
public class PageUtilities {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageUtilities.java#2 $$Change: 651448 $"; 


    /**
     * Selects personalized pages whose source is ?0, the page item, and whose owner is ?1, the
     * profile; one instance is shared by every call.
     */
    static private RqlStatement sFindPPageRQL;

    static {
        try {
            sFindPPageRQL = RqlStatement.parseRqlStatement( "source = ?0 and owner = ?1" );
        } catch ( RepositoryException exc ) { /* This can't happen */ }
    }

    /**
     * Returns a page from a string pageId
     */
    static public Page getPage(String pPageId){
        Repository repository = Utilities.getPortalRepository(null);
        try {
            RepositoryItem item = repository.getItem(pPageId, PageProperties.PAGE);
            if (item == null) {
                return null;
            }
            return ((PortalImpl)Utilities.getPortal("default")).getPageForItem( item );
        }
        catch(atg.repository.RepositoryException err) {
            Utilities.logError(err);
            return null;
        }
    }

    /**
     * Returns a personalized page from a string personalizedPageId
     */
    static public Page getPersonalizedPage(String pPageId){
        Repository repository = Utilities.getProfileRepository(null);
        try {
            RepositoryItem item = repository.getItem(pPageId, PageProperties.PERSONALIZED_PAGE_ITEM_DESCRIPTOR);
            if (item == null) {
                return null;
            }
            return ((PortalImpl)Utilities.getPortal("default")).getPersonalizedPageForItem( item );
        }
        catch(atg.repository.RepositoryException err) {
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the repository id of the profile's personalized copy of a page, or null when the
     * profile is null, the page id is unknown or no copy exists; if several items match, the first
     * result is taken.
     */
    static public String getPersonalizedPageIdFor(String pPageId, Profile pProfile) {
        if( pProfile == null )
            return null;
        try {
            Repository repository = Utilities.getPortalRepository(null);
    	    Repository prepository = Utilities.getProfileRepository(null);
            RepositoryItem pageItem = repository.getItem(pPageId, PageProperties.PAGE);
            if( pageItem == null )
                return null;
            RepositoryView ppView = prepository.getView(PageProperties.PERSONALIZED_PAGE_ITEM_DESCRIPTOR);
            // The argument order must follow the placeholders: the page item fills ?0 (source) and
            // the profile fills ?1 (owner).
            RepositoryItem [] pageItems = sFindPPageRQL.executeQuery(ppView, new Object[] {pageItem, pProfile } );
            if( pageItems == null || pageItems.length == 0 )
                return null;
            return pageItems[0].getRepositoryId();
        }
        catch(atg.repository.RepositoryException err) {
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Searches by the page's source id rather than its own id, then loads that personalized item
     * from the profile repository; pPage must not be null because getSourceId is called on it
     * first.
     */
    static public PersonalizedPage getPersonalizedPageFor(Page pPage, Profile pProfile) {
        String ppageId = getPersonalizedPageIdFor( pPage.getSourceId(), pProfile );
        if( ppageId == null )
            return null;
        try {
	    Repository prepository = Utilities.getProfileRepository(null);
            RepositoryItem item = prepository.getItem(ppageId, PageProperties.PERSONALIZED_PAGE_ITEM_DESCRIPTOR);
            if (item == null) {
                return null;
            }
            return ((PortalImpl)Utilities.getPortal("default")).getPersonalizedPageForItem( item );
        }
        catch(atg.repository.RepositoryException err) {
            err.printStackTrace();
            return null;
        }
    }

}
