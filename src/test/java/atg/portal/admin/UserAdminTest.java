/*
 * Posts to the profile search handler, the directory search handler and the profile creation
 * handler, then pages through one community's members. Search results are judged only by which
 * login= entries appear in the reply. Each search post sends an empty value for the field the
 * previous post set, so that only the new criterion applies. The paging steps post to the members
 * handler from one session after the members page has been opened.
 */
package atg.portal.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.userdirectory.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Users searched in the profiles and in the LDAP directory, a user created into a community and
 * an organization, and a community's members paged through.
 */
public class UserAdminTest
{
  /**
   * Handler that searches the profile repository.
   */
  static final String SEARCH = "/atg/portal/admin/SearchUsersFormHandler";
  /**
   * Handler that searches the LDAP directory instead of the profiles.
   */
  static final String LDAP = "/atg/portal/admin/ldap/LDAPSearchUsersFormHandler";
  /**
   * Handler behind the members page and its paging posts.
   */
  static final String MEMBERS = "/atg/portal/admin/CommunityMembersFormHandler";

  @Before
  public void signIn()
  {
    PortalTestSupport.signIn("admin");
  }

  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  @Test
  public void search() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    // A partial last name: do matches Doe but not member's name.
    String page = admin.submit(SEARCH, "search", new String[] { "lastName", "do" });
    assertTrue(page, page.contains("login=jdoe") && !page.contains("login=member"));
    // Upper-case MEMBER@ still finds member by e-mail, so the match ignores letter case.
    page = admin.submit(SEARCH, "search", new String[] { "lastName", "", "email", "MEMBER@" });
    assertTrue(page, page.contains("login=member") && !page.contains("login=jdoe"));
    page = admin.submit(SEARCH, "search", new String[] { "email", "", "login", "adm" });
    assertTrue(page, page.contains("login=admin") && !page.contains("login=jdoe"));
    page = admin.submit(SEARCH, "search", new String[] { "login", "", "organizationId", "exampleOrg" });
    assertTrue(page, page.contains("login=jdoe") && !page.contains("login=admin"));
    // All five criteria together must still find jdoe and show no failure message.
    page = admin.submit(SEARCH, "search", new String[] {
      "firstName", "jo", "lastName", "do", "email", "jdoe@", "login", "jd", "organizationId", "exampleOrg" });
    assertTrue(page, page.contains("login=jdoe") && !page.contains("class=\"failure\""));

    // the directory knows Jane Daly, who has no profile
    page = admin.submit(LDAP, "search", new String[] { "firstName", "J" });
    assertTrue(page, page.contains("login=jdoe") && !page.contains("jdaly"));
    page = admin.submit(LDAP, "search", new String[] { "firstName", "", "email", "member@" });
    assertTrue(page, page.contains("login=member") && !page.contains("login=jdoe"));
  }

  @Test
  public void createAndPageMembers() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("club"), "none");
    String[] logins = { AdminTestSupport.unique("ann"), AdminTestSupport.unique("bob"), AdminTestSupport.unique("cy") };
    String[] lastNames = { "Adams", "Brown", "Clark" };
    // Creates three users in the new community as members of exampleOrg, each with its login as
    // password and a distinct last name.
    for (int i = 0; i < logins.length; i++)
      admin.submit("/atg/portal/admin/userprofiling/PortalProfileAdminFormHandler", "create", new String[] {
        "login", logins[i], "password", logins[i], "firstName", "F", "lastName", lastNames[i],
        "email", logins[i] + "@example.com", "communityId", community.getId(), "userType", "member",
        "organization", "exampleOrg" });
    PortalImpl portal = (PortalImpl) AdminTestSupport.portal();
    // Looked up by login, since the creation post returns no id.
    User ann = portal.getUserDirectory().findUserByLogin(logins[0]);
    assertTrue(ann.hasAssignedRole(community.getRole("member")));
    String page = admin.submit(SEARCH, "search", new String[] { "organizationId", "exampleOrg" });
    assertTrue(page, page.contains("login=" + logins[0]));
    // Reusing the first login is refused with a message saying it is taken.
    page = admin.submit("/atg/portal/admin/userprofiling/PortalProfileAdminFormHandler", "create",
                               new String[] { "login", logins[0], "password", "x" });
    assertTrue(page, page.contains("is taken"));

    // the members page makes itself the page the paging posts go back to; the first page stays the first
    admin.get("/admin/members.jsp?communityId=" + community.getId());
    // Two at a time over all three members: the first page lists members 1-2, which include the
    // second login but not the third.
    page = admin.submit(MEMBERS, "userAlphabet", new String[] { "showAtATime", "2", "userAlphabetVar", "ALL" });
    assertTrue(page, page.contains("members 1-2 of 3") && page.contains(logins[1]) && !page.contains(logins[2]));
    // Going back from the first page, and back through the organization paging, both stay on
    // members 1-2.
    page = admin.submit(MEMBERS, "prevMembers", new String[0]);
    assertTrue(page, page.contains("members 1-2 of 3"));
    page = admin.submit(MEMBERS, "prevOrgMembers", new String[0]);
    assertTrue(page, page.contains("members 1-2 of 3"));
    // Opens a search page of users. The nextMembers post after it still continues from members 1-2
    // and reaches member 3.
    page = admin.submit(MEMBERS, "nextMembersSearchPage", new String[0]);
    assertTrue(page, page.contains(" users</h1>"));
    page = admin.submit(MEMBERS, "nextMembers", new String[0]);
    assertTrue(page, page.contains("members 3-3 of 3") && page.contains(logins[2]));
    page = admin.submit(MEMBERS, "prevMembers", new String[0]);
    assertTrue(page, page.contains(logins[0]));
    // Only B is posted, without showAtATime. The letter B leaves one member, Brown, so the reply
    // shows "of 1 (B)" and omits the first login.
    page = admin.submit(MEMBERS, "userAlphabet", new String[] { "userAlphabetVar", "B" });
    assertTrue(page, page.contains("of 1 (B)") && page.contains(logins[1]));
    assertFalse(page, page.contains(logins[0]));
  }
}
