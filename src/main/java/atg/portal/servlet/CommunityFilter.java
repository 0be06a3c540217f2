package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.PortalManager;
import atg.portal.framework.PortalObjectResolver;
import atg.portal.framework.PortalObjects;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This filter initializes the {@link Community} property of the
 * {@link PortalServletRequestImpl}.
 * 
 * The {@link Community#getId Community id} is determined from the 
 * {@link #getCommunityIdParameterName servlet request parameter}.
 * If this request parameter is not present, the {@link Community} will be obtained 
 * from the {@link PortalObjectResolver} associated with the {@link PortalManager}.
 * 
 * <p>After the {@link Community} has been retrieved or evaluated, the
 * {@link Community} will be set in the {@link PortalServletRequestImpl}.
 * In addition, the following parameter will be set:
 * <blockquote>
 * <table width="100%" cellspacing="0">
 *   <tr>
 *     <td><i>Parameter&nbsp;</i></td>
 *     <td>&nbsp;<i>Description</i></td>
 *   </tr>
 *   <tr>
 *     <td>{@link #getCommunityIdParameterName()}</td>
 *     <td>&nbsp;The query parameter name to use to pass the current
 *         {@link Community#getId Community id} forwards through the servlet container.
 *         The query parameter will only be set if a community was found.
 *     </td>
 *   </tr>
 * </table>
 * </blockquote>
 * 
 * <p>The following can be optionally set which represent the D5-style attributes:
 * <blockquote>
 * <table width="100%" cellspacing="0">
 *   <tr>
 *     <td><i>Attribute&nbsp;</i></td>
 *     <td>&nbsp;<i>Description</i></td>
 *   </tr>
 *   <tr>
 *     <td><code>atg.paf.Community</code></td>
 *     <td>&nbsp;The most recent {@link Community#getId community id}.  If the
 *         current community is a {@link PersonalizedCommunity personalized community},
 *         then the community id returned is that of its source community.
 *         The {@link #isInitD5StyleAttributes initD5StyleAttributes} property must be
 *         <code>true</code> for this attribute to be set.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td><code>atg.paf.PersonalizedCommunity</code></td>
 *     <td>&nbsp;The most recent {@link PersonalizedCommunity#getId personalized community id}.  This
 *         attribute is only set if the the current community is a 
 *         {@link PersonalizedCommunity personalized community}.
 *         The {@link #isInitD5StyleAttributes initD5StyleAttributes} property must be
 *         <code>true</code> for this attribute to be set.
 *     </td>
 *   </tr>
 * </table>
 * </blockquote>
 * 
 * @see Community
 * @see PortalServletRequest#getCommunity
 * @see PortalManager
 * 
 */
public class CommunityFilter
  extends GenericFilterService
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/CommunityFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Static variables
  //-------------------------------------

  /**
   * The name of the resource bundle used by this class
   */
  static final String sResourceBundleName = "atg.portal.servlet.ServletResources";

  /**
   * The resource bundle for this class
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  //-------------------------------------
  // Properties
  //-------------------------------------

  // portalManager...
  PortalManager mPortalManager;

  /**
   * Set the {@link PortalManager}.
   */
  public void setPortalManager(PortalManager pPortalManager) {
    mPortalManager = pPortalManager;
  }

  /**
   * Get the {@link PortalManager}.
   */
  public PortalManager getPortalManager() {
    return mPortalManager;
  }

  // communityIdParameterName...
  String mCommunityIdParameterName;

  /**
   * Set the servlet request parameter name that holds the current
   * {@link Community#getId Community id}.
   */
  public void setCommunityIdParameterName(String pCommunityIdParameterName) {
    mCommunityIdParameterName = pCommunityIdParameterName;
  }

  /**
   * Get the servlet request parameter name that holds the current
   * {@link Community#getId Community id}.
   */
  public String getCommunityIdParameterName() {
    return mCommunityIdParameterName;
  }

  // isInitD5StyleAttributes...
  boolean mInitD5StyleAttributes;

  /**
   * Set to <code>true</code> if the D5-style attributes are to be set.
   */

  public void setInitD5StyleAttributes(boolean pInitD5StyleAttributes) {
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }

  /**
   * Get if the D5-style attributes are being set?
   */
  public boolean isInitD5StyleAttributes() {
    return mInitD5StyleAttributes;
  }

  //-------------------------------------

  /**
   * Default constructor.  The constructor doesn't
   * do much - it's just here in case somebody wants to
   * override it.
   */
  public CommunityFilter() {
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Resolve the {@link Community} from the {@link PortalObjectResolver}
   *
   * @param pHttpServletRequest the servlet request
   * @param pHttpServletResponse the servlet response
   * @return the community
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  Community resolveCommunity(
    HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the portal object resolver
    PortalObjectResolver resolver =
      getPortalManager().getPortalObjectResolver();
    if (isLoggingDebug())
      logDebug("resolver = " + resolver);
    if (resolver != null) {
      Community community = null;
      try {
        // Resolve the portal objects
        PortalObjects portalObjs =
          resolver.resolvePortalObjects(pHttpServletRequest);
        if (isLoggingDebug())
          logDebug("portalObjs = " + portalObjs);

        // Extract community from the object
        if (portalObjs != null) {
          community = portalObjs.getCommunity();
        }
      } catch (Exception e) {
        if (isLoggingError())
          logError(e);
      }

      return community;
    }

    return null;
  }

  /**
   * Get the {@link Community} from the {@link PortalServletRequest#getPortal Portal}.
   *
   * @param pHttpServletRequest the servlet request
   * @param pHttpServletResponse the servlet response
   * @return the community.
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  Community getCommunity(
    HttpServletRequest pHttpServletRequest,
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the community id
    String cmid = pHttpServletRequest.getParameter(getCommunityIdParameterName());
    Community community = null;
    if (isLoggingDebug())
      logDebug(getCommunityIdParameterName() + " = " + cmid);
    if (cmid == null) {
      // Resolve the community
      community = resolveCommunity(pHttpServletRequest, pHttpServletResponse);
    } else {
      // Access the cached portal
      Portal portal =
        (Portal) pHttpServletRequest.getAttribute("atg.portal.servlet.portal");
      if (portal != null && portal instanceof atg.portal.framework.impl.repository.PortalImpl) {
        // Get the community
        community = ((atg.portal.framework.impl.repository.PortalImpl) portal).unsecuredGetCommunityById(cmid);
      }
    }

    return community;
  }

  /**
   * Set the community in the portal servlet request and pass its id
   * on through the portal servlet response.
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    PortalServletRequestImpl pPortalServletRequest,
    PortalServletResponseImpl pPortalServletResponse)
    throws
      IOException,
      ServletException,
      PortalException
  {
    Community community = pPortalServletRequest.getCommunity();
    if (community != null)
      return;

    // Get the community
    community = getCommunity(pPortalServletRequest, pPortalServletResponse);
    if (isLoggingDebug()) {
      String cid = "null";
      if (community != null)
        cid = community.getId();
      logDebug("community set to: " + cid);
    }

    // Set the community
    pPortalServletRequest.setCommunity(community);

    // Pass it back down
    pPortalServletResponse.setCommunityIdParameterName(getCommunityIdParameterName());
    if (community != null)
      pPortalServletResponse.setQueryParameter(getCommunityIdParameterName(), community.getId());

    // Handle d5-style attributes
    if (isInitD5StyleAttributes()) {
      if (isLoggingDebug())
        logDebug("Initializing D5 Style Attributes");
      if (community != null) {
        if (community instanceof PersonalizedCommunity) {
          PersonalizedCommunity personalComm = (PersonalizedCommunity)community;
          pPortalServletRequest.setAttribute("atg.paf.Community", personalComm.getSourceCommunity().getId());
          pPortalServletRequest.setAttribute("atg.paf.PersonalizedCommunity", community.getId());
        } else {
          pPortalServletRequest.setAttribute("atg.paf.Community", community.getId());
        }
      }
    }
  }

  /**
   * Initialize the request and response servlet request/response
   *
   * @exception IOException thrown by super class
   * @exception ServletException thrown by super class
   */
  void initialize(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse)
    throws
      IOException,
      ServletException
  {
    // Get the servlet request
    PortalServletRequest preq =
      PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest, pHttpServletResponse);

    // Get the servlet response
    PortalServletResponse presp =
      PortalServletResponseImpl.getPortalServletResponse(pHttpServletRequest, pHttpServletResponse);

    // Call initialize
    initialize((PortalServletRequestImpl)preq, (PortalServletResponseImpl)presp);
  }

  /**
  * Initialize the community in the portal servlet request
  * before continuing.
  *
  * @exception IOException thrown by super class
  * @exception ServletException thrown by super class
  */
  protected boolean doFilterRequest(
    HttpServletRequest pHttpServletRequest, 
    HttpServletResponse pHttpServletResponse,
    FilterChain pFilterChain)
    throws
      IOException,
      ServletException
  {
    if (isLoggingDebug())
      logDebug("doFilter");

    // Initialize
    if (pHttpServletRequest instanceof PortalServletRequestImpl &&
        pHttpServletResponse instanceof PortalServletResponseImpl)
    {
      initialize((PortalServletRequestImpl)pHttpServletRequest,
                 (PortalServletResponseImpl)pHttpServletResponse);
    } else {
      initialize(pHttpServletRequest, pHttpServletResponse);
    }

    return true;
  }
}
