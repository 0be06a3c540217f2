/*
 * Checks page URIs and page positions in a community created and deleted by the test while signed
 * in as the administrator. A page in a subfolder takes the folder's name into its URI, and the
 * portal object resolver maps that URI back to the same page. Positions are moved within the root
 * page folder, and a position past the last page is refused without changing anything.
 */
package atg.portal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atg.portal.framework.folder.PageFolder;
import atg.portal.framework.impl.repository.PortalImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The URI of a page in a page folder below the community's, and the positions a page may take
 * among the pages of its folder.
 */
public class PageRulesTest
{
  @After
  public void signOut()
  {
    PortalTestSupport.signIn(null);
  }

  @Test
  public void pageURIsAndPositions() throws Exception
  {
    PortalImpl portal = (PortalImpl)PortalTestSupport.portal();
    PortalTestSupport.signIn("admin");
    Community community = portal.createCommunity("Rules", "rules", portal.getRootCommunityFolder(),
                                                 null, null, null, null, null, true, "none", 0);
    try {
      PageFolder root = community.getRootPageFolder();
      // The folder is created by type "pageFolder" under the community's root page folder, and its
      // name "archive" becomes part of the page URI.
      PageFolder archive = (PageFolder)portal.createFolder("pageFolder", "archive", "archive",
                                                           root.getId());
      Page old = community.createPage("Old", "old", null, 1, false, false, archive, null, null);
      assertEquals("/rules/archive/old", old.getPageURI());
      // The URI is resolved as a request under the context path /portal, so a URI from getPageURI
      // has to lead back to its own page.
      PortalObjects objects = PortalManager.getPortalManager().getPortalObjectResolver()
        .resolvePortalObjects(PortalTestSupport.request("/portal" + old.getPageURI()));
      assertEquals(old.getId(), objects.getPage().getId());

      Page second = community.createPage("Second", "second", null, 2, false, false, root, null, null);
      Page third = community.createPage("Third", "third", null, 3, false, false, root, null, null);
      // With the default page at 1, second at 2 and third at 3, moving second to 3 shifts third
      // down to 2.
      root.setPagePosition(second, 3);
      assertEquals(2, root.getPagePosition(third));
      assertEquals(3, root.getPagePosition(second));
      try {
        // Position 4 is past the last of the three pages; the call must throw exactly
        // RuntimeException, not a subclass, and second keeps position 3.
        root.setPagePosition(second, 4);
        fail("a position past the last page");
      }
      catch (RuntimeException e) {
        assertEquals(RuntimeException.class, e.getClass());
      }
      assertEquals(3, root.getPagePosition(second));
    }
    finally {
      portal.deleteCommunity(community);
    }
  }
}
