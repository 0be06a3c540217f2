package atg.portal.admin;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.portal.admin.exceptions.MissingIdException;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.admin.exceptions.PortalObjectDeleteException;
import atg.portal.framework.ColorPalette;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearTitleTemplate;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.PortalException;
import atg.portal.framework.Style;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Creates and deletes portal objects, and provides methods that return other
 * portal objects based on ids.
 *
 *
 * @see PortalRepositoryTools
 */
public class PortalRepositoryManager extends GenericService {
    // -------------------
    // CONSTANTS
    // -------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PortalRepositoryManager.java#2 $$Change: 651448 $";

    /**
     * This name is used both to load the bundle and as the resource name passed to every
     * getMsgResource call in this class.
     */
    static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
    /**
     * The bundle is loaded once, at class initialization, for the licensed default locale. A
     * missing bundle therefore makes the class fail to load rather than failing at a single call.
     */
    protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
    /**
     * This single message key is used for every null-argument rejection in the class, whatever
     * exception type is thrown.
     */
    static final String MSG_MISSING_PARAMETER = "missingParam";
    static final String MSG_FOLDER_NOT_CREATED = "folderNotCreated";
    static final String MSG_ERROR_CREATING_COLOR = "errorCreatingColor";
    static final String MSG_ERROR_CREATING_PAGETEMPLATE = "errorCreatingPageTemplate";
    static final String MSG_ERROR_CREATING_GEARTEMPLATE = "errorCreatingGearTemplate";
    static final String MSG_ERROR_CREATING_LAYOUTTEMPLATE = "errorCreatingLayoutTemplate";
    static final String MSG_ERROR_CREATING_STYLE = "errorCreatingStyle";
    static final String MSG_ERROR_CREATING_GEAR = "errorCreatingGear";

    // -------------------
    // PROPERTIES
    // -------------------

    /**
     * PortalRepositoryTools property
     */
    private PortalRepositoryTools mPortalRepositoryTools = null;
    
    /**
     * Sets PortalRepositoryTools property
     */
    public void setPortalRepositoryTools(PortalRepositoryTools pPortalRepositoryTools) {
        // Every method except getGearTitleTemplate goes through this instance. If it is null, the
        // getters that use a try block raise a wrapped PortalException, while all other methods
        // throw a bare NullPointerException.
        this.mPortalRepositoryTools = pPortalRepositoryTools;
    }

    /**
     * Gets PortalRepositoryTools property
     */
    public PortalRepositoryTools getPortalRepositoryTools() {
        return this.mPortalRepositoryTools;
    }

