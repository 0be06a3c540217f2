package atg.portal.xml.configuration;

/**
 * <p>Configuration for a portal object that has a localized name</p>
 */

public class LocalizedNameConfiguration extends PortalObjectConfigurationImpl {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/LocalizedNameConfiguration.java#2 $$Change: 651448 $";
  
  /**
   * Key to configuration property.
   */
  public static final String LOCALE = "locale";
  
  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";

  
  /**
   * Sets the locale property.
   * 
   * @param p_locale the locale to which the localized name applies.
   */
  public void setLocale ( String p_locale ) {
    // The locale is kept as the given string and never parsed here, so the reader decides its
    // format. An unknown locale is stored without error.
    this.setPropertyValue( LOCALE, p_locale);
  }
  
  /**
   * Sets the name property.
   * <p>This property is a string that represents the name to display for
   * the specified locale.
   * @param p_name the localized name
   */
  public void setName ( String p_name ) {
    this.setPropertyValue( NAME, p_name );
  }
}
