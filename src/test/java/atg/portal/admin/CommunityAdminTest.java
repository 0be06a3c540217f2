/*
 * Drives the community and community template form handlers end to end through HTTP form posts
 * from signed-in browsers, then reads the results straight from the portal repository.
 * AdminTestSupport supplies the running portal, the browsers, the unique names and the lookups by
 * URL name. The form handlers keep their values within a browser's session, so several tests call
 * "reset" before a post whose fields must not mix with an earlier one.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The portal administrator creates, updates and deletes a community by form posts, makes a
 * community template of it and spawns a community from the template.
 */
public class CommunityAdminTest
{
  /**
   * Runs the test's direct calls on portal objects as admin.
   */
  @Before
  public void signIn()
  {
    PortalTestSupport.signIn("admin");
  }

  /**
   * Signs that identity out again so the next test does not inherit it.
   */
  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  /**
   * Nucleus paths posted as the _handler field by Browser.submit.
   */
  static final String COMMUNITY = "/atg/portal/admin/CommunityFormHandler";
  static final String TEMPLATE = "/atg/portal/admin/CommunityTemplateFormHandler";

  @Test
  public void createUpdateDelete() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    // A unique URL name keeps a rerun against the same repository from clashing with communities
    // left by earlier runs.
    String url = AdminTestSupport.unique("club");
    // An empty name fails validation; the handler stays in the session and serves the next post.
    String page = admin.submit(COMMUNITY, "create", new String[] {
      "name", "", "url", url, "parentFolder", "cf_root", "accessLevel", "1" });
    assertTrue(page, page.contains("Enter a name and a URL for the community."));
    // the same session handler goes on after the mistake
    page = admin.submit(COMMUNITY, "create", new String[] {
      "name", "Club", "url", url, "parentFolder", "cf_root", "description", "A club",
      "membershipRequest", "allow", "pageTemplate", "pt_plain", "style", "style_plain",
      "gearTitleTemplate", "gtt_plain", "active", "true", "personalization", "none", "accessLevel", "1" });
    assertTrue(page, page.contains("Community Club was created."));
    Community community = AdminTestSupport.community(url);
    assertEquals("Club Home", community.getDefaultPage().getName());
    // The upper-cased URL still counts as taken, so URL names are compared without case.
    page = admin.submit(COMMUNITY, "create", new String[] { "name", "Other", "url", url.toUpperCase() });
    assertTrue(page, page.contains("This URL is already in use."));

    // Clears the values the session handler kept from the creates before the update is posted.
    admin.submit(COMMUNITY, "reset", new String[0]);
    // The successURL sends the browser to a result page that shows the handler's message.
    page = admin.submit(COMMUNITY, "update", new String[] {
      "successURL", "/portal/admin/result.jsp?handler=" + COMMUNITY,
      "id", community.getId(), "url", url + "x", "description", "The club", "accessLevel", "2" });
    assertTrue(page, page.contains("Community Club was updated."));
    // The Community read before the update is read again here and shows the new values.
    assertEquals(url + "x", community.getURLName());
    assertEquals("The club", community.getDescription());
    assertEquals(2, community.getAccessLevel());

