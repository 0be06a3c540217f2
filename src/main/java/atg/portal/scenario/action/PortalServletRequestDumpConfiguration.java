package atg.portal.scenario.action;

//-------------------------------------
/**
 *  This class provides a configuration object interface 
 *  which is used to configure the PortalServletRequestDumpAction.
 *  Information on how to configure this object may be found 
 *  in the context of the PortalServletRequestDumpAction class.
 *  
 *  <p><b>Properties</b>
 *  <p><b>portalServletRequestName</b>: gives the name of the PortalServletRequest.
 *  <p><b>applicationLoggingName</b>: gives the name of the ApplicationLogging.
 *
 *
 */
public class PortalServletRequestDumpConfiguration
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/scenario/action/PortalServletRequestDumpConfiguration.java#2 $$Change: 651448 $";

  /**
   * The name of the portal servlet request
   */
  String mPortalServletRequestName;

  /**
   * The name of the application logging
   */
  String mApplicationLoggingName;

  //-------------------------------------
  /** 
   *  Constructor.
   */
  public PortalServletRequestDumpConfiguration() 
  {
  }

  //-------------------------------------
  /**
   * Set the name of the PortalServletRequest which is used to 
   * log the information to the ApplicationLogging system.
   *
   * @param pPortalServletRequestName the name of the PortalServletRequest
   */
  public void setPortalServletRequestName(String pPortalServletRequestName)
  {
    // Used unchanged as the name for ProcessExecutionContext.resolveName; null makes the action
    // skip the dump.
    mPortalServletRequestName = pPortalServletRequestName;
  }

  //-------------------------------------
  /**
   * @return the name of the PortalServletRequest
   */
  public String getPortalServletRequestName() 
  {
    return mPortalServletRequestName;
  }

  //-------------------------------------
  /**
   * Set the name of the ApplicationLogging.
   *
   * @param pApplicationLoggingName the name of the ApplicationLogging
   */
  public void setApplicationLoggingName(String pApplicationLoggingName)
  {
    // Used unchanged as the name for resolveName; null makes the action skip the dump. The
    // resolved object must be an ApplicationLogging or the action's cast fails.
    mApplicationLoggingName = pApplicationLoggingName;
  }

  //-------------------------------------
  /**
   * @return the name of the ApplicationLogging.
   */
  public String getApplicationLoggingName() 
  {
    return mApplicationLoggingName;
  }

}   // end of PortalServletRequestDumpConfiguration class
