package atg.portal.portletstandard.om.portlet;

import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.portlet.PortletMode;

import org.apache.pluto.om.portlet.ContentType;
import org.apache.pluto.om.portlet.ContentTypeSet;

/**
 * The one content type of a JSR 168 gear, text/html, with the portlet modes of
 * its gear modes (the deploy tool made the gear modes from the portlet modes).
 */
public class ATGContentTypeSet implements ContentTypeSet, ContentType {

  /** The content type of the portlets */
  static final String CONTENT_TYPE = "text/html";

  /** Gear modes, and the portlet mode each stands for */
  static final String[] GEAR_MODES =
    { "content", "userConfig", "help", "about", "installConfig", "instanceConfig", "preview" };
  static final String[] PORTLET_MODES =
    { "view", "edit", "help", "about", "config", "edit_defaults", "preview" };

  private List m_portletModes = new ArrayList();

  public ATGContentTypeSet(GearDefinition gearDef) {
    GearMode[] gearModes = gearDef.getGearModes();
    for (int i = 0; i < gearModes.length; i++) {
      for (int j = 0; j < GEAR_MODES.length; j++) {
        if (GEAR_MODES[j].equals(gearModes[i].getName()))
          m_portletModes.add(new PortletMode(PORTLET_MODES[j]));
      }
    }
  }

  public Iterator iterator() {
    return Collections.singletonList(this).iterator();
  }

  public ContentType get(String contentType) {
    return CONTENT_TYPE.equals(contentType) ? this : null;
  }

  public String getContentType() {
    return CONTENT_TYPE;
  }

  public Iterator getPortletModes() {
    return m_portletModes.iterator();
  }

  public boolean supportsPortletMode(PortletMode portletMode) {
    return m_portletModes.contains(portletMode);
  }
}
