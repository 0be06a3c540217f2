package atg.portal.framework;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 *  This droplet returns the appropriate gear environment for the current request.
 *  If the gear environment cannot be obtained, it logs an error and renders
 *  the error oparam.
 *
 * PARAMETERS
 *  elementName      - the parameter name that the gear environment is returned in
 *
 * OPARAMS
 *  output           - this is the primary oparam that is displayed when the droplet 
 *                     has successfully found a gear environment
 *  error            - has an error occured that prevented the droplet from generating
 *                     a result.
 **/
public class GearEnvironmentDroplet extends DynamoServlet {

    //---------------------------------------
    // Constants

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearEnvironmentDroplet.java#2 $$Change: 651448 $";

    static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

     /** Caches the resource bundle used for log messages. */
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    //---------------------------------------
    // Properties members

    // Shortcuts for faster droplet rendering
    static final ParameterName ELEMENT_NAME_PARAM = ParameterName.getParameterName("elementName");

    static final String OUTPUT_OPARAM = "output";
    static final String ERROR_OPARAM  = "error";

    //---------------------------------------
    // Public methods

    /**
     * The main servlet access point method that renders the droplet.
     */
    public void service(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse) 
        throws ServletException,IOException  
    {
        GearEnvironment gearEnv = null;

        try {
            gearEnv = EnvironmentFactory.getGearEnvironment(pRequest,pResponse);
            String elementName = "element";
            
            Object obj = pRequest.getParameter(ELEMENT_NAME_PARAM);
            if ( obj != null && obj instanceof String ) {
                elementName = (String)obj;
            }
            
            pRequest.setParameter(elementName, gearEnv);
            pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);

        } catch (EnvironmentException e) {
            if (isLoggingError())
                logError(ResourceUtils.getMsgResource("environmentException",
                                                      RESOURCE_BUNDLE_NAME,
                                                      sResourceBundle),
                         e);

            pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);
        }
    }

}
