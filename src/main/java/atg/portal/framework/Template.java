package atg.portal.framework;

import java.util.Date;

/**
 * The Template interface describes a template: its identity, descriptive
 * information, images, servlet context and the device outputs it offers.
 */

public interface Template {
  /**
   * Interface fields are implicitly static and final, and this one is inlined into referencing
   * classes. Unlike Style, this interface declares no setters, so nothing about a template can be
   * changed through it. Each device output is looked up by device name.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Template.java#2 $$Change: 651448 $";

  /**
   * Return the template's identifier
   */
  String getId();

  /**
   * Return the template's name
   */
  String getName();

  /**
   * Return a human-readable description of the template
   */
  String getDescription();

  /**
   * Return the date on which the template was created
   */
  java.util.Date getCreationDate();

  /**
   * Return the date at which the template was last modified
   */
  java.util.Date getLastModified();

  /**
   * Return the template version
   */
  String getVersion();

  /**
   * Return the name of the author of this template
   */
  String getAuthor();

  /**
   * Return the URL that stores the small icon representation of the template
   */
  String getSmallImageURL();

  /**
   * Return the URL that stores the large icon representation of the template
   */
  String getLargeImageURL();

  /**
   * Return the servlet context for the application that implements this
   * template
   */
  String getServletContext();

  /**
   * Does the template generate content intended to be displayed by
   * the named device?
   * @param pDeviceName  the name of the device
   */
  boolean hasDeviceOutput(String pDeviceName);

  /**
   * Retrieve an output component associated with this template
   * for the specified device name.
   * @param pDeviceName  the name of the device whose output component
   *                     will be retrieved
   * @return    an output component for this template
   */
  DeviceOutput getDeviceOutput(String pDeviceName);

  /**
   * Returns an array of the device outputs offered by this template.
   */
  DeviceOutput[] getDeviceOutputs();
}
