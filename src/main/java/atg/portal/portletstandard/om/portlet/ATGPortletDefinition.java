package atg.portal.portletstandard.om.portlet;

import atg.portal.deploy.PortletDeployTool;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearParameter;
import atg.portal.portletstandard.om.common.ATGDescription;
import atg.portal.portletstandard.om.common.ATGDisplayName;
import atg.portal.portletstandard.om.common.ATGLanguageSet;
import atg.portal.portletstandard.om.common.ATGObjectID;
import atg.portal.portletstandard.om.common.ATGPortletParameter;
import atg.portal.portletstandard.om.common.ATGPortletParameterSet;
import atg.portal.portletstandard.om.common.ATGPortletPreference;
import atg.portal.portletstandard.om.common.ATGPortletPreferenceSet;

import java.util.HashMap;
import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DescriptionSet;
import org.apache.pluto.om.common.DisplayName;
import org.apache.pluto.om.common.DisplayNameSet;
import org.apache.pluto.om.common.LanguageSet;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.common.ParameterSet;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.common.SecurityRoleRefSet;
import org.apache.pluto.om.portlet.ContentTypeSet;
import org.apache.pluto.om.portlet.PortletApplicationDefinition;
import org.apache.pluto.om.portlet.PortletDefinition;
import org.apache.pluto.om.portlet.PortletDefinitionCtrl;
import org.apache.pluto.om.servlet.ServletDefinition;

/**
 * The portlet definition of a JSR 168 gear definition, as the deploy tool
 * made it from the portlet: the portlet GUID names it, the instance parameters
 * are the portlet's init parameters (<code>atg.portlet-class</code> its class),
 * the user parameters its preferences (<code>preferences-validator</code> the
 * class of its preferences validator) and the gear modes its portlet modes.
 */
public class ATGPortletDefinition implements PortletDefinition, PortletDefinitionCtrl {

  private GearDefinition m_gearDef;
  private ClassLoader m_portletClassLoader;

  public ATGPortletDefinition(GearDefinition gearDef) {
    m_gearDef = gearDef;
  }

  /**
   * Returns the portlet GUID.
   */
  public ObjectID getId() {
    return new ATGObjectID(m_gearDef.getPortletGUID());
  }

  public String getClassName() {
    return m_gearDef.getGearInstanceParameterDefaultValue(PortletDeployTool.ATG_ONLY_PARAM_NAME_PORTLET_CLASS);
  }

  /**
   * Returns the portlet's name, the end of its GUID (web application name,
   * '.', portlet name).
   */
  public String getName() {
    String guid = m_gearDef.getPortletGUID();
    return guid.substring(guid.lastIndexOf('.') + 1);
  }

  public Description getDescription(Locale locale) {
    return new ATGDescription(m_gearDef.getDescription(locale), locale);
  }

  public LanguageSet getLanguageSet() {
    return new ATGLanguageSet(m_gearDef);
  }

  /**
   * Returns the instance parameters of the gear definition.
   */
  public ParameterSet getInitParameterSet() {
    HashMap parameters = new HashMap();
    GearParameter[] instanceParameters = m_gearDef.getGearInstanceParameters();
    for (int i = 0; i < instanceParameters.length; i++) {
      parameters.put(instanceParameters[i].getName(), new ATGPortletParameter(instanceParameters[i]));
    }
    return new ATGPortletParameterSet(parameters);
  }

  /**
   * Not kept: the portal's roles decide who sees a gear.
   */
  public SecurityRoleRefSet getInitSecurityRoleRefSet() {
    return null;
  }

  /**
   * Returns one preference per user parameter of the gear definition (but the
   * preferences validator), with its default values.
   */
  public PreferenceSet getPreferenceSet() {
    HashMap preferences = new HashMap();
    GearParameter[] userParameters = m_gearDef.getGearUserParameters();
    for (int i = 0; i < userParameters.length; i++) {
      if (!PortletDeployTool.PORTLET_PREFERENCE_VALIDATOR_KEY.equals(userParameters[i].getName())) {
        preferences.put(userParameters[i].getName(), new ATGPortletPreference(m_gearDef, userParameters[i]));
      }
    }
    return new ATGPortletPreferenceSet(m_gearDef, preferences, getPreferencesValidator());
  }

  /**
   * Returns the class name of the preferences validator, or null.
   */
  public String getPreferencesValidator() {
    if (!m_gearDef.hasGearUserParameter(PortletDeployTool.PORTLET_PREFERENCE_VALIDATOR_KEY))
      return null;
    return m_gearDef.getGearUserParameterDefaultValue(PortletDeployTool.PORTLET_PREFERENCE_VALIDATOR_KEY);
  }

  public ContentTypeSet getContentTypeSet() {
    return new ATGContentTypeSet(m_gearDef);
  }

  /**
   * Not kept: the portal knows the portlet's web application by the gear
   * definition's servlet context.
   */
  public PortletApplicationDefinition getPortletApplicationDefinition() {
    return null;
  }

  public ServletDefinition getServletDefinition() {
    return new ATGServletDefinition(this, m_gearDef.getServletContext());
  }

  public DisplayName getDisplayName(Locale locale) {
    return new ATGDisplayName(m_gearDef, locale);
  }

  /**
   * Not kept: the gear definition's caching settings decide.
   */
  public String getExpirationCache() {
    return null;
  }

  public ClassLoader getPortletClassLoader() {
    return m_portletClassLoader;
  }

  /**
   * Keeps the class loader the portlet servlet loaded the portlet with.
   */
  public void setPortletClassLoader(ClassLoader loader) {
    m_portletClassLoader = loader;
  }

  /**
   * The definition is read from the gear definition: it is changed there.
   */
  public void setId(String id) {
    throw new UnsupportedOperationException();
  }

  public void setClassName(String className) {
    throw new UnsupportedOperationException();
  }

  public void setName(String name) {
    throw new UnsupportedOperationException();
  }

  public void setDescriptions(DescriptionSet descriptions) {
    throw new UnsupportedOperationException();
  }

  public void setDisplayNames(DisplayNameSet displayNames) {
    throw new UnsupportedOperationException();
  }

  /**
   * Nothing to do: ATGPortletPreferences stores each preference.
   */
  public void store() {
  }
}
