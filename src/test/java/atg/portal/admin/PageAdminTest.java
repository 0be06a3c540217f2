/*
 * Posts to the page, colour, gear and layout form handlers as the administrator and as an ordinary
 * member. Each result is checked in the reply text and in the community's page objects. The page
 * helper looks up a page by its URL name in a community's root folder; the tests use it to get the
 * ids that later update and delete posts need. The admin-mode test covers the creation rules, an
 * update sent from a fresh session, page order and deletion. User mode works on the member's
 * personalized copy of a community, and the last test sets the default page's palette, gears and
 * region layout.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.impl.repository.PortalImpl;

import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pages created, updated, ordered and deleted by the administrator and by a user in his own copy
 * of a community; a page's colour palette, gears and layout.
 */
public class PageAdminTest
{
  /**
   * Handler path for page create, update and delete posts; the other handlers are spelled out
   * where they are used.
   */
  static final String PAGE = "/atg/portal/admin/PageFormHandler";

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

  /**
   * Scans only the root folder's page set for an exact, case-sensitive URL name match and returns
   * null when no page matches.
   */
  static Page page(Community pCommunity, String pURLName)
  {
    for (Iterator it = pCommunity.getRootPageFolder().getPageSet().iterator(); it.hasNext(); ) {
      Page page = (Page) it.next();
      if (pURLName.equals(page.getURLName()))
        return page;
    }
    return null;
  }

