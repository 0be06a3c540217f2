package atg.portal.portletstandard.om.common;

import java.util.Locale;

import org.apache.pluto.om.common.Description;

/**
 * Fixed pair of description text and locale. The text is stored as given and is not looked up
 * again for another locale.
 */
public class ATGDescription implements Description {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGDescription.java#2 $" +
		"$Change: 651448 $";
 
  private String  m_string;
  private Locale  m_locale;

  public ATGDescription(String string, Locale locale) {
    m_string = string;
    m_locale = locale;
  }

  /**
   * Returns the String value of the description
   */
  public String getDescription() {
    return m_string;
  }

  /**
   * Returns the Locale associated with this Description
   */
  public Locale getLocale() {
    return m_locale;
  }
}
