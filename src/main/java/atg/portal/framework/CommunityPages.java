/*
 * Builds the list of pages one request's user sees in the request's community. getPageList swaps
 * in the user's personalized community when one exists, replaces each source page with that user's
 * personalized page, unwraps any PageReference to the page it points to, and then appends the
 * user's own pages that are not already listed. getPages turns that list into an array and caches
 * it, and the profile is cached the same way, so one instance reflects the state at the first
 * call.
 */
package atg.portal.framework;

import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.servlet.PortalServletRequest;
import atg.portal.servlet.PortalServletResponse;
import atg.repository.RepositoryItem;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/****
 * CommunityPages - the pages of the current Community for the current user.
 *
 **/

public class CommunityPages {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
            "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityPages.java#2 $$Change: 651448 $";

    /**
     * Filled on the first getPages call and never reset, so later page changes are not seen by
     * this instance.
     */
    private Page[] mPages;
    /**
     * Lazily loaded by getProfile.
     */
    private Profile mProfile;

    /**
     * The request supplies both the community and the profile; it is set only by the constructor.
     */
    PortalServletRequest mPortalServletRequest;
    PortalServletResponse mPortalServletResponse;
                
    void setPortalServletRequest(PortalServletRequest pPortalServletRequest) {
        mPortalServletRequest = pPortalServletRequest;
    }

    PortalServletRequest getPortalServletRequest() {
        return mPortalServletRequest;
    }
            
    void setPortalServletResponse(PortalServletResponse pPortalServletResponse) {
        mPortalServletResponse = pPortalServletResponse;
    }

    PortalServletResponse getPortalServletResponse() {
        return mPortalServletResponse;
    }
            

    // ctor
    /**
     * The single constructor.
     *
     * @param pRequest The portal servlet request.
     * @param pResponse The portal servlet response.
     **/
    public CommunityPages(PortalServletRequest pRequest, PortalServletResponse pResponse) {
        // Only stores the request and response; no lookup happens until getPages or getPageList.
        setPortalServletRequest(pRequest);
        setPortalServletResponse(pResponse);

    }

    /****
     * Returns the set of Page instances for the current user in the
     * current Community.
     */
    public Page[] getPages() {
        // Only the first call builds the array; every later call returns the same array.
        if (mPages == null) {
            List pageList = getPageList();
            if (pageList != null) {
                mPages = (Page[]) pageList.toArray(new Page[pageList.size()]);
            } else {
                mPages = null;
            }
        }

        return mPages;
    }

    /**
     * Returns null when there is no request; getPageList depends on a non-null community once the
     * user is registered.
     */
    Community getCommunity() {
        PortalServletRequest request = getPortalServletRequest();
        if (request != null) {
            return request.getCommunity();
        }
        return null;
    }

    /**
     * Returns the list of Page instances for the current user in the
     * current Community.
     */
    public List getPageList() {
        // For a guest or transient profile the list stays empty, so callers get an empty list
        // rather than null.
        ArrayList pageList = new ArrayList();

        if (isRegisteredUser()) {
            // A separate profile lookup, used as the RepositoryItem key for personalized
            // communities and pages.
            RepositoryItem profile = Utilities.getProfile(mPortalServletRequest);

            Set sourcePages = null;
            Set userCreatedPages = null;
            Community comm = getCommunity();
            PortalImpl portal = null;

            // A shared community is swapped for the user's personalized copy from the portal named
            // "default", and stays as is when no copy exists.
            if (!(comm.isPersonalizedCommunity())) {
                portal = (PortalImpl) Utilities.getPortal("default");
                PersonalizedCommunity personalizedComm = portal.getPersonalizedCommunityForProfile(comm, profile);
                if (personalizedComm != null) {
                    comm = personalizedComm;
                }
            }

            // a personalized community has both the pages of its source community
            // and the pages created by the user
            if (comm.isPersonalizedCommunity()) {
                // Source pages come from the source community and user pages from the personalized
                // community itself.
                sourcePages = ((PersonalizedCommunity) comm).getSourceCommunity().getPageSet();
                userCreatedPages = comm.getPageSet();  
            } else {
                sourcePages = comm.getPageSet();
            }

            Page sourcePage, personalizedPage;
            if (sourcePages != null) {
                for (Iterator sourceIter = sourcePages.iterator(); sourceIter.hasNext(); ) {
                    sourcePage = (Page) sourceIter.next();

                    // The portal is fetched here again because it is set above only when the
                    // community was not already personalized.
                    portal = (PortalImpl) Utilities.getPortal("default");
                    personalizedPage = portal.getPersonalizedPageForProfile(sourcePage, profile);

                    // The personalized page wins over the source page, and a PageReference is
                    // unwrapped to its target page. Example: source pages A and B, where B has the
                    // personalized page B2, give the list [A, B2].
                    if (personalizedPage != null) {
                        if (personalizedPage instanceof PageReference)
                            pageList.add(((PageReference) personalizedPage).getPage());
                        else 
                            pageList.add(personalizedPage);
                    } else {
                        if (sourcePage instanceof PageReference) 
                            pageList.add(((PageReference)sourcePage).getPage());
                        else 
                            pageList.add(sourcePage);
                    }
                }
            }

            // add the other user created pages that are not already in the list
            if (userCreatedPages != null) {
                for (Iterator userIter = userCreatedPages.iterator(); userIter.hasNext(); ) {
                    personalizedPage = (Page) userIter.next();
                    // The membership test uses the unwrapped page, so a reference to a page
                    // already listed is skipped. Continuing the example, user pages B2 and C add
                    // only C, giving [A, B2, C].
                    if (!pageList.contains(personalizedPage instanceof PageReference ? ((PageReference) personalizedPage).getPage() : personalizedPage)) {
                        if (personalizedPage instanceof PageReference)
                            pageList.add(((PageReference) personalizedPage).getPage());
                        else 
                            pageList.add(personalizedPage);
                    }
                }
            }
           
        }

        return pageList;
    }

    /**
     * A user counts as registered only with a non-null profile that is not transient.
     */
    public boolean isRegisteredUser() {
        Profile profile = getProfile();
        if (profile == null) {
            return false;
        }
        else {
            return !profile.isTransient();
        }
    }

    /**
     * Return the current user Profile.
     * @return The current user's profile
     **/
    protected Profile getProfile() {
        // A null result is not cached, so the lookup runs again on the next call.
        if (mProfile == null) {
            mProfile = Utilities.getProfile(mPortalServletRequest);
        }
        return mProfile;
    }


}
