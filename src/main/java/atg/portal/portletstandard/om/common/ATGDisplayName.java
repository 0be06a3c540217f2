/*
 * Adapts a gear definition to Pluto's DisplayName for one fixed locale.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;

import java.util.Locale;

import org.apache.pluto.om.common.DisplayName;

public class ATGDisplayName implements DisplayName {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGDisplayName.java#2 $" +
		"$Change: 651448 $";
 
  private Locale       m_locale;
  private GearDefinition m_gearDef;

  public ATGDisplayName(GearDefinition gear, Locale locale) {
    m_gearDef = gear;
    m_locale = locale;
  }

  /**
   * Returns the String value of the display name
   */
  public String getDisplayName() {
    // Looked up from the gear definition on every call rather than copied at construction, so the
    // text follows the definition's current name for this locale.
    return m_gearDef.getName(m_locale);
  }

  /**
   * Returns the Locale associated with this DisplayName
   */
  public Locale getLocale() {
    return m_locale;
  }
}
