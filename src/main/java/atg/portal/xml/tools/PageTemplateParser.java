package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.DeviceOutputConfigurationImpl;
import atg.portal.xml.configuration.DisplayModeConfigurationImpl;
import atg.portal.xml.configuration.ImageConfigurationImpl;
import atg.portal.xml.configuration.PageTemplateConfigurationImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is responsible for parsing a single element
 * in the Page Template definition (XML).
 */
public class PageTemplateParser {
//-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/PageTemplateParser.java#2 $$Change: 651448 $";

  //-------------------------------------

     /**
      * Page Definition XML Tag Names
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

     /**
      * Private variables
      */
     private PageTemplateConfigurationImpl pageTemplateConfiguration = null;
     /**
      * pageTemplate and pageTemplateConfiguration hold the state of the current process call and
      * are overwritten by the next one. One instance must therefore not run process on two threads
      * at once. svc only supplies debug logging.
      */
     private GenericService svc = null;
     private Element pageTemplate = null;

     //-------------------------------------------------
      // Constructors
      //-------------------------------------------------
      /**
       * Create an <code>PageTemplateParser</code>.
       * @param pService a <code>GenericService</code> used for debug logging
       */
      public PageTemplateParser(GenericService pService) {
    // pService must be non-null, because every process call logs through it via isLoggingDebug.
    svc = pService;
   }

