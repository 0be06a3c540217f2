/*
 * Drives the community principal form handler from administrator browser sessions and checks each
 * result twice: in the reply page text and in the role assignments the user directory reports
 * afterwards. Each test first creates a community under a unique name, so every role it checks
 * starts unassigned. Roles are granted and taken with assignPrincipals and unassignPrincipals.
 * Membership requests are raised by join, which opens the join page in a separate browser for each
 * login, and are then settled through the two approve posts.
 */
package atg.portal.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.userdirectory.UserDirectory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The portal administrator makes users and organizations members, leaders and guests of a
 * community and takes them back; users ask to join and the administrator approves or declines.
 */
public class MembershipAdminTest
{
  /**
   * Signs the administrator in through the test support before every test, for direct framework
   * calls made in the test body.
   */
  @Before
  public void signIn()
  {
    PortalTestSupport.signIn("admin");
  }

  @After
  public void signOut()
  {
    // Null is passed in place of a login, undoing the sign-in made by the Before hook.
    PortalTestSupport.signIn(null);
  }

  /**
   * Handler path that every submit in this class posts to; the second argument of submit names the
   * handle method.
   */
  static final String PRINCIPAL = "/atg/portal/admin/CommunityPrincipalFormHandler";

  @Test
  public void assignAndUnassign() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("crew"), "none");
    UserDirectory directory = ((PortalImpl) AdminTestSupport.portal()).getUserDirectory();
    // The parameter array alternates names and values, and principalIds appears twice, so this
    // single post makes both jdoe and member leaders.
    String page = admin.submit(PRINCIPAL, "assignPrincipals", new String[] {
      "id", community.getId(), "principalType", "user", "principalIds", "jdoe", "principalIds", "member",
      "accessType", "leader" });
    assertTrue(page, page.contains("were added to community"));
    // The reply to the organization post is not read; only the guest role checked below proves
    // that it worked.
    admin.submit(PRINCIPAL, "assignPrincipals", new String[] {
      "id", community.getId(), "principalType", "organization", "principalIds", "exampleOrg", "accessType", "guest" });
    assertTrue(directory.findUserByPrimaryKey("jdoe").hasAssignedRole(community.getRole("leader")));
    assertTrue(directory.findUserByPrimaryKey("member").hasAssignedRole(community.getRole("leader")));
    assertTrue(directory.findOrganizationByPrimaryKey("exampleOrg").hasAssignedRole(community.getRole("guest")));

    // Only member is removed. The final check that jdoe is still a leader shows that unassigning
    // touches just the principals named in the post.
    page = admin.submit(PRINCIPAL, "unassignPrincipals", new String[] {
      "id", community.getId(), "principalType", "user", "principalIds", "member", "accessType", "leader" });
    assertTrue(page, page.contains("were removed from the community"));
    admin.submit(PRINCIPAL, "unassignPrincipals", new String[] {
      "id", community.getId(), "principalType", "organization", "principalIds", "exampleOrg", "accessType", "guest" });
    assertFalse(directory.findUserByPrimaryKey("member").hasAssignedRole(community.getRole("leader")));
    assertFalse(directory.findOrganizationByPrimaryKey("exampleOrg").hasAssignedRole(community.getRole("guest")));
    assertTrue(directory.findUserByPrimaryKey("jdoe").hasAssignedRole(community.getRole("leader")));
  }

  @Test
  public void approveAndDecline() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("circle"), "none");
    // jdoe and guest each ask to join, which leaves two pending requests.
    join(community, new String[] { "jdoe", "guest" });
    // Approves by a list of ids. Approving jdoe out of the two requests leaves guest's request,
    // which is why the requests page below counts 1.
    String page = admin.submit(PRINCIPAL, "approveMembershipRequests", new String[] {
      "id", community.getId(), "approvePrincipalIds", "jdoe" });
    assertTrue(page, page.contains("1 membership requests were approved."));
    page = admin.get("/admin/requests.jsp?communityId=" + community.getId());
    assertTrue(page, page.contains("1 membership requests"));
    // Indexed pairs of principal id and flag, with false meaning decline. No community id is
    // posted: the post follows the requests page opened earlier in the same session.
    page = admin.submit(PRINCIPAL, "approveDeclineMembershipRequests", new String[] {
      "approveDeclinePrincipalIds[0]", "guest", "approveDeclineFlags[0]", "false" });
    assertTrue(page, page.contains("1 membership requests were declined."));

    // Two new requests after the decline, so the requests page opened next must count 2, not the 1
    // it showed before.
    join(community, new String[] { "leader", "member" });
    // the requests page a second time in the session, with more requests than the first time
    page = admin.get("/admin/requests.jsp?communityId=" + community.getId());
    assertTrue(page, page.contains("2 membership requests"));
    // Both flags are true, so the reply reports 2 approvals and both users end up with the member
    // role.
    page = admin.submit(PRINCIPAL, "approveDeclineMembershipRequests", new String[] {
      "approveDeclinePrincipalIds[0]", "leader", "approveDeclineFlags[0]", "true",
      "approveDeclinePrincipalIds[1]", "member", "approveDeclineFlags[1]", "true" });
    assertTrue(page, page.contains("2 membership requests were approved."));
    UserDirectory directory = ((PortalImpl) AdminTestSupport.portal()).getUserDirectory();
    assertTrue(directory.findUserByPrimaryKey("jdoe").hasAssignedRole(community.getRole("member")));
    assertTrue(directory.findUserByPrimaryKey("leader").hasAssignedRole(community.getRole("member")));
    assertTrue(directory.findUserByPrimaryKey("member").hasAssignedRole(community.getRole("member")));
    // guest was declined earlier, so guest never gets the member role.
    assertFalse(directory.findUserByPrimaryKey("guest").hasAssignedRole(community.getRole("member")));
    // One approval, one decline and two more approvals leave no pending request in the community.
    assertTrue(community.getMembershipRequestSet().isEmpty());
  }

  /** Each user asks to join the community. */
  static void join(Community pCommunity, String[] pLogins) throws Exception
  {
    // Each login gets its own browser session, and each join page must confirm the request before
    // the next user asks.
    for (int i = 0; i < pLogins.length; i++) {
      String page = new AdminTestSupport.Browser(pLogins[i]).get("/user/join.jsp?communityId=" + pCommunity.getId());
      assertTrue(page, page.contains("Your request to join"));
    }
  }
}
