/*
 * Keeps a display mode's name and a set of device outputs in the inherited property map under the
 * NAME and DEVICEOUTPUTS keys.
 */
package atg.portal.xml.configuration;

import java.util.Set;

public class DisplayModeConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/DisplayModeConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String NAME = "name";

  /**
   * Key to configuration property.
   */
  public static final String DEVICEOUTPUTS = "deviceOutputs";

  public DisplayModeConfigurationImpl() {
    super();
  }

  public void setName(String pName) {
    setPropertyValue(NAME, pName);
  }

  /**
   * The set is stored by reference, not copied, so later changes to it show through
   * getPropertyValue.
   */
  public void setDeviceOutputs(Set pDeviceOutputs) {
    setPropertyValue(DEVICEOUTPUTS, pDeviceOutputs);
  }
}
