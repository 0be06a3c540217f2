package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearTitleBarDefinition;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

//------------------------------------------------------------------------------
// RenderGearTitleDroplet
/**
 **
 ** Servlet that embeds the results of a renderer's renderGearTitle method call
 ** into the JSP, using the gear title bar definition of the community.
 ** <p>
 ** IN parameters:
 ** <UL>
 ** <LI>COMMUNITY_PARAM
 ** <LI>GEAR_PARAM
 ** <LI>TYPE_PARAM
 ** </UL>
 ** <P>
 ** OPARAMS: none
 ** <P>
 ** Missing parameters and TagDropletExceptions are logged by this droplet.
**/

public class RenderGearTitleDroplet
  extends DynamoServlet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/RenderGearTitleDroplet.java#2 $$Change: 651448 $";

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   *    parameter names.
  **/

  static final ParameterName COMMUNITY_PARAM = ParameterName.getParameterName("community");
  static final ParameterName GEAR_PARAM = ParameterName.getParameterName("gear");
  static final ParameterName TYPE_PARAM = ParameterName.getParameterName("type");

  /**
   * The service method.
   *
   *   Embeds the dispatcher path returned by TagDropletUtils.renderGearTitle
   *   and returns.
   *
  **/

  public void service
    ( DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse
    )
    throws ServletException, IOException
  {
    Community community = null;
    Gear gear = null;

    // Get community field.
    Object obj = pRequest.getObjectParameter(COMMUNITY_PARAM);
    // A value of the wrong type is treated the same as a missing one.
    if ( (obj != null) && (obj instanceof Community)) {
      community = (Community)obj;
    }

    // Get gear field.
    obj = pRequest.getObjectParameter(GEAR_PARAM);
    if ( (obj != null) && (obj instanceof Gear)) {
      gear = (Gear) obj;
    }

    // type field
    String type =  pRequest.getParameter(TYPE_PARAM);

    // Handle null argument errors.
    if (community == null) {
      // Community is checked before gear, so when both are missing only the community error is
      // logged.
      if (isLoggingError()) {
        Object [] args = new Object[] {COMMUNITY_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }
      return;
    }
    if (gear == null) {
      if (isLoggingError()) {
        Object [] args = new Object[] {GEAR_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",RESOURCE_BUNDLE_NAME,sResourceBundle,args));
      }
      return;
    }

    // The title bar definition comes from the community, not from the gear.
    GearTitleBarDefinition titleBarDefinition
      = community.getGearTitleBarDefinition();

    // Render single and embed.
    String dispatcherPath=null;

    try {
      // type may be null and is passed on unchanged. A TagDropletException thrown here happens
      // before the request attribute is set.
      dispatcherPath = TagDropletUtils.renderGearTitle(pRequest, titleBarDefinition, type);

      // Expose the gear id to the embedded title page.
      pRequest.setAttribute("atg.paf.Gear", 
                            gear.getId());
      
      // The gear id attribute is set only for the duration of this embed and cleared afterwards.
      ServletUtil.embed(dispatcherPath, pRequest, pResponse);

      // Set it back to null.
      pRequest.setAttribute("atg.paf.Gear", 
                            null);
    }
    // log if appropriate and return.
    catch (TagDropletException ex) {
      // A TagDropletException is logged, not rethrown, and nothing is embedded.
      if ( isLoggingError() ) {
        logError(ex);
      }
    }

    return;
  }
}

// end of class