    page = admin.submit(COMMUNITY, "delete", new String[] {
      "successURL", "/portal/admin/result.jsp?handler=" + COMMUNITY, "id", community.getId() });
    assertTrue(page, page.contains("Community Club was deleted."));
    // AdminTestSupport.community returns null when no community has that URL name.
    assertNull(AdminTestSupport.community(url + "x"));
  }

  @Test
  public void updateOfAnUnreadableCommunity() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community hidden = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("hidden"), "none");
    // Read first, so the last assertion can show that the failed update changed nothing.
    String description = AdminTestSupport.community("members").getDescription();
    AdminTestSupport.Browser leader = new AdminTestSupport.Browser("leader");
    // An update with only the id succeeds for a community the leader can read.
    String page = leader.submit(COMMUNITY, "update", new String[] { "id", "members" });
    assertTrue(page, page.contains("Community Members was updated."));
    // the leader may not read the other community: its update fails and changes no community
    page = leader.submit(COMMUNITY, "update", new String[] { "id", hidden.getId(), "description", "Hidden" });
    assertTrue(page, page.contains("The community could not be updated."));
    assertEquals(description, AdminTestSupport.community("members").getDescription());
  }

  @Test
  public void templateAndSpawn() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community source = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("team"), "none");
    String name = AdminTestSupport.unique("Team template ");
    String page = admin.submit(TEMPLATE, "createCommunityTemplate", new String[] {
      "communityId", source.getId(), "templateName", name, "templateDescription", "A team" });
    // The first post makes the template; the second with the same name is rejected.
    assertTrue(page, page.contains("Community template " + name + " was created"));
    page = admin.submit(TEMPLATE, "createCommunityTemplate", new String[] {
      "communityId", source.getId(), "templateName", name });
    assertTrue(page, page.contains("A community template with this name already exists."));

    String url = AdminTestSupport.unique("spawned");
    page = admin.submit(TEMPLATE, "spawnCommunity", new String[] {
      "communityTemplateId", templateId(name), "communityName", "Spawned", "URLName", url,
      "communityFolderId", "cf_teams", "cloneSharedGears", "false", "active", "true", "accessLevel", "1" });
    assertTrue(page, page.contains("Community Spawned was created from template " + name + "."));
    Community spawned = AdminTestSupport.community(url);
    // cf_teams as communityFolderId becomes the parent folder of the spawned community.
    assertEquals("cf_teams", spawned.getParentFolder().getId());
    assertEquals(source.getDefaultPage().getName(), spawned.getDefaultPage().getName());
    // The spawned default page is an item of the repository's "page" view.
    assertNotNull(portal().getRepository().getItem(spawned.getDefaultPage().getId(), "page"));
  }

  @Test
  public void resetClearsCloneSharedGears() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community source = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("crew"), "none");
    // Adds one shared gear, so the next line finds it as the only gear of the new community.
    admin.submit("/atg/portal/admin/GearFormHandler", "addGear", new String[] {
      "communityId", source.getId(), "gearDefinitionId", "gd_sample", "name", "Board", "shared", "true",
      "accessLevel", "3" });
    Gear gear = (Gear) source.getGearSet().iterator().next();
    String name = AdminTestSupport.unique("Crew template ");
    admin.submit(TEMPLATE, "createCommunityTemplate", new String[] {
      "communityId", source.getId(), "templateName", name });
    // This spawn sets cloneSharedGears to true in the session handler.
    admin.submit(TEMPLATE, "spawnCommunity", new String[] {
      "communityTemplateId", templateId(name), "communityName", "Copy", "URLName", AdminTestSupport.unique("copy"),
      "communityFolderId", "cf_root", "cloneSharedGears", "true", "accessLevel", "1" });
    // Without this reset the true value from the spawn above would carry over and the last
    // assertion would not hold.
    admin.submit(TEMPLATE, "reset", new String[0]);
    String url = AdminTestSupport.unique("sharer");
    String page = admin.submit(TEMPLATE, "spawnCommunity", new String[] {
      "successURL", "/portal/admin/result.jsp?handler=" + TEMPLATE, "communityTemplateId", templateId(name),
      "communityName", "Sharer", "URLName", url, "communityFolderId", "cf_root", "accessLevel", "1" });
    assertTrue(page, page.contains("Community Sharer was created"));
    // without cloneSharedGears the new community shares the source's gear
    assertTrue(AdminTestSupport.community(url).getGearSet().contains(gear));
  }

  static PortalImpl portal() throws Exception
  {
    return (PortalImpl) AdminTestSupport.portal();
  }

  /**
   * Finds the template by its name; items[0] throws if no template has that name, and names made
   * with unique avoid several matches.
   */
  static String templateId(String pName) throws Exception
  {
    RepositoryItem[] items = RqlStatement.parseRqlStatement("name = ?0")
      .executeQuery(portal().getRepository().getView("communityTemplate"), new Object[] { pName });
    return items[0].getRepositoryId();
  }
}
