package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.impl.repository.folder.CommunityFolderImpl;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//--------------------------------------------------------------------------------
/// <p>This class holds the utility methods used for Admin Tool.
 //--------------------------------------------------------------------------------
public class AdminUtilities
{
  //-------------------------------------
  // Class variables and initializers
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/AdminUtilities.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Check URL string and keep only the allowed URL characters. <p>
   * Allowed are letters, digits, the characters _ . - ! ~ * ( ) ; : @ &amp; = ? ,
   * and escapes of the form % hex hex. All other characters are dropped.
   *
   * @param pInputURL the String to check and fix
   * @return null if the input is null or contains no allowed characters,
   *         otherwise the URL made of the allowed characters.
   */
  public static String correctURL(String pInputURL)
  {
    // Empty input falls through the loop with nothing kept and also returns null.
    if (pInputURL == null)
      return null;

    int newpos = 0;
    int oldpos = 0;
    StringBuffer outputURL = new StringBuffer();
    char[] urlArray = pInputURL.toCharArray();
    oldpos = 0;
    while (oldpos < urlArray.length)
    {
      if (((urlArray[oldpos] >= 97) && (urlArray[oldpos] <= 122)) ||
          ((urlArray[oldpos] >= 65) && (urlArray[oldpos] <= 90)) ||
          ((urlArray[oldpos] >= 48) && (urlArray[oldpos] <= 57)) ||
          (urlArray[oldpos] == 95) || (urlArray[oldpos] == 46) ||
          (urlArray[oldpos] == 45) || (urlArray[oldpos] == 33) ||
          (urlArray[oldpos] == 126) || (urlArray[oldpos] == 42) ||
          (urlArray[oldpos] == 40) || (urlArray[oldpos] == 41) || 
          (urlArray[oldpos] == 59) || (urlArray[oldpos] == 58) ||
          (urlArray[oldpos] == 64) || (urlArray[oldpos] == 38) ||
          (urlArray[oldpos] == 61) || (urlArray[oldpos] == 63) ||
          (urlArray[oldpos] == 44))
      {
        outputURL.append(urlArray[oldpos]);
        newpos++;
      }
      else if (((urlArray[oldpos] == 37) && (urlArray.length > (oldpos + 2))) &&
          (((urlArray[oldpos + 1] >= 97) && (urlArray[oldpos + 1] <= 102)) ||
          ((urlArray[oldpos + 1] >= 65) && (urlArray[oldpos + 1] <= 70)) ||
          ((urlArray[oldpos + 1] >= 48) && (urlArray[oldpos + 1] <= 57))) &&
          (((urlArray[oldpos + 2] >= 97) && (urlArray[oldpos + 2] <= 102)) ||
          ((urlArray[oldpos + 2] >= 65) && (urlArray[oldpos + 2] <= 70)) ||
          ((urlArray[oldpos + 2] >= 48) && (urlArray[oldpos + 2] <= 57))))
      {
        // oldpos moves two places here and once more at the end of the loop, so all three escape
        // characters are consumed.
        outputURL.append(urlArray[oldpos++]);
        outputURL.append(urlArray[oldpos++]);
        outputURL.append(urlArray[oldpos]);
        newpos = newpos + 3;
      }
      oldpos++;
    }
    // newpos counts the characters kept, so zero means everything was dropped.
    if (newpos == 0)
      return null;
    else
      return new String(outputURL);
  }

  /**
   * Check to see if a url name for a community is legal (that is, does not
   * clash with the names of the communities and/or community folders already 
   * in that community folder). When creating a new community, a wrapper on 
   * the createCommunity method may wish to call this method to check URL
   * name legality, using the default communityFolder for that community.
   * When checking the legality of renaming a URL, a wrapper on the editCommunity
   * may decide to use this method rather than the other method of this name.
   *
   * @param pCommunity the community being renamed
   * @param pNewUrlName the new URL name for the community
   * @return true if the URL name is legal, false otherwise
   */
  public static boolean isCommunityURLNameLegal(Community pCommunity, String pNewUrlName) {
    // Passing the community itself keeps its current URL name from clashing with itself. A null
    // community throws NullPointerException here.
    return isCommunityURLNameLegal(pCommunity.getParentFolder(), pNewUrlName, pCommunity);
  }

