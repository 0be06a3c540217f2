package atg.portal.framework;

import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.PageFolder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This interface defines a Community Template Object.
 */
public interface CommunityTemplate {

  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityTemplate.java#2 $$Change: 651448 $"; 

  /**
   * COMMUNITY_TEMPLATE
   */
  public static final String COMMUNITY_TEMPLATE = "communityTemplate";

  //-----------------------------------------------------------------------
  // PROPERTY: repository item
  //-----------------------------------------------------------------------

  /**
   * Set the repository item for the community template.
   */
   abstract public void setRepositoryItem(RepositoryItem pRepositoryItem);

  /**
   * Get the repository item for the community template.
   */
   abstract public RepositoryItem getRepositoryItem();

  /**
   * @return The repository id of this Community template
   */
   abstract public String getId();

  //-----------------------------------------------------------------------
  // PROPERTY: Name
  //-----------------------------------------------------------------------

  /**
   * @param pName The display name of the template
   */
   abstract public void setName(String pName);

  /**
   * @return The display name of the template.
   */
   abstract public String getName();

  //-----------------------------------------------------------------------
  // PROPERTY: WebSafeName
  //-----------------------------------------------------------------------

  /**
   * @param pWebSafeName The web safe name of the template
   */
   abstract public void setWebSafeName(String pWebSafeName);

  /**
   * @return The web safe name of the template.
   */
   abstract public String getWebSafeName();

  //-----------------------------------------------------------------------
  // PROPERTY: Description
  //-----------------------------------------------------------------------

  /**
   * Set the description of this Community template.
   */
   abstract public void setDescription(String pDescription);

  /**
   * Get the description of this Community template.
   */
   abstract public String getDescription();

  //-----------------------------------------------------------------------
  // PROPERTY: CreationDate
  //-----------------------------------------------------------------------

  /**
   * Get the creation date of this Community template.
   */
   abstract public Date getCreationDate();

  //-----------------------------------------------------------------------
  // PROPERTY: Enabled
  //-----------------------------------------------------------------------

  /**
   * Specify whether or not this Community template is enabled.
   */
   abstract public void setEnabled(boolean pEnabled);

  /**
   * Check whether this Community template is enabled.
   */
   abstract public boolean isEnabled();

  //-----------------------------------------------------------------------
  // PROPERTY: AccessLevel
  //-----------------------------------------------------------------------

  /**
   * Set the access level for this Community template.
   */
   abstract public void setAccessLevel(int pAccessLevel);

  /**
   * Get the access level for this Community template.
   */
   abstract public int getAccessLevel();

  //-----------------------------------------------------------------------
  // PROPERTY: Personalization
  //-----------------------------------------------------------------------

  /**
   * @return Personalization setting of this Community.
   */
   abstract public String getPersonalization();

  //-----------------------------------------------------------------------
  // PROPERTY: MembershipRequest
  //-----------------------------------------------------------------------

  /**
   * @return Membership request setting of this Community.
   */
   abstract public String getMembershipRequest();

  //-----------------------------------------------------------------------
  // PROPERTY: ParentFolder
  //-----------------------------------------------------------------------

  /**
   * Set the parent folder of this Community Template.
   */
   abstract public void setParentFolder(CommunityFolder pCommunityFolder);

  /**
   * Get the parent folder of this Community Template.
   */
   abstract public CommunityFolder getParentFolder();


  //-----------------------------------------------------------------------
  // PROPERTY: RootPageFolder
  //-----------------------------------------------------------------------

  /**
   * Get the root page folder of this community template.
   */
   abstract public PageFolder getRootPageFolder();

  //-----------------------------------------------------------------------
  // PROPERTY: PageTemplate
  //-----------------------------------------------------------------------

  /**
   * Set the page template for this community template.
   */
   abstract public void setPageTemplate(PageTemplate pPageTemplate);

  /**
   * Get the page template for this community template.
   */
   abstract public PageTemplate getPageTemplate();

  //-----------------------------------------------------------------------
  // PROPERTY: GearTitleTemplate
  //-----------------------------------------------------------------------

  /**
   * Set the gear title template for this community template.
   */
   abstract public void setGearTitleTemplate(GearTitleTemplate pGearTitleTemplate);

  /**
   * Get the gear title template for this community template.
   */
   abstract public GearTitleTemplate getGearTitleTemplate();

  //-----------------------------------------------------------------------
  // PROPERTY: Style
  //-----------------------------------------------------------------------

  /**
   * Set the style for this Community template.
   */
   abstract public void setStyle(Style pStyle);

  /**
   * Get the style for this Community template
   */
   abstract public Style getStyle();

  //-----------------------------------------------------------------------
  // PROPERTY: GearDefinitionFolderSet
  //-----------------------------------------------------------------------

  /**
   * @return a Set of gear definition folders of this 
   * community template.
   */
   abstract public Set getGearDefinitionFolderSet();


  //-----------------------------------------------------------------------
  // PROPERTY: GearSet
  //-----------------------------------------------------------------------

  /**
   * @return Set of gears that belongs to this community template.
   */
   abstract public Set getGearSet();

  //-----------------------------------------------------------------------

  /**
   * Delete the Community template.
   */
   abstract public boolean delete();

  /**
   * Spawn a new community from this template
   */
   abstract public Community spawnCommunity(String pName, String pURLName, String pParentFolderId, boolean pCloneSharedGears) throws RepositoryException;

  /**
   * Generate XML that represents the <CODE>Community Template</CODE>.
   */
   abstract public Document generateXML();
}
