/*
 * Supplies JavaBeans introspection data for atg.portal.servlet.PortalServletRequestImpl: a bean
 * descriptor plus arrays of method, property and event-set descriptors. Each public getter returns
 * a static cached value and runs the matching generate method only while that value is null. A
 * generate method first fetches the shared info instance, which also loads the resource bundle. It
 * then builds descriptors in separate try blocks, so one failure is printed and skipped, and
 * collects them in a map that goes with the target class to an inherited merge helper whose result
 * becomes the cache. The target class is loaded by name once and reused, and every method and
 * property descriptor built here is marked hidden.
 */
package atg.portal.servlet;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends GeneratedBeanInfo, from which the merge helpers, methodReferenceFor and methodSignature
 * are inherited, since none of them is declared here and nothing is statically imported. All
 * descriptor caches below are static, so every instance of this class reports the same
 * descriptors, and a setter called on one instance changes what every other instance returns.
 */
public class PortalServletRequestImplBeanInfo extends GeneratedBeanInfo {
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
   * Shared instance passed as the info argument to each merge helper and used for
   * setBeanDescriptor. It is created on first need by getPortalServletRequestImplBeanInfo and kept
   * for the life of the class. Because it is made with new, it can be a different object from the
   * instance whose getter started the build.
   */
  static PortalServletRequestImplBeanInfo mBeanInfo;
  /**
   * Cached bean descriptor, null until getBeanDescriptor first calls generateBeanDescriptorData.
   * Setting it back to null through setBeanDescriptor makes the next getBeanDescriptor call
   * rebuild it from scratch.
   */
  static BeanDescriptor beanDescriptor;
  /**
   * Cached event-set descriptors holding whatever the event merge helper returned. While this
   * stays null, each getEventSetDescriptors call repeats the whole build.
   */
  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Cached method descriptors, filled only after the method merge call returns. A merge that
   * throws leaves this null, so the next getMethodDescriptors call starts over.
   */
  static MethodDescriptor[] methodDescriptors;
  /**
   * Cached property descriptors, filled in the same way as methodDescriptors, only once the
   * property merge call has returned normally.
   */
  static PropertyDescriptor[] propertyDescriptors;

  /**
   * Static synchronized, so it locks the same Class object that getBeanDescriptor synchronizes on;
   * re-entering it from inside that block on the same thread does not block. If
   * ResourceBundle.getBundle cannot find the bundle it throws MissingResourceException, the field
   * stays null, and the next call tries the lookup again.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // The null test makes the lookup run once. ResourceBundle.getBundle(String) uses the default
    // locale current at that first call, and later locale changes do not reload the bundle.
    if (mResourceBundle == null)
      mResourceBundle = ResourceBundle.getBundle("atg.portal.servlet.ServletBeanInfoResources");

    return mResourceBundle;
  }

  /**
   * Bundle with the short descriptions, such as "PortalServletRequestImpl.shortDescription". The
   * generate methods read this field directly rather than the return value of _initResourceBundle.
   * That is why each of them calls getPortalServletRequestImplBeanInfo as its first step; if
   * loading fails there, that call throws before any descriptor is built.
   */
  static ResourceBundle mResourceBundle;
  /**
   * Class object for PortalServletRequestImpl. Every use is written as "(field == null) ? (field =
   * classForName(...)) : field". The first evaluation that finds null loads the class and stores
   * it, and every later evaluation, in any generate method, returns the stored object without
   * another lookup.
   */
  static Class portalServletRequestImplClass;

  /**
   * Returns the shared info instance and creates it when mBeanInfo is null. It first calls
   * _initResourceBundle, so after it returns normally mResourceBundle is non-null. Every generate
   * method depends on that ordering before reading descriptions from the bundle.
   */
  private PortalServletRequestImplBeanInfo getPortalServletRequestImplBeanInfo() {
    // Called only for its side effect. The returned bundle is discarded because callers read the
    // static mResourceBundle field instead.
    _initResourceBundle();
    if (mBeanInfo == null)
      mBeanInfo = new PortalServletRequestImplBeanInfo();
    return mBeanInfo;
  }

  //-------------------------------------
  // Descriptor generator functions
  //-------------------------------------

