package atg.portal.framework.servlet;

import atg.portal.framework.rendergear.GearRenderers;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 ** A servlet for preparing a GearRenderers objects.  The GearRenderers
 ** are a container for GearInvocations, which can then be manipulated in the jsp to
 ** actually be inserted into the HTML of the jsp.
 ** <p>
 ** Parameters:
 ** <p>
 ** Input:
 ** <ul>
 ** </ul>
 ** Output:
 ** <ul>
 ** <li>GEAR_RENDERERS_PARAM = gearRenderers
 ** </ul>
 ** Oparams:
 ** <ul>
 ** <li>OUTPUT_OPARAM = "output";
 ** </ul>
 **/
public class PrepareGearRenderersDroplet extends DynamoServlet {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/PrepareGearRenderersDroplet.java#2 $$Change: 651448 $";

  /**
   * A plain String here, while PrepareGearRendererDroplet reads the same name "gearRenderers"
   * through a ParameterName.
   */
  static final String GEAR_RENDERERS_PARAM = "gearRenderers";
  static final String OUTPUT_OPARAM = "output";
  
  public void service (DynamoHttpServletRequest pRequest,
		       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A new, empty container on every call, so each use of this droplet starts fresh.
    // PrepareGearRendererDroplet calls inside the output oparam can then fill it.
    GearRenderers gearRenderers = new GearRenderers();

    // Stuff it into a parameter.
    pRequest.setParameter(GEAR_RENDERERS_PARAM, gearRenderers);

    // Service our oparam.
    pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
  }
}
