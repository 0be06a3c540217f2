/*
 * Holds a device output's type name and URL; the setters and constructor are package-private, so
 * code in this package, such as DisplayModeImpl building one per entry of a display mode's types
 * map, creates them. A static helper turns a manifest output type into its repository property
 * name.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.DeviceOutput;

/**
 * Device Output implementation
 */

public class DeviceOutputImpl
  implements DeviceOutput
{

  /** ID string that contains the version of this class */
  public static String CLASS_VERSION =
   "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/DeviceOutputImpl.java#2 $$Change: 651448 $";


  // -------------------------------------
  // Constants
  // -------------------------------------

  public static final String TYPES = "types";

  public static final String ITEM_DESCRIPTOR = "deviceOutputs";


  String mName;
  void setName (String pName) {
    mName = pName;
  }
  public String getName () {
    return mName;
  }

  String mURL;
  void setURL (String pURL) {
    mURL = pURL;
  }
  public String getURL () {
    return mURL;
  }

  /**
   * Appends "URL" to the type: "html" gives "htmlURL"; a null type gives "nullURL", since
   * StringBuffer appends null as "null".
   */
  public static String mapManifestOutputTypeToRepository (String p_type)
  {
    return new StringBuffer ()
           .append(p_type)
           .append("URL")
           .toString();
  }

  /** Construct a new device output from name and url */
  DeviceOutputImpl (String pName, String pURL)
  {
    setName (pName);
    setURL (pURL);
  }

}
