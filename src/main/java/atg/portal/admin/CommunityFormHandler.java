package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Community;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.service.cache.Cache;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * Form handler that creates, updates and deletes a community and replaces its gear definition
 * folders. Each property getter falls back to the value on the selected community when the form
 * has not set one, and caches it. A value read once stays until it is set again or resetBean
 * clears it.
 */
public class CommunityFormHandler extends PortalGenericFormHandler {

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityFormHandler.java#2 $$Change: 651448 $";

  // The resource bundle name for this form handler
  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";

  // Key to get the locale
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

  // Error Messages
  static final String MSG_ERROR_EXISTING_URL = "existingWebUrl";
  static final String MSG_ERROR_RESERVED_COMMUNITY = "errorReservedCommunity";
  static final String MSG_ERROR_DELETING_COMMUNITY = "errorDeletingCommunity";
  static final String MSG_ERROR_NULL_COMMUNITY_VALUES = "errorNullCommunityValues";
  static final String MSG_ERROR_NULL_COMMUNITY_NAME = "errorNullCommunityName";
  static final String MSG_ERROR_UPDATING_COMMUNITY = "errorUpdatingCommunity";
  static final String MSG_MISSING_FOLDERS = "missingFolders";
  static final String MSG_SUCCESS_COMMUNITY_GEAR_DEFS_UPDATED = "communityGearDefsUpdated";
  static final String MSG_ERROR_UPDATING_GEAR_DEFS = "errorUpdatingCommunityGearDefs";
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  // Further message keys
  static final String MSG_SUCCESS_COMMUNITY_CREATED = "communityCreated";
  static final String MSG_ERROR_CREATING_COMMUNITY = "errorCreatingCommunity";
  static final String MSG_NO_MORE_COMMUNITIES = "noMoreCommunities";
  static final String MSG_SUCCESS_COMMUNITY_DELETED = "communityDeleted";
  static final String MSG_SUCCESS_GEARS_UPDATED = "communityGearsUpdated";
  static final String MSG_SUCCESS_COMMUNITY_UPDATED = "communityUpdated";
  static final String MSG_ERROR_COMMUNITY_URL_CONTAINS_NON_ASCII = "errorCommURLContainsNonAscii";
  static final String MSG_ERROR_URL_ALL_CHAR_ILLEGAL = "errorURLAllCharIllegal";
  static final String MSG_ERROR_INVALID_PARENT_FOLDER = "errorInvalidParentFolder";

  static final String MSG_ERROR_FORWARD_SLASH_IN_NAME = "forwardSlashNotAllowedInName";

  /**
   * Accepted values of the personalization property. updateCommunity compares them with equals, so
   * any other value changes neither personalization flag.
   */
  static final String PERSONALIZATION_NONE = "none";
  static final String PERSONALIZATION_COMMUNITY = "community";
  static final String PERSONALIZATION_PAGE = "page";
  /**
   * Marks "no wireless page" in the wirelessPage property. updateCommunity maps it back to a null
   * page.
   */
  static final String NO_WIRELESS_PAGE = "-1";

  // Message key for the default home page name
  static final String DEFAULT_HOME_PAGE_NAME = "defaultHomePageName";

  /**
   * Bound at construction to the portal named "default". setPortal replaces it, and every lookup
   * in this handler goes through the current value.
   */
  Portal mPortal = Utilities.getPortal("default");


  /**
   *
   * @beaninfo description: the portal
   **/
  public void setPortal(Portal pPortal) {
    mPortal = pPortal;
  }

  /**
   * Get the portal
   * @return portal
   */
  public Portal getPortal() {

    return mPortal;
  }

  String mId;

  /**
   * @beaninfo description: The community id.
   **/
  public void setId(String pId) {

    try {
      // mId is stored before the lookup, so it keeps the new id even when the lookup throws. The
      // exception is only logged, and no community stays selected.
      mId = pId;

      if(isLoggingDebug())
        logDebug("Setting community id :" + pId);
      // A null id leaves mCommunity as it was instead of clearing it. Values already cached by the
      // getters are not refreshed either, so call resetBean before loading another community's
      // values.
      if(pId != null){
        Community community =
            getPortal().getCommunityById(pId);

        setCommunity(community);
      }
    } catch (Exception ex) {
      setCommunity(null);
      if(isLoggingError())
        logError(ex);
    }

  }

  public String getId() {

    return mId;
  }