    /**
     * Checks if the given child community folder exists in the given parent.
     *
     * @param pParent
     * @param pChild
     * @return true if the given community folder exists
     * @throws PortalException
     */
    public boolean isChildCommunityFolder(String pParent, String pChild) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Checking for child community folder in parent folder");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        // Neither argument is checked here, so nulls reach the tools as they are. Any
        // PortalException from the tools propagates unwrapped.
        if (prt.isChildCommunityFolder(pParent, pChild)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if the given gear definition folder already exists in the given parent.
     *
     * @param pParent
     * @param pChild
     * @param pItemDescriptor
     * @return true if the given gear definition folder exists
     * @throws PortalException
     */
    public boolean isChildGearDefinitionFolder(String pParent, String pChild, String pItemDescriptor) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Checking for existing gear definition folder");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        // The item descriptor is passed straight through with no null check. The result is the
        // tools' answer, unchanged.
        if (prt.isChildGearDefinitionFolder(pParent, pChild, pItemDescriptor)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param pId
     * @return the specified community
     * @throws PortalException
     */
    public Community getCommunity(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getCommunity: " + pId);
        }
        if (pId == null) {
            // The null check sits outside the try block, so MissingIdException reaches the caller
            // as itself and is not wrapped by the catch below. The same pattern holds in every
            // getter of this class.
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getCommunity(pId);
        } catch (Exception e) {
            // Every exception from the tools, including unchecked ones, is wrapped here, so
            // callers deal with a single checked type. If the tools property is unset, the
            // NullPointerException also arrives wrapped as a PortalException.
            throw new PortalException(e);
        }
    }

    /**
     * @param pFolderId
     * @return the specified folder
     * @throws PortalException
     */
    public Folder getFolder(String pFolderId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getFolder(pFolderId): " + pFolderId);
        }
        if (pFolderId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getFolder(pFolderId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified page template
     * @throws PortalException
     */
    public PageTemplate getPageTemplate(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getPageTemplate(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getPageTemplate(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified gear title template
     * @throws PortalException
     */
    public GearTitleTemplate getGearTitleTemplate(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getGearTitleTemplate(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            // Title templates come from the portal named "default", not from the tools, so this
            // lookup works even when no PortalRepositoryTools is set. Any failure, including an
            // unknown id, comes back wrapped in PortalException.
            return Utilities.getPortal("default").getGearTitleTemplateById(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified page
     * @throws PortalException
     */
    public Page getPage(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getPage(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getPage(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified gear
     * @throws PortalException
     */
    public Gear getGear(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getGear(pId):" + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getGear(pId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified style
     * @throws PortalException
     */
    public Style getStyle(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getStyle(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getStyle(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * 
     * @param pURLName
     * @return true if the URL name matches a reserved community name, ignoring case
     */
    public boolean isReservedCommunityURL(String pURLName) {
        // The tools and their property manager must both be set, because neither is checked before
        // use and no exception is caught here.
        PortalPropertyManager ppm = this.getPortalRepositoryTools().getPortalPropertyManager();
        // A null or empty reserved-name list means no URL is reserved. A null pURLName never
        // matches, because equalsIgnoreCase returns false for null. Each configured name must
        // itself be non-null, or this loop throws.
        if (ppm.getReservedCommunityNames() != null && ppm.getReservedCommunityNames().length > 0) {
            for (int i = 0; i < ppm.getReservedCommunityNames().length; i++) {
                if (ppm.getReservedCommunityNames()[i].equalsIgnoreCase(pURLName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param pId
     * @return the specified color palette
     * @throws PortalException
     */
    public ColorPalette getColorPalette(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getColorPalette(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getColorPalette(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * @param pId
     * @return the specified layout template
     * @throws PortalException
     */
    public Layout getLayoutTemplate(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getLayoutTemplate(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getLayoutTemplate(pId);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * Deletes a ColorPallete object
     * 
     * @return true if deleting the color palette was successful
     * @throws PortalException
     *             when the color palette cannot be deleted
     */
    public boolean deleteColorPalette(String pName) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Deleting color palette");
        }
        // The tools are fetched before the argument check but only used after it. A null name is
        // rejected with PortalObjectCreationException, although this is a delete.
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pName == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        // Unlike the getters, nothing is wrapped here, so exceptions from the tools propagate
        // exactly as they are thrown.
        return prt.deleteColorPalette(pName);
    }

    /**
     * Creates a PersonalizedCommunity Object
     * 
     * @param pCommunity -
     *            The community the personalized community will be created for
     * @param pProfile -
     *            The profile to associate communities with
     * @return the personalized community object
     * @throws PortalException
     *             when the PersonalizedCommunity cannot be created
     * @throws atg.security.SecurityException
     */
    public PersonalizedCommunity createPersonalizedCommunity(Community pCommunity, RepositoryItem pProfile) throws PortalException,
            atg.security.SecurityException {
        if (isLoggingDebug()) {
            logDebug("Creating PersonalizedCommunity");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        // Both the community and the profile must be non-null. If either is missing, nothing is
        // created and the exception below is thrown.
        if (!((pCommunity == null) || (pProfile == null))) {
            return prt.createPersonalizedCommunity(pCommunity, pProfile);
        } else {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
    }

    /**
     * Creates a PersonalizedPage Object
     * 
     * @param pPage -
     *            The page the personalized page will be created for
     * @param pProfile -
     *            The profile associated with the personalized pages
     * @return the newly created personalized page
     * @throws PortalException
     *             when the PersonalizedPage cannot be created
     */
    public PersonalizedPage createPersonalizedPage(Page pPage, RepositoryItem pProfile) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Creating PersonalizedPage");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        // Both the page and the profile are required. The tools are never called when either one
        // is null.
        if (!((pPage == null) || (pProfile == null))) {
            return prt.createPersonalizedPage(pPage, pProfile);
        } else {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
    }

    /**
     * Deletes the given page.
     * 
     * @param pPage -
     *            The page to delete
     * @return true once the page has been handed to the tools for deletion
     * @throws PortalException
     *             when the Page cannot be deleted
     */
    public boolean deletePage(Page pPage) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Deleting page");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pPage == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        // The result is always true. A failed delete shows up only as an exception from the tools,
        // never as a false return.
        prt.deletePage(pPage);
        return true;
    }

    /**
     * Queries and returns for an item of a specified name and type
     * 
     * @param pName
     * @param pItemDescriptor
     * @return the item ID
     * @throws PortalException
     */
    public String getRepositoryItemId(String pName, String pItemDescriptor) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getItemId: " + pName);
        }
        if (pName == null) {
            // Both the name and the item descriptor are required, and each is checked separately.
            // Either one being null raises the same missing-parameter message.
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pItemDescriptor == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getRepositoryItemId(pName, pItemDescriptor);
        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * Get the specified gear definition
     * 
     * @param pId
     * @return The specified gear definition
     * @throws PortalException
     */
    public GearDefinition getGearDefinition(String pId) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getGearDefinition(pId): " + pId);
        }
        if (pId == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            return prt.getGearDefinition(pId);

        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * Get the Gear Definition ID of the gear definition. Always pulls the gearDefinition WITHOUT
     * specifying a version.
     * 
     * @param pName
     * @param pAuthor
     * @return The specified gear definition Id
     * @throws PortalException
     */
    public String getGearDefinitionId(String pName, String pAuthor) throws PortalException {
        // Passing null as the version selects a gear definition without naming any version, as the
        // doc comment above states.
        return this.getGearDefinitionId(pName, pAuthor, null);
    }

    /**
     * Queries repository for Gear Definition
     * 
     * @param pName
     * @param pAuthor
     * @param pVersion
     * @return The specified gear definition Id
     * @throws PortalException
     */
    public String getGearDefinitionId(String pName, String pAuthor, String pVersion) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Inside getGearDefinitionId: " + pName);
        }
        if (pName == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pAuthor == null) {
            throw new MissingIdException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        try {
            PortalRepositoryTools prt = getPortalRepositoryTools();
            // Only the name and the author are required. pVersion may be null and is passed
            // through unchanged.
            return prt.getGearDefinitionId(pName, pAuthor, pVersion);

        } catch (Exception e) {
            throw new PortalException(e);
        }
    }

    /**
     * Creates new region objects for the given page
     * 
     * @param pPage
     * @throws PortalException
     */
    public void createNewRegions(Page pPage) throws PortalException {
        // There is no debug logging here, unlike the other operations. A null page is rejected
        // before the tools are looked up.
        if (pPage == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        prt.createNewRegions(pPage);
    }

    /**
     * Unshares the given gear
     *
     * @param pGear
     * @throws PortalException
     */
    public void unshareGear(Gear pGear) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Removing gear.");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pGear == null) {
            // This is the only argument check in the class that raises
            // PortalObjectDeleteException. The other delete methods raise
            // PortalObjectCreationException for a null argument.
            throw new PortalObjectDeleteException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        prt.unshareGear(pGear);
    }

    /**
     * Deletes the PageTemplate object represented by pName from the repository.
     * 
     * @param pName -
     *            The page template to delete
     * @return true if the page template was successfully removed from the portal
     * @throws PortalException
     *             when the Page Template cannot be deleted
     */
    public boolean deletePageTemplate(String pName) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Deleting page template");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pName == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        // The boolean result comes straight from the tools. No exception is caught or wrapped
        // here.
        return prt.deletePageTemplate(pName);
    }

    /**
     * Deletes a LayoutTemplate object
     * 
     * @return true if the removal of the LayoutTemplate was successful
     * @throws PortalException
     *             when the LayoutTemplate cannot be removed
     */
    public boolean deleteLayoutTemplate(String pName) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Deleting layout template");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pName == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        return prt.deleteLayoutTemplate(pName);
    }

    /**
     * Deletes a GearTemplate object
     * 
     * @return true if the removal of the GearTemplate was successful
     * @throws PortalException
     *             when the GearTemplate cannot be removed
     */
    public boolean deleteGearTemplate(String pName) throws PortalException {
        if (isLoggingDebug()) {
            logDebug("Deleting gear template");
        }
        PortalRepositoryTools prt = getPortalRepositoryTools();
        if (pName == null) {
            throw new PortalObjectCreationException(ResourceUtils.getMsgResource(MSG_MISSING_PARAMETER, MY_RESOURCE_NAME, sResourceBundle));
        }
        return prt.deleteGearTemplate(pName);
    }

}
