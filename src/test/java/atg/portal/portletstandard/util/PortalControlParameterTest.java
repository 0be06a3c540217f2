package atg.portal.portletstandard.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import atg.portal.portletstandard.om.common.ATGObjectID;
import atg.portal.servlet.PortalServletRequest;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Iterator;

import javax.portlet.PortletMode;

import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.window.PortletWindow;
import org.junit.Test;

/**
 * The portlet state written into a portal URL (paf_ps) is what the next request reads back.
 */
public class PortalControlParameterTest {

  static PortletWindow window(final String pGearId) {
    return new PortletWindow() {
      public ObjectID getId() {
        return new ATGObjectID(pGearId);
      }
      public PortletEntity getPortletEntity() {
        return null;
      }
    };
  }

  /** A portal request whose paf_ps parameter (as the servlet container decodes it) is the given one. */
  static PortalServletRequest request(final String pControlParameter) {
    return (PortalServletRequest) Proxy.newProxyInstance(PortalServletRequest.class.getClassLoader(),
      new Class[] { PortalServletRequest.class },
      (proxy, method, args) -> "getParameter".equals(method.getName()) && "paf_ps".equals(args[0])
        ? pControlParameter : null);
  }

  @Test
  public void actionURLStateComesBack() throws Exception {
    PortalControlParameter url = new PortalControlParameter(request(null), null);
    url.setMode(window("g1"), PortletMode.EDIT);
    url.setAction(window("g1"));
    url.setRenderParam(window("g1"), "message", new String[] { "a&b=c, d", "" });
    url.setRenderParam(window("g10"), "other", new String[] { "x" });

    String decoded = URLDecoder.decode(url.encodeControlParam(), "UTF-8");
    PortalControlParameter next = new PortalControlParameter(request(decoded), null);

    // only the action is for this request: the action filter takes the first of these as its gear
    assertEquals(Collections.singletonMap("ac_g1", "ac"), next.getActionParametersMap());
    assertEquals(PortletMode.EDIT, next.getMode(window("g1")));
    assertArrayEquals(new String[] { "a&b=c, d", "" }, next.getRenderParamValues(window("g1"), "message"));
    // the parameters of an action URL are kept as its window's render parameters
    assertArrayEquals(new String[] { "a&b=c, d", "" }, next.getActionParameter(window("g1"), "message"));
    Iterator names = next.getRenderParamNames(window("g1"));
    assertEquals("message", names.next());
    assertFalse(names.hasNext());
  }
}
