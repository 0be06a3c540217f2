// Stand-in for the application server's form submission.
package atg.droplet;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.UploadedFile;

import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * Submits forms to form handler components. The post names the handler
 * component in the field <code>_handler</code> (its path) and the handler
 * method in <code>_handle</code> (<code>create</code> calls
 * <code>handleCreate(request, response)</code>). Every other field not
 * starting with "_" sets the handler property of its name, converted to the
 * property's type: a repeated field gives an array or list,
 * <code>name[i]</code> sets element i (through <code>setName(int, value)</code>
 * or the array), <code>a.b</code> sets b of property a (a Map entry, whose key
 * is the rest of the path, or a bean property), and a file field of a
 * multipart post gives an UploadedFile.
 * <p>
 * A GenericFormHandler's <code>beforeSet</code> runs before the values are
 * set and its <code>afterSet</code> after the handler method; a value that
 * cannot be converted becomes a form exception. When the handler did not
 * redirect, the page named by <code>_page</code> (a path of this web
 * application) is shown, or else a plain page listing the form exceptions.
 */
public class FormHandlerServlet extends HttpServlet {

  /** The field naming the handler component */
  public static final String HANDLER_FIELD = "_handler";
  /** The field naming the handler method (without "handle") */
  public static final String HANDLE_FIELD = "_handle";
  /** The field naming the page shown after the submission */
  public static final String PAGE_FIELD = "_page";

  protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    doPost(pRequest, pResponse);
  }

  protected void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (pRequest.getCharacterEncoding() == null)
      pRequest.setCharacterEncoding("UTF-8");
    Map fields = readFields(pRequest);
    String handlerName = first(fields.get(HANDLER_FIELD));
    String handle = first(fields.get(HANDLE_FIELD));
    if (handlerName == null || handle == null || handle.length() == 0) {
      pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST,
                          "a form post names " + HANDLER_FIELD + " and " + HANDLE_FIELD);
      return;
    }
    DynamoHttpServletRequest request = ServletUtil.createDynamoRequest(pRequest, pResponse);
    request.setRequest(new FieldsRequest((HttpServletRequest) request.getRequest(), fields));
    DynamoHttpServletResponse response = request.getResponse();
    DynamoHttpServletRequest previous = ServletUtil.setCurrentRequest(request);
    try {
      Object handler = request.resolveName(handlerName);
      if (handler == null) {
        pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "no form handler " + handlerName);
        return;
      }
      Method method = findHandlerMethod(handler, handle);
      if (method == null) {
        pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST,
                            "no method handle" + capitalize(handle) + " in " + handlerName);
        return;
      }
      submit(handler, method, fields, request, response);
      if (response.isCommitted())
        return;
      String page = first(fields.get(PAGE_FIELD));
      if (page != null) {
        RequestDispatcher dispatcher = request.getRequestDispatcher(page);
        if (dispatcher != null) {
          dispatcher.forward(request, response);
          return;
        }
      }
      showFormExceptions(handler, response);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
    }
  }

  /**
   * Sets the values and calls the handler method between beforeSet and
   * afterSet (not when beforeSet answers false).
   */
  void submit(Object pHandler, Method pMethod, Map pFields,
                 DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    GenericFormHandler formHandler =
      pHandler instanceof GenericFormHandler ? (GenericFormHandler) pHandler : null;
    if (formHandler != null && !formHandler.beforeSet(pRequest, pResponse))
      return;
    try {
      for (Iterator it = pFields.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry field = (Map.Entry) it.next();
        String name = (String) field.getKey();
        if (name.startsWith("_"))
          continue;
        try {
          setProperty(pHandler, name, (Object[]) field.getValue());
        }
        catch (Exception e) {
          if (formHandler == null)
            throw new ServletException("cannot set " + name, e);
          formHandler.addFormException
            (new DropletFormException("cannot set " + name + ": " + e.getMessage(), e, name));
        }
      }
      invokeHandler(pHandler, pMethod, pRequest, pResponse);
    }
    finally {
      if (formHandler != null)
        formHandler.afterSet(pRequest, pResponse);
    }
  }

  //-------------------------------------
  // Handler methods
  //-------------------------------------

  /**
   * <code>handleX</code> taking the DynamoHttpServletRequest or the HTTP request and response.
   */
  static Method findHandlerMethod(Object pHandler, String pName) {
    String methodName = "handle" + capitalize(pName);
    Method[] methods = pHandler.getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      Class[] types = methods[i].getParameterTypes();
      if (methods[i].getName().equals(methodName) && types.length == 2 &&
          types[0].isAssignableFrom(DynamoHttpServletRequest.class) &&
          types[1].isAssignableFrom(DynamoHttpServletResponse.class))
        return methods[i];
    }
    return null;
  }

  static Object invokeHandler(Object pHandler, Method pMethod, DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      return pMethod.invoke(pHandler, new Object[] { pRequest, pResponse });
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if (cause instanceof ServletException)
        throw (ServletException) cause;
      if (cause instanceof IOException)
        throw (IOException) cause;
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      throw new ServletException(cause);
    }
    catch (IllegalAccessException e) {
      throw new ServletException(e);
    }
  }

  static String capitalize(String pName) {
    return pName.length() == 0 ? pName :
      Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
  }

  //-------------------------------------
  // Setting properties
  //-------------------------------------

  /**
   * Sets a property path (<code>a</code>, <code>a[2]</code>,
   * <code>a.b</code>) of the bean to the field's values (Strings or
   * UploadedFiles).
   */
  static void setProperty(Object pBean, String pPath, Object[] pValues) throws Exception {
    Object bean = pBean;
    String path = pPath;
    int dot;
    // a Map met on the path takes the rest of it as its key
    while ((dot = path.indexOf('.')) > 0 && !(bean instanceof Map)) {
      bean = DynamicBeans.getPropertyValue(bean, path.substring(0, dot));
      path = path.substring(dot + 1);
      if (bean == null)
        throw new PropertyNotFoundException(pPath.substring(0, pPath.length() - path.length() - 1) +
                                            " is null");
    }
    if (bean instanceof Map) {
      ((Map) bean).put(path, pValues.length == 1 ? pValues[0] : pValues);
      return;
    }
    int index = -1;
    if (path.endsWith("]") && path.indexOf('[') > 0) {
      index = Integer.parseInt(path.substring(path.indexOf('[') + 1, path.length() - 1).trim());
      path = path.substring(0, path.indexOf('['));
    }
    PropertyDescriptor descriptor = findProperty(bean.getClass(), path);
    if (descriptor == null)
      throw new PropertyNotFoundException("no property " + path);
    if (index >= 0) {
      if (descriptor instanceof IndexedPropertyDescriptor &&
          ((IndexedPropertyDescriptor) descriptor).getIndexedWriteMethod() != null) {
        IndexedPropertyDescriptor indexed = (IndexedPropertyDescriptor) descriptor;
        Object value = convert(pValues[0], indexed.getIndexedPropertyType());
        indexed.getIndexedWriteMethod().invoke(bean, new Object[] { Integer.valueOf(index), value });
        return;
      }
      Object array = descriptor.getReadMethod() == null ? null :
        descriptor.getReadMethod().invoke(bean, new Object[0]);
      if (array instanceof List) {
        List list = (List) array;
        while (list.size() <= index)
          list.add(null);
        list.set(index, pValues[0]);
        return;
      }
      if (array == null || !array.getClass().isArray())
        throw new PropertyNotFoundException("no indexed property " + path);
      if (Array.getLength(array) <= index) {
        Object longer = Array.newInstance(array.getClass().getComponentType(), index + 1);
        System.arraycopy(array, 0, longer, 0, Array.getLength(array));
        array = longer;
      }
      Array.set(array, index, convert(pValues[0], array.getClass().getComponentType()));
      descriptor.getWriteMethod().invoke(bean, new Object[] { array });
      return;
    }
    Method write = descriptor.getWriteMethod();
    if (write == null)
      throw new PropertyNotFoundException("property " + path + " cannot be set");
    Class type = descriptor.getPropertyType();
    Object value;
    if (type.isArray()) {
      value = Array.newInstance(type.getComponentType(), pValues.length);
      for (int i = 0; i < pValues.length; i++)
        Array.set(value, i, convert(pValues[i], type.getComponentType()));
    }
    else if (type.isAssignableFrom(ArrayList.class)) {
      ArrayList list = new ArrayList();
      for (int i = 0; i < pValues.length; i++)
        list.add(pValues[i]);
      value = list;
    }
    else {
      if (type.isPrimitive() && "".equals(pValues[0]))
        return;
      value = convert(pValues[0], type);
    }
    write.invoke(bean, new Object[] { value });
  }

  static PropertyDescriptor findProperty(Class pClass, String pName) throws Exception {
    PropertyDescriptor[] descriptors = Introspector.getBeanInfo(pClass).getPropertyDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      if (descriptors[i].getName().equals(pName))
        return descriptors[i];
    }
    return null;
  }

  /**
   * Converts a field value (a String or an UploadedFile) to a type.
   */
  static Object convert(Object pValue, Class pType) {
    if (pValue == null || pType.isInstance(pValue))
      return pValue;
    String text = pValue.toString();
    if (pType == Object.class)
      return text;
    if (text.length() == 0 && !pType.isPrimitive() && pType != String.class)
      return null;
    if (pType == int.class || pType == Integer.class)
      return Integer.valueOf(text.trim());
    if (pType == long.class || pType == Long.class)
      return Long.valueOf(text.trim());
    if (pType == boolean.class || pType == Boolean.class)
      return Boolean.valueOf(text.trim());
    if (pType == double.class || pType == Double.class)
      return Double.valueOf(text.trim());
    if (pType == float.class || pType == Float.class)
      return Float.valueOf(text.trim());
    if (pType == short.class || pType == Short.class)
      return Short.valueOf(text.trim());
    if (pType == char.class || pType == Character.class)
      return Character.valueOf(text.charAt(0));
    PropertyEditor editor = PropertyEditorManager.findEditor(pType);
    if (editor == null)
      throw new IllegalArgumentException("cannot convert text to " + pType.getName());
    editor.setAsText(text);
    return editor.getValue();
  }

  //-------------------------------------
  // Reading the fields
  //-------------------------------------

  /**
   * The fields of the request in the order of the form, each with its values:
   * Strings, and UploadedFiles for the file fields of a multipart post.
   */
  static Map readFields(HttpServletRequest pRequest) throws IOException {
    LinkedHashMap fields = new LinkedHashMap();
    String contentType = pRequest.getContentType();
    if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
      readMultipart(pRequest, contentType, fields);
      return fields;
    }
    String body = "";
    if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded"))
      body = new String(readAll(pRequest.getInputStream()), "ISO-8859-1");
    if (body.length() > 0 || !"POST".equals(pRequest.getMethod())) {
      readEncoded(pRequest.getQueryString(), pRequest.getCharacterEncoding(), fields);
      readEncoded(body, pRequest.getCharacterEncoding(), fields);
      return fields;
    }
    // the body was read before: the fields in the container's order
    for (Enumeration names = pRequest.getParameterNames(); names.hasMoreElements(); ) {
      String name = (String) names.nextElement();
      fields.put(name, pRequest.getParameterValues(name));
    }
    return fields;
  }

  /**
   * Adds the fields of URL-encoded text to the map, in their order.
   */
  static void readEncoded(String pText, String pCharset, Map pFields) throws IOException {
    if (pText == null || pText.length() == 0)
      return;
    String[] pairs = pText.split("&");
    for (int i = 0; i < pairs.length; i++) {
      int at = pairs[i].indexOf('=');
      if (pairs[i].length() == 0)
        continue;
      String name = URLDecoder.decode(at < 0 ? pairs[i] : pairs[i].substring(0, at), pCharset);
      String value = at < 0 ? "" : URLDecoder.decode(pairs[i].substring(at + 1), pCharset);
      String[] values = (String[]) pFields.get(name);
      String[] more = new String[values == null ? 1 : values.length + 1];
      if (values != null)
        System.arraycopy(values, 0, more, 0, values.length);
      more[more.length - 1] = value;
      pFields.put(name, more);
    }
  }

  /**
   * The request of a submission, answering its parameters from the fields read
   * (the body of a post can be read once).
   */
  static class FieldsRequest extends HttpServletRequestWrapper {
    Map mFields;

    FieldsRequest(HttpServletRequest pRequest, Map pFields) {
      super(pRequest);
      mFields = pFields;
    }

    public String getParameter(String pName) {
      String[] values = getParameterValues(pName);
      return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getParameterValues(String pName) {
      Object[] values = (Object[]) mFields.get(pName);
      if (values == null)
        return null;
      ArrayList texts = new ArrayList();
      for (int i = 0; i < values.length; i++) {
        if (values[i] instanceof String)
          texts.add(values[i]);
      }
      return (String[]) texts.toArray(new String[texts.size()]);
    }

    public Enumeration getParameterNames() {
      return Collections.enumeration(mFields.keySet());
    }

    public Map getParameterMap() {
      LinkedHashMap map = new LinkedHashMap();
      for (Iterator it = mFields.keySet().iterator(); it.hasNext(); ) {
        String name = (String) it.next();
        map.put(name, getParameterValues(name));
      }
      return map;
    }
  }

  static String first(Object pValues) {
    Object[] values = (Object[]) pValues;
    return values == null || values.length == 0 ? null : String.valueOf(values[0]);
  }

  /**
   * Splits a multipart/form-data body into its fields.
   */
  static void readMultipart(HttpServletRequest pRequest, String pContentType, Map pFields)
    throws IOException
  {
    String charset = pRequest.getCharacterEncoding();
    int at = pContentType.indexOf("boundary=");
    if (at < 0)
      return;
    String boundary = pContentType.substring(at + "boundary=".length()).trim();
    if (boundary.indexOf(';') >= 0)
      boundary = boundary.substring(0, boundary.indexOf(';'));
    if (boundary.startsWith("\""))
      boundary = boundary.substring(1, boundary.length() - 1);
    byte[] body = readAll(pRequest.getInputStream());
    byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
    int position = indexOf(body, delimiter, 0);
    while (position >= 0) {
      int start = position + delimiter.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
        break;
      start += 2;
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
      int next = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), start);
      if (headersEnd < 0 || next < 0)
        break;
      String headers = new String(body, start, headersEnd - start, "ISO-8859-1");
      int contentStart = headersEnd + 4;
      String name = headerParameter(headers, "name");
      String fileName = headerParameter(headers, "filename");
      if (name != null) {
        Object value;
        if (fileName != null) {
          byte[] content = new byte[next - contentStart];
          System.arraycopy(body, contentStart, content, 0, content.length);
          value = new MemoryUploadedFile(fileName, content);
        }
        else {
          value = new String(body, contentStart, next - contentStart, charset);
        }
        Object[] values = (Object[]) pFields.get(name);
        Object[] more = new Object[values == null ? 1 : values.length + 1];
        if (values != null)
          System.arraycopy(values, 0, more, 0, values.length);
        more[more.length - 1] = value;
        pFields.put(name, more);
      }
      position = next + 2;
    }
  }

  static String headerParameter(String pHeaders, String pName) {
    String lower = pHeaders.toLowerCase();
    int at = lower.indexOf("; " + pName + "=\"");
    if (at < 0)
      at = lower.indexOf(";" + pName + "=\"");
    if (at < 0)
      return null;
    int start = pHeaders.indexOf('"', at) + 1;
    int end = pHeaders.indexOf('"', start);
    return end < 0 ? null : pHeaders.substring(start, end);
  }

  static byte[] readAll(InputStream pIn) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int count;
    while ((count = pIn.read(buffer)) > 0)
      out.write(buffer, 0, count);
    return out.toByteArray();
  }

  static int indexOf(byte[] pData, byte[] pPattern, int pFrom) {
    outer:
    for (int i = pFrom; i <= pData.length - pPattern.length; i++) {
      for (int j = 0; j < pPattern.length; j++) {
        if (pData[i + j] != pPattern[j])
          continue outer;
      }
      return i;
    }
    return -1;
  }

  /**
   * A file of a multipart post, held in memory.
   */
  static class MemoryUploadedFile implements UploadedFile {
    String mFileName;
    byte[] mContent;

    MemoryUploadedFile(String pFileName, byte[] pContent) {
      mFileName = pFileName;
      mContent = pContent;
    }

    public int getFileSize() {
      return mContent.length;
    }

    public InputStream getInputStream() {
      return new ByteArrayInputStream(mContent);
    }

    public String toString() {
      return mFileName;
    }
  }

  //-------------------------------------
  /**
   * A plain page listing the handler's form exceptions.
   */
  static void showFormExceptions(Object pHandler, HttpServletResponse pResponse)
    throws IOException
  {
    pResponse.setContentType("text/html; charset=UTF-8");
    PrintWriter out = pResponse.getWriter();
    out.println("<html><body>");
    List exceptions = pHandler instanceof GenericFormHandler ?
      ((GenericFormHandler) pHandler).getFormExceptions() : null;
    if (exceptions == null || exceptions.isEmpty()) {
      out.println("<p>done</p>");
    }
    else {
      out.println("<ul>");
      for (Iterator it = exceptions.iterator(); it.hasNext(); )
        out.println("<li>" + escape(String.valueOf(((Throwable) it.next()).getMessage())) + "</li>");
      out.println("</ul>");
    }
    out.println("</body></html>");
  }

  static String escape(String pText) {
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;");
  }
}
