/*
 * Checks against the started Nucleus that accepting a user's membership of community "members"
 * grants a role and opens the members-only page. A fresh profile from SpawnCommunityTest.newUser
 * is first refused the page. A MembershipAcceptedMessage is then published, the user's roles are
 * read from the profile user directory, and the page is read again. readMembersPage runs each read
 * under a security user holding that user's persona and puts the previous thread user back
 * afterwards.
 */
package atg.portal.process.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.framework.Utilities;
import atg.portal.messaging.MembershipAcceptedMessage;
import atg.security.PermissionDeniedException;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.security.UserAuthority;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user whose membership of the community "members" is accepted holds its member role and
 * reaches its members-only page (scenario MemberRole).
 */
public class AssignCommunityRoleTest {

  @BeforeClass
  public static void start() {
    // Starts the initial services so that the components resolved by name below are available.
    Nucleus.getGlobalNucleus().startInitialServices();
  }

  @Test
  public void membershipAcceptedGivesTheMemberRole() throws Exception {
    String userId = SpawnCommunityTest.newUser("joiner");
    try {
      // If control reaches the next line, the read succeeded and the test fails; the expected
      // outcome is the PermissionDeniedException caught below.
      readMembersPage(userId);
      fail("a new user reads the members page");
    }
    catch (PermissionDeniedException e) {
      // not a member yet
    }
    GearMessagePublisher publisher = (GearMessagePublisher)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/GearMessagePublisher");
    publisher.writeMessage(new MembershipAcceptedMessage("manual", "members", userId));

    UserDirectory directory = (UserDirectory)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileUserDirectory");
    // Only the first role that the iterator yields is compared.
    assertEquals("members-member",
                 ((Role) directory.findUserByPrimaryKey(userId).getAssignedRoles().iterator().next()).getName());
    assertNotNull(readMembersPage(userId));
  }

  /**
   * The members-only page, read as the user.
   */
  static Object readMembersPage(String pUserId) throws Exception {
    UserAuthority authority = (UserAuthority)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileUserAuthority");
    User user = new User();
    user.addPersona(authority.getPersona("user$" + pUserId));
    User previous = ThreadSecurityManager.currentUser();
    ThreadSecurityManager.setThreadUser(user);
    try {
      return Utilities.getPortal("default").getPageById("page_members");
    }
    finally {
      ThreadSecurityManager.setThreadUser(previous);
    }
  }
}
