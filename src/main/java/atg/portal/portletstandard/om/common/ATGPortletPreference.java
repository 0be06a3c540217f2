package atg.portal.portletstandard.om.common;

import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearParameter;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.portlet.PortletMode;

import org.apache.pluto.om.common.Preference;
import org.apache.pluto.om.common.PreferenceCtrl;

/****************************************************************************
 * ATGPortletPreference class represents a gear parameter for a preference
 *
 * It contains setters and getters for the 3 possible attributes of a preference.
 * It also overides the store method which should persist the state of the gear parameter.
 * 
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletPreference.java#2 $
 *
 ****************************************************************************
 */
public class ATGPortletPreference implements Preference, PreferenceCtrl {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletPreference.java#2 $" +
		"$Change: 651448 $";
 
  /**
   * Name of preference
   */
  private String m_name;
  /**
   * Values of the preference
   */
  private List m_values;
  /**
   * Indicates if the preference is readonly
   */
  private boolean m_readOnly;
  /**
   * Used to get / set properties of the preference
   */
  private Gear m_gear;
  /**
   * Used to get / set properties of the preference
   */
  private GearDefinition m_gearDef;
  
  /**
   * Set by setDeleted method
   */
  private boolean m_deleted;
  /**
   * True only for preferences made by the definition-and-list constructor; store then creates a
   * user parameter instead of updating values.
   */
  private boolean m_isNew;
  
  /**
   * Values are the parameter's defaults. m_gear stays null, so store outside edit_defaults mode
   * writes nothing for this preference.
   */
  public ATGPortletPreference(GearDefinition gearDef, GearParameter p) {
    this.m_gearDef = gearDef;
    m_values = p.getDefaultValuesAsList();
    m_name   = p.getName();
    m_readOnly = p.isReadOnly();
  }
  
  public ATGPortletPreference(Gear gear, String name, List values, boolean readOnly) {
    this.m_gear = gear;
    m_values = values;
    // A null list becomes empty here, so getValues and isValueSet see a list right after
    // construction.
    if (m_values == null) 
    	m_values = new ArrayList(0);

    m_name = name;
    m_readOnly = readOnly;
  }
  
  public ATGPortletPreference(GearDefinition def, String name, List values, boolean readOnly) {
    // Marks the preference new, so store adds it to the definition as a user parameter.
    m_isNew    = true;
    m_gearDef    = def;
    m_values   = values;
    if (m_values == null) 
    	m_values = new ArrayList(0);

    m_name     = name;
    m_readOnly = false;

  }
  
  /**
   * Retrieve unique preference name.
   * @return unique preference name.
   */
  public String getName() {
    return m_name;
  }
  
  /**
   * Retrieve the names of the values of this preference as
   * an Iterator.
   * @return preference values.
   */
  public Iterator getValues() {
    return m_values.iterator();
  }
  
  /**
   * Check wether this preference is readonly, i.e. can not
   * be changed at runtime.
   * @return <code>true</code> if the preference is readonly,
   *         <code>false</code> otherwise.
   */
  public boolean isReadOnly() {
    return m_readOnly;
  }
  
  /**
   * Check wether this preference values is set.
   * @return <code>true</code> if the preference values are set,
   *         <code>false</code> otherwise.
   */
  public boolean isValueSet() {
    return !m_values.isEmpty();
  }
  

  /**
   * Set the name of this preference.
   * @param name set the name of this preference.
   */
  public void setName(String name) {
    this.m_name = name;
  }
  
  /**
   * Set the default value(s) of this preference.
   * @param values default value(s) of this preference.
   */
  public void setValues(List values) {
    this.m_values = values;
  }
  
  /**
   * Set the readonly state.
   */
  public void setReadOnly(String readOnly) {
    // Comparison ignores case, so "TRUE" counts; any other text clears the flag. A null argument
    // throws NullPointerException.
    m_readOnly = "true".equals(readOnly.toLowerCase());
  }
  
  /**
   * Set the delete state.
   */
  public void setDeleted(boolean delete) {
    m_deleted = delete;
  }
  
  /**
   * Store the values for this preference. A new preference is added as a
   * user parameter of the gear definition; in "edit_defaults" mode the
   * default values of the gear definition are set, otherwise the values
   * of the gear. Nothing is stored if the preference is deleted.
   */
  public void store(PortletMode mode) throws IOException {
    // A deleted preference is never written, whether new or existing.
    if (!m_deleted) {
      if (m_isNew) {
        if (m_gearDef != null) {
          PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
          
          // Copy so the created parameter does not share this preference's list.
          List valList = new ArrayList(m_values);
          GearParameter gp;
          try {
            // If creating or adding the parameter throws PortalException, it is rethrown as an
            // IOException, as PortletPreferences.store reports a failed write.
            gp = tools.createUserParameter(m_name, valList);
            m_gearDef.addGearUserParameter(gp);
          } catch (PortalException e) {
            //  Unable to add user parameter to list
            throw new IOException("Unable to store preference " + m_name, e);
          } 
          
        }
      } else {
        // Mode is compared by its string form. In edit_defaults the definition's default values
        // are updated; any other mode updates only this gear's values.
        if ("edit_defaults".equals(mode.toString())) {
          // A preference built from a gear finds its definition through that gear here.
          if (m_gearDef == null && m_gear != null) {
            m_gearDef = m_gear.getGearDefinition();
          }
          if (m_gearDef != null) {
            m_gearDef.setGearUserParameterDefaultValues(m_name, m_values);
          }
        } else {
          if (m_gear != null) {
            m_gear.setGearUserParameterValues(m_name, m_values);
          }
        }
      } 
    }
  }
}
