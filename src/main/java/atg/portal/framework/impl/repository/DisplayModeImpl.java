package atg.portal.framework.impl.repository;

import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DisplayMode;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Display mode implementation backed by a repository item
 */

public class DisplayModeImpl
  implements DisplayMode
{

  /** ID string that contains the version of this class */
  public static String CLASS_VERSION =
   "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/DisplayModeImpl.java#2 $$Change: 651448 $";



  /**
   * Matches only the exact lowercase names "full", "shared" and "popup". Null or any other name
   * gives null.
   */
  public static final DisplayMode valueOf (String pDisplayModeName)
  {
    DisplayMode displayMode = null;
    if (pDisplayModeName!=null) {
      if (pDisplayModeName.equals("full")) {
        return DisplayMode.FULL;
      } else if (pDisplayModeName.equals("shared")) {
        return DisplayMode.SHARED;
      } else if (pDisplayModeName.equals("popup")) {
        return DisplayMode.POPUP;
      }
    }
    return displayMode;
  }

  RepositoryItem mRepositoryItem;
  void setRepositoryItem (RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }
  RepositoryItem getRepositoryItem ()
  {
    return mRepositoryItem;
  }

  String mName = null;
  public String getName ()
  {
    return mName;
  }
  void setName (String pName)
  {
    mName = pName;
  }

  /**
   * Rebuilt from the item's types map on every call, so results follow the current item and
   * callers get a fresh map. Each key is an output type and its value is the URL. An absent map
   * gives an empty result.
   */
  Map getDeviceOutputMap ()
  {
    Map deviceOutputMap = new HashMap ();
    Map types = (Map) mRepositoryItem.getPropertyValue (DeviceOutputImpl.TYPES);
    if (types!=null) {
      Set entries = types.entrySet ();
      Iterator it = entries.iterator ();
      while (it.hasNext ()) {
        Map.Entry entry = (Map.Entry) it.next ();
        String type = (String) entry.getKey ();
        String url = (String) entry.getValue ();
        deviceOutputMap.put (type, new DeviceOutputImpl (type, url));
      }
    }
    return deviceOutputMap;
  }


  /**
   * Determines whether the container supports a particular device output type.
   *
   * @param pDeviceOutput - String representation of the device output (e.g.
   * "html", "wml", etc)
   * @return a boolean indicating whether the container supports the specified
   * device output type.
   *
   */
  public boolean hasDeviceOutput (String pDeviceOutput)
  {
    return getDeviceOutputMap ().containsKey (pDeviceOutput);
  }

  /**
   * Get device output for specified name.  Will return null if it can't
   * be found.
   */
  public DeviceOutput getDeviceOutput (String pDeviceOutput)
  {
    return (DeviceOutput) getDeviceOutputMap ().get (pDeviceOutput);
  }

  /**
   * Get array of all device output objects.  If the display mode doesn't
   * have any device outputs, the array should have no elements.
   */
  public DeviceOutput[] getDeviceOutputs ()
  {
    // Returns an empty array when no types are stored.
    return (DeviceOutput[]) getDeviceOutputMap ().values().toArray (new DeviceOutput[] {});
  }

  /**
   * Construct a runtime display mode from name.
   */
  public DisplayModeImpl (String pName, RepositoryItem pRepositoryItem)
  {
    setName (pName);
    setRepositoryItem (pRepositoryItem);
  }

  /**
   * Construct a runtime display mode from repository item.
   */
  DisplayModeImpl (RepositoryItem pRepositoryItem)
  {
    // This constructor leaves the name null, so toString returns null.
    setRepositoryItem (pRepositoryItem);
  }

  /**
   * return string.
   */
  public String toString ()
  {
    return getName();
  }

}
