package atg.portal.portletstandard.sample;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletURL;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * The portlet of the sample portlet web application (/sampleportlet). In
 * view mode it shows the greeting of its preferences and the message last
 * sent through its form; in edit mode the user sets the greeting.
 */
public class SamplePortlet extends GenericPortlet {

  /** The preference holding the greeting */
  static final String GREETING = "greeting";

  /** The parameter holding the message */
  static final String MESSAGE = "message";

  protected void doView(RenderRequest pRequest, RenderResponse pResponse)
    throws PortletException, IOException
  {
    pResponse.setContentType("text/html");
    PrintWriter out = pResponse.getWriter();
    out.println("<p class=\"greeting\">" + escape(pRequest.getPreferences().getValue(GREETING, "")) + "</p>");
    String message = pRequest.getParameter(MESSAGE);
    if (message != null)
      out.println("<p class=\"message\">" + escape(message) + "</p>");
    out.println("<form method=\"post\" action=\"" + escape(pResponse.createActionURL().toString()) + "\">");
    out.println("<input type=\"text\" name=\"" + MESSAGE + "\"/> <input type=\"submit\" value=\"Send\"/>");
    out.println("</form>");
    PortletURL editURL = pResponse.createRenderURL();
    editURL.setPortletMode(PortletMode.EDIT);
    out.println("<a class=\"edit\" href=\"" + escape(editURL.toString()) + "\">Edit</a>");
  }

  protected void doEdit(RenderRequest pRequest, RenderResponse pResponse)
    throws PortletException, IOException
  {
    pResponse.setContentType("text/html");
    PrintWriter out = pResponse.getWriter();
    out.println("<form method=\"post\" action=\"" + escape(pResponse.createActionURL().toString()) + "\">");
    out.println("<input type=\"text\" name=\"" + GREETING + "\" value=\""
                + escape(pRequest.getPreferences().getValue(GREETING, "")) + "\"/>");
    out.println("<input type=\"submit\" value=\"Save\"/>");
    out.println("</form>");
  }

  /**
   * In edit mode stores the greeting posted (none posted leaves it as it is)
   * and goes back to view mode; in view mode hands the message to the next
   * render.
   */
  public void processAction(ActionRequest pRequest, ActionResponse pResponse)
    throws PortletException, IOException
  {
    if (PortletMode.EDIT.equals(pRequest.getPortletMode())) {
      if (pRequest.getParameter(GREETING) != null) {
        PortletPreferences preferences = pRequest.getPreferences();
        preferences.setValue(GREETING, pRequest.getParameter(GREETING));
        preferences.store();
      }
      pResponse.setPortletMode(PortletMode.VIEW);
    }
    else if (pRequest.getParameter(MESSAGE) != null) {
      pResponse.setRenderParameter(MESSAGE, pRequest.getParameter(MESSAGE));
    }
  }

  static String escape(String pText) {
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
