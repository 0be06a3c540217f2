/*
 * Defines string constants naming the properties of a repository item whose item descriptor is
 * "gear", so code that reads or writes those properties shares one spelling of each name. The
 * fields omit modifiers, but interface fields are implicitly public, static and final.
 */
package atg.portal.framework;

/**
 * This class contains the property names used by the RepositoryItem representing
 * the gear.
 *
 *
 */
public interface GearProperties {
  public static final String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/" +
      "framework/GearProperties.java#2 $$Change: 651448 $";

  static String INSTANCE_PARAM_VALUES = "instanceParameterValues";

  static String GEAR_ALERTS = "gearAlerts";

  static String GEAR_ROLES = "roles";

  static String NAME = "name";

  static String DESCRIPTION = "description";

  static String LOCALIZED_NAMES = "localizedNames";

  static String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";

  static String CREATION_DATE = "creationDate";

  static String LAST_MODIFIED = "lastModified";

  static String SHOW_TITLEBARS = "showTitleBars";

  static String SHARED = "shared";

  static String PARENT_COMMUNITY = "parentCommunity";

  static String GEAR_DEFINITION = "gearDefinition";

  static String ACCESS_LEVEL = "accessLevel";

    /**
     * Item descriptor name that the property constants above belong to.
     */
    static final String ITEM_DESCRIPTOR = "gear";

}
