package atg.portal.framework;

//--------------------------------------------------------------------------------
/**
 * This interface specifies the output devices that can be served by the
 * Portal Framework.<p>
 *
 * Instances of this interface are given to portal system  
 * so that the portal system can make device decisions at runtime.
 */

public interface DeviceOutput {

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DeviceOutput.java#2 $$Change: 651448 $";

  /**
   * Get the name of the device output.  The names returned by this method
   * should match the registered deviceOutput strings.
   */
  
  public String getName(); 


  /**
   * Get the URL used to begin the relationship between this instance
   * and the instance of the Portal.
   */
  
  public String getURL(); 

}
