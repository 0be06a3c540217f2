/*
 * Runs one gear through its whole life in the gear form handler as the admin user, using two
 * freshly created communities. It adds a gear to the first community and checks that a second gear
 * whose name differs only in case is refused. It then renames the gear and changes its access
 * level, shares it into the second community, unshares it and removes it. Each step checks both
 * the returned page message and the live Gear and Community objects, so the steps must run in this
 * order.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.PortalTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A community's gears added, updated, shared with another community, unshared and removed.
 */
public class GearAdminTest
{
  static final String GEAR = "/atg/portal/admin/GearFormHandler";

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
  public void gearLifeCycle() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    // The first community owns the gear; the second only receives it as a shared gear.
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("lab"), "none");
    Community other = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("annex"), "none");
    // The gear starts shared with access level 3; later steps change the name and level and then
    // clear sharing.
    String page = admin.submit(GEAR, "addGear", new String[] {
      "communityId", community.getId(), "gearDefinitionId", "gd_sample", "name", "Notes",
      "description", "Lab notes", "shared", "true", "accessLevel", "3" });
    assertTrue(page, page.contains("Gear Notes was added."));
    // The community is new, so the first gear in its set is the one just added.
    Gear gear = (Gear) community.getGearSet().iterator().next();
    // A reset is submitted before addGear is used again and before updateGear, so each starts from
    // a cleared form.
    admin.submit(GEAR, "reset", new String[0]);
    // "NOTES" differs from "Notes" only in case, and the expected refusal shows that gear names
    // are compared ignoring case within a community.
    page = admin.submit(GEAR, "addGear", new String[] {
      "successURL", "/portal/admin/result.jsp?handler=" + GEAR, "failureURL", "/portal/admin/result.jsp?handler=" + GEAR,
      "communityId", community.getId(), "gearDefinitionId", "gd_sample", "name", "NOTES", "shared", "false",
      "accessLevel", "3" });
    assertTrue(page, page.contains("A gear with this name already exists in the community."));

    admin.submit(GEAR, "reset", new String[0]);
    // The Gear object read earlier must show the new name and access level, so the update changes
    // that same gear.
    page = admin.submit(GEAR, "updateGear", new String[] {
      "successURL", "/portal/admin/result.jsp?handler=" + GEAR,
      "communityId", community.getId(), "gearId", gear.getId(), "name", "Journal", "accessLevel", "2" });
    assertTrue(page, page.contains("Gear Journal was updated."));
    assertEquals("Journal", gear.getName());
    assertEquals(2, gear.getAccessLevel());

    // Adding by gearId puts the same Gear into the second community's set instead of a copy, as
    // the contains check shows.
    page = admin.submit(GEAR, "addSharedGear", new String[] {
      "communityId", other.getId(), "gearId", gear.getId(), "name", "Journal" });
    assertTrue(page, page.contains("Gear Journal was added."));
    assertTrue(other.getGearSet().contains(gear));

    // Unsharing from the community that only received the gear is refused; only the owning
    // community can unshare it.
    page = admin.submit(GEAR, "unshareGear", new String[] {
      "communityId", other.getId(), "gearId", gear.getId(), "shared", "false" });
    assertTrue(page, page.contains("Gear Journal does not belong to this community."));
    page = admin.submit(GEAR, "unshareGear", new String[] {
      "communityId", community.getId(), "gearId", gear.getId(), "shared", "false" });
    // Unsharing also takes the gear out of the other community's set.
    assertTrue(page, page.contains("Gear Journal is no longer shared."));
    assertFalse(gear.isShared());
    assertFalse(other.getGearSet().contains(gear));

    // After removal the owning community has no gears left.
    page = admin.submit(GEAR, "removeGear", new String[] { "communityId", community.getId(), "gearId", gear.getId() });
    assertTrue(page, page.contains("Gear Journal was removed."));
    assertTrue(community.getGearSet().isEmpty());
  }
}
