// Stand-in for the application server's class atg.nucleus.Nucleus.
package atg.nucleus;

import atg.naming.NameContext;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * The component container. A component is defined by
 * <code>&lt;path&gt;.properties</code> files in the layers of the
 * configuration path (later layers override earlier ones property by
 * property): <code>$class</code>, optional <code>$scope</code>
 * (<code>global</code>, <code>session</code> or <code>request</code>) and its
 * properties. It is made on its first resolution, its properties are set
 * (referenced components first) and, if it is a GenericService, it is
 * started.
 * <p>
 * The global Nucleus is also the <code>ServletContext</code> of the portal
 * web application once the launcher has set it.
 */
public class Nucleus extends GenericService implements ServletContext {

  /** System property holding the configuration path (layers separated by the path separator) */
  public static final String CONFIG_PATH_PROPERTY = "atg.nucleus.configpath";

  /** The configuration path used when the system property is not set */
  public static final String DEFAULT_CONFIG_PATH =
    "src/main/config" + File.pathSeparator + "stubs/config";

  /** The component whose <code>initialServices</code> are started at start-up */
  public static final String INITIAL_SERVICE_NAME = "/Initial";

  /** The session attribute holding the session-scoped components */
  static final String SESSION_COMPONENTS = "atg.nucleus.sessionComponents";

  static final String SCOPE_GLOBAL = "global";
  static final String SCOPE_SESSION = "session";

  static Nucleus sGlobalNucleus;

  File[] mConfigPath;
  HashMap mDefinitions = new HashMap();
  HashMap mGlobalComponents = new HashMap();
  Hashtable mAttributes = new Hashtable();
  ServletContext mServletContext;
  List mWebAppContexts = new ArrayList();

  //-------------------------------------
  /**
   * Makes a Nucleus on the given configuration layers, earliest first.
   */
  public Nucleus(File[] pConfigPath) {
    mConfigPath = pConfigPath;
    setServiceInfo(this, "/");
    mName = "Nucleus";
    mGlobalComponents.put("/", this);
  }

  /**
   * The global Nucleus, made on first use on the configuration path of the
   * system property <code>atg.nucleus.configpath</code> (default
   * <code>src/main/config</code> then <code>stubs/config</code>).
   */
  public static synchronized Nucleus getGlobalNucleus() {
    if (sGlobalNucleus == null) {
      String path = System.getProperty(CONFIG_PATH_PROPERTY, DEFAULT_CONFIG_PATH);
      String[] layers = path.split(File.pathSeparator);
      File[] configPath = new File[layers.length];
      for (int i = 0; i < layers.length; i++)
        configPath[i] = new File(layers[i]).getAbsoluteFile();
      sGlobalNucleus = new Nucleus(configPath);
    }
    return sGlobalNucleus;
  }

  /**
   * Starts the services named by the <code>initialServices</code> property
   * of <code>/Initial</code>.
   */
  public void startInitialServices() {
    resolveName(INITIAL_SERVICE_NAME);
  }

  /**
   * Stops the running global services.
   */
  public void stopGlobalServices() {
    ArrayList components;
    synchronized (this) {
      components = new ArrayList(mGlobalComponents.values());
    }
    Collections.reverse(components);
    for (Iterator it = components.iterator(); it.hasNext(); ) {
      Object component = it.next();
      if (component instanceof GenericService && component != this) {
        try {
          ((GenericService) component).stopService();
        }
        catch (Exception e) {
          logError("stopping " + ((GenericService) component).getAbsoluteName(), e);
        }
      }
    }
  }

  //-------------------------------------
  // Name resolution
  //-------------------------------------

  /**
   * Resolves a component by path. Session- and request-scoped components
   * resolve against the current request
   * (<code>ServletUtil.getCurrentRequest()</code>); without one they are not
   * found.
   */
  public Object resolveName(String pName) {
    return resolveName(pName, ServletUtil.getCurrentRequest());
  }

