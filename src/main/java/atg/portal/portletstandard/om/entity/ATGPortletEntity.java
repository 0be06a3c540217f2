package atg.portal.portletstandard.om.entity;

import atg.portal.deploy.PortletDeployTool;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.portletstandard.om.common.ATGDescription;
import atg.portal.portletstandard.om.common.ATGObjectID;
import atg.portal.portletstandard.om.common.ATGPortletPreference;
import atg.portal.portletstandard.om.common.ATGPortletPreferenceSet;
import atg.portal.portletstandard.om.portlet.ATGPortletDefinition;

import java.util.HashMap;
import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.entity.PortletApplicationEntity;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.entity.PortletEntityCtrl;
import org.apache.pluto.om.portlet.PortletDefinition;
import org.apache.pluto.om.window.PortletWindowList;

/**
 * The portlet entity of a JSR 168 gear: its preferences are the gear's user
 * parameters, with the values of the current user.
 */
public class ATGPortletEntity implements PortletEntity, PortletEntityCtrl {

  private Gear m_gear;
  private ATGPortletDefinition m_definition;
  private PreferenceSet m_preferenceSet;

  public ATGPortletEntity(Gear gear) {
    m_gear = gear;
    m_definition = new ATGPortletDefinition(gear.getGearDefinition());
  }

  /**
   * Returns the gear's id.
   */
  public ObjectID getId() {
    return new ATGObjectID(m_gear.getId());
  }

  /**
   * Returns one preference per user parameter of the gear definition (but the
   * preferences validator), with the current user's values. Made on first use.
   */
  public PreferenceSet getPreferenceSet() {
    if (m_preferenceSet == null) {
      HashMap preferences = new HashMap();
      String[] names = m_gear.getGearDefinition().getGearUserParameterNames();
      for (int i = 0; i < names.length; i++) {
        if (!PortletDeployTool.PORTLET_PREFERENCE_VALIDATOR_KEY.equals(names[i])) {
          preferences.put(names[i], new ATGPortletPreference(m_gear, names[i],
              m_gear.getGearUserParameterValues(names[i]), m_gear.isReadOnlyParameter(names[i])));
        }
      }
      m_preferenceSet = new ATGPortletPreferenceSet(m_gear, preferences, m_definition.getPreferencesValidator());
    }
    return m_preferenceSet;
  }

  public PortletDefinition getPortletDefinition() {
    return m_definition;
  }

  /**
   * Not kept: the portal knows the gear's application by its definition.
   */
  public PortletApplicationEntity getPortletApplicationEntity() {
    return null;
  }

  /**
   * Not kept: a window is made for the gear on each request.
   */
  public PortletWindowList getPortletWindowList() {
    return null;
  }

  public Description getDescription(Locale locale) {
    return new ATGDescription(m_gear.getDescription(locale), locale);
  }

  /**
   * The id is the gear's.
   */
  public void setId(String id) {
    throw new UnsupportedOperationException();
  }

  /**
   * The definition is the gear definition's.
   */
  public void setPortletDefinition(PortletDefinition portletDefinition) {
    throw new UnsupportedOperationException();
  }

  /**
   * Nothing to do: ATGPortletPreferences stores each preference, in the
   * portlet mode of the request.
   */
  public void store() {
  }

  /**
   * The preferences are read from the gear on each request.
   */
  public void reset() {
    throw new UnsupportedOperationException();
  }
}
