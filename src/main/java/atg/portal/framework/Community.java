/*
 * An interface over a community repository item, extending SecuredObject. It groups identity and
 * localized text, page and gear sets (each with a Comparator overload), templates, role and
 * membership queries, personalization flags, nesting through a parent folder, and calls that
 * create or delete pages, gears and membership requests. The mutating gear, page and membership
 * calls declare PortalException and SecurityException. CommunityPages reads the page sets and
 * isPersonalizedCommunity to build the page list a user sees.
 */
package atg.portal.framework;

import atg.portal.admin.exceptions.CommunitySpawnException;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;

/**
 * An interface to the community repository item. Represents the data for
 * a community repository item.  Also provides methods for managing
 * community related data.
 *
 */
public interface Community extends atg.security.SecuredObject {
    /**
     * A version identification string.
     **/
    public static final String CLASS_VERSION =
            "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Community.java#2 $$Change: 651448 $";

    /**
     * Role names passed as strings to the role methods below, such as hasRole and
     * getFullyQualifiedRoleName.
     */
    public static final String LEADER_ROLE = "leader";
    public static final String MEMBER_ROLE = "member";
    public static final String GUEST_ROLE = "guest";
    
    // personalization
    public static final String COMMUNITY_LEVEL_PERSONALIZATION = "community";
    /**
     * The personalization levels are plain strings; NO_PERSONALIZATION has the same value as
     * CommunityProperties.NONE.
     */
    public static final String PAGE_LEVEL_PERSONALIZATION = "page";
    public static final String NO_PERSONALIZATION = "none";
    
    /**
     * Membership request modes; the values equal CommunityProperties.AUTOMATIC, ALLOW and
     * DISALLOW.
     */
    public static final String MEMBERSHIP_REQUEST_AUTO = "automatic";
    public static final String MEMBERSHIP_REQUEST_ALLOW = "allow";
    public static final String MEMBERSHIP_REQUEST_DISALLOW = "disallow";

    public String getId();

    /**
     * Get portal for this Community
     */
    public Portal getPortal();

    /**
     * URLName has its own getter and setter, separate from the display name.
     */
    public String getURLName();

    public void setURLName(String pURLName);

    public String getName();

    public void setName(String pName);

    /**
     * The Locale overloads read and write a name or description for one locale, beside the plain
     * forms above.
     */
    public String getName(java.util.Locale pLocale);

    public void setName(String pName, java.util.Locale pLocale);

    public String getDescription();

    public void setDescription(String pDescription);

    public String getDescription(java.util.Locale pLocale);

    public void setDescription(String pDescription, java.util.Locale pLocale);

    public String getCommunityPath();
    
    public java.util.Date getCreationDate();

    public java.util.Date getLastModified();

    public boolean isEnabled();

    public void setEnabled(boolean enabled);

    /**
     * A String form of the enabled flag, next to the boolean isEnabled.
     */
    public String isEnabledString();

    /**
     * Returns a String, not a boolean, despite the "has" prefix.
     */
    public String hasGearFolder(String folder);

    public PageFolder getRootPageFolder();

    public atg.portal.framework.Page[] getPages();

    /**
     * CommunityPages calls the no-argument form, and the set's iteration order becomes the order
     * of the user's page list.
     */
    public java.util.Set getPageSet();
    
    /**
     * The Comparator overload lets the caller fix the iteration order of the returned set.
     */
    public java.util.Set getPageSet(java.util.Comparator c);

    public Page getDefaultPage();

    public void setDefaultPage(atg.portal.framework.Page page);

    public java.util.Set getGears();

    /**
     * The gear accessors return unordered Sets unless a Comparator is given.
     */
    public java.util.Set getGearSet();
    
    // returns Gears that can be shared
    public java.util.Set getGearsShared();

    // returns Gears that can be shared
    public java.util.Set getGearsShared(java.util.Comparator c);

    public java.util.Set getGearSet(java.util.Comparator c);

    public Style getStyle();

    public void setStyle(atg.portal.framework.Style style);
    
    public boolean isAllowPersonalizedPages();
    
    public void setAllowPersonalizedPages(boolean pAllowPersonalization);

    public boolean isAllowPersonalizedCommunities();

    public void setAllowPersonalizedCommunities(boolean pAllowPersonalizations);

    /**
     * When this is true, CommunityPages casts the community to PersonalizedCommunity and reads the
     * pages of its source community as well as its own.
     */
    public boolean isPersonalizedCommunity();

    public boolean isAllowMembershipRequest();

    public String isAllowMembershipRequestString();

    public void setAllowMembershipRequest(boolean isAllowMembershipRequest);

    public boolean isAutoMembershipRequest();

    public void setAutoMembershipRequest(boolean pIsAutoMembershipRequest);

    public String getCommunityURI();

    public String getFullyQualifiedRoleName(String pRole);

    /**
     * The personalized copies derived from this community.
     */
    public java.util.Set getPersonalizedCommunitySet();
    