  /**
   * Resolves a component by path against the request scope and session of
   * the given request, which may be null.
   */
  public Object resolveName(String pName, DynamoHttpServletRequest pRequest) {
    if (pName == null)
      return null;
    String name = normalize(pName, "/");
    NameContext requestScope = pRequest == null ? null : pRequest.getRequestScope();
    if (requestScope != null) {
      Object element = requestScope.getElement(name);
      if (element != null)
        return element;
    }
    synchronized (this) {
      Object component = mGlobalComponents.get(name);
      if (component != null)
        return component;
    }

    ComponentDefinition definition = getDefinition(name);
    if (definition == null)
      return null;

    if (SCOPE_GLOBAL.equals(definition.mScope)) {
      synchronized (this) {
        Object component = mGlobalComponents.get(name);
        // a global component refers to global components only
        if (component == null)
          component = createComponent(definition, mGlobalComponents, null);
        return component;
      }
    }
    if (pRequest == null) {
      if (isLoggingDebug())
        logDebug("no current request to resolve " + definition.mScope + " component " + name);
      return null;
    }
    if (SCOPE_SESSION.equals(definition.mScope)) {
      HttpSession session = pRequest.getComponentSession();
      Map components;
      synchronized (session) {
        components = (Map) session.getAttribute(SESSION_COMPONENTS);
        if (components == null) {
          components = new HashMap();
          session.setAttribute(SESSION_COMPONENTS, components);
        }
      }
      synchronized (components) {
        Object component = components.get(name);
        if (component == null)
          component = createComponent(definition, components, pRequest);
        return component;
      }
    }
    Map components = new RequestScopeMap(requestScope);
    return createComponent(definition, components, pRequest);
  }

