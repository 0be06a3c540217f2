package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.portal.framework.rendergear.GearRenderer;
import atg.portal.framework.rendergear.GearRenderers;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 *  This servlet will render a gear using the specified gear renderer by invoking the
 *  renderContents method on the gear renderer.
 *
 *  <dl>
 *
 *  <dt>Input parameters:
 *  <dd><ul>
 *      <li>gear - the gear to render</li>
 *      <li>gearRenderers - the GearRenderers class instance configured as a Nucleus
 *      component</li>
 *  </ul>
 *  </dd>
 *
 *  <dt>Open parameters:
 *  <dd><ul>
 *  	<li>no rendered or empty output param rendering will occur normally</li>
 *  </ul>
 *  </dd>
 *
 *  <dt>Output parameters:
 *  <dd><ul>
 *  	<li>no rendered output parameters
 *  </ul></dd>
 *  </dl>
 *
 */
public class RenderPreparedGearDroplet extends DynamoServlet {
    //-------------------------------------
    /**
     * Revision information for the class
     **/
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/RenderPreparedGearDroplet.java#2 $$Change: 651448 $";
    //-----------------------------------
    static final String RESOURCE_BUNDLE_NAME =
        "atg.portal.framework.Resources";
    /**
     * Loaded once when the class initializes, so a missing bundle makes the class fail to load
     * rather than failing at the first logged message.
     */
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
    static final ParameterName GEAR_PARAM =
        ParameterName.getParameterName("gear");
    static final ParameterName GEAR_RENDERERS_PARAM =
        ParameterName.getParameterName("gearRenderers");
    //-------------------------------------
    /**
     * Retrieves the gearRenderer's configuration info and invokes an
     * appropriate GearRenderer to write the gear's content.
     */
    public void service(
        DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
        GearRenderers gearRenderers = null;
        Gear gear = null;

        // A value of the wrong type is treated the same as an absent one and leaves the variable
        // null.
        Object paramValue = pRequest.getObjectParameter(GEAR_RENDERERS_PARAM);
        if (paramValue instanceof GearRenderers) {
            gearRenderers = (GearRenderers) paramValue;
        }

        paramValue = pRequest.getObjectParameter(GEAR_PARAM);
        if (paramValue instanceof Gear) {
            gear = (Gear) paramValue;
        }

        // The renderers are checked before the gear, so when both parameters are missing only the
        // gearRenderers error is logged.
        if (gearRenderers == null) {
            if (isLoggingError()) {
                Object[] args = { GEAR_RENDERERS_PARAM.getName()};
                logError(
                    ResourceUtils.getMsgResource(
                        "nullParam",
                        RESOURCE_BUNDLE_NAME,
                        sResourceBundle,
                        args));
            }
            // On either missing input nothing is rendered and no open parameter is serviced.
            return;
        }

        if (gear == null) {
            if (isLoggingError()) {
                Object[] args = { GEAR_PARAM.getName()};
                logError(
                    ResourceUtils.getMsgResource(
                        "nullParam",
                        RESOURCE_BUNDLE_NAME,
                        sResourceBundle,
                        args));
            }
            return;
        }

        // A gear with no renderer registered under its id renders nothing and logs nothing.
        GearRenderer gr = gearRenderers.getGearRenderer(gear.getId());
        if (gr != null) {
            try {
                //
                // Will go ahead and render if gear renderer exists for this gear
                //
                gr.renderContents(pRequest, pResponse);
            } catch (Throwable exc) {
                // Any failure in the renderer, including errors, is logged and swallowed so the
                // surrounding page keeps rendering.
                if (isLoggingError()) {
                    logError("Threw exception", exc);
                }
            }
        }
    }
}