  String mName;

  /**
   * @beaninfo description: The community Name.
   **/
  public void setName(String pName) {

    mName = pName;

  }

  public String getName() {

    if (mName == null && getCommunity() != null) {
      mName = getCommunity().getName(getLocale());
    }
    return mName;
  }

  String mUrl;

  /**
   * @beaninfo description: The community URL.
   **/
  public void setUrl(String pUrl) {

    mUrl = pUrl;

  }

  public String getUrl() {

    if (mUrl == null && getCommunity() != null) {
      mUrl = getCommunity().getURLName();
    }
    return mUrl;
  }

  String mParentFolder;

  /**
   * @beaninfo description: The community Parent Folder Id.
   **/
  public void setParentFolder(String pParentFolder) {

    mParentFolder = pParentFolder;

  }

  public String getParentFolder() {

    if (mParentFolder == null && getCommunity() != null) {
      Folder parentFolder = getCommunity().getParentFolder();
      if (parentFolder != null)
        mParentFolder = parentFolder.getId();
    }
    return mParentFolder;
  }

  String mDescription = null;

  /**
   * @beaninfo description: The community Description.
   **/
  public void setDescription(String pDescription) {

    mDescription = pDescription;

  }

  public String getDescription() {

    if (mDescription == null && getCommunity() != null) {
      mDescription = getCommunity().getDescription(getLocale());
    }
    return mDescription;
  }

  String mMembershipRequest = null;

  /**
   * @beaninfo description: The community MembershipRequest
   **/
  public void setMembershipRequest(String pMembershipRequest) {

    mMembershipRequest = pMembershipRequest;

  }

  public String getMembershipRequest() {

    if (mMembershipRequest == null && getCommunity() != null) {
      // Automatic membership takes precedence over allow when both flags are set. The three
      // strings produced here are the ones updateCommunity compares against.
      if (getCommunity().isAutoMembershipRequest()) {
        mMembershipRequest = "automatic";
      } else if (getCommunity().isAllowMembershipRequest()) {
        mMembershipRequest = "allow";
      } else {
        mMembershipRequest = "disallow";
      }
    }
    return mMembershipRequest;
  }

  String mPageTemplate;

  /**
   * @beaninfo description: The community PageTemplate
   **/
  public void setPageTemplate(String pPageTemplate) {

    mPageTemplate = pPageTemplate;

  }

  public String getPageTemplate() {

    if (mPageTemplate == null && getCommunity() != null) {
      PageTemplate pageTemplate = getCommunity().getPageTemplate();
      if (pageTemplate != null)
        mPageTemplate = pageTemplate.getId();
    }
    return mPageTemplate;
  }

  String mStyle;

  /**
   * @beaninfo description: The community Style
   **/
  public void setStyle(String pStyle) {

    mStyle = pStyle;

  }

  public String getStyle() {

    if (mStyle == null && getCommunity() != null) {
      Style style = getCommunity().getStyle();
      if (style != null)
        mStyle = style.getId();
    }
    return mStyle;
  }

  String mGearTitleTemplate;

  /**
   * @beaninfo description: The community GearTitleTemplate
   **/
  public void setGearTitleTemplate(String pGearTitleTemplate) {

    mGearTitleTemplate = pGearTitleTemplate;

  }

  public String getGearTitleTemplate() {

    if (mGearTitleTemplate == null && getCommunity() != null) {
      GearTitleTemplate gearTitleTemplate =
          getCommunity().getGearTitleTemplate();
      if (gearTitleTemplate != null)
        mGearTitleTemplate = gearTitleTemplate.getId();
    }
    return mGearTitleTemplate;
  }

  String mPersonalization;

  /**
   * @beaninfo description: The community Personalization
   **/
  public void setPersonalization(String pPersonalization) {

    mPersonalization = pPersonalization;

  }

  /*

           bAllowPersonalizedCommunities    bAllowPersonalizedPages
none        false                            false

community   true                             false
page        false                            true
   */

  public String getPersonalization() {

    if (getCommunity() != null && mPersonalization == null) {
      // When both personalization flags are set, "community" wins over "page".
      if (getCommunity().isAllowPersonalizedCommunities()) {
        mPersonalization = PERSONALIZATION_COMMUNITY;
      } else if (getCommunity().isAllowPersonalizedPages()) {
        mPersonalization = PERSONALIZATION_PAGE;
      } else {
        mPersonalization = PERSONALIZATION_NONE;
      }
    }
    return mPersonalization;
  }

