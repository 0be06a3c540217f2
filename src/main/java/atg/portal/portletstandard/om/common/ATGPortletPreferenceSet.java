/*
 * Keeps preferences in a HashMap from name to Preference for lookup, adding and removal. The map
 * given to a constructor is held by reference, so changes here show in the caller's map. Each
 * constructor sets only one of m_gear and m_gearDef, and add relies on that choice.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.portletstandard.util.ATGPreferencesValidator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.portlet.PreferencesValidator;

import org.apache.pluto.om.common.Preference;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.common.PreferenceSetCtrl;

public class ATGPortletPreferenceSet implements PreferenceSet, PreferenceSetCtrl {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletPreferenceSet.java#2 $" +
		"$Change: 651448 $";
 
  private HashMap m_prefSet;
  private String m_validatorClass;
  private Gear m_gear;
  private GearDefinition m_gearDef;
  
  public ATGPortletPreferenceSet(Gear gear, HashMap prefSet,String validator) {
    this.m_gear = gear;
    m_prefSet = prefSet;
    m_validatorClass = validator;
  }

  public ATGPortletPreferenceSet(GearDefinition gearDef, HashMap prefSet,String validator) {
    this.m_gearDef = gearDef;
    m_prefSet = prefSet;
    m_validatorClass = validator;
  }
  
  public Iterator iterator() {
    return m_prefSet.values().iterator();
  }

  public Preference get(String name) {
    return (Preference) m_prefSet.get(name);
  }
  
  /**
   * Get the PreferencesValidator instance.
   * @return validator wrapping the configured validator class
   */
  public PreferencesValidator getPreferencesValidator() {
    // A new validator is built from the stored class name on every call.
    return new ATGPreferencesValidator(m_validatorClass);
  }

  /**
   * Add preference 
   */
  public Preference add(String name, List values) {
    Preference newPref;
    // With a gear definition the preference is marked new, so its store adds a user parameter;
    // with a gear its store updates existing parameter values.
    if (m_gearDef != null)
      newPref = new ATGPortletPreference(m_gearDef, name, values, false);
    else
      newPref = new ATGPortletPreference(m_gear, name, values, false);

    // An existing preference of the same name is replaced.
    m_prefSet.put(name, newPref);
    
    return newPref;
  }
  
  /**
   *  Removes the preference 
   */
  public Preference remove(String name) {
    return (Preference) m_prefSet.remove(name);
  }
  
  /**
   *  Removes the preference 
   */
  public void remove(Preference preference) {
    // Removal is by name, so whatever preference holds that name goes, even a different object.
    m_prefSet.remove(preference.getName());
  }
}
