/*
 * Turns one gear title template DOM element into a GearTemplateConfigurationImpl. process stores
 * the element and a new configuration in fields. It then runs five steps in a fixed order, and
 * each step reads part of the element and writes properties of that configuration: name, author
 * and version attributes, servlet context text, description text, the image set and the nested
 * template modes. Debug messages go through the GenericService given to the constructor. Because
 * per-call state lives in fields, each process call overwrites the last one's element and result,
 * and the protected steps only work after process has set those fields.
 */
package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.DeviceOutputConfigurationImpl;
import atg.portal.xml.configuration.DisplayModeConfigurationImpl;
import atg.portal.xml.configuration.GearTemplateConfigurationImpl;
import atg.portal.xml.configuration.ImageConfigurationImpl;
import atg.portal.xml.configuration.TemplateModeConfigurationImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is used to parse and store the gear title template information.
 */

public class GearTitleTemplateParser {
    /**
     * Revision information.
     */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/GearTitleTemplateParser.java#2 $$Change: 651448 $";

    /**
     * Element and attribute names matched in the template XML. NAME is read on the template itself
     * and also on template modes, display modes and device outputs.
     */
    private static final String NAME = "name";
    
    private static final String VERSION = "version";

    private static final String AUTHOR = "author";
    
    private static final String TYPE = "type";

    private static final String SERVLET_CONTEXT = "servlet-context";
    
    private static final String DESCRIPTION = "description";
  
    private static final String IMAGE = "image";
    
    private static final String URL = "url";
    
    private static final String ALT_TEXT = "alt-text";

    private static final String GEAR_TITLE_TEMPLATE_MODE = "gear-title-template-mode";
    
    private static final String DISPLAY_MODE = "display-mode";
    
    private static final String DEVICE_OUTPUT = "device-output";
    
    /**
     * Result under construction. Each process call replaces it, and process returns it at the end.
     */
    private GearTemplateConfigurationImpl gearTitleTemplateConfiguration = null;
    
    /**
     * Used only for its debug flag and logger. It must be non-null, because every step calls
     * isLoggingDebug before doing any work.
     */
    private GenericService svc = null;
    
    /**
     * Element parsed by the current process call. It stays null until process runs.
     */
    private Element gearTitleTemplate = null;    

    /**
     * Constructor: Used to set the value for svc.
     *
     * @param pGenServ  Instance of GenericService
     */
    public GearTitleTemplateParser(GenericService pGenServ) {
        // The service is kept for the life of the parser and reused by every process call.
        svc = pGenServ;
    }

    /**
     * Each call returns a new configuration, and the element must be non-null. The steps write
     * disjoint properties of the same object, so none depends on another's output.
     */
    public GearTemplateConfigurationImpl process(Element pGearTitleTemplate) {
        gearTitleTemplate = pGearTitleTemplate;
        gearTitleTemplateConfiguration = new GearTemplateConfigurationImpl();
        processNameAuthorVersion();
        processServletContext();
        processDescription();
        processImages();
        processTemplateModes();
        
        return gearTitleTemplateConfiguration;        
    }

    /**
     * This method sets the values of Name, Author and Version for the GearTitleTemplate.
     */
    protected void processNameAuthorVersion() {
        if(isLoggingDebug()) 
            logDebug("set name in gearTitleTemplate configuration class");
        // Under the DOM standard, getAttribute returns an empty string for a missing attribute, so
        // an absent name, author or version is stored as an empty string rather than null.
        gearTitleTemplateConfiguration.setName(gearTitleTemplate.getAttribute(NAME));
        if(isLoggingDebug()) 
            logDebug("set author in gearTitleTemplate configuration class");
        gearTitleTemplateConfiguration.setAuthor(gearTitleTemplate.getAttribute(AUTHOR));        
        if(isLoggingDebug()) 
            logDebug("set version in gearTitleTemplate configuration class");        
        gearTitleTemplateConfiguration.setVersion(gearTitleTemplate.getAttribute(VERSION));
    }
    
    
    /**
     * This method sets the ServletContext for the gear title template.
     */
    protected void processServletContext() {
        if(isLoggingDebug()) 
            logDebug("set servlet context in gearTitleTemplate configuration class");        

        // getElementsByTagName searches all descendants in document order. The first
        // servlet-context anywhere below the template wins, and any later ones are ignored.
        NodeList subnodes =  gearTitleTemplate.getElementsByTagName(SERVLET_CONTEXT);                
        if (subnodes.getLength() > 0) {
            Element scnode = (Element)subnodes.item(0);
            // The element's first child must be a text node. An empty element gives null here, and
            // a leading comment or child element fails the cast. Surrounding whitespace is trimmed
            // off.
            Text sc =  (Text)scnode.getFirstChild();
            gearTitleTemplateConfiguration.setServletContext(sc.getData().trim());
        }
    }
    
