package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Members set their alert preferences for the gears of the community "members" on the
 * preferences page (AlertFormHandler): opening the page gives an alertable gear its default
 * preference, Cancel takes it back, and a saved e-mail channel routes the gear's alerts to the
 * member's e-mail.
 */
public class AlertPreferencesTest {

  static final String TYPE = "atg.portal.gear.sample.NoteAddedMessage";

  /** The ids of the user's preference items */
  static Set preferenceIds(String pUserId) throws Exception {
    Repository profiles = (Repository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    Set ids = new HashSet();
    Iterator it = ((Set) profiles.getItem(pUserId, "user").getPropertyValue("alertNotifyPreferences")).iterator();
    while (it.hasNext())
      ids.add(((RepositoryItem) it.next()).getRepositoryId());
    return ids;
  }

  /** The user's preference for the gear, or null */
  static RepositoryItem preference(String pUserId, String pGearId) throws Exception {
    Repository profiles = (Repository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    Iterator it = ((Set) profiles.getItem(pUserId, "user").getPropertyValue("alertNotifyPreferences")).iterator();
    while (it.hasNext()) {
      RepositoryItem preference = (RepositoryItem) it.next();
      if (pGearId.equals(preference.getPropertyValue("sourceId")))
        return preference;
    }
    return null;
  }

  @Test
  public void routingFollowsThePreferencesSetOnThePage() throws Exception {
    AlertTestSupport.start();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // a gear of "members" whose definition offers one alert (as its manifest would)
    String name = "Notes " + System.nanoTime();
    AlertTestSupport.post("/portal/form", AlertTestSupport.signIn("admin"), new String[] {
      "_handler", "/atg/portal/admin/GearFormHandler", "_handle", "addGear", "communityId", "members",
      "gearDefinitionId", "gd_sample", "name", name, "shared", "false", "accessLevel", "3" });
    MutableRepository portal = (MutableRepository) nucleus.resolveName("/atg/portal/framework/PortalRepository");
    RepositoryItem[] gears = RqlStatement.parseRqlStatement("name = ?0")
      .executeQuery(portal.getView("gear"), new Object[] { name });
    String gearId = gears[0].getRepositoryId();
    MutableRepository alerts = (MutableRepository) nucleus.resolveName("/atg/portal/alert/AlertRepository");
    MutableRepositoryItem setting = alerts.createItem("alert_gear");
    setting.setPropertyValue("name", "NoteAddedMessage");
    setting.setPropertyValue("messageType", TYPE);
    setting.setPropertyValue("defaultValue", "yes");
    setting.setPropertyValue("sourceId", gearId);
    setting.setPropertyValue("sourceType", "gear");
    MutableRepositoryItem gear = portal.getItemForUpdate(gearId, "gear");
    ((Map) gear.getPropertyValue("gearAlerts")).put("NoteAddedMessage", alerts.addItem(setting));
    String otherName = "prefs" + System.nanoTime();
    String other = MembershipAlertTest.createUser(otherName);
    MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileRepository");
    MutableRepositoryItem otherUser = profiles.getItemForUpdate(other, "user");
    ((Set) otherUser.getPropertyValue("roles")).add(profiles.getItem("membersMember", "role"));

    // opening the page gives the gear a default preference; Cancel takes it back, whoever else
    // opened the page meanwhile
    Set before = preferenceIds("member");
    String member = AlertTestSupport.signIn("member");
    String page = "/portal/alerts/preferences.jsp?communityId=members";
    assertTrue(AlertTestSupport.get(page, member).indexOf(name + ": NoteAddedMessage") >= 0);
    assertNotNull(preference("member", gearId));
    String otherSession = AlertTestSupport.signIn(otherName);
    AlertTestSupport.get(page, otherSession);
    AlertTestSupport.post("/portal/form", member, new String[] {
      "_handler", "/atg/portal/alert/AlertFormHandler", "_handle", "cancel" });
    assertEquals(before, preferenceIds("member"));

    // the member saves the e-mail channel for the gear's alert
    AlertTestSupport.get(page, member);
    String preferenceId = preference("member", gearId).getRepositoryId();
    String field = "value.alertNotifyPreferences." + preferenceId + ".channels";
    AlertTestSupport.post("/portal/form", member, new String[] {
      "_handler", "/atg/portal/alert/AlertFormHandler", "_handle", "update", "repositoryId", "member",
      field, "", field, "emailChannel" });
    assertEquals(1, ((Set) preference("member", gearId).getPropertyValue("channels")).size());

    // the gear's alert reaches both members on the web, and only the member by e-mail
    GearMessage message = new GearMessage(gearId, "members", "admin", TYPE);
    ((AlertRouter) nucleus.resolveName("/atg/portal/alert/AlertRouter"))
      .sendAlert("alert_community", new String[] { "members" }, message, TYPE);
    assertNotNull(AlertTestSupport.awaitMail(new String[] { "To: member@example.com", TYPE, gearId }, 20000));
    assertNull(AlertTestSupport.awaitMail(new String[] { "To: " + otherName, gearId }, 500));
    assertTrue(AlertTestSupport.get("/portal/alerts/list.jsp", otherSession)
               .indexOf("Alert " + TYPE + " from " + gearId + " for members") >= 0);
  }
}
