package atg.portal.portletstandard.om.window;

import atg.portal.framework.Gear;
import atg.portal.portletstandard.om.common.ATGObjectID;
import atg.portal.portletstandard.om.entity.ATGPortletEntity;

import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.window.PortletWindow;

/**
 * The portlet window of a JSR 168 gear. Its id is the gear's id.
 */
public class ATGPortletWindow implements PortletWindow {

  private ObjectID m_id;
  private PortletEntity m_entity;

  public ATGPortletWindow(Gear gear) {
    m_id = new ATGObjectID(gear.getId());
    m_entity = new ATGPortletEntity(gear);
  }

  /**
   * Returns the gear's id.
   */
  public ObjectID getId() {
    return m_id;
  }

  /**
   * Returns the portlet entity of the gear.
   */
  public PortletEntity getPortletEntity() {
    return m_entity;
  }
}
