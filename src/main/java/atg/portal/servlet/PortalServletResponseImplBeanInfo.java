/*
 * Builds and caches JavaBeans introspection metadata for PortalServletResponseImpl. This covers
 * one bean descriptor, its event sets, up to nineteen method descriptors and seven property
 * descriptors of its own. Each category is generated the first time its getter is called and kept
 * in static fields shared by every instance. Each generate method fetches a shared singleton of
 * this class, fills a ConcurrentHashMap with descriptors and hands the map to an inherited
 * mergeSuperclass helper, whose result becomes the cached array. Short descriptions come from one
 * resource bundle, which the singleton accessor loads before any generate method reads it.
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
 * Raw types appear throughout, in the Class field and in the untyped ConcurrentHashMap instances,
 * which is what this suppression covers.
 */
@SuppressWarnings("rawtypes")
public class PortalServletResponseImplBeanInfo extends GeneratedBeanInfo {
   public static String beanInfoGeneratorVersion = "$Id$";
   /**
    * Shared singleton created on demand by getPortalServletResponseImplBeanInfo; the generate
    * methods pass it to the merge helpers and attach the bean descriptor to it.
    */
   static PortalServletResponseImplBeanInfo mBeanInfo;
   /**
    * This field and the three descriptor arrays below are static, so the first instance to call a
    * getter fills them for all instances. A null value is the signal that the matching getter must
    * regenerate that category.
    */
   static BeanDescriptor beanDescriptor;
   static EventSetDescriptor[] eventSetDescriptors;
   static MethodDescriptor[] methodDescriptors;
   static PropertyDescriptor[] propertyDescriptors;
   /**
    * Loaded once by _initResourceBundle; the generate methods call getString on this field
    * directly, so it must be non-null before any of them runs.
    */
   static ResourceBundle mResourceBundle;
   // Described bean class, resolved on first use
   static Class portalServletResponseImplClass;

   /**
    * Static synchronized, so it locks the class object and two threads cannot both see null and
    * load the bundle twice. ResourceBundle.getBundle throws MissingResourceException if the named
    * bundle cannot be found, and that propagates to whichever getter triggered generation.
    */
   private static synchronized ResourceBundle _initResourceBundle() {
      if(mResourceBundle == null) {
         mResourceBundle = ResourceBundle.getBundle("atg.portal.servlet.ServletBeanInfoResources");
      }

      return mResourceBundle;
   }

   /**
    * Loads the resource bundle first and only then returns the shared instance, creating it on the
    * first call. Every generate method starts here, which is what guarantees mResourceBundle is
    * ready before its first getString.
    */
   private PortalServletResponseImplBeanInfo getPortalServletResponseImplBeanInfo() {
      _initResourceBundle();
      if(mBeanInfo == null) {
         mBeanInfo = new PortalServletResponseImplBeanInfo();
      }

      return mBeanInfo;
   }

