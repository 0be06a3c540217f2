/*
 * Builds, for one servlet request and response, the collections of communities the current user
 * can reach. A portal administrator gets all of them. Other users get communities found through
 * effective directory principals named like "<communityId>-<role>", and listAccessibleCommunities
 * also adds those matched by an accessLevel query. The environment, profile, portal repository and
 * directory principal are looked up on first use and cached in fields, so an instance serves one
 * request. Ids are merged in a HashSet and resolved through the "default" portal, which drops ids
 * the user cannot read; most lookup failures become null or empty results.
 */
package atg.portal.framework;

import atg.portal.framework.impl.repository.EnvironmentImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.framework.impl.repository.RegionImpl;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.UserDirectory;
import atg.userprofiling.Profile;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This class simplifies getting and operating on the current user's
 * collection of communities in the Portal Application Framework.
 *
 * @see CommunityTool#getCommunity
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityTool.java#2 $$Change: 651448 $
 */
public class CommunityTool {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityTool.java#2 $$Change: 651448 $";

    /**
     * A single static empty list that listAllCommunities returns for every failure or empty
     * result. Because all instances share it, callers must not add to it, or every later caller
     * would see the additions.
     */
    private static final ArrayList NO_COMMUNITIES = new ArrayList(1);
    private static final String COMMUNITY_DESCRIPTOR_NAME = "community";
    private static final String PERSONALIZED_COMMUNITY_DESCRIPTOR_NAME = "personalizedCommunity";
    private static final String ACCESS_LEVEL_PROPERTY = "accessLevel";
    private static final String FAVORITE_COMMUNITIES_PROPERTY = "userCommunity";
    /**
     * Nucleus path that lookup resolves to find the user directory holding the current profile's
     * principal.
     */
    private static final String USER_DIRECTORY_LOCATION = "dynamo:/atg/userprofiling/ProfileUserDirectory";

    /**
     * Every lookup starts from the request. The other fields are lazy caches and stay null until
     * first needed or when a lookup fails.
     */
    private HttpServletRequest mRequest;
    private HttpServletResponse mResponse;
    private Repository mRepository;
    private Profile mProfile;
    private DirectoryPrincipal mPrincipal;
    private EnvironmentImpl mEnvironment;
    //-----------------------------------------------------------------------
    // CONSTRUCTOR
    //-----------------------------------------------------------------------

    /**
     * Constructor for creating a CommunityTool.
     */
    public CommunityTool(HttpServletRequest pRequest,
        HttpServletResponse pResponse) {
        Utilities.setStandardAttributes(pRequest);
        mRequest = pRequest;
        mResponse = pResponse;
    }

    /**
     * Turns a NamingException into null, so callers test for null instead of catching.
     */
    private Object lookup(String location) {
        if (location == null) {
            return null;
        }

        try {
            return NucleusComponents.lookup(location);
        } catch (NamingException e) {
            return null;
        }
    }

    private Environment getEnvironment() {
        if (mRequest == null) {
            return null;
        }

        // A failed factory call leaves the field null, so the next call tries again instead of
        // caching the failure.
        if (mEnvironment == null) {
            try {
                mEnvironment = (EnvironmentImpl) 
                  EnvironmentFactory.getEnvironment(mRequest, mResponse);
            } catch (EnvironmentException e) {
                mEnvironment = null;
            }
        }

        return mEnvironment;
    }

    /**
     * Cached after the first non-null result; a null profile is fetched again on the next call,
     * and getRepository behaves the same way.
     */
    private Profile getProfile() {
        if (mProfile == null) {
            mProfile = Utilities.getProfile(mRequest);
        }

        return mProfile;
    }

    private Repository getRepository() {
        if (mRepository == null) {
            mRepository = Utilities.getPortalRepository(mRequest);
        }

        return mRepository;
    }

    private RepositoryView getCommunityView() {
        Repository repository = getRepository();

        if (repository == null) {
            return null;
        }

        try {
            return repository.getView(COMMUNITY_DESCRIPTOR_NAME);
        } catch (RepositoryException e) {
            return null;
        }
    }

    /**
     * Anonymous (transient) profiles get no principal. Only a found principal is cached; if the
     * directory lookup fails or returns null, the next call repeats the work.
     */
    private DirectoryPrincipal getPrincipal() {
        if (mPrincipal == null) {
            Profile profile = getProfile();

            if ((profile == null) || profile.isTransient()) {
                return null;
            }

            UserDirectory directory = (UserDirectory) lookup(USER_DIRECTORY_LOCATION);

            if (directory == null) {
                return null;
            }

            mPrincipal = directory.findUserByPrimaryKey(profile.getRepositoryId());
        }

        return mPrincipal;
    }

