// Stand-in for the application server's setvalue tag of its JSP tag library.
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <code>&lt;dsp:setvalue bean="/path/Component.property" value="..."/&gt;</code>
 * (or <code>param="n"</code>) sets a component property as a form field
 * would; if the component has <code>handleProperty(request, response)</code>
 * it is then called.
 */
public class SetvalueTag extends SimpleTagSupport {

  String mBean;
  Object mValue;
  String mParam;

  public void setBean(String pBean) { mBean = pBean; }
  public void setValue(Object pValue) { mValue = pValue; }
  public void setParam(String pParam) { mParam = pParam; }

  public void doTag() throws JspException, IOException {
    DynamoHttpServletRequest request = DropletTag.getRequest((PageContext) getJspContext());
    Object value = mParam != null ? request.getObjectParameter(mParam) : mValue;
    int slash = mBean.lastIndexOf('/');
    int dot = mBean.indexOf('.', slash + 1);
    if (dot < 0)
      throw new JspException("no property in " + mBean);
    Object component = DropletTag.getBeanValue(request, mBean.substring(0, dot));
    String property = mBean.substring(dot + 1);
    try {
      FormHandlerServlet.setProperty(component, property, new Object[] { value });
      if (property.indexOf('.') < 0) {
        Method handler = FormHandlerServlet.findHandlerMethod(component, property);
        if (handler != null)
          FormHandlerServlet.invokeHandler(component, handler, request, request.getResponse());
      }
    }
    catch (ServletException e) {
      throw new JspException(mBean, e);
    }
    catch (IOException e) {
      throw e;
    }
    catch (Exception e) {
      throw new JspException(mBean, e);
    }
  }
}
