package atg.portal.deploy;

import atg.portlet.config.PortletApp;

/**
 * Provides access to the in-memory representation of a Portlet config file.
 */
public interface PortletConfig {

  /**
   * The class's version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/deploy/PortletConfig.java#2 $$Change: 651448 $";

  /**
   * SAX property ID for specifying schema language.
   */
  static final String JAXP_SCHEMA_LANGUAGE =
    "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

  /**
   * SAX property ID for specifying schema source.
   */
  static final String JAXP_SCHEMA_LOCATION =
    "http://java.sun.com/xml/jaxp/properties/schemaSource";

  /**
   * XML schema ID for specifying the schema language.
   */
  static final String W3C_XML_SCHEMA =
    "http://www.w3.org/2001/XMLSchema";


  /**
   * Initialization method.
   * @throws PortletConfigException if configuration-related error occurs.
   */
  public void init() throws PortletConfigException;



  /**
   * Method to return in-memory representation of Portlet config file.
   * @throws PortletConfigException if configuration-related error occurs.
   */
  public PortletApp getPortletApp() throws PortletConfigException;

}
