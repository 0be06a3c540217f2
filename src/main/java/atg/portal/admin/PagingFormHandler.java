package atg.portal.admin;

import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 
 * The PagingFormHandler keeps the paging positions and filters used when
 * listing community members, organization members and searched users.
 */
public class PagingFormHandler extends GenericFormHandler {

  /* Static Properties */

  public static final String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PagingFormHandler.java#2 $$Change: 651448 $";


  /* Properties */

  private String mUserAlphabetVar = "ALL";
  /**
   * The three alphabet filters start as "ALL". No handler in this class reads them; they are only
   * stored for the listing pages to use.
   */
  private String mOrganizationAlphabetVar = "ALL";
  private String mSearchUsersAlphabetVar = "ALL";
  /**
   * This is the page size for the listings. The next and previous handlers never use it, because
   * they move positions by one.
   */
  private Integer mShowAtATime = new Integer(25);
  /**
   * This position has no default, unlike the members position. handleNextOrgMembers and
   * handlePrevOrgMembers unbox it, so handleOrganizationAlphabet or the setter must set it before
   * either of them runs.
   */
  private Integer mCurrentPositionInOrganizationMembers;
  /**
   * Starts at 0, so next and previous on community members work without a prior reset.
   */
  private Integer mCurrentPositionInMembers = new Integer(0);
  /**
   * This position has no default either. handleNextMembersSearchPage and
   * handlePrevMembersSearchPage unbox it, so handleSearchUsersAlphabet or the setter must give it
   * a value first.
   */
  private Integer mCurrentPositionInSearchUsers;

  /* Member Variables */

  String mCurrentPageURL;
  String mSearchUsersURL;
  String mMemberRequestURL;
  String mCommunityMembersPageURL;
  String mOrganizationMembersPageURL;
  /**
   * mUpdateFailureURL has a setter but no getter. Every handler passes the field directly as its
   * failure URL.
   */
  String mUpdateSuccessURL;
  String mUpdateFailureURL;

  /**
   * Construct a new instance of PagingFormHandler 
   */
  public PagingFormHandler() {
    super();
  }

  public Integer getCurrentPositionInSearchUsers() {
    return mCurrentPositionInSearchUsers;
  }

  public void setCurrentPositionInSearchUsers(Integer pCurrentPositionInSearchUsers) {
    mCurrentPositionInSearchUsers = pCurrentPositionInSearchUsers;
  }

  public Integer getShowAtATime() {
    return mShowAtATime;
  }

  public void setShowAtATime(Integer pShowAtATime) {
    this.mShowAtATime = pShowAtATime;
  }

  public Integer getCurrentPositionInMembers() {
    return mCurrentPositionInMembers;
  }

  public void setCurrentPositionInMembers(Integer pCurrentPositionInMembers) {
      mCurrentPositionInMembers = pCurrentPositionInMembers;
  }

  public Integer getCurrentPositionInOrganizationMembers() {
    return mCurrentPositionInOrganizationMembers;
  }

  public void setCurrentPositionInOrganizationMembers(Integer pCurrentPositionInOrganizationMembers) {
    this.mCurrentPositionInOrganizationMembers = pCurrentPositionInOrganizationMembers;
  }

  public String getUserAlphabetVar() {
    return mUserAlphabetVar;
  }

  public void setUserAlphabetVar(String pUserAlphabetVar) {
    this.mUserAlphabetVar = pUserAlphabetVar;
  }

  public String getSearchUsersAlphabetVar() {
    return mSearchUsersAlphabetVar;
  }

  public void setSearchUsersAlphabetVar(String pSearchUsersAlphabetVar) {
    this.mSearchUsersAlphabetVar = pSearchUsersAlphabetVar;
  }

  public String getOrganizationAlphabetVar() {
    return mOrganizationAlphabetVar;
  }

  public void setOrganizationAlphabetVar(String pOrganizationAlphabetVar) {
    this.mOrganizationAlphabetVar = pOrganizationAlphabetVar;
  }

  public void setCurrentPageURL(String pCurrentPageURL) {
    mCurrentPageURL = pCurrentPageURL;
  }

  public String getCurrentPageURL() {
    return mCurrentPageURL;
  }

  public void setSearchUsersURL(String pSearchUsersURL) {
    mSearchUsersURL = pSearchUsersURL;
  }

  public String getSearchUsersURL() {
    return mSearchUsersURL;
  }
  
  public void setMemberRequestURL(String pMemberRequestURL) {
    mMemberRequestURL = pMemberRequestURL;
  }

  public String getMemberRequestURL() {
    return mMemberRequestURL;
  }

  public void setCommunityMembersPageURL(String pCommunityMembersPageURL) {
    mCommunityMembersPageURL = pCommunityMembersPageURL;
  }

  public String getCommunityMembersPageURL() {
    return mCommunityMembersPageURL;
  }

  public void setOrganizationMembersPageURL(String pOrganizationMembersPageURL) {
    mOrganizationMembersPageURL = pOrganizationMembersPageURL;
  }

  public String getOrganizationMembersPageURL() {
    return mOrganizationMembersPageURL;
  }
  
  public void setUpdateSuccessURL(String pUpdateSuccessURL) {
    mUpdateSuccessURL = pUpdateSuccessURL;
  }

  public String getUpdateSuccessURL() {
    return mUpdateSuccessURL;
  }
  public void setUpdateFailureURL(String pUpdateFailureURL) {
    mUpdateFailureURL = pUpdateFailureURL;
  }

