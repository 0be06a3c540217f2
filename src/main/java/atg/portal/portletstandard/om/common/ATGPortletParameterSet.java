package atg.portal.portletstandard.om.common;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.pluto.om.common.Parameter;
import org.apache.pluto.om.common.ParameterSet;

public class ATGPortletParameterSet implements ParameterSet {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletParameterSet.java#2 $" +
		"$Change: 651448 $";
 
  private final HashMap paramSet;
  
  /**
   * The map is kept by reference, not copied, so later changes to it show in this set. Keys are
   * parameter names.
   */
  public ATGPortletParameterSet(HashMap paramSet) {
    this.paramSet = paramSet;
  }
  
  /**
   * @see org.apache.pluto.om.common.ParameterSet#iterator
   */
  public Iterator iterator() {
    return paramSet.values().iterator();
  }
  
  /**
   * Retrieves the specified parameter.
   * @param name the name of the parameter.
   * @return parameter with given name.
   */
  public Parameter get(String name) {
    // Returns null for an unknown name.
    return (Parameter) paramSet.get(name);
  }

}
