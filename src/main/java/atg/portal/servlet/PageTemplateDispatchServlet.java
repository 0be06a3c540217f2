package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PortalException;
import atg.servlet.DispatchServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dispatches the request to the current page template based on 
 * the display mode and device output. 
 * <p>
 * The following properties are supported:
 * <DL>
 * <DT>defaultDisplayModeName
 * <DD>The default display mode name - used if no display mode name is specified
 * in the PortalServletRequest.
 *
 * <DT>defaultDeviceOutputName
 * <DD>The default device output name - used if no device output name is specified
 * in the PortalServletRequest.
 * </DL>
 *
 */
public class PageTemplateDispatchServlet
extends DispatchServlet {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PageTemplateDispatchServlet.java#2 $$Change: 651448 $";

  /**
   * The resource bundle name to use.
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle field.
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  /**
   * Request attribute marking a request as already handled by this servlet.
   */
  static final String ATTRIBUTE_SERVLET =
    "atg.portal.servlet.pagetemplatedispatchservlet";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //---------------------------------------------------------------------------
  // property: DefaultDisplayModeName
  /** 
   * The default display mode name - used if no display mode name is specified
   * in the PortalServletRequest.
   * 
   */
  String mDefaultDisplayModeName;

  /**
   * Set DefaultDisplayModeName property.
   */
  public void setDefaultDisplayModeName(String pDefaultDisplayModeName) {
    mDefaultDisplayModeName = pDefaultDisplayModeName;
  }

  /**
   * Get DefaultDisplayModeName property.
   */
  public String getDefaultDisplayModeName() {
    return mDefaultDisplayModeName;
  }

  //---------------------------------------------------------------------------
  // property: DefaultDeviceOutputName
  /** 
   * The default device output name - used if no device output name is specified
   * in the PortalServletRequest.
   * 
   */
  String mDefaultDeviceOutputName;

  /**
   * Set DefaultDeviceOutputName property.
   */
  public void setDefaultDeviceOutputName(String pDefaultDeviceOutputName) {
    mDefaultDeviceOutputName = pDefaultDeviceOutputName;
  }

  /**
   * Get DefaultDeviceOutputName property.
   */
  public String getDefaultDeviceOutputName() {
    return mDefaultDeviceOutputName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Dispatch to the page template based on display mode and device output
   * type.
   */
  void dispatchPageTemplate (HttpServletRequest pHttpServletRequest,
                             HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException, PortalException 
  {
    String servletContext = (String)pHttpServletRequest.getAttribute("atg.servlet.contexturi");
    String pathURI = (String)pHttpServletRequest.getAttribute("atg.servlet.pathuri");

    PortalServletRequestImpl portalServletRequest = (PortalServletRequestImpl)PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
    PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);

    Community community = portalServletRequest.getCommunity();

    if (community != null) {
      if (isLoggingDebug()) {
        logDebug("community.id = " + community.getId());
      }

      // get the page template
      PageTemplate pageTemplate = community.getPageTemplate();
      if (pageTemplate != null) {
        if (isLoggingDebug()) {
          logDebug("pageTemplate.id = " + pageTemplate.getId());
        }

        // get the display mode
        String displayModeName = portalServletRequest.getDisplayMode().getName();
        if (displayModeName == null) {
          displayModeName = getDefaultDisplayModeName();
        }
        DisplayMode displayMode = pageTemplate.getDisplayMode(displayModeName);
        if (displayMode != null) {
          if (isLoggingDebug()) {
            logDebug("displayMode.name = " + displayMode.getName());
          }

          // get the device output
          String deviceOutputName = portalServletRequest.getDeviceOutput();
          if (deviceOutputName == null) {
            deviceOutputName = getDefaultDeviceOutputName();
          }
          DeviceOutput deviceOutput = displayMode.getDeviceOutput(deviceOutputName);
          if (deviceOutput != null) {
            if (isLoggingDebug()) {
              logDebug("deviceOutput.name = " + deviceOutput.getName());
            }

            // set servlet context
            if (servletContext == null) {
              servletContext = pageTemplate.getServletContext();
            }

            // set the path uri
            if (pathURI == null) {
              pathURI = deviceOutput.getURL();
            }
          }
          else {
            if (isLoggingDebug()) {
              logDebug("null deviceOutput:" + deviceOutputName);
            }
          }
        }
        else {
          if (isLoggingDebug()) {
            logDebug("null displayMode: " + portalServletRequest.getDisplayMode().getName());
          }
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("null page template");
        }
      }
    }
    else {
      if (isLoggingDebug()) {
        logDebug("null community");
      }
    }

    if (isLoggingDebug()) {
      logDebug("servletContext = " + servletContext);
      logDebug("pathURI = " + pathURI);
    }

    // dispatch
    serviceDispatchByPath(servletContext, pathURI, pHttpServletRequest, pHttpServletResponse);
  }

  /**
   * Handle service request.
   */
  void
  handleService (HttpServletRequest pHttpServletRequest,
                 HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException
  {
    if (isLoggingDebug()) {
      logDebug("service");
    }

    boolean dispatchRequest = true;

    Object attribute = pHttpServletRequest.getAttribute(ATTRIBUTE_SERVLET);
    if (this == attribute) {
      dispatchRequest = false;
    }

    pHttpServletRequest.setAttribute(ATTRIBUTE_SERVLET, this);
    if (dispatchRequest) {
      dispatchPageTemplate(pHttpServletRequest, pHttpServletResponse);
    }
  }

  /**
   * Handle service request if it is an HTTP request.
   */
  public void
  handleService (ServletRequest pServletRequest,
                 ServletResponse pServletResponse)
       throws IOException, ServletException {
    if ((pServletRequest instanceof HttpServletRequest) &&
        (pServletResponse instanceof HttpServletResponse)) {
      handleService((HttpServletRequest)pServletRequest,
                    (HttpServletResponse)pServletResponse);
    }
  }
 
}