  /**
   * Check to see if a url name for a community would be legal (that is, does not
   * clash with the names of the communities and/or community folders already 
   * in that community folder). When creating a new community, a wrapper
   * may wish to call this method in communityFolder
   * @param pCommunityFolder The parent CommunityFolder
   * @param pURLName the URLName of the new community
   * @return true if the URL name is legal, false otherwise
   */
  public static boolean isCommunityURLNameLegal(CommunityFolder pCommunityFolder, String pURLName) {
    return isCommunityURLNameLegal(pCommunityFolder, pURLName, null);
  }

  /**
   * Check to see if a url name for a community would be legal (that is, does not
   * clash with the names of the communities and/or community folders already 
   * in that community folder). If pCommunity is provided, then the community
   * check will skip a community equal to pCommunity.
   * @param pCommunityFolder The parent CommunityFolder
   * @param pURLName the URLName of the new community
   * @param pCommunity If not null, this community is excluded from the check.
   * @return true if the URL name is legal, false otherwise
   */
  protected static boolean isCommunityURLNameLegal(CommunityFolder pCommunityFolder, String pURLName, Community pCommunity) {
    // A null folder or a null name is reported as legal.
    if ((pCommunityFolder != null) && (pURLName != null)) {
      Set communitySet = ((CommunityFolderImpl) pCommunityFolder).unsecuredGetCommunitySet();
      Set childFolders = pCommunityFolder.getCommunityFolderSet();
      Iterator listIterator = childFolders.iterator();
      Community community;
      String name = null;

      CommunityFolder folder;
      // Child folder URLs are compared ignoring case, and no folder is excluded.
      while (listIterator.hasNext()) {
        folder = (CommunityFolder) listIterator.next();
        name = folder.getUrl();
        if (pURLName.equalsIgnoreCase(name)) {
          return false;
        }
      }

      // A null community set means there are no communities to clash with.
      if (communitySet != null) {
        listIterator = communitySet.iterator();
        while (listIterator.hasNext()) {
          community = (Community) listIterator.next();
          // Skip comparison if we've been passed a community and 
          // it matches the current community
          if ((pCommunity != null) && pCommunity.equals(community)) {
            continue;
          }
          name = community.getURLName();
          if (pURLName.equalsIgnoreCase(name)) {
            return false;
          }
        }
      }

      return true;
    }
    return true;
  }

