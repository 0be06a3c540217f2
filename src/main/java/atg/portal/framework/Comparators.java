/*
 * Supplies shared comparators that sort portal objects by display name, plus one that sorts
 * membership requests by creation date. Each name comparator extends LocaleSensitiveComparator,
 * which reads the locale of the current HTTP response. When there is a locale, it collates with
 * it. When there is none, it falls back to case-insensitive ordering. Some comparators fetch a
 * localized name with getName(locale); others call getName() and use the locale only for
 * collation. One instance of each is built when the class loads and handed out by the static
 * getters, and the comparators hold no fields of their own.
 */
package atg.portal.framework;

import atg.portal.framework.folder.Folder;
import atg.servlet.ServletUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

public class Comparators 
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Comparators.java#2 $$Change: 651448 $";

  /**
   * Built once when the class loads, so every caller of a getter receives the same object. The
   * Comparator type is raw, so a list holding the wrong element type fails with ClassCastException
   * inside compare.
   */
  private static Comparator sColorPaletteComparator               = new ColorPaletteComparator();
  private static Comparator sCommunityComparator                  = new CommunityComparator();
  private static Comparator sCommunityTemplateComparator          = new CommunityTemplateComparator();
  private static Comparator sFolderComparator                     = new FolderComparator();
  private static Comparator sGearDefinitionComparator             = new GearDefinitionComparator();
  private static Comparator sGearComparator                       = new GearComparator();
  private static Comparator sGearTitleTemplateComparator          = new GearTitleTemplateComparator();
  private static Comparator sLayoutComparator                     = new LayoutComparator();
  private static Comparator sPageComparator                       = new PageComparator();
  private static Comparator sPageTemplateComparator               = new PageTemplateComparator();
  private static Comparator sStyleComparator                      = new StyleComparator();
  private static Comparator sMembershipRequestComparator          = new MembershipRequestComparator();

  /**
   * Returns the shared instance rather than a new one, so repeated calls compare by identity as
   * the same object.
   */
  public static Comparator getColorPaletteComparator()
  {
    return sColorPaletteComparator;
  }

  public static Comparator getCommunityComparator()
  {
    return sCommunityComparator;
  }


  public static Comparator getCommunityTemplateComparator()
  {
    return sCommunityTemplateComparator;
  }

  //---------------------------------------------------------------------------
  // method: getFolderComparator
  //---------------------------------------------------------------------------

  public static Comparator getFolderComparator()
  {
    return sFolderComparator;
  }

  //---------------------------------------------------------------------------
  // method: getGearDefinitionComparator()
  //---------------------------------------------------------------------------

  public static Comparator getGearDefinitionComparator()
  {
    return sGearDefinitionComparator;
  }

  //---------------------------------------------------------------------------
  // method: getGearComparator
  //---------------------------------------------------------------------------

  public static Comparator getGearComparator()
  {
    return sGearComparator;
  }

  //---------------------------------------------------------------------------
  // method: getGearTitleTemplateComparator()
  //---------------------------------------------------------------------------

  public static Comparator getGearTitleTemplateComparator()
  {
    return sGearTitleTemplateComparator;
  }

  //---------------------------------------------------------------------------
  // method: getLayoutComparator()
  //---------------------------------------------------------------------------

  public static Comparator getLayoutComparator()
  {
    return sLayoutComparator;
  }

  //---------------------------------------------------------------------------
  // method: getPageComparator
  //---------------------------------------------------------------------------

  public static Comparator getPageComparator()
  {
    return sPageComparator;
  }

  //---------------------------------------------------------------------------
  // method: getPageTemplateComparator
  //---------------------------------------------------------------------------

  public static Comparator getPageTemplateComparator()
  {
    return sPageTemplateComparator;
  }

  //---------------------------------------------------------------------------
  // method: getStyleComparator()
  //---------------------------------------------------------------------------

  public static Comparator getStyleComparator()
  {
    return sStyleComparator;
  }

  //---------------------------------------------------------------------------
  // method: getMembershipRequestComparator()
  //---------------------------------------------------------------------------

  public static Comparator getMembershipRequestComparator()
  {
    return sMembershipRequestComparator;
  }


  //===========================================================================
  // Class: LocaleSensitiveComparator
  //===========================================================================

  abstract static class LocaleSensitiveComparator implements Comparator
  {
    /**
     * Looks up the response bound to the current request through ServletUtil. Outside a request
     * there is no response, so this returns null, which sends compareStrings down its non-collator
     * path.
     */
    protected Locale getLocale()
    {
      HttpServletResponse response = ServletUtil.getCurrentResponse();

      // A null response yields a null locale instead of a default one, and the caller depends on
      // that null to choose plain case-insensitive ordering.
      if (response != null)
        return response.getLocale();
      else 
        return null;
    }

    /**
     * Orders two names for sorting, choosing a locale collator when a locale is present and a
     * case-insensitive String comparison otherwise. Only the collator path tolerates null names;
     * the no-locale path requires s1 to be non-null.
     */
    protected int compareStrings(String s1, String s2, Locale locale)
    {
      if (locale != null) {
        // Collator.getInstance returns a fresh collator for the locale on every call. Because of
        // this, each comparison pays for the lookup, but no collator is shared between threads.
        Collator collator = Collator.getInstance(locale);

        // Nulls sort after every real name. compareStrings(null, "A", loc) returns 1,
        // compareStrings("A", null, loc) returns -1, and two nulls compare as 0, so unnamed items
        // gather at the end of a sorted list.
        if (s1 == null)
          return (s2 == null) ? 0 : 1;
        else if (s2 == null)
          return -1;
        else
          return collator.compare(s1, s2);
      }
      else {
        // Compares character by character after case folding, with no locale rules. Take "apple"
        // against "Banana": 'a' comes before 'b', so the result is negative, whereas plain
        // compareTo would put "Banana" first because 'B' (66) is less than 'a' (97). Accented
        // letters such as 'é' (U+00E9) fall after 'z' here.
        return s1.compareToIgnoreCase(s2);
      }
    }
  }

  //===========================================================================
  // Class: ColorPaletteComparator
  //===========================================================================

  static class ColorPaletteComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      // The locale is fetched once per comparison and used twice: to pick the localized palette
      // name and to collate the two names.
      Locale locale   = getLocale();
      ColorPalette p1 = (ColorPalette)o1;
      ColorPalette p2 = (ColorPalette)o2;
      String s1       = p1.getName(locale);
      String s2       = p2.getName(locale);

      // When both localized names are null and a locale is present, the palettes compare as equal,
      // so a stable sort keeps their input order.
      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: CommunityComparator
  //===========================================================================

  static class CommunityComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      // Same pattern as the palette comparator: the response locale both selects each community's
      // localized name and drives collation.
      Locale locale  = getLocale();
      Community c1   = (Community)o1;
      Community c2   = (Community)o2;
      String s1      = c1.getName(locale);
      String s2      = c2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: FolderComparator
  //===========================================================================

  static class FolderComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      // A folder's localized name is read with the same locale that later collates it, so folder
      // names in one language are ordered by that language's rules.
      Locale locale  = getLocale();
      Folder f1      = (Folder)o1;
      Folder f2      = (Folder)o2;
      String s1      = f1.getName(locale);
      String s2      = f2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: GearDefinitionComparator
  //===========================================================================

  static class GearDefinitionComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale      = getLocale();
      GearDefinition gd1 = (GearDefinition)o1;
      GearDefinition gd2 = (GearDefinition)o2;
      // Gear definitions are ordered by their localized names under the response locale. With no
      // response, they fall back to case-insensitive comparison.
      String s1          = gd1.getName(locale);
      String s2          = gd2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: GearComparator
  //===========================================================================

  static class GearComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      Gear g1    = (Gear)o1;
      Gear g2    = (Gear)o2;
      // Gears sort by the name they report for the current locale, not by any fixed identifier.
      String s1  = g1.getName(locale);
      String s2  = g2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: GearTitleTemplateComparator
  //===========================================================================

  static class GearTitleTemplateComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale      = getLocale();
      GearTitleTemplate gtt1 = (GearTitleTemplate)o1;
      GearTitleTemplate gtt2 = (GearTitleTemplate)o2;
      // Template names are read without a locale, so the same name is compared in every request.
      // Only the collation order changes with the response locale.
      String s1          = gtt1.getName();
      String s2          = gtt2.getName();

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: LayoutComparator
  //===========================================================================

  static class LayoutComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      Layout l1     = (Layout)o1;
      Layout l2     = (Layout)o2;
      // Layout names are not localized; the locale fetched above affects only how the two fixed
      // names are collated.
      String s1     = l1.getName();
      String s2     = l2.getName();

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: PageComparator
  //===========================================================================

  static class PageComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      Page p1       = (Page)o1;
      Page p2       = (Page)o2;
      // Pages sort by localized name, so the same set of pages can come out in a different order
      // for requests with different response locales.
      String s1     = p1.getName(locale);
      String s2     = p2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: PageTemplateComparator
  //===========================================================================

  static class PageTemplateComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      PageTemplate pt1 = (PageTemplate)o1;
      PageTemplate pt2 = (PageTemplate)o2;
      // Page templates use the localized-name form of getName, unlike the layout and style
      // comparators, which use the plain form.
      String s1        = pt1.getName(locale);
      String s2        = pt2.getName(locale);

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: StyleComparator
  //===========================================================================

  static class StyleComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      Style style1  = (Style)o1;
      Style style2  = (Style)o2;
      // Style names are read without a locale, and only the collation depends on the response.
      String s1     = style1.getName();
      String s2     = style2.getName();

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: CommunityTemplateComparator
  //===========================================================================

  static class CommunityTemplateComparator extends LocaleSensitiveComparator
  {
    public int compare(Object o1, Object o2)
    {
      Locale locale = getLocale();
      CommunityTemplate ct1  = (CommunityTemplate)o1;
      CommunityTemplate ct2  = (CommunityTemplate)o2;
      // Community template names are not localized here, so a null name reaches compareStrings and
      // is ordered last only when a locale exists.
      String s1     = ct1.getName();
      String s2     = ct2.getName();

      return compareStrings(s1, s2, locale);
    }
  }

  //===========================================================================
  // Class: MembershipRequestComparator
  //===========================================================================

  static class MembershipRequestComparator extends LocaleSensitiveComparator
  {
    /**
     * Orders requests by creation date, earliest first, without calling getLocale or
     * compareStrings. A request created before another yields a negative result. Both creation
     * dates must be non-null, since Date.compareTo dereferences the argument and s1 is
     * dereferenced to make the call.
     */
    public int compare(Object o1, Object o2)
    {
      //no locale on dates
      MembershipRequest mr1  = (MembershipRequest)o1;
      MembershipRequest mr2  = (MembershipRequest)o2;
      Date s1      = mr1.getCreationDate();
      Date s2      = mr2.getCreationDate();

      // Equal timestamps return 0, so requests created at the same millisecond keep their input
      // order under a stable sort such as Collections.sort.
      return s1.compareTo(s2);
    }
  }


}
