package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.PortalManager;
import atg.portal.framework.PortalObjectResolver;
import atg.portal.framework.PortalObjects;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The filter resolves the current page.
 * <p>
 * The following properties are supported:
 * <DL>
 * <DT>portalManager
 * <DD>The {@link PortalManager} property is used to get the configuration of
 * the portal.
 * <DT>pageIdParameterName
 * <DD>Name of the query parameter to use for identifying the page to display.
 * The parameter is appended to navigation URLs automatically.
 *
 * <DT>initD5StyleAttributes
 * <DD>If true, then the D5 style request attributes "atg.paf.Page" and
 * "atg.paf.PersonalizedPage" are set.
 * </DL>
 *
 */
public class PageFilter
extends GenericFilterService {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PageFilter.java#2 $$Change: 651448 $";

  /**
   * The resource bundle name to use.
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle field.
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  // Properties
  //-------------------------------------

  //---------------------------------------------------------------------------
  // property: PortalManager
  /** 
   * The portal manager property is used to get the configuration of the portal.
   * 
   */
  PortalManager mPortalManager;

  /**
   * Set PortalManager property.
   */
  public void setPortalManager(PortalManager pPortalManager) {
    mPortalManager = pPortalManager;
  }

  /**
   * Get PortalManager property.
   */
  public PortalManager getPortalManager() {
    return mPortalManager;
  }

  //---------------------------------------------------------------------------
  // property: PageIdParameterName
  /** 
   * Name of the query parameter to use for identifying the page to display.
   * The parameter is appended to navigation URLs automatically.
   * 
   */
  String mPageIdParameterName;

  /**
   * Set PageIdParameterName property.
   */
  public void setPageIdParameterName(String pPageIdParameterName) {
    mPageIdParameterName = pPageIdParameterName;
  }

  /**
   * Get PageIdParameterName property.
   */
  public String getPageIdParameterName() {
    return mPageIdParameterName;
  }

  //---------------------------------------------------------------------------
  // property: InitD5StyleAttributes
  /** 
   * If true, then the D5 style request attributes "atg.paf.Page" and
   * "atg.paf.PersonalizedPage" are set.
   * 
   */
  boolean mInitD5StyleAttributes;

  /**
   * Set InitD5StyleAttributes property.
   */
  public void setInitD5StyleAttributes(boolean pInitD5StyleAttributes) {
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }

  /**
   * Is InitD5StyleAttributes property true?
   */
  public boolean isInitD5StyleAttributes() {
    return mInitD5StyleAttributes;
  }

  /**
   * Resolve the page.
   */
  Page resolvePage (HttpServletRequest pHttpServletRequest,
                    HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException
  {
    Page page = null;

    PortalManager portalMgr = getPortalManager();
    PortalObjectResolver resolver = portalMgr.getPortalObjectResolver();

    if (isLoggingDebug()) {
      logDebug("resolver = " + resolver);
    }

    if (resolver != null) {
      try {
        PortalObjects portalObjs = 
            resolver.resolvePortalObjects(pHttpServletRequest);
        if (isLoggingDebug()) {
          logDebug("portalObjs = " + portalObjs);
        }

        if (portalObjs != null) {
          page = portalObjs.getPage();
        }
      }
      catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
    }

    return page;
  }

  /**
   * Get the page via the pageIdParameterName query param or check the request
   * attribute "atg.portal.servlet.portal". 
   */
  Page getPage (HttpServletRequest pHttpServletRequest,
                HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException 
  {
    String pageId = pHttpServletRequest.getParameter(getPageIdParameterName());
    Page page = null;

    if (isLoggingDebug()) {
      logDebug(getPageIdParameterName() + " = " + pageId);
    }

    if (pageId == null) {
      page = resolvePage(pHttpServletRequest, pHttpServletResponse);
    }
    else {
      Portal portal = (Portal)pHttpServletRequest.getAttribute("atg.portal.servlet.portal");
      if ((portal != null) && (portal instanceof PortalImpl)) {
        PortalImpl portalImpl = (PortalImpl)portal;
        page = portalImpl.unsecuredGetPageById(pageId);
      }
    }

    return page;
  }

  /**
   * Initialize PortalServletRequest.
   */
  void initialize (PortalServletRequestImpl pPortalServletRequest,
                   PortalServletResponseImpl pPortalServletResponse)
       throws IOException, ServletException, PortalException 
  {
    if (pPortalServletRequest.getPage() != null) {
      return;
    }

    Page page = getPage(pPortalServletRequest, pPortalServletResponse);

    if (isLoggingDebug()) {
      String id = "null";
      if (page != null) {
        id = page.getId();
      }
      logDebug("page set to: " + id);
    }

    pPortalServletRequest.setPage(page);  

    // store page id parameter name in response so we can append it to
    // navigation URLs
    pPortalServletResponse.setPageIdParameterName(getPageIdParameterName());

    // store page id in response so we can append it to 
    // navigation URLs
    if (page != null) {
      pPortalServletResponse.setQueryParameter(getPageIdParameterName(), page.getId());
    }

    if (isInitD5StyleAttributes()) {
      if (isLoggingDebug()) {
        logDebug("Initializing D5 Style Attributes");
      }

      if (page != null) {
        if (page instanceof PersonalizedPage) {
          if (!page.isUserCreated()) {
            pPortalServletRequest.setAttribute("atg.paf.Page", 
                                               ((PersonalizedPage)page).getSourcePage().getId());
          }
          pPortalServletRequest.setAttribute("atg.paf.PersonalizedPage", page.getId());
        }
        else {
          pPortalServletRequest.setAttribute("atg.paf.Page", page.getId());
        }
      }
    }
  }
  
  /**
   * Initialize request.
   */
  void initialize (HttpServletRequest pHttpServletRequest,
                   HttpServletResponse pHttpServletResponse)
       throws IOException, ServletException 
  {
    PortalServletRequest portalServletRequest = PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);
    PortalServletResponse portalServletResponse = PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);
    initialize((PortalServletRequestImpl)portalServletRequest, (PortalServletResponseImpl)portalServletResponse);
  }

  /**
   * Initialize portal properties of the request.
   */
  protected boolean
  doFilterRequest (HttpServletRequest pHttpServletRequest,
                   HttpServletResponse pHttpServletResponse,
                   FilterChain pFilterChain)
       throws IOException, ServletException {

    if (isLoggingDebug()) {
      logDebug("doFilter");
    }

    // use the request and response directly if they already are portal
    // implementations, otherwise look up the portal wrappers
    if ((pHttpServletRequest instanceof PortalServletRequestImpl) &&
        (pHttpServletResponse instanceof PortalServletResponseImpl)) {
      initialize((PortalServletRequestImpl)pHttpServletRequest,
                 (PortalServletResponseImpl)pHttpServletResponse);
    }
    else {
      initialize(pHttpServletRequest,
                 pHttpServletResponse);
    }

    return true;
  }
 
}
