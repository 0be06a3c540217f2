/*
 * Checked exception with an optional message, adding no state or behaviour beyond Exception.
 */
package atg.portal.framework.rendergear;

public class RenderGearException extends Exception {

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/rendergear/RenderGearException.java#2 $$Change: 651448 $";


  public RenderGearException() {
    super();
  }


  public RenderGearException(String pMessage) {
    super(pMessage);
  }

}
