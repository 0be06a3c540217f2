package atg.portal.portletstandard;

/**
 * The servlet of a portlet in a portlet web application: the deploy tool
 * writes one into the web application's <code>web.xml</code> for each portlet,
 * with the init parameters <code>portlet-class</code> (the portlet it loads)
 * and <code>portlet-guid</code> (the portlet GUID of its gear definition).
 * The portlet container includes it to load the portlet and to have it render
 * and process actions.
 */
public class PortletServlet extends org.apache.pluto.core.PortletServlet {
}
