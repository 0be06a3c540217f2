package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

//------------------------------------------------------------------------------
// InitializeEnvironmentDroplet
/** 
 ** Instantiates an Environment for the current DynamoServletRequest
 ** and sets the parameter named by ELEMENT_NAME_PARAM to the Environment.
 ** <P>
 ** IN parameters:
 ** <UL>
 ** <LI>ELEMENT_NAME_PARAM. The name of a parameter in which the Environment is returned.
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
 **   if the Environment can't be created an error is logged.
**/

public class InitializeEnvironmentDroplet
  extends DynamoServlet
{
//-------------------------------------
// class members
//-------------------------------------

  /** Class version string
   *
  **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/InitializeEnvironmentDroplet.java#2 $$Change: 651448 $";
    
  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------

  /** Resource bundle name.  Used to obtain localized message strings.
   */

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  /** Resource bundle.  Used to obtain localized message strings.
   */

  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /** name of the optional element name parameter
   **  If this parameter is set to a String its value is the
   **  name under which we will place the Environment. Otherwise
   **  the Environment will be bound to the name "element".
   **/

  static final ParameterName ELEMENT_NAME_PARAM = ParameterName.getParameterName("elementName");

  /** Oparam when the droplet successfully created an Environment
   **/

  static final String OUTPUT_OPARAM = "output";

  /**
   * Oparam when the droplet can't create an Environment
  **/

  static final String ERROR_OPARAM = "error";

  //-------------------------------------
  /** Service method.
  **/

  public void service ( DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse )
  	throws ServletException, IOException
  {
    Environment pafEnv = null;

    // Only EnvironmentException is caught. When getEnvironment throws it, the element name is
    // never read, no parameter is set, and the error oparam is serviced instead of output.
    try {
      // Get an Environment or log an error and service the error oparam.
      pafEnv = EnvironmentFactory.getEnvironment(pRequest, pResponse);
      
      // Get element name
      String elementName = "element";
      // No value, or a value that is not a String, leaves the default name "element".
      Object obj = pRequest.getParameter(ELEMENT_NAME_PARAM);
      // instanceof is already false for null, so the null test does not change the result.
      if ( (obj != null) && (obj instanceof String)) {
        elementName = (String) obj;
      }

      // Set the field by name
      pRequest.setParameter(elementName, pafEnv);

      // Service the output parameter
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);          
    }
    catch (EnvironmentException e) {
      if ( isLoggingError() ) {
        // The message text comes from the "environmentException" key of the framework resource
        // bundle.
        logError(ResourceUtils.getMsgResource("environmentException",RESOURCE_BUNDLE_NAME,sResourceBundle), e);
      }
      // The error oparam is serviced whether or not error logging is enabled.
      pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);          
      return;
    }

  }
  


}

// end of class