   /**
    * Runs only from getBeanDescriptor, while that method holds the class lock and no bean
    * descriptor is cached.
    */
   private void generateBeanDescriptorData() {
      PortalServletResponseImplBeanInfo beanInfo = this.getPortalServletResponseImplBeanInfo();
      // The ternary resolves the described class once and stores it in the static field, so later
      // expressions reuse it; the same pattern recurs in every descriptor below. Unlike the method
      // and property blocks, nothing here catches the error from classForName, so a missing class
      // propagates out of getBeanDescriptor.
      beanDescriptor = new BeanDescriptor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass);
      // Marks the bean itself as expert but not hidden, the opposite of the method and property
      // descriptors later, which are all non-expert and hidden.
      beanDescriptor.setExpert(true);
      beanDescriptor.setHidden(false);
      // A missing key makes getString throw MissingResourceException, which nothing in this method
      // catches.
      beanDescriptor.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.shortDescription"));
      // Stores the string "false", not a Boolean, under the attribute name PCCexpert,
      // independently of the setExpert(true) flag above.
      beanDescriptor.setValue("PCCexpert", "false");
      beanInfo.setBeanDescriptor(beanDescriptor);
      // Hands the class and the singleton to the inherited mergeSuperclassAttributeBeanInfos. Its
      // return value is not used, so whatever it does takes effect through the objects passed in.
      mergeSuperclassAttributeBeanInfos(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, beanInfo);
   }

   /**
    * Declares no event sets of its own. The map passed to the merge helper is freshly created and
    * still empty, so the cached array is whatever mergeSuperclassEventSetBeanInfos returns for the
    * class with no local entries.
    */
   private void generateEventSetDescriptorData() {
      PortalServletResponseImplBeanInfo beanInfo = this.getPortalServletResponseImplBeanInfo();
      ConcurrentHashMap events = new ConcurrentHashMap();
      // If the helper returns null, eventSetDescriptors stays null and the next
      // getEventSetDescriptors call runs this method again.
      eventSetDescriptors = mergeSuperclassEventSetBeanInfos(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, beanInfo, events);
   }

   /**
    * Builds one MethodDescriptor per exposed method, each in its own try block, then hands the map
    * to the inherited mergeSuperclassMethodBeanInfos, whose result becomes the cache. A block that
    * fails, for example because the named method or a resource key is missing, is reported on
    * standard error and skipped. The other descriptors are still built, and the result simply
    * lacks that entry.
    */
   private void generateMethodDescriptorData() {
      PortalServletResponseImplBeanInfo beanInfo = this.getPortalServletResponseImplBeanInfo();
      // Keyed by methodSignature of the resolved Method; if two blocks produced the same key, the
      // later put would replace the earlier descriptor.
      ConcurrentHashMap methodList = new ConcurrentHashMap();

      try {
         // Parameter descriptors carry a name and, where a resource key exists, a short
         // description. They are listed in the same order as the parameter type names passed to
         // methodReferenceFor, here request then response.
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pHttpServletRequest");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.getPortalServletResponse.param0.shortDescription"));
         ParameterDescriptor param1 = new ParameterDescriptor();
         param1.setName("pHttpServletResponse");
         param1.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.getPortalServletResponse.param1.shortDescription"));
         // methodReferenceFor gets the class, the method name, the parameter type names as strings
         // and null for the return type. Any Throwable thrown while building the descriptor,
         // including one from classForName, lands in the catch below.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPortalServletResponse", new String[]{"javax.servlet.http.HttpServletRequest", "javax.servlet.http.HttpServletResponse"}, (String)null), new ParameterDescriptor[]{param0, param1});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         // The key is computed from descriptor.getMethod(), so it reflects the method actually
         // resolved rather than the name string passed in.
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         // Catching Throwable also absorbs the NoClassDefFoundError raised by classForName. If the
         // class is missing, every block here fails separately and prints its own message.
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getPortalServletResponse:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pPortalServletRequest");
         // Only the parameter name is recorded; no short description is looked up for it.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPortalServletRequest", new String[]{"atg.portal.servlet.PortalServletRequest"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setPortalServletRequest:");
         error.printStackTrace();
      }

      try {
         // For no-argument methods such as this getter, a null parameter-type array is passed and
         // the descriptor is built without a ParameterDescriptor array.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPortalServletRequest", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getPortalServletRequest:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pInitialized");
         // Primitive parameter types are named by their keyword, here "boolean", rather than by a
         // wrapper class name.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setInitialized", new String[]{"boolean"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setInitialized:");
         error.printStackTrace();
      }

      try {
         // isInitialized and setInitialized also back the initialized property described further
         // down, where the same two methods are looked up again with explicit return types.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "isInitialized", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.isInitialized:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pName");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.setQueryParameter.param0.shortDescription"));
         ParameterDescriptor param1 = new ParameterDescriptor();
         param1.setName("pValue");
         param1.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.setQueryParameter.param1.shortDescription"));
         // Two String parameters, name first and value second, in the same order as param0 and
         // param1.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setQueryParameter", new String[]{"java.lang.String", "java.lang.String"}, (String)null), new ParameterDescriptor[]{param0, param1});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setQueryParameter:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pName");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.getQueryParameter.param0.shortDescription"));
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getQueryParameter", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getQueryParameter:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pName");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.removeQueryParameter.param0.shortDescription"));
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "removeQueryParameter", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.removeQueryParameter:");
         error.printStackTrace();
      }

      try {
         // A zero-argument lookup; the property block for queryParameterNames later names this
         // getter's return type as java.util.Enumeration.
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getQueryParameterNames", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getQueryParameterNames:");
         error.printStackTrace();
      }

      // The eight blocks from here cover setter and getter pairs for four parameter-name
      // properties: display mode, portal id, community id and page id. Each setter takes a single
      // String, and none of their parameters has a short description.
      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pDisplayModeParameterName");
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setDisplayModeParameterName", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setDisplayModeParameterName:");
         error.printStackTrace();
      }

      try {
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getDisplayModeParameterName", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getDisplayModeParameterName:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pPortalIdParameterName");
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPortalIdParameterName", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setPortalIdParameterName:");
         error.printStackTrace();
      }

      try {
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPortalIdParameterName", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getPortalIdParameterName:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pCommunityIdParameterName");
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setCommunityIdParameterName", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setCommunityIdParameterName:");
         error.printStackTrace();
      }

      try {
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getCommunityIdParameterName", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getCommunityIdParameterName:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pPageIdParameterName");
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPageIdParameterName", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.setPageIdParameterName:");
         error.printStackTrace();
      }

      try {
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPageIdParameterName", (String[])null, (String)null));
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.getPageIdParameterName:");
         error.printStackTrace();
      }

      // Two overloads of encodePortalURL follow, sharing a name but differing in parameters. Their
      // resource keys embed the parameter list, as in encodePortalURL(pURL,pPortalContext), which
      // keeps the two sets of descriptions apart.
      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pURL");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.encodePortalURL(pURL,pPortalContext).param0.shortDescription"));
         ParameterDescriptor param1 = new ParameterDescriptor();
         param1.setName("pPortalContext");
         param1.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.encodePortalURL(pURL,pPortalContext).param1.shortDescription"));
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "encodePortalURL", new String[]{"java.lang.String", "atg.portal.servlet.PortalContext"}, (String)null), new ParameterDescriptor[]{param0, param1});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.encodePortalURL:");
         error.printStackTrace();
      }

      try {
         ParameterDescriptor param0 = new ParameterDescriptor();
         param0.setName("pURL");
         param0.setShortDescription(mResourceBundle.getString("PortalServletResponseImpl.encodePortalURL(pURL).param0.shortDescription"));
         MethodDescriptor descriptor = new MethodDescriptor(methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "encodePortalURL", new String[]{"java.lang.String"}, (String)null), new ParameterDescriptor[]{param0});
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         methodList.put(methodSignature(descriptor.getMethod()), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding method descriptor atg.portal.servlet.PortalServletResponseImpl.encodePortalURL:");
         error.printStackTrace();
      }

      // The merged result replaces the shared cache; a null return leaves methodDescriptors null,
      // so the next getMethodDescriptors call rebuilds all nineteen blocks.
      methodDescriptors = mergeSuperclassMethodBeanInfos(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, beanInfo, methodList);
   }

   /**
    * Builds seven PropertyDescriptors from explicit getter and setter references rather than by
    * name-based introspection, then merges them through the inherited helper. Each is marked
    * unbound, unconstrained, without a custom editor, not expert and hidden. A failing block is
    * logged to standard error and skipped, just like the method blocks.
    */
   private void generatePropertyDescriptorData() {
      PortalServletResponseImplBeanInfo beanInfo = this.getPortalServletResponseImplBeanInfo();
      // Keyed by property name, so a duplicate name would keep only the last descriptor put.
      ConcurrentHashMap propList = new ConcurrentHashMap();

      try {
         // Here methodReferenceFor receives the expected return type name, java.lang.String for
         // the getter and void for the setter, where the method blocks passed null. The
         // PropertyDescriptor constructor checks that getter and setter agree on the property type
         // and throws IntrospectionException otherwise, which the catch below absorbs.
         PropertyDescriptor descriptor = new PropertyDescriptor("pageIdParameterName", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPageIdParameterName", (String[])null, "java.lang.String"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPageIdParameterName", new String[]{"java.lang.String"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         // A null editor class leaves the choice of property editor to the standard lookup by
         // property type.
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.pageIdParameterName:");
         error.printStackTrace();
      }

      try {
         PropertyDescriptor descriptor = new PropertyDescriptor("portalIdParameterName", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPortalIdParameterName", (String[])null, "java.lang.String"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPortalIdParameterName", new String[]{"java.lang.String"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.portalIdParameterName:");
         error.printStackTrace();
      }

      try {
         PropertyDescriptor descriptor = new PropertyDescriptor("displayModeParameterName", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getDisplayModeParameterName", (String[])null, "java.lang.String"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setDisplayModeParameterName", new String[]{"java.lang.String"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.displayModeParameterName:");
         error.printStackTrace();
      }

      try {
         PropertyDescriptor descriptor = new PropertyDescriptor("communityIdParameterName", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getCommunityIdParameterName", (String[])null, "java.lang.String"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setCommunityIdParameterName", new String[]{"java.lang.String"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.communityIdParameterName:");
         error.printStackTrace();
      }

      try {
         // Passing null as the write method makes queryParameterNames a read-only property; the
         // getter's return type is given as java.util.Enumeration.
         PropertyDescriptor descriptor = new PropertyDescriptor("queryParameterNames", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getQueryParameterNames", (String[])null, "java.util.Enumeration"), null);
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.queryParameterNames:");
         error.printStackTrace();
      }

      try {
         // The property type here is PortalServletRequest, so getter and setter must both use
         // exactly that type for the constructor's consistency check to pass.
         PropertyDescriptor descriptor = new PropertyDescriptor("portalServletRequest", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "getPortalServletRequest", (String[])null, "atg.portal.servlet.PortalServletRequest"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setPortalServletRequest", new String[]{"atg.portal.servlet.PortalServletRequest"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.portalServletRequest:");
         error.printStackTrace();
      }

      try {
         // The boolean getter uses the is prefix and is named explicitly, and setInitialized takes
         // a primitive boolean. A mismatch between those two types would fail construction of this
         // one descriptor.
         PropertyDescriptor descriptor = new PropertyDescriptor("initialized", methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "isInitialized", (String[])null, "boolean"), methodReferenceFor(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, "setInitialized", new String[]{"boolean"}, "void"));
         descriptor.setBound(false);
         descriptor.setConstrained(false);
         descriptor.setPropertyEditorClass((Class)null);
         descriptor.setExpert(false);
         descriptor.setHidden(true);
         propList.put(descriptor.getName(), descriptor);
      } catch (Throwable error) {
         System.err.println("Error adding property descriptor atg.portal.servlet.PortalServletResponseImpl.initialized:");
         error.printStackTrace();
      }

      // As with methods, the result becomes the static cache for all instances; a null result
      // would leave it null and trigger regeneration on the next call.
      propertyDescriptors = mergeSuperclassPropertyBeanInfos(portalServletResponseImplClass == null?(portalServletResponseImplClass = classForName("atg.portal.servlet.PortalServletResponseImpl")):portalServletResponseImplClass, beanInfo, propList);
   }

   /**
    * Synchronizes on the class object, the same monitor the static synchronized
    * _initResourceBundle uses. Generating the bean descriptor and loading the bundle therefore
    * cannot interleave between threads on this path, and the reentrant lock lets the nested call
    * proceed.
    */
   public BeanDescriptor getBeanDescriptor() {
      synchronized (PortalServletResponseImplBeanInfo.class) {
         if(beanDescriptor == null) {
            this.generateBeanDescriptorData();
         }

         return beanDescriptor;
      }
   }

   /**
    * Replaces the cached descriptor for every instance, since the field is static; passing null
    * makes the next getBeanDescriptor call generate a fresh one.
    */
   public void setBeanDescriptor(BeanDescriptor newBeanDescriptor) {
      beanDescriptor = newBeanDescriptor;
   }

   /**
    * Regenerates whenever the cache is null, including after setEventSetDescriptors(null) or a
    * null merge result.
    */
   public EventSetDescriptor[] getEventSetDescriptors() {
      if(eventSetDescriptors == null) {
         this.generateEventSetDescriptorData();
      }

      return eventSetDescriptors;
   }

   /**
    * Shared by all instances. The array is stored as given without copying, so later changes to it
    * by the caller show through the getter.
    */
   public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors) {
      eventSetDescriptors = newEventSetDescriptors;
   }

   /**
    * The first call performs nineteen reflective lookups plus the merge; later calls return the
    * cached array until a setter clears it.
    */
   public MethodDescriptor[] getMethodDescriptors() {
      if(methodDescriptors == null) {
         this.generateMethodDescriptorData();
      }

      return methodDescriptors;
   }

   /**
    * Stores the given array, or null to force regeneration, in the shared static cache.
    */
   public void setMethodDescriptors(MethodDescriptor[] newMethodDescriptors) {
      methodDescriptors = newMethodDescriptors;
   }

   /**
    * The first call runs generatePropertyDescriptorData, which also resolves the described class
    * if no earlier getter has done so.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
      if(propertyDescriptors == null) {
         this.generatePropertyDescriptorData();
      }

      return propertyDescriptors;
   }

   /**
    * Same contract as the other setters: a shared static field, stored without copying, where null
    * forces regeneration.
    */
   public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors) {
      propertyDescriptors = newPropertyDescriptors;
   }

   /**
    * Static helper behind every class lookup above. It returns the Class object from
    * Class.forName, which also initializes the class when it is first loaded.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException notFound) {
         // ClassNotFoundException is checked, so it is rethrown as an unchecked
         // NoClassDefFoundError with the original exception as its cause. That lets the lookups
         // sit inside expressions in methods that declare no exceptions, while the stack trace
         // still shows the missing class name.
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(notFound);
      }
   }
}
