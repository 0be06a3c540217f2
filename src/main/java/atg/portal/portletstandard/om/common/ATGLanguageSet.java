/*
 * Exposes a gear definition as a Pluto LanguageSet, making a language object on request for
 * whatever locale is asked for.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;

import java.util.Iterator;
import java.util.Locale;

import org.apache.pluto.om.common.Language;
import org.apache.pluto.om.common.LanguageSet;

public class ATGLanguageSet implements LanguageSet {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLanguageSet.java#2 $" +
		"$Change: 651448 $";
 
  private GearDefinition m_gearDef;
  
  public ATGLanguageSet(GearDefinition gear) {
    m_gearDef = gear;
  }


  public Iterator iterator() {
    return null;
  }

  public Iterator getLocales() {
    return null;
  }


  public Language get(Locale locale) {
    // A new ATGLanguage is built on each call; nothing is cached and any locale is accepted.
    return new ATGLanguage(m_gearDef, locale);
  }


  public Locale getDefaultLocale() {
    // The default is Locale.US whichever gear definition is held.
    return Locale.US;
  }

}