  Integer mAccessLevel;

  /**
   * @beaninfo description: The community AccessLevel
   **/
  public void setAccessLevel(Integer pAccessLevel) {

    mAccessLevel = pAccessLevel;

  }

  public Integer getAccessLevel() {

    if (mAccessLevel == null && getCommunity() != null) {
      mAccessLevel = new Integer(getCommunity().getAccessLevel());
    }
    return mAccessLevel;
  }

  String mWirelessPage;

  /**
   * @beaninfo description: The community WirelessPage
   **/
  public void setWirelessPage(String pWirelessPage) {

    mWirelessPage = pWirelessPage;

  }

  public String getWirelessPage() {

    if (mWirelessPage == null && getCommunity() != null) {
      Page wirelessPage = getCommunity().getWirelessPage();
      // A community without a wireless page reports the NO_WIRELESS_PAGE marker instead of null.
      if (wirelessPage == null)
        mWirelessPage = NO_WIRELESS_PAGE;
      else
        mWirelessPage = wirelessPage.getId();
    }
    return mWirelessPage;
  }


  private Boolean mActive = null;


  /**
   * @beaninfo description: Defines whether the Community is active or not.
   */

  public void setActive(Boolean pActive) {
    mActive = pActive;
  }

  public Boolean getActive() {

    if (mActive == null && getCommunity() != null) {
      // Reflects the community's enabled flag. createCommunity treats a null value as inactive.
      mActive = getCommunity().isEnabled() ? Boolean.TRUE : Boolean.FALSE;
    }
    return mActive;
  }

  Cache mPageCache;

  /**
   * Sets the cache component which stores cached pages.
   */

  public void setPageCache(Cache pPageCache) {
    mPageCache = pPageCache;
  }

  /**
   * @beaninfo description: Specifies the cache component which stores cached pages.
   */
  public Cache getPageCache() {
    return mPageCache;
  }

  /**
   * Invalidate all page cache entries, after a community was updated or deleted.
   */
  private void invalidatePageCacheEntries() {
    // Flushes every entry in the page cache, not only this community's pages. The pageCache
    // property must be set before this runs.
    Cache cache = getPageCache();
    cache.flush();
  }


  Community mCommunity;

  /**
   * @beaninfo description: The Community that the user is currently editing
   */

  public void setCommunity(Community pCommunity) {
    mCommunity = pCommunity;
  }

  public Community getCommunity() {
    return mCommunity;
  }

  private GearDefinitionFolder[] mGearDefinitionFolders = null;

  /**
   * @beaninfo description: The set of gear definition folders that this community can use
   **/
  public void setGearDefinitionFolders(GearDefinitionFolder[] pGearDefinitionFolders) {
    mGearDefinitionFolders = pGearDefinitionFolders;
  }

  public GearDefinitionFolder[] getGearDefinitionFolders() throws PortalException,
      atg.security.SecurityException {

    Portal portal = getPortal();
    // When folder ids are available, the array is rebuilt from them on every call and replaces
    // anything passed to setGearDefinitionFolders. A value set directly is returned only while
    // there are no ids, which needs both the ids and the community to be null.
    if (getGearDefinitionFolderIds() != null) {
      mGearDefinitionFolders =
          new GearDefinitionFolder[getGearDefinitionFolderIds().length];
      for (int i = 0; i < getGearDefinitionFolderIds().length; i++) {
        String pId = getGearDefinitionFolderIds()[i];
        // Each id is looked up in the portal and cast, so an id naming a folder of another kind
        // raises ClassCastException.
        mGearDefinitionFolders[i] =
            (GearDefinitionFolder) portal.getFolderById(pId);
      }
    }
    return mGearDefinitionFolders;
  }

  private String[] mGearDefinitionFolderIds = null;
  /**
   * @beaninfo description: The set of gear definition folders that this community can use
   **/
  public void setGearDefinitionFolderIds(String[] pGearDefinitionFolderIds) {
    mGearDefinitionFolderIds = pGearDefinitionFolderIds;
  }