  /**
   * Check to see if a folder name would be legal (that is, does not
   * clash with the names of the folders already 
   * in the gear definition folder)
   * @param pFolder The parent gear definition folder
   * @param pFolderName the name of the new gear definition folder
   * @return true if the folder name is legal, false otherwise
   */
  public static boolean isValidGearDefinitionFolderName(RepositoryItem pFolder, String pFolderName) {

    // Names are compared ignoring case, so "Tools" clashes with "tools".
    List childFolders = (List) pFolder.getPropertyValue("childFolders");
    Iterator listIterator = childFolders.iterator();
    RepositoryItem folder;
    String name;

    while (listIterator.hasNext()) {
      folder = (RepositoryItem) listIterator.next();
      name = (String) folder.getPropertyValue("name");
      if (pFolderName.equalsIgnoreCase(name)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Check to see if a URL Name is legal, that is, not used by another page
   * of the community.
   * For personalized communities urlNames defined in the source community are
   * checked against too.
   * @param pCommunity the current community
   * @param pURLName the URLName of the new page
   * @param currentPage the current page, this page will be excluded from urlName checking
   * @return true if the URL name is legal, false otherwise
   */
  public static boolean isPageURLNameLegal(Community pCommunity, String pURLName, Page currentPage) {

    // check urlName against pages in current community first:
    Set childPageSet = pCommunity.getRootPageFolder().getPageSet();
    Page[] childPages = (Page[]) childPageSet.toArray(new Page[0]);
    if (childPages != null) {
      List childPagesList = Arrays.asList(childPages);
      Iterator pageIterator = childPagesList.iterator();

      Page page;
      String urlName;
      while (pageIterator.hasNext()) {
        page = (Page) pageIterator.next();

        // The page being edited is matched by id, not by object identity.
        if (((currentPage != null) && (page.getId().equals(currentPage.getId())))) {
          continue; // skip the currentPage, since we are editing this page
        } 
        urlName = page.getURLName();
        if (urlName.equalsIgnoreCase(pURLName)) {
          return false;
        } 
      } // end of while
    } // end of if 

    // other communities are not checked

    // check urlName against pages in source community (for personalized community)
    if (pCommunity instanceof PersonalizedCommunity) {
      // A personalized community also may not reuse a page URL name from its source community.
      Community sourceCommunity = ((PersonalizedCommunity) pCommunity).getSourceCommunity();
      childPageSet = sourceCommunity.getRootPageFolder().getPageSet();
      childPages = (Page[]) childPageSet.toArray(new Page[0]);
      if (childPages != null) {
        List childPagesList = Arrays.asList(childPages);
        Iterator pageIterator = childPagesList.iterator();

        Page page;
        String urlName;
        while (pageIterator.hasNext()) {
          page = (Page) pageIterator.next();

          if (((currentPage != null) && (page.getId().equals(currentPage.getId())))) {
            continue; // skip the currentPage, since we are editing this page
          } 
          urlName = page.getURLName();
          if (urlName.equalsIgnoreCase(pURLName)) {
            return false;
          } 
        } // end of while
      } // end of if 

    } // end of if

    return true;
  }

  /**
   * Check if the Gear name is unique within the community

   * @param pGearName, the new gear name
   * @param pCommunityItem, the community repository item
   * @param pCheckCurrentGear, boolean value (= true if we want to exclude current gear in the checking)
   * @param pGearItem, gear which should be excluded in the checking
   * @return true if unique, false otherwise
   */
  public static boolean isGearNameUnique(String pGearName, 
                                         RepositoryItem pCommunityItem, 
                                         boolean pCheckCurrentGear,
                                         RepositoryItem pGearItem) 
  {
    Set gears = (Set) pCommunityItem.getPropertyValue("gears");
    Iterator gearIterator = gears.iterator();
    RepositoryItem gear;

    while (gearIterator.hasNext()) {
      gear = (RepositoryItem) gearIterator.next();
      // The excluded gear is matched by reference (==), and only when pCheckCurrentGear is true,
      // so pGearItem must be the same instance held in the "gears" set.
      if (pCheckCurrentGear && (pGearItem == gear)) {
        continue;
      }
      if (pGearName.equalsIgnoreCase((String) gear.getPropertyValue("name"))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Check if the Gear name is unique within the community

   * @param pGearName, the new gear name
   * @param pCommunity, the community Portal Object
   * @param pGear, gear which should be excluded in the checking
   * @return true if unique, false otherwise
   */
  public static boolean isGearNameUnique(String pGearName, 
                                         Community pCommunity, 
                                         Gear pGear) {
    Set gears = pCommunity.getGearSet();
    Iterator gearIterator = gears.iterator();
    Gear gear;

    while (gearIterator.hasNext()) {
      gear = (Gear) gearIterator.next();
      // Unlike the repository-item variant, the excluded gear here is matched by id.
      if ((pGear != null) && (gear.getId().equals(pGear.getId()))) {
        continue;
      }
      // Comparison ignores case, so "News" and "news" count as the same name.
      if (gear.getName(null).equalsIgnoreCase(pGearName)) {
        return false;
      }
    }
    return true;
  }

  /** 
   * Checks whether the input string contains non-ASCII characters
   * @param pString string to be checked
   * @return true, if there are some non-ASCII characters
   */
  public static boolean containsNonAsciiCharacters(String pString) {
    // Null is reported as containing no non-ASCII characters.
    if (pString == null) return false;
    char[] charArray = pString.toCharArray();
    for (int i = 0; i < charArray.length; i++) {
      // Any char above 0x7F counts; for example 'é' (0xE9) returns true.
      if (charArray[i] > '\u007f')
          return true;
    }
    return false;
  }

}
