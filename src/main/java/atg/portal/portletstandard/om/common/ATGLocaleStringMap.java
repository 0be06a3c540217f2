/*
 * Holds localized text in a HashMap keyed by Locale and serves it as a DisplayNameSet; each
 * constructor copies display names or descriptions in, and a repeated locale overwrites the
 * earlier entry.
 */
package atg.portal.portletstandard.om.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DescriptionSet;
import org.apache.pluto.om.common.DisplayName;
import org.apache.pluto.om.common.DisplayNameSet;

public class ATGLocaleStringMap extends HashMap implements DisplayNameSet {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLocaleStringMap.java#2 $" +
		"$Change: 651448 $";
 
  public ATGLocaleStringMap(DisplayNameSet displayNames) {
    Iterator iter = displayNames.iterator();
    while (iter.hasNext()) {
      DisplayName name = (DisplayName) iter.next();
      put(name.getLocale(), name.getDisplayName());
    }
  }

  public ATGLocaleStringMap(DescriptionSet descriptions) {
    Iterator iter = descriptions.iterator();
    while (iter.hasNext()) {
      Description desc = (Description) iter.next();
      put(desc.getLocale(), desc.getDescription());
    }
    
  }

  public ATGLocaleStringMap() { }

  public Iterator iterator() {
    return values().iterator();
  }

  public DisplayName get(Locale locale) {
    // The cast to Object calls HashMap.get instead of recursing into this overload.
    final Object text = get((Object)locale);
    if (text == null || text instanceof DisplayName) {
      return (DisplayName) text;
    }
    final Locale nameLocale = locale;
    // A plain String value is wrapped anew on each call; for example a map holding ENGLISH to
    // "Hello" gives a DisplayName with text Hello and locale ENGLISH, while a locale with no entry
    // gives null.
    return new DisplayName() {
      public String getDisplayName() { return (String) text; }
      public Locale getLocale() { return nameLocale; }
    };
  }

}
