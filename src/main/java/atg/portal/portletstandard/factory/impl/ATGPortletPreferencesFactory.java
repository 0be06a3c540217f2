/*
 * Builds PortletPreferences for the container, one new ATGPortletPreferences per call. Three
 * overloads pick the source object: a portlet entity with a portlet mode, a portlet entity alone,
 * or a portlet definition. The factory holds no fields, so init and destroy do nothing and calls
 * may come in any order.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGPortletPreferences;

import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.servlet.ServletConfig;

import org.apache.pluto.factory.PortletPreferencesFactory;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.portlet.PortletDefinition;

public class ATGPortletPreferencesFactory implements PortletPreferencesFactory {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGPortletPreferencesFactory.java#2 $" +
		"$Change: 651448 $";
 
	
  /* (non-Javadoc)
   * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
   */
  public void init(ServletConfig config, Map properties) throws Exception {
  }

  /* (non-Javadoc)
   * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(javax.portlet.PortletMode, java.lang.Integer, org.apache.pluto.om.entity.PortletEntity)
   */
  public PortletPreferences getPortletPreferences(PortletMode mode, Integer methodId,
      PortletEntity portletEntity) {
    // Only this overload passes the portlet mode through, along with the method id and the entity.
    return new ATGPortletPreferences(mode, methodId, portletEntity);
  }

  /* (non-Javadoc)
   * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(java.lang.Integer, org.apache.pluto.om.entity.PortletEntity)
   */
  public PortletPreferences getPortletPreferences(Integer methodId,
      PortletEntity portletEntity) {
    // Same entity-backed preferences as the overload above, but built without a portlet mode.
    return new ATGPortletPreferences(methodId, portletEntity);
  }

  /* (non-Javadoc)
   * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(java.lang.Integer, org.apache.pluto.om.portlet.PortletDefinition)
   */
  public PortletPreferences getPortletPreferences(Integer methodId,
      PortletDefinition portletDefinition) {
    // Uses the portlet definition instead of an entity as the source object.
    return new ATGPortletPreferences(methodId, portletDefinition);
  }

  public void destroy() throws Exception {
  }

}
