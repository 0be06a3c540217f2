/*
 * Drives the administrator's gear form over HTTP and checks the alerts it causes. The first test
 * adds a second member without alert preferences, adds a gear, and finds the added text in both
 * members' alert lists, while only member, whose preference names the e-mail channel, gets a mail
 * at the SMTP sink. The second test adds and then removes a gear, finding its id through the
 * portal API. It then checks that member's list still shows both texts with the gear's name and
 * that the removal was mailed.
 */
package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.portal.framework.Gear;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An administrator adds a gear to the community "members": every member gets a web alert, and
 * the member whose preference names the e-mail channel an e-mail too. The alerts of a gear removed
 * later keep its name.
 */
public class GearAddedAlertTest {

  @Test
  public void membersAreAlertedOfAnAddedGear() throws Exception {
    AlertTestSupport.start();
    // a second member, without alert preferences
    MutableRepository profiles = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    // gearFan belongs through the membersMember role and has no alert preferences, so it should
    // get the web alert but no mail.
    MutableRepositoryItem fan = profiles.createItem("user");
    fan.setPropertyValue("login", "gearFan");
    fan.setPropertyValue("password", "gearFan");
    fan.setPropertyValue("email", "gearfan@example.com");
    ((Set) fan.getPropertyValue("roles")).add(profiles.getItem("membersMember", "role"));
    profiles.addItem(fan);

    // nanoTime makes the name unique within the shared program, so the text searches below match
    // only this gear's alerts.
    String name = "Gear " + System.nanoTime();
    HttpURLConnection post = AlertTestSupport.post("/portal/form", AlertTestSupport.signIn("admin"), new String[] {
      "_handler", "/atg/portal/admin/GearFormHandler", "_handle", "addGear",
      "communityId", "members", "gearDefinitionId", "gd_sample", "name", name,
      "shared", "false", "accessLevel", "3" });
    // Any code under 400 counts as success, which admits the form's redirect.
    assertTrue(post.getResponseCode() < 400);

    String text = "The gear " + name + " was added to the community Members.";
    assertTrue(AlertTestSupport.get("/portal/alerts/list.jsp", AlertTestSupport.signIn("member")).indexOf(text) >= 0);
    assertTrue(AlertTestSupport.get("/portal/alerts/list.jsp", AlertTestSupport.signIn("gearFan")).indexOf(text) >= 0);
    // The mail may arrive after the request returns, so up to 20 seconds are allowed, while the
    // absence check for gearFan waits 500 ms.
    assertNotNull(AlertTestSupport.awaitMail(new String[] { "member@example.com", text }, 20000));
    assertNull(AlertTestSupport.awaitMail(new String[] { "gearfan@example.com", name }, 500));
  }

  @Test
  public void alertsOfARemovedGearKeepItsName() throws Exception {
    AlertTestSupport.start();
    String admin = AlertTestSupport.signIn("admin");
    String name = "Gone " + System.nanoTime();
    AlertTestSupport.post("/portal/form", admin, new String[] {
      "_handler", "/atg/portal/admin/GearFormHandler", "_handle", "addGear",
      "communityId", "members", "gearDefinitionId", "gd_sample", "name", name,
      "shared", "false", "accessLevel", "3" });
    Gear gear = null;
    // The gear set is read as admin, and the sign-in is reset to null right after.
    PortalTestSupport.signIn("admin");
    for (Iterator gears = Utilities.getPortal("default").getCommunityById("members").getGearSet().iterator();
         gear == null && gears.hasNext();) {
      Gear next = (Gear) gears.next();
      if (name.equals(next.getName()))
        gear = next;
    }
    PortalTestSupport.signIn(null);
    assertNotNull(gear);
    // Removal needs the gear id, which the add form does not return, hence the lookup by name
    // above.
    HttpURLConnection post = AlertTestSupport.post("/portal/form", admin, new String[] {
      "_handler", "/atg/portal/admin/GearFormHandler", "_handle", "removeGear",
      "communityId", "members", "gearId", gear.getId() });
    assertTrue(post.getResponseCode() < 400);

    String removed = "The gear " + name + " was removed from the community Members.";
    String list = AlertTestSupport.get("/portal/alerts/list.jsp", AlertTestSupport.signIn("member"));
    assertTrue(list, list.indexOf(removed) >= 0);
    // The earlier added-alert must still show the name even though the gear no longer exists.
    assertTrue(list, list.indexOf("The gear " + name + " was added to the community Members.") >= 0);
    assertNotNull(AlertTestSupport.awaitMail(new String[] { "member@example.com", removed }, 20000));
  }
}
