package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.PortalException;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The {@link Device} resolution filter.
 *
 */
public class DeviceFilter
  extends GenericFilterService
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/DeviceFilter.java#2 $$Change: 651448 $";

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

  // mimeTypePreferences
  String[] mMimeTypePreferences;

  /**
   * Store the mime types, in order of preference, that are matched
   * against the mime types of the HTTP "Accept" header.
   *
   */
  public void setMimeTypePreferences(String[] pMimeTypePreferences) {
    mMimeTypePreferences = pMimeTypePreferences;
  }

  /**
   * The mime types, in order of preference, that are matched
   * against the mime types of the HTTP "Accept" header.
   *
   * @return Array of mime type strings
   */
  public String[] getMimeTypePreferences() {
    return mMimeTypePreferences;
  }

  //-------------------------------------

  /**
   * Create the device for the servlet request
   *
   * @param pHttpServletRequest the servlet request
   * @param pHttpServletResponse the servlet response
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   * @return the device
   */
  Device getDevice(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    return new DeviceImpl(pHttpServletRequest, getMimeTypePreferences());
  }

  /**
   * Set the {@link Device} in the portal servlet request.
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
    Device device = getDevice(pPortalServletRequest, pPortalServletResponse);
    pPortalServletRequest.setDevice(device);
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
  * Set the Device in the portal servlet request before continuing.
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
