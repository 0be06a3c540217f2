/*
 * Turns one layout template DOM element into a LayoutTemplateConfigurationImpl. It reads the same
 * header and image data as the gear title template parser, but has display modes directly under
 * the layout and adds region definitions. process stores the element and a new configuration in
 * fields, then runs six steps in turn. Each step fills properties: name, author and version;
 * servlet context; description; images; display modes with their device outputs; and regions with
 * their dimensions. Debug output goes through the GenericService given at construction. The
 * protected steps rely on the fields that process sets, and every new call replaces them.
 */
package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.DeviceOutputConfigurationImpl;
import atg.portal.xml.configuration.DimensionConfigurationImpl;
import atg.portal.xml.configuration.DisplayModeConfigurationImpl;
import atg.portal.xml.configuration.ImageConfigurationImpl;
import atg.portal.xml.configuration.LayoutTemplateConfigurationImpl;
import atg.portal.xml.configuration.RegionConfigurationImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is used to parse and store the layout template information.
 */

public class LayoutTemplateParser  {
    /**
     * Revision information.
     */
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/LayoutTemplateParser.java#2 $$Change: 651448 $";

    /**
     * Tag and attribute names looked up in the layout XML. NAME is shared by the layout, display
     * modes, device outputs, regions and dimensions.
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

    private static final String DISPLAY_MODE = "display-mode";
    
    private static final String DEVICE_OUTPUT = "device-output";
    
    private static final String REGION = "region";
    
    private static final String DIMENSION = "dimension";
    
    /**
     * Configuration being filled during the current process call, and returned at its end.
     */
    private LayoutTemplateConfigurationImpl layoutConfiguration = null;
    
    /**
     * Source of the debug flag and logger. It must be non-null, since each step checks
     * isLoggingDebug first.
     */
    private GenericService svc = null;
    
    /**
     * Layout element being parsed. It is null until process assigns it.
     */
    private Element layout = null;    

    /**
     * Constructor: Used to set the value for svc.
     *
     * @param pGenServ  Instance of GenericService
     */
    public LayoutTemplateParser(GenericService pGenServ) {
        svc = pGenServ;
    }

    /**
     * The element must be non-null. Each step writes a different property of the new
     * configuration, so the steps do not read each other's results.
     */
    public LayoutTemplateConfigurationImpl process(Element pLayout) {
        layout = pLayout;
        layoutConfiguration = new LayoutTemplateConfigurationImpl();           
        processNameAuthorVersion();
        processServletContext();
        processDescription();
        processImages();
        processDisplayModes();
        processRegionDefinitions();        
        
        return layoutConfiguration;        
    }

    /**
     * This method sets the values of Name, Author and Version for the layout template.
     */
    protected void processNameAuthorVersion() {
        if(isLoggingDebug()) 
            logDebug("set name in layout configuration class");
        // A missing attribute comes back from getAttribute as an empty string, per the DOM
        // standard, and is stored as such.
        layoutConfiguration.setName(layout.getAttribute(NAME));
        if(isLoggingDebug()) 
            logDebug("set author in layout configuration class");
        layoutConfiguration.setAuthor(layout.getAttribute(AUTHOR));        
        if(isLoggingDebug()) 
            logDebug("set version in layout configuration class");        
        layoutConfiguration.setVersion(layout.getAttribute(VERSION));
    }
    
    
    /**
     * This method sets the ServletContext for the layout template.
     */
    protected void processServletContext() {
        if(isLoggingDebug()) 
            logDebug("set servlet context in layout configuration class");        

        // Descendant search in document order, so only the first servlet-context below the layout
        // is used.
        NodeList subnodes =  layout.getElementsByTagName(SERVLET_CONTEXT);                
        if (subnodes.getLength() > 0) {
            Element scnode = (Element)subnodes.item(0);
            // The first child must be a text node. An empty element leaves it null, and a comment
            // or nested element there fails the cast.
            Text sc =  (Text)scnode.getFirstChild();
            layoutConfiguration.setServletContext(sc.getData().trim());
        }
    }
    