      /**
       * Process the passed in Page Definition Element of the XML Manifest File
       * and populate a PageTemplateConfiguration object
       *
       * @param  thePageTemplate   <code>Element</code> of <code>PageTemplate</code>
       * @return PageTemplateConfiguration A configuration object with the PageTemplate informtion in it.
       *
       */
      public PageTemplateConfigurationImpl process(Element thePageTemplate)
      {

        // The fields must be set before the helper methods run, since each helper reads them
        // instead of taking parameters. A new configuration per call means objects returned
        // earlier are left alone.
        pageTemplate  = thePageTemplate;
        //instantiate a configuration object to store our page template information.
        pageTemplateConfiguration = new PageTemplateConfigurationImpl();
        // get the name, author, and version of the page and set it in pageTemplateConfiguration
        processNameAuthorVersion();
        //process servlet-context element of the page template and set it in pageTemplateConfiguration
        processServletContext();
        //process description for the page template and set it in pageTemplateConfiguration
        processDescription();
        //process images for the page template and set them in pageTemplateConfiguration
        processImages();
        //process any display modes for the page template and set them in pageTemplateConfiguration
        processDisplayModes();

        return pageTemplateConfiguration;

      }
      /**
       * Grab the basic attributes of the current page template - name, version, and author
       * Set each attribute on pageTemplateConfiguration
       *
       */
      protected void processNameAuthorVersion(){
        if (isLoggingDebug())
          logDebug("set name in page configuration class");
        // getAttribute returns an empty string, not null, for a missing attribute, so name, author
        // and version are always set.
        pageTemplateConfiguration.setName(pageTemplate.getAttribute(NAME));
        if (isLoggingDebug())
          logDebug("set author in page configuration class");
        pageTemplateConfiguration.setAuthor(pageTemplate.getAttribute(AUTHOR));
        if (isLoggingDebug())
          logDebug("set version in page configuration class");
        pageTemplateConfiguration.setVersion(pageTemplate.getAttribute(VERSION));
      }
      /**
       * Grab the Servlet Context information of the current page template
       * Set the servlet-context on pageTemplateConfiguration
       *
       */
      protected void processServletContext(){
        Text sc;
        Node scnode;

        if (isLoggingDebug())
          logDebug("set servlet context in page configuration class");
        // Searches all descendants, so a servlet-context anywhere inside this page template
        // counts, and only the first in document order is used. If there is none, the servlet
        // context is not set at all.
        NodeList subnodes = pageTemplate.getElementsByTagName(SERVLET_CONTEXT);
        if (subnodes.getLength() > 0) {
          scnode = (Element) subnodes.item(0);
          // The element's first child must be text. An empty element gives null and getData throws
          // NullPointerException, and a leading comment or child element fails the cast. CDATA
          // passes because CDATASection is a Text. Only that first node is read, then trimmed.
          sc = (Text)scnode.getFirstChild();
          //set the servlet-context for the current page
          pageTemplateConfiguration.setServletContext(sc.getData().trim());
        }
      }
      /**
       * Grab the description of the current page template
       * Set the description on pageTemplateConfiguration
       *
       */
      protected void processDescription(){
        Node descriptionnode;
        Text description;

        if (isLoggingDebug())
          logDebug("set description in page configuration class");
        NodeList subnodes = pageTemplate.getElementsByTagName(DESCRIPTION);
        // description is an optional child of page-template
        if (subnodes.getLength() > 0) {
          descriptionnode = (Element) subnodes.item(0);
          // The same first-child text rule as for servlet-context applies to the description.
          description = (Text)descriptionnode.getFirstChild();
          //set the description for the current page
          pageTemplateConfiguration.setDescription(description.getData().trim());
        }

      }
      /**
       * Grab any image information in the current page template
       * Set the image on pageTemplateConfiguration
       *
       */
      protected void processImages(){
        Element image;
        Element url;
        Element alt;
        Text urltext;
        Text alttext;
        NodeList urls;
        NodeList alts;
        Set images=null;

        if (isLoggingDebug())
          logDebug("set images in page configuration class");
        // Created even when there are no image elements, so setImages always receives a set,
        // possibly empty.
        images=new HashSet();
        //get the images of the current page
        NodeList subnodes = pageTemplate.getElementsByTagName(IMAGE);
        //iterate through all of the image nodes in the page
        for (int j = 0; j <  subnodes.getLength(); j++) {
            //this is the current image
            image = (Element) subnodes.item(j);
            if (isLoggingDebug())
              logDebug("instantiate image configuration");
             // Make an Image Configuration
            ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();
            //get the type of the image and set it in imageConfiguration
            imageConfiguration.setType(image.getAttribute(TYPE));
            //grab the url for there might be one for the image
            urls = image.getElementsByTagName(URL);
            // Only the first url child is read. It needs text as its first child, like
            // servlet-context.
            if (urls.getLength() > 0) {
              url = (Element) urls.item(0);
              urltext = (Text)url.getFirstChild();
              //set url value
              imageConfiguration.setUrl(urltext.getData().trim());
              //set the url type of the current url in the image configuration
              imageConfiguration.setUrlType(image.getAttribute(TYPE));
              if (isLoggingDebug())
                logDebug(("adding image configuration for type: "+" " + image.getAttribute(TYPE) +" and url: "+urltext.getData().trim()));
            }
            //grab the alt-text for there might be one for the image
            alts = image.getElementsByTagName(ALT_TEXT);
            // With an alt-text child the type gets the suffix "-alt-text", so type "small" becomes
            // "small-alt-text".
            if (alts.getLength() > 0) {
              alt = (Element) alts.item(0);
              alttext = (Text)alt.getFirstChild();
              //keep the url configuration and hold the alt text in a configuration of its own
              if (urls.getLength() > 0) {
                images.add(imageConfiguration);
                imageConfiguration = new ImageConfigurationImpl();
              }
              //set alt value
              imageConfiguration.setUrl(alttext.getData().trim());
              //mark the type of the image configuration as alt-text
              imageConfiguration.setType((image.getAttribute(TYPE)+"-"+ALT_TEXT));

             if (isLoggingDebug())
              logDebug(("adding alt text configuration for type: " +" " + ALT_TEXT+" and alt: "+alttext.getData().trim()));
          }
          //add the imageConfiguration object which holds all of the image information to our list of images
          images.add(imageConfiguration);
        if (isLoggingDebug())
          logDebug(("total image configurations created :"+j));
        }
        //set the images for the current page template configuration
        pageTemplateConfiguration.setImages(images);
      }
      /**
       * Grab the display mode information for the current page template
       * Set the display modes on pageTemplateConfiguration
       *
       */
      protected void processDisplayModes(){

        NodeList subnodes;
        Element child;
        Element output;
        NodeList outputs;
        Text outputtext;
        Set displayModes=null;
        Set deviceOutputs=null;

        if (isLoggingDebug())
          logDebug("set display modes in page template configuration class");
        //create a set to hold all of the display modes for this page
      displayModes=new HashSet();
        //get the display-mode elements of the page template
        subnodes = pageTemplate.getElementsByTagName(DISPLAY_MODE);
        //iterate through the display modes if display modes exists
        for (int j = 0; j <  subnodes.getLength(); j++) {
            //this is the current display mode
            child = (Element)subnodes.item(j);
            if (isLoggingDebug())
              logDebug("instantiate display mode configuration");
            // Make a Display Mode Configuration
            DisplayModeConfigurationImpl displayModeConfiguration = new DisplayModeConfigurationImpl();
            if (isLoggingDebug())
              logDebug("set name of display mode: "+ " "+child.getAttribute(NAME));
            //set the name of the current display mode
            displayModeConfiguration.setName(child.getAttribute(NAME));
            // A new device-output set per display mode keeps modes from sharing one set.
            // device-output elements are searched under this display mode only, at any depth, and
            // a mode without them gets an empty set.
            if (isLoggingDebug())
              logDebug("set deviceoutputs in display mode configuration ");
            //create a set to hold device outputs for the current display mode
            deviceOutputs=new HashSet();
            //get the device-output nodes for the current display mode
            outputs = child.getElementsByTagName(DEVICE_OUTPUT);
            //iterate through the outputs and add them to the device output set of this display mode
            for (int k = 0; k < outputs.getLength(); k++) {
                  output = (Element) outputs.item(k);
                  DeviceOutputConfigurationImpl deviceOutputConfiguration = new DeviceOutputConfigurationImpl();
                  // Each device-output needs text as its first child. An empty one gives null and
                  // getData throws NullPointerException.
                  outputtext = (Text)output.getFirstChild();
                  //set the name of the current device output
                  deviceOutputConfiguration.setName(output.getAttribute(NAME));
                  //set the value of the device output
                  deviceOutputConfiguration.setValue(outputtext.getData().trim());
                  if (isLoggingDebug())
                    logDebug(("adding device output configuration for display mode: " +" " + output.getAttribute(NAME)+" and value: "+outputtext.getData().trim()));
                  //add this device output to our list of device outputs (per display mode)
                  deviceOutputs.add(deviceOutputConfiguration);
                 if (isLoggingDebug())
                  logDebug(("total device output configurations created for dm:"+k));
           }
           if (isLoggingDebug())
             logDebug("number of device outputs added for display mode is "+ deviceOutputs.size());
           //once we've created a list of device-outputs for the current display-mode, set them in the current display mode configuration
           displayModeConfiguration.setDeviceOutputs(deviceOutputs);
           //add the current display mode configuration to our list of display modes for this page
           displayModes.add(displayModeConfiguration);
        }
        if (isLoggingDebug())
          logDebug("set display modes property in page template configuration");
        //set the display modes for the current page template configuration
        pageTemplateConfiguration.setDisplayModes(displayModes);

      }
      //---------------------------------------------------------------------------
      // Utility Methods
      //---------------------------------------------------------------------------

      private boolean isLoggingDebug(){

        return svc.isLoggingDebug();
      }

     private void logDebug(String dbg){

       svc.logDebug(dbg);

     }

}
