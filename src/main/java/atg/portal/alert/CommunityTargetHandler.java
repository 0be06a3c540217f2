package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;
import atg.portal.framework.Portal;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.security.Action;
import atg.security.Persona;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * CommunityTargetHandler implements a community target.  The target IDs are the community IDs.
 *
 */
public class CommunityTargetHandler extends GenericService implements TargetHandler {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/CommunityTargetHandler.java#2 $$Change: 651448 $";

    // The view selected for a community target.
    public static final String COMMUNITY_VIEW = "community";

    // The portal repository.
    private Repository mPortalRepository;
    /**
     * Sets the portal repository.
     */
    public void setPortalRepository(Repository pPortalRepository) {
        mPortalRepository = pPortalRepository;
    }
    /**
     * Gets the portal repository.
     */
    public Repository getPortalRepository() {
        return mPortalRepository;
    }

    // Specifies the number of user profile to read from the community at one time.
    private int mUsersPerCommunity = 0;
    /**
     * Block size for paging through a community's users. With the default of 0, the first
     * non-empty block always ends the paging, because its length can never equal 0.
     */
    public void setUsersPerCommunity(int pCount) {
        mUsersPerCommunity = pCount;
    }
    public int getUsersPerCommunity() {
        return mUsersPerCommunity;
    }

    /**
     * Finds all the community guest ids.
     *
     */
    public Collection selectTargets(User pUser, Collection pBag) {
        // Collects the ID of each community returned by listGuestOfCommunities. The result holds
        // community IDs, which getUserList then takes as targets.
        Collection allCommunities = new ArrayList();

        CommunityTool ct = new CommunityTool(null, null);
        Collection communities = ct.listGuestOfCommunities();
        Iterator communityIter = communities.iterator();
        while(communityIter.hasNext()){
            Community community = (Community)communityIter.next();
            allCommunities.add(community.getId());
        }
        return allCommunities;
    }

    /**
     * Returns the defined target constraints.  The community target
     * category does not support constraints so an empty collection is returned.
     */
    public Collection getConstraints(User pUser) {
        return Collections.EMPTY_LIST;
    }

    /**
     * Gets the list of users associated with this target ID.
     */
    public RepositoryItem[] getUserList(String pTarget) {
        // Never returns null. Any exception, or a null list from the action, yields an empty
        // array.
        List userList = null;
        try {
            // Create an admin actor.
            Persona adminPersona = RoleUtilities.getPortalAdminPersona();

            // The lookup runs under a fresh security user that carries only the portal admin
            // persona, so the action runs with the admin's rights rather than the caller's.
            atg.security.User user = new atg.security.User();
            user.addPersona(adminPersona);

            // Create the action for the target community.
            Action action = new GetUserListAction(pTarget);

            // Run the action as the admin user.
            userList = (List) user.doAs(action);

        } catch (Exception e) {
            logError(e);
            return new RepositoryItem[0];
        }

        if (userList != null) {
            return (RepositoryItem[]) userList.toArray(new RepositoryItem[0]);
        } else {
            return new RepositoryItem[0];
        }
    }

    /**
     * Private helper for Action Processing
     *
     */
    private class GetUserListAction implements Action {
        private String mTarget = null;

        private GetUserListAction() { }

        public GetUserListAction(String pTarget) {
            mTarget = pTarget;
        }

        /**
         * This method runs as administrator to get the users of a community.
         */
        public Object run() {
            try {
                // Runs inside doAs. A SecurityException yields null, which getUserList turns into
                // an empty array.
                List userList = new ArrayList(getUsersPerCommunity());
                // Communities are looked up only in the portal named "default".
                Portal portal = Utilities.getPortal("default");
                Community community = portal.getCommunityById(mTarget);


                int startCount = 0;
                // Pages from offset 0. The loop stops on a null or empty block, or on a block
                // whose length differs from getUsersPerCommunity(). For example, with a block size
                // of 50 the offsets advance 0, 50, 100, and a block of 20 at offset 100 ends the
                // loop.
                RepositoryItem[] blockOfUsers = ((CommunityImpl)community).getGuests(startCount,
                                                                                     getUsersPerCommunity());

                // Loop through the users of this community in blocks.
                while ((blockOfUsers != null) && (blockOfUsers.length > 0)) {
                    // Add the elements of the array to our list object.
                    userList.addAll(Arrays.asList(blockOfUsers));

                    // Update the start point.
                    startCount += getUsersPerCommunity();

                    // A block shorter than the block size means the end of the list was reached.
                    if (blockOfUsers.length != getUsersPerCommunity()) {
                        return userList;
                    }

                    blockOfUsers = ((CommunityImpl)community).getGuests(startCount, getUsersPerCommunity());
                }

                return userList;
            } catch (atg.security.SecurityException ex) {
                return null;
            }
        }
    }
}
