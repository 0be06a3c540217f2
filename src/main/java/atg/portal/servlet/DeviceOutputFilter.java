package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.DeviceOutputFactory;
import atg.portal.framework.PortalException;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The device output resolution filter.
 *
 */
public class DeviceOutputFilter
  extends GenericFilterService
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/DeviceOutputFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Static variables
  //-------------------------------------

  /**
   * The name of the resource bundle used by this class
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle for this class
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  // Properties
  //-------------------------------------

  // deviceOutputFactory...
  DeviceOutputFactory mDeviceOutputFactory;

  /**
   * Set the factory that names the device output for a request.
   *
   * @param pDeviceOutputFactory the device output factory
   */
  public void setDeviceOutputFactory(DeviceOutputFactory pDeviceOutputFactory) {
    mDeviceOutputFactory = pDeviceOutputFactory;
  }

  /**
   * Get the factory that names the device output for a request.
   *
   * @return the device output factory
   */
  public DeviceOutputFactory getDeviceOutputFactory() {
    return mDeviceOutputFactory;
  }

  //-------------------------------------

  /**
   * Get the device output name from the {@link DeviceOutputFactory}
   *
   * @param pHttpServletRequest the servlet request
   * @param pHttpServletResponse the servlet response
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  String getDeviceOutput(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    return getDeviceOutputFactory().getDeviceOutputName(pHttpServletRequest);
  }

  /**
   * Initialize the device output
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    PortalServletRequestImpl pPortalServletRequest,
    PortalServletResponseImpl pPortalServletResponse)
    throws
      IOException,
      ServletException,
      PortalException
  {
    String deviceOutput = getDeviceOutput(pPortalServletRequest, pPortalServletResponse);
    if (isLoggingDebug())
      logDebug("deviceOutput set to: " + deviceOutput);

    // Set the device output
    pPortalServletRequest.setDeviceOutput(deviceOutput);
  }

  /**
   * Initialize the request and response servlet request/response
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the servlet request
    PortalServletRequest preq =
      PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);

    // Get the servlet response
    PortalServletResponse presp =
      PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);

    // Call initialize
    initialize((PortalServletRequestImpl)preq, (PortalServletResponseImpl)presp);
  }

  /**
  * Set the device output in the portal servlet request before continuing.
  *
  * @exception IOException thrown by super class
  * @exception ServletException thrown by super class
  */
  protected boolean doFilterRequest(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse,
    FilterChain pFilterChain)
    throws
      IOException,
      ServletException
  {
    if (isLoggingDebug())
      logDebug("doFilter");

    // Initialize
    if (pHttpServletRequest instanceof PortalServletRequestImpl &&
        pHttpServletResponse instanceof PortalServletResponseImpl)
    {
      initialize((PortalServletRequestImpl)pHttpServletRequest,
                 (PortalServletResponseImpl)pHttpServletResponse);
    } else {
      initialize(pHttpServletRequest, pHttpServletResponse);
    }

    return true;
  }
}
