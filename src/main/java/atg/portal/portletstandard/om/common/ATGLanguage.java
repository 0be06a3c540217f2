package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearParameter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.pluto.om.common.Language;

/**
 * Language view of a gear definition for one locale. It is visible only inside this package.
 */
class ATGLanguage implements Language {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLanguage.java#2 $" +
		"$Change: 651448 $";
 
  Locale         m_lang   = null;
  GearDefinition m_gearDef  = null;
 
  public ATGLanguage(GearDefinition gear, Locale lang) {
    m_gearDef = gear;
    m_lang   = lang;
  }
  
  /**
   * Retrieves the java.util.Locale for this Language.
   * @return java.util.Locale for this Language Value
   */
  public Locale getLocale() {
    return m_lang;
  }
  
  /**
   * Retrieves the title for this Language.
   * @return title for this Language Value
   */
  public String getTitle() {
    return m_gearDef.getName(getLocale());
  }

  /**
   * Retrieves the short title for this Language.
   * @return short title for this Language Value
   */
  public String getShortTitle() {
    // Short title and title are always the same string.
    return getTitle();
  }
  
  /**
   * Retrieves Keywords for this Language.
   * @return Keywords for this Language Value
   */
  public Iterator getKeywords() {
    // The list always holds exactly one entry, the default value of the "keywords" instance
    // parameter, even when that value is null.
    GearParameter kws = m_gearDef.getGearInstanceParameter("keywords");
    ArrayList keywords = new ArrayList();
    keywords.add(kws.getDefaultValue());
    return keywords.iterator();
  }

  /**
   * Retrieves ResourceBundle for this Language.  This will be used to localize the content
   * @return ResourceBundle this Language Value
   */
  public ResourceBundle getResourceBundle() {
    // Bundle without entries that returns every key unchanged
    return new ResourceBundle() {
      // Returning the key instead of throwing means lookups never fail with
      // MissingResourceException; untranslated keys show up as the key text.
      protected Object handleGetObject(String key)
        throws MissingResourceException
        {
        return key;
      }
      // Empty key set: callers that enumerate keys see nothing, even though any key resolves.
      public Enumeration getKeys() {
        return new Vector().elements();
      }  
    };
  }
}
