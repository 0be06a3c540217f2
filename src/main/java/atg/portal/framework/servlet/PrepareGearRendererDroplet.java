package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.portal.framework.rendergear.GearInvocation;
import atg.portal.framework.rendergear.GearRenderers;
import atg.portal.servlet.GearServletRequestFactory;
import atg.portal.servlet.GearServletResponseFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 ** A servlet for preparing a GearInvocation.  A GearInvocation encapsulates a call to renderGear
 ** and can be stored until later.  The GearInvocation is added to the GearRenderers
 ** object passed in the GEAR_RENDERERS_PARAM parameter.
 ** <p>
 ** Parameters:
 ** <p>
 ** Input:
 ** <ul>
 ** <li>DISPLAY_MODE_PARAM
 ** <li>DEVICE_OUTPUT_PARAM
 ** <li>GEAR_PARAM
 ** <li>GEAR_RENDERERS_PARAM
 ** <li>GEAR_MODE_PARAM
 ** <li>REGION_NAME_PARAM
 ** </ul>
 ** Oparams: none
 ** <p>
 ** The GearInvocation wraps up the Gear, Display Mode, Device Output,
 ** Gear Mode, and Region Name of a renderGear call.  If the gear, the GearRenderers
 ** object or the gear mode is missing, an error is logged for each missing one.
 **/
public class PrepareGearRendererDroplet extends DynamoServlet {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/PrepareGearRendererDroplet.java#2 $$Change: 651448 $";

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   * The Display Mode parameter.
   */
  static final ParameterName DISPLAY_MODE_PARAM = ParameterName.getParameterName("displayMode");

  /**
   * The Device Output parameter.
   */
  static final ParameterName DEVICE_OUTPUT_PARAM = ParameterName.getParameterName("deviceOutput");

  /**
   * The Gear Object parameter: a Gear object instance.
   */
  static final ParameterName GEAR_PARAM = ParameterName.getParameterName("gear");

  /**
   * The Gear Mode parameter: gear mode specification.
   */
  static final ParameterName GEAR_MODE_PARAM = ParameterName.getParameterName("gearMode");

  /**
   * The Gear Renderers Object parameter: a GearRenderers object instance.
   */
  static final ParameterName GEAR_RENDERERS_PARAM = ParameterName.getParameterName("gearRenderers");

  /**
   * The Region Name parameter: string region name.
   */
  static final ParameterName REGION_NAME_PARAM = ParameterName.getParameterName("regionName");

  /**
   * Passed unchanged to every GearInvocation this droplet creates, together with the response
   * factory below.
   */
  GearServletRequestFactory mGearServletRequestFactory;

  /**
   * Set the GearServletRequestFactory property
   **/
  public void setGearServletRequestFactory (GearServletRequestFactory pGearServletRequestFactory)
  {
    mGearServletRequestFactory = pGearServletRequestFactory;
  }

  /**
   * Get the GearServletRequestFactory property
   **/
  public GearServletRequestFactory getGearServletRequestFactory ()
  {
    return mGearServletRequestFactory;
  }

  GearServletResponseFactory mGearServletResponseFactory;

  /**
   * Set the GearServletResponseFactory property
   **/
  public void setGearServletResponseFactory (GearServletResponseFactory pGearServletResponseFactory)
  {
    mGearServletResponseFactory = pGearServletResponseFactory;
  }

  /**
   * Get the GearServletResponseFactory property
   **/
  public GearServletResponseFactory getGearServletResponseFactory ()
  {
    return mGearServletResponseFactory;
  }

  /**
   * Passed through to each GearInvocation as its wrapping flag.
   */
  boolean mWrapping;

  /**
   * Set the Wrapping property
   **/
  public void setWrapping (boolean pWrapping)
  {
    mWrapping = pWrapping;
  }

