package atg.portal.portletstandard.services;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalManager;
import atg.portal.portletstandard.om.portlet.ATGPortletDefinition;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.portlet.PortletException;
import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.PortletContainer;
import org.apache.pluto.PortletContainerException;
import org.apache.pluto.PortletContainerImpl;
import org.apache.pluto.factory.Factory;
import org.apache.pluto.om.common.ObjectID;
import org.apache.pluto.om.portlet.PortletDefinition;
import org.apache.pluto.om.window.PortletWindow;
import org.apache.pluto.services.ContainerService;
import org.apache.pluto.services.PortletContainerEnvironment;
import org.apache.pluto.services.factory.FactoryManagerService;
import org.apache.pluto.services.information.DynamicInformationProvider;
import org.apache.pluto.services.information.InformationProviderService;
import org.apache.pluto.services.information.PortalContextProvider;
import org.apache.pluto.services.information.StaticInformationProvider;
import org.apache.pluto.services.log.LogService;
import org.apache.pluto.services.log.Logger;

/**
 * The JSR 168 portlet container of the portal (the Pluto container) and the
 * services it runs with: the factories of the portlet objects (property
 * <code>factories</code>), the information providers (portlet definitions
 * are the JSR 168 gear definitions of the portal, found by portlet GUID; the
 * state of the portlet windows is kept in the portal's URLs) and the log
 * (this component's logging).
 * <p>
 * The container is started by the <code>GearServletFilter</code> of the
 * portal, with {@link #init(String, FilterConfig, PortletContainerEnvironment, Properties)}.
 */
