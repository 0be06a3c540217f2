/*
 * Builds JavaBeans descriptors for GearServletResponseImpl on first request and caches them in
 * static fields that every instance shares. Each public getter checks its cached value and, while
 * it is null, runs a generate method. That method fetches the shared instance and the resource
 * bundle, builds the locally declared descriptors into a map, and passes the map to an inherited
 * merge helper whose result becomes the cached value. A failure while building one method or
 * property descriptor is printed to standard error and only that entry is left out. A failure in
 * the bean descriptor reaches the caller.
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
 * Every generate method and setter here writes static fields, so all instances serve the same
 * cached descriptors. The private methods also call helpers inherited from GeneratedBeanInfo:
 * methodReferenceFor, methodSignature and the four merge methods.
 */
public class GearServletResponseImplBeanInfo extends GeneratedBeanInfo {


		 //-------------------------------------
		 /**
		  * Class version string
		  */

		 public static String beanInfoGeneratorVersion = "$Id$";//$NON-NLS-1$

		  // --------------------------------------------------------------------------
		  // STATICS:

		 static GearServletResponseImplBeanInfo mBeanInfo;
		 /**
		  * A null value means not yet generated, and that is the only condition each public getter
		  * tests before running its generate method; an empty array therefore counts as generated.
		  */
		 static BeanDescriptor beanDescriptor;
		 static EventSetDescriptor[] eventSetDescriptors;
		 static MethodDescriptor[] methodDescriptors;
		 static PropertyDescriptor[] propertyDescriptors;
		 static ResourceBundle  mResourceBundle;
		 /**
		  * Static synchronized, so it holds the class lock. It loads the bundle on the first call
		  * and returns the cached copy after that. The getString calls below read mResourceBundle
		  * directly, so they rely on this having already run.
		  */
		 private static synchronized ResourceBundle _initResourceBundle () {
		if(mResourceBundle == null)
    		mResourceBundle = ResourceBundle.getBundle("atg.portal.servlet.ServletBeanInfoResources");//$NON-NLS-1$
		return mResourceBundle;
		}

		 /**
		  * Each use site tests this for null and otherwise assigns it inline from classForName.
		  * Once one lookup succeeds, every later descriptor reuses the stored Class instead of
		  * searching by name again.
		  */
		 static Class gearServletResponseImplClass;



		  // --------------------------------------------------------------------------
		  // INITIALIZERS:

		private GearServletResponseImplBeanInfo getGearServletResponseImplBeanInfo () {
		// Must run before any mResourceBundle.getString call in the generate methods. Otherwise
		// the field could still be null on the first generation and those calls would throw
		// NullPointerException.
		_initResourceBundle();
		// Lazily creates one shared instance. Descriptors are registered on it and merged through
		// it, not through this.
		if ( mBeanInfo == null )
			mBeanInfo = new GearServletResponseImplBeanInfo();
		return mBeanInfo;
		}