    /**
     * This method sets the Description for the gear title template.
     */
    protected void processDescription() {
        if(isLoggingDebug()) 
            logDebug("set description in gearTitleTemplate configuration class");
        NodeList subnodes =  gearTitleTemplate.getElementsByTagName(DESCRIPTION);        
        // With no description element, the new configuration's description is simply never set.
        if (subnodes.getLength() > 0) {
            Element descriptionnode = (Element)subnodes.item(0);
            Text description =  (Text)descriptionnode.getFirstChild();
            gearTitleTemplateConfiguration.setDescription(description.getData().trim());
        }
    }
    
    /**
     * This method parses the image nodes and sets the image configurations.
     */
    protected void processImages() {
        if(isLoggingDebug()) 
            logDebug("set images in gear configuration class");
        // Collects every image configuration built below. A HashSet keeps no document order, and
        // whether equal-looking entries collapse depends on ImageConfigurationImpl's equality.
        Set images = new HashSet();
        // Matches image elements at any depth below the template, not only direct children.
        NodeList subnodes =  gearTitleTemplate.getElementsByTagName(IMAGE);                
        for (int j = 0; j < subnodes.getLength(); j++) {
            Element image =  (Element)subnodes.item(j);
            if(isLoggingDebug()) 
                logDebug("instantiate image configuration");            
            ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();
            // This type stands unless the image has alt text and no url.
            imageConfiguration.setType(image.getAttribute(TYPE));            
            NodeList urls =  image.getElementsByTagName(URL);
            // Only the first url child is read, and urlType is set only on this path.
            if (urls.getLength() > 0) {
                Element url = (Element)urls.item(0);
                Text urltext =  (Text)url.getFirstChild();
                imageConfiguration.setUrl(urltext.getData().trim());                              
                imageConfiguration.setUrlType(image.getAttribute(TYPE));                
                if(isLoggingDebug()) 
                    logDebug( "adding image configuration for type:  "+image.getAttribute(TYPE) +" and url: "+urltext.getData().trim());
            } 
            NodeList alts =  image.getElementsByTagName(ALT_TEXT);
            if (alts.getLength() > 0) {
                // When an image has both url and alt text, the url configuration is stored now and
                // a fresh object takes the alt text, so one image yields two set entries instead
                // of the alt text overwriting the url.
                if (urls.getLength() > 0) {
                    images.add(imageConfiguration);
                    imageConfiguration = new ImageConfigurationImpl();
                }
                Element alt = (Element)alts.item(0);
                Text alttext =  (Text)alt.getFirstChild();
                imageConfiguration.setUrl(alttext.getData().trim());                
                // With alt text, the type gets a suffix: type "small" becomes "small-alt-text",
                // while a url, if present, keeps its own configuration of type "small".
                imageConfiguration.setType(image.getAttribute(TYPE)+"-"+ALT_TEXT);                                
                if(isLoggingDebug()) 
                    logDebug( "adding alt text configuration for type:  "+ALT_TEXT +" and alt: "+alttext.getData().trim());
            }
            // Adds the url-only, alt-only or bare configuration. An image with neither child still
            // contributes one entry that carries just its type.
            images.add(imageConfiguration);
            if(isLoggingDebug()) 
                logDebug( "total image configurations created :"+j );
        }
        // Always called, so the result holds an empty set, not null, when the template has no
        // images.
        gearTitleTemplateConfiguration.setImages(images);
    }

