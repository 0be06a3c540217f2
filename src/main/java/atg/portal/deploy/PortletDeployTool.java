package atg.portal.deploy;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.dtds.j2ee.J2EEEntityResolver;
import atg.nucleus.logging.LoggingFormatter;
import atg.portal.config.DeviceOutputType;
import atg.portal.config.DisplayModeType;
import atg.portal.config.DisplayModesType;
import atg.portal.config.GearDefinitionType;
import atg.portal.config.GearDefinitionsType;
import atg.portal.config.GearModeType;
import atg.portal.config.GearModesType;
import atg.portal.config.InstanceParametersType;
import atg.portal.config.JpsPortletType;
import atg.portal.config.ParameterType;
import atg.portal.config.PortalManifest;
import atg.portal.config.PortletGuidType;
import atg.portal.config.UserParametersType;
import atg.portlet.config.DescriptionType;
import atg.portlet.config.InitParamType;
import atg.portlet.config.PortletApp;
import atg.portlet.config.PortletModeType;
import atg.portlet.config.PortletPreferencesType;
import atg.portlet.config.PortletType;
import atg.portlet.config.PreferenceType;
import atg.portlet.config.SupportsType;
import atg.portlet.config.ValueType;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpener;
import atg.vfs.VirtualFileOpenerImpl;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemException;
import atg.vfs.VirtualFileSystemFactory;
import atg.vfs.VirtualFileUtils;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.file.LocalFileSystemFactory;
import atg.vfs.zip.MoreVirtualFileUtils;
import atg.vfs.zip.ZipOutFileSystem;
import atg.xml.descriptors.web.ObjectFactory;
import atg.xml.descriptors.web.ParamNameType;
import atg.xml.descriptors.web.ParamValueType;
import atg.xml.descriptors.web.ServletClassType;
import atg.xml.descriptors.web.ServletMappingType;
import atg.xml.descriptors.web.ServletNameType;
import atg.xml.descriptors.web.ServletType;
import atg.xml.descriptors.web.UrlPatternType;
import atg.xml.descriptors.web.WebApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.Manifest;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * <p>
 * This class represents a tool for installing Oracle ATG Web Commerce
 * Portlets into the Oracle ATG Web Commerce Portal.
 * </p><p>
 *
 * The tool prepares a war directory for installation into the web container,
 * generates the appropriate Portal gear manifests, and optionally produces
 * an ear layout. This builds upon the following algorithm:
 * <ol>
 *      <li>Verify that the input directory is intended to be a valid war by checking for the presence of a WEB-INF directory.</li>
 *      <li>Verify that portlet.xml can be found.</li>
 *      <li>Unmarshall portlet.xml.</li>
 *      <li>Look for a WEB-INF/web.xml.</li>
 *      <li>Unmarshall that web.xml or else start with the template
 *          web.xml included with this module.</li>
 *      <li>Copy the war to a time stamped subdirectory of the specified working
 *          directory.</li>
 *      <li>Modify web.xml <ul><li>Create a &lt;servlet&gt; entry for each Portlet, using the portlet name and a generated guid for the init parameters.</li>
 *                             <li>add &lt;servlet-mapping&gt; elements for each Portlet</li>
 *                             <li>Write the modified web.xml. </li></ul></li>
 *      <li>Generate an application.xml if ear output was requested.</li>
 *      <li>Create a corresponding Portal Manifest for each Portlet element in the portlet.xml file.</li>
 *      <li>Copy the working directory to the output directory or archive and write the manifests
 *          next to the output.</li>
 * </ol>
 * </p><p>
 * Portlets deployed by this tool will have Portal gear manifests generated defaulting the names of gears
 * to the names of Portlets. The portlet modes from supports elements are mapped to gear modes.
 * Gears are marked as JPS Portlet gears. Portlet GUIDs
 * will be defaulted to <em>warName</em>.<em>portletName</em>. A template Portal
 * manifest included with this tool will be used as a starting point for the manifest.
 *</p>
 */
