package atg.portal.xml.configuration;

/**
 * The keys are private, so code reading these values must use the literal key strings.
 */
public class ParameterConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/ParameterConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to the description property
   */
  private static final String DESCRIPTION = "description";

  /**
   * Key to the default value(s) property
   */
  private static final String DEFAULTVALUE = "defaultValue";

  /**
   * Written as lower-case "readonly", though the setter is setReadOnly.
   */
  private static final String READONLY = "readonly";

  /**
   * Creates a new instance of ParameterConfigurationImpl.
   */
  public ParameterConfigurationImpl() {}

  /**
   * <p>Sets the description field</p>
   * @param pDescription descripton value
   */
  public void setDescription(String pDescription) {
    setPropertyValue(DESCRIPTION, pDescription);
  }

  /**
   * <p>Sets the default value field.  If the parameter takes multiple values, then more
   * than one string value is given</p>
   * @param pDefaultValues default values of this parameter
   */
  public void setDefaultValues(String[] pDefaultValues) {
    // Stores the array itself under "defaultValue", so a reader gets back a String[], not a
    // String.
    setPropertyValue(DEFAULTVALUE, pDefaultValues);
  }

  /**
   * Indicates whether the parameter value should be read only.
   *
   * @param p_readonly the read only value.
   */
  public void setReadOnly(Boolean p_readonly) {
    setPropertyValue(READONLY, p_readonly);
  }
}
