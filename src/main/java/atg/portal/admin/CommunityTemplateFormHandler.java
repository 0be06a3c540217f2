package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.CommunityTemplateImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.Query;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Form handler that creates and deletes community templates and spawns communities from them. Each
 * handle method clears earlier form errors and success messages, runs its pre hook, does the work
 * and runs its post hook. It then redirects according to the form state.
 */
public class CommunityTemplateFormHandler extends PortalGenericFormHandler {
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityTemplateFormHandler.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Resource bundle name.
  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";

  //-------------------------------------
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

  /** Name of the repository item property "name" */
  private static final String COMMUNITY_TEMPLATE_NAME = "name";

  static final char[] ILLEGAL_CHARS = new char[] {
    '%',
    '?',
    '\\',
    '/'
  };

  /** Key for MSG_ERROR_CREATING_COMMUNITY_TEMPLATE */
  private final static String MSG_ERROR_CREATING_COMMUNITY_TEMPLATE = "errorCreatingCommunityTemplate";

  /** Key for MSG_SUCCESS_CREATING_COMMUNITY_TEMPLATE */
  private final static String MSG_SUCCESS_CREATING_COMMUNITY_TEMPLATE = "successCreatingCommunityTemplate";

  /** Key for MSG_ERROR_DELETING_COMMUNITY_TEMPLATE */
  private final static String MSG_ERROR_DELETING_COMMUNITY_TEMPLATE = "errorDeletingCommunityTemplate";

  /** Key for MSG_SUCCESS_DELETING_COMMUNITY_TEMPLATE */
  private final static String MSG_SUCCESS_DELETING_COMMUNITY_TEMPLATE = "successDeletingCommunityTemplate";

  /** Key for MSG_ERROR_SPAWNING_COMMUNITY */
  private final static String MSG_ERROR_SPAWNING_COMMUNITY = "errorSpawningCommunity";

  /** Key for MSG_SUCCESS_SPAWNING_COMMUNITY */
  private final static String MSG_SUCCESS_SPAWNING_COMMUNITY = "successSpawningCommunity";

  /** Key for MSG_ERROR_NULL_TEMPLATE_NAME */
  private final static String MSG_ERROR_NULL_TEMPLATE_NAME = "errorNullTemplateName";

  /** Key for MSG_ERROR_DUPLICATE_TEMPLATE_NAME */
  private final static String MSG_ERROR_DUPLICATE_TEMPLATE_NAME = "errorDuplicateTemplateName";

  //-------------------------------------
  // property: portalRepositoryManager
  private PortalRepositoryManager mPortalRepositoryManager;

  /**
   * Sets the portal repository manager
   * @param pPortalRepositoryManager the PortalRepositoryManager to use
   */
  public void setPortalRepositoryManager(PortalRepositoryManager pPortalRepositoryManager) {
    mPortalRepositoryManager = pPortalRepositoryManager;
  }

  public PortalRepositoryManager getPortalRepositoryManager() {
    return mPortalRepositoryManager;
  }

  //-------------------------------------
  // property: communityId
  private String mCommunityId;

  /**
   * Sets the identifier for community to be used in various operations.
   * @param pCommunityId identifier for community
   */
  public void setCommunityId(String pCommunityId) {
    mCommunityId = pCommunityId;
  }

  public String getCommunityId() {
    return mCommunityId;
  }

  //-------------------------------------
  // property: community
  private Community mCommunity;

  /**
   * Sets the community to be used for various operations.
   * @param pCommunity community item to use
   */
  public void setCommunity(Community pCommunity) {
    mCommunity = pCommunity;
  }

  public Community getCommunity() {
    return mCommunity;
  }

  //-------------------------------------
  // property: communityTemplateId
  private String mCommunityTemplateId;

  /**
   * Sets the repository item identifier for the community template to be used
   * in various operations.
   * @param pCommunityTemplateId community template item identifier
   */
  public void setCommunityTemplateId(String pCommunityTemplateId) {
    mCommunityTemplateId = pCommunityTemplateId;
  }

