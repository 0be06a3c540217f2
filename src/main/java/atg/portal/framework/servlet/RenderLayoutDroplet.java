package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Page;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

//------------------------------------------------------------------------------
// RenderLayoutDroplet
/** 
 **
 ** Servlet that embeds the results of a renderer's renderLayout method call
 ** into the JSP.
 ** <p>
 ** IN parameters:
 ** <UL>
 ** <LI>PAGE_PARAM.
 ** </UL>
 ** <P>
 ** OPARAMS: none
 ** <P>
 ** Missing parameters and TagDropletExceptions are logged by this droplet.
**/

public class RenderLayoutDroplet
  extends DynamoServlet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
   *
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/RenderLayoutDroplet.java#2 $$Change: 651448 $";

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   *    parameter names
  **/
  
  static final ParameterName DISPLAY_MODE_PARAM = ParameterName.getParameterName("displayMode");
  /**
   * displayMode and deviceOutput are optional and are passed to renderLayout as they are, possibly
   * null.
   */
  static final ParameterName DEVICE_OUTPUT_PARAM = ParameterName.getParameterName("deviceOutput");
  static final ParameterName PAGE_PARAM = ParameterName.getParameterName("page");

  /**
   * The service method.
   *
   *   Obtains the dispatcher path to pass to ServletUtil.embed by calling TagDropletUtils.renderLayout
   *   and embeds it. A TagDropletException is logged and ends processing.
   *
   * @exception ServletException
   * @exception IOException
  **/

  public void service (DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse)
	throws ServletException, IOException
  {
    Page page = null;

    // get the displayMode field
    String displayMode = pRequest.getParameter(DISPLAY_MODE_PARAM);

    // get the deviceOutput field
    String deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);

    // get the page field
    Object obj = pRequest.getObjectParameter(PAGE_PARAM);
    // A value of the wrong type is treated the same as a missing one.
    if ( (obj != null) && (obj instanceof Page)) {
      page = (Page) obj;
    }

    // Handle null argument errors.
    if (page == null) {
      if (isLoggingError()) {
        Object [] args = new Object[] {PAGE_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }
      // Without a page nothing is embedded.
      return;
    }

    // Only TagDropletException is caught here. ServletException and IOException from embed
    // propagate to the caller.
    try
    {
      // get the dispatcher path 
      String dispatcherPath = TagDropletUtils.renderLayout(pRequest, page, displayMode, deviceOutput);

      // Embed the results
      ServletUtil.embed(dispatcherPath, pRequest, pResponse);
    }
    catch (TagDropletException ex)
    {
      // log any errors and return
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }
}

// end of class
