/*
 * Sets community and gear roles and community, page and gear access through form posts, then
 * checks the outcome in the user directory and in what users are shown. Role forms name their
 * fields roleSettings[i]; index scrapes the i of one role from a freshly fetched form, so every
 * role post is built from the form fetched just before it. setAccess likewise fetches the access
 * page for one object and one principal, then posts a single allow, deny or defer setting. Two
 * tests check which sessions the portal-wide and the per-community administration pages admit.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.portal.framework.Community;
import atg.portal.framework.PortalTestSupport;
import atg.portal.framework.Gear;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.userdirectory.UserDirectory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Community and gear roles set through the role pages and posts, who may set them, and access
 * (allow, deny, defer) set on a community, a page and a gear as a user then finds it.
 */
public class RoleAccessAdminTest
{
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
   * Handler path for community role posts; gear roles go to the gear role handler instead.
   */
  static final String COMMUNITY_ROLES = "/atg/portal/admin/CommunityRoleFormHandler";

  /** The index of a role in a role form page. */
  static String index(String pPage, String pRole)
  {
    // The role name goes into the pattern unescaped, with exactly one non-space token before it. A
    // form line such as "roleSettings[3] x member=" yields "roleSettings[3]", and only the first
    // match is used.
    Matcher matcher = Pattern.compile("roleSettings\\[(\\d+)\\] \\S+ " + pRole + "=").matcher(pPage);
    // Fails with the whole form as the message when the role has no field.
    assertTrue(pPage, matcher.find());
    return "roleSettings[" + matcher.group(1) + "]";
  }

  @Test
  public void communityAndGearRoles() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    Community community = AdminTestSupport.createCommunity(admin, AdminTestSupport.unique("guild"), "none");
    UserDirectory directory = ((PortalImpl) AdminTestSupport.portal()).getUserDirectory();
    // The form is fetched for jdoe, and its member and role-manager fields are posted as true.
    String form = admin.get("/admin/roles.jsp?communityId=" + community.getId() + "&userId=jdoe");
    String page = admin.submit(COMMUNITY_ROLES, "update", new String[] {
      index(form, "member"), "true", index(form, "role-manager"), "true" });
    assertTrue(page, page.contains("John Doe now has the role role-manager."));
    assertTrue(directory.findUserByPrimaryKey("jdoe").hasAssignedRole(community.getRole("member")));

    // the role page is the leaders': a role manager who is no leader does not get it
    AdminTestSupport.Browser jdoe = new AdminTestSupport.Browser("jdoe");
    form = jdoe.get("/admin/roles.jsp?communityId=" + community.getId() + "&userId=member");
    assertTrue(form, form.contains("<h1>Access denied</h1>"));
    // the form's field of a role held sends false too: the role is taken away
    form = admin.get("/admin/roles.jsp?communityId=" + community.getId() + "&userId=jdoe");
    // A role the user holds is shown as a select with true preselected; that field is then posted
    // as false.
    String field = "<select name=\"" + index(form, "member") + "\"><option selected>true</option><option>false</option>";
    assertTrue(form, form.contains(field));
    page = admin.submit(COMMUNITY_ROLES, "update", new String[] { index(form, "member"), "false" });
    assertTrue(page, page.contains("John Doe no longer has the role member."));
    assertFalse(directory.findUserByPrimaryKey("jdoe").hasAssignedRole(community.getRole("member")));

    admin.submit("/atg/portal/admin/GearFormHandler", "addGear", new String[] {
      "communityId", community.getId(), "gearDefinitionId", "gd_sample", "name", "Board",
      "shared", "false", "accessLevel", "3" });
    // The fresh community has only this one gear, so the first element of the set is the gear just
    // added.
    Gear gear = (Gear) community.getGearSet().iterator().next();
    // Adding gearId makes the roles page list the gear's roles, which are then posted to the gear
    // role handler.
    form = admin.get("/admin/roles.jsp?communityId=" + community.getId() + "&gearId=" + gear.getId()
                     + "&userId=member");
    page = admin.submit("/atg/portal/admin/GearRoleFormHandler", "update", new String[] {
      index(form, "sample-gear-editor"), "true" });
    assertTrue(page, page.contains("Mary Member now has the role sample-gear-editor."));
    assertTrue(directory.findUserByPrimaryKey("member").hasAssignedRole(gear.getRole("sample-gear-editor")));
    // the initial gears have the roles of their definitions as well
    assertEquals(gear.getId() + "-sample-gear-editor", gear.getRole("sample-gear-editor").getName());
    assertEquals("gear_welcome-sample-gear-editor",
      AdminTestSupport.portal().getGearById("gear_welcome").getRole("sample-gear-editor").getName());

