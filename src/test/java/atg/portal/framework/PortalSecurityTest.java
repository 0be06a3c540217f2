/*
 * Checks what each kind of visitor may list, read and write among the communities, pages and gears
 * of the initial data. assertSees fetches every object while signed in as admin, then signs in as
 * the visitor and compares the listed community ids and the ids passing each access check against
 * expected strings. The second test changes the access level of the community "members" and
 * restores it in a finally block, because the first test's expectations rely on its level being 3.
 */
package atg.portal.framework;

import static org.junit.Assert.assertEquals;

import atg.security.AccessRight;
import atg.portal.framework.security.PersistedSecuredObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/**
 * Each kind of visitor reads and lists the communities, pages and gears of the initial data that
 * their access level and community roles allow, and no more.
 */
public class PortalSecurityTest
{
  /**
   * Listing is narrowed to these ids, so communities that other tests create do not change the
   * listed string.
   */
  static final String[] COMMUNITIES = { "home", "members" };

  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  @Test
  public void eachVisitorSeesWhatTheirLevelAndRolesAllow() throws Exception
  {
    // Per row: login (null for anonymous), listed communities, readable ids, writable ids. The
    // anonymous visitor reads only home, page_home and gear_welcome, while the leader writes only
    // the objects of the community members.
    assertSees(null, "[home]", "[home, page_home, gear_welcome]", "[]");
    assertSees("jdoe", "[home]", "[home, page_home, page_news, gear_welcome, gear_news]", "[]");
    assertSees("guest", "[home]", "[home, page_home, page_news, gear_welcome, gear_news]", "[]");
    // Ids appear in the order assertSees adds the objects (communities, then pages, then gears),
    // not sorted.
    String all = "[home, members, page_home, page_news, page_members, gear_welcome, gear_news, gear_notes]";
    assertSees("member", "[home, members]", all, "[]");
    assertSees("leader", "[home, members]", all, "[members, page_members, gear_notes]");
    assertSees("admin", "[home, members]", all, all);
  }

  @Test
  public void guestsReadACommunityOpenToGuests() throws Exception
  {
    Portal portal = PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    Community members = portal.getCommunityById("members");
    // At level 2 the guest login reads the community members and jdoe does not; the finally block
    // puts back level 3.
    members.setAccessLevel(2);
    try {
      PortalTestSupport.signIn("guest");
      assertEquals(true, members.hasAccess(PortalAccessRights.READ));
      PortalTestSupport.signIn("jdoe");
      assertEquals(false, members.hasAccess(PortalAccessRights.READ));
    }
    finally {
      PortalTestSupport.signIn("admin");
      members.setAccessLevel(3);
    }
  }

  /**
   * The communities the user lists, and the initial objects they may read and write.
   */
  void assertSees(String pLogin, String pListed, String pRead, String pWritten) throws Exception
  {
    Portal portal = PortalTestSupport.portal();
    // The objects are fetched as admin, so every one is found whatever the visitor's rights;
    // rights are checked only after the switch to pLogin.
    PortalTestSupport.signIn("admin");
    List objects = new ArrayList();
    for (int i = 0; i < COMMUNITIES.length; i++)
      objects.add(portal.getCommunityById(COMMUNITIES[i]));
    String[] pages = { "page_home", "page_news", "page_members" };
    for (int i = 0; i < pages.length; i++)
      objects.add(portal.getPageById(pages[i]));
    String[] gears = { "gear_welcome", "gear_news", "gear_notes" };
    for (int i = 0; i < gears.length; i++)
      objects.add(portal.getGearById(gears[i]));

    PortalTestSupport.signIn(pLogin);
    // The TreeSet sorts the ids, so the listed string is alphabetical, e.g. "[home, members]".
    Set listed = new TreeSet();
    for (Iterator i = portal.getCommunitySet().iterator(); i.hasNext();) {
      String id = ((Community)i.next()).getId();
      if (Arrays.asList(COMMUNITIES).contains(id))
        listed.add(id);
    }
    assertEquals(pLogin, pListed, listed.toString());
    assertEquals(pLogin, pRead, granted(objects, PortalAccessRights.READ));
    assertEquals(pLogin, pWritten, granted(objects, PortalAccessRights.WRITE));
  }

  String granted(List pObjects, AccessRight pRight) throws Exception
  {
    List ids = new ArrayList();
    for (Iterator i = pObjects.iterator(); i.hasNext();) {
      PersistedSecuredObject object = (PersistedSecuredObject)i.next();
      if (object.hasAccess(pRight))
        ids.add(object.getClass().getMethod("getId").invoke(object));
    }
    return ids.toString();
  }
}
