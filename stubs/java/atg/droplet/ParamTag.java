// Stand-in for the application server's param tag of its JSP tag library.
package atg.droplet;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <code>&lt;dsp:param name="n" value="..."/&gt;</code> inside a droplet tag
 * sets a parameter of the droplet: to <code>value</code> (any object), to
 * the value of the parameter named by <code>param</code>, or to the
 * component property named by <code>bean</code>.
 */
public class ParamTag extends SimpleTagSupport {

  String mName;
  Object mValue;
  String mParam;
  String mBean;

  public void setName(String pName) { mName = pName; }
  public void setValue(Object pValue) { mValue = pValue; }
  public void setParam(String pParam) { mParam = pParam; }
  public void setBean(String pBean) { mBean = pBean; }

  public void doTag() throws JspException, IOException {
    atg.servlet.DynamoHttpServletRequest request =
      DropletTag.getRequest((PageContext) getJspContext());
    Object value = mValue;
    if (mParam != null)
      value = request.getObjectParameter(mParam);
    else if (mBean != null)
      value = DropletTag.getBeanValue(request, mBean);
    request.setParameter(mName, value);
  }
}
