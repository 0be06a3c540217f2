/*
 * Holds the element and attribute name strings for the XML form of a community template. Most
 * groups pair a plural container element with a singular element and that element's attribute
 * names. Several constants share the same text, such as "id", "name" and "description", so they
 * differ only by constant name. Changing a value changes the XML text produced or expected by any
 * code that uses it.
 */
package atg.portal.framework;

/**
 * This interface defines the XML names associated with a Community Template Object.
 */
public interface CommunityTemplateXMLNames {
  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/CommunityTemplateXMLNames.java#2 $$Change: 651448 $"; 


  // community
  //
  public static final String XML_COMMUNITY_TEMPLATE            = "community-template";

  /**
   * Attributes of the community-template element. The texts "id" and "name" recur in the folder,
   * page, gear and param groups, so constants with different names can yield the same attribute
   * text.
   */
  public static final String XML_COMMUNITY_TEMPLATE_ID                  = "id";
  public static final String XML_COMMUNITY_TEMPLATE_NAME              = "name";
  public static final String XML_COMMUNITY_TEMPLATE_DESCRIPTION         = "description";
  public static final String XML_COMMUNITY_TEMPLATE_ENABLED             = "enabled";
  public static final String XML_COMMUNITY_TEMPLATE_ACCESS_LEVEL      = "access-level";
  /**
   * Related objects are referenced here by id attributes: parent folder, default page, page
   * template, gear title template and style.
   */
  public static final String XML_COMMUNITY_TEMPLATE_PARENT_FOLDER_ID    = "parent-folder-id";
  public static final String XML_COMMUNITY_TEMPLATE_DEFAULT_PAGE_ID    = "default-page-id";
  public static final String XML_COMMUNITY_TEMPLATE_PERSONALIZATION     = "personalization";
  public static final String XML_COMMUNITY_TEMPLATE_MEMBERSHIP_REQUEST  = "membership-request";
  public static final String XML_COMMUNITY_TEMPLATE_PAGE_TEMPLATE_ID    = "page-template-id";
  public static final String XML_COMMUNITY_TEMPLATE_GEAR_TITLE_TEMPLATE_ID    = "gear-title-template-id";
  public static final String XML_COMMUNITY_TEMPLATE_STYLE_ID            = "style-id";

  // template-page-folder
  public static final String XML_TEMPLATE_PAGE_FOLDER          = "template-page-folder";

  public static final String XML_TEMPLATE_PAGE_FOLDER_ID                = "id";
  public static final String XML_TEMPLATE_PAGE_FOLDER_NAME            = "name";
  public static final String XML_TEMPLATE_PAGE_FOLDER_DESCRIPTION       = "description";
  public static final String XML_TEMPLATE_PAGE_FOLDER_URL               = "url";

  // template-pages - the pages in the community
  //
  public static final String XML_TEMPLATE_PAGES                   = "template-pages";

  /**
   * Element for one page, nested in the template-pages container defined just above. The regions,
   * gears, params, localized names, localized descriptions, alerts, folders and roles groups use
   * the same container and element pairing.
   */
  public static final String XML_TEMPLATE_PAGE                    = "template-page";

  public static final String XML_TEMPLATE_PAGE_ID                       = "id";
  public static final String XML_TEMPLATE_PAGE_URL                      = "url";
  public static final String XML_TEMPLATE_PAGE_DESCRIPTION              = "description";
  public static final String XML_TEMPLATE_PAGE_ACCESS_LEVEL           = "access-level";
  public static final String XML_TEMPLATE_PAGE_PARENT_FOLDER_ID         = "parent-folder-id";
  public static final String XML_TEMPLATE_PAGE_LAYOUT_TEMPLATE_ID       = "layout-template-id";
  /**
   * allow-layout-changes, fixed and wireless-enabled are per-page flags. The region group also
   * uses the text "fixed".
   */
  public static final String XML_TEMPLATE_PAGE_ALLOW_LAYOUT_CHANGES     = "allow-layout-changes";
  public static final String XML_TEMPLATE_PAGE_COLOR_PALETTE_ID         = "color-palette-id";
  public static final String XML_TEMPLATE_PAGE_FIXED                    = "fixed";
  public static final String XML_TEMPLATE_PAGE_WIRELESS_ENABLED         = "wireless-enabled";

