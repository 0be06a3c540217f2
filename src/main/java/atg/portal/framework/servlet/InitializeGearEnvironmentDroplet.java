package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.GearEnvironment;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

//------------------------------------------------------------------------------
// InitializeGearEnvironmentDroplet
/**
 ** Instantiates a GearEnvironment for the current DynamoServletRequest
 ** and sets the parameter named by ELEMENT_NAME_PARAM to the GearEnvironment.
 ** <P>
 ** IN parameters:
 ** <UL>
 ** <LI>ELEMENT_NAME_PARAM. The name of a parameter in which the GearEnvironment is returned.
 ** </UL>
 ** OUT parameters:
 ** <UL>
 ** <LI> None
 ** </UL>
 ** <P>
 ** OPARAMS:
 ** <UL>
 ** <LI>OUTPUT_OPARAM.
 ** <LI>ERROR_OPARAM.
 ** </UL>
 ** <P>
 ** Logging:
 **   if the GearEnvironment can't be created an error is logged.
**/
public class InitializeGearEnvironmentDroplet
  extends DynamoServlet
{
  //-------------------------------------
  // class members
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/InitializeGearEnvironmentDroplet.java#2 $$Change: 651448 $";
  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded during class initialization; a missing bundle makes ResourceBundle.getBundle throw, so
   * the class cannot be used.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
  /**
   * Same parameter and oparam names as InitializeEnvironmentDroplet, so pages can use either
   * droplet the same way.
   */
  static final ParameterName ELEMENT_NAME_PARAM = ParameterName.getParameterName("elementName");
  static final String OUTPUT_OPARAM = "output";
  static final String ERROR_OPARAM = "error";

  //-------------------------------------
  /** Service method.
  **/
  public void service ( DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse )
  	throws ServletException, IOException
  {
    GearEnvironment gearEnv = null;

    // If getGearEnvironment throws EnvironmentException, no parameter is set and the error oparam
    // is serviced instead of output.
    try {
      // Get a GearEnvironment or log an error and service the error oparam.
      gearEnv = EnvironmentFactory.getGearEnvironment(pRequest, pResponse);
      
      // Get element name
      String elementName = "element";
      // No value, or a value that is not a String, leaves the default name "element".
      Object obj = pRequest.getParameter(ELEMENT_NAME_PARAM);
      if ( (obj != null) && (obj instanceof String)) {
        elementName = (String) obj;
      }

      // Set the field by name
      pRequest.setParameter(elementName, gearEnv);

      // Service the output parameter
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);          
    }
    catch (EnvironmentException e) {
      if ( isLoggingError() ) {
        logError(ResourceUtils.getMsgResource("environmentException",RESOURCE_BUNDLE_NAME,sResourceBundle), e);
      }
      // The error oparam is serviced whether or not error logging is enabled.
      pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);          
      return;
    }
  }  
}

// end of class
