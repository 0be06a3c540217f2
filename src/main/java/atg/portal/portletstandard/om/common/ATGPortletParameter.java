package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearParameter;

import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.Parameter;

/****************************************************************************
 * ATGPortletParameter is a concrete implementation of {@link Parameter} interface
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletParameter.java#2 $
 *
 ****************************************************************************
 */
public class ATGPortletParameter implements Parameter {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletParameter.java#2 $" +
		"$Change: 651448 $";
 
  /**
   * Gear parameter this portlet parameter reads through to.
   */
  private GearParameter m_param;
  
  public ATGPortletParameter(GearParameter p) {
    m_param = p;
  }
  
  /**
   * Returns the unique name for the Parameter
   */
  public String getName() {
    return m_param.getName();
  }
  
  /**
   * Returns the String value of the Parameter
   */
  public String getValue() {
    // The value is the gear parameter's default value, not a per-instance value.
    return m_param.getDefaultValue();
  }
  
  /**
   * Returns the Description for a Parameter
   * which is associated with a given java.util.Locale
   */
  public Description getDescription(Locale locale) {
    // The locale is only attached to the result; the description text is the same for every
    // locale.
    return new ATGDescription(m_param.getDescription(), locale);
  }
}