    /**
     * This method sets the Description for the layout template.
     */
    protected void processDescription() {
        if(isLoggingDebug()) 
            logDebug("set description in layout configuration class");
        NodeList subnodes =  layout.getElementsByTagName(DESCRIPTION);        
        // When no description element exists, the property is left unset.
        if (subnodes.getLength() > 0) {
            Element descriptionnode = (Element)subnodes.item(0);
            Text description =  (Text)descriptionnode.getFirstChild();
            layoutConfiguration.setDescription(description.getData().trim());
        }
    }
    
    /**
     * This method parses the image nodes and sets the image configurations.
     */
    protected void processImages() {
        if(isLoggingDebug()) 
            logDebug("set images in layout configuration class");
        // Gathered into a HashSet, so the document order of images is not kept.
        Set images = new HashSet();
        // Image elements at any depth under the layout are included.
        NodeList subnodes =  layout.getElementsByTagName(IMAGE);                
        for (int j = 0; j < subnodes.getLength(); j++) {
            Element image =  (Element)subnodes.item(j);
            if(isLoggingDebug()) 
                logDebug("instantiate image configuration");            
            ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();
            // This type stands unless the image has alt text and no url.
            imageConfiguration.setType(image.getAttribute(TYPE));            
            NodeList urls =  image.getElementsByTagName(URL);
            // Only the first url child counts, and only this branch sets urlType.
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
                // An image with both url and alt text is split in two: the url configuration is
                // added here and a fresh object receives the alt text, so neither value overwrites
                // the other.
                if (urls.getLength() > 0) {
                    images.add(imageConfiguration);
                    imageConfiguration = new ImageConfigurationImpl();
                }
                Element alt = (Element)alts.item(0);
                Text alttext =  (Text)alt.getFirstChild();
                imageConfiguration.setUrl(alttext.getData().trim());                
                // With alt text the type gets a suffix: "small" becomes "small-alt-text", while
                // a url, if present, keeps its own configuration of type "small".
                imageConfiguration.setType(image.getAttribute(TYPE)+"-"+ALT_TEXT);                                
                if(isLoggingDebug()) 
                    logDebug( "adding alt text configuration for type:  "+ALT_TEXT +" and alt: "+alttext.getData().trim());                
            }
            // Each image adds one entry, or two when both children are present. An image with
            // neither url nor alt text still adds an entry holding only its type.
            images.add(imageConfiguration);
            if(isLoggingDebug()) 
                logDebug( "total image configurations created :"+j );            
        }
        // Always assigned, so a layout without images gets an empty set.
        layoutConfiguration.setImages(images);
    }

    /**
     * This method parses the display mode nodes and sets the display mode configurations.
     */
    protected void processDisplayModes() {
        if(isLoggingDebug()) 
            logDebug("set display modes in layout template configuration class");
        // Display modes map to sets of device outputs, each display mode owning the set built in
        // its own loop pass.
        Set displayModes = new HashSet();
        // Descendant search over the whole layout, so display-mode elements at any depth below it
        // are collected, including any placed inside a region.
        NodeList subnodes =  layout.getElementsByTagName(DISPLAY_MODE);        
        for (int j = 0; j < subnodes.getLength(); j++) {            
            Element child =  (Element)subnodes.item(j);
            if(isLoggingDebug()) 
                logDebug("instantiate display mode configuration");            
            DisplayModeConfigurationImpl displayModeConfiguration = new DisplayModeConfigurationImpl();
            if(isLoggingDebug()) 
                logDebug("set name of display mode:  "+child.getAttribute(NAME));            
            displayModeConfiguration.setName(child.getAttribute(NAME));
            if(isLoggingDebug()) 
                logDebug("set deviceoutputs in display mode configuration ");
            Set deviceOutputs = new HashSet();
            // Limited to descendants of this display mode, which keeps outputs attached to the
            // mode that encloses them.
            NodeList outputs =  child.getElementsByTagName(DEVICE_OUTPUT);
            for (int k=0;k<outputs.getLength();k++) {
                Element output = (Element)outputs.item(k);                
                DeviceOutputConfigurationImpl deviceOutputConfiguration = new DeviceOutputConfigurationImpl();
                // The output's value is the trimmed text of its first child, which must be a text
                // node.
                Text outputtext =  (Text)output.getFirstChild();
                deviceOutputConfiguration.setName(output.getAttribute(NAME));
                deviceOutputConfiguration.setValue(outputtext.getData().trim());
                if(isLoggingDebug()) 
                    logDebug( "adding device output configuration for display mode:  "+output.getAttribute(NAME) +" and value: "+outputtext.getData().trim());
                deviceOutputs.add(deviceOutputConfiguration);                
                if(isLoggingDebug()) 
                    logDebug( "total device output configurations created for dm:"+k);                
            }
            if(isLoggingDebug()) 
                logDebug( "number of device outputs added for display mode is "+deviceOutputs.size());            
            displayModeConfiguration.setDeviceOutputs(deviceOutputs);
            displayModes.add(displayModeConfiguration);
        }
        if(isLoggingDebug()) 
            logDebug("set display modes property in layout template configuration");                
        // Assigned even when empty, so callers see an empty set rather than null.
        layoutConfiguration.setDisplayModes(displayModes);
    }
        
    /**
     * This method parses the region definition nodes and sets the region definition configurations.
     */
    protected void processRegionDefinitions() {
        
        if(isLoggingDebug()) 
            logDebug("set region layouts in layout template configuration class");
        // Region definitions map to sets of dimensions, built the same way as display modes and
        // their outputs.
        Set regionDefinitions = new HashSet();        
        // Region elements are matched at any depth. Each one becomes one RegionConfigurationImpl
        // whose dimensions come from its own descendant dimension elements.
        NodeList subnodes =  layout.getElementsByTagName(REGION);
        for (int j = 0; j < subnodes.getLength(); j++) {            
            Element child =  (Element)subnodes.item(j);
            if(isLoggingDebug()) 
                logDebug("instantiate region definition configuration");            
            RegionConfigurationImpl regionConfiguration = new RegionConfigurationImpl();
            if(isLoggingDebug()) 
                logDebug("set name of region definition:  "+child.getAttribute(NAME));
            regionConfiguration.setName(child.getAttribute(NAME));
            if(isLoggingDebug()) 
                logDebug("set dimensions in region configuration ");  
            Set dimensions = new HashSet();
            NodeList dimList =  child.getElementsByTagName(DIMENSION);
            for (int k=0;k<dimList.getLength();k++) {
                Element dimension = (Element)dimList.item(k);
                DimensionConfigurationImpl dimensionConfiguration = new DimensionConfigurationImpl();
                // For example, a dimension with name width containing " 50% " gives name width and
                // value 50%. The first child must be text, or the cast and getData fail.
                Text dimensiontext =  (Text)dimension.getFirstChild();
                dimensionConfiguration.setName(dimension.getAttribute(NAME));
                dimensionConfiguration.setValue(dimensiontext.getData().trim());
                if(isLoggingDebug()) 
                    logDebug( "adding dimension configuration for region definition:  "+dimension.getAttribute(NAME) +" and value: "+dimensiontext.getData().trim());
                dimensions.add(dimensionConfiguration);                
            }
            if(isLoggingDebug()) 
                logDebug( "number of dimensions added for region is "+dimensions.size());            
            regionConfiguration.setDimensions(dimensions);
            regionDefinitions.add(regionConfiguration);
        }
        if(isLoggingDebug()) 
            logDebug("set regions property in layout template configuration");        
        // Always set, so a layout with no regions yields an empty set.
        layoutConfiguration.setRegionDefinitions(regionDefinitions);  
    }        
        
    
    /**
     * Delegates to the service, so that component's debug setting governs all logging in this
     * parser.
     */
    private boolean isLoggingDebug() {
        return svc.isLoggingDebug();
    }

    private void logDebug(String dbg) {
        svc.logDebug(dbg);
    }
}
