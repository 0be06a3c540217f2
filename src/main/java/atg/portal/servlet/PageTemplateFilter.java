package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.PageTemplate;
import atg.portal.framework.PortalException;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The filter sets attributes in the request based on 
 * the current page template and display mode. 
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
public class PageTemplateFilter
extends GenericFilterService {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PageTemplateFilter.java#2 $$Change: 651448 $";

  /**
   * The resource bundle name to use.
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle field.
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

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

  /**
   * Initialize PortalServletRequest.
   */
  void initialize (PortalServletRequestImpl pPortalServletRequest,
                   PortalServletResponseImpl pPortalServletResponse)
       throws IOException, ServletException, PortalException 
  {
    String servletContext = (String)pPortalServletRequest.getAttribute("atg.servlet.contexturi");
    String pathURI = (String)pPortalServletRequest.getAttribute("atg.servlet.pathuri");

    Community community = pPortalServletRequest.getCommunity();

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
        String displayModeName = pPortalServletRequest.getDisplayMode().getName();
        if (displayModeName == null) {
          displayModeName = getDefaultDisplayModeName();
        }
        DisplayMode displayMode = pageTemplate.getDisplayMode(displayModeName);
        if (displayMode != null) {
          if (isLoggingDebug()) {
            logDebug("displayMode.name = " + displayMode.getName());
          }

          // get the device output
          String deviceOutputName = pPortalServletRequest.getDeviceOutput();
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
            logDebug("null displayMode: " + pPortalServletRequest.getDisplayMode().getName());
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

    if (servletContext != null) {
      pPortalServletRequest.setAttribute("atg.servlet.contexturi", servletContext);
    }
    if (pathURI != null) {
      pPortalServletRequest.setAttribute("atg.servlet.pathuri", pathURI);
    }
  }

  /**
   * Initialize request.
   */
  void initialize (HttpServletRequest pHttpServletRequest,
                   HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException 
  {
    PortalServletRequest portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
    PortalServletResponse portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);
    initialize((PortalServletRequestImpl)portalServletRequest, (PortalServletResponseImpl)portalServletResponse);
  }

  /**
   * Initialize the portal properties in the request.
   */
  protected boolean
  doFilterRequest (HttpServletRequest pHttpServletRequest,
                   HttpServletResponse pHttpServletResponse,
                   FilterChain pFilterChain)
       throws IOException, ServletException {

    if (isLoggingDebug()) {
      logDebug("doFilter");
    }

    // use the request and response directly if they already are portal
    // implementations, otherwise look up the portal wrappers
    if ((pHttpServletRequest instanceof PortalServletRequestImpl) &&
        (pHttpServletResponse instanceof PortalServletResponseImpl)) {
      initialize((PortalServletRequestImpl)pHttpServletRequest,
                 (PortalServletResponseImpl)pHttpServletResponse);
    }
    else {
      initialize(pHttpServletRequest,
                 pHttpServletResponse);
    }

    return true;
  }
 
  /**
   * doFilterRequest helper method.
   */
  protected boolean
  doFilterRequest (ServletRequest pServletRequest,
                   ServletResponse pServletResponse,
                   FilterChain pFilterChain)
       throws IOException, ServletException {
    if ((pServletRequest instanceof HttpServletRequest) &&
        (pServletResponse instanceof HttpServletResponse)) {
      return doFilterRequest((HttpServletRequest)pServletRequest,
                             (HttpServletResponse)pServletResponse,
                             pFilterChain);
    }
    return false;
  }
}