  public String[] getGearDefinitionFolderIds() {

    // Loaded from the community only once. An empty folder set yields a zero-length array, not
    // null, and updateGearDefinitionFolders treats that as missing folders when hasFolders is
    // true.
    if(getCommunity() != null && mGearDefinitionFolderIds == null){
      Set folderSet = getCommunity().getGearDefinitionFolderSet();
      Iterator folderIter = folderSet.iterator();
      mGearDefinitionFolderIds = new String[folderSet.size()];
      int i = 0;
      while(folderIter.hasNext()){
        GearDefinitionFolder gearDefinitionFolder = (GearDefinitionFolder)folderIter.next();
        mGearDefinitionFolderIds[i++] = gearDefinitionFolder.getId();
      }
    }
    return mGearDefinitionFolderIds;
  }

  Boolean mHasFolders;

  /**
   * @beaninfo description: Specifies whether the community has at least one gear definition folder.
   **/
  public void setHasFolders(Boolean pHasFolders) {
    mHasFolders = pHasFolders;
  }

  public Boolean getHasFolders() {

    if (getCommunity() != null && mHasFolders == null) {
      // Derived from the community's folder set unless the form set hasFolders itself. The value
      // decides whether updateGearDefinitionFolders clears or replaces the folders.
      if (getCommunity().getGearDefinitionFolderSet().size() > 0) {
        mHasFolders = Boolean.TRUE;
      } else {
        mHasFolders = Boolean.FALSE;
      }
    }
    return mHasFolders;
  }

