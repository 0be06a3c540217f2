/*
 * Checks the administration's URL name rules against fake portal objects, with no running portal.
 * fake builds interface proxies that answer chosen methods by name; community and page use it to
 * make a community whose root page folder holds given pages, optionally a PersonalizedCommunity
 * pointing at a source community. The two tests then call AdminUtilities directly and assert its
 * results.
 */
package atg.portal.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.framework.Community;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.folder.PageFolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/**
 * The URL name rules of the administration: the characters a URL name keeps, and a page URL name
 * clashing with the pages of the community or of the community a user's copy comes from.
 */
public class AdminUtilitiesTest
{
  /** An object of the interface answering the given method names with the given values. */
  static Object fake(Class pInterface, final Object[] pAnswers)
  {
    // pAnswers holds pairs of method name and answer, so overloads of one name all get the same
    // answer.
    return Proxy.newProxyInstance(AdminUtilitiesTest.class.getClassLoader(), new Class[] { pInterface },
      new InvocationHandler() {
        public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
          for (int i = 0; i < pAnswers.length; i += 2)
            if (pAnswers[i].equals(pMethod.getName()))
              return pAnswers[i + 1];
          // Pages go into a HashSet, which needs hashCode and equals; a null answer here would
          // fail when the Integer is unboxed.
          if (pMethod.getName().equals("hashCode"))
            return Integer.valueOf(System.identityHashCode(pProxy));
          // Any method with no answer returns null, which throws on methods that return a
          // primitive other than those two.
          return pMethod.getName().equals("equals") ? Boolean.valueOf(pProxy == pArgs[0]) : null;
        }
      });
  }

  /**
   * pType decides whether the fake is a PersonalizedCommunity, which is what makes
   * isPageURLNameLegal look at pSource.
   */
  static Community community(Class pType, Object[] pPages, Community pSource)
  {
    PageFolder folder = (PageFolder) fake(PageFolder.class, new Object[] {
      "getPageSet", new HashSet(Arrays.asList(pPages)) });
    return (Community) fake(pType, new Object[] { "getRootPageFolder", folder, "getSourceCommunity", pSource });
  }

  static Page page(String pId, String pURLName)
  {
    return (Page) fake(Page.class, new Object[] { "getId", pId, "getURLName", pURLName });
  }

  @Test
  public void correctURL()
  {
    // Spaces and slashes are dropped, '-', '!' and '%' are kept, and a name left empty gives null.
    assertEquals("mypage-!", AdminUtilities.correctURL("my page /-!"));
    assertEquals("a%20b", AdminUtilities.correctURL("a%20b"));
    assertNull(AdminUtilities.correctURL("/ /"));
    assertTrue(AdminUtilities.containsNonAsciiCharacters("caf\u00e9"));
  }

  @Test
  public void pageURLNameClash()
  {
    Page news = page("p1", "News");
    Community source = community(Community.class, new Object[] { news }, null);
    // The clash ignores case ("news" against "News"); passing the page itself as the third
    // argument lets it keep its own name.
    assertFalse(AdminUtilities.isPageURLNameLegal(source, "news", null));
    assertTrue(AdminUtilities.isPageURLNameLegal(source, "news", news));

    Community copy = community(PersonalizedCommunity.class, new Object[] { page("p2", "Mine") }, source);
    assertFalse(AdminUtilities.isPageURLNameLegal(copy, "MINE", null));
    // A user's copy also clashes with the pages of the community it comes from.
    assertFalse(AdminUtilities.isPageURLNameLegal(copy, "news", null));
    assertTrue(AdminUtilities.isPageURLNameLegal(copy, "other", null));
  }
}
