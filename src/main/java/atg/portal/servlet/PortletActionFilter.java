package atg.portal.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.Gear;
import atg.portal.framework.GearMode;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.PortalURI;
import atg.portal.framework.impl.repository.GearModeImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.portal.portletstandard.om.window.ATGPortletWindow;
import atg.portal.portletstandard.services.ATGContainerService;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.PortletException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.PortletContainer;
import org.apache.pluto.PortletContainerException;
import org.apache.pluto.om.window.PortletWindow;

/**
 * Filter that hands portlet action requests to the portlet container.
 * Every portlet action request has to go through this filter.
 */
public class PortletActionFilter extends GenericFilterService
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/servlet/PortletActionFilter.java#2 $$Change: 651448 $";


    static final String sResourceBundleName = "atg.portal.servlet.ServletResources";
    /**
     * Loaded once when the class is initialized and shared by all instances.
     */
    static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

    /**
     * Request attribute holding the filter instance that has already run for the request, used to
     * detect re-entry.
     */
    static final String ATTRIBUTE_FILTER = "atg.portal.servlet.portletactionfilter";

    // ---------------------------------------------------------
    // class attributes
    // ---------------------------------------------------------

    /** PortletContainerService */
    PortletContainer mPortletContainer;

    /** Request attribute marking that the action filter has been passed */
    private static final String ACTIONFILTER = "atg.paf.actionfilter";


    // ---------------------------------------------------------
    // Configuration attributes
    // ---------------------------------------------------------

    /**
     * Set the portlet controller.
     *
     * @param pPortletContainer A portlet controller, implementing the PortletContainer interface.
     * @pbeaninfo description: A portlet controller, implementing the PortletContainer interface.
     */
    public void setPortletContainer(PortletContainer pPortletContainer) {
        mPortletContainer = pPortletContainer;
    }

    /**
     * Get the portlet controller.
     */
    public PortletContainer getPortletContainer() {
        return mPortletContainer;
    }



    // ---------------------------------------------------------
    // protected methods
    // ---------------------------------------------------------

    /**
     * Returns the gear object to which the gear servlet request is mapped.
     * This method looks for the gear id request parameter; if this is not null, 
     * the gear object is obtained from the portal.
     * @param pGearServletRequest - the gear servlet request
     * @param pGearServletResponse - the gear servlet response
     * @return Gear - the gear if it can be mapped to the gear servlet request or null
     * if the gear servlet request cannot be mapped to a gear
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     * @exception PortalException - if any other exception occurs and it won't be 
     * processed by the portal daemon
     */
    Gear getGear(GearServletRequestImpl pGearServletRequest, GearServletResponseImpl pGearServletResponse) 
        throws IOException, PortalException
    {
        // The parameter name comes from the gear request. If the parameter is absent, no gear is
        // looked up and null is returned.
        String lGearId = pGearServletRequest.getParameter(pGearServletRequest.getGearIdParameterName());
        Gear lReturn = null;

        if (lGearId != null)
        {
            Portal lPortal = pGearServletRequest.getPortal();
            // The lookup happens only for a PortalImpl, through unsecuredGetGearById. Any other
            // Portal implementation yields null.
            if (lPortal != null && lPortal instanceof PortalImpl)
                lReturn = ((PortalImpl)lPortal).unsecuredGetGearById(lGearId);
        }
        return lReturn;
    }


    /**
     * Returns the gear mode named by the gear mode request parameter,
     * or null if that parameter is not set.
     */
    GearMode getGearMode(GearServletRequestImpl pGearServletRequest, GearServletResponseImpl pGearServletResponse) 
        throws IOException, PortalException
    {
        String lGearModeStr = pGearServletRequest.getParameter(pGearServletRequest.getGearModeParameterName());
        GearMode lReturn = null;
        if (lGearModeStr != null)
        {
            // The mode is resolved from the raw parameter text. A missing parameter gives a null
            // mode.
            lReturn = GearModeImpl.valueOf(lGearModeStr);
        }
        return lReturn;
    }


    /**
     * Creates the gear servlet request
     * @param pHttpServletRequest servlet request
     * @param pHttpServletResponse servlet response
     * @return GearServletRequest
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     * @exception PortalException - if any other exception occurs and it won't be 
     * processed by the portal daemon
     */
    GearServletRequest createGearServletRequest(HttpServletRequest  pHttpServletRequest,
                                                HttpServletResponse pHttpServletResponse) 
        throws IOException, PortalException
    {
        // get the custom factory
        PortalServletRequestImpl lPortalServletRequest = (PortalServletRequestImpl) pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletrequest");
        // The portal request must already be stored under this attribute. The gear request factory
        // is taken from it.
        GearServletRequestFactory lFactory = lPortalServletRequest.getGearServletRequestFactory();
        return lFactory.createGearServletRequest(pHttpServletRequest, pHttpServletResponse);
    }


    /**
     * Creates the gear servlet response
     * @param pHttpServletRequest servlet request
     * @param pHttpServletResponse servlet response
     * @return the gear servlet response
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     * @exception PortalException - if any other exception occurs and it won't be 
     * processed by the portal daemon
     */
    GearServletResponse createGearServletResponse(HttpServletRequest  pHttpServletRequest,
                                                  HttpServletResponse pHttpServletResponse) 
        throws IOException, PortalException
    {
        // get the custom factory
        PortalServletRequestImpl lPortalServletRequest = (PortalServletRequestImpl) pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletrequest");
        // Uses the response factory held by the same portal request as the request factory.
        GearServletResponseFactory lFactory = lPortalServletRequest.getGearServletResponseFactory();
        return lFactory.createGearServletResponse(pHttpServletRequest, pHttpServletResponse);
    }


    /**
     * Initializes the gear servlet request and gear servlet response
     * @param pGearServletRequest - the gear servlet request
     * @param pGearServletResponse - the gear servlet response
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     * @exception PortalException - if any other exception occurs and it won't be 
     * processed by the portal daemon
     */
    void initialize(GearServletRequestImpl  pGearServletRequest, GearServletResponseImpl pGearServletResponse) 
        throws IOException, PortalException
    {
        // set the GearServletRequest and GearServletResponse into the GearServlet*Impl objects

        // this is the correct gearservletrequest
        pGearServletRequest.setGearServletRequest(pGearServletRequest);
        // set the retrieved gear servlet response to the gear servlet request
        pGearServletRequest.setGearServletResponse(pGearServletResponse);

        // get the gear and gear mode at this point
        Gear lGear         = getGear(pGearServletRequest, pGearServletResponse);
        // Gear and mode are read only after the request is linked to itself and the response,
        // because both lookups read parameters through this request.
        GearMode lGearMode = getGearMode(pGearServletRequest, pGearServletResponse);
        // set the gear and their gear mode
        pGearServletRequest.setGear(lGear);
        pGearServletRequest.setGearMode(lGearMode);

        // With this flag set, both a gear and a gear mode must resolve, since their id and name
        // are read directly.
        if (pGearServletRequest.isInitD5StyleAttributes())
        {
            // set the gear id and gear mode into the servlet request
            pGearServletRequest.setAttribute("atg.paf.Gear", lGear.getId());
            pGearServletRequest.setAttribute("atg.paf.GearMode", lGearMode.getName());
        }

        // The response must point to the gear request before the query parameters below are set.
        // The map and the parameter names resolve through it, and setQueryParameter does nothing
        // without them.
        pGearServletResponse.setGearServletRequest(pGearServletRequest);
        pGearServletResponse.setPortalServletRequest(pGearServletRequest);

        // The properties gearIdParameterName and gearModeParameterName 
        // represent query parameter names for the gear id and gear mode 
        // that will be added to URLs that are dynamically rewritten by custom gears.
        pGearServletResponse.setGearIdParameterName(pGearServletRequest.getGearIdParameterName());
        // Adds the gear id to the parameters of rewritten URLs. This does nothing if the gear
        // request holds no response query map.
        pGearServletResponse.setQueryParameter(pGearServletRequest.getGearIdParameterName(), lGear.getId());
        pGearServletResponse.setGearModeParameterName(pGearServletRequest.getGearModeParameterName());
        // Reads back the name just set on the response, which equals the request's gear mode
        // parameter name.
        pGearServletResponse.setQueryParameter(pGearServletResponse.getGearModeParameterName(), lGearMode.getName());
    }

    /**
     * Reverts all changes that are made by initialize
     * @param pGearServletRequest - the gear servlet request
     * @param pGearServletResponse - the gear servlet response
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     * @exception PortalException - if any other exception occurs and it won't be 
     * processed by the portal daemon
     */
    void unInitialize(GearServletRequestImpl  pGearServletRequest, GearServletResponseImpl pGearServletResponse) 
        throws IOException, PortalException
    {
        // remove gearId and gearmode from the response
        pGearServletResponse.removeQueryParameter(pGearServletRequest.getGearIdParameterName());
        // Removes by the same request parameter names that initialize used, so both added entries
        // are dropped.
        pGearServletResponse.removeQueryParameter(pGearServletRequest.getGearModeParameterName());
        pGearServletResponse.setGearServletRequest(null);

        // reinitialize the GearServletRequestImpl and GearServletResponseImpl objects
        pGearServletRequest.setGearServletRequest(null);
        pGearServletRequest.setGearServletResponse(null);
        // reset the gear and their gear mode
        pGearServletRequest.setGear(null);
        pGearServletRequest.setGearMode(null);

        // Mirrors initialize: the attributes are removed only when the same flag would have added
        // them.
        if (pGearServletRequest.isInitD5StyleAttributes())
        {
            // unset the gear id and gear mode into the servlet request
            pGearServletRequest.removeAttribute("atg.paf.Gear");
            pGearServletRequest.removeAttribute("atg.paf.GearMode");
        }
    }


    /**
     * Apply this filter to the servlet request and servlet response.
     * @param pHttpServletRequest The current <code>HttpServletRequest</code>.
     * @param pHttpServletResponse The current <code>HttpServletResponse</code>.
     * @param pFilterChain The next <code>FilterChain</code> in the list.
     * @return boolean If true, the request continues through the filter chain.
     * @exception IOException - if an input or output error is detected when the servlet handles the request.
     */
    protected boolean doFilterRequest(HttpServletRequest pHttpServletRequest,
                                      HttpServletResponse pHttpServletResponse,
                                      FilterChain         pFilterChain) 
        throws IOException, ServletException
    {
        if (isLoggingDebug()) 
            logDebug("doFilter");

        // the PortletActionFilter can be called several times for one request, if an
        // include is done during the page build. To avoid recursive calls, a flag
        // is set in the servlet request
        Object lObj = pHttpServletRequest.getAttribute(ATTRIBUTE_FILTER);
        // Identity comparison: only this same filter instance short-circuits, for example on a
        // nested include. A different instance runs again.
        if (this == lObj)
        {
            return true;
        }
        
        // Set before any action handling, so an include made while the portlet processes its
        // action passes straight through.
        pHttpServletRequest.setAttribute(ATTRIBUTE_FILTER, this);

        // an action request for a custom portlet
        boolean isActionRequest = false;

        // get the portal servlet request and portal servlet response
        PortalServletRequest  lPortalServletRequest  = (PortalServletRequest) pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletrequest");
        // Both objects must already be stored as request attributes. The portal request must be a
        // PortalServletRequestImpl for the access check below.
        PortalServletResponse lPortalServletResponse = (PortalServletResponse)pHttpServletRequest.getAttribute("atg.portal.servlet.portalservletresponse");

        // handle an action only if there is access, no action has been processed
        // previously and the query string might contain an action
        if (((PortalServletRequestImpl)lPortalServletRequest).getHasAccess()
            && lPortalServletRequest.getAttribute(ACTIONFILTER) == null
            && this.checkForActionString(lPortalServletRequest))
        {
            // get the query parameters and check for an action
            String lQueryStr   = lPortalServletRequest.getPortalQueryString();
            // checkForActionString has already ensured the query string is non-null and contains
            // "ac_".
            String lRequestURI = lPortalServletRequest.getPortalRequestURI();
            // The URI is rebuilt as path?query so PortalURI can parse the action parameters out of
            // it.
            lRequestURI        = lRequestURI + "?" + lQueryStr;

            // get the possible action from the request URL
            PortalURI lRequestPURL = new PortalURI(lPortalServletResponse, lRequestURI);
            Map lActionParameters = lRequestPURL.getActionParameter(lPortalServletRequest);
            Gear lGear = null;

            // look for the action
            if (lActionParameters != null && ! lActionParameters.isEmpty())
            {
                // only the first entry of the action map identifies the gear
                Iterator lIterator = lActionParameters.keySet().iterator();
                // Only the first key in the map's iteration order is examined. Any other action
                // entries are ignored.
                String lEntry = (String)lIterator.next();

                // check for the action prefix
                if (lEntry.startsWith("ac_"))
                {
                    // get the target out of the string
                    String lGearTarget = lEntry.substring("ac_".length());
                    try
                    {
                        // The part after the prefix is the gear id, so "ac_123" targets gear
                        // "123". This is the access-checked lookup, unlike getGear.
                        lGear = lPortalServletRequest.getPortal().getGearById(lGearTarget);

                        // set the global flag
                        isActionRequest = true;
                    }
                    catch (atg.security.SecurityException e)
                    {
                        // a link can carry an ac_<gearid> parameter for a gear the user
                        // may not access; Nucleus handles the exception and shows the error page
                        throw new ServletException ("Unable to handle portlet action",e);
                    }
                }
            }

            // Only a request whose action was found stops the chain below.
            if (isActionRequest) {
                // get the PortalContainer
                ATGContainerService lContainer = (ATGContainerService)getPortletContainer();

                // The configured container must be an ATGContainerService or the cast fails. It is
                // null if never configured.
                if (lContainer == null) {
                    // The container is null
                    throw new ServletException("Unable to load portlet container.");
                }

                PortletWindow lPW = new ATGPortletWindow(lGear);

                GearServletRequest lGearServletRequest         = null; 
                GearServletResponse lGearServletResponse       = null; 

                // first, load the portlet into the container
                try
                {
                    // The portlet must be loaded before the gear request and response are created
                    // and the action runs.
                    lContainer.portletLoad(lPW, pHttpServletRequest, pHttpServletResponse);
                }
                catch (PortletContainerException e)
                {
                    String lMessage = MessageFormat.format("Unable to load portlet {0}",
                                                           new Object[] { lGear.getName() });
                    throw new ServletException(lMessage, e);
                }
                catch (Throwable t)
                {
                    // Catching Throwable also wraps runtime exceptions and Errors from loading
                    // into a ServletException.
                    String lMessage = MessageFormat.format("Unable to load portlet {0}",
                                                           new Object[] { lGear.getName() });
                    throw new ServletException(lMessage, t);
                }

                try
                {
                    // create the GearServletRequest and GearServletResponse objects, before a servlet request and
                    // response will be created by the portlet, special attributes should be set into them.
                    lGearServletRequest         = createGearServletRequest(lPortalServletRequest, lPortalServletResponse);
                    // Built from the portal request and response, so the factories held by the
                    // portal request decide the concrete types.
                    lGearServletResponse        = createGearServletResponse(lPortalServletRequest, lPortalServletResponse);

                    // Runs before processPortletAction, so the portlet sees the gear, mode and
                    // query parameters. The finally block undoes this on every exit.
                    initialize((GearServletRequestImpl)lGearServletRequest, (GearServletResponseImpl)lGearServletResponse);

                    // let the portlet process the action
                    lContainer.processPortletAction(lPW, pHttpServletRequest, pHttpServletResponse);
                }
                catch (PortletException e)
                {
                    String lMessage = MessageFormat.format("Unable to process action for portlet {0}",
                                                           new Object[] { lGear.getName() });
                    throw new ServletException(lMessage, e);
                }
                catch (IOException e)
                {
                    String lMessage = MessageFormat.format("Unable to process action for portlet {0}",
                                                           new Object[] { lGear.getName() });
                    throw new ServletException(lMessage, e);
                }
                catch (PortletContainerException e)
                {
                    String lMessage = MessageFormat.format("Unable to process action for portlet {0}",
                                                           new Object[] { lGear.getName() });
                    throw new ServletException(lMessage, e);
                }
                finally {
                    // clean up here always
                    if (lGearServletRequest != null && lGearServletResponse != null)
                    {
                        unInitialize((GearServletRequestImpl)lGearServletRequest, (GearServletResponseImpl)lGearServletResponse);
                    }
                }

                // the request has been handled here, we don't have to continue ..
                return false;
            }
        }

        // Records on the incoming request that it passed the filter with no action handled.
        pHttpServletRequest.setAttribute(ACTIONFILTER, this);
        return true;
    }

    /**
     * Method utilized to check, whether an action string might exists in the provided
     * psreq object. Aims to reduce polling for actions in each and every request.
     * @param psreq the to be checked psreq
     * @return true if an action might exist
     */
    private boolean checkForActionString (PortalServletRequest psreq) {
        String qString = psreq.getPortalQueryString ();
        if (qString != null) {
            // A cheap substring test that can match more than an action key. For example,
            // "mac_x=1" contains "ac_". Such matches then go through the full parse above.
            if (qString.indexOf ("ac_") != -1) {
                return true;
            }                
        }
        // A null query string never counts as an action.
        return false;        
    }    

}