  /**
   * This method creates a new community with all the community attributes
   * accessed from the request object.  This means that the state of the handler bean
   * should be set before this method is called if the default behaviour is desired.
   * <p/>
   * Each of the pre-create, create and post-create steps is only reached if the
   * preceding call to checkFormRedirect(null, getFailureURL(), pRequest, pResponse)
   * returns true.  The handleCreate() method returns the return value of
   * checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
   *
   * @see #postCreateCommunity
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // Any exception from the steps below is reported under the general error key. Control then
    // falls through to the final checkFormRedirect instead of returning early.
    try {
      resetFormExceptions();
      // Be sure to clear any messages that may have been set up during
      // validation. Otherwise calling processFormExceptions() in a later
      // step of the operation will include these messages.
      getSuccessMessageProcessor().clear();
      // With a null success URL, checkFormRedirect returns true when there are no form errors,
      // letting processing go on. When there are errors it redirects to the failure URL and
      // returns false, which ends this handler.
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Call the pre operation, then stop if it produced form errors.
      preCreateCommunity(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the create method, then stop if it produced form errors.
      createCommunity(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the post operation, then stop if it produced form errors.
      postCreateCommunity(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

    } catch (Exception ex) {
      // process any errors from the add, and then redirect back to the
      // error page
      processException(ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    // Redirect
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);

  }

  /**
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return Always true; validation errors are reported as form exceptions.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   */
  protected boolean createCommunity(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
      throws IOException, ServletException, atg.security.SecurityException {

    Portal portal = getPortal();

    // Looked up before the try, so any exception from this lookup escapes the PortalException
    // handler below and reaches the catch in handleCreate.
    CommunityFolder parentFolder =
        ((CommunityFolder) portal.getFolderById(getParentFolder()));

    try {

      // The corrected URL, not the raw one, is what is checked for reservation and legality and
      // what the community is created with. The raw URL is only checked for emptiness and
      // non-ASCII characters.
      String urlName = AdminUtilities.correctURL(getUrl());

      // The checks run in this order and only the first failing one is reported, so a form with
      // several problems shows one error per submit.
      if(getName() == null || getName().trim().length() == 0 ||
         getUrl() == null || getUrl().trim().length() == 0) {
        processException(MSG_ERROR_NULL_COMMUNITY_VALUES, pRequest, pResponse);
      }
      else if(AdminUtilities.containsNonAsciiCharacters(getUrl())){
        if(isLoggingDebug())
          logDebug("Community url contains non ascii characters.");
        processException(MSG_ERROR_COMMUNITY_URL_CONTAINS_NON_ASCII,
                         pRequest, pResponse);
      }
      // If the name contains "/".
      else if(getName().indexOf('/') != -1){
        processException(MSG_ERROR_FORWARD_SLASH_IN_NAME, pRequest, pResponse);
      }
      else if(urlName == null || urlName.trim().length() == 0)
      {
        processException(MSG_ERROR_URL_ALL_CHAR_ILLEGAL, pRequest, pResponse);
      }
      else if(getPortal().isReservedCommunityURL(urlName)) {
        if(isLoggingDebug())
          logDebug("Community name is reserved.");
        // The provided URL is not available
        processException(MSG_ERROR_RESERVED_COMMUNITY,
                         getUrl(), pRequest, pResponse);
      }
      else if (!AdminUtilities.isCommunityURLNameLegal(
          (CommunityFolder) getPortal().getFolderById(getParentFolder()),
          urlName)) {
        // Invalid Url.
        if(isLoggingDebug())
          logDebug("URL is illegal. Corrected URL : " + urlName);
        processException(MSG_ERROR_EXISTING_URL, pRequest, pResponse);
      }
      else if(parentFolder == null){
        if(isLoggingDebug()){
          logDebug("Invalid parent folder id : " + getParentFolder());
        }
        processException(MSG_ERROR_INVALID_PARENT_FOLDER, pRequest, pResponse);
      }
      else{
        if (isLoggingDebug()) {
          logDebug("Adding new " + getBeanAsString());
        }
        boolean active = false;
        // An unset active property creates the community disabled.
        if(getActive() != null){
          active = getActive().booleanValue();
        }
        // The access level must be set on the form. With no community selected, getAccessLevel
        // returns null and intValue throws, which handleCreate reports under the general error
        // key.
        Community comm =
            portal.createCommunity(getName(), urlName, parentFolder,
                                   getDescription(), getMembershipRequest(),
                                   portal.getPageTemplateById(getPageTemplate()),
                                   portal.getStyleById(getStyle()),
                                   portal.getGearTitleTemplateById(getGearTitleTemplate()), active,
                                   getPersonalization(), getAccessLevel().intValue());

        // The community's name, read with a null locale, is the single argument of the localized
        // default home page name.
        String[] args = {comm.getName(null)};
        comm.getDefaultPage().setName(
            AdminUserMessage.format(DEFAULT_HOME_PAGE_NAME, args,
                                    getUserLocale(pRequest,pResponse)), null);
        processSuccess(MSG_SUCCESS_COMMUNITY_CREATED,
                       getName(), pRequest, pResponse);
      }
    } catch (PortalException pex) {
      processException(pex, MSG_ERROR_CREATING_COMMUNITY, pRequest, pResponse);
    }
    // Always returns true; errors are reported as form exceptions.
    return true;
  }

  /**
   * Hook called before the community is created.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return boolean Always true in the default implementation.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #postCreateCommunity
   */
  public boolean preCreateCommunity(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

    return true;
  }

  /**
   * Hook called after the community is created.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #preCreateCommunity
   */
  public void postCreateCommunity(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

    return;
  }


  /**
   * This is the form handling method that will remove the community.
   **/
  public boolean handleDelete(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
      throws IOException, ServletException, atg.security.SecurityException {

    try {
      resetFormExceptions();

      // be sure to clear any messages that may have been set up during
      // validation. Otherwise calling processFormExceptions() in a later
      // step of the operation will include these messages.
      getSuccessMessageProcessor().clear();

      // Firstly check for any form redirection. Returning false from this if statement
      // means that there is a redirection that has been set up by the Nucleus
      // implementation, so just return.

      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the pre delete method, then stop if it produced form errors.
      preDeleteCommunity(pRequest, pResponse);
      // Errors recorded by preDeleteCommunity stop the flow before anything is deleted.
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the delete method and the post delete method.
      deleteCommunity(pRequest, pResponse);
      // The post-delete hook runs straight after deleteCommunity, with no redirect check in
      // between. It is therefore called even when the delete only recorded a form exception, so an
      // override must check for form errors itself before acting on the deletion.
      postDeleteCommunity(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

    } catch (Exception ex) {
      // getName can still fall back to the selected community here, so the error message names the
      // community being deleted.
      processException(ex, MSG_ERROR_DELETING_COMMUNITY, getName(), pRequest,
                       pResponse
                       );
    }

    // Goes to the success URL only when no form exceptions were recorded, including any added by
    // the catch above. The same holds for the final redirect of the other handlers.
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * This is the method that deletes the community.  It calls the portal
   * deleteCommunity method. See {@link atg.portal.framework.Portal#deleteCommunity}
   * for more details.
   * This method relies on the setId method being called before this method
   * is invoked in order to delete the correct community.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return boolean Always true; errors are reported as form exceptions.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   */
  protected boolean deleteCommunity(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
      throws IOException, ServletException, atg.security.SecurityException {

    Portal portal = getPortal();

    try {
      if (isLoggingDebug()) {
        logDebug("Deleting community with id: " + getId() + ".");
      }

      portal.deleteCommunity(getCommunity());
      invalidatePageCacheEntries();

      if (isLoggingDebug()) {
        logDebug("Community with id: " + getId() + " deleted.");
      }

      processSuccess(MSG_SUCCESS_COMMUNITY_DELETED, getName(), pRequest,
                     pResponse
                     );
    } catch (PortalException pex) {
      processException(pex, MSG_ERROR_DELETING_COMMUNITY, getName(), pRequest,
                       pResponse
                       );
    }
    // Always returns true; errors are reported as form exceptions.
    return true;
  }

  /**
   * Hook called before the community is deleted.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #postDeleteCommunity
   */
  public void preDeleteCommunity(DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }

  /**
   * Hook called after the community is deleted.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #preDeleteCommunity
   */
  public void postDeleteCommunity(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }

  /**
   * This is the form handling method that will update the community.
   **/
  public boolean handleUpdate(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    try {
      resetFormExceptions();

      // be sure to clear any messages that may have been set up during
      // validation. Otherwise calling processFormExceptions() in a later
      // step of the operation will include these messages.
      getSuccessMessageProcessor().clear();

      // Firstly check for any form redirection. Returning false from this if statement
      // means that there is a redirection that has been set up by the Nucleus
      // implementation, so just return.

      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the pre update method, then stop if it produced form errors.
      preUpdate(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now update the community and call the post update method.
      updateCommunity(pRequest, pResponse);
      // As with delete, postUpdate runs even when updateCommunity reported a validation error or a
      // failure, because the form-error check comes only after both calls.
      postUpdate(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

    } catch (Exception ex) {
      processException(ex, MSG_ERROR_UPDATING_COMMUNITY, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * This is the method that updates the community with the values of the
   * form handler properties.
   * This method relies on the setId method being called before this method
   * is invoked in order to update the correct community.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return boolean Always true; errors are reported as form exceptions.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   */
  protected boolean updateCommunity(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
      throws IOException, ServletException, atg.security.SecurityException {

    // A missing community is thrown as a RuntimeException rather than recorded as a form error.
    // handleUpdate's catch then reports it under MSG_ERROR_UPDATING_COMMUNITY.
    Community community = getCommunity();
    if (community == null) {
      throw new RuntimeException(
          "communityId should be set to a valid value before calling handleUpdate.");
    }

    Portal portal = getPortal();

    try {

      // Same validation chain as createCommunity, except that URL legality is judged against the
      // community itself and there is no parent folder check.
      String urlName = AdminUtilities.correctURL(getUrl());
      if(getName() == null || getName().trim().length() == 0 ||
         getUrl() == null || getUrl().trim().length() == 0) {
        processException(MSG_ERROR_NULL_COMMUNITY_VALUES, pRequest, pResponse);
      }
      else if(AdminUtilities.containsNonAsciiCharacters(getUrl())){
        if(isLoggingDebug())
          logDebug("Community url contains non ascii characters.");
        processException(MSG_ERROR_COMMUNITY_URL_CONTAINS_NON_ASCII,
                         pRequest, pResponse);
      }
      // If the name contains "/".
      else if(getName().indexOf('/') != -1){
        processException(MSG_ERROR_FORWARD_SLASH_IN_NAME, pRequest, pResponse);
      }
      else if(urlName == null || urlName.trim().length() == 0)
      {
        processException(MSG_ERROR_URL_ALL_CHAR_ILLEGAL, pRequest, pResponse);
      }
      else if(getPortal().isReservedCommunityURL(urlName)) {
        if(isLoggingDebug())
          logDebug("Community name is reserved.");
        // The provided URL is not available
        processException(MSG_ERROR_RESERVED_COMMUNITY,
                         getUrl(), pRequest, pResponse);
      }
      else if (!AdminUtilities.isCommunityURLNameLegal(getCommunity(), urlName)) {
        // Invalid Url.
        if(isLoggingDebug())
          logDebug("URL is illegal. Corrected URL : " + urlName);
        processException(MSG_ERROR_EXISTING_URL, pRequest, pResponse);
      }
      else{

        // The setters are applied one at a time with no rollback here, so one that throws leaves
        // the earlier changes as they were set. Each getter falls back to the community's current
        // value, so properties the form did not submit are written back unchanged.
        community.setName(getName());
        community.setDescription(getDescription());
        community.setAccessLevel(getAccessLevel().intValue());
        // A null active property leaves the enabled flag untouched.
        if(getActive() != null)
        {
          community.setEnabled(getActive().booleanValue());
        }

        community.setURLName(urlName);

        community.setGearTitleTemplate(
            portal.getGearTitleTemplateById(getGearTitleTemplate()));

        if (getMembershipRequest().equals("automatic")) {
          community.setAutoMembershipRequest(true);
        } else if (getMembershipRequest().equals("allow")) {
          community.setAllowMembershipRequest(true);
        } else {
          community.setAllowMembershipRequest(false);
        }
        community.setPageTemplate(portal.getPageTemplateById(getPageTemplate()));

        if (getPersonalization().equals(PERSONALIZATION_NONE)) {
          community.setAllowPersonalizedCommunities(false);
          community.setAllowPersonalizedPages(false);
        }
        if (getPersonalization().equals(PERSONALIZATION_COMMUNITY)) {
          community.setAllowPersonalizedCommunities(true);
        }
        if (getPersonalization().equals(PERSONALIZATION_PAGE)) {
          community.setAllowPersonalizedPages(true);
        }
        community.setStyle(portal.getStyleById(getStyle()));

        // NO_WIRELESS_PAGE clears the wireless page, and any other value is looked up as a page
        // id.
        if (getWirelessPage().equals(NO_WIRELESS_PAGE)) {
          community.setWirelessPage(null);
        } else {
          community.setWirelessPage(portal.getPageById(getWirelessPage()));
        }
        invalidatePageCacheEntries();

        processSuccess(MSG_SUCCESS_COMMUNITY_UPDATED, getName(), pRequest,
                       pResponse
                       );
      }
    } catch (Exception pex) {
      // Catches any Exception, not only PortalException, so a runtime failure in a setter becomes
      // a form error here instead of reaching handleUpdate.
      processException(pex, MSG_ERROR_UPDATING_COMMUNITY, pRequest, pResponse);
    }
    // Always returns true; errors are reported as form exceptions.
    return true;
  }

  /**
   * Hook called before the community is updated.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #postUpdate
   */
  public void preUpdate(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }

  /**
   * Hook called after the community is updated.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #preUpdate
   */
  public void postUpdate(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }


  /**
   * This is the form handling method that will update community gear definition folders.
   **/
  public boolean handleUpdateGearDefinitionFolders(DynamoHttpServletRequest pRequest,
                                                   DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    try {
      resetFormExceptions();

      // be sure to clear any messages that may have been set up during
      // validation. Otherwise calling processFormExceptions() in a later
      // step of the operation will include these messages.
      getSuccessMessageProcessor().clear();

      // Firstly check for any form redirection. Returning false from this if statement
      // means that there is a redirection that has been set up by the Nucleus
      // implementation, so just return.

      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now call the pre update method, then stop if it produced form errors.
      preUpdateGearDefinitionFolders(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Now update the folders and call the post update method.
      updateGearDefinitionFolders(pRequest, pResponse);
      // postUpdateGearDefinitionFolders likewise runs whether or not the update recorded a form
      // exception.
      postUpdateGearDefinitionFolders(pRequest, pResponse);
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

    } catch (Exception ex) {
      processException(ex, MSG_ERROR_UPDATING_GEAR_DEFS, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }


  /**
   * This is the method that updates the gear definition folders of the community.
   * This method relies on the setId method being called before this method
   * is invoked in order to update the correct community.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return boolean Always true; errors are reported as form exceptions.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   */
  protected boolean updateGearDefinitionFolders(DynamoHttpServletRequest pRequest,
                                                DynamoHttpServletResponse pResponse)
      throws IOException, ServletException, atg.security.SecurityException {
    Community community = getCommunity();
    if (community == null) {
      // Thrown rather than recorded, so handleUpdateGearDefinitionFolders reports it under
      // MSG_ERROR_UPDATING_GEAR_DEFS.
      throw new RuntimeException(
          "communityId should be set to a valid value before calling handleUpdateGearDefinitionFolders.");
    }
    try {
      // At least one folder id is required when hasFolders is true. If the form submitted no ids,
      // the ids lazily loaded from the community satisfy this check and the current folders are
      // written back.
      if (getHasFolders().booleanValue() &&
          (getGearDefinitionFolderIds() == null || getGearDefinitionFolderIds().length == 0)) {
        processException(MSG_MISSING_FOLDERS, pRequest, pResponse);
      } else {
        if (!getHasFolders().booleanValue()) {
          // Turning hasFolders off clears the community's folders by passing null.
          getCommunity().setGearDefinitionFolders(null);
        } else {
          // getGearDefinitionFolders rebuilds the array from the ids, so this applies the
          // submitted ids rather than any array set directly.
          getCommunity().setGearDefinitionFolders(getGearDefinitionFolders());
        }
        processSuccess(MSG_SUCCESS_COMMUNITY_GEAR_DEFS_UPDATED, getName(), pRequest,
                       pResponse
                       );
      }
    } catch (PortalException pex) {
      // Only PortalException is caught here. A SecurityException or ClassCastException from the
      // folder lookup reaches handleUpdateGearDefinitionFolders, which reports it under the same
      // message key.
      processException(pex, MSG_ERROR_UPDATING_GEAR_DEFS, pRequest, pResponse);
    }

    // Always returns true; errors are reported as form exceptions.
    return true;
  }


  /**
   * Hook called before the gear definition folders are updated.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #postUpdateGearDefinitionFolders
   */
  public void preUpdateGearDefinitionFolders(DynamoHttpServletRequest pRequest,
                                             DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }

  /**
   * Hook called after the gear definition folders are updated.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #preUpdateGearDefinitionFolders
   */
  public void postUpdateGearDefinitionFolders(DynamoHttpServletRequest pRequest,
                                              DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {

    // The default behavior is to do nothing.  The intent is to override
    // this method to provide custom processing.

  }

  private String getBeanAsString() {

    // Reads the fields directly rather than through the getters. Values not yet loaded from the
    // community print as null, and building the string performs no lookups.
    StringBuffer buf = new StringBuffer();
    buf.append("Community [");
    buf.append("(");
    buf.append("Id : ").append(mId).append(" ; ");
    buf.append("Name : ").append(mName).append(" ; ");
    buf.append("Description : ").append(mDescription).append(" ; ");
    buf.append("UserLocale : ").append(mLocale).append(" ; ");
    buf.append("MembershipRequest : ").append(mMembershipRequest).append(
        " ; ");
    buf.append("PageTemplate : ").append(mPageTemplate).append(" ; ");
    buf.append("Style : ").append(mStyle).append(" ; ");
    buf.append("GearTitleTemplate : ").append(mGearTitleTemplate).append(" ; ");
    buf.append("Active : ").append(mActive).append(" ; ");
    buf.append("Personalization : ").append(mPersonalization).append(" ; ");
    buf.append("AccessLevel : ").append(mAccessLevel).append(" ; ");
    buf.append("WirelessPage : ").append(mWirelessPage).append(" ; ");
    buf.append(")]");
    return buf.toString();

  }

  /**
   * Clears out the properties of this bean to enable re-use.
   */
  protected void resetBean() {

    // mId, mParentFolder and the portal are not cleared, so getId still returns the old id while
    // getCommunity returns null until setId is called again.
    mName = null;

    mUrl = null;

    mDescription = null;

    mMembershipRequest = null;

    mPageTemplate = null;

    mGearTitleTemplate = null;

    mWirelessPage = null;

    mStyle = null;

    mActive = null;

    mPersonalization = null;

    mAccessLevel = null;

    mCommunity = null;

    mGearDefinitionFolderIds = null;

    mHasFolders = null;

    mGearDefinitionFolders = null;

    // The success and failure URLs are cleared too, so they must be set again before the next
    // handler call can redirect.
    mSuccessURL = null;

    mFailureURL = null;

  }

  /**
   * Handles reset request.
   *
   * @param pRequest  The dynamo http servlet request object.
   * @param pResponse The dynamo http servlet response object.
   * @return True always regardless of request exceptions.
   * @throws IOException  when writing to the response fails.
   * @throws ServletException
   *
   * @see #resetBean
   */
  public boolean handleReset(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse)
      throws IOException, ServletException {

    if (isLoggingDebug()) {
      logDebug("Resetting formhandler");
    }

    resetBean();
    resetFormExceptions();

    getSuccessMessageProcessor().clear();

    // Returns true without calling checkFormRedirect, so a reset never redirects.
    return true;

  }

}
