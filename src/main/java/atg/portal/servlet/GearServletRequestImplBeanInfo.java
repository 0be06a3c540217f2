/*
 * Describes the bean class atg.portal.servlet.GearServletRequestImpl to JavaBeans introspection
 * through a bean descriptor and arrays of event-set, method and property descriptors. Each public
 * getter builds its result on first use with a private generate method and caches it in a static
 * field, so all instances share one set of descriptors until a setter replaces one. The generate
 * methods load the described class once through classForName into a shared static Class field.
 * They read localized text from a lazily loaded resource bundle and pass their own entries, with a
 * shared singleton instance, to the GeneratedBeanInfo merge methods, whose results become the
 * cached values.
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
 * The bean as a whole is flagged expert. Each method and property descriptor built here is flagged
 * hidden and non-expert. A failure to describe one member is printed to standard error, and only
 * that member is left out.
 */
public class GearServletRequestImplBeanInfo extends GeneratedBeanInfo
{
  // ------------------------------------
  /**  Class version string  */
  public static String beanInfoGeneratorVersion = "$Id$"; //$NON-NLS-1$

  // ------------------------------------

  /**
   * Static field for storing the singleton instance of this class.
   */
  static GearServletRequestImplBeanInfo mBeanInfo = null;

  // ------------------------------------

  /**
   * Static field for storing the BeanDescriptor instance for this class.
   */
  static BeanDescriptor beanDescriptor = null;

  /**
   * Static field for storing the EventSetDescriptor[] array instance
   * for this class.
   */
  static EventSetDescriptor[] eventSetDescriptors = null;

  /**
   * Static field for storing the MethodDescriptor[] array instance
   * for this class.
   */
  static MethodDescriptor[] methodDescriptors = null;

  /**
   * Static field for storing the PropertyDescriptor[] array instance
   * for this class.
   */
  static PropertyDescriptor[] propertyDescriptors = null;

  /**
   * Static ResourceBundle reference holding the localized strings
   * for this class.
   */
  static ResourceBundle mResourceBundle = null;

   /**
    * Loads the bundle on the first call and returns the cached reference after that. Being static
    * synchronized, it locks the same class monitor that getBeanDescriptor holds. Java monitors can
    * be re-entered by the thread holding them, so calling it from inside that block does not
    * block. If getBundle throws MissingResourceException, the field stays null and the next call
    * tries again.
    */
   private static synchronized ResourceBundle _initResourceBundle() {
     if (mResourceBundle == null)
         mResourceBundle =
           ResourceBundle.getBundle ("atg.portal.servlet.ServletBeanInfoResources");
      return (mResourceBundle);
   }

   /**
    * Returns the shared instance, creating it on the first call, that receives descriptors and is
    * handed to every merge call. The bundle is loaded before anything else, which is why the
    * generate methods can call mResourceBundle.getString directly once they have called this.
    */
   private GearServletRequestImplBeanInfo getGearServletRequestImplBeanInfo() {
      _initResourceBundle();
      // The singleton can be a different object from the instance whose getter is running. Because
      // every descriptor field is static, both see the same cached values.
      if (mBeanInfo == null) mBeanInfo = new GearServletRequestImplBeanInfo();
      return(mBeanInfo);
   }

   // ------------------------------------
   // To set the BeanDescriptor values
   // ------------------------------------

   /**
    * Static Class reference to the described bean class, loaded lazily.
    */
   static Class gearServletRequestImplClass = null;

   /**
    * Builds the shared bean descriptor. It is called only from getBeanDescriptor, inside the class
    * lock. Unlike the member descriptors below, nothing here catches exceptions, so a missing
    * resource key or an unloadable class propagates to the caller of getBeanDescriptor.
    */
   private void generateBeanDescriptorData() {
      // The bean descriptor for this Java Bean:
      // --------------------------------------
      GearServletRequestImplBeanInfo beanInfo = getGearServletRequestImplBeanInfo();
      // The conditional assignment loads the class on first use anywhere in this type and reuses
      // the static field afterwards. The same expression recurs at every descriptor below. A class
      // that cannot be found surfaces as NoClassDefFoundError from classForName.
      beanDescriptor = new BeanDescriptor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass);
      // The bean itself is flagged expert and not hidden, the reverse of the flags later put on
      // each of its members.
      beanDescriptor.setExpert(true);
      beanDescriptor.setHidden(false);
      // mResourceBundle is non-null here because the getGearServletRequestImplBeanInfo call above
      // has already loaded it. Moving this line before that call would raise NullPointerException
      // on a first use. A missing key throws MissingResourceException.
      beanDescriptor.setShortDescription(mResourceBundle.getString("GearServletRequestImpl.shortDescription"));
      // PCC-related attributes
      beanDescriptor.setValue("PCCexpert", "false");

