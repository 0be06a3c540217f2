/*
 * Reads two XML descriptors, a portlet deployment file and a gear manifest, through
 * schema-validating SAX parsers and JAXB, and prints what it finds. The PortletConfig methods do
 * no parsing; all work happens in main. For each document, main loads an XSD from the classpath
 * into the parser, wraps the file in a SAXSource, unmarshals it with a JAXBContext built on a
 * generated package, and passes the collected validation events to checkEvents before reading the
 * tree. The portlet pass also tracks portlet names in a map to report duplicates.
 */
package atg.portal.deploy;

import atg.portal.config.DimensionType;
import atg.portal.config.GearDefinitionType;
import atg.portal.config.PortalManifestType;
import atg.portlet.config.DescriptionType;
import atg.portlet.config.DisplayNameType;
import atg.portlet.config.ExpirationCacheType;
import atg.portlet.config.InitParamType;
import atg.portlet.config.MimeTypeType;
import atg.portlet.config.NameType;
import atg.portlet.config.PortletApp;
import atg.portlet.config.PortletModeType;
import atg.portlet.config.PortletNameType;
import atg.portlet.config.PortletPreferencesType;
import atg.portlet.config.PortletType;
import atg.portlet.config.PreferenceType;
import atg.portlet.config.ResourceBundleType;
import atg.portlet.config.RoleLinkType;
import atg.portlet.config.SecurityRoleRefType;
import atg.portlet.config.SupportedLocaleType;
import atg.portlet.config.SupportsType;
import atg.portlet.config.ValueType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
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

public class PortletConfigImpl implements PortletConfig {

  /**
   * The class's version string.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/deploy/PortletConfigImpl.java#2 $$Change: 651448 $";

  /**
   * SAX property ID for specifying schema language.
   */
  static final String JAXP_SCHEMA_LANGUAGE =
    "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

  /**
   * XML schema ID for specifying the schema language.
   */
  static final String W3C_XML_SCHEMA =
    "http://www.w3.org/2001/XMLSchema";

  /**
   * SAX property ID for specifying schema source.
   */
  static final String JAXP_SCHEMA_LOCATION =
    "http://java.sun.com/xml/jaxp/properties/schemaSource";


  /**
   * Initialization method; does nothing here.
   * @throws PortletConfigException if configuration-related error occurs.
   */
  public void init() throws PortletConfigException {

  }


  /**
   * Method to return in-memory representation of Portlet config file.
   * @throws PortletConfigException if configuration-related error occurs.
   */
  public PortletApp getPortletApp() throws PortletConfigException {
    return null;
  }

  public void setupParser() throws PortletConfigException {}

  public PortletApp unmarshallPortletApp() throws PortletConfigException {
    return null;
  }

  /**
   * Returns a String representation of this class instance.
   *
   * @return a String containing this class name
   */
  public String toString() {
    // The result is only the runtime class name, for example
    // "atg.portal.deploy.PortletConfigImpl", with no instance state.
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());