  /**
   * Makes the absolute form of a path, relative paths being taken from the
   * given folder; "." and ".." elements are followed.
   */
  static String normalize(String pName, String pFolder) {
    String path = pName.startsWith("/") ? pName : pFolder + "/" + pName;
    ArrayList elements = new ArrayList();
    String[] parts = path.split("/");
    for (int i = 0; i < parts.length; i++) {
      if (parts[i].length() == 0 || parts[i].equals("."))
        continue;
      if (parts[i].equals("..")) {
        if (!elements.isEmpty())
          elements.remove(elements.size() - 1);
      }
      else
        elements.add(parts[i]);
    }
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < elements.size(); i++)
      buffer.append('/').append(elements.get(i));
    return buffer.length() == 0 ? "/" : buffer.toString();
  }

  //-------------------------------------
  // Configuration files
  //-------------------------------------

  /**
   * The file at a path of the configuration (e.g.
   * <code>/atg/portal/framework/portalRepository.xml</code>) in the last
   * layer that holds it, or null.
   */
  public File getConfigFile(String pConfigPath) {
    File found = null;
    for (int i = 0; i < mConfigPath.length; i++) {
      File file = new File(mConfigPath[i], pConfigPath);
      if (file.isFile())
        found = file;
    }
    return found;
  }

  /**
   * A component's merged configuration, or null when no layer defines a class
   * for it.
   */
  ComponentDefinition getDefinition(String pName) {
    synchronized (mDefinitions) {
      if (mDefinitions.containsKey(pName))
        return (ComponentDefinition) mDefinitions.get(pName);
      ComponentDefinition definition = null;
      LinkedHashMap properties = null;
      for (int i = 0; i < mConfigPath.length; i++) {
        File file = new File(mConfigPath[i], pName + ".properties");
        if (!file.isFile())
          continue;
        if (properties == null)
          properties = new LinkedHashMap();
        try {
          readProperties(file, properties);
        }
        catch (IOException e) {
          logError("reading " + file, e);
        }
      }
      if (properties != null) {
        String className = (String) properties.remove("$class");
        if (className == null) {
          logError("component " + pName + " has no $class");
        }
        else {
          try {
            definition = new ComponentDefinition();
            definition.mName = pName;
            definition.mClass = Class.forName(className.trim());
            String scope = (String) properties.remove("$scope");
            definition.mScope = scope == null ? SCOPE_GLOBAL : scope.trim();
            definition.mProperties = properties;
          }
          catch (ClassNotFoundException e) {
            logError("component " + pName + ": class " + className + " not found");
            definition = null;
          }
        }
      }
      mDefinitions.put(pName, definition);
      return definition;
    }
  }

  /**
   * Reads a properties file into the map, keeping the order of the file. A
   * key <code>name+</code> (from <code>name+=value</code>) appends its value
   * to the earlier value, separated by a comma.
   */
  static void readProperties(File pFile, final LinkedHashMap pProperties) throws IOException {
    final ArrayList keys = new ArrayList();
    Properties file = new Properties() {
      public synchronized Object put(Object pKey, Object pValue) {
        keys.remove(pKey);
        keys.add(pKey);
        return super.put(pKey, pValue);
      }
    };
    InputStream in = new FileInputStream(pFile);
    try {
      file.load(in);
    }
    finally {
      in.close();
    }
    for (Iterator it = keys.iterator(); it.hasNext(); ) {
      String key = ((String) it.next()).trim();
      String value = file.getProperty(key).trim();
      if (key.endsWith("+")) {
        key = key.substring(0, key.length() - 1).trim();
        String earlier = (String) pProperties.get(key);
        if (earlier != null && earlier.trim().length() > 0 && value.length() > 0)
          value = earlier + "," + value;
        else if (earlier != null && value.length() == 0)
          value = earlier;
      }
      pProperties.put(key, value);
    }
  }

  //-------------------------------------
  // Component creation
  //-------------------------------------

  /**
   * Makes, configures and starts a component, storing it first so that a
   * component referring back to it while it is configured finds it.
   */
  Object createComponent(ComponentDefinition pDefinition, Map pStore,
                         DynamoHttpServletRequest pRequest) {
    Object component;
    try {
      component = pDefinition.mClass.getDeclaredConstructor().newInstance();
    }
    catch (InvocationTargetException e) {
      logError("creating " + pDefinition.mName, e.getTargetException());
      return null;
    }
    catch (Exception e) {
      logError("creating " + pDefinition.mName, e);
      return null;
    }
    pStore.put(pDefinition.mName, component);
    if (component instanceof GenericService)
      ((GenericService) component).setServiceInfo(this, pDefinition.mName);
    if (isLoggingDebug())
      logDebug("created " + pDefinition.mName);
    configure(component, pDefinition, pRequest);
    if (component instanceof GenericService) {
      try {
        ((GenericService) component).startService();
      }
      catch (ServiceException e) {
        logError("starting " + pDefinition.mName, e);
      }
      catch (RuntimeException e) {
        logError("starting " + pDefinition.mName, e);
      }
    }
    return component;
  }

  /**
   * Configures and starts an object made elsewhere (a filter or servlet the
   * web container made) as the global component of the path, which then
   * resolves to it.
   */
  public void configureComponent(Object pComponent, String pName) {
    String name = normalize(pName, "/");
    ComponentDefinition definition = getDefinition(name);
    synchronized (this) {
      if (mGlobalComponents.containsKey(name) && isLoggingWarning())
        logWarning("component " + name + " is replaced by the one the web container made");
      mGlobalComponents.put(name, pComponent);
      if (pComponent instanceof GenericService)
        ((GenericService) pComponent).setServiceInfo(this, name);
      if (definition != null)
        configure(pComponent, definition, null);
      else if (isLoggingWarning())
        logWarning("no configuration for component " + name);
      if (pComponent instanceof GenericService) {
        try {
          ((GenericService) pComponent).startService();
        }
        catch (ServiceException e) {
          logError("starting " + name, e);
        }
      }
    }
  }

  /**
   * Sets the properties of a component from its definition.
   */
  void configure(Object pComponent, ComponentDefinition pDefinition,
                 DynamoHttpServletRequest pRequest) {
    BeanInfo beanInfo;
    try {
      beanInfo = Introspector.getBeanInfo(pComponent.getClass());
    }
    catch (Exception e) {
      logError("introspecting " + pDefinition.mName, e);
      return;
    }
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
    String folder = pDefinition.mName.substring(0, pDefinition.mName.lastIndexOf('/'));
    for (Iterator it = pDefinition.mProperties.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      String name = (String) entry.getKey();
      if (name.startsWith("$"))
        continue;
      PropertyDescriptor descriptor = null;
      for (int i = 0; i < descriptors.length && descriptor == null; i++) {
        if (descriptors[i].getName().equals(name) && descriptors[i].getWriteMethod() != null)
          descriptor = descriptors[i];
      }
      if (descriptor == null && addListeners(pComponent, name, (String) entry.getValue(), folder,
                                             pRequest))
        continue;
      if (descriptor == null) {
        logError(pDefinition.mName + ": no writable property " + name);
        continue;
      }
      try {
        Object value = convert((String) entry.getValue(), descriptor.getPropertyType(),
                               descriptor, folder, pRequest);
        descriptor.getWriteMethod().invoke(pComponent, new Object[] { value });
      }
      catch (InvocationTargetException e) {
        logError(pDefinition.mName + ": setting " + name, e.getTargetException());
      }
      catch (Exception e) {
        logError(pDefinition.mName + ": setting " + name + " to " + entry.getValue(), e);
      }
    }
  }

  /**
   * <code>xListeners=path,...</code> of a component that has no such property
   * but registers listeners with <code>addXListener</code>: adds each component
   * of the list. False if the component has no such method.
   */
  boolean addListeners(Object pComponent, String pName, String pText, String pFolder,
                       DynamoHttpServletRequest pRequest) {
    if (!pName.endsWith("Listeners"))
      return false;
    String methodName = "add" + Character.toUpperCase(pName.charAt(0)) +
      pName.substring(1, pName.length() - 1);
    Method[] methods = pComponent.getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1) {
        String[] paths = splitList(pText);
        for (int j = 0; j < paths.length; j++) {
          Object listener = resolveReference(paths[j], pFolder, pRequest);
          try {
            if (listener != null)
              methods[i].invoke(pComponent, new Object[] { listener });
          }
          catch (Exception e) {
            logError("adding " + paths[j] + " with " + methodName, e);
          }
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Converts the text of a property to the property's type. Types that are
   * neither text, numbers, booleans, classes, collections nor have a property
   * editor are references to other components (arrays: a comma list of
   * references).
   */
  Object convert(String pText, Class pType, PropertyDescriptor pDescriptor, String pFolder,
                 DynamoHttpServletRequest pRequest) throws Exception {
    if (pType == String.class)
      return pText;
    if (pType.isPrimitive() || Number.class.isAssignableFrom(pType) ||
        pType == Boolean.class || pType == Character.class)
      return convertSimple(pText, pType);
    if (pType == Class.class)
      return pText.length() == 0 ? null : Class.forName(pText);
    if (pType.isArray()) {
      Class componentType = pType.getComponentType();
      String[] elements = splitList(pText);
      Object array = Array.newInstance(componentType, elements.length);
      for (int i = 0; i < elements.length; i++) {
        Object element;
        if (componentType == String.class)
          element = elements[i];
        else if (componentType.isPrimitive() || Number.class.isAssignableFrom(componentType) ||
                 componentType == Boolean.class)
          element = convertSimple(elements[i], componentType);
        else
          element = resolveReference(elements[i], pFolder, pRequest);
        Array.set(array, i, element);
      }
      return array;
    }
    if (Properties.class.isAssignableFrom(pType)) {
      Properties properties = new Properties();
      properties.putAll(splitMap(pText));
      return properties;
    }
    if (pType.isAssignableFrom(HashMap.class) || pType == Hashtable.class) {
      Map map = splitMap(pText);
      return pType == Hashtable.class ? new Hashtable(map) : map;
    }
    if (pType.isAssignableFrom(ArrayList.class))
      return new ArrayList(Arrays.asList(splitList(pText)));
    if (pType.isAssignableFrom(LinkedHashSet.class))
      return new LinkedHashSet(Arrays.asList(splitList(pText)));
    PropertyEditor editor = null;
    if (pDescriptor != null && pDescriptor.getPropertyEditorClass() != null)
      editor = (PropertyEditor) pDescriptor.getPropertyEditorClass()
        .getDeclaredConstructor().newInstance();
    if (editor == null)
      editor = PropertyEditorManager.findEditor(pType);
    if (editor != null) {
      editor.setAsText(pText);
      return editor.getValue();
    }
    return resolveReference(pText, pFolder, pRequest);
  }

  static Object convertSimple(String pText, Class pType) {
    if (pText.length() == 0 && !pType.isPrimitive())
      return null;
    if (pType == int.class || pType == Integer.class)
      return Integer.valueOf(pText);
    if (pType == long.class || pType == Long.class)
      return Long.valueOf(pText);
    if (pType == boolean.class || pType == Boolean.class)
      return Boolean.valueOf(pText);
    if (pType == double.class || pType == Double.class)
      return Double.valueOf(pText);
    if (pType == float.class || pType == Float.class)
      return Float.valueOf(pText);
    if (pType == short.class || pType == Short.class)
      return Short.valueOf(pText);
    if (pType == byte.class || pType == Byte.class)
      return Byte.valueOf(pText);
    if (pType == char.class || pType == Character.class)
      return Character.valueOf(pText.charAt(0));
    throw new IllegalArgumentException("cannot convert to " + pType);
  }

  /**
   * The trimmed elements of a comma list; the empty text gives none.
   */
  static String[] splitList(String pText) {
    if (pText.trim().length() == 0)
      return new String[0];
    String[] elements = pText.split(",");
    for (int i = 0; i < elements.length; i++)
      elements[i] = elements[i].trim();
    return elements;
  }

  /**
   * The entries of a <code>key=value,key2=value2</code> list, in order.
   */
  static Map splitMap(String pText) {
    LinkedHashMap map = new LinkedHashMap();
    String[] entries = splitList(pText);
    for (int i = 0; i < entries.length; i++) {
      int equals = entries[i].indexOf('=');
      if (equals < 0)
        map.put(entries[i], "");
      else
        map.put(entries[i].substring(0, equals).trim(), entries[i].substring(equals + 1).trim());
    }
    return map;
  }

  /**
   * Resolves a reference to another component, absolute or relative to the
   * folder of the component that refers to it.
   */
  Object resolveReference(String pPath, String pFolder, DynamoHttpServletRequest pRequest) {
    if (pPath.length() == 0)
      return null;
    String name = normalize(pPath, pFolder);
    Object component = resolveName(name, pRequest);
    if (component == null)
      logError("unresolved reference to component " + name);
    return component;
  }

  //-------------------------------------
  /**
   * A component's class, scope and merged properties.
   */
  static class ComponentDefinition {
    String mName;
    Class mClass;
    String mScope;
    LinkedHashMap mProperties;
  }

  /**
   * Stores request-scoped components in the request scope.
   */
  static class RequestScopeMap extends HashMap {
    NameContext mScope;

    RequestScopeMap(NameContext pScope) {
      mScope = pScope;
    }

    public Object put(Object pKey, Object pValue) {
      mScope.putElement((String) pKey, pValue);
      return null;
    }
  }

  //-------------------------------------
  // ServletContext: the portal web application's context, set by the launcher
  //-------------------------------------

  /**
   * Sets the servlet context this Nucleus stands for (the portal web
   * application's).
   */
  public void setServletContext(ServletContext pServletContext) {
    mServletContext = pServletContext;
  }

  /**
   * Registers the context of a started web application.
   */
  public void addWebAppContext(ServletContext pServletContext) {
    synchronized (mWebAppContexts) {
      mWebAppContexts.add(pServletContext);
    }
  }

  /**
   * The context of a started web application, found by context path or by
   * display name, or null.
   */
  public ServletContext getWebAppContext(String pContextURI) {
    synchronized (mWebAppContexts) {
      for (Iterator it = mWebAppContexts.iterator(); it.hasNext(); ) {
        ServletContext context = (ServletContext) it.next();
        if (pContextURI.equals(context.getContextPath()) ||
            pContextURI.equals(context.getServletContextName()))
          return context;
      }
    }
    return null;
  }

  public ServletContext getContext(String pUripath) {
    if (mServletContext == null)
      return null;
    ServletContext context = mServletContext.getContext(pUripath);
    return context != null ? context : getWebAppContext(pUripath);
  }

  public String getContextPath() {
    return mServletContext == null ? "" : mServletContext.getContextPath();
  }

  public int getMajorVersion() {
    return 2;
  }

  public int getMinorVersion() {
    return 5;
  }

  public String getMimeType(String pFile) {
    return mServletContext == null ? null : mServletContext.getMimeType(pFile);
  }

  public Set getResourcePaths(String pPath) {
    return mServletContext == null ? null : mServletContext.getResourcePaths(pPath);
  }

  public URL getResource(String pPath) throws MalformedURLException {
    return mServletContext == null ? null : mServletContext.getResource(pPath);
  }

  public InputStream getResourceAsStream(String pPath) {
    return mServletContext == null ? null : mServletContext.getResourceAsStream(pPath);
  }

  /**
   * A dispatcher for a path of the portal web application or, when the path
   * starts with the context path of another web application, for that
   * application's path.
   */
  public RequestDispatcher getRequestDispatcher(String pPath) {
    if (mServletContext == null)
      return null;
    ServletContext context = getContext(pPath);
    if (context != null && context != mServletContext && context.getContextPath().length() > 0 &&
        pPath.startsWith(context.getContextPath() + "/"))
      return context.getRequestDispatcher(pPath.substring(context.getContextPath().length()));
    return mServletContext.getRequestDispatcher(pPath);
  }

  public RequestDispatcher getNamedDispatcher(String pName) {
    return mServletContext == null ? null : mServletContext.getNamedDispatcher(pName);
  }

  public Servlet getServlet(String pName) {
    return null;
  }

  public Enumeration getServlets() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  public Enumeration getServletNames() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  public void log(String pMessage) {
    logInfo(pMessage);
  }

  public void log(Exception pException, String pMessage) {
    logError(pMessage, pException);
  }

  public void log(String pMessage, Throwable pThrowable) {
    logError(pMessage, pThrowable);
  }

  public String getRealPath(String pPath) {
    return mServletContext == null ? null : mServletContext.getRealPath(pPath);
  }

  public String getServerInfo() {
    return mServletContext == null ? "Nucleus" : mServletContext.getServerInfo();
  }

  public String getInitParameter(String pName) {
    return mServletContext == null ? null : mServletContext.getInitParameter(pName);
  }

  public Enumeration getInitParameterNames() {
    return mServletContext == null ? Collections.enumeration(Collections.EMPTY_LIST) :
      mServletContext.getInitParameterNames();
  }

  public Object getAttribute(String pName) {
    return mServletContext == null ? mAttributes.get(pName) : mServletContext.getAttribute(pName);
  }

  public Enumeration getAttributeNames() {
    return mServletContext == null ? mAttributes.keys() : mServletContext.getAttributeNames();
  }

  public void setAttribute(String pName, Object pValue) {
    if (mServletContext == null)
      mAttributes.put(pName, pValue);
    else
      mServletContext.setAttribute(pName, pValue);
  }

  public void removeAttribute(String pName) {
    if (mServletContext == null)
      mAttributes.remove(pName);
    else
      mServletContext.removeAttribute(pName);
  }

  public String getServletContextName() {
    return mServletContext == null ? "Nucleus" : mServletContext.getServletContextName();
  }
}