public class PortletDeployTool
    extends LoggingFormatter
{
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/deploy/PortletDeployTool.java#2 $$Change: 651448 $";

    //------------------------------------
    // ResourceBundle Constants
    //------------------------------------
    static final String MY_RESOURCE_NAME = "atg.portal.deploy.PortletDeployToolResources";
    /**
     * The bundle is loaded once when the class is initialised, using the JVM default locale.
     */
    static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.portal.deploy.PortletDeployToolResources",
                                                                     Locale.getDefault());

    //------------------------------------
    //  Program argument/flag Constants
    //------------------------------------

    public static final String INPUT_ARG_FLAG = "-i";

    public static final String OUTPUT_ARG_FLAG = "-o";

    public static final String VALIDATE_ARG_FLAG = "-v";

    public static final String NO_VALIDATE_ARG_FLAG = "-V";

    public static final String ARCHIVE_OUTPUT_SWITCH = "-a";

    public static final String NO_ARCHIVE_OUTPUT_SWITCH = "-A";

    public static final String OVERWRITE_OUTPUT_SWITCH = "-f";

    public static final String NO_OVERWRITE_OUTPUT_SWITCH = "-F";

    public static final String PORTAL_MANIFEST_TEMPLATE_ARG_FLAG = "-t";

    public static final String WORKING_DIR_FLAG = "-w";

    public static final String SILENT_OPERATION_SWITCH = "-silent";

    public static final String OUTPUT_EAR_FILE = "-ear";

    public static final String SERVLET_CONTEXT_FLAG = "-c";

    public static final String LONG_NAME_FLAG = "-longName";

    //------------------------------------
    //  Miscellaneous Constants
    //------------------------------------

    public static final String WEB_INF_DIR = "WEB-INF";

    public static final String PORTLET_DOT_XML = "portlet.xml";

    public static final String WEB_DOT_XML = "web.xml";

    /**
     * This constant represents the Java package name used during marshalling and unmarshalling
     * of the *.xml files in WEB-INF that define Java Servlet Portlets according to the JSR-168
     * specification.  Do not prefix with the class loader convention, "/".
     */
    public static final String PORTLET_CONFIG_PACKAGE = "atg.portlet.config";

    /**
     * This constant represents the Java package name used during marshalling and unmarshalling
     * of the web.xml file needed for deployment of a Java Servlet Portlet application.
     *  Do not prefix with the class loader convention, "/".
     */
    public static final String WEBAPP_CONFIG_PACKAGE = "atg.xml.descriptors.web";

    /**
     * This constant represents the Java package name used during marshalling and unmarshalling
     * of the *-manifest.xml files needed for deployment of a Portal gear.  Do not prefix with the
     * class loader convention, "/".
     */
    public static final String GEAR_CONFIG_PACKAGE = "atg.portal.config";

    /**
     * This constant represents the location of the Portlet descriptor xml schema in the classpath.
     */
    public static final String PORTLET_SCHEMA_CLASSPATH_LOCATION = "atg/portlet/schema/portlet-app_1_0.xsd";

    /**
     * This constant represents the location of the web application deployment descriptor schema
     * in terms of the class loader API (no prefixed slash "/").
     */
    public static final String WEBAPP_SCHEMA_CLASSPATH_LOCATION = "atg/webapp/schema/web-app_2_3.xsd";

    /**
     * This constant is the location of the Portal manifest schema resource in the classpath.
     */
    public static final String PORTAL_GEAR_SCHEMA_CLASSPATH_LOCATION = "atg/portal/schema/portal_manifest_1.0.xsd";

    /**
     * This constant is the default location of the Portal manifest template on the classpath.
     */
    public static final String PORTAL_MANIFEST_TEMPLATE_LOCATION =
        "atg/portal/deploy/default-portal-manifest-template.xml";

    /**
     * This constant represents the location of the template web.xml for usage in places where
     * no web.xml is provided in the input war file.
     */
    public static final String WEB_DOT_XML_TEMPLATE_LOCATION = "atg/portal/deploy/default-web.xml";

    /**
     * This constant represents the name of the servlet that will handle all requests for Portlets.
     */
    public static final String STANDARD_PORTLET_SERVLET_CLASS = "atg.portal.portletstandard.PortletServlet";

    /**
     * This constant begins the default servlet context root of the deployed web application
     * when no context root is specified. The remainder is the name of the input war.
     */
    public static final String PORTLET_SERVLET_URL_PATTERN_PREFIX = "/portlet/";

    /**
     * This constant represents the suffix for output Portal manifests, e.g. the portal manifest
     * with name my-portlet-name would be named
     * <em>output-file-name</em>-<em>my-portlet-name</em>-manifest.xml.
     */
    public static final String PORTAL_MANIFEST_OUTPUT_SUFFIX = "-manifest.xml";

    /**
     * This constant represents the name of the gear mode required in each generated Portal gear manifest.
     */
    public static final String PORTAL_REQUIRED_GEAR_MODE_NAME = "content";

    /**
     * This constant represents the required name of the display mode in every generated Portal gear manifest.
     */
    public static final String PORTAL_REQUIRED_DISPLAY_MODE_NAME = "shared";

    /**
     * This constant represents the required name of the device output in every generated Portal gear manifest.
     */
    public static final String PORTAL_REQUIRED_DEVICE_OUTPUT_NAME = "html";

    /**
     * This constant is the name of the servlet init parameter in web.xml that holds the
     * Portlet GUID.
     */
    public static final String PARAM_NAME_PORTLET_GUID = "portlet-guid";

    /**
     * This constant is the name of the servlet init parameter in web.xml that holds the
     * Portlet class name.
     */
    public static final String PARAM_NAME_PORTLET_CLASS = "portlet-class";

    /**
     * The value is "atg.portlet-class", the instance parameter name that carries the portlet class
     * in gear manifests.
     */
    public static final String ATG_ONLY_PARAM_NAME_PORTLET_CLASS = "atg." + PARAM_NAME_PORTLET_CLASS;

    public static final String PORTLET_PREFERENCE_VALIDATOR_KEY = "preferences-validator";


    static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    static final String JAXP_SCHEMA_LOCATION = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    public static String XML_PI = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>";

    public static String DTD_DECL_WEB_APP = "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">";

    public static String DTD_DECL_GEAR = "<!DOCTYPE portal-manifest PUBLIC \"-//Art Technology Group, Inc.//DTD Portal Manifest//EN\" \"http://www.atg.com/dtds/portal/framework/portal_manifest_1.0.dtd\">";

    public static String DTD_DECL_APPLICATION = "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\" \"http://java.sun.com/dtd/application_1_3.dtd\">";

    //--------------------------------------
    // Member variables
    //--------------------------------------

    /**
     * <code>mSourcePath</code>holds the path to the source file or directory as read from the -i program argument.
     */
    private String mSourcePath;

    /**
     * <code>mOutputPath</code>holds the path to the output file or directory as read from the -o program argument.
     */
    private String mOutputPath;

    /**
     * If <code>mArchiveOutputFlag</code> is true, the <code>execute()</code> method will create an archive
     * for output. It is controlled by the -a and -A flags.
     *
     */
    private boolean mArchiveOutputFlag;

    /**
     * This flag toggles whether or not the output directory or archive can be overwritten. It
     * is controlled by the -f and -F flags.
     *
     */
    private boolean mOverwriteOutputFlag;

    /**
     * This boolean toggles usage and log messages off. It is controlled by the -silent program argument.
     */
    private boolean mSilentFlag;

    /**
     * This property represents the base directory in which the time stamped working copy directory
     * for this conversion is created. It can be set with the -w program argument.
     */
    private String mBaseWorkingDirPath;

    /**
     * This boolean indicates that the output should be laid out as an ear. It is set by the -ear flag.
     */
    private boolean mOutputEar;

    /**
     * This string holds the context root for the web application, as given by the -c flag.
     * If this is left unspecified it will be "/portlet/" followed by the input war name.
     */
    private String mContextRoot;

    //----------------------------------------------
    // above this line are member variables/properties associated with program method parameters and program flags.
    // Below this line are member variables calculated or derived from parameters etc.
    //----------------------------------------------
    private File mSourceFile;

    private File mOutputFile;

    private VirtualFile mSourceVFile;

    private VirtualFile mOutputVFile;

    /**
     * <code>mWorkingDir</code> is the temporary working directory. The modified web.xml is written
     * to this directory. If the output should be a directory, this directory is copied to it.
     * Otherwise, the output file is an archive copy of the working directory.
     *
     */
    private File mWorkingDir;

    private File mWorkingWebAppDir;

    private VirtualFile mVirtualWorkingDir;

    private VirtualFile mVirtualWorkingWebAppDir;

    private VirtualFileOpener mVfo;

    private VirtualFile mWebInfDir;

    private VirtualFile mPortletXml;

    private VirtualFile mWebXml;

    private PortletApp mPortletApp;

    private WebApp mWebApp;

    private PortalManifest[] mPortalGearManifests;

    private ObjectFactory mWebObjectFactory;

    private atg.portal.config.ObjectFactory mGearPortalObjectFactory;

    private boolean m_useLongName = false;

    /**
     * This stays null until validatePortletDescriptor has succeeded.
     */
    public PortletApp getPortletApp () {
        return mPortletApp;
    }

    public void usage() {
        if (!mSilentFlag) {
            // The text goes to standard error and is suppressed by -silent. Because arguments are
            // read in order, -silent hides usage only for errors found after it.
            String usage = ResourceUtils.getMsgResource("usage",
                                                        "atg.portal.deploy.PortletDeployToolResources",
                                                        sResourceBundle);
            System.err.println(usage);
        }
    }

    public boolean parseArguments(String[] pArgs) {
        // Example: with atg.dynamo.root "/opt/dyn" the base becomes "/opt/dyn/home/data". Without
        // the property, the relative "temp-portlet-deploy" resolves against the current directory.
        // -w replaces either.
        String homeDirPath = System.getProperty("atg.dynamo.root");
        if (homeDirPath == null)
            {
            homeDirPath = "temp-portlet-deploy";
            }
        else
            {
            homeDirPath = homeDirPath + File.separatorChar + "home" + File.separatorChar + "data";
            }
        mBaseWorkingDirPath = homeDirPath;

        // Flags are read left to right, so a later switch wins over an earlier one, e.g. "-a -A"
        // means directory output. An unknown flag, or a value flag at the end with no value,
        // prints usage and fails.
        for (int i = 0; i < pArgs.length; i++) {
            String arg = pArgs[i];
            if (arg.equals(INPUT_ARG_FLAG)) {
                if (i+1 >= pArgs.length) {
                    usage();
                    return false;
                }
                mSourcePath = pArgs[++i];
            } else if (arg.equals(OUTPUT_ARG_FLAG)) {
                if (i+1 >= pArgs.length) {
                    usage();
                    return false;
                }
                mOutputPath = pArgs[++i];
            } else if (arg.equals(ARCHIVE_OUTPUT_SWITCH)) {
                mArchiveOutputFlag = true;
            } else if (arg.equals(NO_ARCHIVE_OUTPUT_SWITCH)) {
                mArchiveOutputFlag = false;
            } else if (arg.equals(OVERWRITE_OUTPUT_SWITCH)) {
                mOverwriteOutputFlag = true;
            } else if (arg.equals(NO_OVERWRITE_OUTPUT_SWITCH)) {
                mOverwriteOutputFlag = false;
            } else if (arg.equals(OUTPUT_EAR_FILE)) {
                // the output will be an ear file
                mOutputEar = true;
            } else if (arg.equals(LONG_NAME_FLAG)) {
                m_useLongName = true;
            } else if (arg.equals(SERVLET_CONTEXT_FLAG)) {
                if (i+1 >= pArgs.length) {
                    usage();
                    return false;
                }
                mContextRoot = pArgs[++i];
            } else if (arg.equals(WORKING_DIR_FLAG)) {
                if (i+1 >= pArgs.length) {
                    usage();
                    return false;
                }
                mBaseWorkingDirPath  = pArgs[++i];
            } else if (arg.equals("-debug")) {
                setLoggingDebug(true);
            } else if (arg.equals("-warning")) {
                setLoggingWarning(true);
            } else if (arg.equals(SILENT_OPERATION_SWITCH)) {
                // Only logging already turned off is affected. A -debug or -warning appearing
                // after -silent turns that level back on.
                mSilentFlag=true;
                setLoggingDebug(false);
                setLoggingWarning(false);
                setLoggingError(false);
                setLoggingWarning(false);
            } else {
                usage();
                return false;
            }
        }

        // -i and -o are the only required arguments.
        if (mSourcePath == null || mOutputPath == null ) {
            usage();
            return false;
        }
        return true;
    }


    /**
     * Verifies that:
     * <ul>
     *      <li>mSourcePath points to a readable file or directory.</li>
     *      <li>mOutputPath either does not exist, or exists and the -f (overwrite) flag was
     *          set.</li>
     * </ul>
     * @return <code>true</code> if everything checks OK, <code>false</code> otherwise.
     */
    public boolean checkArguments() {
        mSourceFile = new File(mSourcePath);
        if (!mSourceFile.canRead()) {
            if (isLoggingError())
                logError ("Can't read input file, " + mSourcePath);
            return false;
        }

        mOutputFile = new File(mOutputPath);

        // The absolute form gives even a bare name a parent directory. writePortalManifests writes
        // the manifests into that parent and fails when there is none.
        mOutputFile = new File(mOutputFile.getAbsolutePath());

        // A missing output is made when it is written (createOutputVirtualFile), so a refused
        // run leaves none.
        if (mOutputFile.exists() && ! mOverwriteOutputFlag) {
            // An existing output is accepted only with -f. Nothing in it is removed here.
            if (isLoggingError())
                logError ("Exiting: The output file already exists. Set the " + OVERWRITE_OUTPUT_SWITCH + " flag to overwrite.");
            return false;
        }

        // A blank working directory path is only logged at debug level; it does not stop the run.
        if (mBaseWorkingDirPath.trim().length() == 0) {
            if (isLoggingDebug())
                logDebug ("the provided working directory path contained only whitespace");
        }

        return true;
    }


    public boolean checkForRequiredFiles () {
        // Make sure there is a virtual sub directory: WEB-INF
        mWebInfDir = mSourceVFile.getChild(WEB_INF_DIR);
        // getChild gives null when WEB-INF is absent, and a plain file named WEB-INF is rejected
        // below.
        if (mWebInfDir == null) {
            if (isLoggingError())
                logError ("Unexpected directory structure: couldn't find WEB-INF directory.");
            return false;
        }
        if (!mWebInfDir.isDirectory()) {
            if (isLoggingError())
                logError ("Unexpected directory structure: WEB-INF is not a directory.");
            return false;
        }

        // Find the portlet descriptor
        mPortletXml = mWebInfDir.getChild(PORTLET_DOT_XML);
        if (mPortletXml == null || !mPortletXml.exists()) {
            logDebug ("Unexpected directory structure: portlet.xml file could not be found.");
            return false;
        }

        if (!mPortletXml.canRead()) {
            logDebug("portlet descriptor, " + mPortletXml.getAbsolutePath() + ", cannot be read!");
            return false;
        }

        // Find the application deployment descriptor. failure to find a web.xml is not an error
        mWebXml = mWebInfDir.getChild(WEB_DOT_XML);
        // A missing or unreadable web.xml is not an error. The template web.xml is used instead in
        // execute.
        if ((mWebXml == null || !mWebXml.exists()) && isLoggingDebug()) {
            logDebug ("Unexpected directory structure: web.xml could not be found.");
        }
        if (mWebXml != null && !mWebXml.canRead() && isLoggingDebug()) {
            logDebug("web-app descriptor, " + mWebXml.getAbsolutePath() + ", cannot be read. A new default web.xml will be created.");
        }

        return true;
    }


    /**
     * This method handles getting a virtual file opener, and creating a virtual file representing
     * the input directory containing the war content. The source must be a directory.
     * @return <code>false</code> if errors were encountered, <code>true</code> if everything was OK.
     */
    public boolean setup() throws IOException {
        mVfo =  new VirtualFileOpenerImpl(false);
        mSourceVFile = mVfo.openVirtualFileFromFile(mSourceFile);
        // Only a directory is accepted as input, so a packed war file stops the run here.
        if (mSourceVFile.isFile()) {
            if (isLoggingDebug())
                logDebug("The source file must be a directory.");
            return false;
        }
        return true;
    }

    /**
     * Using the JAXB marshaller, this method writes the provided Object as
     * an XML document to the provided OutputStream.
     *
     * @param pObject represents the object that should be marshalled.
     *
     * @param pJAXBPackage is the Java package in which the class of
     * <code>pObject</code> resides. It is the package statement atop most JAXB-generated Java class files.
     *
     * @param pOutputStream is the output stream to which the XML data will be written.
     * @throws PortletDeployException
     */
    void marshallObjectToStream( Object pObject,
                                          String pJAXBPackage,
                                          OutputStream pOutputStream )
    throws PortletDeployException {
        try {
            JAXBContext jc = JAXBContext.newInstance(pJAXBPackage);
            Marshaller m =  jc.createMarshaller();
            // Formatted output puts the root element at the start of its own line, which
            // fixJAXBBrainDamage relies on when it looks for the starting tag. A new JAXBContext
            // is built on every call, and the stream is left open for the caller to close.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal( pObject, pOutputStream );
        } catch (JAXBException jaxbe) {
            throw new PortletDeployException( jaxbe );
        }
    }

    /**
     * @param pSchemaClassPathLocation is the fully qualified location in the classpath of the schema for the XML to
     *        be unmarshalled. The location is specified using class loader conventions. Files
     *        in the classpath root do not start with a "/".
     * @param pJAXBPackage is the Java package in which the classes of the unmarshalled object model
     *        reside. It is the package statement atop most JAXB-generated Java class files.
     * @param pValidate is not used; the unmarshaller never validates.
     * @return the unmarshalled XML document as a Java object model.
     * @throws A <code>PortletDeployException</code> is thrown if any errors occur during unmarshalling.
     */
    static Object unmarshallObject(String pSchemaClassPathLocation,
                                     String pJAXBPackage,
                                     InputStream pInputStream,
                                     String pInputId,
                                     boolean pValidate)
    throws PortletDeployException  {
        try {
            SAXParser saxParser = null;
            SAXSource source = null;

            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setValidating(false);

            saxParser = spf.newSAXParser();

            ClassLoader cl = PortletDeployTool.class.getClassLoader();
            InputStream manifestSchemaStream = cl.getResourceAsStream(pSchemaClassPathLocation);

            saxParser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            saxParser.setProperty(JAXP_SCHEMA_LOCATION, manifestSchemaStream);
            XMLReader xmlReader = saxParser.getXMLReader();

            xmlReader.setEntityResolver(new J2EEEntityResolver());
            source = new SAXSource(xmlReader, new InputSource(pInputStream));

            JAXBContext jc = JAXBContext.newInstance(pJAXBPackage);
            Unmarshaller u = jc.createUnmarshaller();

            ValidationEventCollector vec = new ValidationEventCollector();
            u.setEventHandler( vec );
            u.setValidating(false);
            return u.unmarshal(source);

        } catch (SecurityException se) {
            throw new PortletDeployException( se );
        } catch (SAXNotRecognizedException snre) {
            throw new PortletDeployException( snre );
        } catch (ParserConfigurationException pce) {
            throw new PortletDeployException( pce );
        } catch (SAXNotSupportedException snse) {
            throw new PortletDeployException( snse );
        } catch (SAXException se) {
            throw new PortletDeployException( se );
        } catch ( UnmarshalException ue ) {
            throw new PortletDeployException( ue );
        } catch (JAXBException je) {
            throw new PortletDeployException( je );
        }
    }


    /**
     * This method creates a template <code>PortalManifest</code> for a single gear
     * from the provided XML document. The template has a default gear definition in its
     * <code>GearDefinitions</code> with gear modes and display modes predefined as a default starting point.
     *
     * @param pInputStream is the template manifest as an XML document.
     * @return a template <code>PortalManifest</code> that can be customized and marshaled to produce
     * a portal manifest for a single Java Servlet Portlet.
     * @throws atg.portal.deploy.PortletDeployException.
     */
    public static PortalManifest createPortalManifestTemplate(InputStream pInputStream)
        throws PortletDeployException
    {
        Object obj = simpleUnmarshallObject(GEAR_CONFIG_PACKAGE, pInputStream);
        if (!(obj instanceof PortalManifest))
            throw new PortletDeployException("unmarshalled template portal manifest returned instance of class: " + obj.getClass());
        return (PortalManifest) obj;
    }


    /**
     * Allocates a new instance of <code>PortalManifest</code> by loading
     * a copy of the included template from the classpath. This
     * is a glue method that returns the result of a call to
     * <code>createPortalManifestTemplate(InputStream pInputStream)</code>.
     *
     * @return a new template Portal gear manifest
     * @throws A <code>PortletDeployException</code> rethrows any exceptions encountered
     * during unmarshalling.
     */
    public PortalManifest createPortalManifestTemplate()
    throws PortletDeployException  {
        long start = System.currentTimeMillis();

        ClassLoader cl = this.getClass().getClassLoader();
        InputStream templateStream = cl.getResourceAsStream(PORTAL_MANIFEST_TEMPLATE_LOCATION);

        PortalManifest manifest = null;
        try {
            manifest = createPortalManifestTemplate(templateStream);
        } finally {
            closeQuietly(templateStream);
        }

        if (isLoggingDebug())
            logDebug ("*** time to unmarshall gear manifest: " + (System.currentTimeMillis() - start));

        return manifest;
    }



    private static void closeQuietly(InputStream pStream) {
        if (pStream == null)
            return;
        try {
            pStream.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Unmarshalls the provided <code>InputStream</code> into a <code>PortletApp</code> object
     * using the atg.portlet.config package, and checks that portlet names are unique.
     *
     * @return an instance of <code>PortletApp</code>
     * @throws A <code>PortletDeployException</code> rethrows any exceptions
     * encountered during unmarshalling, or if portlet names are not unique.
     */
    public static PortletApp createValidPortletDescriptor(InputStream pInputStream)
    throws PortletDeployException {
        Object obj = simpleUnmarshallObject(PORTLET_CONFIG_PACKAGE, pInputStream);
        // Any other root element in the document is rejected here rather than failing later with a
        // cast.
        if (!(obj instanceof PortletApp))
            throw new PortletDeployException("unmarshalled portlet.xml returned instance of class: " + obj.getClass());
        PortletApp portletApp = (PortletApp) obj;

        // enforce that <portlet> element names must be unique across all <portlet> elements
        // in the document
        List portletList = portletApp.getPortlet();
        // Names are compared exactly and case-sensitively, each pair once, n(n-1)/2 comparisons.
        // Each name becomes a servlet name, a URL pattern, a gear name, a manifest file name and
        // part of a GUID, so duplicates would collide in all of them.
        int size = portletList.size();
        for (int i = 0; i < size; i++) {
            PortletType portlet = (PortletType) portletList.get(i);
            String name = portlet.getPortletName().getValue();
            for (int j = i+1; j < size; j++) {
                PortletType nextPortlet = (PortletType) portletList.get(j);
                if (name.equals(nextPortlet.getPortletName().getValue()))
                    throw new PortletDeployException("portlet.xml is invalid: <portlet> elements must be named uniquely " +
                                                     "by <portlet-name> within the portlet application.");
            }
        }

        return portletApp;
    }

    /**
     * Validation the portlet descriptor is simply unmarshalling it.
     * @throws A <code>PortletDeployException</code> is thrown if any errors
     * are encountered.
     */
    public void validatePortletDescriptor ()
    throws PortletDeployException {
        InputStream inputStream = null;
        try
        {
            inputStream = mPortletXml.getInputStream();
        } catch (IOException ioe) {
            throw new PortletDeployException(new StringBuffer().append("Error reading from ").append(mPortletXml.getAbsolutePath()).toString(), ioe);
        }

        try {
            mPortletApp = createValidPortletDescriptor(inputStream);
        } finally {
            closeQuietly(inputStream);
        }

        if (isLoggingDebug()) {
            logDebug ( "PortletApp object successfully unmarshalled from virtual file, " + mPortletXml.getAbsolutePath());
        }
    }

    /**
     * This method unmarshalls the provided stream with the JAXB classes of the given package,
     * without validation.
     *
     * @return the unmarshalled JAXB object.
     * @throws PortletDeployException is thrown if errors occur during unmarshalling.
     */
    static Object simpleUnmarshallObject(String  pPackage, InputStream pInputStream)
        throws PortletDeployException
    {
        try
            {
            SAXParser saxParser = null;
            SAXSource source = null;

            // The parser is namespace-aware and non-validating, and DOCTYPE references go through
            // J2EEEntityResolver. Because Throwable is caught, any failure, including a null
            // stream from a missing classpath resource, reaches the caller as a
            // PortletDeployException. The stream is not closed here.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setValidating(false);
            saxParser = spf.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            xmlReader.setEntityResolver(new J2EEEntityResolver());
            source = new SAXSource(xmlReader, new InputSource(pInputStream));
            JAXBContext jc = JAXBContext.newInstance(pPackage);
            Unmarshaller u = jc.createUnmarshaller();
            u.setValidating(false);
            return u.unmarshal( source );
            }
        catch ( Throwable t )
            {
            throw new PortletDeployException(t);
            }
    }


    /**
     * This method unmarshalls the web.xml file associated with the provided portlet.xml
     * into a <code>WebApp</code> object. A call to this method should not be made
     * unless the web.xml file exists.
     * @throws if the web.xml file cannot be read
     */
    public void unmarshalProvidedWebAppObject ()
    throws PortletDeployException {
        InputStream inputStream = null;

        try {
            inputStream = mWebXml.getInputStream();
            unmarshalWebAppObject(inputStream);
        } catch (IOException ioe) {
            throw new PortletDeployException ("Error reading from " + mWebXml.getAbsolutePath(), ioe);
         } finally {
            closeQuietly(inputStream);
         }

        if (isLoggingDebug()) {
            logDebug ("unmarshalled WebApp from provided web.xml");
        }
    }

    /**
     * This method unmarshalls an InputStream pointing to a web.xml file into a
     * corresponding <code>WebApp</code> object. This method does not validate the
     * content of the web.xml, and will not throw DTD or schema validation exceptions.
     * @param pInputStream is the stream from which XML will be read.
     * @throws A <code>PortletDeployException</code> will be thrown if unmarshalling
     * fails or produces an object of a class other than <code>WebApp</code>.
     */
    public void unmarshalWebAppObject(InputStream pInputStream)
    throws PortletDeployException {
        Object obj = simpleUnmarshallObject(WEBAPP_CONFIG_PACKAGE, pInputStream);
        if (!(obj instanceof WebApp))
            throw new PortletDeployException("unmarshalled web.xml returned instance of class: " + obj.getClass());
        mWebApp = (WebApp) obj;

        if (isLoggingDebug()) {
            logDebug ("WebApp object successfully unmarshalled");
        }
    }

    void prepareWorkingDir (String pSubDirPath)
        throws PortletDeployException
    {
        if (isLoggingDebug())
            logDebug ("using base working directory = " + mBaseWorkingDirPath);
        try {
            mWorkingDir = new File(mBaseWorkingDirPath, pSubDirPath);
            if (isLoggingDebug())
                logDebug ("creating working directory, " + mWorkingDir.getAbsolutePath());

            // mkdirs returns false when the directory already exists, so a reused path fails here
            // rather than mixing runs.
            if (!mWorkingDir.mkdirs())
                throw new PortletDeployException ("Could not create working directory, " + mWorkingDir.getAbsolutePath());

            if (!mWorkingDir.canRead())
                throw new PortletDeployException ("Could not read specific working directory, " + mWorkingDir.getAbsolutePath());

            if (!mWorkingDir.canWrite())
                throw new PortletDeployException ("Could not write to specific working directory, " + mWorkingDir.getAbsolutePath());

            mVirtualWorkingDir = mVfo.openVirtualFileFromFile(mWorkingDir);

            if (mOutputEar)
                {
                // In ear layout the war is copied into a subdirectory named after the input, e.g.
                // ".../first-example.war", and that same name is written as the web-uri in
                // application.xml.
                mWorkingWebAppDir = new File(mWorkingDir, mSourceFile.getName());

                if (isLoggingDebug())
                    logDebug("working web app directory = " + mWorkingWebAppDir.getAbsolutePath());

                if ( !mWorkingWebAppDir.mkdirs() )
                    throw new PortletDeployException("could not create web app subdirectory in the working directory, " + mWorkingWebAppDir.getAbsolutePath());

                if ( !mWorkingWebAppDir.canRead() )
                    throw new PortletDeployException ("Could not read the web app subdirectory of the working directory, " + mWorkingWebAppDir.getAbsolutePath());

                if ( !mWorkingWebAppDir.canWrite() )
                    throw new PortletDeployException ("Could not write to the web app subdirectory of the working directory, " + mWorkingWebAppDir.getAbsolutePath());

                mVirtualWorkingWebAppDir = mVfo.openVirtualFileFromFile(mWorkingWebAppDir);
                }
        } catch (SecurityException se) {
            throw new PortletDeployException (se);
        } catch (IOException ioe) {
            throw new PortletDeployException ("Could not create virtual file for working directory, " + mWorkingDir.getAbsolutePath(), ioe);
        }
    }

    /**
     * This method copies the input war directory to the working directory, or to its
     * web app subdirectory when ear output was requested.
     * @throws if the copy operation fails.
     */
    void copyToWorkingDir ()
    throws PortletDeployException {
        if (isLoggingDebug())
            logDebug("creating working copy of war");

        try {
            // The target must match the directory prepareWorkingDir opened for the chosen layout.
            if ( mOutputEar )
                {
                VirtualFileUtils.copyDirectory(mSourceVFile, mVirtualWorkingWebAppDir);
                }
            else
                {
                VirtualFileUtils.copyDirectory(mSourceVFile, mVirtualWorkingDir);
                }
        } catch (IOException ioe) {
            throw new PortletDeployException ("Could not create copy of input file, " + mSourceVFile.getAbsolutePath() + " at " + mVirtualWorkingDir.getAbsolutePath(), ioe);
        }
    }

    void createOutputVirtualFile ()
    throws PortletDeployException
    {
        try {
            String outputUri = mOutputFile.getAbsolutePath();
            VirtualFileSystemFactory vfsFactory = null;
            if (!mArchiveOutputFlag) {
                mOutputFile.mkdirs();
                vfsFactory = new LocalFileSystemFactory();
                outputUri = "file://" + outputUri;
                if (isLoggingDebug()) {
                    logDebug ("the output file uri = " + outputUri);
                    logDebug ("outputVFile (before) = " + mOutputVFile);
                }

                VirtualFileSystem vfs = vfsFactory.getVirtualFileSystem(outputUri, null);
                mOutputVFile = vfs.getFile(File.separator);

            } else {
                // a readable manifest in the working directory is passed to the output archive.

                File workingManifestFile = new File (mWorkingDir.getAbsolutePath() + "/META-INF", "MANIFEST.MF");
                Manifest workingManifest = null;
                if (!workingManifestFile.canRead()) {
                    if (isLoggingDebug()) {
                        logDebug("no readable manifest found");
                    }
                } else {
                    if (isLoggingDebug()) {
                        logDebug("passing working dir manifest to output zip vfs");
                    }
                    FileInputStream fis = new FileInputStream(workingManifestFile);
                    try {
                        workingManifest = new Manifest(fis);
                    } finally {
                        fis.close();
                    }
                }
                // The manifest goes to the zip file system directly. NoManifestFilenameFilter
                // keeps the file copy from adding it a second time.
                mOutputFile.getParentFile().mkdirs();
                ZipOutFileSystem zofs = new ZipOutFileSystem(mOutputFile, true, workingManifest);
                mOutputVFile = zofs.getFile(File.separator);
            }
        } catch (SecurityException se) {
            throw new PortletDeployException ("Could not create output, " + mOutputFile.getAbsolutePath(), se);
         } catch (java.io.IOException ioe) {
            throw new PortletDeployException ("Could not create output archive" + mOutputFile.getAbsolutePath(), ioe);
         } catch (VirtualFileSystemException vfsex) {
            throw new PortletDeployException("Could not create virtual file for output", vfsex);
         }
    }

    void copyToOutput()
    throws PortletDeployException
    {
        createOutputVirtualFile();
        try {
            if ( mOutputVFile == null )
                {
                logDebug ("consistency check error: output vfile is null");
                return;
                }
            if ( isLoggingDebug() )
                {
                logDebug("copying to output with vpath, " + mOutputVFile.getVirtualPath());
                }
            // MANIFEST.MF is skipped only for archive output. The whole working root is copied,
            // which in ear layout holds the war subdirectory and META-INF/application.xml.
            MoreVirtualFileUtils.copyDirectory(mVirtualWorkingDir, mOutputVFile, new NoManifestFilenameFilter(mArchiveOutputFlag));
        } catch (IOException ioe) {
            if ( mArchiveOutputFlag )
                {
                throw new PortletDeployException( "Could not jar working directory", ioe );
                }
            else
                {
                throw new PortletDeployException ("Could not copy working directory to output directory", ioe);
                }
        }
    }

    /**
     * This method modifies the provided List of <code>ServletType</code> objects by either
     * adding a new <code>ServletType</code> for the Portlet (if there isn't one with the Portlet name already),
     * or updating the servlet class and the guid and portlet class init parameters of the existing one.
     *
     * @param pPortlet is the unmarshalled <code>PortletType</code> from portlet.xml.
     * @param pServletList is the list of <code>ServletType</code> objects from
     * <code>web.xml</code>.
     * @return the name of the new or modified servlet, which is the Portlet name.
     * @throws PortletDeployException rethrows any exceptions encountered from JAXB operations
     */
    String addServletForPortlet (PortletType pPortlet, List pServletList)
    throws PortletDeployException
    {
        if ( pServletList == null )
            {
            throw new PortletDeployException ( "The web.xml returned null for <servlet> element list. atg.xml.descriptors.xml has changed incompatibly!" );
            }

        boolean addRequired = true;

        ServletType servlet = null;
        String portletName = pPortlet.getPortletName().getValue();
        int size = pServletList.size();

        // The first servlet whose name equals the portlet name (case-sensitive) is reused, and the
        // search stops there.
        for (int i = 0; (i < size) && (servlet == null); i++)
            {
                ServletType s = (ServletType) pServletList.get(i);
                String servletName = s.getServletName().getValue();
                if (portletName.equals(servletName))
                    {
                        if (isLoggingDebug())
                            logDebug ("web.xml already contains a servlet entry for portlet, " + portletName);
                        servlet = s;
                        addRequired = false;
                    }
            }
        try {
            if (servlet == null) {
                if (isLoggingDebug())
                    logDebug ("creating a new servlet element for portlet, " + portletName);

                servlet = mWebObjectFactory.createServletType();
                ServletNameType name = mWebObjectFactory.createServletNameType();
                name.setValue(portletName);
                servlet.setServletName( name );
            }
            // The servlet class is replaced by the portlet servlet even on an existing servlet.
            // The servlet's other init parameters are kept.
            ServletClassType classType = mWebObjectFactory.createServletClassType();
            classType.setValue(STANDARD_PORTLET_SERVLET_CLASS);
            servlet.setServletClass( classType );

            // The id is copied only when it is non-blank after trimming. Otherwise an existing
            // servlet keeps its own id.
            String portletId = pPortlet.getId();
            if (portletId != null) {
                portletId = portletId.trim();
                if (portletId.length() > 0)
                    servlet.setId(portletId);
            }

            addGuidAndPortletClassInitParams(servlet.getInitParam(), portletName, pPortlet.getPortletClass());

            // Only a new servlet is appended. An existing one is edited in place in the list.
            if (addRequired)
                pServletList.add(servlet);
        } catch (JAXBException jaxbe) {
            throw new PortletDeployException (jaxbe);
        }
        return portletName;
    }


    /**
     * This method adds a new servlet mapping element for the named servlet to the provided
     * list of <code>ServletMappingType</code> objects, or updates the URL pattern of an existing one.
     * @param pServletName is the name of the servlet to map.
     * @param pServletMappingsList is the list of servlet mappings from web.xml.
     * @throws PortletDeployException rethrows any exceptions encountered from JAXB operations
     */
    void addNewServletMapping (String pServletName, List pServletMappingsList)
    throws PortletDeployException {

        // look for a servlet mapping already associated with the servlet name
        ServletMappingType mapping = null;
        boolean addRequired = false;
        int size = pServletMappingsList.size();
        // The first mapping for the servlet is reused. Further mappings with the same servlet name
        // are left untouched.
        for (int i = 0; (i < size) && (mapping == null) ; i++) {
            ServletMappingType m = (ServletMappingType) pServletMappingsList.get(i);
            String servletName = m.getServletName().getValue();
            if (pServletName.equals(servletName)) {
                mapping = m;
                if (isLoggingDebug())
                    logDebug ("found an existing servlet mapping for portlet servlet, " + pServletName);
            }
        }

        try {
            if (mapping == null) {
                addRequired = true;
                mapping = mWebObjectFactory.createServletMappingType();
                ServletNameType name = mWebObjectFactory.createServletNameType();
                name.setValue(pServletName);
                mapping.setServletName(name);
                if (isLoggingDebug())
                    logDebug ("creating new servlet mapping for portlet servlet, " + pServletName);
            }

            UrlPatternType pattern = mWebObjectFactory.createUrlPatternType();
            pattern.setValue("/" + pServletName + "/*");
            mapping.setUrlPattern(pattern);
        } catch (JAXBException jaxbe) {
            throw new PortletDeployException (jaxbe);
        }

        if (addRequired)
            pServletMappingsList.add(mapping);
    }

    /**
     *  This method transforms a list of <code>atg.portlet.config.InitParamType</code>
     *  to a list of <code>atg.xml.descriptors.web.InitParamType</code>.
     *  The input list is not modified. If the output list is non-empty when the method
     *  is called, its contents are overwritten.
     *
     * @param pServletParamList is the target list for portlet initialization parameters
     * @param pPortletParamList is the source list for portlet initialization parameters.
     * @throws PortletDeployException rethrows any exceptions encountered from JAXB operations.
     */
    void copyPortletInitParamsToServlet (List pServletParamList, List pPortletParamList)
    throws PortletDeployException {
        // The target list is emptied first, then receives one entry per portlet init parameter in
        // the same order.
        pServletParamList.clear();

        try {
            int numParams = pPortletParamList.size();

            for (int i = 0; i < numParams; i++) {
                InitParamType portletParam = (InitParamType) pPortletParamList.get(i);

                String portletParamName = portletParam.getName().getValue();
                String portletParamVal = portletParam.getValue().getValue();
                List portletDescriptions = portletParam.getDescription();
                String portletParamId = portletParam.getId();

                ParamNameType webParamName = mWebObjectFactory.createParamNameType();
                webParamName.setValue(portletParamName);

                ParamValueType webParamVal = mWebObjectFactory.createParamValueType();
                webParamVal.setValue(portletParamVal);

                atg.xml.descriptors.web.InitParamType webParam = mWebObjectFactory.createInitParamType();
                webParam.setParamName(webParamName);
                webParam.setParamValue(webParamVal);

                // if there is a description, use the first one
                if (portletDescriptions != null && portletDescriptions.size() > 0) {
                    // Only the first description is carried, since a web.xml init-param holds one.
                    DescriptionType description = (DescriptionType) portletDescriptions.get(0);
                    atg.xml.descriptors.web.DescriptionType dt = mWebObjectFactory.createDescriptionType();
                    dt.setValue(description.getValue());
                    webParam.setDescription(dt);
                }
                if (portletParamId != null) {
                    portletParamId = portletParamId.trim();
                    if (portletParamId.length() > 0)
                        webParam.setId(portletParamId);
                }
                pServletParamList.add(webParam);
            }

        } catch (JAXBException jaxbe) {
            throw new PortletDeployException (jaxbe);
        }
    }

    void removeNamedInitParamType (List pServletInitParams, String pName)
    {
        // remove every init param with the given name so it can be replaced
        atg.xml.descriptors.web.InitParamType initParam = null;
        // Matches are collected first and removed afterwards, so removals do not shift entries
        // under the index loop. Every entry with the name goes, not only the first.
        ArrayList removeList = new ArrayList();
        int size = pServletInitParams.size();
        for (int i = 0; i < size; i++) {
            initParam = (atg.xml.descriptors.web.InitParamType) pServletInitParams.get(i);
            String paramName = initParam.getParamName().getValue();
            if (pName.equals(paramName)) {
                removeList.add(initParam);
            }
        }

        int num = removeList.size();
        for (int i = 0; i < num; i++) {
            initParam = (atg.xml.descriptors.web.InitParamType) removeList.get(i);
            pServletInitParams.remove(initParam);
        }
    }

    /**
     * This method creates and adds two new <code>atg.xml.descriptors.web.InitParamType</code> objects to
     * pServletInitParams. After executing this method, the List of init parameters will contain a guid
     * init parameter and a portlet-class parameter.
     * @param pServletInitParams is the list of init parameters from a servlet element in web.xml
     * @param pPortletName is the portlet name.
     * @param pPortletClass is the portlet class name as specified in portlet.xml
     * @throws javax.xml.bind.JAXBException if any JAXB method calls fail
     */
    void addGuidAndPortletClassInitParams (List pServletInitParams,
                                           String pPortletName,
                                           String pPortletClass)
    throws JAXBException {
        // Existing entries are removed first, so reprocessing a web.xml that already has these
        // parameters ends with exactly one of each. They are appended after the servlet's other
        // init parameters, guid first.
        removeNamedInitParamType(pServletInitParams, PARAM_NAME_PORTLET_GUID);
        removeNamedInitParamType(pServletInitParams, PARAM_NAME_PORTLET_CLASS);

        ParamNameType guidName = mWebObjectFactory.createParamNameType();
        guidName.setValue( PARAM_NAME_PORTLET_GUID );

        ParamValueType guidValue = mWebObjectFactory.createParamValueType();
        // Same format as the JPS portlet GUID in the gear manifest, e.g. "first-example.war.stock"
        // for war directory "first-example.war" and portlet "stock".
        guidValue.setValue(mSourceFile.getName() + '.' + pPortletName);

        ParamNameType className = mWebObjectFactory.createParamNameType();
        className.setValue(PARAM_NAME_PORTLET_CLASS);

        ParamValueType classValue = mWebObjectFactory.createParamValueType();
        classValue.setValue(pPortletClass);

        atg.xml.descriptors.web.InitParamType guidInitParam = mWebObjectFactory.createInitParamType();
        guidInitParam.setParamName( guidName );
        guidInitParam.setParamValue( guidValue );

        atg.xml.descriptors.web.InitParamType classInitParam = mWebObjectFactory.createInitParamType();
        classInitParam.setParamName( className );
        classInitParam.setParamValue( classValue );

        pServletInitParams.add(guidInitParam);
        pServletInitParams.add(classInitParam);
    }


    void unmarshalDefaultWebAppObject ()
    throws PortletDeployException  {
        ClassLoader cl = this.getClass().getClassLoader();
        InputStream is = cl.getResourceAsStream( WEB_DOT_XML_TEMPLATE_LOCATION );
        unmarshalWebAppObject( is );
        if (isLoggingDebug()) {
            logDebug ("unmarshalled WebApp from default web.xml");
        }
    }


    public void modifyWebDotXml () throws PortletDeployException  {
        List portletList = mPortletApp.getPortlet();
        List servletList = mWebApp.getServlet();
        List servletMappingList = mWebApp.getServletMapping();

        String servletName = null;
        int size = portletList.size();
        for (int i = 0; i < size; i++) {
            PortletType portlet = (PortletType) portletList.get(i);

            // The servlet name returned equals the portlet name, and the mapping is keyed on it.
            servletName = addServletForPortlet (portlet, servletList);
            addNewServletMapping (servletName, servletMappingList);
        }
    }


    void writeModifiedWebDotXml () throws PortletDeployException {

        VirtualFile webAppDir = null;
        if (mOutputEar)
            webAppDir = mVirtualWorkingWebAppDir;
        else
            webAppDir = mVirtualWorkingDir;

        // This must be the copy that copyToWorkingDir filled: the war subdirectory in ear layout,
        // otherwise the working directory root.
        VirtualFile vf = webAppDir.getChild(WEB_INF_DIR + File.separator + WEB_DOT_XML);
        InputStream is = null;
        OutputStream os = null;
        try
        {
            // WEB-INF exists here because the war was copied first. The working web.xml is created
            // or overwritten.
            os = vf.getOutputStream();
        } catch (IOException ioe) {
            throw new PortletDeployException("error writing to working copy of web.xml.");
        }
        marshallObjectToStream( mWebApp, WEBAPP_CONFIG_PACKAGE, os );
        try
        {
            os.close();
        } catch (IOException ioe) {
            throw new PortletDeployException("error closing output stream to working copy of web.xml");
        }

        // The marshalled copy is moved aside to web.xml.orig and read back, so that web.xml can be
        // rewritten under its own name with the DOCTYPE in front. The .orig file is not removed,
        // so it is copied to the output with the rest of the working directory.
        VirtualFile rf = webAppDir.getChild(WEB_INF_DIR + File.separator
                                            + WEB_DOT_XML + ".orig" );
        if (!vf.renameTo(rf))
            throw new PortletDeployException("failed to rename " + vf.getAbsolutePath());

        try
        {
            is = rf.getInputStream();
            // Namespace removal is off for web.xml, so its declarations are kept. The callee
            // closes both the reader and the writer.
            fixJAXBBrainDamage(DTD_DECL_WEB_APP,
                               is,
                               webAppDir,
                               WEB_INF_DIR + File.separator + WEB_DOT_XML,
                               "<web-app",
                               false,
                               null);

        }
        catch (IOException ioe)
        {
            throw new PortletDeployException("error closing/reopening/modifying file, " + vf.getAbsolutePath(), ioe);
        }
    }


    void fixJAXBBrainDamage (String pDtd,
                             InputStream pIs,
                             VirtualFile pParent,
                             String pChildPath,
                             String pStartingTag,
                             boolean pRemoveNamespaces,
                             String pNamespacePrefix) throws IOException
    {
        // The target file is opened for writing before the source is read. Callers therefore pass
        // a source that is a different file from the target.
        VirtualFile vf = pParent.getChild(pChildPath);
        OutputStream vfos = vf.getOutputStream();
        BufferedReader bIs = new BufferedReader( new InputStreamReader( pIs ) );
        BufferedWriter bOs = new BufferedWriter( new OutputStreamWriter( vfos ) );
        fixJAXBBrainDamage(pDtd,
                           bIs,
                           bOs,
                           pStartingTag,
                           pRemoveNamespaces,
                           pNamespacePrefix);
    }


    /**
     * Copies the marshalled XML from the reader to the writer, dropping every line before the
     * starting tag and writing the XML declaration and the given DOCTYPE in front of it.
     * Optionally removes the namespace declarations and the namespace prefix. Both the reader
     * and the writer are closed.
     */
    void fixJAXBBrainDamage (String pDtd,
                             BufferedReader pReader,
                             BufferedWriter pWriter,
                             String pStartingTag,
                             boolean pRemoveNamespaces,
                             String pNamespacePrefix)
    throws IOException
    {
        String line = null;
        boolean bCopyToOutput = false;
        boolean bFoundStartTag = false;
        // The prefix is applied only when pRemoveNamespaces is true. The web.xml call passes null,
        // which becomes "null:" here but is never used.
        String namespacePrefix = pNamespacePrefix + ":";
        while ((line = pReader.readLine()) != null)
        {
            // The root element is recognised only on a line that begins with pStartingTag in its
            // first column, so the root must not be indented. Every line before it is dropped,
            // which removes the marshaller's own XML declaration. If no line matches, nothing is
            // written and the target file ends up empty. bFoundStartTag stops a later line that
            // also begins with the tag from writing the declaration and DOCTYPE a second time.
            if (!bFoundStartTag && line.startsWith(pStartingTag))
            {
                bCopyToOutput = true;
                pWriter.write(XML_PI);
                pWriter.newLine();
                pWriter.write(pDtd);
                pWriter.newLine();
                bFoundStartTag = true;

                // conditionally remove namespace declarations ns1 and xsi
                if (pRemoveNamespaces)
                    line = removeNamespaceDecl(line);
            }
            if (bCopyToOutput)
            {
                // Stripping applies to every line from the root onwards, text content included.
                // For example, with prefix "ns1:" the line "<ns1:gear-mode>" becomes
                // "<gear-mode>".
                if (pRemoveNamespaces)
                    line = stripNamespacePrefix(line, namespacePrefix);
                pWriter.write(line);
                pWriter.newLine();
            }
        }
        pReader.close();
        pWriter.close();
    }

    // removes the ns1 and xsi namespace declarations from the line
    String removeNamespaceDecl (String pLine) {
        // Declarations are matched as exact text, so a different URI or quoting leaves them in
        // place. The spaces around them stay: "<ns1:portal-manifest xmlns:ns1=... xmlns:xsi=...>"
        // ends up as "<portal-manifest  >" once the prefix is also stripped.
        String fixed = StringUtils.replace(pLine,
                                           "xmlns:ns1=\"http://www.atg.com/ns/portal/portal_manifest_1.0.xsd\"",
                                           "");
        fixed = StringUtils.replace(fixed,
                                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
                                    "");
        return fixed;
    }

    String stripNamespacePrefix (String pLine, String pPrefix) {
        return StringUtils.replace(pLine, pPrefix, "");
    }


    /*
      Writes META-INF/application.xml in the working directory, e.g.:

      <?xml version="1.0" encoding="UTF-8" standalone="no"?>
      <!DOCTYPE application PUBLIC "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN" "http://java.sun.com/dtd/application_1_3.dtd">
      <application>
      <display-name>
      first-example.ear
      </display-name>
      <module>
      <web>
      <web-uri>
      first-example.war
      </web-uri>
      <context-root>
      /portlet/first-example.war
      </context-root>
      </web>
      </module>
      </application>
    */
    void generateApplicationDotXml ()
    throws PortletDeployException {
        VirtualFile metaInf = mVirtualWorkingDir.getChild("META-INF");
        // mkdir fails if META-INF already exists in the working root. In ear layout the war is
        // copied into its subdirectory, so the root holds no META-INF before this.
        if ( !metaInf.mkdir() )
            {
            throw new PortletDeployException("could not create the META-INF directory in the working directory");
            }

        if ( !metaInf.canWrite() )
            {
            throw new PortletDeployException("could not write to the META-INF directory in the working directory");
            }

        VirtualFile appDotXml = metaInf.getChild("application.xml");
        OutputStream os = null;
        BufferedWriter writer = null;
        try
            {
            os = appDotXml.getOutputStream();
            writer=new BufferedWriter(new OutputStreamWriter(os));
            writer.write(XML_PI);
            writer.newLine();
            writer.write(DTD_DECL_APPLICATION);
            writer.newLine();
            writer.write("<application>");
            writer.newLine();
            writer.write("  <display-name>");
            writer.newLine();
            // display-name is the output file name and web-uri the input directory name. Values
            // are written as they are, with spaces and line breaks inside the elements as in the
            // example above.
            writer.write("   " + mOutputFile.getName());
            writer.newLine();
            writer.write("  </display-name>");
            writer.newLine();
            writer.write("  <module>");
            writer.newLine();
            writer.write("    <web>");
            writer.newLine();
            writer.write("      <web-uri>");
            writer.newLine();
            writer.write("      " + mSourceFile.getName());
            writer.newLine();
            writer.write("      </web-uri>");
            writer.newLine();
            writer.write("      <context-root>");
            writer.newLine();
            writer.write("      ");
            if (mContextRoot == null)
                {
                writer.write(PORTLET_SERVLET_URL_PATTERN_PREFIX);
                writer.write(mSourceFile.getName());
                writer.newLine();
                }
            else
                {
                writer.write(mContextRoot);
                writer.newLine();
                }
            writer.write("      </context-root>");
            writer.newLine();
            writer.write("    </web>");
            writer.newLine();
            writer.write("  </module>");
            writer.newLine();
            writer.write("</application>");
            writer.newLine();
            writer.flush();
            } catch ( java.io.IOException ioe ) {
                throw new PortletDeployException("could not write to application.xml in the working directory");
            } finally {
                // Close failures are ignored here; write failures have already been reported as
                // exceptions.
                if ( writer != null )
                    {
                    try
                        {
                        writer.close();
                        }
                    catch (java.io.IOException ioe)
                        {
                        }
                    }
            }
    }


    // marshall each PortalManifest to a file in the parent directory of the output, named
    // with the output filename followed by '-', the manifest name and "-manifest.xml".
    void writePortalManifests ()
    throws PortletDeployException {
        // the manifests are written next to the output file, so it needs a parent directory.

        File destParent = mOutputFile.getParentFile();
        // mOutputFile was made absolute in checkArguments, so a bare name such as "app.ear" still
        // has the current directory as its parent.
        if (destParent == null)
            throw new PortletDeployException("output file does not have a parent directory in which the generated portal manifests can be written");

        String filename = null;

        OutputStream os = null;
        File mf = null; // manifestFile
        try {
            for (int i = 0; i < mPortalGearManifests.length; i++) {
                PortalManifest manifest = mPortalGearManifests[i];

                // Example: output "/deploy/first-example.ear" and manifest "stock" give
                // "/deploy/first-example.ear-stock-manifest.xml". Portlets with equal names would
                // write the same file, which createValidPortletDescriptor rules out.
                filename = mOutputFile.getName() + '-' + manifest.getName() + PORTAL_MANIFEST_OUTPUT_SUFFIX;
                mf = new File(destParent, filename);
                if (isLoggingDebug())
                    logDebug ("writing to portal manifest, " + mf.getAbsolutePath());

                os = new FileOutputStream(mf);
                marshallObjectToStream(manifest, GEAR_CONFIG_PACKAGE, os);
                os.close();
                // The temporary name carries the current time so it differs from the final name,
                // e.g. "app.war-stock-manifest.xml-tmp-1234". It is deleted once the rewrite has
                // finished.
                String renamed = filename + "-tmp-" + System.currentTimeMillis();
                File rf = new File(destParent, renamed);
                if (!mf.renameTo(rf))
                    throw new PortletDeployException("error preparing to remove unneeded namespaces in " + filename);

                BufferedReader br = new BufferedReader(new FileReader(rf));
                mf = new File(destParent, filename);
                BufferedWriter bw = new BufferedWriter(new FileWriter(mf));
                // The root line is expected to begin with "<ns1:portal-manifest", and only the
                // "ns1" prefix and its declarations are removed. A root line without that prefix
                // leaves the rewritten manifest empty.
                fixJAXBBrainDamage(DTD_DECL_GEAR, br, bw, "<ns1:portal-manifest", true, "ns1");
                if (!rf.delete() && isLoggingWarning())
                    logWarning("unable to delete temporary manifest file, " + rf.getAbsolutePath());
            }
        } catch ( java.io.IOException ioe ) {
            throw new PortletDeployException ("Error writing portal manifest for portlet, " + filename, ioe);
        } finally {
            try {
                if ( os != null )
                    os.close();
            } catch (java.io.IOException ioe) {
                // ignore
            }
        }
    }


    /**
     * This method replaces the contents of the list of <code>atg.portal.config.GearModeType</code>
     * with gear modes translated from the portlet modes of the input <code>SupportsType</code>
     * objects: view becomes "content" (always present), edit "userConfig", help "help",
     * about "about", config "installConfig", edit_defaults "instanceConfig" and preview "preview".
     *
     * @param pGearModesList is the list of gear modes to fill.
     * @param pSupportsList is the list of portlet <code>SupportsType</code>
     * objects produced by unmarshalling a portlet.xml for every <code>supports</code> element
     * found in the portlet.
     * @param pPortletName is the name of the portlet.
     * @throws PortletDeployException if an unsupported portlet mode is found.
     */
    void translateSupportsToGearModes (List pGearModesList,
                                       List pSupportsList,
                                       String pPortletName)
    throws PortletDeployException {
        HashSet view = new HashSet();
        HashSet edit = new HashSet();
        HashSet help = new HashSet();
        HashSet about = new HashSet();
        HashSet config = new HashSet();
        HashSet edit_defaults = new HashSet();
        HashSet preview = new HashSet();

        int numSupports = pSupportsList.size();

        for (int i = 0; i < numSupports; i++) {
            SupportsType supports = (SupportsType) pSupportsList.get(i);

            List portletModes = supports.getPortletMode();
            int numModes = portletModes.size();
            for (int j = 0; j < numModes; j++) {
                PortletModeType portletMode = (PortletModeType) portletModes.get(j);
                // Mode names compare case-insensitively. Any other name, custom modes included,
                // aborts the deployment with an exception.
                if ("view".equalsIgnoreCase(portletMode.getValue()))
                    view.add(supports);
                else if ("edit".equalsIgnoreCase(portletMode.getValue()))
                    edit.add(supports);
                else if ("help".equalsIgnoreCase(portletMode.getValue()))
                    help.add(supports);
                else if ("about".equalsIgnoreCase(portletMode.getValue()))
                    about.add(supports);
                else if ("config".equalsIgnoreCase(portletMode.getValue()))
                    config.add(supports);
                else if ("edit_defaults".equalsIgnoreCase(portletMode.getValue()))
                    edit_defaults.add(supports);
                else if ("preview".equalsIgnoreCase(portletMode.getValue()))
                    preview.add(supports);
                else
                    throw new PortletDeployException ("unsupported <portlet-mode> found: " + portletMode.getValue());
            }
            // A <supports> with no portlet modes counts as view. So does any <supports> handled
            // while no view mode has been seen. With A=[edit] followed by B=[view], A lands in
            // both edit and view. A non-empty list therefore always leaves at least one entry in
            // view.
            if (numModes == 0 || view.isEmpty()) {
                // a <supports> without portlet modes, or while no view mode has been found yet,
                // is treated as supporting the view mode.
                view.add(supports);
            }
        }

        // Gear modes from the template are discarded. "content" is always added first, even with
        // no <supports>; in that case its display modes get no device output.
        pGearModesList.clear();
        // required "content" gear mode
        pGearModesList.add(addSupportsToGearMode(PORTAL_REQUIRED_GEAR_MODE_NAME, view, pPortletName, true));
        // userConfig, installConfig and instanceConfig get only the full display mode. content,
        // help, about and preview also get shared.
        if (!edit.isEmpty())
            pGearModesList.add(addSupportsToGearMode("userConfig", edit, pPortletName, false));
        if (!help.isEmpty())
            pGearModesList.add(addSupportsToGearMode("help", help, pPortletName, true));
        if (!about.isEmpty())
            pGearModesList.add(addSupportsToGearMode("about", about, pPortletName, true));
        if (!config.isEmpty())
            pGearModesList.add(addSupportsToGearMode("installConfig", config, pPortletName, false));
        if (!edit_defaults.isEmpty())
            pGearModesList.add(addSupportsToGearMode("instanceConfig", edit_defaults, pPortletName, false));
        if (!preview.isEmpty())
            pGearModesList.add(addSupportsToGearMode("preview", preview, pPortletName, true));
    }


    /**
     * This helper method creates a <code>GearModeType</code> with a "full"
     * display mode, and a "shared" display mode if requested. If the input set
     * is not empty, each display mode gets one html device output pointing
     * to "/" followed by the portlet name.
     *
     * @param pGearModeName is the name of the new gear mode.
     *
     * @param pSupportsSet is the set of <code>SupportsType</code> objects for this gear mode.
     *
     * @param pPortletName is the name of the portlet.
     *
     * @param pSharedAndFull indicates whether a shared display mode is created
     * in addition to the full one.
     *
     * @return the new gear mode containing the display and device output modes.
     *
     * @throws PortletDeployException rethrows any JAXBExceptions
     */
    GearModeType addSupportsToGearMode (String pGearModeName,
                                        Set pSupportsSet,
                                        String pPortletName,
                                        boolean pSharedAndFull)
    throws PortletDeployException {
        try {
            GearModeType gearMode = mGearPortalObjectFactory.createGearModeType();
            gearMode.setName(pGearModeName);

            DisplayModesType displayModes = mGearPortalObjectFactory.createDisplayModesType();
            gearMode.setDisplayModes(displayModes);

            List displayModesList = displayModes.getDisplayMode();

            DisplayModeType fullDisplayMode =  mGearPortalObjectFactory.createDisplayModeType();
            fullDisplayMode.setName("full");

            List fullDeviceOutputList = fullDisplayMode.getDeviceOutput();

            DisplayModeType sharedDisplayMode = null;
            List sharedDeviceOutputList = null;

            if (pSharedAndFull) {
                sharedDisplayMode =  mGearPortalObjectFactory.createDisplayModeType();
                sharedDisplayMode.setName("shared");

                sharedDeviceOutputList = sharedDisplayMode.getDeviceOutput();
            }

            // The loop stops after its first element, so each display mode gets at most one device
            // output. The value depends only on the portlet name, so the hash order of the set
            // does not change the result.
            Iterator iter = pSupportsSet.iterator();
            boolean htmlDeviceOutputWritten = false;

            // Only the first supports element produces a device output; mime types are ignored.
            while (iter.hasNext() && !htmlDeviceOutputWritten) {
                SupportsType supports = (SupportsType) iter.next();
                // The mime type is read and discarded. Every device output is named "html"
                // whatever the <supports> declares.
                supports.getMimeType();

                DeviceOutputType fullDeviceOutput = mGearPortalObjectFactory.createDeviceOutputType();
                fullDeviceOutput.setName(PORTAL_REQUIRED_DEVICE_OUTPUT_NAME);
                fullDeviceOutput.setValue("/" + pPortletName);
                fullDeviceOutputList.add(fullDeviceOutput);

                if (pSharedAndFull) {
                    DeviceOutputType sharedDeviceOutput = mGearPortalObjectFactory.createDeviceOutputType();
                    sharedDeviceOutput.setName(PORTAL_REQUIRED_DEVICE_OUTPUT_NAME);
                    sharedDeviceOutput.setValue("/" + pPortletName);
                    sharedDeviceOutputList.add(sharedDeviceOutput);
                }

                htmlDeviceOutputWritten = true;
            }

            // Full is listed before shared in the display modes.
            displayModesList.add(fullDisplayMode);
            if (pSharedAndFull)
                displayModesList.add(sharedDisplayMode);

            return gearMode;
        } catch (JAXBException jaxbe) {
            throw new PortletDeployException ("error translating portlet <supports> elements", jaxbe);
        }

    }

    /**
     * This method fills the provided template <code>PortalManifest</code>
     * from a <code>PortletType</code> in the portlet descriptor.
     *
     * The first gear definition of the template gets the portlet's name,
     * description, servlet context, gear modes translated from its
     * <code>SupportsType</code> elements, a JPS portlet guid, its init
     * parameters and portlet class as instance parameters, and its
     * preferences as user parameters.
     *
     * @param pPortletType is an unmarshalled <portlet> element in the Java object model
     * of atg.portlet.config representing the element in portlet.xml
     *
     * @param pManifest represents a template manifest with a gear definition
     * in a <gear-definitions> element.
     */
    void portalManifestForPortlet (PortletType pPortletType,
                                   PortalManifest pManifest)
    throws PortletDeployException
    {
        /**
         * The portlet short name and the name of the portlet archive are
         * used in the following ways.
         *
         * Portlet Guid:        <Portlet  Archive Name>.<Portlet name>
         * A gear's name:       <Portlet name>
         * A gear's author:     <Portlet Archive Name> (with -longName)
         * Portlet class:       <Portlet class>
         * servlet name:        <Portlet name>
         * servlet mappings:    /<Portlet Servlet name>/*
         */
        String portletName = pPortletType.getPortletName().getValue();
        String portletClass = pPortletType.getPortletClass();





        String webAppName = mSourceFile.getName();

        // remember: we are creating one portal manifest per portlet
        pManifest.setName(portletName);

        // <gear-definitions> is always the child of <portal-manifest>
        GearDefinitionsType gearDefinitions = pManifest.getGearDefinitions();

        // the first gear definition in the gear definitions is used.
        List gearDefinitionList = gearDefinitions.getGearDefinition();

        // An empty <gear-definitions> is rejected. With several, only the first is filled and the
        // rest stay as in the template.
        if (gearDefinitionList.size() == 0) {
            throw new PortletDeployException ("template portal manifest contains no <gear-definition> element in <gear-definitions>");
        }

        GearDefinitionType gearDef = (GearDefinitionType) gearDefinitionList.get(0);

        // Both branches name the gear after the portlet. -longName only adds the war name as
        // author.
        if (m_useLongName)
        {
            gearDef.setName(portletName);
            gearDef.setAuthor(webAppName);
        }
        else
            gearDef.setName(portletName);

        // <description> is optional
        List  portletDescriptions = pPortletType.getDescription();
        // Only the first description is used, whatever its language.
        if (portletDescriptions.size() > 0) {
            // for now, take the first one
            DescriptionType firstDescription = (DescriptionType) portletDescriptions.get(0);
            gearDef.setDescription(firstDescription.getValue());
        }

        // This is the same default as the context root in application.xml, e.g.
        // "/portlet/first-example.war". -c overrides both.
        if (mContextRoot == null)
            gearDef.setServletContext(PORTLET_SERVLET_URL_PATTERN_PREFIX + mSourceFile.getName());
        else
            gearDef.setServletContext(mContextRoot);

        // translate Supports to GearModeTypes and attach to the template GearDefinition
        GearModesType gearModes = gearDef.getGearModes();
        List gearModeList = gearModes.getGearMode();
        List supportsList = pPortletType.getSupports();

        // This is the hairy part. Convert the exploded supports information to gear mode elements in the manifest
        translateSupportsToGearModes(gearModeList, supportsList, portletName);

        try {
            PortletGuidType guid = mGearPortalObjectFactory.createPortletGuidType();
            // This GUID must equal the portlet-guid init parameter written into web.xml by
            // addGuidAndPortletClassInitParams. Both are warName.portletName, e.g.
            // "first-example.war.stock", so changing one format without the other breaks the link
            // between gear and servlet.
            guid.setValue(mSourceFile.getName() + '.' + portletName);

            JpsPortletType jpsPortlet = mGearPortalObjectFactory.createJpsPortletType();
            jpsPortlet.setPortletGuid(guid);
            jpsPortlet.setValue(true);
            gearDef.setJpsPortlet(jpsPortlet);

            // Init parameters are appended after any instance parameters already in the template.
            // Each gets its value as its single default.
            InstanceParametersType instanceParams = gearDef.getInstanceParameters();
            if (instanceParams == null) {
                instanceParams = mGearPortalObjectFactory.createInstanceParametersType();
                gearDef.setInstanceParameters(instanceParams);
            }

            List instanceParamsList = instanceParams.getParameter();

            List  portletInitParams = pPortletType.getInitParam();
            if (portletInitParams != null) {
                int numInitParams = portletInitParams.size();
                if (numInitParams > 0) {
                    for (int i = 0; i < numInitParams; i++) {
                        InitParamType initParam = (InitParamType) portletInitParams.get(i);
                        ParameterType instanceParam = mGearPortalObjectFactory.createParameterType();
                        instanceParam.setName(initParam.getName().getValue());
                        List defaults = instanceParam.getDefaultValue();
                        defaults.add(initParam.getValue().getValue());
                        instanceParamsList.add(instanceParam);
                    }
                }
            }

            // add the portlet class as an instance parameter
            ParameterType portletClassParam = mGearPortalObjectFactory.createParameterType();
            // The name becomes "atg.portlet-class", distinct from the "portlet-class" init
            // parameter name used in web.xml.
            portletClassParam.setName(ATG_ONLY_PARAM_NAME_PORTLET_CLASS);
            List portletClassValue = portletClassParam.getDefaultValue();
            portletClassValue.add(portletClass);
            instanceParamsList.add(portletClassParam);

            // translate Portlet Preferences to User Parameters
            PortletPreferencesType portletPrefs = pPortletType.getPortletPreferences();

            List prefTypeList = null;
            UserParametersType userParams = null;
            List paramTypeList = null;

            if (portletPrefs != null) {
                prefTypeList = portletPrefs.getPreference();
                if (prefTypeList != null && prefTypeList.size() > 0) {
                    // User parameters already in the template are kept, and the new ones are
                    // appended after them.
                    userParams = gearDef.getUserParameters();
                    if ( userParams == null )
                        {
                        userParams = mGearPortalObjectFactory.createUserParametersType();
                        gearDef.setUserParameters(userParams);
                        }
                    paramTypeList = userParams.getParameter();
                }
            }

            // The validator becomes a user parameter only when there is at least one preference. A
            // validator on an empty <portlet-preferences> is not carried over.
            if (portletPrefs != null && prefTypeList.size() > 0) {
                // Convert the preferences validator into a user parameter.
                String validatorClass = portletPrefs.getPreferencesValidator();
                if (validatorClass != null && validatorClass.trim().length() > 0) {
                    if (isLoggingDebug()) {
                        logDebug ("converting portlet preferences validator to user-parameter parameter for portlet, " + portletName);
                    }
                    ParameterType prefValParam = mGearPortalObjectFactory.createParameterType();
                    prefValParam.setName(PORTLET_PREFERENCE_VALIDATOR_KEY);
                    List prefValParamValue = prefValParam.getDefaultValue();
                    prefValParamValue.add(validatorClass);
                    paramTypeList.add(prefValParam);
                } else {
                    if (isLoggingDebug()) {
                        logDebug ("no <preferences-validator> specified for portlet, "
                                  + portletName);
                    }
                }
            }

            if (prefTypeList != null && prefTypeList.size() > 0) {
                int size = prefTypeList.size();
                for (int i = 0; i < size; i++) {
                    PreferenceType prefType = (PreferenceType) prefTypeList.get(i);
                    String prefName = prefType.getName().getValue();

                    // Portlet-API has a default of false for readonly
                    String prefReadOnly = prefType.getReadOnly();
                    // A missing read-only counts as false. Only the exact text "true" sets the
                    // attribute, so "TRUE" or "false" leave the parameter without it.
                    if ( prefReadOnly == null )
                        {
                        prefReadOnly = "false";
                        }
                    ParameterType paramType = null;

                    paramType = mGearPortalObjectFactory.createParameterType();
                    paramTypeList.add(paramType);
                    paramType.setName(prefName);

                    if (prefReadOnly.equals("true"))
                        paramType.setReadOnly(prefReadOnly);

                    // Each <value> becomes a default value, in document order.
                    List valueList = prefType.getValue();
                    List defaults = paramType.getDefaultValue();
                    Iterator valuesIter = valueList.listIterator();
                    ValueType value = null;
                    while (valuesIter.hasNext()) {
                        value = (ValueType) valuesIter.next();
                        defaults.add(value.getValue());
                    }
                }
            }
        } catch (JAXBException jaxbe) {
            throw new PortletDeployException ("Error creating gear manifest objects", jaxbe);
        }
    }



    /**
     * This method handles the top level iteration through all portlets,
     * creating a <code>PortalManifest</code> from the template for each
     * Portlet in the portlet.xml.
     *
     * @throws PortletDeployException rethrows any exceptions from creating the manifests
     */
    void createPortalManifests ()
        throws PortletDeployException
    {
        if (isLoggingDebug())
            logDebug ("creating portal manifests from portlet.xml");

        List portletList = mPortletApp.getPortlet();
        int size = portletList.size();
        mPortalGearManifests = new PortalManifest[size];
        for (int i = 0; i < size; i++) {
            PortletType portlet = (PortletType) portletList.get(i);
            // A fresh template is loaded for each portlet because portalManifestForPortlet
            // modifies the one it is given. A shared copy would accumulate instance and user
            // parameters across portlets. Array index i matches the portlet's position in
            // portlet.xml.
            PortalManifest manifest = createPortalManifestTemplate();
            portalManifestForPortlet(portlet, manifest);
            mPortalGearManifests[i] = manifest;
        }

        if (isLoggingDebug())
            logDebug ("created " + size + " manifests.");
    }

    /**
     * This method does all the work.
     * @param pArgs represents the program arguments.
     * @return <code>true</code> if no errors were encountered during processing, <code>false</code> otherwise.
     * @see checkArguments, setup
     */
    public boolean execute (String[] pArgs) {

        if (!parseArguments(pArgs)) {
            return false;
        }


        try {
            if (!checkArguments()) {
                return false;
            }
            if (isLoggingDebug())
                logDebug("arguments validated");
            if (!setup()) {
                return false;
            }
            if (isLoggingDebug())
                logDebug("setup complete");

            if (!checkForRequiredFiles()) {
                return false;
            }
            if (isLoggingDebug())
                logDebug("required files found");

            boolean portletOk = true;
            boolean webOk = true;
            boolean portalOk = true;

            try {
                validatePortletDescriptor();
            } catch (PortletDeployException pde) {
                portletOk = false;
                if (isLoggingError())
                    logError("error validating portlet.xml:" + pde.getMessage());
                pde.printStackTrace();
                return false;
            }

            if (isLoggingDebug()) {
                logDebug("portlet descriptor is valid");
            }

            // A web.xml failure is recorded rather than returned, so the template check below
            // still runs and both errors are logged before stopping.
            if (mWebXml != null && mWebXml.canRead()) {
                try {
                    unmarshalProvidedWebAppObject();
                } catch (PortletDeployException pde) {
                    webOk = false;
                    if (isLoggingError())
                        logError("error validating " + mWebXml.getAbsolutePath() + ": " + pde.getMessage());
                    pde.printStackTrace();
                }
            }

            try {
                // The template is loaded here only so that a missing or unreadable template stops
                // the run before a working directory is created. The result is discarded, and
                // createPortalManifests loads its own copies.
                createPortalManifestTemplate();
            } catch (PortletDeployException pde) {
                portalOk = false;
                if (isLoggingError())
                    logError("error reading template portal manifest: " + pde.getMessage());
                pde.printStackTrace();
            }

            if (!portletOk || !webOk || !portalOk) {
                if (isLoggingError())
                    logError("errors reported for required file: cannot continue.");
                return false;
            }

            try {
                // The timestamp keeps each run in its own directory. prepareWorkingDir fails when
                // mkdirs finds the directory already present.
                prepareWorkingDir("temp-portlet-deploy-dir-" + System.currentTimeMillis());
                copyToWorkingDir();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError("error preparing working directory: cannot continue.");
                pde.printStackTrace();
                return false;
            }

            try {
                if (mWebXml == null || !mWebXml.canRead()) {
                    // The template web.xml is used only when the war's own web.xml cannot be read.
                    // writeModifiedWebDotXml then creates web.xml in the copied WEB-INF.
                    unmarshalDefaultWebAppObject();
                    if (isLoggingDebug()) {
                        logDebug("unmarshalled template web.xml");
                    }
                }
                // One ObjectFactory creates all of the web.xml objects.
                mWebObjectFactory = new ObjectFactory();
                // mWebObjectFactory must be set before this call, because every new servlet,
                // mapping and init parameter is created through it.
                modifyWebDotXml();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError("error modifying web.xml <servlet> entries");
                pde.printStackTrace();
                return false;
            }

            try {
                writeModifiedWebDotXml();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError("error writing modified web.xml to working file");
                pde.printStackTrace();
                return false;
            }

            // application.xml is written into the working root before copyToOutput, so it is part
            // of the copied output.
            if (mOutputEar)
                {
                try {
                    generateApplicationDotXml();
                } catch (PortletDeployException pde) {
                    if (isLoggingError())
                        logError("error generating application.xml in working directory");
                    pde.printStackTrace();
                    return false;
                }
            }

            try {
                // The gear ObjectFactory must exist before createPortalManifests, which builds
                // every manifest element through it.
                mGearPortalObjectFactory = new atg.portal.config.ObjectFactory();
                createPortalManifests();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError("error creating gear manifests from portlet elements");
                pde.printStackTrace();
                return false;
            }

            try {
                copyToOutput();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError("error copying to output directory: cannot continue.");
                pde.printStackTrace();
                return false;
            }

            // Manifests are written after the output copy, into the output's parent directory
            // rather than into the output itself.
            try {
                writePortalManifests();
            } catch (PortletDeployException pde) {
                if (isLoggingError())
                    logError ("error writing gear manifests");
                pde.printStackTrace();
                return false;
            }

        } catch (java.io.IOException ioe) {
            if (isLoggingError())
                logError("Error opening " + mSourceFile.getAbsolutePath() + ": ");
            ioe.printStackTrace();
            return false;
        } finally {
            // This block runs on every return after parseArguments, including the early false
            // returns. The working directory is removed unless debug logging is on, in which case
            // it is kept. mWorkingDir is null until prepareWorkingDir has run, so earlier failures
            // leave nothing to delete.
            if (!isLoggingDebug()) {
                if (mWorkingDir != null) {
                    try {
                        deleteDirectory(mWorkingDir);
                    } catch (IOException ioe2) {
                        if (isLoggingError())
                            logError("failed to clean up working directory, " + mWorkingDir);
                    }
                }
            } else {
                logDebug("preserving working directory, " + mWorkingDir);
            }
        }
        if (isLoggingDebug())
            logDebug ("deploy operation complete. Goodbye.");
        return true;
    }

    /**
     * permanently remove the directory
     * @param pFile is the directory to remove with all of its content
     */
    void deleteDirectory (File pFile) throws IOException {
        // Children are removed depth first before the directory itself. Results of delete are not
        // checked, so a file that cannot be removed leaves its directory in place without an
        // error.
        if (!pFile.isDirectory())
            throw new IOException("file, " + pFile.getAbsolutePath() + ", is not a directory");
        if (!pFile.canRead())
            throw new IOException("directory, " + pFile.getAbsolutePath() + ", cannot be read.");

        File[] children = pFile.listFiles();
        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            if (child.isDirectory())
                deleteDirectory(child);
            child.delete();
        }
        pFile.delete();
    }

    public static void main(String[] pArgs) {
        PortletDeployTool pdt = new PortletDeployTool();
        // Debug logging starts off, so the working directory is removed unless -debug appears in
        // the arguments.
        pdt.setLoggingDebug(false);
        if (!pdt.execute(pArgs))
            System.exit(1);
    }

    //---------------------------------------
    //  Overidden object methods
    //---------------------------------------
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        return buf.toString();
    }


    /**
     * This filter ensures that the content copy will get all files but MANIFEST.MF
     * when the output is an archive, which gets the manifest separately.
     */

    public class NoManifestFilenameFilter implements VirtualFilenameFilter {
        /**
         * The class is an inner class so that accept can use the tool's logging settings.
         */
        boolean mExcludeManifest;
        public NoManifestFilenameFilter(boolean pExcludeManifest) {
            mExcludeManifest = pExcludeManifest;
        }


        public boolean accept(VirtualFile dir, String name) {
            // The match is on the name alone, in any directory. For archive output this also skips
            // a MANIFEST.MF below the root, such as the war's own META-INF in ear layout.
            if (mExcludeManifest && "MANIFEST.MF".equals(name)) {
                if (isLoggingDebug())
                    logDebug ("skipping MANIFEST.MF");
                return false;
            }
            return true;
        }
    }

}
