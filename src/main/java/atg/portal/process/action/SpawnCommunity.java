package atg.portal.process.action;

import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.util.Map;

/**
 * Process action that creates (spawns) a community from a community template.
 */
public class SpawnCommunity extends ActionImpl {

  //-------------------------------------
  /**
   * The class version string
   */
  static public String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/process/action/SpawnCommunity.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Process parameters
  //-------------------------------------
  // Configuration parameters

  public void setCommunityTemplate(CommunityTemplate pCommunityTemplate) {
    // Configured values here serve as fallbacks when the matching process parameter resolves to
    // null.
    mCommunityTemplate = pCommunityTemplate;
  }

  public CommunityTemplate getCommunityTemplate() {
    return mCommunityTemplate;
  }

  CommunityTemplate mCommunityTemplate;

  public void setCommunityName(String pCommunityName) {
    mCommunityName = pCommunityName;
  }

  public String getCommunityName() {
    return mCommunityName;
  }

  String mCommunityName;

  public void setCommunityURL(String pCommunityURL) {
    mCommunityURL = pCommunityURL;
  }

  public String getCommunityURL() {
    return mCommunityURL;
  }

  String mCommunityURL;

  public void setCommunityFolder(CommunityFolder pCommunityFolder) {
    mCommunityFolder = pCommunityFolder;
  }

  public CommunityFolder getCommunityFolder() {
    return mCommunityFolder;
  }

  CommunityFolder mCommunityFolder;

  /**
   * This flag is set to true to clone the shared gears when creating a community.
   */
  public void setCommunityCloneSharedGears(boolean pCommunityCloneSharedGears) {
    // This default applies only when the communityCloneSharedGears parameter is absent.
    mCommunityCloneSharedGears = pCommunityCloneSharedGears;
  }

  public boolean isCommunityCloneSharedGears() {
    return mCommunityCloneSharedGears;
  }

  /**
   * This flag is set to true to clone the shared gears when creating a community.
   */
  boolean mCommunityCloneSharedGears;

  // ---------------------------------------------------------------------------------------
  /**
   * The flag to store if the subject property should be set to the spawned community.
   */
  boolean mSetSubjectProperty;

  /**
   * This method is used by the configuration to set the flag for subject property need to be set
   */

  public void setSetSubjectProperty(boolean pSetSubjectProperty) {
    // This flag and the subject property name come only from configuration, never from process
    // parameters.
    mSetSubjectProperty = pSetSubjectProperty;
  }

  /**
   * Returns the flag of subject property need to be set
   */

  public boolean isSetSubjectProperty() {
    return mSetSubjectProperty;
  }

  // ---------------------------------------------------------------------------------------
  /**
   * The name of the subject property to set.
   */
  String mSubjectPropertyName;

  /**
   * This method is used by the configuration to set the name of the subject property to set
   */
  public void setSubjectPropertyName(String pSubjectPropertyName) {
    mSubjectPropertyName = pSubjectPropertyName;
  }

  /**
   * Returns the name of the subject property to set
   */
  public String getSubjectPropertyName() {
    return mSubjectPropertyName;
  }

  // Parameters

  /**
   * The community template parameter.
   * This parameter specifies the community template to use in creating (spawning) the community.
   * Type is atg.portal.framework.CommunityTemplate.
   */
  final static String PARAM_COMMUNITY_TEMPLATE = "communityTemplate";

  /**
   * The community name parameter.
   * This parameter specifies the name of the community to spawn.
   * Type is java.lang.String.
   */
  final static String PARAM_COMMUNITY_NAME = "communityName";

  /**
   * The community URL parameter.
   * This parameter specifies the URL of the community to spawn.
   * Type is java.lang.String.
   */
  final static String PARAM_COMMUNITY_URL = "communityURL";

  /**
   * The community folder parameter.
   * This parameter specifies the folder of the community to spawn contained in.
   * Type is atg.portal.framework.folder.CommunityFolder
   */
  final static String PARAM_COMMUNITY_FOLDER = "communityFolder";

  /**
   * The clone shared gears parameter.
   * This parameter specifies if the shared gears are cloned when the community is created from
   * the template.
   */
  final static String PARAM_CLONE_SHARED_GEARS = "communityCloneSharedGears";