    /**
     * This method parses the gear-title-template-mode nodes and sets the template mode configurations.
     */
    protected void processTemplateModes() {
        if(isLoggingDebug()) 
            logDebug("set template modes in gear template configuration class");
        // Builds a three-level tree: template modes hold display modes, which hold device outputs,
        // and each level is gathered into its own HashSet.
        Set templateModes = new HashSet();
        NodeList subnodes =  gearTitleTemplate.getElementsByTagName(GEAR_TITLE_TEMPLATE_MODE);
        for (int j = 0; j < subnodes.getLength(); j++) {            
            Element child =  (Element)subnodes.item(j);
            if(isLoggingDebug()) 
                logDebug("instantiate template mode configuration");            
            TemplateModeConfigurationImpl templateModeConfiguration = new TemplateModeConfigurationImpl();
            if(isLoggingDebug()) 
                logDebug("set name of template mode:  "+child.getAttribute(NAME));            
            templateModeConfiguration.setName(child.getAttribute(NAME));
            if(isLoggingDebug()) 
                logDebug("set list of display modes for template");                
            Set displayModes = new HashSet();
            // Searched within this mode only, so each display mode is grouped under the template
            // mode element that encloses it.
            NodeList displayModesList =  child.getElementsByTagName(DISPLAY_MODE);
            for ( int k = 0 ; k < displayModesList.getLength();k++) {
                Element displayMode =  (Element)displayModesList.item(k);
                DisplayModeConfigurationImpl displayModeConfiguration = new DisplayModeConfigurationImpl();
                if(isLoggingDebug()) 
                    logDebug("set name of template mode:  "+displayMode.getAttribute(NAME));
                displayModeConfiguration.setName(displayMode.getAttribute(NAME));
                if(isLoggingDebug()) 
                    logDebug("set deviceoutputs in display mode configuration ");  
                Set deviceOutputs = new HashSet();
                NodeList outputs =  displayMode.getElementsByTagName(DEVICE_OUTPUT);
                for (int l=0;l<outputs.getLength();l++) {
                    Element output = (Element)outputs.item(l);
                    DeviceOutputConfigurationImpl deviceOutputConfiguration = new DeviceOutputConfigurationImpl();
                    // The value is the trimmed first text child and the name is the name
                    // attribute. For example, a device-output named html containing " x.jsp "
                    // gives name html and value x.jsp.
                    Text outputtext =  (Text)output.getFirstChild();
                    deviceOutputConfiguration.setName(output.getAttribute(NAME));
                    deviceOutputConfiguration.setValue(outputtext.getData().trim());
                    if(isLoggingDebug()) 
                        logDebug( "adding device output configuration for display mode:  "+output.getAttribute(NAME) +" and value: "+outputtext.getData().trim());
                    deviceOutputs.add(deviceOutputConfiguration);                                        
                }
                if(isLoggingDebug()) 
                    logDebug( "number of device outputs added for display mode is "+deviceOutputs.size());                
                displayModeConfiguration.setDeviceOutputs(deviceOutputs);
                displayModes.add(displayModeConfiguration);
            }
            if(isLoggingDebug()) 
                logDebug( "number of display modes added for template mode is "+displayModes.size());            
            templateModeConfiguration.setDisplayModes(displayModes);
            templateModes.add(templateModeConfiguration);
        }
        if(isLoggingDebug()) 
            logDebug("set template modes property in gear template configuration");        
        if(isLoggingDebug()) 
            logDebug( "number of template modes added for gear title template is "+templateModes.size());
        // Set even when no mode elements exist, so the result carries an empty set.
        gearTitleTemplateConfiguration.setTemplateModes(templateModes);
    }   
 
        
    /**
     * Delegates to the service, so that component's own debug setting controls every log call in
     * this parser.
     */
    private boolean isLoggingDebug() {
        return svc.isLoggingDebug();
    }

    private void logDebug(String dbg) {
        svc.logDebug(dbg);
    }
    
    
}
