// Stand-in for the application server's valueof tag of its JSP tag library.
package atg.droplet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <code>&lt;dsp:valueof param="n"/&gt;</code> or
 * <code>&lt;dsp:valueof bean="/path/Component.property"/&gt;</code> writes the
 * value, HTML-escaped unless <code>valueishtml="true"</code>; the body is
 * written when the value is null. With <code>var</code> the value is put in
 * that page attribute instead.
 */
public class ValueofTag extends SimpleTagSupport {

  String mParam;
  String mBean;
  String mVar;
  boolean mValueIsHtml;

  public void setParam(String pParam) { mParam = pParam; }
  public void setBean(String pBean) { mBean = pBean; }
  public void setVar(String pVar) { mVar = pVar; }
  public void setValueishtml(boolean pValueIsHtml) { mValueIsHtml = pValueIsHtml; }

  public void doTag() throws JspException, IOException {
    atg.servlet.DynamoHttpServletRequest request =
      DropletTag.getRequest((PageContext) getJspContext());
    Object value = null;
    if (mParam != null)
      value = request.getObjectParameter(mParam);
    else if (mBean != null)
      value = DropletTag.getBeanValue(request, mBean);
    if (mVar != null) {
      getJspContext().setAttribute(mVar, value);
      return;
    }
    if (value == null) {
      if (getJspBody() != null)
        getJspBody().invoke(null);
      return;
    }
    String text = value.toString();
    getJspContext().getOut().print(mValueIsHtml ? text : FormHandlerServlet.escape(text));
  }
}
