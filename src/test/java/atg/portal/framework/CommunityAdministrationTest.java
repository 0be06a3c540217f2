/*
 * Exercises community administration on the default portal, with the thread's security user
 * switched through PortalTestSupport.signIn before each step that needs other rights. Each test
 * creates its own community, checks it, and deletes it again as the administrator, so the initial
 * data ends as it began. The roles test edits the community's repository item directly to see how
 * role lookup treats a renamed key.
 */
package atg.portal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.MutableRepositoryItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/**
 * A portal administrator creates a community, pages and gears, shares a gear with another
 * community and removes it, then deletes the page and the community.
 */
public class CommunityAdministrationTest
{
  /**
   * Resets the thread user to the anonymous visitor, so no test inherits the login of the test
   * before it.
   */
  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  @Test
  public void communityLifeCycle() throws Exception
  {
    Portal portal = PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    CommunityFolder root = portal.getRootCommunityFolder();

    // With null for the three arguments after "allow", the community falls back to the plain page
    // template, style and gear title template, as the next three asserts check.
    Community community = ((PortalImpl)portal)
      .createCommunity("Sales", "sales", root, "The sales team", "allow",
                       null, null, null, true, "none", 1);
    assertEquals("pt_plain", community.getPageTemplate().getId());
    assertEquals("style_plain", community.getStyle().getId());
    assertEquals("gtt_plain", community.getGearTitleTemplate().getId());
    PageFolder pageFolder = community.getRootPageFolder();
    assertNotNull(pageFolder);
    Page home = community.getDefaultPage();
    assertEquals(pageFolder.getId(), home.getParentFolder().getId());
    assertEquals("/sales/home", home.getPageURI());
    // Each role is named by the community id, a dash and the role key, e.g. an id X gives
    // "X-guest" and "X-gear-manager".
    String[] roles = { "guest", "member", "leader", "settings-manager", "page-manager", "gear-manager" };
    for (int i = 0; i < roles.length; i++)
      assertEquals(community.getId() + "-" + roles[i], community.getRole(roles[i]).getName());

    // Position 2 puts the new page right after the default page; the assert reads it back from the
    // folder.
    Page page = community.createPage("Reports", "reports", "Monthly reports", 2, false, true,
                                     pageFolder, null, null);
    assertEquals(2, pageFolder.getPagePosition(page));

    GearDefinition definition = portal.getGearDefinitionById("gd_sample");
    Gear gear = community.addGear(definition, "Figures", "Figures of the month", true, 1);
    assertTrue(community.getGearSet().contains(gear));
    assertNotNull(gear.getRole("sample-gear-editor"));

    // The gear is added to and removed from the community "home" only through its gear set, which
    // the asserts check after each call.
    Community other = portal.getCommunityById("home");
    other.addGearInstance(gear);
    assertTrue(other.getGearSet().contains(gear));
    other.removeGear(gear);
    assertFalse(other.getGearSet().contains(gear));

    // Both deletions return true, after which a lookup by id gives null.
    assertTrue(community.deletePage(page));
    assertNull(portal.getPageById(page.getId()));
    assertTrue(portal.deleteCommunity(community));
    assertNull(portal.getCommunityById(community.getId()));
  }

  @Test
  public void approvedMembershipRequestMakesAMember() throws Exception
  {
    Portal portal = PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    Community community = ((PortalImpl)portal)
      .createCommunity("Club", "club", portal.getRootCommunityFolder(), null, "allow",
                       null, null, null, true, "none", 0);
    // The finally block signs in as admin again before deleting, so the community is removed even
    // when an assert fails while jdoe is signed in.
    try {
      PortalTestSupport.signIn("jdoe");
      assertNotNull(community.createMembershipRequest(PortalTestSupport.persona("jdoe"), "join"));
      // hasRole answers for the thread user, so jdoe is not yet a member while the request waits.
      assertFalse(community.hasRole("member"));

      PortalTestSupport.signIn("admin");
      Set requests = community.getMembershipRequestSet();
      assertEquals(1, requests.size());
      ((MembershipRequest)requests.iterator().next()).approve();
      assertEquals(0, community.getMembershipRequestSet().size());
      PortalTestSupport.signIn("jdoe");
      assertTrue(community.hasRole("member"));
    }
    finally {
      PortalTestSupport.signIn("admin");
      portal.deleteCommunity(community);
    }
  }

  @Test
  public void communityRolesFollowTheRoleCatalogue() throws Exception
  {
    PortalImpl portal = (PortalImpl)PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    CommunityImpl community = (CommunityImpl)portal.createCommunity(
      "Roles", "roles", portal.getRootCommunityFolder(), null, null, null, null, null, true, "none", 0);
    try {
      MutableRepositoryItem item = (MutableRepositoryItem)community.getRepositoryItem();
      // The stored map is copied and the copy written back, so the change reaches the item only
      // through setPropertyValue.
      Map roles = new HashMap((Map)item.getPropertyValue("roles"));
      String leader = (String)roles.remove("leader");
      roles.put("retired", leader);
      item.setPropertyValue("roles", roles);

      // Even with the "leader" key renamed, the role is still found by its catalogued key, and the
      // second assert shows that the lookup leaves no "retired" key in the item's map.
      assertEquals(community.getId() + "-leader", community.getRole("leader").getName());
      assertFalse(((Map)item.getPropertyValue("roles")).containsKey("retired"));
    }
    finally {
      portal.deleteCommunity(community);
    }
  }
}