    /**
     * Returns false when no environment can be built, so a missing environment treats the user as
     * a non-administrator.
     */
    private boolean isPortalAdministrator() {
        Environment environment = getEnvironment();

        if (environment == null) {
            return false;
        }

        return environment.isPortalAdministrator();
    }

    /**
     * For each effective principal whose name ends with "-" plus pRoleName, the text before the
     * first '-' is taken as a community id. With role "leader", "c100-leader" gives index 4 and id
     * "c100", and "c100-member" is skipped. Because the first dash is used, "a-b-leader" looks up
     * "a". Nothing is added when the user has no principal.
     */
    private void findRoleAccessibleCommunities(String pRoleName, Set pIdSet) {
        DirectoryPrincipal principal = getPrincipal();

        if (principal == null) {
            return;
        }

        Collection effectiveList = principal.getEffectivePrincipals();

        if (effectiveList == null) {
            return;
        }

        // The leading dash stops a role from matching the tail of a longer word: "-guest" does not
        // match "c1-subguest".
        pRoleName = new StringBuffer().append("-").append(pRoleName)
                                      .toString();

        Iterator effectiveIter = effectiveList.iterator();
        String effectiveName;
        int index;
        Community community;

        while (effectiveIter.hasNext()) {
            Principal p = (Principal) effectiveIter.next();
            effectiveName = p.getName();

            if (effectiveName.endsWith(pRoleName)) {
                index = effectiveName.indexOf('-');

                // index > 0 requires a non-empty id before the dash, so a name starting with '-'
                // is ignored.
                if (index > 0) {
                    community = getCommunity(effectiveName.substring(0, index));

                    if (community != null) {
                        // The set stores the id the community object reports, not the raw
                        // substring.
                        pIdSet.add(community.getId());
                    }
                }
            }
        }
    }

    //-----------------------------------------------------------------------
    // METHODS
    //-----------------------------------------------------------------------

    /**
     * @return  The current Community in scope, <code>null</code> if there is not one.
     */
    public Community getCommunity() {
        // Resolution order: a Community bean already in the request attribute, then a community id
        // in another attribute, then the paf_community_id parameter of the Dynamo request. The
        // first one found wins.
        if (mRequest == null) {
            return null;
        }

        // if there is a community bean in scope, return it
        Community community = (Community) mRequest.getAttribute("atg.portal.servlet.community");

        if (community != null) {
            return community;
        }

        // otherwise, look up the community by its id
        String communityId = (String) mRequest.getAttribute("atg.paf.Community");

        if ((communityId == null) &&
                (ServletUtil.getDynamoRequest(mRequest) != null)) {
            communityId = ServletUtil.getDynamoRequest(mRequest)
                                     .getParameter("paf_community_id");
        }

        if (communityId == null) {
            return null;
        }

        return getCommunity(communityId);
    }

    /**
     * @return A Community with the given id, null if no such Community exists.
     */
    public Community getCommunity(String pCommunityId) {
        // Always uses the portal named "default". A SecurityException (no read access) is treated
        // as not found, so callers cannot tell denial from absence.
        try {
            return Utilities.getPortal("default").getCommunityById(pCommunityId);
        } catch (atg.security.SecurityException e) {
            // user does not have read access
            return null;
        }
    }

    /**
     * @return Collection of Communities for the given ids.
     */
    public Collection getCommunities(Collection pCommunityIds) {
        // pCommunityIds must be non-null. Ids that resolve to null are skipped, so the result can
        // be shorter than the input, and it follows the input's iteration order.
        Iterator idIter = pCommunityIds.iterator();
        ArrayList communityList = new ArrayList(10);
        Community community;

        while (idIter.hasNext()) {
            community = getCommunity((String) idIter.next());

            if (community != null) {
                communityList.add(community);
            }
        }

        return communityList;
    }

    /**
     *
     * @return Collection of all communities
     */
    public Collection listAllCommunities() {
        // No access filtering is done here: every community item is returned. The list methods
        // below call it only in their administrator branches.
        RepositoryView view = getCommunityView();

        if (view == null) {
            return NO_COMMUNITIES;
        }

        QueryBuilder builder = view.getQueryBuilder();

        try {
            RepositoryItem[] itemList = view.executeQuery(builder.createUnconstrainedQuery());

            if ((itemList == null) || (itemList.length == 0)) {
                return NO_COMMUNITIES;
            }

            ArrayList communityList = new ArrayList(itemList.length);

            for (int i = 0; i < itemList.length; i++) {
                // Each item is wrapped through the default portal after a cast to PortalImpl, so
                // that portal must be a PortalImpl.
                communityList.add(((PortalImpl) Utilities.getPortal("default")).getCommunityForItem(itemList[i]));
            }

            return communityList;
        } catch (RepositoryException e) {
            return NO_COMMUNITIES;
        }
    }

