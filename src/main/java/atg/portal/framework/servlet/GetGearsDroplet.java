package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Page;
import atg.portal.framework.Region;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * GetGearsDroplet accepts a region name as an input parameter and then
 * stores the Gear objects from that region in an output parameter "gears".
 *
 * <DL>
 * <DT><B>Input Parameters:</B>
 * <DD><DL>
 * <DT>displayMode
 * <DD>The display mode the gears should match.
 * <DT>deviceOutput
 * <DD>The device output the gears should match.
 * <DT>gearMode
 * <DD>The gear mode the gears should match.
 * <DT>page
 * <DD>The page the gears belong to, this is required and if not valid the open oparam
 * will not be rendered.
 * <DT>regionName
 * <DD>The name of the region the gears should belong to, this is required and if not
 * valid the open oparam will not be rendered.
 * </DL><P>
 *
 * <DT><B>Output Parameters:</B>
 * <DD><DL>
 * <DT>gears
 * <DD>A list of Gear objects representing the gears that match the gear mode, display mode,
 * device output and region name.
 * <DT>region
 * <DD>The region the gears were taken from.
 * </DL><P>
 *
 * <DT><B>Open Parameters:</B>
 * <DD><DL>
 * <DT>output
 * <DD>Rendered if a non-empty list of Gears has been found.
 * </DL><P>
 *
 * @beaninfo
 * description: Takes in a region name and then store in an output parameter.
 *
 */
public class GetGearsDroplet
  extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/GetGearsDroplet.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** The base name of this resource bundle */
  final static String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /** The resource bundle for this class */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (RESOURCE_BUNDLE_NAME);

  /** Name of the display mode parameter */
  static final ParameterName DISPLAY_MODE_PARAM =
      ParameterName.getParameterName("displayMode");
  /** Name of the device output parameter */
  static final ParameterName DEVICE_OUTPUT_PARAM =
      ParameterName.getParameterName("deviceOutput");
  /** Name of the gear mode parameter */
  static final ParameterName GEAR_MODE_PARAM =
      ParameterName.getParameterName("gearMode");
  /** The name of the page query parameter */
  static final ParameterName PAGE_PARAM =
      ParameterName.getParameterName("page");
  /** The name of the region query parameter */
  static final ParameterName REGION_NAME_PARAM =
      ParameterName.getParameterName("regionName");

  /** The name of the gear list output query parameter */
  static final String GEARS_PARAM = "gears";
  /** The name of the region output query parameter */
  static final String REGION_PARAM = "region";

  /**
   * OPARAM constant for the default output.  If the Gears have been successfully
   * found, this parameter is rendered.
   */
  static final String OUTPUT_OPARAM = "output";

  //-------------------------------------
  // atg.servlet.DynamoServlet methods
  //-------------------------------------

  /**
   * Gets the Gears for a region defined by regionName and page.
   *
   * @param pRequest
   *   the servlet's request
   * @param pResponse
   *   the servlet's response
   * @exception javax.servlet.ServletException if an error occurred while processing
   *   the servlet's request
   * @exception java.io.IOException if an error occurred while writing
   *   the servlet's output
   */
  public void service( DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse )
    throws ServletException, IOException
  {
    // Obtain the daisy chain params
    String displayMode = pRequest.getParameter(DISPLAY_MODE_PARAM);
    // The three filters are optional. Missing ones are passed on as null.
    String deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);
    // Gear mode, display mode and device output all restrict which gears are returned.
    String gearMode = pRequest.getParameter(GEAR_MODE_PARAM);

    // Get the page, and if it is null then log it.
    Page page = null;
    // Must be a Page object, not an id. A value of any other type counts as missing.
    Object obj = pRequest.getObjectParameter(PAGE_PARAM);
    if (obj instanceof Page)
      page = (Page) obj;

    // Without a page no region can be looked up, so nothing is rendered.
    if (page == null)
    {
      // The log message names the missing parameter.
      if (isLoggingError())
      {
        Object[] args = { PAGE_PARAM.getName() };
        logError(ResourceUtils.getMsgResource("nullParam", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      // Returns without rendering any oparam. This droplet has no empty oparam.
      return;
    }

    // Get the region name that they want. If it is null then log it.
    String regionName = pRequest.getParameter(REGION_NAME_PARAM);
    // Only null is rejected. An empty name is passed on to the region lookup.
    if (regionName == null)
    {
      if (isLoggingError())
      {
        Object[] args = { REGION_NAME_PARAM.getName() };
        logError(ResourceUtils.getMsgResource("nullParam", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      // Returns without rendering any oparam, as for a missing page.
      return;
    }

    // Get the region
    Region region = page.getRegion(regionName);

    // Further obtain the gears from the region
    List gears = TagDropletUtils.getGears(pRequest, pResponse, region, gearMode, displayMode, deviceOutput);

    // Render oparam with output parameter if found a list of Gears.
    if (gears != null && gears.size() > 0)
    {
      // Output parameters are set only when at least one gear matched. With an empty or null list,
      // nothing is rendered.
      pRequest.setParameter(REGION_PARAM, region);
      pRequest.setParameter(GEARS_PARAM, gears);
      // Rendered once, with the full list in the gears parameter.
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
    }
  } // service()

} // GetGearsDroplet
