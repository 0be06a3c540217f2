package atg.portal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.portal.framework.impl.repository.PortalImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The portal registry answers the default portal, and the resolver maps portal URLs to their
 * community and page.
 */
public class PortalObjectResolverTest
{
  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  @Test
  public void defaultPortalAndPortalURLs() throws Exception
  {
    assertEquals("default", PortalTestSupport.portal().getId());
    assertResolves("/portal/home", "home", "page_home");
    assertResolves("/portal/home/news", "home", "page_news");
    assertResolves("/portal/teams/members/home", "members", "page_members");
  }

  @Test
  public void fallBackToTheDefaultPageAndToHome() throws Exception
  {
    // no page of that name: the community's default page
    assertResolves("/portal/home/nothing", "home", "page_home");
    assertResolves("/portal/teams/members", "members", "page_members");
    // no community named: the community home
    assertResolves("/portal/", "home", "page_home");
    assertResolves("/portal", "home", "page_home");
    // a folder without a community home, or nothing known
    assertNull(resolve("/portal/teams"));
    assertNull(resolve("/portal/nothing"));
  }

  @Test
  public void communityShowsItsDefaultPage() throws Exception
  {
    Portal portal = PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    Community community = ((PortalImpl) portal).createCommunity("Club", "club", portal.getRootCommunityFolder(),
      "Club", "none", null, null, null, true, "none", 0);
    Page home = community.getDefaultPage();
    Page news = community.createPage("News", "news", "News", 2, true, true,
                                     community.getRootPageFolder(), null, null);
    PortalTestSupport.signIn(null);
    // the page "home" is still there, but the community's default page is shown
    assertResolves("/portal/club", community.getId(), news.getId());
    assertResolves("/portal/club/home", community.getId(), home.getId());
    PortalTestSupport.signIn("admin");
    portal.deleteCommunity(community);
  }

  @Test
  public void urlToPortalMap() throws Exception
  {
    StandardPortalObjectResolver resolver = (StandardPortalObjectResolver)
      PortalManager.getPortalManager().getPortalObjectResolver();
    resolver.setUrlToPortalMap("intranet=default,extranet=default");
    try {
      // either entry of the map names the portal
      assertResolves("/portal/extranet/home/news", "home", "page_news");
      // a portal segment with no community named shows the community home
      assertResolves("/portal/intranet", "home", "page_home");
    } finally {
      resolver.setUrlToPortalMap("");
    }
  }

  PortalObjects resolve(String pURI) throws Exception
  {
    PortalTestSupport.portal();
    return PortalManager.getPortalManager().getPortalObjectResolver()
      .resolvePortalObjects(PortalTestSupport.request(pURI));
  }

  void assertResolves(String pURI, String pCommunityId, String pPageId) throws Exception
  {
    PortalObjects objects = resolve(pURI);
    assertEquals(pURI, "default", objects.getPortal().getId());
    assertEquals(pURI, pCommunityId, objects.getCommunity().getId());
    assertEquals(pURI, pPageId, objects.getPage().getId());
  }
}
