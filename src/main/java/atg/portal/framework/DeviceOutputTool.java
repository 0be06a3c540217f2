package atg.portal.framework;

import atg.portal.nucleus.NucleusComponents;
import atg.servlet.BrowserTyper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Tool class for relating a device output to a HttpServletRequest
 *
 */
public class DeviceOutputTool {

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DeviceOutputTool.java#2 $$Change: 651448 $";
  //-------------------------------------

  /**
   * Singleton instance of this tool.
   */
  static DeviceOutputTool sTool = new DeviceOutputTool();

  /**
   * Returns the device output name for the given request.
   */
  public static String getDeviceOutput(HttpServletRequest pRequest){

    // Make sure we've been initialized before using it..
    if(!sTool.isInitialized())
      synchronized(sTool){
        // Checked again under the lock so that two threads that both saw it uninitialized do not
        // both run initialize.
        if(!sTool.isInitialized())
          sTool.initialize();
      }

    return sTool.internalGetDeviceOutput(pRequest);
  }

  /**
   * Checks to see if we've pulled in our properties or not.
   */
  volatile boolean mInitialized = false;
  boolean isInitialized(){
    return mInitialized;
  }

  /**
   * Does the work of pulling in resources from a properties file..
   */
  void initialize(){

    // Get the browser typer...
    try{
      mBrowserTyper =
        (BrowserTyper ) NucleusComponents.lookup("dynamo:/atg/dynamo/servlet/pipeline/BrowserTyper");
    }
    catch(NamingException ex){
      // fall thru with null
    }

    // The initializing resource bundle..
    ResourceBundle properties = ResourceBundle.getBundle("atg.portal.framework.DeviceOutputToolResources");

    // First get the default..
    mDefaultDevice = properties.getString("defaultDevice");

    // Then the browser type to device mapping..
    mBrowserTypeToDevice = new HashMap(11);
    String browserTypeToDevice = properties.getString("browserTypeToDevice");
    // Splitting on '=' only serves to count the pairs. "a=x,b=y" gives the 3 tokens "a", "x,b" and
    // "y", so count starts at 2, one per '='.
    StringTokenizer toker = new StringTokenizer(browserTypeToDevice, "=");

    // Now walk the tokens until we've got 'em all..
    for(int count = toker.countTokens() - 1; count > 0;){
      // Passing "=," switches the delimiters for the rest of the scan, so the pairs read as a/x
      // and then b/y. Count reaches 0 after two pairs.
      String key = toker.nextToken("=,");
      String value = toker.nextToken("=,");
      --count;
      mBrowserTypeToDevice.put(key, value);
    }

    // Set only after the default and the map are filled, so a true value means both are ready.
    mInitialized = true;
  }

  /**
   * The default device to use when an appropriate mapping cannot be found.
   */
  String mDefaultDevice;

  /**
   * The mapping of BrowserTyper keys to device names..
   */
  Map mBrowserTypeToDevice;

  /**
   * The browser typer in use..
   */
  BrowserTyper mBrowserTyper;

  /**
   * Internal method to perform comparisons as to whether the output device
   * string matches any of the stored values..
   */
  String internalGetDeviceOutput(HttpServletRequest pRequest){

    // The device we ultimiately end up using..
    String result = mDefaultDevice;

    // We get the USER-AGENT header. If its null we can't figure out
    // the device..
    String userAgent = pRequest.getHeader("USER-AGENT");
    if(userAgent != null && mBrowserTyper != null){

      String key;
      // HashMap order is not the order of the resource file. If several browser types match, the
      // device returned is not fixed by that order.
      Iterator iter = mBrowserTypeToDevice.keySet().iterator();
      while(iter.hasNext()){
        key = (String) iter.next();
        if(mBrowserTyper.isBrowserType(key, userAgent)){
          result = (String) mBrowserTypeToDevice.get(key);
          break;
        }
      }
    }
    return result;
  }

}
