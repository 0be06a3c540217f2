package atg.portal.xml.configuration;

public class StyleConfigurationImpl extends BaseConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/StyleConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  private static final String CSSURL = "cssURL";

  /**
   * Creates a new instance of StyleConfigurationImpl.
   */
  public StyleConfigurationImpl() {}

  /**
   * <p>Sets the CSS URL of this style
   * @param pCssUrl the URL of the style sheet
   */
  public void setCssUrl(String pCssUrl) {
    // Stored under "cssURL", cased differently from the setter name. The URL is not checked.
    setPropertyValue(CSSURL, pCssUrl);
  }
}