  public String getCommunityTemplateId() {
    return mCommunityTemplateId;
  }

  //-------------------------------------
  // property: communityTemplate
  private CommunityTemplate mCommunityTemplate;

  /**
   * Sets the community template to be used for various operations.
   * @param pCommunityTemplate community template item to use
   */
  public void setCommunityTemplate(CommunityTemplate pCommunityTemplate) {
    mCommunityTemplate = pCommunityTemplate;
  }

  public CommunityTemplate getCommunityTemplate() {
    return mCommunityTemplate;
  }

  //-------------------------------------
  // property: templateName
  private String mTemplateName;

  /**
   * Sets the template name of the community template.
   * @param pTemplateName name of community template
   */
  public void setTemplateName(String pTemplateName) {
    mTemplateName = pTemplateName;
  }

  public String getTemplateName() {
    return mTemplateName;
  }

  //-------------------------------------
  // property: templateDescription
  private String mTemplateDescription;

  /**
   * Sets the template description, or note, of the community template.
   * @param pTemplateDescription description of community template
   */
  public void setTemplateDescription(String pTemplateDescription) {
    mTemplateDescription = pTemplateDescription;
  }

  public String getTemplateDescription() {
    return mTemplateDescription;
  }

  //-------------------------------------
  // property: communityName
  private String mCommunityName;

  /**
   * Sets the community name of the community being created by spawning.
   * @param pCommunityName name of community to be created
   */
  public void setCommunityName(String pCommunityName) {
    mCommunityName = pCommunityName;
  }

  public String getCommunityName() {
    return mCommunityName;
  }

  //-------------------------------------
  // property: URLName
  private String mURLName;

  /**
   * Sets the URL identifier for the community to be created by spawning.
   * @param pURLName identifier for community to be created
   */
  public void setURLName(String pURLName) {
    mURLName = pURLName;
  }

  public String getURLName() {
    return mURLName;
  }

  //-------------------------------------
  // property: communityFolderId
  private String mCommunityFolderId;

  /**
   * Sets the community folder identifier of the community folder where the new
   * community is to be created.
   * @param pCommunityFolderId community folder identifier
   */
  public void setCommunityFolderId(String pCommunityFolderId) {
    mCommunityFolderId = pCommunityFolderId;
  }

  public String getCommunityFolderId() {
    return mCommunityFolderId;
  }

  //-------------------------------------
  // property: communityDescription
  private String mCommunityDescription;

  /**
   * Sets the community description.
   * @param pCommunityDescription community description
   */
  public void setCommunityDescription(String pCommunityDescription) {
    mCommunityDescription = pCommunityDescription;
  }

  public String getCommunityDescription() {
    return mCommunityDescription;
  }

  //-------------------------------------
  // property: membershipRequest
  private String mMembershipRequest;

  /**
   * Sets the community membership.
   * @param pMembershipRequest value of membership type
   */
  public void setMembershipRequest(String pMembershipRequest) {
    mMembershipRequest = pMembershipRequest;
  }

  public String getMembershipRequest() {
    return mMembershipRequest;
  }

  //-------------------------------------
  // property: pageTemplateId
  private String mPageTemplateId;

  /**
   * Sets the page template identifier used by the community being created.
   * @param pPageTemplateId page template identifier
   */
  public void setPageTemplateId(String pPageTemplateId) {
    mPageTemplateId = pPageTemplateId;
  }

  public String getPageTemplateId() {
    return mPageTemplateId;
  }

  //-------------------------------------
  // property: styleId
  private String mStyleId;

  /**
   * Sets the identifier for the style to be used by the community being
   * created.
   * @param pStyleId identifier for style
   */
  public void setStyleId(String pStyleId) {
    mStyleId = pStyleId;
  }

  public String getStyleId() {
    return mStyleId;
  }

  //-------------------------------------
  // property: gearTemplateId
  private String mGearTemplateId;

