/*
 * Checks the community-spawning process action against the started Nucleus and its portal and
 * profile repositories. The first test publishes a membership acceptance for a new user. It then
 * finds, by RQL, a community in folder cf_teams whose URL name is the user's login, and checks
 * that community's default page, regions and gears. The second test builds, configures,
 * initializes and executes a SpawnCommunity directly. newUser and communityOf are also used by
 * AssignCommunityRoleTest.
 */
package atg.portal.process.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import atg.nucleus.Nucleus;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.messaging.MembershipAcceptedMessage;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user whose membership is accepted gets a workspace community spawned from the template of the
 * initial data (scenario MemberWorkspace); a parameter without value falls back to the configuration.
 */
public class SpawnCommunityTest {

  @BeforeClass
  public static void start() {
    Nucleus.getGlobalNucleus().startInitialServices();
  }

  @Test
  public void membershipAcceptedSpawnsWorkspace() throws Exception {
    String userId = newUser("spawnee");
    GearMessagePublisher publisher = (GearMessagePublisher)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/GearMessagePublisher");
    publisher.writeMessage(new MembershipAcceptedMessage("manual", "members", userId));

    // The lookup uses the URL name and folder, so the spawned community must take the login
    // "spawnee" as its URL name.
    RepositoryItem community = communityOf("cf_teams", "spawnee");
    assertNotNull("no community spawnee in teams", community);
    assertEquals("spawnee", community.getPropertyValue("name"));
    RepositoryItem page = (RepositoryItem) community.getPropertyValue("defaultPage");
    assertEquals("home", page.getPropertyValue("urlName"));
    // Reloads the page by id from its repository; a page that was never stored yields null and
    // fails here.
    assertNotNull("page stored", page.getRepository().getItem(page.getRepositoryId(), "page"));
    Map regions = (Map) page.getPropertyValue("regions");
    // The left region's single gear must be the shared gear itself, matched by its id, while the
    // right region's gear is a copy whose parentCommunity is the new community.
    RepositoryItem welcome = only(((RepositoryItem) regions.get("left")).getPropertyValue("gears"));
    assertEquals("shared gear linked", "gear_welcome", welcome.getRepositoryId());
    RepositoryItem notes = only(((RepositoryItem) regions.get("right")).getPropertyValue("gears"));
    assertEquals("Team notes", notes.getPropertyValue("name"));
    assertEquals("gear cloned into the community", community, notes.getPropertyValue("parentCommunity"));
    // The community's gears must be exactly these two; comparing sets makes their order
    // irrelevant.
    assertEquals(new HashSet(Arrays.asList(new Object[] { welcome, notes })),
                 community.getPropertyValue("gears"));
  }

  @Test
  public void configuredURLIsTheFallbackOfTheURL() throws Exception {
    SpawnCommunityConfiguration configuration = new SpawnCommunityConfiguration();
    configuration.setCommunityName("Configured name");
    configuration.setCommunityURL("configuredurl");
    Map parameters = new HashMap();
    parameters.put("communityTemplate", "/atg/portal/framework/PortalRepository:communityTemplate:ct_team");
    parameters.put("communityName", "${subject}");
    parameters.put("communityURL", "${subject}");
    parameters.put("communityFolder", "/atg/portal/framework/PortalRepository:communityFolder:cf_teams");
    SpawnCommunity action = new SpawnCommunity();
    action.configure(configuration);
    action.initialize(parameters);
    // The context has null in its first and third arguments, and the community is then expected
    // under the configured URL "configuredurl" with the configured name.
    action.execute(new ProcessExecutionContext(null, "test", null));
    assertEquals("Configured name", communityOf("cf_teams", "configuredurl").getPropertyValue("name"));
  }

  static RepositoryItem only(Object pItems) {
    Collection items = (Collection) pItems;
    assertEquals(1, items.size());
    return (RepositoryItem) items.iterator().next();
  }

  /**
   * The community of the folder with the URL name, or null.
   */
  static RepositoryItem communityOf(String pFolderId, String pURLName) throws Exception {
    Repository repository = (Repository)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/framework/PortalRepository");
    RepositoryItem[] items = RqlStatement.parseRqlStatement("urlName = ?0 AND parentFolder = ?1")
      .executeQuery(repository.getView("community"), new Object[] { pURLName, pFolderId });
    // Returns the first match; the null check covers a query that yields null rather than an empty
    // array.
    return items == null ? null : items[0];
  }

  /**
   * Stores a profile whose password equals its login and returns its repository id.
   */
  static String newUser(String pLogin) throws Exception {
    MutableRepository profiles = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pLogin);
    user.setPropertyValue("password", pLogin);
    profiles.addItem(user);
    return user.getRepositoryId();
  }
}
