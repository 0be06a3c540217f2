// Stand-in for the application server's oparam tag of its JSP tag library.
package atg.droplet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <code>&lt;dsp:oparam name="output"&gt;...&lt;/dsp:oparam&gt;</code> inside a
 * droplet tag: an open parameter, rendered each time the droplet calls
 * <code>serviceLocalParameter("output", ...)</code>, with the parameters the
 * droplet set at that moment.
 */
public class OparamTag extends SimpleTagSupport {

  String mName;

  public void setName(String pName) { mName = pName; }

  public void doTag() throws JspException, IOException {
    DropletTag.getRequest((PageContext) getJspContext()).setParameter(mName, getJspBody());
  }
}