    return buf.toString();
  }

  /**
   * Must run after unmarshal, since the collector only fills while unmarshalling. Events print in
   * order and the first one whose severity is not WARNING (ERROR or FATAL_ERROR) throws, so events
   * after it are never printed; an empty collector passes silently.
   */
  private static void checkEvents(ValidationEventCollector vec) throws UnmarshalException {
    ValidationEvent[] events = vec.getEvents();
    for ( int i = 0; i < events.length; i++ ) {
        System.out.println( "validation event: " + events[i].getMessage() );
        if ( events[i].getSeverity() != ValidationEvent.WARNING )
          throw new UnmarshalException( events[i].getMessage() );
    }
  }


  /**
   * Runs the portlet pass and then the manifest pass; a failure in the first pass's JAXB step is
   * caught and printed, and the manifest pass still runs.
   */
  public static void main(String[] pArgs) {

    // ClassLoader resource names are relative to the classpath root, so this path has no leading
    // slash.
    String portletSchemaClassPathLocation = "atg/portlet/schema/portlet-app_1_0.xsd";
    String portletDocument = "/home/jdoe/dev/projects/jwsdp/jwsdp-1.1/jaxb-1.0/examples/users-guide/portlet/portlet.xml";
    // Keyed by portlet-name value; HashMap.put returning a previous entry is how duplicates are
    // detected.
    HashMap mPortletNameMap = new HashMap();

    try {
        System.out.println("processing schema in file, " + portletDocument);
        SAXParserFactory spf = null;
        SAXParser saxParser = null;
        SAXSource source = null;
        try {
            // We need to configure the parser
            spf = SAXParserFactory.newInstance();
            //validate all element namespaces against the schema.
            spf.setNamespaceAware(true);
            //make sure the instance document conforms to constraints in the schema.
            spf.setValidating(true);

            // Namespace awareness and validation on, plus the schema-language property set below,
            // switch the parser from DTD to XSD validation.
            saxParser = spf.newSAXParser();
            // The schema is looked up through this class's class loader, so that loader
            // must be able to see it. A missing resource yields a null stream.
            ClassLoader cl = PortletConfigImpl.class.getClassLoader();
            // Null when the resource is not on this loader's classpath.
            InputStream portletSchemaStream = cl.getResourceAsStream(portletSchemaClassPathLocation);
            // configure fullXMLValidation to validate for this jaxb app
            saxParser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            // The schemaSource property accepts an InputStream as well as a URI or File.
            saxParser.setProperty(JAXP_SCHEMA_LOCATION, portletSchemaStream);
        }
        catch(SecurityException se) {
             // Only this catch and the next return; the three after them print and let execution
             // continue.
             se.printStackTrace();
             return;
        }
        catch(SAXNotRecognizedException snre) {
             snre.printStackTrace();
             return;
        }
        catch(ParserConfigurationException pce) {
             // If the parser could not be created, saxParser stays null and the reader step below
             // throws, which its catch turns into an early return.
             pce.printStackTrace();
        }
        catch(SAXNotSupportedException snse) {
             snse.printStackTrace();
        }
        catch(SAXException se) {
             se.printStackTrace();
        }

        // now read in the portlet.xml file
        try {
            XMLReader xmlReader = saxParser.getXMLReader();
            source = new SAXSource( xmlReader, new InputSource( "file://" + portletDocument ) );
        }
        catch(Exception ex) {
            System.out.println( "problem creating SAX xmlReader. Exiting...");
            return;
        }

        // The context path is a package name, so the generated classes for PortletApp must be
        // reachable there.
        JAXBContext jc = JAXBContext.newInstance( "atg.portlet.config" );
        Unmarshaller u = jc.createUnmarshaller();
        ValidationEventCollector vec = new ValidationEventCollector();
        u.setEventHandler( vec );
        // Validation is left to the schema-aware SAX parser instead of being repeated by JAXB.
        u.setValidating( false );
        // The document's root element must map to PortletApp for this cast to hold.
        PortletApp portletApp = (PortletApp)u.unmarshal( source );
        checkEvents( vec );

        String version = portletApp.getVersion();
        System.out.println( "Version = " + version );
        List portletList = portletApp.getPortlet();
        Iterator iter = portletList.iterator();
        // One-based counter that also serves as the total printed after the loop.
        int portletCount = 0;
        while ( iter.hasNext() ) {
            PortletType portlet = (PortletType)iter.next();

            portletCount++;
            System.out.println( "portlet#" + portletCount +
                                "\n---------------------------" );
            List displayNames = portlet.getDisplayName();
            Iterator displayNamesIter = displayNames.iterator();
            while ( displayNamesIter.hasNext() ) {
                DisplayNameType displayName = (DisplayNameType)displayNamesIter.next();
                System.out.println("display name = " + displayName.getValue() +
                                    " (Language=" + displayName.getLang() + ")"
                                  );
            }
            System.out.println("id = " + portlet.getId() );

            // get the security-role-refs set
            List securityRoleRefs = portlet.getSecurityRoleRef();
            Iterator secIter = securityRoleRefs.iterator();
            while ( secIter.hasNext() ) {
                SecurityRoleRefType roleRef = (SecurityRoleRefType)secIter.next();
                System.out.println("security role ref name = " + roleRef.getRoleName() );
                System.out.println("security role ref ID = " + roleRef.getId() );
                RoleLinkType roleLink = roleRef.getRoleLink();
                // role-link is optional, so a missing one prints N/A.
                if ( roleLink == null )
                  System.out.println("security role ref role link = N/A");
                else
                  System.out.println("security role ref role link = " + roleLink.getValue() );

                List roleRefDescriptions = roleRef.getDescription();
                Iterator descIter = roleRefDescriptions.iterator();
                while ( descIter.hasNext() ) {
                    DescriptionType dt = (DescriptionType)descIter.next();
                    String lang = dt.getLang();
                    // A description without xml:lang is labelled "English"; the same default is
                    // used for init-param and portlet descriptions.
                    if ( lang == null )
                      lang = "English";
                    System.out.println("security role ref description (language: " + lang + ") = " +
                                        dt.getValue()
                                       );
                }
            }
            // Makes an empty role-ref list visible, since the loop above prints nothing then.
            if ( securityRoleRefs.size() == 0 )
              System.out.println("security role refs elements = 0");

            // get the init params set
            List initParams = portlet.getInitParam();
            Iterator initIter = initParams.iterator();
            while ( initIter.hasNext() ) {
                InitParamType param = (InitParamType)initIter.next();
                NameType name = param.getName();
                // The name, id and value parts use print so they share one line, which a
                // description line or the blank println below ends.
                if ( name != null )
                  System.out.print("init param = name: " + name.getValue() );
                else
                  System.out.print("init param = name: N/A");

                System.out.print("; id: " + param.getId() );
                ValueType value = param.getValue();
                if ( value != null )
                  System.out.print("; value: " + value.getValue() );
                else
                  System.out.println("; value: N/A" );

                List initDesc = param.getDescription();
                Iterator initDescIter = initDesc.iterator();
                while ( initDescIter.hasNext() ) {
                    DescriptionType dt = (DescriptionType)initDescIter.next();
                    String lang = dt.getLang();
                    if ( lang == null )
                      lang = "English";
                    System.out.println("\tinit param description (lang:" + lang + "): " + dt.getValue() );
                }
                // With no descriptions, this terminates the init-param line begun by the print
                // calls.
                if ( initDesc.size() == 0 )
                  System.out.println("");
            }

            portlet.getPortletInfo();
            String portletClass = portlet.getPortletClass();
            System.out.println("portlet class = " + portletClass );

            // get supports
            List supportTypes = portlet.getSupports();
            Iterator supportIter = supportTypes.iterator();
            while ( supportIter.hasNext() ) {
                SupportsType supportType = (SupportsType)supportIter.next();
                MimeTypeType mtt = supportType.getMimeType();

                List modes = supportType.getPortletMode();
                Iterator modeIter = modes.iterator();
                // Each mode is prefixed with a space, so two modes print as " view edit".
                StringBuffer modeBuf = new StringBuffer();
                while ( modeIter.hasNext() ) {
                    PortletModeType mode = (PortletModeType)modeIter.next();
                    modeBuf.append( " " + mode.getValue() );
                }
                System.out.println("supports = mime-type: " + mtt.getValue() +
                                    "; modes:" + modeBuf.toString() +
                                    "; id: " + supportType.getId()
                                  );
            }

            List descriptions = portlet.getDescription();
            Iterator descrIter = descriptions.iterator();
            while ( descrIter.hasNext() ) {
                DescriptionType dt = (DescriptionType)descrIter.next();
                String descrLang = dt.getLang();
                if ( descrLang == null )
                  descrLang = "English";
                System.out.println("description (language: " + descrLang + ") = " + dt.getValue() );
            }

            // get expiration cache
            ExpirationCacheType expCache = portlet.getExpirationCache();
            System.out.println("expiration cache = " + expCache.getValue() );

            PortletNameType name = portlet.getPortletName();
            String portletName = name.getValue();
            System.out.println("portlet name = " + portletName );

            // On a duplicate, the message is printed and the later portlet replaces the earlier
            // one in the map; for two portlets named A, the second put returns the first and the
            // map ends up holding the second.
            if ( mPortletNameMap.put( portletName, portlet )
                  != null ) { // duplicate
              System.out.println ( "---> invalid descriptor: portlet-name must be unique per portlet-app: " +
                                   portletName + " is already defined!" );
            }

            // Iterate over the set of supported locales
            List supportedLocales = portlet.getSupportedLocale();
            Iterator supportedLocalesIter = supportedLocales.iterator();
            // Built like the modes string, so locales en and fr give " en fr".
            StringBuffer locBuf = new StringBuffer();
            while( supportedLocalesIter.hasNext() ) {
                SupportedLocaleType slt = (SupportedLocaleType)supportedLocalesIter.next();
                locBuf.append( " " + slt.getValue() );
            }
            System.out.println("supported locales = " + locBuf.toString() );

            // get portlet preferences
            PortletPreferencesType prefs = portlet.getPortletPreferences();
            List prefList = prefs.getPreference();

            System.out.println("prefs validator = " + prefs.getPreferencesValidator() );
            System.out.println("prefs id = " + prefs.getId() );
            System.out.print("prefs = ");
            // Each preference starts a new tab-indented line, for example "name: p; id: null;
            // values: a b", appended after the "prefs = " prefix printed above.
            StringBuffer prefBuf = new StringBuffer();
            Iterator prefIter = prefList.iterator();
            while ( prefIter.hasNext() ) {
                PreferenceType pt = (PreferenceType)prefIter.next();
                prefBuf.append("\n\tname: ");
                prefBuf.append( pt.getName().getValue() );
                prefBuf.append("; id: " + pt.getId() );
                prefBuf.append("; values:");
                List values = pt.getValue();
                Iterator valIter = values.iterator();
                while ( valIter.hasNext() ) {
                    ValueType value = (ValueType)valIter.next();
                    prefBuf.append(" ");
                    prefBuf.append( value.getValue() );
                }
            }
            System.out.println( prefBuf.toString() );
            ResourceBundleType rezBundle = portlet.getResourceBundle();
            // resource-bundle is optional, so N/A stands in when it is absent.
            String rez = "N/A";
            if ( rezBundle != null )
              rez = rezBundle.getValue();
            System.out.println("resource bundle = " + rez );
            System.out.println("");
        }
        // Printed only when every portlet was read without an exception.
        System.out.println( "There were " + portletCount + " portlets defined in this config file." );

    }
    catch( UnmarshalException ue ) {
        // Caught before JAXBException because it is a subclass; either way the method goes on to
        // the manifest pass.
        ue.printStackTrace();
    }
    catch( JAXBException je ) {
        je.printStackTrace();
    }

    // now, let's read in a Gears manifest document
    String gearManifestSchemaClassPathLocation = "atg/portal/schema/portal_manifest_1.0.xsd";
    String gearManifestDocument = "/home/jdoe/dev/projects/jwsdp/jwsdp-1.1/jaxb-1.0/examples/users-guide/portlet/gears/docexch-manifest.xml";

    // Unlike the first pass, parser setup, reading and unmarshalling share one try, so any failure
    // ends this pass.
    try {
        SAXParserFactory spf = null;
        SAXParser saxParser = null;
        SAXSource source = null;
        // We need to configure the parser
        spf = SAXParserFactory.newInstance();
        //validate all element namespaces against the schema.
        spf.setNamespaceAware(true);
        //make sure the instance document conforms to constraints in the schema.
        spf.setValidating(true);

        saxParser = spf.newSAXParser();
        ClassLoader cl = PortletConfigImpl.class.getClassLoader();
        // Null when the manifest schema is not on this class loader's classpath.
        InputStream manifestSchemaStream = cl.getResourceAsStream(gearManifestSchemaClassPathLocation);
        // configure fullXMLValidation to validate for this jaxb app
        saxParser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        saxParser.setProperty(JAXP_SCHEMA_LOCATION, manifestSchemaStream);

        // now read in the manifest file
        XMLReader xmlReader = saxParser.getXMLReader();
        source = new SAXSource( xmlReader, new InputSource( "file://" + gearManifestDocument ) );

        // Uses the portal configuration package, not the portlet one, because the manifest has its
        // own generated classes.
        JAXBContext jc = JAXBContext.newInstance( "atg.portal.config" );
        Unmarshaller u = jc.createUnmarshaller();
        ValidationEventCollector vec = new ValidationEventCollector();
        u.setEventHandler( vec ); 
        u.setValidating( false ); 
        // The root element here must map to PortalManifestType for this cast to hold.
        PortalManifestType portalManifest = (PortalManifestType)u.unmarshal( source );
        checkEvents( vec );
        System.out.println( "-------------------------------------" );
        System.out.println( "Shazam!!! Portal Manifest was retrieved!" );
        System.out.println( "-------------------------------------" );
        // Definitions sit inside a container element, so the list is reached through
        // getGearDefinitions first.
        List gearDefinitionList = portalManifest.getGearDefinitions().getGearDefinition();
        Iterator gearDefinitionListIter = gearDefinitionList.iterator();
        while ( gearDefinitionListIter.hasNext() ) {
            GearDefinitionType gearDefinition = (GearDefinitionType)gearDefinitionListIter.next();
            System.out.println( "gear definition: " + gearDefinition.getName() );
            System.out.println( "author: " + gearDefinition.getAuthor() );
            System.out.println( "servlet-context: " + gearDefinition.getServletContext() );
            // Printed without a newline; each dimension then follows on its own tab-indented line,
            // or nothing when the list is empty.
            System.out.print( "dimensions: " );
            List dimensions = gearDefinition.getDimensions().getDimension();
            Iterator dimensionsIter = dimensions.iterator();
            while ( dimensionsIter.hasNext() ) {
                DimensionType dimension = (DimensionType)dimensionsIter.next();
                System.out.println( "\tdimension: " + dimension.toString() );
            }
        }
    }
    catch(SecurityException se) {
        // Every parser-setup catch in this pass returns, which is also the end of main.
        se.printStackTrace();
        return;
    }
    catch(SAXNotRecognizedException snre) {
        snre.printStackTrace();
        return;
    }
    catch(ParserConfigurationException pce) {
        pce.printStackTrace();
        return;
    }
    catch(SAXNotSupportedException snse) {
        snse.printStackTrace();
        return;
    }
    catch(SAXException se) {
        se.printStackTrace();
        return;
    }
    catch( UnmarshalException ue ) {
        // Caught before JAXBException because it is a subclass; after printing, main simply ends.
        ue.printStackTrace();
    }
    catch( JAXBException je ) {
        je.printStackTrace();
    }
  }
}
