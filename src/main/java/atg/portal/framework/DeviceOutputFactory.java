/*
 * Resolves which device output name a request should be rendered with and tells whether a given
 * name counts as wireless. getDeviceOutputName first reads a name cached in the HTTP session. If
 * there is none, it asks the configured BrowserTyper to match the user-agent header against each
 * browser type in browserTypeMap, and falls back to defaultDeviceOutputName when nothing matches.
 * The chosen name is then written back to the session, so later requests in that session reuse it.
 * getSingleton locates the configured instance through JNDI under NAME_DEVICEOUTPUTFACTORY.
 */
package atg.portal.framework;

import atg.servlet.BrowserTyper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * DeviceOutputFactory is a component which returns a name of a DeviceOutput,
 * based on the contents of the request.
 *
 */
public class DeviceOutputFactory {

  //-------------------------------------
  /** Class version string    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/DeviceOutputFactory.java#2 $$Change: 651448 $";
  //-------------------------------------

  //
  // Constants
  //

  static String NAME_DEVICEOUTPUTFACTORY = "dynamo:/atg/portal/framework/DeviceOutputFactory";
  static String getDeviceOutputFactoryName () {
    return NAME_DEVICEOUTPUTFACTORY;
  }
  
  /**
   * Stays null until a JNDI lookup succeeds.
   */
  static DeviceOutputFactory sSingleton = null;

  /**
   * On NamingException the stack trace is printed and null is returned, and because sSingleton
   * stays null the next call repeats the lookup.
   */
  public static DeviceOutputFactory getSingleton () {
    if (sSingleton == null) {
      try {
        InitialContext context = new InitialContext ();

        sSingleton = (DeviceOutputFactory) context.lookup (getDeviceOutputFactoryName ());
      }
      catch (NamingException ne) {
        ne.printStackTrace ();
      }
    }
    return sSingleton;
  }
  
  //
  // Properties.
  //

  String[] mWirelessDeviceOutputNames;
  public void setWirelessDeviceOutputNames (String[] pWirelessDeviceOutputNames) {
    mWirelessDeviceOutputNames = pWirelessDeviceOutputNames;
  }
  public String[] getWirelessDeviceOutputNames () {
    return mWirelessDeviceOutputNames;
  }

  Set mSetWirelessDeviceOutputNames = null;
  /**
   * Built once from wirelessDeviceOutputNames on first use, so a later
   * setWirelessDeviceOutputNames call does not change the set that isWireless consults.
   */
  Set getSetWirelessDeviceOutputNames () {
    if (mSetWirelessDeviceOutputNames == null) {
      mSetWirelessDeviceOutputNames = new TreeSet (Arrays.asList (getWirelessDeviceOutputNames ()));
    }
    return mSetWirelessDeviceOutputNames;
  }
  
  String mDefaultDeviceOutputName;
  public void setDefaultDeviceOutputName (String pDefaultDeviceOutputName) {
    mDefaultDeviceOutputName = pDefaultDeviceOutputName;
  }
  public String getDefaultDeviceOutputName () {
    return mDefaultDeviceOutputName;
  }

  BrowserTyper mBrowserTyper;
  public void setBrowserTyper (BrowserTyper pBrowserTyper) {
    mBrowserTyper = pBrowserTyper;
  }
  public BrowserTyper getBrowserTyper () {
    return mBrowserTyper;
  }

  String mUserAgentHeader;
  public void setUserAgentHeader (String pUserAgentHeader) {
    mUserAgentHeader = pUserAgentHeader;
  }
  public String getUserAgentHeader () {
    return mUserAgentHeader;
  }
  
  Properties mBrowserTypeMap;
  public void setBrowserTypeMap (Properties pBrowserTypeMap) {
    mBrowserTypeMap = pBrowserTypeMap;
  }
  public Properties getBrowserTypeMap () {
    return mBrowserTypeMap;
  }

  //
  // Methods.
  //

  protected String computeDeviceOutputNameFromRequest (HttpServletRequest pRequest) {
    // The header name comes from userAgentHeader, and the value may be null when the request lacks
    // that header.
    String userAgent = pRequest.getHeader (getUserAgentHeader ());

    // Properties keys come back in hash order, so when a user agent matches several browser types,
    // the map value returned is not fixed by the order in the configuration.
    Set browserTypes = getBrowserTypeMap ().keySet ();
    Iterator it = browserTypes.iterator ();
    while (it.hasNext ()) {
      String type =  (String) it.next ();
      if (mBrowserTyper.isBrowserType (type, userAgent)) {
        return (String) getBrowserTypeMap ().get (type);
      }
    }
    return null;
  }
  
  public String getDeviceOutputName (HttpServletRequest pRequest) {
    // Prefers the Dynamo wrapper for the request when ServletUtil can supply one.
    DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest (pRequest);
    HttpServletRequest request = null;
    String deviceOutput = null;
    
    if (dynamoRequest != null) {
      request = dynamoRequest;
    } else {
      request = pRequest;
    }
    
    // First look in the session for the DeviceOutput.
    HttpSession session = request.getSession (true);
    if (session != null) {
      deviceOutput = (String) session.getAttribute ("atg.paf.DeviceOutput");
    }

    // Not found in session. Attempt to compute DeviceOutput name based on the request.
    if (deviceOutput == null) {
      // Example: with browserTypeMap {mobile=wml} and a user agent the typer classifies as mobile,
      // this returns "wml".
      deviceOutput = computeDeviceOutputNameFromRequest (request);
    }

    // None of the above worked. Just set the name to the default DeviceOutput name.
    if (deviceOutput == null) {
      deviceOutput = getDefaultDeviceOutputName ();
    }

    // Cache the name in the session, if there is one.
    if (session != null) {
      // Stores the resolved name even when it is the default, so later requests in the same
      // session skip detection until the attribute is changed.
      session.setAttribute ("atg.paf.DeviceOutput", deviceOutput);
    }

    return deviceOutput;
  }

  public boolean isWireless (String pDeviceOutputName) {
    Set setWirelessDeviceNames = getSetWirelessDeviceOutputNames ();
    // Backed by a TreeSet, so a null name throws NullPointerException instead of returning false.
    return (setWirelessDeviceNames.contains (pDeviceOutputName));
  }
  
}
