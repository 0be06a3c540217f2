// Stand-in for the application server's class atg.nucleus.naming.ParameterName.
package atg.nucleus.naming;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The name of a droplet parameter, made once per name.
 */
public class ParameterName {

  static ConcurrentHashMap sNames = new ConcurrentHashMap();

  String mName;

  ParameterName(String pName) {
    mName = pName;
  }

  /**
   * Returns the one ParameterName of the given name.
   */
  public static ParameterName getParameterName(String pName) {
    ParameterName name = (ParameterName) sNames.get(pName);
    if (name == null) {
      sNames.putIfAbsent(pName, new ParameterName(pName));
      name = (ParameterName) sNames.get(pName);
    }
    return name;
  }

  public String getName() {
    return mName;
  }

  public String toString() {
    return mName;
  }
}