  //  Class members
  /**
   * Lazily loads a class, or throws an exception if not found.
   */
  static Class loadClass(String pClassName) {
    try {
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException e) {
      // The checked exception becomes an Error so loadClass can be used inside initialize's
      // expressions, with the cause kept.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  // ---------------------------------------------------------------------
  /** Class member to hold the value of the Class object for method binding */
  static Class communityTemplateClass;

  // ---------------------------------------------------------------------
  /** Class member to hold the value of the Class object for method binding */
  static Class stringClass;

  // ---------------------------------------------------------------------
  /** Class member to hold the value of the Class object for method binding */
  static Class communityFolderClass;

  // ---------------------------------------------------------------------
  /** Class member to hold the value of the Class object for method binding */
  static Class booleanClass;

  //-------------------------------------
  // Action: Configuration
  //-------------------------------------

  /**
   * Configures this action using the provided configuration object.
   * @param pConfiguration the object containing the configuration for
   * this action.
   * @exception ProcessException if there is a problem with the configuration object
   * @exception UnsupportedOperationException if the action does not
   * export configuration capabilities.
   */
  public void configure(Object pConfiguration)
      throws ProcessException, UnsupportedOperationException {
    if (!(pConfiguration instanceof SpawnCommunityConfiguration)) {
      throw new ProcessException();
    }
    SpawnCommunityConfiguration configuration = (SpawnCommunityConfiguration) pConfiguration;
    setCommunityTemplate(configuration.getCommunityTemplate());
    setCommunityName(configuration.getCommunityName());
    setCommunityURL(configuration.getCommunityURL());
    setCommunityFolder(configuration.getCommunityFolder());
    setCommunityCloneSharedGears(configuration.isCommunityCloneSharedGears());
    setSetSubjectProperty(configuration.isSetSubjectProperty());
    setSubjectPropertyName(configuration.getSubjectPropertyName());
  }

  //-------------------------------------
  // Action: Initialization
  //-------------------------------------

  /**
   * Initializes the action based on a table of parameters.
   * @param pParameters the parameter table used for action initialization.
   * @exception ProcessException if there is a problem with the parameter table
   */
  public void initialize(Map pParameters) throws ProcessException {
    // Template, name, URL and folder are declared required. The clone flag is optional and must be
    // a Boolean. Each class object is loaded once and cached in its static field.
    storeRequiredParameter(pParameters, PARAM_COMMUNITY_TEMPLATE, communityTemplateClass == null ? (communityTemplateClass =
        loadClass("atg.portal.framework.CommunityTemplate")) : communityTemplateClass);
    storeRequiredParameter(pParameters, PARAM_COMMUNITY_NAME, stringClass == null ? (stringClass =
        loadClass("java.lang.String")) : stringClass);
    storeRequiredParameter(pParameters, PARAM_COMMUNITY_URL, stringClass == null ? (stringClass =
        loadClass("java.lang.String")) : stringClass);
    storeRequiredParameter(pParameters, PARAM_COMMUNITY_FOLDER, communityFolderClass == null ? (communityFolderClass =
        loadClass("atg.portal.framework.folder.CommunityFolder")) : communityFolderClass);
    storeOptionalParameter(pParameters, PARAM_CLONE_SHARED_GEARS, booleanClass == null ? (booleanClass =
        loadClass("java.lang.Boolean")) : booleanClass);
  }

  //-------------------------------------
  // Action: Execution
  //-------------------------------------

  /**
   * Returns the community template parameter.
   * @param pContext the execution context.
   * @return the community template parameter.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  CommunityTemplate getCommunityTemplate(ProcessExecutionContext pContext)
      throws ProcessException {
    CommunityTemplate communityTemplate = (CommunityTemplate) getParameterValue(
        PARAM_COMMUNITY_TEMPLATE, pContext);
    if (communityTemplate == null) {
      // The process parameter takes precedence; the configured template is used only when the
      // parameter is null.
      communityTemplate = getCommunityTemplate();
    }
    return communityTemplate;
  }

  /**
   * Returns the community name parameter.
   * @param pContext the execution context.
   * @return the community name parameter.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  String getCommunityName(ProcessExecutionContext pContext) throws ProcessException {
    String communityName = (String) getParameterValue(PARAM_COMMUNITY_NAME, pContext);
    if (communityName == null) {
      communityName = getCommunityName();
    }
    return communityName;
  }

  /**
   * Returns the community URL parameter.
   * @param pContext the execution context.
   * @return the community URL parameter.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  String getCommunityURL(ProcessExecutionContext pContext) throws ProcessException {
    String communityURL = (String) getParameterValue(PARAM_COMMUNITY_URL, pContext);
    if (communityURL == null) {
      communityURL = getCommunityURL();
    }
    return communityURL;
  }

  /**
   * Returns the community folder parameter.
   * @param pContext the execution context.
   * @return the community folder parameter.
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  CommunityFolder getCommunityFolder(ProcessExecutionContext pContext)
      throws ProcessException {
    CommunityFolder communityFolder = (CommunityFolder) getParameterValue(
        PARAM_COMMUNITY_FOLDER, pContext);
    if (communityFolder == null) {
      communityFolder = getCommunityFolder();
    }
    return communityFolder;
  }

  String getCommunityFolderId(ProcessExecutionContext pContext) throws ProcessException {
    CommunityFolder communityFolder = getCommunityFolder(pContext);
    // A folder must come from the parameter or the configuration, because getId is called on it
    // directly.
    return communityFolder.getId();
  }

  /**
   * Returns the clone shared gears indicator
   * @param pContext the execution context.
   * @return the clone shared gears indicator
   * @exception ProcessException if there is a problem retrieving the parameter.
   */
  boolean isCommunityCloneSharedGears(ProcessExecutionContext pContext)
      throws ProcessException {
    // The parameter overrides the configured default only when present. For example, configured
    // true with parameter Boolean.FALSE gives false.
    boolean communityCloneSharedGears = isCommunityCloneSharedGears();
    Boolean communityCloneSharedGearsValue = (Boolean) getParameterValue(
        PARAM_CLONE_SHARED_GEARS, pContext);
    if (communityCloneSharedGearsValue != null) {
      communityCloneSharedGears = communityCloneSharedGearsValue.booleanValue();
    }
    return communityCloneSharedGears;
  }

  boolean isSetSubjectProperty(ProcessExecutionContext pContext) throws ProcessException {
    return isSetSubjectProperty();
  }

  //  ---------------------------------------------------------------------

  String getSubjectPropertyName(ProcessExecutionContext pContext)
      throws ProcessException {
    return getSubjectPropertyName();
  }

  /**
   * Template method invoked to execute the action.
   * Subclasses should override this method to implement their own action logic.
   * @param pContext the execution context.
   * @exception ProcessException if there is a problem during the
   * execution of the action.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    CommunityTemplate communityTemplate = getCommunityTemplate(pContext);
    String communityName = getCommunityName(pContext);
    String communityURL = getCommunityURL(pContext);
    // The folder is resolved before the null checks below, so it is looked up even when template,
    // name or URL is missing.
    String communityFolderId = getCommunityFolderId(pContext);
    boolean communityCloneSharedGears = isCommunityCloneSharedGears(pContext);
    // Template, name and URL must all be present; otherwise control falls through to the final
    // throw.
    if (communityTemplate != null && communityName != null && communityURL != null) {
      try {
        // The community is created before the subject is updated. If the update fails, the
        // exception is wrapped, but nothing here removes the spawned community.
        Community community = communityTemplate.spawnCommunity(communityName, communityURL,
            communityFolderId, communityCloneSharedGears);
        if (community == null) {
          throw new ProcessException();
        }
        // The subject property is set only for a CommunityImpl, because its repository item is
        // what gets stored as the value.
        if (isSetSubjectProperty(pContext) && community instanceof CommunityImpl) {
          CommunityImpl communityImpl = (CommunityImpl) community;
          RepositoryItem communityItem = communityImpl.getRepositoryItem();
          RepositoryItem subjectItem = pContext.getSubject();
          // A subject that is not mutable is skipped without error.
          if (subjectItem instanceof MutableRepositoryItem) {
            MutableRepositoryItem subjectMutableItem = (MutableRepositoryItem)subjectItem;
            String propertyName = getSubjectPropertyName(pContext);
            Object propertyValue = communityItem;
            if (propertyName != null && propertyValue != null) {
              subjectMutableItem.setPropertyValue(propertyName, propertyValue);
              Repository repository = subjectItem.getRepository();
              // The item is saved only when its repository is mutable. Otherwise the value is set
              // on the item alone.
              if (repository instanceof MutableRepository) {
                MutableRepository mutableRepository = (MutableRepository) repository;
                mutableRepository.updateItem(subjectMutableItem);
              }
            }
          }
        }
        // Returning here skips the final throw, which is reserved for missing inputs.
        return;
      }
      catch (Exception e) {
        // Every exception is wrapped, including the ProcessException thrown for a null community.
        throw new ProcessException(e);
      }
    }
    // Reached only when template, name or URL resolved to null.
    throw new ProcessException();
  }

}