  //-------------------------------------
  /**
   * Sets the identifier for the gear template to be used with the gears in the
   * community being created.
   * @param pGearTemplateId identifier for gear template
   */
  public void setGearTemplateId(String pGearTemplateId) {
    mGearTemplateId = pGearTemplateId;
  }

  public String getGearTemplateId() {
    return mGearTemplateId;
  }

  //-------------------------------------
  // property: active
  private boolean mActive;

  /**
   * Sets the active value of the community being spawned.
   * <P>
   * @param pActive active value of spawned community
   */
  public void setActive(boolean pActive) {
    mActive = pActive;
  }

  /**
   * The argument is unboxed, so it must not be null.
   */
  public void setActive(Boolean pActive) {
    mActive = pActive;
  }

  public boolean isActive() {
    return mActive;
  }

  //-------------------------------------
  // property: personalization
  private String mPersonalization;

  /**
   * Sets the personalization value of the community being spawned.
   * <P>
   * @param pPersonalization personalization value of spawned community
   */
  public void setPersonalization(String pPersonalization) {
    mPersonalization = pPersonalization;
  }

  public String getPersonalization() {
    return mPersonalization;
  }

  //-------------------------------------
  // property: AccessLevel
  private Integer mAccessLevel;

  /**
   * Set the access level value of the community being spawned.
   * <P>
   * @param pAccessLevel access level value of spawned community
   */
  public void setAccessLevel(Integer pAccessLevel) {
    mAccessLevel = pAccessLevel;
  }

  public Integer getAccessLevel() {
    return mAccessLevel;
  }

  //-------------------------------------
  // property: cloneSharedGears
  private boolean mCloneSharedGears;

  /**
   * Sets whether shared gears are cloned when the community is spawned from
   * its template.
   * <P>
   * @param pCloneSharedGears cloneSharedGears value of spawned community
   */
  public void setCloneSharedGears(boolean pCloneSharedGears) {
    mCloneSharedGears = pCloneSharedGears;
  }

  /**
   * The argument is unboxed, so it must not be null.
   */
  public void setCloneSharedGears(Boolean pCloneSharedGears) {
    mCloneSharedGears = pCloneSharedGears.booleanValue();
  }

  /**
   * Returns the shared Boolean constants, so callers never get a fresh Boolean instance.
   */
  public Boolean getCloneSharedGears() {
    return mCloneSharedGears ? Boolean.TRUE : Boolean.FALSE;
  }

  public boolean isCloneSharedGears() {
    return mCloneSharedGears;
  }