  // template-regions - for the specified page
  //
  public static final String XML_TEMPLATE_REGIONS                 = "template-regions";

  public static final String XML_TEMPLATE_REGION                  = "template-region";

  public static final String XML_TEMPLATE_REGION_NAME                   = "name";
  /**
   * Same text as XML_TEMPLATE_GEAR_DEFINITION_ID below.
   */
  public static final String XML_TEMPLATE_REGION_DEFINITION_ID          = "definition-id";
  public static final String XML_TEMPLATE_REGION_FIXED                  = "fixed";


  // template-gears - for the specified region
  //
  public static final String XML_TEMPLATE_GEARS                   = "template-gears";

  public static final String XML_TEMPLATE_GEAR                    = "template-gear";

  public static final String XML_TEMPLATE_GEAR_ID                       = "id";
  public static final String XML_TEMPLATE_GEAR_NAME                     = "name";
  public static final String XML_TEMPLATE_GEAR_DESCRIPTION              = "description";
  public static final String XML_TEMPLATE_GEAR_DEFINITION_ID            = "definition-id";
  public static final String XML_TEMPLATE_GEAR_SHOW_TITLE_BARS          = "show-title-bars";
  public static final String XML_TEMPLATE_GEAR_ACCESS_LEVEL             = "access-level";
  public static final String XML_TEMPLATE_GEAR_SHARED             	    = "shared";

  // template-gear-params
  //
  public static final String XML_TEMPLATE_GEAR_PARAMS             = "template-gear-params";

  /**
   * Each param element carries a name and value attribute pair.
   */
  public static final String XML_TEMPLATE_GEAR_PARAM              = "template-gear-param";

  public static final String XML_TEMPLATE_GEAR_PARAM_NAME               = "name";
  public static final String XML_TEMPLATE_GEAR_PARAM_VALUE              = "value";


  // template-gear-localized-names
  //
  public static final String XML_TEMPLATE_GEAR_LOCALIZED_NAMES    = "template-gear-localized-names";

  /**
   * This group, the localized-description group and the alert group define only container and
   * element names, with no attribute-name constants.
   */
  public static final String XML_TEMPLATE_GEAR_LOCALIZED_NAME     = "template-gear-localized-name";


  // template-gear-localized-descriptions
  //
  public static final String XML_TEMPLATE_GEAR_LOCALIZED_DESCRIPTIONS  = "template-gear-localized-descriptions";

  public static final String XML_TEMPLATE_GEAR_LOCALIZED_DESCRIPTION= "template-gear-localized-description";


  // template-gear-alerts
  //
  public static final String XML_TEMPLATE_GEAR_ALERTS             = "template-gear-alerts";

  public static final String XML_TEMPLATE_GEAR_ALERT              = "template-gear-alert";

  
  // template-gear-set
  //
  public static final String XML_TEMPLATE_GEAR_SET                 = "template-gear-set";

  /**
   * This group follows a different pattern: the _ID constant holds the child element name
   * "template-gear-id", and _ID_ID holds that child's "id" attribute.
   */
  public static final String XML_TEMPLATE_GEAR_SET_ID              = "template-gear-id";
  public static final String XML_TEMPLATE_GEAR_SET_ID_ID           = "id";


  // template-gear-folders
  //
  public static final String XML_TEMPLATE_GEAR_FOLDERS            = "template-gear-folders";

  public static final String XML_TEMPLATE_GEAR_FOLDER             = "template-gear-folder";

  /**
   * Its text is the group prefix plus "-id", unlike the bare "id" used in the page, gear and
   * folder groups.
   */
  public static final String XML_TEMPLATE_GEAR_FOLDER_ID          = "template-gear-folder-id";


  // template-roles
  //
  public static final String XML_TEMPLATE_ROLES                   = "template-roles";

  public static final String XML_TEMPLATE_ROLE                  = "template-role";

  /**
   * Role names and ids use fully prefixed texts instead of bare "name" and "id", so their text
   * differs from every other attribute name here.
   */
  public static final String XML_TEMPLATE_ROLE_NAME        	      = "template-role-name";
  public static final String XML_TEMPLATE_ROLE_ID        	        = "template-role-id";
}
