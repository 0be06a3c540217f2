/*
 * Exercises how AlertRouter delivers a gear's alert. createGear stores a gear in the community
 * members with an alert_gear setting for the RoutingMessage type, and send routes one GearMessage
 * to a target and collects the users its web alerts reached. The tests compare those sets per
 * setting and per target type. Another test swaps the e-mail channel's handler for a recorder to
 * see which preference matches by channel id, and the last compares the community handler's guest
 * list read whole and in blocks of one. The tests share one running program and its repositories,
 * so each uses fresh gears or users.
 */
package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The routing rules of the alerts: the gear's setting decides whether an alert goes out, each
 * target type reaches its own users, and a community's guests are read block by block.
 */
public class AlertRoutingTest {

  /**
   * The same type goes into the gear setting, the messages and the router call, so all three must
   * agree.
   */
  static final String TYPE = "atg.portal.gear.routing.RoutingMessage";

  /** A gear of the community "members" whose alert RoutingMessage has that setting */
  static String createGear(String pSetting) throws Exception {
    // Started first because the repositories below are resolved from the program's global Nucleus.
    AlertTestSupport.start();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    MutableRepository portal = (MutableRepository) nucleus.resolveName("/atg/portal/framework/PortalRepository");
    MutableRepository alerts = (MutableRepository) nucleus.resolveName("/atg/portal/alert/AlertRepository");
    MutableRepositoryItem gear = portal.createItem("gear");
    gear.setPropertyValue("name", "Routing " + pSetting);
    gear.setPropertyValue("accessLevel", Integer.valueOf(3));
    gear.setPropertyValue("parentCommunity", portal.getItem("members", "community"));
    gear.setPropertyValue("gearDefinition", portal.getItem("gd_sample", "gearDefinition"));
    // The gear must be added before it has an id, and the setting needs that id as its sourceId.
    String gearId = portal.addItem(gear).getRepositoryId();
    // The setting is tied to the gear both ways: by sourceId and sourceType here, and by its entry
    // under the alert name in the gear's gearAlerts map.
    MutableRepositoryItem setting = alerts.createItem("alert_gear");
    setting.setPropertyValue("name", "RoutingMessage");
    setting.setPropertyValue("messageType", TYPE);
    setting.setPropertyValue("defaultValue", pSetting);
    setting.setPropertyValue("sourceId", gearId);
    setting.setPropertyValue("sourceType", "gear");
    ((Map) portal.getItemForUpdate(gearId, "gear").getPropertyValue("gearAlerts"))
      .put("RoutingMessage", alerts.addItem(setting));
    return gearId;
  }

  /** Sends the gear's alert to the target and returns the ids of the users its web alerts reached */
  static Set send(String pGearId, String pTargetType, String pTarget) throws Exception {
    // Routes first, then reads back: alerts are searched by target and gear in both views, so
    // alerts of earlier sends to other gears are not counted.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    ((AlertRouter) nucleus.resolveName("/atg/portal/alert/AlertRouter")).sendAlert
      (pTargetType, new String[] { pTarget }, new GearMessage(pGearId, "members", "admin", TYPE), TYPE);
    MutableRepository alerts = (MutableRepository) nucleus.resolveName("/atg/portal/alert/AlertRepository");
    Set users = new HashSet();
    String[] views = { "alert_user", "alert_group" };
    for (int i = 0; i < views.length; i++) {
      // ?0 binds to the target and ?1 to the gear id, in the order of the parameter array.
      RepositoryItem[] items = RqlStatement.parseRqlStatement("targetId = ?0 AND sourceId = ?1")
        .executeQuery(alerts.getView(views[i]), new Object[] { pTarget, pGearId });
      // executeQuery gives null when nothing matches, hence the null check before the loop.
      for (int j = 0; items != null && j < items.length; j++) {
        Collection reached = (Collection) items[j].getPropertyValue("users");
        for (Object user : reached)
          users.add(((RepositoryItem) user).getRepositoryId());
        // The marker 'alert' records that an alert item matched, so an empty set means no alert
        // went out, while a set holding only the marker means an alert that reached no one.
        users.add("alert");
      }
    }
    return users;
  }

  @Test
  public void theGearSettingDecidesWhetherTheAlertGoesOut() throws Exception {
    // 'no' stops the alert, while 'yes', 'yes_locked' and 'yes_opened' all let it through, each
    // reaching member alone plus the marker.
    assertEquals(new HashSet(), send(createGear("no"), "alert_user", "member"));
    assertEquals(new HashSet(Arrays.asList("alert", "member")), send(createGear("yes"), "alert_user", "member"));
    assertEquals(new HashSet(Arrays.asList("alert", "member")), send(createGear("yes_locked"), "alert_user", "member"));
    assertEquals(new HashSet(Arrays.asList("alert", "member")), send(createGear("yes_opened"), "alert_user", "member"));
  }

