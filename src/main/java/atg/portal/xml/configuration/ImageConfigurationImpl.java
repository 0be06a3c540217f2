/*
 * Describes an image by three strings, type, url and urlType, each put into the inherited property
 * map under its matching key constant and read back with getPropertyValue.
 */
package atg.portal.xml.configuration;

public class ImageConfigurationImpl extends PortalObjectConfigurationImpl {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/ImageConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Key to configuration property.
   */
  public static final String TYPE = "type";

  /**
   * Key to configuration property.
   */
  public static final String URL = "url";

  /**
   * Key to configuration property.
   */
  public static final String URLTYPE = "urlType";

  public ImageConfigurationImpl() {
    super();
  }

  public void setType(String pType) {
    setPropertyValue(TYPE, pType);
  }

  public void setUrl(String pUrl) {
    setPropertyValue(URL, pUrl);
  }

  /**
   * The URL and its type are set independently; nothing here ties one to the other or validates
   * either.
   */
  public void setUrlType(String pUrlType) {
    setPropertyValue(URLTYPE, pUrlType);
  }
}
