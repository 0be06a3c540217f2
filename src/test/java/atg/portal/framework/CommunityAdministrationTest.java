package atg.portal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.PageFolder;

import org.junit.After;
import org.junit.Test;

/**
 * A portal administrator creates a community, pages and gears, shares a gear with another
 * community and removes it, then deletes the page and the community.
 */
public class CommunityAdministrationTest
{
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

    Community community = ((atg.portal.framework.impl.repository.PortalImpl)portal)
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
    String[] roles = { "guest", "member", "leader", "settings-manager", "page-manager", "gear-manager" };
    for (int i = 0; i < roles.length; i++)
      assertEquals(community.getId() + "-" + roles[i], community.getRole(roles[i]).getName());

    Page page = community.createPage("Reports", "reports", "Monthly reports", 2, false, true,
                                     pageFolder, null, null);
    assertEquals(2, pageFolder.getPagePosition(page));

    GearDefinition definition = portal.getGearDefinitionById("gd_sample");
    Gear gear = community.addGear(definition, "Figures", "Figures of the month", true, 1);
    assertTrue(community.getGearSet().contains(gear));
    assertNotNull(gear.getRole("sample-gear-editor"));

    Community other = portal.getCommunityById("home");
    other.addGearInstance(gear);
    assertTrue(other.getGearSet().contains(gear));
    other.removeGear(gear);
    assertFalse(other.getGearSet().contains(gear));

    assertTrue(community.deletePage(page));
    assertNull(portal.getPageById(page.getId()));
    assertTrue(portal.deleteCommunity(community));
    assertNull(portal.getCommunityById(community.getId()));
  }
}
