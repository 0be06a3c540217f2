/*
 * Holds the paging and letter-filter state of three listings: community members, organization
 * members and user search. Each handle method moves one listing's position and then calls
 * checkFormRedirect. The success target is the page URL of the listing it touched, or null when
 * that URL is unset, and the failure target is always mUpdateFailureURL. Alphabet, filter and type
 * handlers reset a position to 0. Next adds one with no upper bound, and Prev subtracts one but
 * never goes below 0. The letter values and page size are only stored here, for pages to read.
 */
package atg.portal.admin;

import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

public class CommunityMembersFormHandler
  extends GenericFormHandler
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityMembersFormHandler.java#2 $$Change: 651448 $";

  /**
   * "ALL" is the starting letter selection for each listing, and no handler here reads or changes
   * these three values.
   */
  private String mUserAlphabetVar              = "ALL";
  private String mOrganizationAlphabetVar      = "ALL";
  private String mSearchUsersAlphabetVar       = "ALL";
  /**
   * Stored for the pages only: the next and prev handlers move a position by one no matter what
   * this count is.
   */
  private Integer mShowAtATime           = new Integer(25);
  /**
   * The three positions start at 0, so next and prev work on them from the start.
   */
  private Integer mCurrentPositionInOrganizationMembers = new Integer(0);

  /**
   * Stepped by handleNextMembers and handlePrevMembers, and reset by the user type, filter and
   * alphabet handlers.
   */
  private Integer mCurrentPositionInMembers = new Integer(0);

  /**
   * Stepped by the search page handlers and reset by handleSearchUsersAlphabet.
   */
  private Integer mCurrentPositionInSearchUsers = new Integer(0);

  /**
   * These URLs are package-visible fields set through their setters. Any of them left null becomes
   * a null success target for the handlers that use it.
   */
  String mCurrentPageURL;
  String mSearchUsersURL;
  String mMemberRequestURL;
  String mCommunityMembersPageURL;
  String mOrganizationMembersPageURL;
  String mUpdateSuccessURL;
  /**
   * Has a setter but no getter, and every handler passes this field straight to checkFormRedirect
   * as its failure target.
   */
  String mUpdateFailureURL;

  //-----------------------------------------------------------------------------
  public Integer getCurrentPositionInSearchUsers()
  {
    return mCurrentPositionInSearchUsers;
  }

  //-----------------------------------------------------------------------------
  public void setCurrentPositionInSearchUsers(Integer pCurrentPositionInSearchUsers)
  {
    // A null set here makes the search next and prev handlers throw NullPointerException when they
    // unbox the position.
    mCurrentPositionInSearchUsers = pCurrentPositionInSearchUsers;
  }
  //-----------------------------------------------------------------------------
  public Integer getShowAtATime()
  {
    return mShowAtATime;
  }

  //-----------------------------------------------------------------------------
  public void setShowAtATime(Integer pShowAtATime)
  {
    // Taken as given, with no check for null, zero or negative counts.
    mShowAtATime = pShowAtATime;
  }
  //-----------------------------------------------------------------------------
  public Integer getCurrentPositionInMembers()
  {
    return mCurrentPositionInMembers;
  }

  //-----------------------------------------------------------------------------
  public void setCurrentPositionInMembers(Integer pCurrentPositionInMembers)
  {
    // A null set here makes handleNextMembers and handlePrevMembers throw NullPointerException on
    // unboxing.
    mCurrentPositionInMembers = pCurrentPositionInMembers;
  }
  //-----------------------------------------------------------------------------
  public Integer getCurrentPositionInOrganizationMembers()
  {
    return mCurrentPositionInOrganizationMembers;
  }

  //-----------------------------------------------------------------------------
  public void setCurrentPositionInOrganizationMembers
    (Integer pCurrentPositionInOrganizationMembers)
  {
    // A null set here makes the organization next and prev handlers throw NullPointerException on
    // unboxing.
    mCurrentPositionInOrganizationMembers =
      pCurrentPositionInOrganizationMembers;
  }

  //-----------------------------------------------------------------------------
  public String getUserAlphabetVar()
  {
    return mUserAlphabetVar;
  }

  //-----------------------------------------------------------------------------
  public void setUserAlphabetVar(String pUserAlphabetVar)
  {
    mUserAlphabetVar = pUserAlphabetVar;
  }
  //-----------------------------------------------------------------------------
  public String getSearchUsersAlphabetVar()
  {
    return mSearchUsersAlphabetVar;
  }

  //-----------------------------------------------------------------------------
  public void setSearchUsersAlphabetVar(String pSearchUsersAlphabetVar)
  {
    mSearchUsersAlphabetVar = pSearchUsersAlphabetVar;
  }
  //-----------------------------------------------------------------------------
  public String getOrganizationAlphabetVar()
  {
    return mOrganizationAlphabetVar;
  }

  //-----------------------------------------------------------------------------
  public void setOrganizationAlphabetVar(String pOrganizationAlphabetVar)
  {
    mOrganizationAlphabetVar = pOrganizationAlphabetVar;
  }
  //-----------------------------------------------------------------------------
  public void setCurrentPageURL(String pCurrentPageURL)
  {
    mCurrentPageURL = pCurrentPageURL;
  }

  //-----------------------------------------------------------------------------
  public String getCurrentPageURL()
  {
    return mCurrentPageURL;
  }

  //-----------------------------------------------------------------------------
  public void setSearchUsersURL(String pSearchUsersURL)
  {
    mSearchUsersURL = pSearchUsersURL;
  }

  //-----------------------------------------------------------------------------
  public String getSearchUsersURL()
  {
    return mSearchUsersURL;
  }

  //-----------------------------------------------------------------------------
  public void setMemberRequestURL(String pMemberRequestURL)
  {
    mMemberRequestURL = pMemberRequestURL;
  }

  //-----------------------------------------------------------------------------
  public String getMemberRequestURL()
  {
    return mMemberRequestURL;
  }

  //-----------------------------------------------------------------------------
  public void setCommunityMembersPageURL(String pCommunityMembersPageURL)
  {
    mCommunityMembersPageURL = pCommunityMembersPageURL;
  }

  //-----------------------------------------------------------------------------
  public String getCommunityMembersPageURL()
  {
    return mCommunityMembersPageURL;
  }

  //-----------------------------------------------------------------------------
  public void setOrganizationMembersPageURL(String pOrganizationMembersPageURL)
  {
    mOrganizationMembersPageURL = pOrganizationMembersPageURL;
  }

  //-----------------------------------------------------------------------------
  public String getOrganizationMembersPageURL()
  {
    return mOrganizationMembersPageURL;
  }

  //-----------------------------------------------------------------------------
  public void setUpdateSuccessURL(String pUpdateSuccessURL)
  {
    mUpdateSuccessURL = pUpdateSuccessURL;
  }

  //-----------------------------------------------------------------------------
  public String getUpdateSuccessURL()
  {
    return mUpdateSuccessURL;
  }

  //-----------------------------------------------------------------------------
  public void setUpdateFailureURL(String pUpdateFailureURL)
  {
    // Holds the one failure target shared by all handlers.
    mUpdateFailureURL = pUpdateFailureURL;
  }

  //===================================================================
  //  	form handler methods
  //===================================================================
  /**
   * Implements the functionality for handleUserType
   */
  public boolean handleUserType(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     // Stays null unless a community members page URL is set, and is then passed as the success
     // target.
     String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle user type form handler");

      // A changed user type changes the listing, so it goes back to its first page instead of
      // keeping an older position.
      setCurrentPositionInMembers(new Integer(0));
    if ( getCommunityMembersPageURL() != null)
        succUrl = getCommunityMembersPageURL(); 

   // checkFormRedirect's result is returned unchanged as this handler's result.
   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }
 // handleSearchUsersAlphabet method is called as a result of selection of a user letter

  public boolean handleSearchUsersAlphabet(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle Alphabet form handler");

      // A new letter selection starts the search listing again at its first page.
      setCurrentPositionInSearchUsers(new Integer(0));
    if ( getSearchUsersURL() != null)
       succUrl = getSearchUsersURL(); 

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  // method is called as a result of selection of Next search user list on the page.

  public boolean handleNextMembersSearchPage(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle next search users form handler");

    // Moves forward one page with no upper bound: 2 becomes 3 even if the search results fill only
    // three pages, so pages must cope with a position past the end.
    setCurrentPositionInSearchUsers(new Integer(getCurrentPositionInSearchUsers().intValue() + 1));

   if ( getSearchUsersURL() != null)
      succUrl = getSearchUsersURL();


   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  // method is called as a result of selection of Prev search user list on the page.

  public boolean handlePrevMembersSearchPage(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle next search users form handler");

    // The first page stays the first: 0 stays 0.
    setCurrentPositionInSearchUsers(new Integer(Math.max(0, getCurrentPositionInSearchUsers().intValue() - 1)));

   // After the position moves back (for example 3 to 2), the redirect goes to the search users
   // page when one is set.
   if ( getSearchUsersURL() != null)
      succUrl = getSearchUsersURL();


   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Implements the functionality for userListFilter
   */
  public boolean handleUserFilter(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     // Filtering takes the same path as handleUserType: reset the members position, then go to the
     // members page.
     String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle userListFilter form handler");

      setCurrentPositionInMembers(new Integer(0));
    if ( getCommunityMembersPageURL() != null)
      succUrl = getCommunityMembersPageURL(); 

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);

  }
  /**
   * Implements the functionality for handleUserAlphabet
   */
  public boolean handleUserAlphabet(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle Alphabet form handler");

      // A new letter selection shows the member listing from its first page.
      setCurrentPositionInMembers(new Integer(0));
     if ( getCommunityMembersPageURL() != null)
       succUrl = getCommunityMembersPageURL ();

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Implements the functionality for handleOrganizationAlphabet
   */
  public boolean handleOrganizationAlphabet(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle organization Alphabet form handler");

      // Only the organization position is reset, and the member and search positions keep their
      // values.
      setCurrentPositionInOrganizationMembers(new Integer(0));
     if ( getOrganizationMembersPageURL() != null)
          succUrl = getOrganizationMembersPageURL(); 

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Implements the functionality for handleNextOrgMembers
   */
  public boolean handleNextOrgMembers(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle next org members form handler");

    // Moves forward one page with no upper bound, so 0 becomes 1 and repeated Next calls keep
    // growing the position.
    setCurrentPositionInOrganizationMembers(new Integer(getCurrentPositionInOrganizationMembers().intValue() + 1));
 
   if ( getOrganizationMembersPageURL() != null)
        succUrl = getOrganizationMembersPageURL();

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  public boolean handlePrevOrgMembers(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     // Moves the organization position back by one page, clamped at 0, and then redirects to the
     // organization members page.
     String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle next org members form handler");

      // The first page stays the first: 0 stays 0.
      setCurrentPositionInOrganizationMembers(new Integer(Math.max(0, getCurrentPositionInOrganizationMembers().intValue() - 1)));

      // The redirect comes after the position change, so the page it leads to already sees the new
      // position.
      if ( getOrganizationMembersPageURL() != null)
        succUrl = getOrganizationMembersPageURL(); 

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Implements the functionality for handleNextMembers
   */
  public boolean handleNextMembers(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle next org members form handler");

      // Moves the member listing forward one page, for example 4 to 5, with no check against the
      // listing's size.
      setCurrentPositionInMembers(new Integer(getCurrentPositionInMembers().intValue() + 1));
    if ( getCommunityMembersPageURL() != null)
      succUrl = getCommunityMembersPageURL();

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Implements the functionality for handlePrevMembers
   */
  public boolean handlePrevMembers(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
     // Mirrors handleNextMembers, except that the position goes down by one and is held at 0 by
     // the max.
     String succUrl = null;

    if (isLoggingDebug())
      logDebug("In handle next org members form handler");

      // The first page stays the first: 0 stays 0.
      setCurrentPositionInMembers(new Integer(Math.max(0, getCurrentPositionInMembers().intValue() - 1)));
    if ( getCommunityMembersPageURL() != null)
      succUrl = getCommunityMembersPageURL();

   return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

  /**
   * Changes no positions or letters and only ends the editing by redirecting to the update success
   * URL.
   */
  public boolean handleDone(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String succUrl = null;
    if (isLoggingDebug())
      logDebug("In handle Done form handler");

    if ( getUpdateSuccessURL() != null)
       succUrl = getUpdateSuccessURL();

    // With no success URL set, the success target passed here is null.
    return checkFormRedirect(succUrl, mUpdateFailureURL,
                            pRequest, pResponse);
  }

}