  /**
   * Get the Wrapping property
   **/
  public boolean isWrapping ()
  {
    return mWrapping;
  }

  
  /**
   * Set the gearIdParameterName property
   **/
  String mGearIdParameterName = "paf_gear_id";
  /**
   * Defaults to "paf_gear_id"; the current value is handed to each GearInvocation when it is
   * created.
   */
  public void setGearIdParameterName (String pGearIdParameterName)
  {    
    mGearIdParameterName = pGearIdParameterName;
  }

  /**
   * Get the gearIdParameterName property
   **/
  public String getGearIdParameterName ()
  {    
    return mGearIdParameterName;
  }

  /**
   * Set the gearModeParameterName property
   **/
  String mGearModeParameterName = "paf_gm";
  /**
   * Defaults to "paf_gm"; the current value is handed to each GearInvocation when it is created.
   */
  public void setGearModeParameterName (String pGearModeParameterName)
  {    
    mGearModeParameterName = pGearModeParameterName;
  }

  /**
   * Get the gearModeParameterName property
   **/
  public String getGearModeParameterName ()
  {    
    return mGearModeParameterName;
  }

  /**
   * flag that determines whether we should init with D5 style
   * attribute names.
  **/

  boolean mInitD5StyleAttributes = true;

  
  /**
   * Set the initD5StyleAttibutes property.
  **/

  public void setInitD5StyleAttributes (boolean pInitD5StyleAttributes) {
    // Defaults to true and is handed to each GearInvocation when it is created.
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }

  /**
   * Get the initD5StyleAttibutes property.
  **/

  public boolean isInitD5StyleAttributes() {
    return mInitD5StyleAttributes;
  }
  
  /**
   * Each call adds at most one GearInvocation to the GearRenderers supplied by the page and writes
   * nothing to the response itself. The invocation keeps the current request and response for
   * later rendering.
   */
  public void service (DynamoHttpServletRequest pRequest,
		       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Gear gear = null;
    GearRenderers gearRenderers = null;

    // displayMode, deviceOutput and regionName may be null and are passed on as they are. Only
    // gear, gearRenderers and gearMode are required.
    String displayMode = pRequest.getParameter(DISPLAY_MODE_PARAM);
    String deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);
    String gearMode = pRequest.getParameter(GEAR_MODE_PARAM);

    Object obj = pRequest.getObjectParameter(GEAR_PARAM);
    // A value of the wrong type is treated the same as a missing one.
    if ( (obj != null) && (obj instanceof Gear)) {
      gear = (Gear)obj;
    }

    obj = pRequest.getObjectParameter(GEAR_RENDERERS_PARAM);
    if ( (obj != null) && (obj instanceof GearRenderers)) {
      gearRenderers = (GearRenderers)obj;
    }

    String regionName = pRequest.getParameter(REGION_NAME_PARAM);

    // All three required values must be present; otherwise nothing is added to the GearRenderers.
    if ( (gear != null) && (gearRenderers != null) && (gearMode != null) ) {
      // Create a GearInvocation for later use.
      GearInvocation gi = new GearInvocation(gear,
					     deviceOutput,
					     displayMode,
					     gearMode,
					     regionName,
					     Nucleus.getGlobalNucleus(),
					     pRequest,
					     pResponse,
					     true,
					     getGearServletRequestFactory(),
					     getGearServletResponseFactory(),
					     isWrapping(),
					     getGearIdParameterName(),
					     getGearModeParameterName(),
					     isInitD5StyleAttributes());
      
      // Add it to our GearRenderers object.
      gearRenderers.addGearRenderer(gi);
    }
    else if ( isLoggingError() ) {
      // Each missing required parameter is logged on its own line, so a call missing two of them
      // logs two errors. Nothing is logged when error logging is off.
      if (gear == null) {
	Object [] args = new Object[] {GEAR_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }

      if (gearRenderers == null) {
	Object [] args = new Object[] {GEAR_RENDERERS_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }

      if (gearMode == null) {
	Object [] args = new Object[] {GEAR_MODE_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }
    }
  }
}