    /**
     * @return Collection of Communities that are accessible to the current user as a leader.
     */
    public Collection listLeaderOfCommunities() {
        if (isPortalAdministrator()) {
            return listAllCommunities();
        }

        // The HashSet merges ids found under several roles, so a user who is both leader and
        // member of a community gets that community once.
        HashSet itemIds = new HashSet(11);
        findRoleAccessibleCommunities("leader", itemIds);

        return getCommunities(itemIds);
    }

    /**
     * @return Collection of Communities that are accessible to the current user
     * as a leader or a member.
     */
    public Collection listMemberOfCommunities() {
        if (isPortalAdministrator()) {
            return listAllCommunities();
        }

        HashSet itemIds = new HashSet(11);
        // Leaders count as members, so both role names are searched into the same set.
        findRoleAccessibleCommunities("leader", itemIds);
        findRoleAccessibleCommunities("member", itemIds);

        return getCommunities(itemIds);
    }

    /**
     * @return Collection of Communities that are accessible to the current user
     * in any role.
     */
    public Collection listGuestOfCommunities() {
        if (isPortalAdministrator()) {
            return listAllCommunities();
        }

        HashSet itemIds = new HashSet(11);
        findRoleAccessibleCommunities("leader", itemIds);
        findRoleAccessibleCommunities("member", itemIds);
        findRoleAccessibleCommunities("guest", itemIds);

        return getCommunities(itemIds);
    }

    /**
     * @return Collection of all communities that the current user can open.
     */
    public Collection listAccessibleCommunities() {
        if (isPortalAdministrator()) {
            return listAllCommunities();
        }

        HashSet itemIds = new HashSet(11);
        findRoleAccessibleCommunities("leader", itemIds);
        findRoleAccessibleCommunities("member", itemIds);
        findRoleAccessibleCommunities("guest", itemIds);

        try {
            RepositoryView view = getCommunityView();

            // With no view available, only the role-based ids are returned.
            if (view == null) {
                return getCommunities(itemIds);
            }

            QueryBuilder builder = view.getQueryBuilder();
            // Adds communities whose accessLevel property compares against the constant 1 under
            // operator code 8 of createComparisonQuery, on top of the role-based ids.
            Query query = builder.createComparisonQuery(builder.createPropertyQueryExpression(ACCESS_LEVEL_PROPERTY),
                    builder.createConstantQueryExpression(new Integer(1)),
                    8);
            RepositoryItem[] itemList = view.executeQuery(query);

            if (itemList != null) {
                for (int i = 0; i < itemList.length; i++) {
                    itemIds.add(itemList[i].getRepositoryId());
                }
            }
        } catch (RepositoryException e) {
            // The error is printed, and the ids already collected from roles are still returned.
            e.printStackTrace();
        }

        return getCommunities(itemIds);
    }

    /**
     * @return Collection of the current user's favorite communities.
     */
    public Collection listFavoriteCommunities() {
        // Reads the profile's userCommunity list of community items. A missing profile or property
        // gives an empty list, and null entries are skipped. Unlike the list methods above, there
        // is no administrator shortcut.
        Profile profile = getProfile();
        ArrayList favoriteList = new ArrayList(10);
        List communities = null;

        if (profile != null) {
            communities = (List) profile.getPropertyValue(FAVORITE_COMMUNITIES_PROPERTY);
        }

        if (communities != null) {
            Iterator communityIter = communities.iterator();
            RepositoryItem communityItem;

            while (communityIter.hasNext()) {
                communityItem = (RepositoryItem) communityIter.next();

                if (communityItem != null) {
                    favoriteList.add(((PortalImpl) Utilities.getPortal("default")).getCommunityForItem(
                            communityItem));
                }
            }
        }

        return favoriteList;
    }

    /**
     * @return  a list of gears in a given community
     */
    public static List getGearsInCommunity(Community pCommunity) {
        // Flattens a community into the gears of every region on every page. Results go into a
        // List, so a gear found in more than one region appears once per region. Each region value
        // must be a RegionImpl, since it is cast before use.
        List allGears = new ArrayList();

        Set pages = pCommunity.getPageSet();
        Iterator iter = pages.iterator();

        while (iter.hasNext()) {
            Page page = (Page) iter.next();

            Map regions = page.getRegionMap();
            Iterator mapIter = regions.values().iterator();

            while (mapIter.hasNext()) {
                Region region = (RegionImpl) mapIter.next();
                Set gears = region.getGearSet();

                allGears.addAll(gears);
            }
        }

        return allGears;
    }
}
