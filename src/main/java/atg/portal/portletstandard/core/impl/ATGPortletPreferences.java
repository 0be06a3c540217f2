package atg.portal.portletstandard.core.impl;

import atg.portal.portletstandard.om.common.ATGPortletPreference;

import java.io.IOException;
import java.util.Iterator;

import javax.portlet.PortletMode;
import javax.portlet.ValidatorException;

import org.apache.pluto.core.impl.PortletPreferencesImpl;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.portlet.PortletDefinition;

/**
 * Portlet preferences of a portlet entity (a gear) or of a portlet definition
 * (a gear definition). Storing them stores each preference as a gear
 * parameter, in the portlet mode of the request.
 */
public class ATGPortletPreferences extends PortletPreferencesImpl {

  /** The portlet mode of the request, null when not known */
  private PortletMode m_mode;

  /** The preferences changed by store() */
  private PreferenceSet m_preferenceSet;

  public ATGPortletPreferences(PortletMode mode, Integer methodId, PortletEntity portletEntity) {
    super(methodId, portletEntity);
    m_mode = mode;
    m_preferenceSet = portletEntity.getPreferenceSet();
  }

  public ATGPortletPreferences(Integer methodId, PortletEntity portletEntity) {
    this(null, methodId, portletEntity);
  }

  public ATGPortletPreferences(Integer methodId, PortletDefinition portletDefinition) {
    super(methodId, portletDefinition);
    m_preferenceSet = portletDefinition.getPreferenceSet();
  }

  /**
   * Validates the changed values and sets them on the preferences, then
   * stores each preference.
   *
   * @see javax.portlet.PortletPreferences#store()
   */
  public void store() throws IOException, ValidatorException {
    super.store();
    Iterator preferences = m_preferenceSet.iterator();
    while (preferences.hasNext()) {
      ((ATGPortletPreference) preferences.next()).store(m_mode);
    }
  }
}