 /**
  * This handles a change of the user type filter and returns to the
  * first page of community members.
  * 
  * @param pRequest a <code>DynamoHttpServletRequest</code> value
  * @param pResponse a <code>DynamoHttpServletResponse</code> value
  * @return the result of checkFormRedirect
  * @exception ServletException if an error occurs
  * @exception IOException if an error occurs
  */
  public boolean handleUserType(DynamoHttpServletRequest pRequest, 
                                DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle user type form handler");

    // A change of user type restarts the community member list at position 0, because the old
    // position belonged to the previous selection.
    setCurrentPositionInMembers(new Integer(0));

    // successURL stays null when no community members page URL is configured. checkFormRedirect
    // then receives null as its success URL. The other handlers follow the same pattern with their
    // own URL property.
    if (getCommunityMembersPageURL() != null) successURL = getCommunityMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

   /**
    * This handles a change of the search users alphabet filter and returns
    * to the first page of searched users.
    * 
    * @param pRequest a <code>DynamoHttpServletRequest</code> value
    * @param pResponse a <code>DynamoHttpServletResponse</code> value
    * @return the result of checkFormRedirect
    * @exception ServletException if an error occurs
    * @exception IOException if an error occurs
    */
  public boolean handleSearchUsersAlphabet(DynamoHttpServletRequest pRequest, 
                                           DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle Alphabet form handler");

    // This also gives the search position its first value when it is still null, which the next
    // and previous search handlers need.
    setCurrentPositionInSearchUsers(new Integer(0));

    if (getSearchUsersURL() != null) successURL = getSearchUsersURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }
  
   
  /**
   * This moves to the next page of searched users.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleNextMembersSearchPage(DynamoHttpServletRequest pRequest, 
                                             DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next search users form handler");

    // Positions step by one, so they count pages rather than rows. With showAtATime at 25, moving
    // from 2 to 3 is one step, not 25.
    setCurrentPositionInSearchUsers(
    new Integer(getCurrentPositionInSearchUsers().intValue() + 1));

    if (getSearchUsersURL() != null) successURL = getSearchUsersURL();
    return checkFormRedirect(successURL,  mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This moves to the previous page of searched users.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handlePrevMembersSearchPage(DynamoHttpServletRequest pRequest,
                                             DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next search users form handler");

    // This mirrors the next handler: from 3 it gives 2. It throws NullPointerException on unboxing
    // if the position was never set.
    setCurrentPositionInSearchUsers(
    new Integer(getCurrentPositionInSearchUsers().intValue() - 1));

    if (getSearchUsersURL() != null)successURL = getSearchUsersURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This handles the filtering of userlist and returns to the first page
   * of community members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleUserFilter(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle userListFilter form handler");

    // Same reset as handleUserType: a new filter starts the member list again at position 0.
    setCurrentPositionInMembers(new Integer(0));

    if (getCommunityMembersPageURL() != null) successURL = getCommunityMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This handles a change of the user alphabet filter and returns to the
   * first page of community members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleUserAlphabet(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle Alphabet form handler");

    // The filter value itself is not read here. Only the position is rewound so that the new
    // letter starts at its first page.
    setCurrentPositionInMembers(new Integer(0));

    if (getCommunityMembersPageURL() != null) successURL = getCommunityMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This handles a change of the organization alphabet filter and returns
   * to the first page of organization members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleOrganizationAlphabet(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle organization Alphabet form handler");

    // This also gives the organization position its first value when it is still null.
    setCurrentPositionInOrganizationMembers(new Integer(0));

    if (getOrganizationMembersPageURL() != null)  successURL = getOrganizationMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }
  
  /**
   * This moves to the next page of organization members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleNextOrgMembers(DynamoHttpServletRequest pRequest,
                                      DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next org members form handler");

    // Throws NullPointerException on unboxing if neither handleOrganizationAlphabet nor the setter
    // has set the position yet.
    setCurrentPositionInOrganizationMembers(
       new Integer(getCurrentPositionInOrganizationMembers().intValue() + 1));

    if (getOrganizationMembersPageURL() != null) successURL = getOrganizationMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }
  
  /**
   * This moves to the previous page of organization members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handlePrevOrgMembers(DynamoHttpServletRequest pRequest, 
                                      DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next org members form handler");
    setCurrentPositionInOrganizationMembers(
         new Integer(getCurrentPositionInOrganizationMembers().intValue() - 1));

    if (getOrganizationMembersPageURL() != null) successURL = getOrganizationMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This moves to the next page of community members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleNextMembers(DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next org members form handler");

    // Works from the default of 0 even without an earlier reset.
    setCurrentPositionInMembers(new Integer(getCurrentPositionInMembers().intValue() + 1));

    if (getCommunityMembersPageURL() != null)  successURL = getCommunityMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }
  
  /**
   * This moves to the previous page of community members.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handlePrevMembers(DynamoHttpServletRequest pRequest, 
                                   DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle next org members form handler");

    // Steps back one page. For example, from 1 it gives 0.
    setCurrentPositionInMembers(new Integer(getCurrentPositionInMembers().intValue() - 1));

    if (getCommunityMembersPageURL() != null)  successURL = getCommunityMembersPageURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }

  /**
   * This redirects to the update success URL when done.
   * 
   * @param pRequest a <code>DynamoHttpServletRequest</code> value
   * @param pResponse a <code>DynamoHttpServletResponse</code> value
   * @return the result of checkFormRedirect
   * @exception ServletException if an error occurs
   * @exception IOException if an error occurs
   */
  public boolean handleDone(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
  throws ServletException, IOException {
    String successURL = null;

    if (isLoggingDebug())  logDebug("In handle Done form handler");

    // Leaves every paging position and filter as it is; only the redirect happens.
    if (getUpdateSuccessURL() != null) successURL = getUpdateSuccessURL();
    return checkFormRedirect(successURL, mUpdateFailureURL, pRequest, pResponse);
  }
}
