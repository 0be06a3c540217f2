package atg.portal.framework;

import java.util.Date;

/**
 * A Style defines a portal attribute which determines which CSS files
 * to use as part of the presentation of a page or community.
 *
 * @version $Revision: #2 $
 */

public interface Style
{
  /**
   * Interface fields are implicitly public, static and final, so this constant is inlined wherever
   * it is read. Only name, description, author, version, CSS URL and servlet context have setters,
   * and each accepts null to clear the value. The id and both dates can be read but never changed
   * through this interface.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Style.java#2 $$Change: 651448 $";

  /**
   * Returns the Style identifier
   */

  String getId();


  /**
   * Returns the Style's display name
   */

  String getName();

  /**
   * Sets the Style's display name
   */

  void setName(String pName);


  /**
   * Returns the Style's human-readable description
   *
   * @return  the description, or null if not defined
   */

  String getDescription();

  /**
   * Sets the Style's human-readable description
   *
   * @param  pDescription  the description, or null for no description
   */

  void setDescription(String pDescription);


  /**
   * Returns the date on which the Style was created
   */

  java.util.Date getCreationDate();

  /**
   * Returns the date at which the Style was last changed
   */

  java.util.Date getLastModified();


  /**
   * Returns the Style's author
   *
   * @return  the author, or null if not defined
   */

  String getAuthor();

  /**
   * Sets the Style's author
   *
   * @param  pAuthor  the author, or null for no author
   */

  void setAuthor(String pAuthor);


  /**
   * Returns the Style's version
   *
   * @return  the version, or null if not defined
   */

  String getVersion();

  /**
   * Sets the Style's version
   *
   * @param  pVersion  the version, or null for no version
   */

  void setVersion(String pVersion);


  /**
   * Returns the Style's CSS file URL
   *
   * @return  the URL, or null if no CSS is defined for this style
   */

  String getCSSURL();

  /**
   * Sets the Style's CSS file URL
   *
   * @param  pCSSUrl  the URL, or null for no CSS
   */

  void setCSSURL(String pCSSUrl);


  /**
   * Returns the servlet context associated with the Style
   *
   * @return  the servlet context, or null if no context is declared
   */

  String getServletContext();

  /**
   * Sets the servlet context for the Style
   *
   * @param  pServletContext  the servlet context, or null for no context
   */

  void setServletContext(String pServletContext);

}
