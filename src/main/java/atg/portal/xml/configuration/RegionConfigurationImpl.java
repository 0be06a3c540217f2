package atg.portal.xml.configuration;

import java.util.Set;

/**
 * A named region with its set of dimensions. Setting either again replaces the earlier value.
 */
public class RegionConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/RegionConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";
  /**
   * Key to configuration property.
   */
  public static final String DIMENSIONS = "dimensions";

  /**
   * Creates a new instance of RegionConfigurationImpl.
   */
  public RegionConfigurationImpl() {}

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  public void setDimensions(Set pDimensions) {
    setPropertyValue(DIMENSIONS, pDimensions);
  }
}
