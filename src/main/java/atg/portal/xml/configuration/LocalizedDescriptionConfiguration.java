package atg.portal.xml.configuration;

/**
 * <p>Configuration for a portal object that has a localized description</p>
 */

public class LocalizedDescriptionConfiguration extends LocalizedNameConfiguration {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/LocalizedDescriptionConfiguration.java#2 $$Change: 651448 $";
}
