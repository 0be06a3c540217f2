package atg.portal.scenario.action;

import atg.nucleus.logging.ApplicationLogging;
import atg.portal.servlet.PortalServletRequest;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.Action;
import atg.process.action.ActionException;

import java.util.Map;

//-------------------------------------
/**
 * Scenario action that logs the details of a PortalServletRequest
 * to an ApplicationLogging component.
 */ 
public class PortalServletRequestDumpAction
  implements Action
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/scenario/action/PortalServletRequestDumpAction.java#2 $$Change: 651448 $";

  /**
   * Null until configure() accepts a configuration; execute() does nothing while it is null.
   */
  PortalServletRequestDumpConfiguration mPortalServletRequestDumpConfiguration;

  //-------------------------------------
  /** 
   *  Constructor.
   */
  public PortalServletRequestDumpAction() 
  {
  }

  //-------------------------------------
  /**
   *  Set PortalServletRequestDumpConfiguration.
   */
  void setPortalServletRequestDumpConfiguration(PortalServletRequestDumpConfiguration pPortalServletRequestDumpConfiguration)
  {
    // Package-private, so code outside this package can supply a configuration only through
    // configure().
    mPortalServletRequestDumpConfiguration = pPortalServletRequestDumpConfiguration;
  }

  //-------------------------------------
  /**
   *  @return configuration object PortalServletRequestDumpConfiguration
   */
  PortalServletRequestDumpConfiguration getPortalServletRequestDumpConfiguration()
  {
    return mPortalServletRequestDumpConfiguration;
  }

  //-------------------------------------
  /**
   *  This method configures this object with the given
   *  information in PortalServletRequestDumpConfiguration.
   */
  public void configure(Object pConfiguration) 
    throws ProcessException, UnsupportedOperationException
  {
    // instanceof is false for null, so a null configuration is rejected along with any other type.
    if (pConfiguration instanceof PortalServletRequestDumpConfiguration) {
      setPortalServletRequestDumpConfiguration((PortalServletRequestDumpConfiguration)pConfiguration);
    } else {
      // Thrown without a message. A rejected call leaves any earlier configuration in place.
      throw new ProcessException();
    }      
  }

  //-------------------------------------
  public void initialize(Map pParameters) throws ProcessException 
  {
  }

  //-------------------------------------
  /**
   *  This method executes this PortalServletRequestDumpAction with the given
   *  information in the process execution context.
   *   @param pContext the ProcessExecutionContext of this process.
   *   @see atg.process.action.Action
   */
  public void execute(ProcessExecutionContext pContext) 
    throws ActionException
  {
    PortalServletRequestDumpConfiguration con = getPortalServletRequestDumpConfiguration();

    // An unconfigured action ends quietly instead of raising an ActionException.
    if (con != null) {
      // Resolve the PortalServletRequest.
      PortalServletRequest portalServletRequest = null;
      String portalServletRequestName = con.getPortalServletRequestName();
      // A null name leaves the request null, which skips the whole dump below.
      if (portalServletRequestName != null) {
        // A resolved object of another type fails the cast with ClassCastException, which is not
        // an ActionException and is not caught here.
        portalServletRequest = (PortalServletRequest)pContext
          .resolveName(portalServletRequestName);
      }

      // Resolve the ApplicationLogging
      ApplicationLogging applicationLogging = null;
      String applicationLoggingName = con.getApplicationLoggingName();
      if (applicationLoggingName != null) {
        applicationLogging = (ApplicationLogging)pContext
          .resolveName(applicationLoggingName);
      }

      // Now, dump the request to the log.
      if (portalServletRequest != null &&
          applicationLogging != null &&
          applicationLogging.isLoggingInfo()) {
        // Logging happens only when the request, the logger and info level are all present.
        // Missing any one of them logs nothing and raises no error, and no strings are built while
        // info logging is off.
        applicationLogging.logInfo("PortalServletRequest");
        applicationLogging.logInfo("====================");
        applicationLogging.logInfo("portalRequestURI: " + 
                                   portalServletRequest.getPortalRequestURI());
        applicationLogging.logInfo("portalContextPath: " + 
                                   portalServletRequest.getPortalContextPath());
        applicationLogging.logInfo("portalServletPath: " + 
                                   portalServletRequest.getPortalServletPath());
        applicationLogging.logInfo("portalPathInfo: " +
                                   portalServletRequest.getPortalPathInfo());
        applicationLogging.logInfo("portalQueryString: " + 
                                   portalServletRequest.getPortalQueryString());

        // Portal, community and page are each checked before getId(), since any may be absent. An
        // absent one is logged as the text "null".
        String portalId = null;
        if (portalServletRequest.getPortal() != null) {
          portalId = portalServletRequest.getPortal().getId();
        }

        String communityId = null;
        if (portalServletRequest.getCommunity() != null) {
          communityId = portalServletRequest.getCommunity().getId();
        }

        String pageId = null;
        if (portalServletRequest.getPage() != null) {
          pageId = portalServletRequest.getPage().getId();
        }

        applicationLogging.logInfo("portal.id: " + portalId);
        applicationLogging.logInfo("community.id: " + communityId);
        applicationLogging.logInfo("page.id: " + pageId);
      }
    }
  }   // end of execute method

  //-------------------------------------
  /**
   *  This method executes this PortalServletRequestDumpAction with the given
   *  information in the process execution context array.
   *   @param pContexts the ProcessExecutionContext array of this process.
   *   @see atg.process.action.Action
   */
  public void execute(ProcessExecutionContext[] pContexts) 
    throws ActionException
  {
    // A null array is a no-op. Each context goes through the single-context execute(), so each one
    // resolves its names separately.
    if (pContexts != null) {
      for (int i = 0; i < pContexts.length; i++) {
        // An exception from one context ends the loop, and later contexts are not dumped.
        execute(pContexts[i]);
      } // end of for () loop
    }
  }   // end of execute() method

}   // end of PortalServletRequestDumpAction class
