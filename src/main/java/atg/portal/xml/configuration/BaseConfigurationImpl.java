package atg.portal.xml.configuration;

import atg.portal.framework.BaseProperties;

/**
 * Descriptive properties shared by templates, palettes, styles and gear definitions. The keys are
 * written as literals; "name" matches the NAME constants of the sibling classes.
 */
public class BaseConfigurationImpl extends PortalObjectConfigurationImpl implements BaseProperties {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/BaseConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * Creates a new instance of BaseConfigurationImpl
   */
  public BaseConfigurationImpl() {}

  /**
   * <p> Sets the name property, this is generally a non-user facing
   * name.
   * @param pName The non-user facing name of this component.
   */
  public void setName(String pName) {
    setPropertyValue("name", pName);
  }

  /**
   * <p> Sets the Version of the object
   * @param pVersion The version of the object
   */
  public void setVersion(String pVersion) {
    setPropertyValue("version", pVersion);
  }

  /**
   * <p> Sets the author of the object
   * @param pAuthor A string containing the author's name
   */
  public void setAuthor(String pAuthor) {
    setPropertyValue("author", pAuthor);
  }

  /**
   * <p> Sets the description of the object
   * @param pDescription descrition of the object being set
   */
  public void setDescription(String pDescription) {
    setPropertyValue("description", pDescription);
  }

  /**
   * Stored as the given String; the context is not checked or resolved here.
   */
  public void setServletContext(String pServletContext) {
    setPropertyValue("servletContext", pServletContext);
  }

}
