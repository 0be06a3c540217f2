package atg.portal.framework;

import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 *  Holds the repositories and identifiers needed to look up a page and
 *  its community, which may be personalized, from the repositories.
 *
 */
public class PageCacheValue
{
    public static String CLASS_VERSION = 
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/PageCacheValue.java#2 $$Change: 651448 $";

    Repository mPortalRepository;
    void setPortalRepository(Repository pPortalRepository) {
	mPortalRepository = pPortalRepository;
    }
    Repository getPortalRepository() {
	return mPortalRepository;
    }

    Repository mProfileRepository;
    void setProfileRepository(Repository pProfileRepository) {
	mProfileRepository = pProfileRepository;
    }
    Repository getProfileRepository() {
	return mProfileRepository;
    }

    String mPageId;
    void setPageId(String pPageId) {
	mPageId = pPageId;
    }
    String getPageId() {
	return mPageId;
    }

    boolean mPersonalizedPage;
    void setPersonalizedPage(boolean pPersonalizedPage) {
	mPersonalizedPage = pPersonalizedPage;
    }
    boolean isPersonalizedPage() {
	return mPersonalizedPage;
    }


    
    String mCommunityId;
    void setCommunityId(String pCommunityId) {
	mCommunityId = pCommunityId;
    }
    String getCommunityId() {
	return mCommunityId;
    }
    
    boolean mPersonalizedCommunity;
    void setPersonalizedCommunity(boolean pPersonalizedCommunity) {
	mPersonalizedCommunity = pPersonalizedCommunity;
    }
    boolean isPersonalizedCommunity() {
	return mPersonalizedCommunity;
    }

    /**
     *  Creates a PageCacheValue.
     *
     *@param pPortalRepository The portal repository.
     *@param pProfileRepository The profile repository.
     *@param pPageId The page identifier.
     *@param isPersonalizedPage The boolean indicating if the page is a personalized page.
     *@param pCommunityId The community identifier.
     *@param isPersonalizedCommunity the boolean indicating if the community is a 
     *   personalized community.
     */
    PageCacheValue( Repository pPortalRepository,
		    Repository pProfileRepository,
		    String pPageId, 
		    boolean isPersonalizedPage,
		    String pCommunityId,
		    boolean isPersonalizedCommunity ) {
	super();
	setPortalRepository( pPortalRepository );
	setProfileRepository( pProfileRepository );
	setPageId( pPageId );
	setPersonalizedPage( isPersonalizedPage );
	setCommunityId( pCommunityId );
	setPersonalizedCommunity( isPersonalizedCommunity );
    }

    
    /**
     *  Return the portal community.
     *
     *@return the portal community .
     */  
    public Community getCommunity() {
	Community community = null;
	Repository repository = getPortalRepository();
	// With no portal repository, both lookups return null, even for personalized items that would
	// be read from the profile repository.
	if( repository != null ){
	    String communityDescriptorName = "community";
	    // A personalized community is read from the profile repository under its own descriptor,
	    // so the repository and the descriptor name switch together.
	    if( isPersonalizedCommunity() ){
		communityDescriptorName = "personalizedCommunity";
		repository = getProfileRepository();
	    }//About to fetch the repository item.
	    try {
		RepositoryItem item = repository.getItem( getCommunityId(), communityDescriptorName );
		if( item != null ){
		    // The portal is always looked up by the name "default", whichever repository the item
		    // came from.
		    if( isPersonalizedCommunity() )
			community = ((PortalImpl)Utilities.getPortal("default")).getPersonalizedCommunityForItem( item );
		    else 
			community = ((PortalImpl)Utilities.getPortal("default")).getCommunityForItem( item );
		}
	    }
	    catch(RepositoryException e){ Utilities.logError(e); }
	    catch ( SecurityException e ) { Utilities.logError(e); }
	}
	// Null when the portal repository is unset, the item is not found, or the lookup failed;
	// failures are logged, not rethrown.
	return community;
    }

    /**
     *  Return the portal page.
     *
     *@return the portal page .
     */  
    public Page getPage() {
	Page page = null;
	Repository repository = getPortalRepository();
	if( repository != null ){
	    String pageDescriptorName = "page";
	    if( isPersonalizedPage() ) {
		pageDescriptorName = "personalizedPage";
		repository = getProfileRepository();
	    }//About to fetch the repository item.
	    try {
		// Unlike getCommunity, only RepositoryException is caught here, so a
		// java.lang.SecurityException reaches the caller.
		RepositoryItem item = repository.getItem( getPageId(), pageDescriptorName );
		if( item != null ){
		    if( isPersonalizedPage() )
			page = ((PortalImpl)Utilities.getPortal("default")).getPersonalizedPageForItem( item );
		    else
			page = ((PortalImpl)Utilities.getPortal("default")).getPageForItem( item );
		}
	    }
	    catch(RepositoryException e){ Utilities.logError(e); }
	}
	return page;
    }


}
