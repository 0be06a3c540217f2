package atg.portal.portletstandard.services;

import atg.portal.framework.PortalURI;
import atg.portal.portletstandard.util.PortalControlParameter;
import atg.portal.servlet.Attribute;
import atg.portal.servlet.PortalServletRequest;
import atg.portal.servlet.PortalServletResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.services.information.PortletURLProvider;

/**
 * A portlet URL: the URL of the current portal page, whose control parameter
 * (<code>paf_ps</code>) holds the state of the request's portlet windows with
 * the mode, window state, action and render parameters given for this window.
 */
public class ATGPortletURLProvider implements PortletURLProvider {

  PortletWindow mPortletWindow;
  PortalControlParameter mControlParameter;
  HttpServletRequest mRequest;
  PortletMode mMode;
  WindowState mState;
  boolean mAction;
  boolean mSecure;
  boolean mClearParameters;
  Map mParameters;

  /**
   * @param pPortletWindow the window of the portlet the URL is for
   * @param pControlParameter the control parameter of the request
   * @param pRequest the request
   */
  public ATGPortletURLProvider(PortletWindow pPortletWindow, PortalControlParameter pControlParameter,
                               HttpServletRequest pRequest) {
    mPortletWindow = pPortletWindow;
    mControlParameter = pControlParameter;
    mRequest = pRequest;
  }

  public void setPortletMode(PortletMode pMode) {
    mMode = pMode;
  }

  public void setWindowState(WindowState pState) {
    mState = pState;
  }

  public void setAction() {
    mAction = true;
  }

  public void setSecure() {
    mSecure = true;
  }

  public void clearParameters() {
    mClearParameters = true;
  }

  /**
   * @param pParameters the render parameters (name to String[])
   */
  public void setParameters(Map pParameters) {
    mParameters = pParameters;
  }

  public String toString() {
    PortalControlParameter controlParameter;
    try {
      controlParameter = (PortalControlParameter) mControlParameter.clone();
    }
    catch (CloneNotSupportedException exc) {
      throw new IllegalStateException(exc.toString());
    }
    if (mMode != null)
      controlParameter.setMode(mPortletWindow, mMode);
    if (mState != null)
      controlParameter.setState(mPortletWindow, mState);
    if (mClearParameters)
      controlParameter.clearRenderParameters(mPortletWindow);
    if (mAction)
      controlParameter.setAction(mPortletWindow);
    if (mParameters != null) {
      Iterator entries = mParameters.entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry entry = (Map.Entry) entries.next();
        controlParameter.setRenderParam(mPortletWindow, (String) entry.getKey(), (String[]) entry.getValue());
      }
    }

    PortalServletRequest portalRequest = (PortalServletRequest) mRequest.getAttribute(Attribute.PORTALSERVLETREQUEST);
    PortalURI uri = new PortalURI((PortalServletResponse) mRequest.getAttribute(Attribute.PORTALSERVLETRESPONSE));
    uri.setControlParam(controlParameter);
    return uri.encodePortalURI(portalRequest.getPortalRequestURI(), new HashMap(), mSecure);
  }
}
