/*
 * Holds the repository property names for community items and their related role,
 * membership-request and folder data, plus the item descriptor name. It does not extend
 * BaseProperties, so NAME and DESCRIPTION are declared here again, with the same values as there.
 */
package atg.portal.framework;

/**
 * Defines the properties needed for Community repository item
 * descriptors.
 *
 */
public interface CommunityProperties {

    public static final String CLASS_VERSION =
            "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityProperties.java#2 $$Change: 651448 $";
    
    /**
     * Property names are plain strings that must match the repository definition exactly.
     */
    public static final String COMMUNITY = "community";
    public static final String CHILD_ITEMS = "childItems";
    
    public static final String COMMUNITY_TEMPLATE = "communityTemplate";
    public static final String GEAR_DEF_FOLDER = "gearDefinitionFolder";
    public static final String CREATION_DATE = "creationDate";
    public static final String DEFAULT_PAGE = "defaultPage";
    public static final String DESCRIPTION = "description";
    public static final String ENABLED = "enabled";
    /**
     * Gears and gear folders are separate properties, just as the Community interface has separate
     * gear and gear definition folder accessors.
     */
    public static final String GEARS = "gears";
    public static final String GEAR_FOLDERS = "gearFolders";
    public static final String GEAR_TITLE_TEMPLATE = "gearTitleTemplate";
    public static final String LAST_MODIFIED = "lastModified";
    public static final String MEMBERSHIP_REQUEST = "membershipRequest";
    public static final String NAME = "name";
    public static final String PAGE = "page";
    public static final String PAGE_FOLDER = "pageFolder";
    public static final String PAGE_TEMPLATE = "pageTemplate";
    /**
     * Each template key matches the bean name of a Community getter, such as getLoginTemplate for
     * loginTemplate.
     */
    public static final String LOGIN_TEMPLATE = "loginTemplate";
    public static final String LOGOUT_TEMPLATE = "logoutTemplate";
    public static final String ACCESSDENIED_TEMPLATE = "accessDeniedTemplate";
    public static final String REGISTRATION_TEMPLATE = "registrationTemplate";
    public static final String UPDATEPROFILE_TEMPLATE = "updateProfileTemplate";
    public static final String INACTIVE_TEMPLATE = "inactiveTemplate";
    /**
     * The parent and parentFolder properties are distinct keys.
     */
    public static final String PARENT = "parent";
    public static final String PARENT_FOLDER = "parentFolder";
    public static final String PERSONALIZATION = "personalization";
    /**
     * ROLES and PROPERTY_ROLES have the same value, so either one names the same property.
     */
    public static final String ROLES = "roles";
    public static final String STYLE = "style";
    public static final String URL_NAME = "urlName";
    public static final String USER = "user";
    public static final String ORGANIZATION = "organization";
    public static final String ROLE = "role";
    public static final String LOCALIZED_NAMES = "localizedNames";
    public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";
    /**
     * The access level property backs the int returned by Community.getAccessLevel.
     */
    public static final String ACCESS_LEVEL = "accessLevel";

    public static final String WIRELESS_PAGE = "wirelessPage";

    /**
     * Ancestor properties are separate for users and for organizations.
     */
    public static final String PROPERTY_ANCESTORS = "ancestors";
    public static final String PROPERTY_ROLES = "roles";
    public static final String PROPERTY_ORGANIZATION_ANCESTORS = "ancestorOrganizations";
    /**
     * Keys on membership request items: the owning community's id and the request type.
     */
    public static final String COMMUNITY_ID = "communityId";
    public static final String REQUEST_TYPE = "requestType";
    
    /**
     * These values equal Community.NO_PERSONALIZATION and the three Community membership request
     * constants, so strings compared against either set match.
     */
    public static final String NONE = "none";
    public static final String ALLOW = "allow";
    public static final String DISALLOW = "disallow";
    public static final String AUTOMATIC = "automatic";

    // Item descriptor name
    public static final String ITEM_DESCRIPTOR = "community";

   
}
