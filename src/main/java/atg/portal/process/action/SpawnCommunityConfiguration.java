package atg.portal.process.action;

import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.folder.CommunityFolder;

/**
 *  This class provides a configuration object interface 
 *  which is used to configure the SpawnCommunityAction.
 *  Information on how to configure this object may be found 
 *  in the context of the SpawnCommunityAction class.
 *  
 *  <p><b>Properties</b>
 *  <p><b>communityTemplate</b>: defines the template to be instantiated for the new Community.
 *  <p><b>communityName</b>: defines a name, if any, for the new Community
 *  <p><b>communityURL</b>: defines a URL for the new Community
 *  <p><b>communityFolder</b>: defines a Community folder, if any, for the new Community
 *  <p><b>communityCloneSharedGears</b>: defines whether the shared gears on a template's pages
 *     are cloned as new gears of the newly spawned Community's pages or not.
 *  <p><b>setSubjectProperty</b>: defines whether SpawnCommunityAction should set a
 *     Community property, named by subjectPropertyName, to the
 *     security subjects of the RepositoryProfile used by an execution process.
 *  <p><b>subjectPropertyName</b>: when setSubjectProperty is true, this defines what
 *     name the SpawnCommunityAction should use when setting a Community property.
 *
 *
 */
public class SpawnCommunityConfiguration
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/process/action/SpawnCommunityConfiguration.java#2 $$Change: 651448 $";

  /**
   * The community template.
   */
  CommunityTemplate mCommunityTemplate;

  /**
   * The community name.
   */
  String mCommunityName;

  /**
   * The community URL.
   */
  String mCommunityURL;

  /**
   * The community Folder.
   */
  CommunityFolder mCommunityFolder;

  /**
   * The community CloneSharedGears.
   */
  boolean mCommunityCloneSharedGears;

  /**
   * The boolean for setting a property based on RepositoryProfile's subjects.
   */
  boolean mSetSubjectProperty;

  /**
   * The name of the property to set if mSetSubjectProperty is true.
   */
  String mSubjectPropertyName;
 
  /**
   * Constructor.
   */
  public SpawnCommunityConfiguration() 
  {
  }

  /**
   * Set community template.
   *
   * @param pCommunityTemplate Template from which to spawn a new community
   */

  public void setCommunityTemplate(CommunityTemplate pCommunityTemplate)
  {
    // Stored as given, with no null check, so a null template is kept like any other value.
    mCommunityTemplate = pCommunityTemplate;
  }

  /**
   * @return Template from which to spawn a new community
   */
  public CommunityTemplate getCommunityTemplate() 
  {
    return mCommunityTemplate;
  }

  /**
   * Set community name.
   *
   * @param pCommunityName the new community name
   */
  public void setCommunityName(String pCommunityName)
  {
    // Stored as given; null and empty names are accepted here without any check.
    mCommunityName = pCommunityName;
  }

  /**
   * @return the new community name
   */
  public String getCommunityName() 
  {
    return mCommunityName;
  }

  /**
   * Set community URL.
   *
   * @param pCommunityURL the new community URL
   */
  public void setCommunityURL(String pCommunityURL)
  {
    // Stored as given; the value is not parsed or checked as a URL here.
    mCommunityURL = pCommunityURL;
  }

  /**
   * @return the new community URL
   */
  public String getCommunityURL() 
  {
    return mCommunityURL;
  }

  /**
   * Set community folder.
   *
   * @param pCommunityFolder the new community's Folder
   */
  public void setCommunityFolder(CommunityFolder pCommunityFolder)
  {
    // Stored as given; null is accepted, matching the "if any" wording of the class comment.
    mCommunityFolder = pCommunityFolder;
  }

  /**
   * @return the new community's Folder
   */
  public CommunityFolder getCommunityFolder() 
  {
    return mCommunityFolder;
  }

  /**
   * Set community Clone Shared Gears flag.
   *
   * @param pCommunityCloneSharedGears governs whether to clone shared gears
   */
  public void setCommunityCloneSharedGears(boolean pCommunityCloneSharedGears)
  {
    // The field is false until this is called, so a configuration that never sets it reports
    // false.
    mCommunityCloneSharedGears = pCommunityCloneSharedGears;
  }

  /**
   * @return governs whether to clone shared gears on community pages
   */
  public boolean isCommunityCloneSharedGears() 
  {
    return mCommunityCloneSharedGears;
  }

  /**
   * Set flag to set RepositoryProfile subjects to a community's property.
   *
   * @param pSetSubjectProperty use RepositoryProfile subjects as a property
   */
  public void setSetSubjectProperty(boolean pSetSubjectProperty)
  {
    // False until set. The flag and the property name are stored independently: setting a name
    // does not turn this flag on.
    mSetSubjectProperty = pSetSubjectProperty;
  }

  /**
   * @return whether RepositoryProfile's subjects will be used as Community property
   */
  public boolean isSetSubjectProperty() 
  {
    return mSetSubjectProperty;
  }

  /**
   * Set the name for the property to set RepositoryProfile subjects under.
   *
   * @param pSubjectPropertyName name the subjects property will be set as
   */
  public void setSubjectPropertyName(String pSubjectPropertyName)
  {
    // Kept even while the flag is false, and not checked for null when the flag is true. Pairing
    // the two values is left to whoever reads them.
    mSubjectPropertyName = pSubjectPropertyName;
  }

  /**
   * @return the name of the subjects property for the community
   */
  public String getSubjectPropertyName() 
  {
    return mSubjectPropertyName;
  }

}   // end of SpawnCommunityConfiguration class