  private void
  generateBeanDescriptorData() { 
    // Fetching info first also loads the bundle that the short-description lookup below reads. On
    // the very first build, skipping this step would leave mResourceBundle null and make getString
    // throw NullPointerException.
    PortalServletRequestImplBeanInfo info = getPortalServletRequestImplBeanInfo();
    

    // Wraps the class object loaded by name. On the first build the ternary loads and caches it,
    // and on later builds it reuses the cache. If the class is absent, classForName throws
    // NoClassDefFoundError before the assignment happens. Nothing here catches it, so it reaches
    // the caller of getBeanDescriptor with beanDescriptor still null.
    beanDescriptor = new BeanDescriptor(
      (portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass

      );
    // Marks the bean itself as expert and not hidden, the reverse of the method and property
    // descriptors built later. Those are all non-expert and hidden.
    beanDescriptor.setExpert(true);
    beanDescriptor.setHidden(false);
    
    // getString throws MissingResourceException when the key is absent, and this line is outside
    // any try. Such an exception leaves getBeanDescriptor after beanDescriptor has already been
    // assigned. Later calls then return that descriptor without a short description, because the
    // null check no longer triggers a rebuild.
    beanDescriptor.setShortDescription(mResourceBundle.getString("PortalServletRequestImpl.shortDescription"));

    // Stores the String "false", not a Boolean, under the attribute name "PCCexpert" through
    // FeatureDescriptor.setValue. Code reading it back with getValue("PCCexpert") receives a
    // String and must compare it as text.
    beanDescriptor.setValue("PCCexpert",                   "false");
    
    // setBeanDescriptor writes the same static field assigned above, so beanDescriptor keeps
    // pointing at the same object. The call still runs before the merge, so the info instance
    // carries the descriptor when it is passed on.
    info.setBeanDescriptor(beanDescriptor);

    // Passes the class object and info to the inherited mergeSuperclassAttributeBeanInfos. By now
    // the class cache is filled, so the ternary just returns it. Anything thrown here propagates
    // to the caller, but beanDescriptor is already set and will not be rebuilt on later calls.
    mergeSuperclassAttributeBeanInfos(
      (portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, 
      info
      );
  } // end of generateBeanDescriptorData()

  private void 
  generateEventSetDescriptorData() {
    // Fetches the shared instance and loads the bundle, even though no event descriptor below
    // reads a description. The instance is needed as the info argument of the merge call.
    PortalServletRequestImplBeanInfo info = getPortalServletRequestImplBeanInfo();
    // Left empty because no event set is declared for PortalServletRequestImpl here. The resulting
    // array depends entirely on what mergeSuperclassEventSetBeanInfos does with this map and the
    // class.
    ConcurrentHashMap events = new ConcurrentHashMap();
    
    // The helper's return value is cached directly. If it returns null, getEventSetDescriptors
    // sees null again and repeats this method on every call.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(
      (portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, 
      info, events);
  } // end of generateEventSetDescriptorData()

  private void 
  generateMethodDescriptorData() {
    // Loads the bundle before the first block reads parameter descriptions from it.
    PortalServletRequestImplBeanInfo info = getPortalServletRequestImplBeanInfo();
    // Each entry's key is the value methodSignature returns for the resolved Method; a later put
    // with an equal key replaces the earlier descriptor. ConcurrentHashMap rejects null keys and
    // values, so a null signature would throw NullPointerException inside that block's try. That
    // method would then be printed and left out.
    ConcurrentHashMap methodList = new ConcurrentHashMap();
    
    // Describes the two-argument getPortalServletRequest(HttpServletRequest, HttpServletResponse).
    // Both parameter descriptors take their text from the bundle. If either key is missing,
    // getString throws MissingResourceException before the MethodDescriptor exists. The catch
    // prints it and only this overload is left out, while the following blocks still run.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pHttpServletRequest");
      // The key spells out the method with its parameter names in parentheses. Keys here follow no
      // single pattern, so each must match the bundle text exactly as written.
      param0.setShortDescription(mResourceBundle.getString("PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest,pHttpServletResponse).param0.shortDescription"));

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pHttpServletResponse");
      param1.setShortDescription(mResourceBundle.getString("PortalServletRequestImpl.getPortalServletRequest(pHttpServletRequest,pHttpServletResponse).param1.shortDescription"));

      // methodReferenceFor receives the class, the method name and the parameter type names as
      // strings, plus null for the return type. Its result is the Method the MethodDescriptor
      // constructor requires. The ParameterDescriptor array matches parameters by position, so
      // param0 describes the request and param1 the response.
      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletRequest", new String[] { "javax.servlet.http.HttpServletRequest", "javax.servlet.http.HttpServletResponse" }, null),
        new ParameterDescriptor[] { param0, param1 });

      // Every method descriptor in this method is set non-expert and hidden. A tool that honors
      // the hidden flag omits these methods from its listing even though the descriptors exist.
      func.setExpert(false);
      func.setHidden(true);
      // Keyed by methodSignature of the resolved Method rather than by the bare name. Whether this
      // overload and the no-argument getPortalServletRequest below stay as two entries depends on
      // those two keys differing.
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      // The message names the class and method, and the stack trace follows on standard error. The
      // same text is printed for both getPortalServletRequest overloads.
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalServletRequest:");
      t.printStackTrace();
    }

    // setPortalServletRequest takes one PortalServletRequest. Unlike the block above it sets no
    // short description, so by FeatureDescriptor defaults the parameter's short description falls
    // back to its display name and then to its name "pPortalServletRequest".
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalServletRequest");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletRequest", new String[] { "atg.portal.servlet.PortalServletRequest" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalServletRequest:");
      t.printStackTrace();
    }

    // The no-argument getPortalServletRequest passes null as its parameter type list, the form
    // used for every no-argument method here. It uses the single-argument MethodDescriptor
    // constructor because there is nothing to describe. This same reference is the reader of the
    // portalServletRequest property below.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletRequest", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalServletRequest:");
      t.printStackTrace();
    }