    // the directory refuses the role of a user removed after the form was shown: a failure
    MutableRepository profiles = (MutableRepository)
      Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileRepository");
    // A profile holding only a unique login, so the roles page can be shown for it before it is
    // removed.
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", AdminTestSupport.unique("gone"));
    String userId = profiles.addItem(user).getRepositoryId();
    form = admin.get("/admin/roles.jsp?communityId=" + community.getId() + "&userId=" + userId);
    // Removed after the form is fetched and before the post, so the post names a user who no
    // longer exists.
    profiles.removeItem(userId, "user");
    page = admin.submit(COMMUNITY_ROLES, "update", new String[] { index(form, "member"), "true" });
    // The reply must carry the failure paragraph and no success message.
    assertTrue(page, page.contains("<p class=\"failure\">The role member of ") && !page.contains("now has the role"));
  }

  /**
   * The portal-wide administration pages need the portal administrator: anyone else gets the
   * login template (anonymous) or the access denied template.
   */
  @Test
  public void portalPagesNeedTheAdministrator() throws Exception
  {
    // A browser built with null signs nobody in and is shown the sign-in template.
    assertTrue(new AdminTestSupport.Browser(null).get("/admin/portal.jsp").contains("<h1>Sign in</h1>"));
    assertTrue(new AdminTestSupport.Browser("jdoe").get("/admin/portal.jsp").contains("<h1>Access denied</h1>"));
    assertTrue(new AdminTestSupport.Browser("leader").get("/admin/users.jsp").contains("<h1>Access denied</h1>"));
    assertTrue(new AdminTestSupport.Browser("admin").get("/admin/portal.jsp").contains("<h2>community folders</h2>"));
  }

  /**
   * The administration pages of one community (named by communityId) need a leader of that
   * community or the portal administrator.
   */
  @Test
  public void communityPagesNeedALeader() throws Exception
  {
    // The members community, whose leader is the leader user.
    String members = "/admin/community.jsp?communityId=members";
    assertTrue(new AdminTestSupport.Browser(null).get(members).contains("<h1>Sign in</h1>"));
    assertTrue(new AdminTestSupport.Browser("member").get(members).contains("<h1>Access denied</h1>"));
    AdminTestSupport.Browser leader = new AdminTestSupport.Browser("leader");
    assertTrue(leader.get(members).contains("<h1>community members</h1>"));
    // The same leader is refused for the home community, so leadership only opens the communities
    // the user leads.
    assertTrue(leader.get("/admin/community.jsp?communityId=home").contains("<h1>Access denied</h1>"));
    assertTrue(new AdminTestSupport.Browser("admin").get(members).contains("<h1>community members</h1>"));
  }

  /** Posts one access setting of one principal through the access page of the object. */
  static String setAccess(AdminTestSupport.Browser pAdmin, String pObject, String pHandler,
                          String pPrincipal, String pSetting) throws Exception
  {
    // pObject and pPrincipal are ready query parts such as communityId=home and userIds=jdoe. The
    // form must offer settings[0] before anything is posted.
    String form = pAdmin.get("/admin/access.jsp?" + pObject + "&" + pPrincipal);
    assertTrue(form, form.contains("settings[0]"));
    // The principal id is whatever follows the first equals sign, so userIds=jdoe posts jdoe.
    return pAdmin.submit(pHandler, "update", new String[] {
      "principalIds[0]", pPrincipal.substring(pPrincipal.indexOf('=') + 1), "settings[0]", pSetting });
  }

  @Test
  public void access() throws Exception
  {
    AdminTestSupport.Browser admin = new AdminTestSupport.Browser("admin");
    AdminTestSupport.Browser jdoe = new AdminTestSupport.Browser("jdoe");
    String page = setAccess(admin, "communityId=home", "/atg/portal/admin/CommunityAccessFormHandler",
                            "userIds=jdoe", "deny");
    assertTrue(page, page.contains("John Doe (jdoe) is denied access."));
    assertTrue(jdoe.get("/home").contains("<h1>Access denied</h1>"));
    // defer removes the explicit deny, and jdoe reaches the Home page again.
    setAccess(admin, "communityId=home", "/atg/portal/admin/CommunityAccessFormHandler", "userIds=jdoe", "defer");
    assertTrue(jdoe.get("/home").contains("<title>Home - Home</title>"));

    // Denies the whole organization. jdoe belongs to exampleOrg, so the news page link disappears
    // from jdoe's view of home.
    page = setAccess(admin, "communityId=home&pageId=page_news", "/atg/portal/admin/PageAccessFormHandler",
                     "organizationIds=exampleOrg", "deny");
    assertTrue(page, page.contains("Example is denied access."));
    assertFalse(jdoe.get("/home").contains("href=\"/portal/home/news\""));
    setAccess(admin, "communityId=home&pageId=page_news", "/atg/portal/admin/PageAccessFormHandler",
              "organizationIds=exampleOrg", "defer");
    assertTrue(jdoe.get("/home").contains("href=\"/portal/home/news\""));

    page = setAccess(admin, "communityId=members&gearId=gear_notes", "/atg/portal/admin/GearAccessFormHandler",
                     "userIds=jdoe", "allow");
    assertTrue(page, page.contains("John Doe (jdoe) is allowed access."));
    // An explicit allow on the gear is also listed on the community's administration page.
    assertTrue(admin.get("/admin/community.jsp?communityId=members").contains("User John Doe (jdoe) is allowed."));
    // Defers again at the end, so the shared members community keeps no explicit allow for jdoe.
    setAccess(admin, "communityId=members&gearId=gear_notes", "/atg/portal/admin/GearAccessFormHandler",
              "userIds=jdoe", "defer");
  }
}
