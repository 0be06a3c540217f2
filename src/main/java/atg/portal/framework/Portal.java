package atg.portal.framework;

import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;
import atg.portal.xml.configuration.PortalObjectConfiguration;
import atg.security.AccessRight;
import atg.security.SecuredObject;
import atg.security.SecurityException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;

import java.security.Principal;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

/**
 * The Portal object represents a set of Communities.
 *<p>
 * A portal contains a set of Communities and has a reference to a User Directory backend.
 */
public interface Portal 
  extends SecuredObject
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Portal.java#2 $$Change: 651448 $";

  /**
   * Returns the id of this portal.
   *
   * @return     the id of this portal.
   */
  public String getId();

  /**
   * Returns the name of this portal.
   *
   * @return  the name of this portal.
   */
  public String getName();

  /**
   * Returns the localized name of this portal.
   * @param pLocale the Locale for which we want the localized portal name
   * @return  the locale-specific name of this portal
   */
  public String getName(Locale pLocale);

  /**
   * Returns the context path for this portal.
   *
   * @return  the context path for this portal.
   */
  public String getContextPath();

  /**
   * Returns the Portal folder with the given identifier, if it is contained within this Portal.
   * @param     pId           folder identifier.
   * @return    a Portal folder.
   */
  public CommunityFolder getCommunityFolderById(String pId) throws SecurityException;

  /**
   * Returns the Folder with the given identifier.
   * This may be a CommunityFolder or GearDefinitionFolder
   * @param pId the ID of the Folder we want
   * @return the folder identified by pId
   */
  public Folder getFolderById(String pId) throws SecurityException;

  /**
   * Returns the community with the given identifier, if it is contained within this Portal.
   *
   * @param     pId           community identifier.
   * @return    a community object.
   */
  public Community getCommunityById(String pId) throws SecurityException;

  /**
   * Returns the personalized community with the given identifier.
   *
   * @param     pId           community identifier.
   * @return    a community object.
   */
  public PersonalizedCommunity getPersonalizedCommunityById(String pId) throws SecurityException;

  /**
   * Returns the personalized community for the given communityorigin and user.
   *
   * @param     pCommunityOrigin  community
   * @param     pUser             user
   * @return    a community object.
   */
  public PersonalizedCommunity getPersonalizedCommunityForPrincipal(Community pCommunityOrigin, Principal pUser) throws SecurityException;

  /**
   * Returns the page with the given identifier, if it is contained within this Portal.
   *
   * @param     pId           page identifier.
   * @return    a Page
   */
  public Page getPageById(String pId) throws SecurityException;

  /**
   * Returns the personalized page with the given identifier.
   *
   * @param     pId           page identifier.
   * @return    a Page
   */
  public PersonalizedPage getPersonalizedPageById(String pId) throws SecurityException;

  /**
   * Returns the personalized page for pageorigin and user.
   *
   * @param     pPageOrigin  the origin page.
   * @param     pUser        the current user
   * @return    a Page
   */
  public PersonalizedPage getPersonalizedPageForPrincipal(Page pPageOrigin, Principal pUser);

  /**
   * Returns the Color Palette with the given identifier, if it is contained within this Portal.
   *
   * @param     pId           color palette identifier.
   * @return    a ColorPalette object.
   */
  public ColorPalette getColorPaletteById(String pId) throws SecurityException;


  /**
   * Get the gear for the designated community and the given id.
   * @param   pCommunity  community which contains the designated gear.
   * @param   pId    gear id.
   */
  public Gear getGearById(Community pCommunity, String pId) throws SecurityException;

  /**
   * Get the gear for the designated page and the given id.
   * @param   pPage  page which contains the designated gear.
   * @param   pId    gear id.
   */
  public Gear getGearById(Page pPage, String pId) throws SecurityException;

  /**
   * Get the gear for the given id.
   * @param   pId    gear id.
   */
  public Gear getGearById(String pId) throws SecurityException;

  /**
   * Get the gear definition folder for the given id.
   * @param   pId    gear definition folder id.
   * @return  a gear definition folder.
   */
  public GearDefinitionFolder getGearDefinitionFolderById(String pId) throws SecurityException;

  /**
   * Find a gear definition by its unique name and author.
   * @param pGearDefinitionName name of the gear definition we want
   * @param pGearDefinitionAuthor the author of the GearDefinition to find
   * @returns the GearDefinition found
   * @exception SecurityException if the gear is secured and the principal does not have
   *   read access to it
   */
  public GearDefinition getGearDefinitionByNameAndAuthor(String pGearDefinitionName,
						      String pGearDefinitionAuthor)
    throws SecurityException;

  /**
   * Find a gear definition by its id.
   * @param pGearDefinitionId ID of the gear definition we want
   * @returns the GearDefinition found
   * @exception SecurityException if the gear is secured and the principal does not have
   *   read access to it
   */
  public GearDefinition getGearDefinitionById(String pGearDefinitionId)
    throws SecurityException;

  /**
   * Find a gear definition by its portlet GUID.
   * @param pPortletGUID portlet GUID of the definition we want
   * @returns the GearDefinition found
   * @exception SecurityException if the gear is secured and the principal does not have
   *   read access to it
   */
  public GearDefinition getGearDefinitionByPortletGUID(String pPortletGUID)
    throws SecurityException;

  /**
   * Find a parameter by its id.
   * @param pParameterId ID of the parameter we want
   * @returns the GearParameter found
   * @exception SecurityException if the parameter is secured and the principal does not have
   *   read access to it
   */
  public GearParameter getGearParameterById(String pParameterId)
    throws SecurityException;

  /**
   * Find a gear mode by its id.
   * @param pId ID of the gear mode we want
   * @returns the GearMode found
   * @exception SecurityException if the GearMode is secured and the principal does not have
   *   the READ access right to it
   */
  public GearMode getGearModeById(String pId)
    throws SecurityException;

  /**
   * Find a template by its id.
   * @param pTemplateId ID of the template we want
   * @returns the GearTitleTemplate found
   * @exception SecurityException if the template is secured and the principal does not have
   *   read access to it
   */
  public GearTitleTemplate getGearTitleTemplateById(String pTemplateId)
    throws SecurityException;

  /**
   * Find a layout by its id.
   * @param pLayoutId ID of the layout we want
   * @returns the Layout found
   * @exception SecurityException if the layout is secured and the principal does not have
   *   read access to it
   */
  public Layout getLayoutById(String pLayoutId)
    throws SecurityException;

  /**
   * Find a page template by its id.
   * @param pPageTemplateId ID of the PageTemplate we want
   * @returns the PageTemplate found
   */
  public PageTemplate getPageTemplateById(String pPageTemplateId);

  /**
   * Find a region by its id.
   * @param pRegionId ID of the Region we want
   * @returns the Region found
   * @exception SecurityException if the region is secured and the principal does not have
   *   read access to it
   */
  public Region getRegionById(String pRegionId)
    throws SecurityException;

  /**
   * Find a region definition by its id.
   * @param pRegionDefinitionId ID of the region definition we want
   * @returns the RegionDefinition found
   * @exception SecurityException if the region definition is secured and the principal does not have
   *   read access to it
   */
  public RegionDefinition getRegionDefinitionById(String pRegionDefinitionId)
    throws SecurityException;

  /**
   * Find a style by its id
   * @param pId ID of the Style we want
   * @returns the Style found
   * @exception SecurityException if the Style is secured and the principal does not have
   *   read access to it
   */
  public Style getStyleById(String pId)
    throws SecurityException;
  
  /**
   * Find a display mode by its id
   * @param pId ID of the DisplayMode we want
   * @returns the DisplayMode found
   * @exception SecurityException if the DisplayMode is secured and the principal does not have
   *   read access to it
   */
  public DisplayMode getDisplayModeById(String pId)
    throws SecurityException;
  
  /**
   * Returns the Page folder with the given identifier, if it is contained within this Portal.
   * @param     pId           folder identifier.
   * @return    a Page folder.
   */
  public PageFolder getPageFolderById(String pId) throws SecurityException;

  /**
   * Get the color palettes contained in this portal.
   *
   * @return a Set of color palettes
   */
  public Set getColorPaletteSet();

  /**
   * Get the color palettes contained in this portal.
   * @param pComparator used to sort the color palettes.
   *
   * @return a Set of color palettes
   */
  public Set getColorPaletteSet(Comparator pComparator);

  /**
   * Get the communities contained in this portal.
   *
   * @return a Set of communities
   */
  public Set getCommunitySet();

  /**
   * Get the communities contained in this portal.
   * @param pComparator used to sort the communities.
   *
   * @return a Set of communities
   */
  public Set getCommunitySet(Comparator pComparator);

  /**
   * Get the gear definition folders contained in this portal.
   *
   * @return a Set of gear definition folders.
   */
  public Set getGearDefinitionFolderSet();

  /**
   * Get the gear definition folders contained in this portal.
   * @param pComparator used to sort the gear definition folders.
   *
   * @return a Set of gear definition folders.
   */
  public Set getGearDefinitionFolderSet(Comparator pComparator);

  /**
   * Returns the folders contained in this portal.
   *
   * @return a Set of folders
   */
  public Set getCommunityFolderSet();

  /**
   * Returns the folders contained in this portal.
   * @param pComparator used to sort the folders.
   *
   * @return a Set of folders
   */
  public Set getCommunityFolderSet(Comparator pComparator);

  /**
   * Get the page folders contained in this portal.
   *
   * @return a Set of page folders
   */
  public Set getPageFolderSet();

  /**
   * Get the page folders contained in this portal.
   * @param pComparator used to sort the page folders.
   *
   * @return a Set of page folders
   */
  public Set getPageFolderSet(Comparator pComparator);

  /**
   * Get the gear definitions contained in this portal.
   *
   * @return a Set of gear definitions contained in this portal.
   */
  public Set getGearDefinitionSet();

  /**
   * Get the gear definitions contained in this portal.
   * @param pComparator used to sort the gear definitions.
   *
   * @return a Set of gear definitions contained in this portal.
   */
  public Set getGearDefinitionSet(Comparator pComparator);

  /**
   * Get the gear title templates contained in this portal.
   *
   * @return a Set of gear title templates contained in this portal.
   */
  public Set getGearTitleTemplateSet();

  /**
   * Get the gear title templates contained in this portal.
   * @param pComparator used to sort the gear title templates.
   *
   * @return a Set of gear title templates contained in this portal.
   */
  public Set getGearTitleTemplateSet(Comparator pComparator);

  /**
   * Get the gears contained in this portal.
   *
   * @return a Set of gears contained in this portal.
   */
  public Set getGearSet();

  /**
   * Get the gears contained in this portal.
   * @param pComparator used to sort the gears.
   *
   * @return a Set of gears contained in this portal.
   */
  public Set getGearSet(Comparator pComparator);

  /**
   * Get the layouts contained in this portal.
   *
   * @return a Set of layouts
   */
  public Set getLayoutSet();

  /**
   * Get the layouts contained in this portal.
   * @param pComparator used to sort the layouts.
   *
   * @return a Set of layouts
   */
  public Set getLayoutSet(Comparator pComparator);

  /**
   * Get the pages contained in this portal.
   *
   * @return a Set of pages contained in the communities used by this portal.
   */
  public Set getPageSet();

  /**
   * Get the pages contained in this portal.
   * @param pComparator used to sort the pages.
   *
   * @return a Set of pages contained in the communities used by this portal.
   */
  public Set getPageSet(Comparator pComparator);

  /**
   * Get the page templates contained in this portal.
   *
   * @return a Set of pageTemplates
   */
  public Set getPageTemplateSet();

  /**
   * Get the page templates contained in this portal.
   * @param pComparator used to sort the pageTemplates.
   *
   * @return a Set of pageTemplates
   */
  public Set getPageTemplateSet(Comparator pComparator);

  /**
   * Get the regions contained in this portal.
   *
   * @return a Set of regions
   */
  public Set getRegionSet();

  /**
   * Get the regions contained in this portal.
   * @param pComparator used to sort the regions.
   *
   * @return a Set of regions
   */
  public Set getRegionSet(Comparator pComparator);

  /**
   * Get the styles contained in this portal.
   *
   * @return a Set of styles
   */
  public Set getStyleSet();

  /**
   * Get the styles contained in this portal.
   * @param pComparator used to sort the styles.
   *
   * @return a Set of styles
   */
  public Set getStyleSet(Comparator pComparator);

  /**
   * Returns the root Community folder, which contains all other
   * Community folders.
   */
  public CommunityFolder getRootCommunityFolder();
  /**
   * Returns the root Page folder, which contains all other
   * Page folders.
   */
  public PageFolder getRootPageFolder();

  /**
   * Returns the root GearDefinition folder, which contains all other
   * Gear Definition folders.
   */
  public GearDefinitionFolder getRootGearDefinitionFolder();

  /**
   * Overrides the hasAccess method from SecuredObject.
   * <P>
   * @param pAccessRight the access right to check
   * @return true if the current <code>SecurityPrincipal</code>
   * has the specified access to this object, either as an 
   * individual or as the member of a group.
   * @exception SecurityException under conditions defined
   * by the implementation. See the implementation
   * documentation.
   */
  public boolean hasAccess( AccessRight pAccessRight ) throws SecurityException;

  /**
   * Returns true if the current user has logged in to this portal.
   */
  public boolean isLoggedIn();

  /**
   * Returns true if the current user is a Portal Administrator for this portal.
   * @return true if the current user is a Portal Administrator, false otherwise.
   */
  public boolean isPortalAdministrator();

  /**
   * Returns the Role that indicates Portal Administrator status for this portal.
   * @return a Role that indicates Portal Administrator status for this portal.
   */
  public Role getPortalAdministratorRole();

  /**
   * Returns the Principal defined in the User Directory for the portal
   * administrator
   * @return a SecurityPrincipal that is the portal administrator
   */
  public Principal getPortalAdministratorSecurityPrincipal();
  
  /**
   * Returns the base User Directory for this portal.
   * @return the base User Directory for this portal.
   */
  public UserDirectory getUserDirectory();

  /**
   * returns the SecurityPrincipal from an atg.userdirectory.DirectoryPrincipal
   *
   * @return the outer edge of the User / Portal Security boundary
   */
  public Principal getSecurityPrincipal(DirectoryPrincipal pDirectoryPrincipal);

  /**
   * returns an atg.userdirectory.DirectoryPrincipal from a SecurityPrincipal
   * @return the inner edge of the User / Portal Security boundary
   */
  public DirectoryPrincipal getDirectoryPrincipal(Principal pPrincipal);


  /**
   * Returns the Role Manager 
   *
   * @return RelativeRoleManager that resolves Role membership relative to 
   *         the Portal hierarchy
   */
  public RelativeRoleManager getCommunityRoleManager();

  /**
   * Create a new folder.
   * @param    pType        item descriptor of the new folder.
   * @param    pFolderName        name of the new folder.
   * @param    pFolderUrl        URL name of the new folder.
   * @param    pParentFolder   parent folder id for the new folder.
   */
  public Folder createFolder(String pType, String pFolderName, String pFolderUrl,
			     String pParentFolder)
    throws PortalException, SecurityException;

  /**
   * Create a new color palette.
   * @param    pConfigData   color palette configuration data
   * @return   a new color palette.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public ColorPalette createColorPalette(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing color palette.
   * @param    pPalette   the color palette to update
   * @param    pConfigData   color palette configuration data
   * @exception atg.portal.framework.PortalException if the color palette could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified color palette
   * 
   */
  public void updateColorPalette(ColorPalette pPalette,
			      PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  
  
  /**
   * Create a new gear definition.
   * @param    pConfigData   gear definition configuration data
   * @return   a new gear definition.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public GearDefinition createGearDefinition(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing gear definition.
   * @param    pDefinition   the gear definition to update
   * @param    pConfigData   gear definition configuration data
   * @exception atg.portal.framework.PortalException if the definition could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified gear definition
   * 
   */
  public void updateGearDefinition(GearDefinition pDefinition,
			      PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Delete a gear definition
   * @param    pGearDefinitionId  id of the gear definition
   * @exception atg.portal.framework.PortalException if the command to delete the gear definition fails somehow
   * @exception atg.security.SecurityException if the user is not permitted to delete the specified gear
   */
  public void deleteGearDefinition(String pGearDefinitionId)
    throws PortalException, SecurityException;

  /**
   * Create a new style.
   * @param    pConfigData   style configuration data
   * @return   a new style.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public Style createStyle(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing style.
   * @param    pStyle   the style to update
   * @param    pConfigData   style configuration data
   * @exception atg.portal.framework.PortalException if the style could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified style
   * 
   */
  public void updateStyle(Style pStyle,
			  PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Delete a style
   * @param    pId  id of the style
   * @exception atg.portal.framework.PortalException if the style could not be deleted
   * @exception atg.security.SecurityException if the user is not permitted to delete the specified style
   */
  public void deleteStyle(String pId)
    throws PortalException, SecurityException;

  /**
   * Create a new page template.
   * @param    pConfigData   page template configuration data
   * @return   a new page template.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public PageTemplate createPageTemplate(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing page template
   * @param    pPageTemplate   the page template to update
   * @param    pConfigData   page template configuration data
   * @exception atg.portal.framework.PortalException if the page template could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified page template
   * 
   */
  public void updatePageTemplate(PageTemplate pPageTemplate,
			  PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Delete a page template
   * @param    pId  id of the page template
   * @exception atg.portal.framework.PortalException if the page template could not be deleted
   * @exception atg.security.SecurityException if the user is not permitted to delete the specified page template
   */
  public void deletePageTemplate(String pId)
    throws PortalException, SecurityException;

  /**
   * Create a new layout template.
   * @param    pConfigData   layout template configuration data
   * @return   a new layout template.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public Layout createLayoutTemplate(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing layout template.
   * @param    pLayout   the layout template to update
   * @param    pConfigData   layout template configuration data
   * @exception atg.portal.framework.PortalException if the layout template could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified layout template
   * 
   */
  public void updateLayoutTemplate(Layout pLayout,
			  PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Delete a layout template
   * @param    pId  id of the layout template
   * @exception atg.portal.framework.PortalException if the layout template could not be deleted
   * @exception atg.security.SecurityException if the user is not permitted to delete the specified layout template
   */
  public void deleteLayoutTemplate(String pId)
    throws PortalException, SecurityException;

  /**
   * Create a new gear title template.
   * @param    pConfigData   gear title template configuration data
   * @return   a new gear title template.
   * @exception atg.portal.framework.PortalException if the containing folder is not defined, for example.
   * @exception atg.security.SecurityException if the read from the configuration doc requires access to other security objects that are not accessible
   */
  public GearTitleTemplate createGearTemplate(PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Update an existing gear title template.
   * @param    pGearTitleTemplate   the gear title template to update
   * @param    pConfigData   gear title template configuration data
   * @exception atg.portal.framework.PortalException if the gear title template could not be updated
   * @exception atg.security.SecurityException if the user is not permitted to modify the specified gear title template
   * 
   */
  public void updateGearTemplate(GearTitleTemplate pGearTitleTemplate,
			  PortalObjectConfiguration pConfigData)
    throws PortalException, SecurityException;

  /**
   * Delete a gear title template
   * @param    pId  id of the gear title template
   * @exception atg.portal.framework.PortalException if the gear title template could not be deleted
   * @exception atg.security.SecurityException if the user is not permitted to delete the specified gear title template
   */
  public void deleteGearTemplate(String pId)
    throws PortalException, SecurityException;

  /**
   * Create a new community.
   * @param    pName        name of the new community.
   * @param    pURL        URL name of the new community.
   * @param    pParentFolder parent folder of the new community.
   */
  public Community createCommunity(String pName, String pURL, CommunityFolder pParentFolder)
    throws PortalException, SecurityException;
  
    /**
     * Create a new community.
     *
     * @param    pName        name of the new community.
     * @param    pURL        URL name of the new community.
     * @param    pParentFolder parent folder of the new community.
     */
  public Community createCommunity(String pName, 
                                   String pURL, 
                                   CommunityFolder pParentFolder,
				   String pDescription,
				   String pMembershipRequest, 
				   PageTemplate pPageTemplate, 
                                   Style pStyle,
                                   GearTitleTemplate pGearTitleTemplate,
				   boolean pActive,
                                   String pPersonalizationLevel,
				   int  pAccessLevel)
    throws atg.portal.framework.PortalException, SecurityException;

  /**
   * Create a new community.
   * @param    pName        name of the new community.
   * @param    pURL        URL name of the new community.
   * @param    pParentFolder parent folder of the new community.
   */
  public Community createCommunity(String pName, 
                                   String pURL, 
                                   CommunityFolder pParentFolder,
				   String pDescription,
				   String pMembershipRequest,
				   PageTemplate pPageTemplate,
                                   Style pStyle,
                                   GearTitleTemplate   pGearTitleTemplate,
				   boolean pActive, 
                                   String pPersonalizationLevel,
                                   int  pAccessLevel,
                                   Layout pLayout, 
                                   ColorPalette pColorPalette)
    throws PortalException, SecurityException;

  /**
   * Delete an existing community
   * @param    pCommunity the community to delete
   * @return   true if the community was successfully deleted, false otherwise.
   * @exception PortalException if there is an error in the community graph structure preventing the delete
   * @exception atg.security.SecurityException if the user is not permitted to delete the community
   */
  boolean deleteCommunity(Community pCommunity) throws PortalException, SecurityException;
  
  /**
   * Create a new user personalized community
   * @param    pCommunityOrigin        community from which we want a personal copy
   * @param    pPrincipal        personalized community owner
   */
  public PersonalizedCommunity 
    createPersonalizedCommunityForPrincipal(Community pCommunityOrigin, Principal pPrincipal)
    throws PortalException, SecurityException;
  
  /**
   * Create a new user personalized page
   * @param    pPageOrigin        page from which we want a personal copy
   * @param    pPrincipal        personalized page owner
   */
  public PersonalizedPage
    createPersonalizedPageForPrincipal(Page pPageOrigin, Principal pPrincipal)
    throws PortalException, SecurityException;
    

  /**
   * Returns true if the specified URL is used as a reserved
   * community URL.
   *
   * @return a boolean
   */
  public boolean isReservedCommunityURL(String pURL);

  /**
   * Returns the ATG repository ID of the specified repository Item name.
   * @param pName the name of the item
   * @param pItemDescriptor its item descriptor
   * @return the repository id of the first item of that name
   */
  public String getRepositoryItemId(String pName, String pItemDescriptor)
    throws PortalException;
	  
  /**
   * Gets the repository id of a Gear Definition from its name and author.
   * @param pName the name of the gear whose id is desired
   * @param pAuthor the author of the gear whose id is desired
   */
  public String getGearDefinitionId(String pName, String pAuthor)
    throws PortalException;
  
  /**
   * Gets the repository id of a Gear Definition from its name, author and version.
   * @param pName the name of the gear whose id is desired
   * @param pAuthor the author of the gear whose id is desired
   * @param pVersion the version of the gear whose id is desired
   */
  public String getGearDefinitionId(String pName, String pAuthor, String pVersion)
    throws PortalException;
   
  /*
   * Checks a child Community Folder with a parent community folder, 
   * returns true if the child has parent in its links otherwise false
   */
  public boolean isChildCommunityFolder(String pParent, String pChild)
    throws PortalException;
  
  /*
   * Checks a child Gear Definition Folder with a parent definition folder, 
   * returns true if the child has parent in its links otherwise false
   */
  public boolean isChildGearDefinitionFolder(String pParent, String pChild, String pItemDescriptor)
    throws PortalException;
}
