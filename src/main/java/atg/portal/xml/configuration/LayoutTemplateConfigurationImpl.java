/*
 * Adds a set of region definitions to the page template configuration, so one inherited map holds
 * the base properties, images, display modes and region definitions.
 */
package atg.portal.xml.configuration;

import java.util.Set;

public class LayoutTemplateConfigurationImpl extends PageTemplateConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/LayoutTemplateConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public final static String REGIONDEFINITIONS = "regionDefinitions";


  public LayoutTemplateConfigurationImpl() {
    super();
  }

  /**
   * All levels share one map, so a key here equal to an inherited one would overwrite that
   * property.
   */
  public void setRegionDefinitions(Set pRegionDefinitions) {
    setPropertyValue(REGIONDEFINITIONS, pRegionDefinitions);
  }
}
