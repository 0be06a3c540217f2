package atg.portal.xml.configuration;

/**
 * Holds the configuration property values of a portal object.
 */
public interface PortalObjectConfiguration {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/PortalObjectConfiguration.java#2 $$Change: 651448 $";

  /**
   * Returns null both for a property never set and for one set to null.
   */
  public Object getPropertyValue(String pProperty);

}