  @Test
  public void eachTargetTypeReachesItsUsers() throws Exception {
    // One gear serves every target type, and each check names a user inside and one outside the
    // target: jdoe is in exampleOrg but does not hold membersMember, member is the reverse, and
    // admin is not among the community's guests.
    String gearId = createGear("yes");
    assertEquals(new HashSet(Arrays.asList("alert", "jdoe")), send(gearId, "alert_user", "jdoe"));
    Set organization = send(gearId, "alert_org", "exampleOrg");
    assertTrue(organization.contains("jdoe") && !organization.contains("member"));
    Set holders = send(gearId, "alert_role", "membersMember");
    assertTrue(holders.contains("member") && !holders.contains("jdoe"));
    Set guests = send(gearId, "alert_community", "members");
    assertTrue(guests.contains("member") && !guests.contains("admin"));
  }

  @Test
  public void aPreferenceNamesItsChannelById() throws Exception {
    // Two gears send the same type, but the preference names only the first by sourceId, so only
    // one of the two sends below may reach the recorder.
    String gearId = createGear("yes");
    String otherGearId = createGear("yes");
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileRepository");
    MutableRepository alerts = (MutableRepository) nucleus.resolveName("/atg/portal/alert/AlertRepository");
    String userId = MembershipAlertTest.createUser("channel" + System.nanoTime());
    MutableRepositoryItem preference = alerts.createItem("alert_user_pref");
    preference.setPropertyValue("eventType", TYPE);
    preference.setPropertyValue("sourceId", gearId);
    preference.setPropertyValue("sourceType", "gear");
    ((Set) preference.getPropertyValue("channels")).add(alerts.getItem("emailChannel", "alert_channel"));
    ((Set) profiles.getItemForUpdate(userId, "user").getPropertyValue("alertNotifyPreferences"))
      .add(alerts.addItem(preference));

    // the e-mail channel as it is after a start: its id read again, an equal String
    AlertChannel channel = (AlertChannel) nucleus.resolveName("/atg/portal/alert/EmailChannel");
    AlertHandlerInterface handler = channel.getAlertHandler();
    // The handler and id are saved so finally can restore them, since the channel component is
    // shared with the other tests.
    String channelId = channel.getChannelId();
    final List reached = new ArrayList();
    try {
      // A new String equal to the id but not the same object, so the preference only matches if
      // channel ids are compared by value rather than by reference.
      channel.setChannelId(new String(channelId));
      // The recorder logs userId@messageBean for each user handed to the channel, in place of
      // sending mail.
      channel.setAlertHandler(new AlertHandlerInterface() {
        public void alertHandlerAction(AlertTargetMessage pMessage, String pTarget, List pUsers,
                                       AlertMgr.MessageMapProps pProps) {
          for (int i = 0; i < pUsers.size(); i++)
            reached.add(((RepositoryItem) pUsers.get(i)).getRepositoryId() + "@" + pMessage.getMessageBean());
        }
      });
      GearMessage message = new GearMessage(gearId, "members", "admin", TYPE);
      GearMessage other = new GearMessage(otherGearId, "members", "admin", TYPE);
      AlertRouter router = (AlertRouter) nucleus.resolveName("/atg/portal/alert/AlertRouter");
      router.sendAlert("alert_user", new String[] { userId }, message, TYPE);
      router.sendAlert("alert_user", new String[] { userId }, other, TYPE);
      // Exactly one entry: the first gear's send reached the user, and the other gear's send
      // matched no preference.
      assertEquals(1, reached.size());
      assertTrue(((String) reached.get(0)).startsWith(userId + "@"));
    }
    finally {
      channel.setAlertHandler(handler);
      channel.setChannelId(channelId);
    }
  }

  @Test
  public void communityGuestsAreReadOnceBlockByBlock() throws Exception {
    // Three new holders of membersMember, together with the existing member, give at least four
    // guests.
    AlertTestSupport.start();
    MutableRepository profiles = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    for (int i = 0; i < 3; i++) {
      MutableRepositoryItem user = profiles.getItemForUpdate
        (MembershipAlertTest.createUser("guest" + System.nanoTime()), "user");
      ((Set) user.getPropertyValue("roles")).add(profiles.getItem("membersMember", "role"));
    }
    CommunityTargetHandler handler = (CommunityTargetHandler)
      Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/CommunityTargetHandler");
    // Saved and restored in finally because the handler is shared by the whole run.
    int blockSize = handler.getUsersPerCommunity();
    try {
      // The list read with the size at 0 is the reference; the list read in blocks of one must
      // equal it in count and in members, so a user read twice or skipped shows up.
      handler.setUsersPerCommunity(0);
      List all = ids(handler.getUserList("members"));
      assertTrue(all.size() >= 4);
      handler.setUsersPerCommunity(1);
      List paged = ids(handler.getUserList("members"));
      assertEquals(all.size(), paged.size());
      assertEquals(new HashSet(all), new HashSet(paged));
    }
    finally {
      handler.setUsersPerCommunity(blockSize);
    }
  }

  /**
   * Keeps order and duplicates, so the size comparison can catch a user returned twice.
   */
  static List ids(RepositoryItem[] pItems) {
    List ids = new ArrayList();
    for (int i = 0; i < pItems.length; i++)
      ids.add(pItems[i].getRepositoryId());
    return ids;
  }
}