public class ATGContainerService extends GenericService
  implements PortletContainer, PortletContainerEnvironment, FactoryManagerService,
             InformationProviderService, StaticInformationProvider, LogService, Logger
{
  /** The container's property telling whether portlet output may be buffered */
  static final String SUPPORTS_BUFFERING = "portletcontainer.supportsBuffering";

  /** The container */
  PortletContainerImpl mContainer = new PortletContainerImpl();

  /** The factories by the class of the objects they make */
  Map mFactoryMap = new HashMap();

  //-------------------------------------
  // property: factories

  /**
   * The factories of the container: class of the objects made (such as
   * <code>javax.portlet.RenderRequest</code>) = class of the factory.
   */
  Properties mFactories;

  public void setFactories(Properties pFactories) {
    mFactories = pFactories;
  }

  public Properties getFactories() {
    return mFactories;
  }

  //-------------------------------------
  // property: portalManager

  /** Gives the portal whose gear definitions are the portlet definitions */
  PortalManager mPortalManager;

  public void setPortalManager(PortalManager pPortalManager) {
    mPortalManager = pPortalManager;
  }

  public PortalManager getPortalManager() {
    return mPortalManager;
  }

  //-------------------------------------
  // GenericService

  /**
   * Shuts the container down if it runs.
   */
  public void doStopService() throws ServiceException {
    try {
      if (isInitialized())
        shutdown();
    }
    catch (PortletContainerException exc) {
      throw new ServiceException(exc);
    }
  }

  //-------------------------------------
  // PortletContainer

  /**
   * Starts the container for the servlet filter that starts it, with this
   * component's path as the container's name when none is given.
   */
  public void init(String pUniqueContainerName, final FilterConfig pFilterConfig,
                   PortletContainerEnvironment pEnvironment, Properties pProperties)
    throws PortletContainerException
  {
    ServletConfig config = new ServletConfig() {
      public String getServletName() {
        return pFilterConfig.getFilterName();
      }
      public ServletContext getServletContext() {
        return pFilterConfig.getServletContext();
      }
      public String getInitParameter(String pName) {
        return pFilterConfig.getInitParameter(pName);
      }
      public Enumeration getInitParameterNames() {
        return pFilterConfig.getInitParameterNames();
      }
    };
    if (pProperties == null) {
      // the portlets write straight to the portal's response (ATGRenderResponse)
      pProperties = new Properties();
      pProperties.put(SUPPORTS_BUFFERING, Boolean.FALSE);
    }
    init(pUniqueContainerName == null ? getAbsoluteName() : pUniqueContainerName, config,
         pEnvironment, pProperties);
  }

  /**
   * Makes the factories, then starts the container.
   */
  public void init(String pUniqueContainerName, ServletConfig pServletConfig,
                   PortletContainerEnvironment pEnvironment, Properties pProperties)
    throws PortletContainerException
  {
    Iterator entries = getFactories().entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry) entries.next();
      try {
        Factory factory = (Factory) Class.forName((String) entry.getValue()).newInstance();
        factory.init(pServletConfig, new HashMap());
        mFactoryMap.put(Class.forName((String) entry.getKey()), factory);
      }
      catch (Exception exc) {
        throw new PortletContainerException("Unable to make the factory " + entry.getValue(), exc);
      }
    }
    mContainer.init(pUniqueContainerName, pServletConfig, pEnvironment, pProperties);
    if (isLoggingInfo())
      logInfo("portlet container " + pUniqueContainerName + " started");
  }

  public void shutdown() throws PortletContainerException {
    mContainer.shutdown();
    mFactoryMap.clear();
  }

  public void renderPortlet(PortletWindow pPortletWindow, HttpServletRequest pRequest,
                            HttpServletResponse pResponse)
    throws PortletException, IOException, PortletContainerException
  {
    mContainer.renderPortlet(pPortletWindow, pRequest, pResponse);
  }

  public void processPortletAction(PortletWindow pPortletWindow, HttpServletRequest pRequest,
                                   HttpServletResponse pResponse)
    throws PortletException, IOException, PortletContainerException
  {
    mContainer.processPortletAction(pPortletWindow, pRequest, pResponse);
  }

  public void portletLoad(PortletWindow pPortletWindow, HttpServletRequest pRequest,
                          HttpServletResponse pResponse)
    throws PortletException, PortletContainerException
  {
    mContainer.portletLoad(pPortletWindow, pRequest, pResponse);
  }

  public boolean isInitialized() {
    return mContainer.isInitialized();
  }

  //-------------------------------------
  // PortletContainerEnvironment

  /**
   * This component is the factory manager, the information provider service
   * and the log service; the container has no other service.
   */
  public ContainerService getContainerService(Class pService) {
    return pService.isInstance(this) ? (ContainerService) this : null;
  }

  //-------------------------------------
  // FactoryManagerService

  public Factory getFactory(Class pObjectClass) {
    return (Factory) mFactoryMap.get(pObjectClass);
  }

  //-------------------------------------
  // InformationProviderService

  public StaticInformationProvider getStaticProvider() {
    return this;
  }

  public DynamicInformationProvider getDynamicProvider(HttpServletRequest pRequest) {
    return ATGDynamicInformationProvider.getProvider(pRequest);
  }

  //-------------------------------------
  // StaticInformationProvider

  /**
   * The portal gives the portlets no context of its own (no portal context
   * factory is configured).
   */
  public PortalContextProvider getPortalContextProvider() {
    return null;
  }

  /**
   * Returns the portlet definition of the gear definition with the portlet
   * GUID, or null if the default portal has none.
   */
  public PortletDefinition getPortletDefinition(ObjectID pPortletGUID) {
    Portal portal = getPortalManager().getDefaultPortal();
    if (portal == null)
      return null;
    try {
      GearDefinition gearDefinition = portal.getGearDefinitionByPortletGUID(pPortletGUID.toString());
      return gearDefinition == null ? null : new ATGPortletDefinition(gearDefinition);
    }
    catch (atg.security.SecurityException exc) {
      if (isLoggingError())
        logError("No portlet definition " + pPortletGUID, exc);
      return null;
    }
  }

  //-------------------------------------
  // LogService: the container logs through this component

  public Logger getLogger(String pComponent) {
    return this;
  }

  public Logger getLogger(Class pClass) {
    return this;
  }

  //-------------------------------------
  // Logger

  public boolean isDebugEnabled() {
    return isLoggingDebug();
  }

  public boolean isInfoEnabled() {
    return isLoggingInfo();
  }

  public boolean isWarnEnabled() {
    return isLoggingWarning();
  }

  public boolean isErrorEnabled() {
    return isLoggingError();
  }

  public void debug(String pMessage) {
    logDebug(pMessage);
  }

  public void debug(String pMessage, Throwable pThrowable) {
    logDebug(pMessage, pThrowable);
  }

  public void info(String pMessage) {
    logInfo(pMessage);
  }

  public void warn(String pMessage) {
    logWarning(pMessage);
  }

  public void error(String pMessage) {
    logError(pMessage);
  }

  public void error(String pMessage, Throwable pThrowable) {
    logError(pMessage, pThrowable);
  }

  public void error(Throwable pThrowable) {
    logError(pThrowable);
  }
}
