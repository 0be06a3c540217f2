package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * GetGearModeDroplet determines the current display mode of a gear and then
 * renders a piece of XML or HTML with that mode. The mode is determined from
 * the query parameter <b>onlyForGear</b>, which has a Gear object as its
 * value, and the <b>defaultGearMode</b> parameter.
 *
 * <DL>
 * <DT><B>Input Parameters:</B>
 * <DD><DL>
 * <DT>defaultGearMode
 * <DD>The default gear mode that is to be set as this is what is used if the gear
 * only gear mode can't be found.
 * <DT>onlyForGear
 * <DD>The gear to find the gear mode for.
 * </DL><P>
 *
 * <DT><B>Output Parameters:</B>
 * <DD><DL>
 * <DT>gearMode
 * <DD>A string param representing the gear mode that has been determined.
 * </DL><P>
 *
 * <DT><B>Open Parameters:</B>
 * <DD><DL>
 * <DT>output
 * <DD>Always rendered after the gear mode has been determined.
 * </DL><P>
 *
 * @beaninfo
 * description: Determines the display mode of a gear and then
 *    renders content with that mode.
 *
 */
public class GetGearModeDroplet
  extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/GetGearModeDroplet.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** The base name of this resource bundle */
  final static String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /** The resource bundle for this class */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (RESOURCE_BUNDLE_NAME);

  /** Name of the default gear mode query paramter */
  static final ParameterName DEFAULT_GEAR_MODE_PARAM =
      ParameterName.getParameterName("defaultGearMode");
  /** The name of the gear query parameter */
  static final ParameterName ONLY_FOR_GEAR_PARAM =
      ParameterName.getParameterName("onlyForGear");

  /** The name of the gearMode output query parameter */
  static final String GEAR_MODE_PARAM = "gearMode";

  /**
   * OPARAM constant for the default output.  Rendered once the gear mode
   * has been determined.
   */
  static final String OUTPUT_OPARAM = "output";

  //-------------------------------------
  // atg.servlet.DynamoServlet methods
  //-------------------------------------

  /**
   * Retrieves the current display mode from portal server based on defaultGearMode
   * and onlyForGear paramaters. It then sets the output parameter gearMode
   * and renders the output parameter.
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
    // Get the default Gear Mode from request
    String defaultGearMode =
      pRequest.getParameter(DEFAULT_GEAR_MODE_PARAM);

    // Get the only for gear
    Gear onlyForGear = null;
    // A value of any other type is ignored, and the mode is then resolved with a null gear.
    Object obj = pRequest.getObjectParameter(ONLY_FOR_GEAR_PARAM);
    if (obj instanceof Gear)
      onlyForGear = (Gear) obj;

    // Log a missing default gear mode
    if (defaultGearMode == null)
    {
      // A missing default is only logged. Processing goes on and null is passed as the default.
      if (isLoggingError())
      {
        // The log message names the missing parameter.
        Object[] args = { DEFAULT_GEAR_MODE_PARAM.getName() };
        logError(ResourceUtils.getMsgResource("nullParam", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
    }

    // Get the gearMode
    String gearMode = TagDropletUtils.getGearMode(pRequest, defaultGearMode, onlyForGear);

    // Set the parameter and do output
    pRequest.setParameter(GEAR_MODE_PARAM, gearMode);
    // Always rendered, even when gearMode could not be determined. Pages must therefore handle
    // whatever value was set.
    pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
  } // service()

} // GetGearModeDroplet
