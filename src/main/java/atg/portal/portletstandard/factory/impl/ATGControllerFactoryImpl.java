package atg.portal.portletstandard.factory.impl;

import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.pluto.om.Controller;
import org.apache.pluto.om.ControllerFactory;
import org.apache.pluto.om.Model;
import org.apache.pluto.services.log.Log;

public class ATGControllerFactoryImpl implements ControllerFactory {
	public static String CLASS_VERSION = 
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGControllerFactoryImpl.java#2 $" +
		"$Change: 651448 $";
 
	
  /**
   * Looks for controller for specified model. If the controller is not
   * found <code>null</code> is returned.
   * 
   * @param model the model object for which to find a controller.
   * @return controller for specified model. 
   */
  public Controller get(Model model) {
    // The model is returned as its own controller, so only models that also implement Controller
    // are supported. Any other model is logged and yields null. A null model casts without error
    // and returns null unlogged.
    try {
      return (Controller)model;
    } catch (ClassCastException cce) {
      Log.error("ATGControllerFactoryImpl", "No controller for " + model);
      return null;
    }
  }

  /**
   * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
   */
  public void init(ServletConfig config, Map properties) throws Exception {
  }

  public void destroy() throws Exception {
  }

}
