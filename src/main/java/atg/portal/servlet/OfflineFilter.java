package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Community;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Template;
import atg.servlet.DispatchFilter;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet filter which causes the current request to be sent to
 * an offline page when the filter or the current community is offline.
 * <code>OfflineFilter</code>
 * has the following properties:
 *
 * <dl>
 *   <dt><strong>Properties</strong></dt>
 *   <dd>defaultOfflineTemplateContextURI:
 *     <p>
 *       This property is used to specify a servlet context of the offline 
 *       template servlet.  If this property is not set, then the name of
 *       this filter's servlet context will be used.  DispatchOfflineTemplate() 
 *       is called when this filter wants to use an offline template.
 *     </p>
 *   </dd>
 *   <dd>defaultOfflineTemplatePathURI:
 *     <p>
 *       This property is used to specify a servlet path of the offline 
 *       template servlet.  DispatchOfflineTemplate() 
 *       is called when this filter wants to use an offline template.  
 *     </p>
 *   </dd>
 *   <dd>offline:
 *     <p>
 *       This property is used to place the all communities under PAF
 *       offline. This is useful when maintenance is needed on PAF but
 *       the servlet cannot be disabled.
 *     </p>
 *   </dd>
 *   <dd>d5StyleOffline:
 *     <p>
 *       boolean property to indicate if D5 style offline
 *       logic should be attempted if no inactive template of the
 *       community could be used.  The D5 approach was to use
 *       the getInactiveCommunityURI from the environment to set up
 *       a redirect to an offline "page".  Defaults to false.
 *     </p>
 *   </dd>
 *   <dt><strong>Gear Specific Properties</strong></dt>
 *   <dd>None</dd>
 *   <dt>Methods
 *    <dd><em>Friendly</em>
 *    <dd>{@link #dispatchOfflineTemplate dispatchOfflineTemplate(HttpServletRequest,HttpServletResponse,FilterChain)}
 *        <p>Looks up the inactive template of the community 
 *           in order to get device specific offline templates.  If the
 *           template lookup is successful, the request is dispatched to
 *           the template.  If the lookup is not successful, the default
 *           offline template is used. 
 *   </p>
 *     </dd>
 *
 *    <dd><em>Protected</em></dd>
 * <dd><em>Contextual Parameter Name</em></dd>
 * <dd>None</dd>
 * <dd><em>GearEvent Produced</em></dd>
 * <dd>None</dd>
 * <dd><em>Administration</em></dd>
 *   <dd>None</dd>
 * </dl>
 *
 */
public class OfflineFilter extends DispatchFilter {
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/OfflineFilter.java#2 $$Change: 651448 $";

  
  static final String sResourceBundleName = 
  "atg.portal.servlet.ServletResources";
  static final ResourceBundle sResourceBundle =
                                  ResourceUtils.getBundle(sResourceBundleName);


	//---------------------------------------------------------------------------
	// property: Offline

	//-------------------------------------------------------------------
	/** This variable stores if we are putting all communities under PAF offline.
	 *  This is useful when maintenance is needed on PAF but
	 *  PAF cannot be disabled.
	 */
	boolean mOffline = false;

	public void setOffline(boolean pOffline) {
    mOffline = pOffline;
  }
  public boolean isOffline() { return mOffline; }

  //-------------------------------------------------------------------
  static final String ATTRIBUTE_FILTER =
  "atg.portal.servlet.offlinefilter";

  
  //-------------------------------------------------------------------
  // property: DefaultOfflineTemplateContextURI
  /** This property value contains the servlet context that
   *  will be used when Template lookup has failed or if 
   *  it doesn't exist.
   */
  String mDefaultOfflineTemplateContextURI;
  public void setDefaultOfflineTemplateContextURI(String pDefaultOfflineTemplateContextURI) {
    mDefaultOfflineTemplateContextURI = pDefaultOfflineTemplateContextURI;
  }

  public String getDefaultOfflineTemplateContextURI() {
    return mDefaultOfflineTemplateContextURI;
  }

  //-------------------------------------------------------------------
  // property: DefaultOfflineTemplatePathURI
  /** This property value contains the servlet path that
   *  will be used when Template lookup has failed or if
   *  it doesn't exist.
   */
  String mDefaultOfflineTemplatePathURI;
  public void setDefaultOfflineTemplatePathURI(String pDefaultOfflineTemplatePathURI) {
    mDefaultOfflineTemplatePathURI = pDefaultOfflineTemplatePathURI;
  }

  public String getDefaultOfflineTemplatePathURI() {
    return mDefaultOfflineTemplatePathURI;
  }

  //-------------------------------------------------------------------
  // property: D5Style offline
  /** This property value contains a boolean
   * value used to indicate if D5 style offline logic
   * should be attempted if no inactive template of the
   * community could be used.  The D5 approach was to use
   * the getInactiveCommunityURI from the environment to set up
   * a redirect to an offline "page".
   */
  boolean mD5StyleOffline;
  public void setD5StyleOffline(boolean pD5StyleOffline) {
    mD5StyleOffline = pD5StyleOffline;
  }
  public boolean isD5StyleOffline() { return mD5StyleOffline; }

  //-------------------------------------
  /**
   * This function handles offline requests.  This method
   * looks up the inactive template of the community 
   * in order to get device specific offline templates.  If
   * the template lookup is successful, the request is
   * dispatched to the template.  If the lookup is not successful,
   * the default offline template is used. 
   */

  void dispatchOfflineTemplate
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse,
     FilterChain pFilterChain)
      throws IOException, ServletException
  {
    // The portal request supplies the community and the device. Without a community the inactive
    // template is skipped, and the D5 redirect or the default template is used.
    PortalServletRequestImpl portal_request
      = (PortalServletRequestImpl) 
      PortalServletRequestImpl.getPortalServletRequest
      (pHttpServletRequest,
       pHttpServletResponse);

    Community community = portal_request.getCommunity();

    String context_uri = null;
    String file_uri = null;

    if (community != null) {
      Template template = community.getInactiveTemplate();

      if (template != null) {
        if (isLoggingDebug())
          logDebug("inactiveTemplate.id = "
                   + template.getId());

        // if there was a community, then there
        // should be a device belonging to
        // the template.

        String device = portal_request.getDeviceOutput();

        // A template with no output for this device leaves both URIs null, so the request falls
        // through to the same choices as having no template at all.
        DeviceOutput device_output
          =
          template.getDeviceOutput(device);

        if (device_output != null) {
          if (isLoggingDebug())
            logDebug("deviceOutput.name = "
                     + device_output.getName());

          // found a useful device so we send it
          context_uri =
            template.getServletContext();
          
          // Context and path are assigned together, so after this block either both still hold
          // null or both came from the template.
          file_uri = 
            device_output.getURL();
        }
        else if (isLoggingDebug())
          logDebug("null deviceOutput:"
                   + device);
      }
      else if (isLoggingDebug())
        logDebug("null inactivetemplate");
    }
    else if (isLoggingDebug())
      logDebug("null community");

    // optionally check to see if we want to try
    // the D5 style offline behavior if we did not
    // obtain a context or file URI above.
    if ( isD5StyleOffline() 
         &&
         context_uri == null
         &&
         file_uri == null ) {
      // The D5 redirect is only tried when the inactive template gave neither URI. On success the
      // method returns at once, so nothing is dispatched after a redirect.
      try {
        Environment portal_environ =
          EnvironmentFactory.getEnvironment(pHttpServletRequest, pHttpServletResponse);
        String directUrl = portal_environ.getInactiveCommunityURI();
        if (isLoggingDebug())
          logDebug("redirecting to inactive page: " + 
                   pHttpServletResponse.encodeRedirectURL(directUrl));
        // Redirect
        pHttpServletResponse.sendRedirect(pHttpServletResponse.encodeRedirectURL(directUrl));
        return;
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
        // fall through to the default offline template
      }
    } // if optionally checking for D5 style offline pre-emptively


    // Defaults are applied only when the template supplied neither URI. A failed D5 attempt leaves
    // both null as well, so it also ends here.
    if (context_uri == null
        && file_uri == null) {
      context_uri = getDefaultOfflineTemplateContextURI();
        
      // Without a configured context, this filter's own servlet context name is used. The path has
      // no fallback and stays null when its property is unset.
      if (context_uri == null)
        context_uri = getServletContext().getServletContextName();
        
      file_uri = getDefaultOfflineTemplatePathURI();
    }
    if (isLoggingDebug()) {
      logDebug("servletContext = "
               + context_uri);
      logDebug("pathURI = "
               + file_uri);
    }
      
    doFilterDispatchByPath
      (context_uri,
       file_uri,
       pHttpServletRequest,
       pHttpServletResponse,
       pFilterChain);
  } // dispatchOfflineTemplate


  //-------------------------------------------------------------------
  /** This method checks to see if the current request should be taken
   *  offline, and if so dispatches it to the offline template.
   *
   * @param pHttpServletRequest The servlet request of the original server.
   *
   * @param pHttpServletResponse the servlet response of the original server.
   *
   * @param pFilterChain the filter chain of the request.
   *
   * @return false if the request was taken offline, true if the
   *  request should be passed on.
   */

    boolean checkOffline
    (HttpServletRequest pHttpServletRequest,
     HttpServletResponse pHttpServletResponse,
     FilterChain pFilterChain)  throws IOException,
                                     ServletException
    {
      // Both casts require the portal request and response found for this request to be the Impl
      // classes; any other implementation throws ClassCastException.
      PortalServletRequestImpl portal_request
        =
        (PortalServletRequestImpl)
        PortalServletRequestImpl.getPortalServletRequest
        (pHttpServletRequest, pHttpServletResponse);

      PortalServletResponseImpl portal_response = (PortalServletResponseImpl) 
                                                  PortalServletResponseImpl.getPortalServletResponse( 
                                                      pHttpServletRequest,
                                                      pHttpServletResponse);
      
      // This holds the pass-on flag returned to doFilterRequest: false once the request has been
      // sent to an offline page, true when it should continue down the chain.
      boolean offline = false;

      if ( isOffline( portal_request,
                       portal_response
                       )
           ) {

        if (isLoggingDebug())
                    logDebug("offline!");
       
        if (isLoggingDebug())
          logDebug("directing to offline template.");

        dispatchOfflineTemplate
          (pHttpServletRequest,
           pHttpServletResponse,
           pFilterChain);
      
      
        offline = false;
      }
      else
        offline = true;
      return offline;
    } // checkOffline
    
    boolean isOffline(PortalServletRequest pPortalServletRequest, 
                        PortalServletResponse pPortalServletResponse) 
    throws IOException, ServletException 
    {
      //---------------------------------
      // has this object been set offline?
        boolean offline = isOffline();

        //---------------------------------
        // has the community been turned off?
        Community community = pPortalServletRequest.getCommunity();

        // The filter-wide offline flag applies to every request, and a disabled community also
        // takes it offline. Without a community only the filter flag counts.
        if (community != null) {
          boolean communityEnabled = community.isEnabled();
          offline = !communityEnabled || offline;
        } 
        return offline;

    } // isOffline

    /**
     * Checks once per request whether the request should be taken offline.
     *
     * @return true if the request should be passed on.
     */
    protected boolean doFilterRequest
      (HttpServletRequest pHttpServletRequest,
       HttpServletResponse pHttpServletResponse,
       FilterChain pFilterChain)
        throws IOException, ServletException
    {
      boolean pass_request = false;
      
      if (isLoggingDebug()) {
        logDebug("doFilter");
      }
      
      // The comparison is by identity, so a different OfflineFilter instance seeing the same
      // request still makes its own check.
      Object filter = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
      // have we executed before?  
      if ( this == filter ) {
        pass_request = true;
      }
      
      // The marker is set before checkOffline runs. If the offline dispatch brings the same
      // request back through this filter, that pass is let through instead of being checked and
      // dispatched again.
      pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER,this);
      
      // do we have to check offline?  I.e., have we executed before?
      if ( !pass_request ) {
          pass_request = checkOffline
            ( pHttpServletRequest,
              pHttpServletResponse,
              pFilterChain);
        }
      return pass_request;
  } // doFilterRequest
    
}