  /**
   * This method handles the creation of a community template. The user must
   * provide the community and the description of the community in the bean,
   * whose identifier, name and description are used to create a community
   * template item. The following properties must be set before this method can
   * be called successfully:
   * <ul>
   * <li>communityId</li>
   * <li>templateName</li>
   * <li>templateDescription</li>
   * </ul>
   * <p>
   * <strong>Possible messages:</strong>
   * <ul>
   * <li>errorCreatingCommunityTemplate</li>
   * <li>successCreatingCommunityTemplate</li>
   * <li>errorNullTemplateName</li>
   * <li>errorDuplicateTemplateName</li>
   * </ul>
   * <p>
   * @see #mSuccessURL
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   * @return boolean false response indicates that response has been redirected
   * otherwise true
   */
  public boolean handleCreateCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    try {
      // Errors and success messages from an earlier submission are cleared first, so they cannot
      // decide this request's redirect.
      resetFormExceptions();

      //clear success messages
      getSuccessMessageProcessor().clear();

      // Call helper functions.
      preCreateCommunityTemplate(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // Reached only when the checkFormRedirect call after the pre hook did not redirect. Errors
      // added by preCreateCommunityTemplate stop creation here.
      if (isLoggingDebug())
        logDebug("Creating Community Template");

      // Validation failures inside are reported through processException and the method still
      // returns true, so its result is not consulted here.
      createCommunityTemplate(pRequest, pResponse);

      if (isLoggingDebug())
        logDebug("Creation of Community Template was successful");

      // Call helper functions.
      postCreateCommunityTemplate(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    } catch (Exception e) {
      // Catches the RuntimeException thrown for a missing communityId, plus anything thrown by the
      // hooks. All of these are reported under the same creation-error message key.
      processException(e, MSG_ERROR_CREATING_COMMUNITY_TEMPLATE, pRequest, pResponse);
    }
    // The final redirect depends on the form errors collected above, not on whether creation
    // actually happened.
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * This method is a part of the handleCreateCommunityTemplate method
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   * @return boolean false response indicates that response has been redirected
   * otherwise true
   */
  public boolean createCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException,
      PortalException {
    // Only PortalException is caught here. A missing communityId raises a RuntimeException that
    // reaches handleCreateCommunityTemplate instead.
    try {
      String communityId = getCommunityId();

      // Only null is rejected here; an empty communityId is passed on to the repository lookup.
      if (communityId == null)
        throw new RuntimeException(
          "communityId should be set to a valid value before calling handleCreateCommunityTemplate.");

      // The community is looked up before the name checks, so a bad communityId fails even when
      // the template name is also invalid.
      Community community = getPortalRepositoryManager().getCommunity(communityId);

      // check if the template name is null or blank.  If either of those are true,
      // return failure and add the appropriate exception.
      if ((getTemplateName() == null) || (getTemplateName().trim().length() == 0)) {
        // A name made only of whitespace, such as "   ", counts as blank.
        processException(MSG_ERROR_NULL_TEMPLATE_NAME, pRequest, pResponse);
      } else {
        // check that the name is unique, i.e. that it doesn't match an existing
        // community template name.  If not unique, return failure and add the
        // appropriate exception.
        if (!this.isCommunityTemplateNameUnique(getTemplateName())) {
          // The uniqueness test compares the name exactly as entered. It is case-sensitive and
          // untrimmed, so "Sales" and "sales " are both accepted next to an existing "sales".
          processException(MSG_ERROR_DUPLICATE_TEMPLATE_NAME, pRequest, pResponse);
        } else {
          if (isLoggingDebug())
            logDebug("creating community template: " + getTemplateName());

          // The untrimmed name is stored, matching what the uniqueness check compared.
          CommunityTemplate template =
            community.createCommunityTemplate(getTemplateName(), getTemplateDescription());

          // The new template is kept on the handler so the post hook and the success page can read
          // it.
          setCommunityTemplate(template);

          processSuccess(MSG_SUCCESS_CREATING_COMMUNITY_TEMPLATE,
            getTemplateName(),
            community.getName(null),
            pRequest,
            pResponse);
        }
      }
    } catch (PortalException e) {
      processException(e, MSG_ERROR_CREATING_COMMUNITY_TEMPLATE, pRequest, pResponse);
    }

    // Always returns true; success or failure is recorded only in form exceptions and success
    // messages.
    return true;
  } // end createCommunityTemplate()

  /**
   * Returns false if any communityTemplate item has a "name" property exactly equal to pName. A
   * null pName never matches, because null names are skipped and equals(null) is false.
   */
  private boolean isCommunityTemplateNameUnique(String pName) {
    boolean uniqueName = true;

    try {
      Repository repository =
        getPortalRepositoryManager().getPortalRepositoryTools().getPortalRepository();

      RepositoryItemDescriptor templateDescriptor =
        repository.getItemDescriptor("communityTemplate");

      RepositoryView templateView = templateDescriptor.getRepositoryView();
      Query query = templateView.getQueryBuilder().createUnconstrainedQuery();
      // Loads every community template with an unconstrained query, so the cost grows with the
      // number of templates.
      RepositoryItem [] templateArray = templateView.executeQuery(query);

      // A null result is treated as no templates, which makes the name unique.
      if (templateArray != null) {
        // The loop stops at the first match because the condition also tests uniqueName.
        for (int i = 0; i < templateArray.length && uniqueName; i++) {

          String currentName =
          (String) templateArray[i].getPropertyValue(COMMUNITY_TEMPLATE_NAME);

          if ( (currentName != null) && (currentName.equals(pName)) ) {
            uniqueName = false;
          }
        }
      }
    } catch (RepositoryException e) {
      // A repository failure is logged and the name is treated as unique, so creation goes ahead.
      Utilities.logError(e);
    }

    return uniqueName;
  }

  /**
   * This method can be extended to perform additional functionality before
   * creating a community template.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void preCreateCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * This method can be extended to perform additional functionality after
   * a community template has been created.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void postCreateCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * This method handles the deletion of the community template identified by
   * the <code>communityTemplateId</code> property.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   * @return boolean false response indicates that response has been redirected
   * otherwise true
   */
  public boolean handleDeleteCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    try {
      // Errors and success messages from an earlier submission are cleared first, so they cannot
      // decide this request's redirect.
      resetFormExceptions();

      //clear success messages
      getSuccessMessageProcessor().clear();

      // Call helper functions.
      preDeleteCommunityTemplate(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      if (isLoggingDebug())
        logDebug("Deleting Community Template");

      // Errors are reported inside deleteCommunityTemplate, and its true result is not consulted.
      deleteCommunityTemplate(pRequest, pResponse);

      if (isLoggingDebug())
        logDebug("Deletion of Community Template was successful");

      // Call helper functions.
      postDeleteCommunityTemplate(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    } catch (Exception e) {
      // Only exceptions from the hooks or the redirect check reach here, because
      // deleteCommunityTemplate catches every Exception itself.
      processException(e, MSG_ERROR_DELETING_COMMUNITY_TEMPLATE, pRequest, pResponse);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * This method is a part of the handleDeleteCommunityTemplate method
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public boolean deleteCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException,
      PortalException {
    // The catch below takes every Exception, including the RuntimeException for a missing id, and
    // reports it as a deletion error.
    try {
      String templateId = getCommunityTemplateId();

      if (templateId == null)
        throw new RuntimeException(
          "communityTemplate should be set to a valid value before calling handleDeleteCommunityTemplate.");

      Repository repository =
        getPortalRepositoryManager().getPortalRepositoryTools().getPortalRepository();

      RepositoryItem templateItem =
        repository.getItem(templateId, "communityTemplate");

      // The template is always wrapped with the portal named "default", cast to PortalImpl,
      // whatever portal the request belongs to.
      CommunityTemplate template =
        new CommunityTemplateImpl((PortalImpl) Utilities.getPortal("default"), templateItem);

      template.delete();

      processSuccess(MSG_SUCCESS_DELETING_COMMUNITY_TEMPLATE,
        template.getName(),
        pRequest,
        pResponse);
    } catch (Exception e) {
      processException(e, MSG_ERROR_DELETING_COMMUNITY_TEMPLATE, pRequest, pResponse);
    }

    // Always returns true; the outcome is recorded only in form exceptions and success messages.
    return true;
  } // end deleteCommunityTemplate()

  /**
   * This method can be extended to perform additional functionality before
   * deleting a community template.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void preDeleteCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * This method can be extended to perform additional functionality after
   * a community template has been deleted.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void postDeleteCommunityTemplate(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * Spawns a new community from the template named by communityTemplateId, using the community
   * properties set on this handler. The flow matches handleCreateCommunityTemplate.
   */
  public boolean handleSpawnCommunity(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    try {
      // Errors and success messages from an earlier submission are cleared first, so they cannot
      // decide this request's redirect.
      resetFormExceptions();

      //clear success messages
      getSuccessMessageProcessor().clear();

      // Call helper functions.
      preSpawnCommunity(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      if (isLoggingDebug())
        logDebug("Spawning Community from Template");

      spawnCommunity(pRequest, pResponse);

      if (isLoggingDebug())
        logDebug("Spawning of Community from Template was successful");

      // Call helper functions.
      postSpawnCommunity(pRequest, pResponse);

      // Check for form redirect
      if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    } catch (Exception e) {
      // Receives PortalException and RuntimeException from spawnCommunity, since that method
      // catches only RepositoryException.
      processException(e, MSG_ERROR_SPAWNING_COMMUNITY, pRequest, pResponse);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * This method is a part of the handleSpawnCommunity method
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   * @return boolean false response indicates that response has been redirected
   * otherwise true
   */
  public boolean spawnCommunity(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException,
      PortalException {
    // The checks run in this order: blank name or URL, non-ASCII URL, URL blank after correction,
    // reserved URL, then URL legal in the target folder. The first failure adds one form exception
    // and nothing is spawned.
    try {
      String templateId = getCommunityTemplateId();

      if (isLoggingDebug()) {
        logDebug(
          "community name = "
            + getCommunityName()
            + "  community url = "
            + getURLName()
            + "  communityFolder = "
            + getCommunityFolderId());
      }

      // Only null is rejected; the blank-name and blank-URL checks come later, after the template
      // has been loaded.
      if (templateId == null)
        throw new RuntimeException(
          "communityTemplateId should be set to a valid value before calling handleSpawnCommunity.");

      Repository repository =
        getPortalRepositoryManager().getPortalRepositoryTools().getPortalRepository();

      RepositoryItem templateItem =
        repository.getItem(templateId, "communityTemplate");

      // The template is always wrapped with the portal named "default", cast to PortalImpl.
      CommunityTemplate template =
        new CommunityTemplateImpl((PortalImpl) Utilities.getPortal("default"), templateItem);

      // The corrected URL is what the reserved and legality checks test and what the new community
      // receives. The null, blank and non-ASCII checks look at the raw value instead.
      String urlName = AdminUtilities.correctURL(getURLName());

      if ((getCommunityName() == null) || (getCommunityName().trim().length() == 0)
          || (getURLName() == null)
          || (getURLName().trim().length() == 0)){
        processException("errorNullCommunityValues", pRequest, pResponse);
      } else if (AdminUtilities.containsNonAsciiCharacters(getURLName())) {
        // The non-ASCII test uses the raw URL name, not the corrected one.
        if (isLoggingDebug())
          logDebug("Community url contains non ascii characters.");

        processException("errorCommURLContainsNonAscii", pRequest, pResponse);

      } else {

        // Reached when the raw URL had content but the corrected one is null or blank.
        if (urlName == null || urlName.trim().length() == 0){
          processException("errorURLAllCharIllegal", pRequest, pResponse);
        }
        else {

          if (getPortalRepositoryManager().isReservedCommunityURL(urlName)) {
            if (isLoggingDebug())
              logDebug("Community name is reserved.");

            // The message shows the URL as entered, though the reserved test used the corrected
            // form.
            processException("errorReservedCommunity", getURLName(), pRequest, pResponse);

          } else {

            // Legality is judged against the folder named by communityFolderId, which must be a
            // CommunityFolder for the cast to succeed.
            if (!AdminUtilities.isCommunityURLNameLegal(
                   (CommunityFolder) getPortalRepositoryManager().getFolder(getCommunityFolderId()),
                   urlName)) {
              if (isLoggingDebug()) {
                logDebug("URL is illegal. Corrected URL : " + urlName);
              }
              processException("existingWebUrl", pRequest, pResponse);
            } else {

              // After spawning, the enabled flag is always overwritten from active, which
              // resetBean sets to false.
              CommunityImpl spawnedCommunity =
                (CommunityImpl) template.spawnCommunity(
                  getCommunityName(),
                  urlName,
                  getCommunityFolderId(),
                                    isCloneSharedGears());

              // Active set to true implies community is enabled
              spawnedCommunity.setEnabled(isActive());

              // Setting the description attribute
              if (getCommunityDescription() != null) {
                spawnedCommunity.setDescription(getCommunityDescription());
              }

              // Each optional property below is applied only when non-null. An empty string still
              // overwrites the value the spawned community received from the template.
              if (getMembershipRequest() != null) {
                spawnedCommunity.setMembershipRequest(getMembershipRequest());
              }

              // If specified, set the pageTemplate style and gearTemplate
              if (getPageTemplateId() != null) {
                // The id is resolved through the portal repository tools; the community receives
                // whatever that lookup returns.
                spawnedCommunity.setPageTemplate(
                  getPortalRepositoryManager().getPortalRepositoryTools().getPageTemplate(
                    getPageTemplateId()));
              }

              if (getStyleId() != null) {
                spawnedCommunity.setStyle(
                  getPortalRepositoryManager().getPortalRepositoryTools().getStyle(
                    getStyleId()));
              }

              if (getGearTemplateId() != null) {
                spawnedCommunity.setGearTitleTemplate(
                  getPortalRepositoryManager().getPortalRepositoryTools().getGearTitleTemplate(
                    getGearTemplateId()));
              }

              if (getPersonalization() != null) {
                spawnedCommunity.setPersonalization(getPersonalization());
              }

              if (getAccessLevel() != null) {
                // When accessLevel is null, the access level set by the spawn is kept.
                spawnedCommunity.setAccessLevel(getAccessLevel());
              }

              // The success message takes the new community's name and the template's name, in
              // that order.
              processSuccess(MSG_SUCCESS_SPAWNING_COMMUNITY,
                spawnedCommunity.getName(null),
                template.getName(),
                pRequest,
                pResponse);
            }
          }
        }
      }
    } catch (RepositoryException e) {
      // PortalException and RuntimeException are not caught here and reach handleSpawnCommunity,
      // which reports them under the same message key.
      processException(e, MSG_ERROR_SPAWNING_COMMUNITY, pRequest, pResponse);
    }

    // Always returns true; the outcome is recorded only in form exceptions and success messages.
    return true;
  } // end spawnCommunity()

  /**
   * This method can be extended to perform additional functionality before
   * spawning a community from a community template.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void preSpawnCommunity(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * This method can be extended to perform additional functionality after
   * a community has been spawned from a community template.
   * @param pRequest the form handler request
   * @param pResponse the form handler response
   * @exception IOException if an I/O error occurs during message processing
   * @exception ServletException if an error occurs during servicing
   */
  public void postSpawnCommunity(
    DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException,
      IOException {
    // include logic here
  }

  /**
   * The handleReset method resets the form handler properties to their default
   * values and clears form exceptions and success messages.<br>
   *
   * @param pRequest ServletRequest
   * @param pResponse ServletResponse
   *
   * @exception IOException if an input/output error occurs
   * @exception ServletException if a servlet error occurs
   */
  public boolean handleReset(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException,
      ServletException {
    if (isLoggingDebug())
      logDebug("Resetting formhandler");

    // resetBean clears the bean properties, the form exceptions and the success messages.
    resetBean();

    resetFormExceptions();

    //clear success messages
    getSuccessMessageProcessor().clear();

    return true;
  }

  /**
   * Method invoked by the handleReset method to reset the bean properties to
   * their default value.
   *
   */
  protected void resetBean() {
    // Every reference property goes back to null and active to false. The optional spawn settings
    // then stay unapplied until set again.
    this.mCommunityId = null;
    this.mCommunity = null;
    this.mCommunityTemplateId = null;
    this.mCommunityTemplate = null;
    this.mTemplateName = null;
    this.mTemplateDescription = null;
    this.mCommunityName = null;
    this.mURLName = null;
    this.mCommunityFolderId = null;
    this.mCommunityDescription = null;
    this.mMembershipRequest = null;
    this.mPageTemplateId = null;
    this.mStyleId = null;
    this.mGearTemplateId = null;
    this.mActive = false;
    this.mCloneSharedGears = false;
    this.mPersonalization = null;
    this.mAccessLevel = null;
    // The success and failure URLs are cleared as well, so they must be set again before the next
    // submission.
    this.mSuccessURL = null;
    this.mFailureURL = null;

    resetFormExceptions();

    //clear success messages
    getSuccessMessageProcessor().clear();
  } // end resetBean()
}