    // setPortalServletResponse(PortalServletResponse). With getPortalServletResponse in the next
    // block it matches the portalServletResponse property built later. The method map and property
    // map are separate, though, so dropping a block here would not remove that property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalServletResponse");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletResponse", new String[] { "atg.portal.servlet.PortalServletResponse" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalServletResponse:");
      t.printStackTrace();
    }

    // getPortalServletResponse has no parameters, so no ParameterDescriptor array is built or
    // passed.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletResponse", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalServletResponse:");
      t.printStackTrace();
    }

    // setServletContext expects a javax.servlet.ServletContext, given as a fully qualified string.
    // If that parameter type changes in PortalServletRequestImpl, this string must change too;
    // otherwise the lookup fails, the stack trace is printed and this descriptor is left out.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pServletContext");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setServletContext", new String[] { "javax.servlet.ServletContext" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setServletContext:");
      t.printStackTrace();
    }

    // getServletContext also serves as the reader of the servletContext property defined below.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getServletContext", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getServletContext:");
      t.printStackTrace();
    }

    // setContext takes a javax.naming.Context. Its parameter is named "pContext", the same name
    // the getRequestDispatcher block uses for a different type. Parameter names need not be unique
    // across descriptors because each belongs to its own MethodDescriptor. No getContext method
    // descriptor is built here, although the context property below uses getContext as its reader.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pContext");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setContext", new String[] { "javax.naming.Context" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setContext:");
      t.printStackTrace();
    }

    // Primitive parameters are written by their keyword, here "boolean" for setLoggingInfo. The
    // name must match the real signature exactly, since boolean and java.lang.Boolean are
    // different parameter types.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pLoggingInfo");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingInfo", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setLoggingInfo:");
      t.printStackTrace();
    }

    // The boolean reader uses the "is" prefix, and isLoggingInfo is later paired with
    // setLoggingInfo in the loggingInfo property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingInfo", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isLoggingInfo:");
      t.printStackTrace();
    }

    // setLoggingWarning(boolean) is one of four boolean logging switches, info, warning, error and
    // debug. Each setter block is followed by its reader.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pLoggingWarning");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingWarning", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setLoggingWarning:");
      t.printStackTrace();
    }

    // isLoggingWarning is the reader of loggingWarning, the last property assembled further down.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingWarning", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isLoggingWarning:");
      t.printStackTrace();
    }

    // setLoggingError(boolean). Like most setters here, its param0 gets a name but no description.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pLoggingError");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingError", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setLoggingError:");
      t.printStackTrace();
    }

    // isLoggingError takes no parameters, so it gets a null type list and the single-argument
    // constructor, as every reader in this method does.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingError", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isLoggingError:");
      t.printStackTrace();
    }

    // setLoggingDebug(boolean) completes the four logging setters. Each one fails or succeeds
    // independently of the others.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pLoggingDebug");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingDebug", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setLoggingDebug:");
      t.printStackTrace();
    }

    // isLoggingDebug is the reader the loggingDebug property uses with setLoggingDebug.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingDebug", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isLoggingDebug:");
      t.printStackTrace();
    }

    // setDisplayMode takes an atg.portal.framework.DisplayMode. With getDisplayMode in the next
    // block it matches the displayMode property below, whose declared type comes from the getter's
    // return type.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pDisplayMode");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDisplayMode", new String[] { "atg.portal.framework.DisplayMode" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setDisplayMode:");
      t.printStackTrace();
    }

    // getDisplayMode takes no parameters and is looked up with a null type list.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDisplayMode", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getDisplayMode:");
      t.printStackTrace();
    }

    // setDeviceOutput takes a java.lang.String. Reference types, String included, are always named
    // with their full package in these type lists.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pDeviceOutput");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDeviceOutput", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setDeviceOutput:");
      t.printStackTrace();
    }

    // getDeviceOutput is the String reader of the deviceOutput property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDeviceOutput", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getDeviceOutput:");
      t.printStackTrace();
    }

    // setDevice takes an atg.portal.servlet.Device. device and deviceOutput are separate
    // properties, each with its own accessors.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pDevice");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDevice", new String[] { "atg.portal.servlet.Device" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setDevice:");
      t.printStackTrace();
    }

    // getDevice is the reader paired with setDevice in the device property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDevice", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getDevice:");
      t.printStackTrace();
    }

    // setPortal takes an atg.portal.framework.Portal. setCommunity and setPage in the blocks that
    // follow each take their own framework type and each has a matching getter.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortal");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortal", new String[] { "atg.portal.framework.Portal" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortal:");
      t.printStackTrace();
    }

    // getPortal is the no-argument reader of the portal property, the first one built in
    // generatePropertyDescriptorData.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortal", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortal:");
      t.printStackTrace();
    }

    // setCommunity takes an atg.portal.framework.Community.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pCommunity");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setCommunity", new String[] { "atg.portal.framework.Community" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setCommunity:");
      t.printStackTrace();
    }

    // getCommunity is the reader of the community property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getCommunity", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getCommunity:");
      t.printStackTrace();
    }

    // setPage takes an atg.portal.framework.Page.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPage");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPage", new String[] { "atg.portal.framework.Page" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPage:");
      t.printStackTrace();
    }

    // getPage is the reader of the page property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPage", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPage:");
      t.printStackTrace();
    }

    // setCommunityPages is the only setter here whose parameter gets a bundle description, under a
    // key without parameter names in parentheses. A missing key fails this block and leaves
    // setCommunityPages out, while getCommunityPages in the next block is unaffected.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pCommunityPages");
      param0.setShortDescription(mResourceBundle.getString("PortalServletRequestImpl.setCommunityPages.param0.shortDescription"));

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setCommunityPages", new String[] { "atg.portal.framework.CommunityPages" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setCommunityPages:");
      t.printStackTrace();
    }

    // getCommunityPages returns an atg.portal.framework.CommunityPages. The communityPages
    // property pairs it with setCommunityPages.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getCommunityPages", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getCommunityPages:");
      t.printStackTrace();
    }

    // setPortalContextPath, setPortalServletPath and setPortalPathInfo each take one String. Each
    // is followed by its getter.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalContextPath");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalContextPath", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalContextPath:");
      t.printStackTrace();
    }

    // getPortalContextPath is the reader of portalContextPath.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalContextPath", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalContextPath:");
      t.printStackTrace();
    }

    // setPortalServletPath(String). It is paired with getPortalServletPath in the
    // portalServletPath property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalServletPath");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletPath", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalServletPath:");
      t.printStackTrace();
    }

    // getPortalServletPath takes no parameters.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletPath", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalServletPath:");
      t.printStackTrace();
    }

    // setPortalPathInfo(String), the writer of the portalPathInfo property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalPathInfo");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalPathInfo", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalPathInfo:");
      t.printStackTrace();
    }

    // getPortalPathInfo is the reader of that same property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalPathInfo", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalPathInfo:");
      t.printStackTrace();
    }

    // getPortalRequestURI has no setter block in this method. The portalRequestURI property below
    // passes null as its write method, which makes that property read-only.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalRequestURI", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalRequestURI:");
      t.printStackTrace();
    }

    // setPortalQueryString(String). It is paired with getPortalQueryString in the next block and
    // in the portalQueryString property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pPortalQueryString");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalQueryString", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setPortalQueryString:");
      t.printStackTrace();
    }

    // getPortalQueryString is the String reader of portalQueryString.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalQueryString", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getPortalQueryString:");
      t.printStackTrace();
    }

    // setInitialized(boolean). It is paired with isInitialized in the initialized property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pInitialized");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setInitialized", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setInitialized:");
      t.printStackTrace();
    }

    // isInitialized, the boolean reader with the "is" prefix.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isInitialized", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isInitialized:");
      t.printStackTrace();
    }

    // getGearServletRequestFactory is described as a method, but no setGearServletRequestFactory
    // block exists here. The gearServletRequestFactory property below still names that setter, so
    // the method list and the property list do not mirror each other.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearServletRequestFactory", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getGearServletRequestFactory:");
      t.printStackTrace();
    }

    // getGearServletResponseFactory likewise has no setter block here. The
    // gearServletResponseFactory property below names setGearServletResponseFactory as its writer.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearServletResponseFactory", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getGearServletResponseFactory:");
      t.printStackTrace();
    }

    // setWrapping(boolean). It is paired with isWrapping in the wrapping property.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pWrapping");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setWrapping", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setWrapping:");
      t.printStackTrace();
    }

    // isWrapping is the boolean reader for wrapping.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isWrapping", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isWrapping:");
      t.printStackTrace();
    }

    // getGearIdParameterName has no setter block here, yet the gearIdParameterName property names
    // setGearIdParameterName as its writer.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearIdParameterName", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getGearIdParameterName:");
      t.printStackTrace();
    }

    // getGearModeParameterName follows the same arrangement, with its setter named only in the
    // gearModeParameterName property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearModeParameterName", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getGearModeParameterName:");
      t.printStackTrace();
    }

    // setInitD5StyleAttributes(boolean), used exactly as spelled. The matching property below is
    // named "initD5StyleAttributes".
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pInitD5StyleAttributes");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setInitD5StyleAttributes", new String[] { "boolean" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.setInitD5StyleAttributes:");
      t.printStackTrace();
    }

    // isInitD5StyleAttributes is the boolean reader of that property.
    try {

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isInitD5StyleAttributes", null, null));

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.isInitD5StyleAttributes:");
      t.printStackTrace();
    }

    // The two-parameter lookup(String, String). Only param1 "pName" gets a bundle description,
    // under a key that spells out "lookup(namespace,pName)". param0 "namespace" has only its name.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("namespace");

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pName");
      param1.setShortDescription(mResourceBundle.getString("PortalServletRequestImpl.lookup(namespace,pName).param1.shortDescription"));

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "lookup", new String[] { "java.lang.String", "java.lang.String" }, null),
        new ParameterDescriptor[] { param0, param1 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.lookup:");
      t.printStackTrace();
    }

    // The one-parameter lookup(String) shares its name with the overload above. The two stay
    // separate entries only if methodSignature gives them distinct keys. The error text printed on
    // failure is the same for both.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("name");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "lookup", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.lookup:");
      t.printStackTrace();
    }

    // getRequestDispatcher takes an atg.portal.servlet.PortalContext, and the type list must name
    // exactly that type for the lookup to resolve this method.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pContext");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getRequestDispatcher", new String[] { "atg.portal.servlet.PortalContext" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.getRequestDispatcher:");
      t.printStackTrace();
    }

    // The first of three logInfo overloads: (String), (Throwable) and (String, Throwable). Each
    // has its own block, so a failure resolving one leaves the other two in place. The same
    // three-part pattern repeats for logWarning, logError and logDebug.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logInfo", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logInfo:");
      t.printStackTrace();
    }

    // logInfo(Throwable) uses the parameter name "pThrowable", the same name given to the second
    // parameter of the two-argument overload.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logInfo", new String[] { "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logInfo:");
      t.printStackTrace();
    }

    // logInfo(String, Throwable). param0 and param1 line up with the message and the throwable by
    // array position.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logInfo", new String[] { "java.lang.String", "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0, param1 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logInfo:");
      t.printStackTrace();
    }

    // logWarning(String), the first of the warning overloads, named "pMessage" like the other
    // single-message overloads.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logWarning", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logWarning:");
      t.printStackTrace();
    }

    // logWarning(Throwable). Its type list holds just "java.lang.Throwable".
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logWarning", new String[] { "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logWarning:");
      t.printStackTrace();
    }

    // logWarning(String, Throwable). Both type names must appear in this order to resolve this
    // overload rather than the single-argument ones.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logWarning", new String[] { "java.lang.String", "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0, param1 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logWarning:");
      t.printStackTrace();
    }

    // logError(String). It and the next two blocks follow the same structure as the logInfo
    // overloads.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logError", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logError:");
      t.printStackTrace();
    }

    // logError(Throwable).
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logError", new String[] { "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logError:");
      t.printStackTrace();
    }

    // logError(String, Throwable). Both parameters are described positionally.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logError", new String[] { "java.lang.String", "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0, param1 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logError:");
      t.printStackTrace();
    }

    // logDebug(String), first of the final group of three overloads.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logDebug", new String[] { "java.lang.String" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logDebug:");
      t.printStackTrace();
    }

    // logDebug(Throwable).
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logDebug", new String[] { "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logDebug:");
      t.printStackTrace();
    }

    // logDebug(String, Throwable) is the last method block before the merge.
    try {
      ParameterDescriptor param0 = new ParameterDescriptor();
      param0.setName("pMessage");

      ParameterDescriptor param1 = new ParameterDescriptor();
      param1.setName("pThrowable");

      MethodDescriptor func = new MethodDescriptor(
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "logDebug", new String[] { "java.lang.String", "java.lang.Throwable" }, null),
        new ParameterDescriptor[] { param0, param1 });

      func.setExpert(false);
      func.setHidden(true);
      methodList.put( methodSignature(func.getMethod()), func );
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletRequestImpl.logDebug:");
      t.printStackTrace();
    }

    // Passes the method map, holding every descriptor whose block succeeded, to the inherited
    // mergeSuperclassMethodBeanInfos together with the class and info. This call is outside any
    // try. If the class never loaded, every block above has already failed and printed, and
    // classForName throws NoClassDefFoundError here. methodDescriptors then stays null, so the
    // next getMethodDescriptors call tries again.
    MethodDescriptor[] myMethodDescriptors = mergeSuperclassMethodBeanInfos(
      (portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, 
      info, methodList);

    // Assigned only after the merge returns, so a throw during the merge leaves the cache unset
    // rather than partly filled.
    methodDescriptors = myMethodDescriptors;
  } // end of generateMethodDescriptorData()

  private void 
  generatePropertyDescriptorData() {
    // Fetches the shared instance for the info argument of the merge. No property block reads a
    // description, but the bundle is loaded anyway as a side effect.
    PortalServletRequestImplBeanInfo info = getPortalServletRequestImplBeanInfo();
    // Keyed by getName(), the first PropertyDescriptor constructor argument. Two blocks with the
    // same name would leave only the later one, and ConcurrentHashMap iteration order does not
    // follow the order the blocks run in.
    ConcurrentHashMap propList = new ConcurrentHashMap();
    
    // The three-argument PropertyDescriptor takes a name, a read Method and a write Method. Here
    // methodReferenceFor also receives the expected return type name,
    // "atg.portal.framework.Portal" for the getter and "void" for the setter. PropertyDescriptor
    // throws IntrospectionException when the reader's return type and the writer's parameter type
    // disagree, and the catch then prints it and leaves the property out.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portal", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortal", null, "atg.portal.framework.Portal"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortal", new String[] { "atg.portal.framework.Portal" }, "void")
      );

      // Not bound and not constrained, so the descriptor declares no PropertyChangeEvent on change
      // and no veto step before a change.
      property.setBound(false);
      property.setConstrained(false);
      // With no editor class set, createPropertyEditor returns null, and a tool wanting an editor
      // has to find one by the property type instead.
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      // Hidden and non-expert, the same flags as every method descriptor above.
      property.setHidden(true);
      // The name key here is "portal". A put under an existing name would overwrite the earlier
      // property.
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      // The catch takes any Throwable, prints the property name and trace, and lets the remaining
      // property blocks continue.
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portal:");
      t.printStackTrace();
    }

    // context pairs getContext, returning javax.naming.Context, with setContext. setContext has a
    // method descriptor above but getContext does not.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "context", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getContext", null, "javax.naming.Context"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setContext", new String[] { "javax.naming.Context" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.context:");
      t.printStackTrace();
    }

    // initD5StyleAttributes pairs isInitD5StyleAttributes with setInitD5StyleAttributes. The
    // reader's return type "boolean" must match the writer's parameter, or PropertyDescriptor
    // rejects the pair.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "initD5StyleAttributes", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isInitD5StyleAttributes", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setInitD5StyleAttributes", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.initD5StyleAttributes:");
      t.printStackTrace();
    }

    // servletContext's type is javax.servlet.ServletContext, taken from getServletContext and
    // checked against setServletContext's parameter.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "servletContext", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getServletContext", null, "javax.servlet.ServletContext"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setServletContext", new String[] { "javax.servlet.ServletContext" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.servletContext:");
      t.printStackTrace();
    }

    // initialized is a boolean property read through isInitialized.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "initialized", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isInitialized", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setInitialized", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.initialized:");
      t.printStackTrace();
    }

    // portalServletPath is a String property with getPortalServletPath and setPortalServletPath.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalServletPath", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletPath", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletPath", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalServletPath:");
      t.printStackTrace();
    }

    // page uses getPage and setPage with atg.portal.framework.Page.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "page", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPage", null, "atg.portal.framework.Page"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPage", new String[] { "atg.portal.framework.Page" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.page:");
      t.printStackTrace();
    }

    // loggingDebug is a boolean property read through isLoggingDebug, one of four logging
    // properties built in no fixed grouping.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "loggingDebug", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingDebug", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingDebug", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.loggingDebug:");
      t.printStackTrace();
    }

    // communityPages has the type atg.portal.framework.CommunityPages.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "communityPages", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getCommunityPages", null, "atg.portal.framework.CommunityPages"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setCommunityPages", new String[] { "atg.portal.framework.CommunityPages" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.communityPages:");
      t.printStackTrace();
    }

    // The reader is resolved with a null parameter list, so it is the no-argument
    // getPortalServletRequest. The two-argument overload could not serve as a reader, because
    // PropertyDescriptor requires a read method without parameters.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalServletRequest", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletRequest", null, "atg.portal.servlet.PortalServletRequest"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletRequest", new String[] { "atg.portal.servlet.PortalServletRequest" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalServletRequest:");
      t.printStackTrace();
    }

    // loggingError is a boolean property with isLoggingError and setLoggingError.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "loggingError", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingError", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingError", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.loggingError:");
      t.printStackTrace();
    }

    // The write method argument is null, which PropertyDescriptor accepts; getWriteMethod then
    // returns null and tools treat portalRequestURI as read-only. Its type comes from the reader's
    // String return alone.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalRequestURI", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalRequestURI", null, "java.lang.String")
        , null
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalRequestURI:");
      t.printStackTrace();
    }

    // loggingInfo is a boolean property with isLoggingInfo and setLoggingInfo.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "loggingInfo", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingInfo", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingInfo", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.loggingInfo:");
      t.printStackTrace();
    }

    // gearServletRequestFactory uses
    // setGearServletRequestFactory(atg.portal.servlet.GearServletRequestFactory) as its writer,
    // which has no entry of its own in the method map. Whatever methodReferenceFor yields for it
    // becomes the write method, and a throw from that lookup skips the whole property.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "gearServletRequestFactory", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearServletRequestFactory", null, "atg.portal.servlet.GearServletRequestFactory"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setGearServletRequestFactory", new String[] { "atg.portal.servlet.GearServletRequestFactory" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.gearServletRequestFactory:");
      t.printStackTrace();
    }

    // wrapping is a boolean property with isWrapping and setWrapping.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "wrapping", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isWrapping", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setWrapping", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.wrapping:");
      t.printStackTrace();
    }

    // portalQueryString is a String property with getPortalQueryString and setPortalQueryString.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalQueryString", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalQueryString", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalQueryString", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalQueryString:");
      t.printStackTrace();
    }

    // gearIdParameterName names setGearIdParameterName(String) as its writer, a setter with no
    // method descriptor of its own above.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "gearIdParameterName", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearIdParameterName", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setGearIdParameterName", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.gearIdParameterName:");
      t.printStackTrace();
    }

    // gearModeParameterName is built the same way, with setGearModeParameterName appearing only
    // here.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "gearModeParameterName", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearModeParameterName", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setGearModeParameterName", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.gearModeParameterName:");
      t.printStackTrace();
    }

    // deviceOutput is a String property, separate from the device property built two blocks later.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "deviceOutput", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDeviceOutput", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDeviceOutput", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.deviceOutput:");
      t.printStackTrace();
    }

    // gearServletResponseFactory names
    // setGearServletResponseFactory(atg.portal.servlet.GearServletResponseFactory), again a setter
    // present only in this property.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "gearServletResponseFactory", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getGearServletResponseFactory", null, "atg.portal.servlet.GearServletResponseFactory"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setGearServletResponseFactory", new String[] { "atg.portal.servlet.GearServletResponseFactory" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.gearServletResponseFactory:");
      t.printStackTrace();
    }

    // device has the type atg.portal.servlet.Device, with getDevice and setDevice.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "device", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDevice", null, "atg.portal.servlet.Device"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDevice", new String[] { "atg.portal.servlet.Device" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.device:");
      t.printStackTrace();
    }

    // displayMode has the type atg.portal.framework.DisplayMode.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "displayMode", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getDisplayMode", null, "atg.portal.framework.DisplayMode"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setDisplayMode", new String[] { "atg.portal.framework.DisplayMode" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.displayMode:");
      t.printStackTrace();
    }

    // portalServletResponse pairs getPortalServletResponse with setPortalServletResponse on
    // atg.portal.servlet.PortalServletResponse.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalServletResponse", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalServletResponse", null, "atg.portal.servlet.PortalServletResponse"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalServletResponse", new String[] { "atg.portal.servlet.PortalServletResponse" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalServletResponse:");
      t.printStackTrace();
    }

    // portalContextPath is a String property with getPortalContextPath and setPortalContextPath.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalContextPath", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalContextPath", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalContextPath", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalContextPath:");
      t.printStackTrace();
    }

    // community has the type atg.portal.framework.Community.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "community", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getCommunity", null, "atg.portal.framework.Community"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setCommunity", new String[] { "atg.portal.framework.Community" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.community:");
      t.printStackTrace();
    }

    // portalPathInfo is a String property with getPortalPathInfo and setPortalPathInfo.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "portalPathInfo", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "getPortalPathInfo", null, "java.lang.String"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setPortalPathInfo", new String[] { "java.lang.String" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.portalPathInfo:");
      t.printStackTrace();
    }

    // loggingWarning is the last property block, a boolean read through isLoggingWarning.
    try {
      PropertyDescriptor property = new PropertyDescriptor(
        "loggingWarning", 
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "isLoggingWarning", null, "boolean"),
        methodReferenceFor((portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, "setLoggingWarning", new String[] { "boolean" }, "void")
      );

      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      propList.put(property.getName(), property);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletRequestImpl.loggingWarning:");
      t.printStackTrace();
    }

    // Passes every successfully built property with the class and info to the inherited
    // mergeSuperclassPropertyBeanInfos. As with methods, this call is outside any try, so a class
    // that could not be loaded surfaces here as NoClassDefFoundError to the caller of
    // getPropertyDescriptors.
    PropertyDescriptor[] myPropertyDescriptors = mergeSuperclassPropertyBeanInfos(
      (portalServletRequestImplClass == null)
        ? (portalServletRequestImplClass = classForName("atg.portal.servlet.PortalServletRequestImpl"))
        : portalServletRequestImplClass, 
      info, propList);

    // Cached only after the merge returns; a null result makes the next getPropertyDescriptors
    // call rebuild.
    propertyDescriptors = myPropertyDescriptors;
  } // end of generatePropertyDescriptorData()

  //-------------------------------------
  // Property accessors
  //-------------------------------------

  public BeanDescriptor getBeanDescriptor() {
    // Synchronized on the Class object, the same monitor _initResourceBundle takes, so two callers
    // of this method cannot both see null and build separate descriptors. The monitor is
    // re-entrant, so the nested _initResourceBundle call from the same thread proceeds.
    synchronized (PortalServletRequestImplBeanInfo.class) {
      // Tested inside the lock. A descriptor set earlier, whether built here or passed to
      // setBeanDescriptor, is returned unchanged.
      if (beanDescriptor == null)
        generateBeanDescriptorData();

      return beanDescriptor;
    }
  }

  /**
   * Replaces the shared cache seen by every instance. Passing null makes the next
   * getBeanDescriptor call rebuild, and generateBeanDescriptorData calls this on the shared
   * instance.
   */
  public void setBeanDescriptor(BeanDescriptor newBeanDescriptor) {
    beanDescriptor = newBeanDescriptor;
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    // Builds on the first call and on any later call that finds the cache null.
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();

    return eventSetDescriptors;
  }

  /**
   * Overwrites the shared event-set cache. A null here makes the next getter call rebuild it.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors) {
    eventSetDescriptors = newEventSetDescriptors;
  }

  public MethodDescriptor[] getMethodDescriptors() {
    // Builds the method descriptors only when the cache is null, then returns the cached array
    // itself, so a caller changing an element changes what later callers see.
    if (methodDescriptors == null)
      generateMethodDescriptorData();

    return methodDescriptors;
  }

  /**
   * Overwrites the shared method cache for all instances.
   */
  public void setMethodDescriptors(MethodDescriptor[] newMethodDescriptors) {
    methodDescriptors = newMethodDescriptors;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Builds the property descriptors lazily, in the same way as getMethodDescriptors.
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();

    return propertyDescriptors;
  }

  /**
   * Overwrites the shared property cache. Passing null forces a rebuild on the next get.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors) {
    propertyDescriptors = newPropertyDescriptors;
  }

  // Loads a class by name; a missing class is rethrown as NoClassDefFoundError.
  static Class classForName(String pClassName) {
    try {
      // Class.forName(String) uses the class loader that defined this class and initializes the
      // loaded class, so static initializers of PortalServletRequestImpl run at the first lookup.
      return Class.forName(pClassName);
    } catch (ClassNotFoundException e) {
      // initCause returns Throwable, hence the cast back to NoClassDefFoundError, and the
      // ClassNotFoundException stays reachable through getCause. As an Error it needs no throws
      // clause. Inside the generate methods' catch Throwable blocks it is printed and skipped, but
      // in the merge calls it propagates.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