    /**
     * Each role check has an Environment overload and a no-argument form.
     */
    public boolean isLeader(Environment env);

    public boolean isLeader();

    public boolean isMember(Environment env);

    public boolean isMember();

    public boolean isGuest(Environment env);

    public boolean isGuest();
    
    /**
     * Takes a role name string such as LEADER_ROLE.
     */
    public boolean hasRole(String pRole);
    
    /**
     * Returns the directory Role for a role name, while getSecurityPrincipal takes a name and
     * returns a java.security.Principal.
     */
    public atg.userdirectory.Role getRole(String pRole);
    
    public java.security.Principal getSecurityPrincipal(String pName);

    /**
     * Determine if the community is available to the user
     * based on access roles.
     **/
    public boolean hasAccess(BaseEnvironment pEnv);

    /**
     * Determine if the user has access to this community based on group granted
     * permissions
     **/
    public boolean hasAccess(atg.security.AccessRight pAccessRight)
    throws atg.security.SecurityException;

    // Templates Stuff
    public PageTemplate getPageTemplate();

    /**
     * The page template has a setter; the login, logout, access-denied, registration,
     * update-profile and inactive templates below are read-only here.
     */
    public void setPageTemplate(atg.portal.framework.PageTemplate template);

    /**
     * Get the loginTemplate
     */
    public Template getLoginTemplate();

    public Template getLogoutTemplate();

    public Template getAccessDeniedTemplate();

    public Template getRegistrationTemplate();

    public Template getUpdateProfileTemplate();
    
    public Template getInactiveTemplate();
    
    /**
     * The gear title template can be set, while the title bar definition has only a getter.
     */
    public GearTitleTemplate getGearTitleTemplate();

    public void setGearTitleTemplate(atg.portal.framework.GearTitleTemplate pGearTitleTemplate);

    public atg.portal.framework.GearTitleBarDefinition getGearTitleBarDefinition();

    /**
     * Gear definition folders are read as an array or a Set but written only as an array.
     */
    public GearDefinitionFolder[] getGearDefinitionFolders();

    public java.util.Set getGearDefinitionFolderSet();
    
    public java.util.Set getGearDefinitionFolderSet(java.util.Comparator c);

    public void setGearDefinitionFolders(GearDefinitionFolder[] pGearDefFolders);

    /**
     * The access level is a plain int; this interface sets no range on it.
     */
    public int getAccessLevel();

    public void setAccessLevel(int pLevel);

    /**
     * The wireless page has its own getter and setter, separate from the default page.
     */
    public Page getWirelessPage();

    public void setWirelessPage(atg.portal.framework.Page pWirelessPage);

    /**
     * property to determine nesting of communities
     */
    public CommunityFolder getParentFolder();

    /**
     * The parent folder is how communities nest inside community folders.
     */
    public void setParentFolder(CommunityFolder pCommunityFolder);

    /**
     * Role grants and revokes take a directory principal and a role name string.
     */
    public void assignRole(atg.userdirectory.DirectoryPrincipal principal, String pRole);

    public void revokeRole(atg.userdirectory.DirectoryPrincipal principal, String pRole);

    /**
     * Creates a community template for this community.
     */
    public CommunityTemplate createCommunityTemplate(String pName, String pDescription)
        throws CommunitySpawnException;
    
    /**
     * Records a membership request for a principal, of the given request type.
     */
    public MembershipRequest createMembershipRequest(java.security.Principal pPrincipal, String pRequestType);

    /**
     * Pending requests are returned as a Set; deleteMembershipRequest removes one by its
     * principal.
     */
    public java.util.Set getMembershipRequestSet();

    public void deleteMembershipRequest(java.security.Principal pPrincipal)
        throws PortalException, atg.security.SecurityException;

    /**
     * Methods to add and remove gears
     **/

    public Gear addGear(atg.portal.framework.GearDefinition pGearDef,
                        String pName, String pDescription, boolean pShared,
                        int pAccessLevel)
        throws PortalException, atg.security.SecurityException;
    /**
     * Attaches an existing Gear, while addGear builds a new one from a definition and returns it.
     */
    public void addGearInstance(atg.portal.framework.Gear pGear)
        throws PortalException, atg.security.SecurityException;

    /**
     * Removing a gear can fail with either PortalException or SecurityException.
     */
    public void removeGear(atg.portal.framework.Gear pGear)
        throws PortalException, atg.security.SecurityException;

    /**
     * Methods to create and delete pages
     **/
    public Page createPage(String pName, String pURL, String pDescription,
                                      int pPosition, boolean pMakeDefault,
                                      boolean pAllowCustomization, PageFolder pParentFolder,
                                      Layout pLayoutTemplate, ColorPalette pColorPalette)
        throws PortalException, atg.security.SecurityException;

    /**
     * Reports its outcome as a boolean and can also throw.
     */
    public boolean deletePage(Page pPage)
        throws PortalException, atg.security.SecurityException;

}