  @Test
  public void adminMode() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("desk"), "none");
    // fixed is posted as true at creation. The update below omits it, and the test then asserts
    // that the page is still fixed.
    String page = admin.submit(PAGE, "createPageAdminMode", new String[] {
      "communityId", community.getId(), "name", "Reports", "url", "reports", "description", "Monthly",
      "position", "2", "makeDefault", "false", "fixed", "true", "layoutTemplate", "lt_two_columns",
      "colorPalette", "cp_ocean" });
    assertTrue(page, page.contains("Page Reports was created."));
    // This post carries no communityId and comes from the same session. REPORTS is still refused
    // as a duplicate of reports, so the URL check ignores letter case.
    page = admin.submit(PAGE, "createPageAdminMode", new String[] { "name", "Again", "url", "REPORTS" });
    assertTrue(page, page.contains("A page with this URL already exists."));
    // A URL made only of slashes and a space has no usable characters, so the page is refused.
    page = admin.submit(PAGE, "createPageAdminMode", new String[] { "name", "Odd", "url", "/ /" });
    assertTrue(page, page.contains("The URL has no valid characters."));

    Page reports = page(community, "reports");
    // a new session: the values of the form are only the ones posted
    AdminTestSupport.Browser editor = new AdminTestSupport.Browser("admin");
    // Position 1 is posted, and the page set's first element is then checked to be this page.
    page = editor.submit(PAGE, "updatePageAdminMode", new String[] {
      "communityId", community.getId(), "pageId", reports.getId(), "name", "Figures", "url", "figures",
      "position", "1" });
    assertTrue(page, page.contains("Page Figures was updated."));
    // The page object fetched before the update shows the new URL name, and fixed stays true even
    // though this post did not send it.
    assertEquals("figures", reports.getURLName());
    assertTrue(reports.isFixed());
    assertEquals(reports, community.getRootPageFolder().getPageSet().iterator().next());

    // The community's default page is refused in admin mode, whichever session asks.
    page = editor.submit(PAGE, "deletePageAdminMode", new String[] {
      "communityId", community.getId(), "pageId", community.getDefaultPage().getId() });
    assertTrue(page, page.contains("The default page of the community cannot be deleted."));
    page = editor.submit(PAGE, "deletePageAdminMode", new String[] {
      "communityId", community.getId(), "pageId", reports.getId() });
    assertTrue(page, page.contains("Page Figures was deleted."));
    // One page created and then deleted leaves exactly the one page the new community started
    // with.
    assertEquals(1, community.getRootPageFolder().getPageSet().size());
  }

  @Test
  public void userMode() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    // Unlike the other tests, this community is created with community rather than none as the
    // last argument.
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("den"), "community");
    // Makes member a member of the new community before that user opens a session and creates a
    // page.
    admin.submit("/atg/portal/admin/CommunityPrincipalFormHandler", "assignPrincipals", new String[] {
      "id", community.getId(), "principalType", "user", "principalIds", "member", "accessType", "member" });
    AdminTestSupport.Browser member = new AdminTestSupport.Browser("member");
    String page = member.submit(PAGE, "createPageUserMode", new String[] {
      "communityId", community.getId(), "name", "My notes", "url", "notes" });
    assertTrue(page, page.contains("Page My notes was created."));
    PortalImpl portal = (PortalImpl) AdminTestSupport.portal();
    // A page created in user mode lives in the member's personalized copy of the community, looked
    // up for that user, so the page helper searches the copy and not the shared community.
    PersonalizedCommunity copy =
      portal.getPersonalizedCommunityForPrincipal(community, portal.getUserDirectory().findUserByPrimaryKey("member"));
    Page notes = page(copy, "notes");
    // Only pageId and name are posted. The page object fetched earlier reflects the new name.
    page = member.submit(PAGE, "updatePageUserMode", new String[] { "pageId", notes.getId(), "name", "My figures" });
    assertTrue(page, page.contains("Page My figures was updated."));
    assertEquals("My figures", notes.getName());
    // The shared community's default page was not personalized by the member, so user mode refuses
    // to delete it.
    page = member.submit(PAGE, "deletePageUserMode", new String[] {
      "communityId", community.getId(), "pageId", community.getDefaultPage().getId() });
    assertTrue(page, page.contains("Only pages you personalized can be deleted here."));
    page = member.submit(PAGE, "deletePageUserMode", new String[] {
      "communityId", community.getId(), "pageId", notes.getId() });
    assertTrue(page, page.contains("Page My figures was deleted."));
  }

  @Test
  public void paletteGearsAndLayout() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    String hall = AdminTestSupport.unique("hall");
    Community community = AdminTestSupport.createCommunity(admin, hall, "none");
    Page home = community.getDefaultPage();
    String page = admin.submit("/atg/portal/admin/PageColorFormHandler", "updateColorAdminMode", new String[] {
      "communityId", community.getId(), "pageId", home.getId(), "colorPalette", "cp_sand" });
    assertTrue(page, page.contains("The colors of page"));
    assertEquals("cp_sand", home.getColorPalette().getId());
    page = admin.get("/" + hall);
    // The community is rendered at "/" plus its name, and the body tag's colours must be those of
    // the palette just set.
    assertTrue(page, page.contains("<body bgcolor='#fff8e7' text='#332200' link='#996600'"));

    // Adds two gears of the sample definition to the community, one per loop pass, named Gear 0
    // and Gear 1.
    for (int i = 0; i < 2; i++)
      admin.submit("/atg/portal/admin/GearFormHandler", "addGear", new String[] {
        "communityId", community.getId(), "gearDefinitionId", "gd_sample", "name", "Gear " + i,
        "shared", "false", "accessLevel", "3" });
    // The order of this array decides which gear counts as first and which as second for the rest
    // of the test.
    Object[] added = community.getGearSet().toArray();
    // The gears field is repeated once per gear, so both gears are placed on the page in one post.
    page = admin.submit("/atg/portal/admin/PageGearsFormHandler", "updateGearsAdminMode", new String[] {
      "communityId", community.getId(), "pageId", home.getId(),
      "gears", ((Gear) added[0]).getId(), "gears", ((Gear) added[1]).getId() });
    assertTrue(page, page.contains("The gears of page"));
    assertEquals(2, home.getGearSet().size());

    // a refused preview leaves no error behind for the next posts
    admin.submit("/atg/portal/admin/PageLayoutFormHandler", "previewLayout", new String[] {
      "communityId", community.getId(), "pageId", home.getId(), "previewLayout", "lt_none" });
    // _page sends the reply to the layout page, which prints the region count that the next line
    // checks.
    page = admin.submit("/atg/portal/admin/PageLayoutFormHandler", "previewLayout", new String[] {
      "_page", "/admin/layout.jsp", "communityId", community.getId(), "pageId", home.getId(),
      "previewLayout", "lt_two_columns" });
    assertTrue(page, page.contains(": 2 regions") && !page.contains("An error occurred."));
    String first = ((Gear) added[0]).getId();
    String second = ((Gear) added[1]).getId();
    // Indexed pairs of region id and gear list. A region id such as rd_left is read back below
    // under the name left.
    page = admin.submit("/atg/portal/admin/PageLayoutFormHandler", "updateLayoutAdminMode", new String[] {
      "finalRegionOrder[0]", "rd_left", "finalGearArrangement[0]", first,
      "finalRegionOrder[1]", "rd_right", "finalGearArrangement[1]", second });
    assertTrue(page, page.contains("The layout of page"));
    assertEquals(first, home.getRegion("left").getGears()[0].getId());
    assertEquals(second, home.getRegion("right").getGears()[0].getId());

    // a gear named twice in one region is listed once in the region's gears
    admin.submit("/atg/portal/admin/PageLayoutFormHandler", "updateLayoutAdminMode", new String[] {
      "finalRegionOrder[0]", "rd_left", "finalGearArrangement[0]", first + "|" + first,
      "finalRegionOrder[1]", "rd_right", "finalGearArrangement[1]", second });
    // Previews again only to read the layout page's region listing.
    page = admin.submit("/atg/portal/admin/PageLayoutFormHandler", "previewLayout", new String[] {
      "_page", "/admin/layout.jsp", "communityId", community.getId(), "pageId", home.getId(),
      "previewLayout", "lt_two_columns" });
    // The trailing newline makes the match fail if the gear id were listed twice on the rd_left
    // line.
    assertTrue(page, page.contains("region rd_left: " + first + "\n"));
  }
}