	     // --------------------------------------------------------------------------
         // BEAN DESCRIPTOR:
	     private void generateBeanDescriptorData () {
		GearServletResponseImplBeanInfo beanInfo = getGearServletResponseImplBeanInfo ();

		// Resolves the target class if it is not already stored. A ClassNotFoundException comes
		// back from classForName as NoClassDefFoundError, and nothing in this method catches it,
		// so it reaches the caller of getBeanDescriptor.
		beanDescriptor = new BeanDescriptor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))));
		// The bean is marked expert but not hidden. This is the reverse of every method and
		// property descriptor built below, which are hidden and not expert.
		beanDescriptor.setExpert(true);
		beanDescriptor.setHidden(false);
		// getString throws MissingResourceException when the key is absent. Unlike in the method
		// blocks, no catch here absorbs it.
		beanDescriptor.setShortDescription ( mResourceBundle.getString("GearServletResponseImpl.shortDescription"));
		// Stores a named attribute on the descriptor with the string value false. Code that asks
		// getValue for the same key can read it.
		beanDescriptor.setValue("PCCexpert", "false");

		// setBeanDescriptor writes the same static field that was just assigned, so registering on
		// the shared instance leaves that value unchanged.
		beanInfo.setBeanDescriptor( beanDescriptor );

		// The merge helper is called only after the descriptor has been registered, so it receives
		// the shared instance with its bean descriptor already set.
		mergeSuperclassAttributeBeanInfos ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), beanInfo );

		}


		// --------------------------------------------------------------------------
        // EVENT SET DESCRIPTOR(s):
	    private void generateEventSetDescriptorData () {
		GearServletResponseImplBeanInfo beanInfo = getGearServletResponseImplBeanInfo ();

		// No event sets are declared here, so the map passed to the merge helper is always empty.
		// The cached array is exactly what that helper returns.
		ConcurrentHashMap events = new ConcurrentHashMap();


		eventSetDescriptors = mergeSuperclassEventSetBeanInfos ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), beanInfo, events );

		}

		// --------------------------------------------------------------------------
        // METHOD DESCRIPTOR(s):
        private void generateMethodDescriptorData () {
		GearServletResponseImplBeanInfo beanInfo = getGearServletResponseImplBeanInfo ();

		// Keyed by the signature string that methodSignature builds from each reflected Method.
		// The two encodeGearURL overloads have different parameter lists, (String, GearContext)
		// and (String), so they land under two keys and neither replaces the other.
		ConcurrentHashMap methodList = new ConcurrentHashMap();

			 // setGearServletRequest(GearServletRequest)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 // Only a name is set. The array passed to the constructor below is positional, so
				 // param0 describes the first, and here only, parameter.
				 param0.setName("pGearServletRequest");


				 // methodReferenceFor gets the class, the method name and the parameter type names
				 // as fully qualified strings. The property code below fills the fourth argument
				 // with a return type name; here it is null. If the lookup throws, the catch
				 // prints the method name and stack trace, and this descriptor is never put into
				 // methodList.
				 MethodDescriptor setGearServletRequestMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearServletRequest", new String[]{"atg.portal.servlet.GearServletRequest"}, null ), new ParameterDescriptor[]{param0} );
				 setGearServletRequestMethodDescriptor.setExpert(false);
				 // In java.beans a hidden feature is meant for tool use rather than human display.
				 // Every method descriptor built in this method gets the same expert false, hidden
				 // true pair.
				 setGearServletRequestMethodDescriptor.setHidden(true);


				 // getMethod returns the reflected Method this descriptor wraps, and its signature
				 // is the key. A later put with an equal signature would overwrite this entry.
				 methodList.put( methodSignature ( setGearServletRequestMethodDescriptor.getMethod() ), setGearServletRequestMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "setGearServletRequest" + ":" );t.printStackTrace();}

			 // getGearServletRequest()
			 try {

				 // For a no-argument method the parameter list is passed as null, and the
				 // descriptor is built without parameter descriptors.
				 MethodDescriptor getGearServletRequestMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearServletRequest", null, null ) );
				 getGearServletRequestMethodDescriptor.setExpert(false);
				 getGearServletRequestMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getGearServletRequestMethodDescriptor.getMethod() ), getGearServletRequestMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getGearServletRequest" + ":" );t.printStackTrace();}

			 // setGearIdParameterName(String)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 param0.setName("pGearIdParameterName");


				 // Each try block stands alone. If this lookup fails, only the
				 // setGearIdParameterName entry is lost, and the blocks after it still run.
				 MethodDescriptor setGearIdParameterNameMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearIdParameterName", new String[]{"java.lang.String"}, null ), new ParameterDescriptor[]{param0} );
				 setGearIdParameterNameMethodDescriptor.setExpert(false);
				 setGearIdParameterNameMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( setGearIdParameterNameMethodDescriptor.getMethod() ), setGearIdParameterNameMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "setGearIdParameterName" + ":" );t.printStackTrace();}

			 // getGearIdParameterName()
			 try {

				 MethodDescriptor getGearIdParameterNameMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearIdParameterName", null, null ) );
				 getGearIdParameterNameMethodDescriptor.setExpert(false);
				 getGearIdParameterNameMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getGearIdParameterNameMethodDescriptor.getMethod() ), getGearIdParameterNameMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getGearIdParameterName" + ":" );t.printStackTrace();}

			 // setGearModeParameterName(String)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 param0.setName("pGearModeParameterName");


				 // Same single String parameter shape as setGearIdParameterName. It is looked up
				 // by the type name java.lang.String, not by a Class object.
				 MethodDescriptor setGearModeParameterNameMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearModeParameterName", new String[]{"java.lang.String"}, null ), new ParameterDescriptor[]{param0} );
				 setGearModeParameterNameMethodDescriptor.setExpert(false);
				 setGearModeParameterNameMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( setGearModeParameterNameMethodDescriptor.getMethod() ), setGearModeParameterNameMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "setGearModeParameterName" + ":" );t.printStackTrace();}

			 // getGearModeParameterName()
			 try {

				 MethodDescriptor getGearModeParameterNameMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearModeParameterName", null, null ) );
				 getGearModeParameterNameMethodDescriptor.setExpert(false);
				 getGearModeParameterNameMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getGearModeParameterNameMethodDescriptor.getMethod() ), getGearModeParameterNameMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getGearModeParameterName" + ":" );t.printStackTrace();}

			 // setGearOutputStream(ServletOutputStream)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 // This parameter name is stored on the descriptor only. No short description is
				 // looked up for it, so no bundle key is needed for this method.
				 param0.setName("pGearOutputStream");


				 // The parameter type is named as the servlet API output stream. If that type
				 // cannot be resolved, the lookup throws, the catch reports it, and only this
				 // descriptor is dropped.
				 MethodDescriptor setGearOutputStreamMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearOutputStream", new String[]{"javax.servlet.ServletOutputStream"}, null ), new ParameterDescriptor[]{param0} );
				 setGearOutputStreamMethodDescriptor.setExpert(false);
				 setGearOutputStreamMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( setGearOutputStreamMethodDescriptor.getMethod() ), setGearOutputStreamMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "setGearOutputStream" + ":" );t.printStackTrace();}

			 // getGearOutputStream()
			 try {

				 MethodDescriptor getGearOutputStreamMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearOutputStream", null, null ) );
				 getGearOutputStreamMethodDescriptor.setExpert(false);
				 getGearOutputStreamMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getGearOutputStreamMethodDescriptor.getMethod() ), getGearOutputStreamMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getGearOutputStream" + ":" );t.printStackTrace();}

			 // setGearWriter(PrintWriter)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 param0.setName("pGearWriter");


				 // The setter parameter type is java.io.PrintWriter, which matches the return type
				 // that the gearWriter property below expects from getGearWriter.
				 MethodDescriptor setGearWriterMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearWriter", new String[]{"java.io.PrintWriter"}, null ), new ParameterDescriptor[]{param0} );
				 setGearWriterMethodDescriptor.setExpert(false);
				 setGearWriterMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( setGearWriterMethodDescriptor.getMethod() ), setGearWriterMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "setGearWriter" + ":" );t.printStackTrace();}

			 // getGearWriter()
			 try {

				 MethodDescriptor getGearWriterMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearWriter", null, null ) );
				 getGearWriterMethodDescriptor.setExpert(false);
				 getGearWriterMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getGearWriterMethodDescriptor.getMethod() ), getGearWriterMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getGearWriter" + ":" );t.printStackTrace();}

			 // encodeGearURL(String, GearContext)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 param0.setName("pURL");
				 // These bundle lookups are inside the try. A missing key here drops the whole
				 // encodeGearURL(String, GearContext) descriptor, not just its description text.
				 param0.setShortDescription ( mResourceBundle.getString("GearServletResponseImpl.encodeGearURL(pURL,pGearContext).param0.shortDescription"));
				 ParameterDescriptor param1 = new ParameterDescriptor ();
				 param1.setName("pGearContext");
				 param1.setShortDescription ( mResourceBundle.getString("GearServletResponseImpl.encodeGearURL(pURL,pGearContext).param1.shortDescription"));


				 // The two parameter type names are in declaration order. The ParameterDescriptor
				 // array uses the same order: param0 for the URL string, param1 for the context.
				 MethodDescriptor encodeGearURLMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "encodeGearURL", new String[]{"java.lang.String", "atg.portal.servlet.GearContext"}, null ), new ParameterDescriptor[]{param0, param1} );
				 encodeGearURLMethodDescriptor.setExpert(false);
				 encodeGearURLMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( encodeGearURLMethodDescriptor.getMethod() ), encodeGearURLMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "encodeGearURL" + ":" );t.printStackTrace();}

			 // encodeGearURL(String)
			 try {

				 // Argument Descriptors:
				 ParameterDescriptor param0 = new ParameterDescriptor ();
				 param0.setName("pURL");
				 // The bundle key embeds the parameter list, pURL alone here against
				 // pURL,pGearContext above, so each overload looks up its own text.
				 param0.setShortDescription ( mResourceBundle.getString("GearServletResponseImpl.encodeGearURL(pURL).param0.shortDescription"));


				 // The name is the same as in the block above, with one parameter fewer. The
				 // descriptor variable has a different name, and methodSignature keeps the two map
				 // entries apart.
				 MethodDescriptor encodeGearURL1MethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "encodeGearURL", new String[]{"java.lang.String"}, null ), new ParameterDescriptor[]{param0} );
				 encodeGearURL1MethodDescriptor.setExpert(false);
				 encodeGearURL1MethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( encodeGearURL1MethodDescriptor.getMethod() ), encodeGearURL1MethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "encodeGearURL" + ":" );t.printStackTrace();}

			 // getOutputStream()
			 try {

				 // getOutputStream and getWriter are listed here as hidden methods. They also
				 // become the read-only properties outputStream and writer in
				 // generatePropertyDescriptorData.
				 MethodDescriptor getOutputStreamMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getOutputStream", null, null ) );
				 getOutputStreamMethodDescriptor.setExpert(false);
				 getOutputStreamMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getOutputStreamMethodDescriptor.getMethod() ), getOutputStreamMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getOutputStream" + ":" );t.printStackTrace();}

			 // getWriter()
			 try {

				 MethodDescriptor getWriterMethodDescriptor = new MethodDescriptor ( methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getWriter", null, null ) );
				 getWriterMethodDescriptor.setExpert(false);
				 getWriterMethodDescriptor.setHidden(true);


				 methodList.put( methodSignature ( getWriterMethodDescriptor.getMethod() ), getWriterMethodDescriptor );
				 }
			 catch(Throwable t) { System.err.println("Error adding method descriptor atg.portal.servlet.GearServletResponseImpl." + "getWriter" + ":" );t.printStackTrace();}

		// The collected map goes to the inherited merge helper with the target class and the
		// shared instance. Whatever array it returns is what getMethodDescriptors serves until
		// setMethodDescriptors replaces it.
		methodDescriptors = mergeSuperclassMethodBeanInfos ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), beanInfo, methodList );
		}



		// --------------------------------------------------------------------------
        // PROPERTY DESCRIPTOR(s):
		private void generatePropertyDescriptorData () {
	    GearServletResponseImplBeanInfo beanInfo = getGearServletResponseImplBeanInfo ();

		// Keyed by the plain property name, such as outputStream or gearWriter. The method map
		// uses full signatures instead.
		ConcurrentHashMap propList = new ConcurrentHashMap();




		PropertyDescriptor outputStreamPropertyDescriptor;

			 try {

				// The write method is null, which makes outputStream read-only. The getter is
				// looked up with no parameters, and the fourth argument names its expected return
				// type. PropertyDescriptor throws IntrospectionException when the read method does
				// not fit a getter, and the catch below then leaves the property out.
				outputStreamPropertyDescriptor = new PropertyDescriptor ("outputStream", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getOutputStream", null, "javax.servlet.ServletOutputStream" ), null);
				outputStreamPropertyDescriptor.setBound(false);
				outputStreamPropertyDescriptor.setConstrained(false);
				// A null editor class means the descriptor carries no explicit editor, so
				// createPropertyEditor on it yields null.
				outputStreamPropertyDescriptor.setPropertyEditorClass(null);
				outputStreamPropertyDescriptor.setExpert(false);
				outputStreamPropertyDescriptor.setHidden(true);

				// Reached only when construction and every setter call succeeded, so a property
				// that fails never appears in propList.
				propList.put("outputStream", outputStreamPropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "outputStream"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor gearServletRequestPropertyDescriptor;

			 try {

				// A read-write pair: the getter returns GearServletRequest and the setter takes
				// one and returns void. PropertyDescriptor checks that the getter's return type
				// matches the setter's parameter type and throws IntrospectionException on a
				// mismatch.
				gearServletRequestPropertyDescriptor = new PropertyDescriptor ("gearServletRequest", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearServletRequest", null, "atg.portal.servlet.GearServletRequest" ), methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearServletRequest", new String[]{"atg.portal.servlet.GearServletRequest"}, "void" ));
				gearServletRequestPropertyDescriptor.setBound(false);
				gearServletRequestPropertyDescriptor.setConstrained(false);
				gearServletRequestPropertyDescriptor.setPropertyEditorClass(null);
				gearServletRequestPropertyDescriptor.setExpert(false);
				gearServletRequestPropertyDescriptor.setHidden(true);

				propList.put("gearServletRequest", gearServletRequestPropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "gearServletRequest"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor writerPropertyDescriptor;

			 try {

				// Like outputStream, writer has no setter here, so it is read-only. setGearWriter
				// is paired only with the separate gearWriter property.
				writerPropertyDescriptor = new PropertyDescriptor ("writer", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getWriter", null, "java.io.PrintWriter" ), null);
				writerPropertyDescriptor.setBound(false);
				writerPropertyDescriptor.setConstrained(false);
				writerPropertyDescriptor.setPropertyEditorClass(null);
				writerPropertyDescriptor.setExpert(false);
				writerPropertyDescriptor.setHidden(true);

				propList.put("writer", writerPropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "writer"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor gearModeParameterNamePropertyDescriptor;

			 try {

				// String getter and setter pair. gearIdParameterName below is built the same way
				// with its own method names.
				gearModeParameterNamePropertyDescriptor = new PropertyDescriptor ("gearModeParameterName", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearModeParameterName", null, "java.lang.String" ), methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearModeParameterName", new String[]{"java.lang.String"}, "void" ));
				gearModeParameterNamePropertyDescriptor.setBound(false);
				gearModeParameterNamePropertyDescriptor.setConstrained(false);
				gearModeParameterNamePropertyDescriptor.setPropertyEditorClass(null);
				gearModeParameterNamePropertyDescriptor.setExpert(false);
				gearModeParameterNamePropertyDescriptor.setHidden(true);

				propList.put("gearModeParameterName", gearModeParameterNamePropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "gearModeParameterName"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor gearIdParameterNamePropertyDescriptor;

			 try {

				gearIdParameterNamePropertyDescriptor = new PropertyDescriptor ("gearIdParameterName", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearIdParameterName", null, "java.lang.String" ), methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearIdParameterName", new String[]{"java.lang.String"}, "void" ));
				gearIdParameterNamePropertyDescriptor.setBound(false);
				gearIdParameterNamePropertyDescriptor.setConstrained(false);
				gearIdParameterNamePropertyDescriptor.setPropertyEditorClass(null);
				gearIdParameterNamePropertyDescriptor.setExpert(false);
				gearIdParameterNamePropertyDescriptor.setHidden(true);

				propList.put("gearIdParameterName", gearIdParameterNamePropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "gearIdParameterName"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor gearWriterPropertyDescriptor;

			 try {

				// The getter must return java.io.PrintWriter and the setter must accept it. If the
				// two disagree, the descriptor constructor throws and gearWriter is skipped.
				gearWriterPropertyDescriptor = new PropertyDescriptor ("gearWriter", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearWriter", null, "java.io.PrintWriter" ), methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearWriter", new String[]{"java.io.PrintWriter"}, "void" ));
				gearWriterPropertyDescriptor.setBound(false);
				gearWriterPropertyDescriptor.setConstrained(false);
				gearWriterPropertyDescriptor.setPropertyEditorClass(null);
				gearWriterPropertyDescriptor.setExpert(false);
				gearWriterPropertyDescriptor.setHidden(true);

				propList.put("gearWriter", gearWriterPropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "gearWriter"
                                                    + ":" );
                    t.printStackTrace();
            }



		PropertyDescriptor gearOutputStreamPropertyDescriptor;

			 try {

				// Last local property. Its getter and setter pair on
				// javax.servlet.ServletOutputStream, the same type as the read-only outputStream
				// property above.
				gearOutputStreamPropertyDescriptor = new PropertyDescriptor ("gearOutputStream", methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "getGearOutputStream", null, "javax.servlet.ServletOutputStream" ), methodReferenceFor ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), "setGearOutputStream", new String[]{"javax.servlet.ServletOutputStream"}, "void" ));
				gearOutputStreamPropertyDescriptor.setBound(false);
				gearOutputStreamPropertyDescriptor.setConstrained(false);
				gearOutputStreamPropertyDescriptor.setPropertyEditorClass(null);
				gearOutputStreamPropertyDescriptor.setExpert(false);
				gearOutputStreamPropertyDescriptor.setHidden(true);

				propList.put("gearOutputStream", gearOutputStreamPropertyDescriptor);
			}
			catch(Throwable t) { System.err.println("Error adding property descriptor atg.portal.servlet.GearServletResponseImpl."
                                                    + "gearOutputStream"
                                                    + ":" );
                    t.printStackTrace();
            }


		// The property map, together with the target class and shared instance, goes to the
		// inherited merge helper. The returned array is cached for getPropertyDescriptors.
		propertyDescriptors = mergeSuperclassPropertyBeanInfos ( ((gearServletResponseImplClass != null ) ? gearServletResponseImplClass : (gearServletResponseImplClass= classForName ( "atg.portal.servlet.GearServletResponseImpl" ))), beanInfo, propList );
		}



		// --------------------------------------------------------------------------
        // BEAN DESCRIPTOR:

        public BeanDescriptor getBeanDescriptor () {
        	// Generation runs under the class lock, the same lock _initResourceBundle takes. Java
        	// monitors are reentrant, so the nested call to _initResourceBundle made during
        	// generation does not block this thread.
        	synchronized (GearServletResponseImplBeanInfo.class) {
        	  // When the field is already set, whether by an earlier generation or by
        	  // setBeanDescriptor, it is returned without rebuilding.
        	  if ( beanDescriptor == null )
                 generateBeanDescriptorData();
        	  return beanDescriptor;
        	}
		}

		/**
		 * Writes the shared static field, so every instance sees the new value. Passing null makes
		 * the next getBeanDescriptor regenerate the descriptor.
		 */
		public void setBeanDescriptor ( BeanDescriptor newBeanDescriptor ) {
          beanDescriptor = newBeanDescriptor;
		}


	     // --------------------------------------------------------------------------
         // EVENT SET DESCRIPTOR(s):

         public EventSetDescriptor[] getEventSetDescriptors () {
			// Only null triggers generation. After the first call the cached array is returned as
			// it is, even when the merge produced an empty one.
			if ( eventSetDescriptors == null )
                generateEventSetDescriptorData();
        	return eventSetDescriptors;
		 }

		 public void setEventSetDescriptors ( EventSetDescriptor[] newEventSetDescriptors ) {
		    eventSetDescriptors = newEventSetDescriptors;
		 }


		 // --------------------------------------------------------------------------
         // METHOD DESCRIPTOR(s):

         public MethodDescriptor[] getMethodDescriptors () {
       		// The same lazy pattern as the event sets. The array comes from
       		// mergeSuperclassMethodBeanInfos, so it holds whatever that helper made from
       		// methodList.
       		if ( methodDescriptors == null )
                generateMethodDescriptorData();
        	return methodDescriptors;
		 }

		 /**
		  * Replaces the array shared by all instances. Passing null makes the next
		  * getMethodDescriptors rebuild it from scratch.
		  */
		 public void setMethodDescriptors ( MethodDescriptor[] newMethodDescriptors ) {
		    methodDescriptors = newMethodDescriptors;
		 }


		 // --------------------------------------------------------------------------
         // PROPERTY DESCRIPTOR(s):

         public PropertyDescriptor[] getPropertyDescriptors () {
			// The first call builds and merges the seven local property descriptors, or fewer if
			// any failed. Later calls return that cached result.
			if ( propertyDescriptors == null )
                generatePropertyDescriptorData();
        	return propertyDescriptors;
		 }

		 /**
		  * Overrides the cached properties for every instance. Passing null forces the next
		  * getPropertyDescriptors to regenerate them.
		  */
		 public void setPropertyDescriptors ( PropertyDescriptor[] newPropertyDescriptors ) {
		    propertyDescriptors = newPropertyDescriptors;
		 }


		/* Loads a class by name; a missing class surfaces as NoClassDefFoundError.
		 */
		static Class classForName(String name) {
		try {
			// The one-argument Class.forName resolves the name through the class loader that
			// defined this class, and it initializes the class it loads.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an Error and keeps it as the cause, so
			// the inline lookups need no throws clause. Inside the descriptor try blocks the
			// Throwable catch absorbs it; elsewhere it propagates.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		}
}