      // Writes the same static field through the shared instance, so the descriptor is already in
      // place when that instance is passed to the merge on the next line.
      beanInfo.setBeanDescriptor(beanDescriptor);
      // mergeSuperclassAttributeBeanInfos receives the described class and the shared instance,
      // and its return value is not used.
      mergeSuperclassAttributeBeanInfos(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, beanInfo);
   }

   // ------------------------------------
   // To setup the EventSetDescriptor array
   // ------------------------------------

   private void generateEventSetDescriptorData() {
      // Calling this first also ensures the resource bundle is loaded, as in every generate
      // method.
      GearServletRequestImplBeanInfo beanInfo = getGearServletRequestImplBeanInfo();
      // No event sets are declared for this bean, so the map handed to the merge starts empty.
      ConcurrentHashMap events = new ConcurrentHashMap();
      // The cached array is whatever mergeSuperclassEventSetBeanInfos returns for the described
      // class, the shared instance and this empty map.
      eventSetDescriptors =
         mergeSuperclassEventSetBeanInfos(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, beanInfo, events);
   }

   // ------------------------------------
   // To setup the MethodDescriptor array
   // ------------------------------------

   private void generateMethodDescriptorData() {
      // The method descriptor list for the GearServletRequestImpl Java Bean:
      // --------------------------------------------------------------------
      GearServletRequestImplBeanInfo beanInfo = getGearServletRequestImplBeanInfo();
      // Collects method descriptors keyed by the string methodSignature builds from each reflected
      // Method. A later put with an equal key replaces the earlier entry. The map is local, so
      // each call of this method starts from an empty map.
      ConcurrentHashMap methodList = new ConcurrentHashMap();
      // Each descriptor sits in its own try block that catches Throwable. A method that cannot be
      // found or described is printed to standard error and skipped, while the remaining
      // descriptors are still added.
      try {
         // MethodDescriptor #0: setGearServletRequest
         // ------------------------------------------
         ParameterDescriptor getGearServletRequestParameterDescriptors[] =
            new ParameterDescriptor[1];
          // The array has one slot, matching the single parameter type named in the method
          // reference below. Its descriptor carries only the argument name pGearServletRequest.
          ParameterDescriptor getGearServletRequestParameterDescriptors0 =
            new ParameterDescriptor();
          getGearServletRequestParameterDescriptors0.setName("pGearServletRequest");
          getGearServletRequestParameterDescriptors[0] = getGearServletRequestParameterDescriptors0;
         // methodReferenceFor is given the class, the method name, the parameter type names as
         // strings and a fourth type-name argument. That argument is null for method descriptors,
         // while the property descriptors below pass a return type name there.
         MethodDescriptor setGearServletRequestMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearServletRequest", new String[] 
               { "atg.portal.servlet.GearServletRequest" }, null), getGearServletRequestParameterDescriptors); //$NON-NLS-1$
         setGearServletRequestMethodDescriptor.setExpert(false);
         // Hidden features are meant for tool use rather than for display to people. Every method
         // and property in this type gets this flag.
         setGearServletRequestMethodDescriptor.setHidden(true);
         // getMethod returns the reflected Method held by the descriptor. Its signature string
         // becomes the map key.
         methodList.put(methodSignature(setGearServletRequestMethodDescriptor.getMethod()), setGearServletRequestMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         // The message names the failed method, and the stack trace follows. Execution continues
         // with the next descriptor block.
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.setGearServletRequest:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // Getters pass null as the parameter type list and use the MethodDescriptor constructor that
      // takes no parameter descriptors.
      try {
         // MethodDescriptor #1: getGearServletRequest
         // ------------------------------------------
         MethodDescriptor getGearServletRequestMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearServletRequest", null, null)); //$NON-NLS-1$
         getGearServletRequestMethodDescriptor.setExpert(false);
         getGearServletRequestMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearServletRequestMethodDescriptor.getMethod()), getGearServletRequestMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearServletRequest:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // Same shape as the setGearServletRequest block, with the parameter type
      // atg.portal.servlet.GearServletResponse and the argument name pGearServletResponse.
      try {
         // MethodDescriptor #2: setGearServletResponse
         // -------------------------------------------
         ParameterDescriptor getGearServletResponseParameterDescriptors[] =
            new ParameterDescriptor[1];
          ParameterDescriptor getGearServletResponseParameterDescriptors0 =
            new ParameterDescriptor();
          getGearServletResponseParameterDescriptors0.setName("pGearServletResponse");
          getGearServletResponseParameterDescriptors[0] = getGearServletResponseParameterDescriptors0;
         MethodDescriptor setGearServletResponseMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearServletResponse", new String[] 
               { "atg.portal.servlet.GearServletResponse" }, null), getGearServletResponseParameterDescriptors); //$NON-NLS-1$
         setGearServletResponseMethodDescriptor.setExpert(false);
         setGearServletResponseMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(setGearServletResponseMethodDescriptor.getMethod()), setGearServletResponseMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.setGearServletResponse:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // This getter is also the read method of the gearServletResponse property built in
      // generatePropertyDescriptorData.
      try {
         // MethodDescriptor #3: getGearServletResponse
         // -------------------------------------------
         MethodDescriptor getGearServletResponseMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearServletResponse", null, null)); //$NON-NLS-1$
         getGearServletResponseMethodDescriptor.setExpert(false);
         getGearServletResponseMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearServletResponseMethodDescriptor.getMethod()), getGearServletResponseMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearServletResponse:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // The parameter type for setGearMode is named in a different package, atg.portal.framework,
      // so that type must also be loadable for this block to succeed.
      try {
         // MethodDescriptor #4: setGearMode
         // --------------------------------
         ParameterDescriptor getGearModeParameterDescriptors[] =
            new ParameterDescriptor[1];
          ParameterDescriptor getGearModeParameterDescriptors0 =
            new ParameterDescriptor();
          getGearModeParameterDescriptors0.setName("pGearMode");
          getGearModeParameterDescriptors[0] = getGearModeParameterDescriptors0;
         MethodDescriptor setGearModeMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearMode", new String[] 
               { "atg.portal.framework.GearMode" }, null), getGearModeParameterDescriptors); //$NON-NLS-1$
         setGearModeMethodDescriptor.setExpert(false);
         setGearModeMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(setGearModeMethodDescriptor.getMethod()), setGearModeMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.setGearMode:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // getGearMode is the read method paired with setGearMode in the gearMode property below.
      try {
         // MethodDescriptor #5: getGearMode
         // --------------------------------
         MethodDescriptor getGearModeMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearMode", null, null)); //$NON-NLS-1$
         getGearModeMethodDescriptor.setExpert(false);
         getGearModeMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearModeMethodDescriptor.getMethod()), getGearModeMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearMode:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // setGear takes an atg.portal.framework.Gear. A lookup failure here removes only this entry
      // from the map.
      try {
         // MethodDescriptor #6: setGear
         // ----------------------------
         ParameterDescriptor getGearParameterDescriptors[] =
            new ParameterDescriptor[1];
          ParameterDescriptor getGearParameterDescriptors0 =
            new ParameterDescriptor();
          getGearParameterDescriptors0.setName("pGear");
          getGearParameterDescriptors[0] = getGearParameterDescriptors0;
         MethodDescriptor setGearMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGear", new String[] 
               { "atg.portal.framework.Gear" }, null), getGearParameterDescriptors); //$NON-NLS-1$
         setGearMethodDescriptor.setExpert(false);
         setGearMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(setGearMethodDescriptor.getMethod()), setGearMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.setGear:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // getGear pairs with setGear as the read and write methods of the gear property.
      try {
         // MethodDescriptor #7: getGear
         // ----------------------------
         MethodDescriptor getGearMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGear", null, null)); //$NON-NLS-1$
         getGearMethodDescriptor.setExpert(false);
         getGearMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearMethodDescriptor.getMethod()), getGearMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGear:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // Listed here as a method and again below as the read-only gearParameterNames property.
      try {
         // MethodDescriptor #8: getGearParameterNames
         // ------------------------------------------
         MethodDescriptor getGearParameterNamesMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearParameterNames", null, null)); //$NON-NLS-1$
         getGearParameterNamesMethodDescriptor.setExpert(false);
         getGearParameterNamesMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearParameterNamesMethodDescriptor.getMethod()), getGearParameterNamesMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearParameterNames:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // getGearParameter takes one String and is the only described method whose parameter gets a
      // localized short description.
      try {
         // MethodDescriptor #9: getGearParameter
         // -------------------------------------
         ParameterDescriptor getGearParameterParameterDescriptors[] =
            new ParameterDescriptor[1];
          ParameterDescriptor getGearParameterParameterDescriptors0 =
            new ParameterDescriptor();
          getGearParameterParameterDescriptors0.setName("pName");
            // If this key is missing from the bundle, getString throws MissingResourceException.
            // The catch below then prints it, so getGearParameter alone is left out of the map.
            getGearParameterParameterDescriptors0.setShortDescription(mResourceBundle.getString("GearServletRequestImpl.getGearParameter.param0.shortDescription")); //$NON-NLS-1$
          getGearParameterParameterDescriptors[0] = getGearParameterParameterDescriptors0;
         MethodDescriptor getGearParameterMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearParameter", new String[] 
               { "java.lang.String" }, null), getGearParameterParameterDescriptors); //$NON-NLS-1$
         getGearParameterMethodDescriptor.setExpert(false);
         getGearParameterMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearParameterMethodDescriptor.getMethod()), getGearParameterMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearParameter:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // getGearSessionId takes no arguments and also backs the read-only gearSessionId property.
      try {
         // MethodDescriptor #10: getGearSessionId
         // --------------------------------------
         MethodDescriptor getGearSessionIdMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearSessionId", null, null)); //$NON-NLS-1$
         getGearSessionIdMethodDescriptor.setExpert(false);
         getGearSessionIdMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearSessionIdMethodDescriptor.getMethod()), getGearSessionIdMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearSessionId:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // Describes the overload of getGearSession that takes a boolean. A primitive parameter type
      // is named by its keyword.
      try {
         // MethodDescriptor #11: getGearSession
         // ------------------------------------
         ParameterDescriptor getGearSessionParameterDescriptors[] =
            new ParameterDescriptor[1];
          ParameterDescriptor getGearSessionParameterDescriptors0 =
            new ParameterDescriptor();
          // The argument name pCreate is all that describes this parameter, since no resource key
          // is read for it.
          getGearSessionParameterDescriptors0.setName("pCreate");
          getGearSessionParameterDescriptors[0] = getGearSessionParameterDescriptors0;
         MethodDescriptor getGearSessionMethodDescriptor =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearSession", new String[] 
               { "boolean" }, null), getGearSessionParameterDescriptors); //$NON-NLS-1$
         getGearSessionMethodDescriptor.setExpert(false);
         getGearSessionMethodDescriptor.setHidden(true);
         methodList.put(methodSignature(getGearSessionMethodDescriptor.getMethod()), getGearSessionMethodDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearSession:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // Describes the no-argument getGearSession overload. It differs from the previous entry only
      // in its parameters, so both remain in the map only if methodSignature gives them different
      // keys.
      try {
         // MethodDescriptor #12: getGearSession
         // ------------------------------------
         MethodDescriptor getGearSessionMethodDescriptor1 =
            new MethodDescriptor(methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearSession", null, null)); //$NON-NLS-1$
         getGearSessionMethodDescriptor1.setExpert(false);
         getGearSessionMethodDescriptor1.setHidden(true);
         methodList.put(methodSignature(getGearSessionMethodDescriptor1.getMethod()), getGearSessionMethodDescriptor1);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding method descriptor atg.portal.servlet.GearServletRequestImpl.getGearSession:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // The cached array is whatever mergeSuperclassMethodBeanInfos returns for the described
      // class, the shared instance and the collected map. Members that failed above are absent
      // from that map.
      methodDescriptors = mergeSuperclassMethodBeanInfos(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, beanInfo, methodList);
   }

   // ------------------------------------
   // To setup the PropertyDescriptor array
   // -------------------------------------

   private void generatePropertyDescriptorData() {
      GearServletRequestImplBeanInfo beanInfo = getGearServletRequestImplBeanInfo();
      // Property descriptors are keyed by property name, so two descriptors with the same name
      // would leave only the later one.
      ConcurrentHashMap propList = new ConcurrentHashMap();
      // The getter reference carries its return type name as the fourth argument, and the setter
      // reference carries void. The java.beans.PropertyDescriptor constructor throws
      // IntrospectionException when the read and write methods do not fit together. The catch
      // turns that into a printed, skipped property.
      try {
         // PropertyDescriptor #0: gearServletResponse
         // ------------------------------------------
         PropertyDescriptor gearServletResponsePropertyDescriptor =
            new PropertyDescriptor("gearServletResponse", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearServletResponse", null, "atg.portal.servlet.GearServletResponse"), methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearServletResponse", new String[] 
               { "atg.portal.servlet.GearServletResponse" }, "void")); //$NON-NLS-1$
         // Not bound and not constrained, so tools should expect neither property change events
         // nor vetoable changes for it.
         gearServletResponsePropertyDescriptor.setBound(false);
         gearServletResponsePropertyDescriptor.setConstrained(false);
         // With no editor class set, tools are left to find an editor by property type.
         gearServletResponsePropertyDescriptor.setPropertyEditorClass(null);
         gearServletResponsePropertyDescriptor.setExpert(false);
         gearServletResponsePropertyDescriptor.setHidden(true);
         propList.put(gearServletResponsePropertyDescriptor.getName(), gearServletResponsePropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearServletResponse:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gearSession is read-only because its write method is null. Its getter is the no-argument
      // getGearSession returning javax.servlet.http.HttpSession, and the boolean overload plays no
      // part in the property.
      try {
         // PropertyDescriptor #1: gearSession
         // ----------------------------------
         PropertyDescriptor gearSessionPropertyDescriptor =
            new PropertyDescriptor("gearSession", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearSession", null, "javax.servlet.http.HttpSession"), null); //$NON-NLS-1$
         gearSessionPropertyDescriptor.setBound(false);
         gearSessionPropertyDescriptor.setConstrained(false);
         gearSessionPropertyDescriptor.setPropertyEditorClass(null);
         gearSessionPropertyDescriptor.setExpert(false);
         gearSessionPropertyDescriptor.setHidden(true);
         propList.put(gearSessionPropertyDescriptor.getName(), gearSessionPropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearSession:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gearSessionId is read-only, typed String, and read through getGearSessionId.
      try {
         // PropertyDescriptor #2: gearSessionId
         // ------------------------------------
         PropertyDescriptor gearSessionIdPropertyDescriptor =
            new PropertyDescriptor("gearSessionId", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearSessionId", null, "java.lang.String"), null); //$NON-NLS-1$
         gearSessionIdPropertyDescriptor.setBound(false);
         gearSessionIdPropertyDescriptor.setConstrained(false);
         gearSessionIdPropertyDescriptor.setPropertyEditorClass(null);
         gearSessionIdPropertyDescriptor.setExpert(false);
         gearSessionIdPropertyDescriptor.setHidden(true);
         propList.put(gearSessionIdPropertyDescriptor.getName(), gearSessionIdPropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearSessionId:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gear has both a read and a write method, with atg.portal.framework.Gear named as the
      // getter's return type and the setter's parameter type.
      try {
         // PropertyDescriptor #3: gear
         // ---------------------------
         PropertyDescriptor gearPropertyDescriptor =
            new PropertyDescriptor("gear", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGear", null, "atg.portal.framework.Gear"), methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGear", new String[] 
               { "atg.portal.framework.Gear" }, "void")); //$NON-NLS-1$
         gearPropertyDescriptor.setBound(false);
         gearPropertyDescriptor.setConstrained(false);
         gearPropertyDescriptor.setPropertyEditorClass(null);
         gearPropertyDescriptor.setExpert(false);
         gearPropertyDescriptor.setHidden(true);
         propList.put(gearPropertyDescriptor.getName(), gearPropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gear:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gearMode is read and written through getGearMode and setGearMode, both typed
      // atg.portal.framework.GearMode.
      try {
         // PropertyDescriptor #4: gearMode
         // -------------------------------
         PropertyDescriptor gearModePropertyDescriptor =
            new PropertyDescriptor("gearMode", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearMode", null, "atg.portal.framework.GearMode"), methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearMode", new String[] 
               { "atg.portal.framework.GearMode" }, "void")); //$NON-NLS-1$
         gearModePropertyDescriptor.setBound(false);
         gearModePropertyDescriptor.setConstrained(false);
         gearModePropertyDescriptor.setPropertyEditorClass(null);
         gearModePropertyDescriptor.setExpert(false);
         gearModePropertyDescriptor.setHidden(true);
         propList.put(gearModePropertyDescriptor.getName(), gearModePropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearMode:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gearParameterNames is read-only. Its array return type is written with the [] suffix as
      // java.lang.String[].
      try {
         // PropertyDescriptor #5: gearParameterNames
         // -----------------------------------------
         PropertyDescriptor gearParameterNamesPropertyDescriptor =
            new PropertyDescriptor("gearParameterNames", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearParameterNames", null, "java.lang.String[]"), null); //$NON-NLS-1$
         gearParameterNamesPropertyDescriptor.setBound(false);
         gearParameterNamesPropertyDescriptor.setConstrained(false);
         gearParameterNamesPropertyDescriptor.setPropertyEditorClass(null);
         gearParameterNamesPropertyDescriptor.setExpert(false);
         gearParameterNamesPropertyDescriptor.setHidden(true);
         propList.put(gearParameterNamesPropertyDescriptor.getName(), gearParameterNamesPropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearParameterNames:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // gearServletRequest is read and written, with the same type named for its getter's return
      // and its setter's parameter.
      try {
         // PropertyDescriptor #6: gearServletRequest
         // -----------------------------------------
         PropertyDescriptor gearServletRequestPropertyDescriptor =
            new PropertyDescriptor("gearServletRequest", methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "getGearServletRequest", null, "atg.portal.servlet.GearServletRequest"), methodReferenceFor(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, "setGearServletRequest", new String[] 
               { "atg.portal.servlet.GearServletRequest" }, "void")); //$NON-NLS-1$
         gearServletRequestPropertyDescriptor.setBound(false);
         gearServletRequestPropertyDescriptor.setConstrained(false);
         gearServletRequestPropertyDescriptor.setPropertyEditorClass(null);
         gearServletRequestPropertyDescriptor.setExpert(false);
         gearServletRequestPropertyDescriptor.setHidden(true);
         propList.put(gearServletRequestPropertyDescriptor.getName(), gearServletRequestPropertyDescriptor);
      } catch (java.lang.Throwable throwableError) {
         System.err.println("Error adding property descriptor atg.portal.servlet.GearServletRequestImpl.gearServletRequest:"); //$NON-NLS-1$
         throwableError.printStackTrace();
      }
      // The cached array is whatever mergeSuperclassPropertyBeanInfos returns for the described
      // class, the shared instance and the collected map.
      propertyDescriptors = mergeSuperclassPropertyBeanInfos(gearServletRequestImplClass == null ? gearServletRequestImplClass = classForName("atg.portal.servlet.GearServletRequestImpl") : gearServletRequestImplClass, beanInfo, propList);
   }

   // -----------------------------------
   // Descriptor access methods:
   public BeanDescriptor getBeanDescriptor() {
      // Descriptors are built lazily on first request and kept in static fields shared by all
      // instances. The bean descriptor is built and read under the class lock, so concurrent first
      // calls wait until it is complete.
      synchronized (GearServletRequestImplBeanInfo.class) {
         if (beanDescriptor == null) generateBeanDescriptorData();
         // Returns the same descriptor object on every call until setBeanDescriptor replaces it.
         return (beanDescriptor);
      }
   }

   /**
    * Replaces the descriptor shared by all instances. Passing null makes the next
    * getBeanDescriptor build a new one.
    */
   public void setBeanDescriptor(BeanDescriptor newBeanDescriptor) {
     beanDescriptor = newBeanDescriptor;
   }

   /**
    * Builds the array on the first call that finds the field null and returns the cached array on
    * later calls. This check and build run without the class lock that getBeanDescriptor takes.
    */
   public EventSetDescriptor[] getEventSetDescriptors() {
      if (eventSetDescriptors == null) generateEventSetDescriptorData();
      return (eventSetDescriptors);
   }

   /**
    * Replaces the shared event-set array for all instances. A null value makes the next getter
    * rebuild it.
    */
   public void setEventSetDescriptors(EventSetDescriptor[] newEventSetDescriptors) {
      eventSetDescriptors = newEventSetDescriptors;
   }

   /**
    * Builds the method descriptors on the first call that finds the field null and returns the
    * cached array afterwards.
    */
   public MethodDescriptor[] getMethodDescriptors() {
      if (methodDescriptors == null) generateMethodDescriptorData();
      return (methodDescriptors);
   }

   /**
    * Replaces the shared method array for all instances. A null value makes the next getter
    * rebuild it.
    */
   public void setMethodDescriptors(MethodDescriptor[] newMethodDescriptors) {
      methodDescriptors = newMethodDescriptors;
   }

   /**
    * Builds the property descriptors on the first call that finds the field null and returns the
    * cached array afterwards.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
      if (propertyDescriptors == null) generatePropertyDescriptorData();
      return (propertyDescriptors);
   }

   /**
    * Replaces the shared property array for all instances. A null value makes the next getter
    * rebuild it.
    */
   public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors) {
      propertyDescriptors = newPropertyDescriptors;
   }

   /*
    * Class: atg.portal.servlet.GearServletRequestImpl

    * Property names:
    *   gearServletResponse
    *   gearSession
    *   gearSessionId
    *   gear
    *   gearMode
    *   gearParameterNames
    *   gearServletRequest
    * Methods:
    *   atg.portal.servlet.GearServletRequestImpl.setGearServletRequest
    *   atg.portal.servlet.GearServletRequestImpl.getGearServletRequest
    *   atg.portal.servlet.GearServletRequestImpl.setGearServletResponse
    *   atg.portal.servlet.GearServletRequestImpl.getGearServletResponse
    *   atg.portal.servlet.GearServletRequestImpl.setGearMode
    *   atg.portal.servlet.GearServletRequestImpl.getGearMode
    *   atg.portal.servlet.GearServletRequestImpl.setGear
    *   atg.portal.servlet.GearServletRequestImpl.getGear
    *   atg.portal.servlet.GearServletRequestImpl.getGearParameterNames
    *   atg.portal.servlet.GearServletRequestImpl.getGearParameter
    *   atg.portal.servlet.GearServletRequestImpl.getGearSessionId
    *   atg.portal.servlet.GearServletRequestImpl.getGearSession
    *   atg.portal.servlet.GearServletRequestImpl.getGearSession
    */

   static Class classForName(String className) {
         // Loads a class by name with Class.forName, which also initializes it. A missing class
         // becomes NoClassDefFoundError with the ClassNotFoundException as its cause. That Error,
         // and any other Throwable such as ExceptionInInitializerError, is caught by this outer
         // block and thrown on unchanged through rethrow.
         try {
         try {             return Class.forName(className);
         } catch (ClassNotFoundException classException) { 
             // initCause returns Throwable, so the cast to Error lets it be thrown with no throws
             // clause on this method.
             throw (Error) new NoClassDefFoundError().initCause(classException);}
      } catch (Throwable x) { throw rethrow(x);}
   }

   /**
    * Throws t unchanged while the compiler treats it as unchecked. T is inferred as
    * RuntimeException at the call site and erased at runtime, so the cast checks nothing. Writing
    * throw rethrow(x) satisfies the compiler even though this method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable t)throws T {
      throw (T)t;}
}
