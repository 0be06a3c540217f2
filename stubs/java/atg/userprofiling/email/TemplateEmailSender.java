// Stand-in for the application server's class atg.userprofiling.email.TemplateEmailSender.
package atg.userprofiling.email;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.email.EmailEvent;
import atg.service.email.EmailException;
import atg.service.email.EmailListener;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.http.PathMap;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Sends e-mails whose text is a page of a web application (by default the
 * portal's, <code>contextPath</code> <code>/portal</code>): the info's
 * <code>templateURL</code> is rendered by the servlet that web application
 * maps it to (a JSP page), with the info's <code>templateParameters</code>
 * as the page parameters of its request, outside any HTTP request and
 * without the web application's filters. The rendered text, with the content
 * type the page set, becomes the body of an EmailEvent from the info's
 * <code>messageFrom</code> with its <code>messageSubject</code>, handed to
 * each of the <code>emailListeners</code> (the SMTP sender).
 */
public class TemplateEmailSender extends GenericService {

  EmailListener[] mEmailListeners;
  String mContextPath = "/portal";
  ExecutorService mExecutor;

  public void setEmailListeners(EmailListener[] pEmailListeners) {
    mEmailListeners = pEmailListeners;
  }

  public void setContextPath(String pContextPath) {
    mContextPath = pContextPath;
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
      public Thread newThread(Runnable pRunnable) {
        Thread thread = new Thread(pRunnable, getAbsoluteName());
        thread.setDaemon(true);
        return thread;
      }
    });
  }

  public void doStopService() throws ServiceException {
    mExecutor.shutdown();
  }

  //-------------------------------------
  /**
   * Renders the template once, in the calling thread, and sends it to the
   * recipients (e-mail addresses; null ones are skipped).
   *
   * @param pEmailInfo the template, its parameters, sender and subject
   * @param pRecipients the recipients' addresses
   * @param pRunInSeparateThread true: the e-mails are handed to the listeners
   *   on the sender's own thread and failures are logged; false: in the calling
   *   thread, failures thrown
   * @param pSeparateMessages true: one e-mail per recipient; false: one e-mail
   *   addressed to all of them
   * @exception TemplateEmailException if the template cannot be rendered, or
   *   (in the calling thread) an e-mail cannot be sent
   */
  public void sendEmailMessage(TemplateEmailInfo pEmailInfo, List pRecipients,
                               boolean pRunInSeparateThread, boolean pSeparateMessages)
    throws TemplateEmailException
  {
    String[] rendered = render(pEmailInfo.getTemplateURL(), pEmailInfo.getTemplateParameters());
    ArrayList recipients = new ArrayList();
    for (Iterator it = pRecipients.iterator(); it.hasNext(); ) {
      Object recipient = it.next();
      if (recipient != null)
        recipients.add(recipient.toString());
    }
    if (!pSeparateMessages && !recipients.isEmpty())
      recipients = new ArrayList(Collections.singletonList(String.join(",", recipients)));
    final ArrayList events = new ArrayList();
    for (int i = 0; i < recipients.size(); i++) {
      EmailEvent event = new EmailEvent();
      event.setFrom(pEmailInfo.getMessageFrom());
      event.setSubject(pEmailInfo.getMessageSubject());
      event.setRecipient((String) recipients.get(i));
      event.setBody(rendered[0]);
      event.setContentType(rendered[1]);
      events.add(event);
    }
    if (!pRunInSeparateThread) {
      try {
        send(events);
      }
      catch (EmailException e) {
        throw new TemplateEmailException(e.getMessage(), e);
      }
      return;
    }
    mExecutor.execute(new Runnable() {
      public void run() {
        try {
          send(events);
        }
        catch (EmailException e) {
          if (isLoggingError())
            logError(e);
        }
      }
    });
  }

  void send(List pEvents) throws EmailException {
    for (int i = 0; i < pEvents.size(); i++) {
      for (int j = 0; mEmailListeners != null && j < mEmailListeners.length; j++)
        mEmailListeners[j].sendEmailEvent((EmailEvent) pEvents.get(i));
    }
  }

  //-------------------------------------
  // Rendering
  //-------------------------------------

  /**
   * Renders a page of the web application with the parameters: its text
   * and its content type (without charset).
   */
  String[] render(String pPath, Map pParameters) throws TemplateEmailException {
    ServletContext context = getNucleus().getWebAppContext(mContextPath);
    if (!(context instanceof ContextHandler.Context))
      throw new TemplateEmailException("no web application " + mContextPath, null);
    ContextHandler handler = ((ContextHandler.Context) context).getContextHandler();
    PathMap.Entry entry = pPath == null || !(handler instanceof ServletContextHandler) ? null :
      ((ServletContextHandler) handler).getServletHandler().getHolderEntry(pPath);
    if (entry == null)
      throw new TemplateEmailException("no template " + pPath + " in " + mContextPath, null);

    TemplateResponse capture = new TemplateResponse();
    HttpServletRequest base = (HttpServletRequest) Proxy.newProxyInstance
      (getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
       new TemplateRequest(context, pPath));
    HttpServletResponse baseResponse = (HttpServletResponse) Proxy.newProxyInstance
      (getClass().getClassLoader(), new Class[] { HttpServletResponse.class }, capture);
    DynamoHttpServletRequest request = ServletUtil.createDynamoRequest(base, baseResponse);
    if (pParameters != null) {
      for (Iterator it = pParameters.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry parameter = (Map.Entry) it.next();
        request.setParameter((String) parameter.getKey(), parameter.getValue());
      }
    }
    DynamoHttpServletRequest previous = ServletUtil.setCurrentRequest(request);
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    try {
      if (handler.getClassLoader() != null)
        thread.setContextClassLoader(handler.getClassLoader());
      Servlet servlet = ((ServletHolder) entry.getValue()).getServlet();
      servlet.service(request, request.getResponse());
    }
    catch (Exception e) {
      throw new TemplateEmailException("cannot render " + pPath + ": " + e, e);
    }
    finally {
      thread.setContextClassLoader(loader);
      ServletUtil.setCurrentRequest(previous);
    }
    if (capture.mStatus >= 400)
      throw new TemplateEmailException("rendering " + pPath + " gave status " + capture.mStatus, null);
    String type = capture.mContentType == null ? "text/plain" : capture.mContentType;
    if (type.indexOf(';') >= 0)
      type = type.substring(0, type.indexOf(';')).trim();
    return new String[] { capture.getText(), type };
  }

  /**
   * The request a template is rendered in: a GET of the path, with
   * attributes and a session of its own, and no parameters or headers.
   */
  static class TemplateRequest implements InvocationHandler {
    ServletContext mContext;
    String mPath;
    Map mAttributes = new HashMap();
    HttpSession mSession;

    TemplateRequest(ServletContext pContext, String pPath) {
      mContext = pContext;
      mPath = pPath;
    }

    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
      String name = pMethod.getName();
      if (name.equals("getServletPath"))
        return mPath;
      if (name.equals("getContextPath"))
        return mContext.getContextPath();
      if (name.equals("getRequestURI"))
        return mContext.getContextPath() + mPath;
      if (name.equals("getRequestURL"))
        return new StringBuffer("http://127.0.0.1" + mContext.getContextPath() + mPath);
      if (name.equals("getMethod"))
        return "GET";
      if (name.equals("getProtocol"))
        return "HTTP/1.1";
      if (name.equals("getScheme"))
        return "http";
      if (name.equals("getServerName"))
        return "127.0.0.1";
      if (name.equals("getAttribute"))
        return mAttributes.get(pArgs[0]);
      if (name.equals("setAttribute")) {
        mAttributes.put(pArgs[0], pArgs[1]);
        return null;
      }
      if (name.equals("removeAttribute"))
        return mAttributes.remove(pArgs[0]);
      if (name.equals("getAttributeNames"))
        return Collections.enumeration(new ArrayList(mAttributes.keySet()));
      if (name.equals("getParameterNames") || name.equals("getHeaders") ||
          name.equals("getHeaderNames"))
        return Collections.enumeration(Collections.EMPTY_LIST);
      if (name.equals("getParameterMap"))
        return Collections.EMPTY_MAP;
      if (name.equals("getLocale"))
        return Locale.getDefault();
      if (name.equals("getLocales"))
        return Collections.enumeration(Collections.singletonList(Locale.getDefault()));
      if (name.equals("getRequestDispatcher"))
        return mContext.getRequestDispatcher((String) pArgs[0]);
      if (name.equals("getSession")) {
        if (mSession == null)
          mSession = (HttpSession) Proxy.newProxyInstance
            (getClass().getClassLoader(), new Class[] { HttpSession.class },
             new TemplateSession(mContext));
        return mSession;
      }
      return standard(pProxy, pMethod, pArgs, "template request " + mPath);
    }
  }

  /**
   * The session of a template's request: attributes only, never shared.
   */
  static class TemplateSession implements InvocationHandler {
    ServletContext mContext;
    Map mAttributes = new HashMap();
    long mCreationTime = System.currentTimeMillis();

    TemplateSession(ServletContext pContext) {
      mContext = pContext;
    }

    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
      String name = pMethod.getName();
      if (name.equals("getAttribute") || name.equals("getValue"))
        return mAttributes.get(pArgs[0]);
      if (name.equals("setAttribute") || name.equals("putValue")) {
        mAttributes.put(pArgs[0], pArgs[1]);
        return null;
      }
      if (name.equals("removeAttribute") || name.equals("removeValue"))
        return mAttributes.remove(pArgs[0]);
      if (name.equals("getAttributeNames"))
        return Collections.enumeration(new ArrayList(mAttributes.keySet()));
      if (name.equals("getId"))
        return "template-" + System.identityHashCode(pProxy);
      if (name.equals("getServletContext"))
        return mContext;
      if (name.equals("getCreationTime") || name.equals("getLastAccessedTime"))
        return Long.valueOf(mCreationTime);
      if (name.equals("isNew"))
        return Boolean.TRUE;
      return standard(pProxy, pMethod, pArgs, "template session");
    }
  }

  /**
   * The response a template is rendered into: keeps the text, the content
   * type and an error status.
   */
  static class TemplateResponse implements InvocationHandler {
    StringWriter mText = new StringWriter();
    PrintWriter mWriter = new PrintWriter(mText);
    ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    String mContentType;
    String mCharacterEncoding = "UTF-8";
    int mStatus = 200;

    String getText() throws TemplateEmailException {
      mWriter.flush();
      try {
        return mText.toString() + mBytes.toString(mCharacterEncoding);
      }
      catch (IOException e) {
        throw new TemplateEmailException(e.getMessage(), e);
      }
    }

    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
      String name = pMethod.getName();
      if (name.equals("getWriter"))
        return mWriter;
      if (name.equals("getOutputStream")) {
        return new ServletOutputStream() {
          public void write(int pByte) {
            mBytes.write(pByte);
          }
        };
      }
      if (name.equals("setContentType")) {
        mContentType = (String) pArgs[0];
        return null;
      }
      if (name.equals("getContentType"))
        return mContentType;
      if (name.equals("setCharacterEncoding")) {
        mCharacterEncoding = (String) pArgs[0];
        return null;
      }
      if (name.equals("getCharacterEncoding"))
        return mCharacterEncoding;
      if (name.equals("setStatus") || name.equals("sendError")) {
        mStatus = ((Integer) pArgs[0]).intValue();
        return null;
      }
      if (name.equals("sendRedirect")) {
        mStatus = 302;
        return null;
      }
      if (name.equals("getStatus"))
        return Integer.valueOf(mStatus);
      if (name.startsWith("encode"))
        return pArgs[0];
      if (name.equals("getLocale"))
        return Locale.getDefault();
      if (name.equals("getBufferSize"))
        return Integer.valueOf(8192);
      return standard(pProxy, pMethod, pArgs, "template response");
    }
  }

  /**
   * Object's methods of a proxy, and the empty answer (null, false, 0) for
   * any other method.
   */
  static Object standard(Object pProxy, Method pMethod, Object[] pArgs, String pName) {
    String name = pMethod.getName();
    if (name.equals("equals"))
      return Boolean.valueOf(pProxy == pArgs[0]);
    if (name.equals("hashCode"))
      return Integer.valueOf(System.identityHashCode(pProxy));
    if (name.equals("toString"))
      return pName;
    Class type = pMethod.getReturnType();
    if (type == boolean.class)
      return Boolean.FALSE;
    if (type == int.class)
      return Integer.valueOf(name.endsWith("Header") || name.equals("getContentLength") ? -1 : 0);
    if (type == long.class)
      return Long.valueOf(-1);
    return null;
  }
}
