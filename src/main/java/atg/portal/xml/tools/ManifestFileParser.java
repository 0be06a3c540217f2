package atg.portal.xml.tools;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.portal.framework.PortalException;
import atg.portal.xml.configuration.ColorPaletteConfigurationImpl;
import atg.portal.xml.configuration.GearDefinitionConfigurationImpl;
import atg.portal.xml.configuration.GearTemplateConfigurationImpl;
import atg.portal.xml.configuration.LayoutTemplateConfigurationImpl;
import atg.portal.xml.configuration.PageTemplateConfigurationImpl;
import atg.portal.xml.configuration.StyleConfigurationImpl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses a portal manifest XML document into configuration objects.
 */
public class ManifestFileParser extends GenericService{
   //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/ManifestFileParser.java#2 $$Change: 651448 $";

  //-------------------------------------
   // localization code start - refer to strings in properties file
   private static final String MY_RESOURCE_NAME = "atg.portal.xml.tools.Resources";

    /** Resource bundle */
    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
        MY_RESOURCE_NAME, Locale.getDefault());
    // localization code end ---------------------------------------------------
    /**
     * Definition XML Tag Names
     */
   private static final String NAME = "name";
   private static final String VERSION = "version";
   private static final String AUTHOR = "author";
   private static final String TYPE = "type";
   private static final String COLOR_PALETTE_TAG = "color-palette";
   private static final String PAGE_TEMPLATE_TAG = "page-template";
   private static final String GEAR_DEFINITION_TAG = "gear-definition";
   private static final String STYLE_TAG = "style";
   private static final String LAYOUT_TEMPLATE_TAG = "layout-template";
   private static final String GEAR_TITLE_TEMPLATE_TAG = "gear-title-template";

     /**
     * Portal Configuration Manifest file Node and Tag Names
     */
   private static final String LAYOUT_DEFINITIONS_NODE = "layout-templates";
   /**
    * Names of the container elements. Only the manifestContains checks look for these, while the
    * parse methods collect the single-item tags above.
    */
   private static final String GEAR_DEFINITIONS_NODE = "gear-definitions";
   private static final String GEAR_DEFINITION_NODE = "gear-definition";
   private static final String COLOR_PALETTES_NODE = "color-palettes";
   private static final String STYLE_NODE = "styles";
   private static final String PAGE_TEMPLATE_NODE = "page-templates";
   private static final String GEAR_TITLE_TEMPLATE_NODE = "gear-title-templates";


   /**
    * Keys into the Resources bundle. The parse methods pass the literal "missingParam", which
    * equals MSG_MISSING_PARAMETER, when they are called with a null document.
    */
   static final String MSG_MISSING_PARAMETER = "missingParam";
   static final String MSG_ERROR = "errorGeneral";

     /**
      * Look through the XML Doc for the Gear Definitions
      *
      * @param pDomObj  XML Document
      * @return boolean <b>true</b> if Gear definitions are present,<br>
      *                 <b>false</b> if there are no Gear definitions.
      *
      */
     public boolean manifestContainsGearDefs(Document pDomObj)
     {

       // getElementsByTagName searches the whole document at any depth, so an empty
       // gear-definitions container still counts as present, though parseGearDefinition would then
       // return an empty collection. A null document throws NullPointerException here, not
       // PortalException.
       NodeList rootNode = pDomObj.getElementsByTagName(GEAR_DEFINITIONS_NODE);

       if (rootNode != null && rootNode.getLength()>0)
          return true;
       else
          return false;
     }

     /**
        * Look through the XML Doc for the Layout definitions
        *
        * @param pDomObj  XML Document
        * @return boolean <b>true</b> if Layout definitions are present,<br>
        *                 <b>false</b> if there are no Layout definitions.
        *
        */
     public boolean manifestContainsLayouts(Document pDomObj)
     {

       // One layout-templates element anywhere is enough, whether or not it holds any
       // layout-template children.
       NodeList rootNode = pDomObj.getElementsByTagName(LAYOUT_DEFINITIONS_NODE);

       if (rootNode != null && rootNode.getLength()>0)
          return true;
       else
          return false;
     }


     /**
    * Look through the XML Doc for the Color Palette definitions
    *
    * @param pDomObj  XML Document
    * @return boolean <b>true</b> if Color Palette definitions are present,<br>
    *                 <b>false</b> if there are no Color Palette definitions.
    *
    */
  public boolean manifestContainsColors(Document pDomObj)
  {
    int length = 0;
    // There is no null check here, so a null document throws NullPointerException on this call.
    length = pDomObj.getElementsByTagName(COLOR_PALETTES_NODE).getLength();
    if (length>0)
      return true;
    else
      return false;
  }


  /**
      * Look through the XML Doc for the Style definitions
      *
      * @param pDomObj  XML Document
      * @return boolean <b>true</b> if Style definitions are present,<br>
      *                 <b>false</b> if there are no Style definitions.
      *
      */
   public boolean manifestContainsStyles(Document pDomObj)
    {
      int length = 0;
      // Matches the styles container only. The parse method collects style elements, so this can
      // be true while parsing yields nothing.
      length = pDomObj.getElementsByTagName(STYLE_NODE).getLength();
      if (length>0)
        return true;
      else
        return false;
    }

    /**
        * Look through the XML Doc for the Page definitions
        *
        * @param pDomObj  XML Document
        * @return boolean <b>true</b> if Page definitions are present,<br>
        *                 <b>false</b> if there are no Page definitions.
        *
        */
  public boolean manifestContainsPageTemplates(Document pDomObj)
   {
     int length = 0;
     length = pDomObj.getElementsByTagName(PAGE_TEMPLATE_NODE).getLength();

     if (length>0)
       return true;
     else
       return false;
   }
   /**
        * Look through the XML Doc for the Gear Title Template definitions
        *
        * @param pDomObj  XML Document
        * @return boolean <b>true</b> if Gear Title Template definitions are present,<br>
        *                 <b>false</b> if there are no Gear Title Template definitions.
        *
        */
  public boolean manifestContainsGearTitleTemplates(Document pDomObj)
   {
     int length = 0;
     // Checks for the gear-title-templates container, while parseGearTemplate collects
     // gear-title-template elements.
     length = pDomObj.getElementsByTagName(GEAR_TITLE_TEMPLATE_NODE).getLength();
     if (length>0)
       return true;
     else
       return false;
   }

     /**
      * Takes an XML Document with color palette definitions and returns
      * ColorPaletteConfigurationImpl objects, one per color-palette element at any depth under the
      * root. A null document raises PortalException with the localized missingParam message. The
      * result is a HashSet, so iteration order is not document order and configurations that
      * compare equal are kept once.
      */
     public Collection parseColor(Document pDomObj) throws PortalException {
       if (isLoggingDebug())
         logDebug("Parsing Colors from XML Document: " + pDomObj);
       // Temp Storage for the color palettes Found
       Set Configurations = new HashSet();
       // DOM objects
       Element rootElement = null;
       NodeList nodes = null;
       Element element = null;
       //check to see if there is a document to parse
       if(pDomObj == null) {
         if (isLoggingDebug())
           logDebug("No Document to Parse");
          // The message text comes from the Resources bundle. It is loaded once at class
          // initialization for the JVM default locale, not the caller's locale.
          throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                      MY_RESOURCE_NAME, sResourceBundle));
      } else {
         if (isLoggingDebug())
         logDebug("Begin Parsing");
      }

       // Find the Root Element
     rootElement = pDomObj.getDocumentElement();
     if (isLoggingDebug())
       logDebug("root element = " + rootElement);
     // Get a list of color palette Elements
     nodes = rootElement.getElementsByTagName( COLOR_PALETTE_TAG );
     if (isLoggingDebug())
       logDebug("build list of color nodes to process");
     //instantiate color palette element parser
     ColorPaletteParser parser = new ColorPaletteParser(this);
     // For Each color palette
     for(int i = 0; i < nodes.getLength(); i++) {
       //this is the current color definition
       if (isLoggingDebug())
         logDebug("getting next color item for i = " + i);
       // The cast holds because getElementsByTagName returns only Element nodes. The list is live,
       // so the document must not gain or lose color-palette elements while this loop runs.
       element = (Element)nodes.item(i);
       // Make a Configuration
       if (isLoggingDebug())
         logDebug("instantiate color configuration class");
       //call process for the current color palette element
       ColorPaletteConfigurationImpl ColorPaletteConfiguration = parser.process(element);
       // Store the Configuration for this Color
       if (isLoggingDebug())
         logDebug("add color configuration to collection");
       // Adding to a HashSet relies on the configuration class's equals and hashCode. Two palettes
       // that compare equal yield one entry.
       Configurations.add(ColorPaletteConfiguration);
     }

       if (isLoggingDebug())
     logDebug("End Parsing");
       // This is an empty set, never null, when the document has no color-palette elements.
       return Configurations;
     }

     //--------------------------------------------------------------------------------------
      // +++++++++++++++++++++++++++++++ Page Template parser +++++++++++++++++++++++++++++
      //--------------------------------------------------------------------------------------
     /**
      * Takes an XML Document with Page Templates definitions
      * and returns a collection of Page Template configuration objects.
      *
      * @param pDomObj  An Xml Document with Page Template definitions in it
      * @return Collection  Collection of PageTemplateConfiguration objects
      *
      * @throws PortalException
      */
    public Collection parsePageTemplate(Document pDomObj) throws PortalException
    {
      if (isLoggingDebug())
        logDebug("Parsing Page Templates from XML Document: " + pDomObj);
      // Temp Storage for the Page Definitions Found
      Set configurations = new HashSet();

      // DOM objects
      Element rootElement = null;
      NodeList nodes = null;
      Element element = null;
      //check to see if there is a document to parse
      if(pDomObj == null) {
        if (isLoggingDebug())
          logDebug("No Document to Parse");
        // Only a null document is rejected. A document without page-template elements returns an
        // empty set.
        throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                    MY_RESOURCE_NAME, sResourceBundle));
      } else {
        if (isLoggingDebug())
          logDebug("Begin Parsing");
      }

      // Find the Root Element
      rootElement = pDomObj.getDocumentElement();
      if (isLoggingDebug())
        logDebug("root element = " + rootElement);
      // Get a list of Page template Elements
      nodes = rootElement.getElementsByTagName( PAGE_TEMPLATE_TAG );
      // Matches page-template elements at any depth, including any nested inside other
      // definitions.
      if (isLoggingDebug())
        logDebug("build list of page templates to process");
      //instantiate page parser object
      PageTemplateParser parser = new PageTemplateParser(this);
      //process each page template
      for(int i = 0; i < nodes.getLength(); i++) {
        //this is the current page template definition
        if (isLoggingDebug())
          logDebug("getting next page item for i = " + i);
        element = (Element)nodes.item(i);
        // Make a Configuration
        if (isLoggingDebug())
          logDebug("instantiate page template configuration class");

        // The same PageTemplateParser serves every element. Each process call replaces its
        // per-template fields and returns a new configuration, so earlier results are not changed
        // by later iterations.
        PageTemplateConfigurationImpl pageTemplateConfiguration = parser.process(element);
        // Store the Configuration for this Page
        if (isLoggingDebug())
          logDebug("add page template configuration to collection");
        configurations.add(pageTemplateConfiguration);
      }

      if (isLoggingDebug())
        logDebug("End Parsing");
      return configurations;

    }


   //--------------------------------------------------------------------------------------
   // +++++++++++++++++++++++++++++++ Gear Definition parser +++++++++++++++++++++++++++++
   //--------------------------------------------------------------------------------------
   /**
    * Takes an XML Document with Gear definitions
    * and returns a collection of Gear configuration objects.
    *
    * @param pDomObj  An Xml Document with Gear definitions in it
    * @param pParentFolders  The parent portal folder IDs
    * @return Collection  Collection of GearConfiguration objects
    *
    * @throws PortalException
    */
  public Collection parseGearDefinition(Document pDomObj, String [] pParentFolders) throws PortalException
  {
    // Every gear in the document gets the same parent folder IDs. pParentFolders is read only
    // inside the loop, so it must be non-null whenever at least one gear-definition exists. A null
    // array with no gears returns an empty set.
    if (isLoggingDebug())
      logDebug("Parsing Gear Definitions from XML Document: " + pDomObj);
    // Temp Storage for the Gear Definitions Found
    Set Configurations = new HashSet();

    // DOM objects
    Element rootElement = null;
    NodeList nodes = null;
    Element gear = null;
    //check to see if there is a document to parse
    if(pDomObj == null) {
      if (isLoggingDebug())
        logDebug("No Document to Parse");
      throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                  MY_RESOURCE_NAME, sResourceBundle));
    } else {
      if (isLoggingDebug())
        logDebug("Begin Parsing");
    }

    // Find the Root Element
    rootElement = pDomObj.getDocumentElement();
    if (isLoggingDebug())
      logDebug("root element = " + rootElement);
    // Get a list of Gear Elements
    nodes = rootElement.getElementsByTagName( GEAR_DEFINITION_TAG );
    if (isLoggingDebug())
      logDebug("build list of gear definitions to process");
    //instantiate gear definition element parser
    GearDefinitionParser gearDefParser = new GearDefinitionParser(this);
    // For Each Gear
    for(int i = 0; i < nodes.getLength(); i++) {
      //this is the current gear definition element
      if (isLoggingDebug())
        logDebug("getting next gear definition for i = " + i);
      gear = (Element)nodes.item(i);
      // Make a Configuration
      if (isLoggingDebug())
        logDebug("instantiate gear definition configuration class");
      //call process for the current gear definition element
      GearDefinitionConfigurationImpl gearConfiguration = gearDefParser.process(gear);
      // Store the parent folders on this gear
      if (isLoggingDebug())
        logDebug("creating set of parent folders");
      // A new set per gear keeps gears from sharing one mutable folder set. Duplicate IDs
      // collapse, so {"a","b","a"} gives a set of two. An empty array gives an empty set.
      Set pParentFolderSet = new HashSet();
      for(int j = 0; j < pParentFolders.length; j++) {
        if (isLoggingDebug())
          logDebug("adding " + pParentFolders[j] + " to set of folders");
        pParentFolderSet.add(pParentFolders[j]);
      }
      if (isLoggingDebug())
        logDebug("calling setParentFolders with pParentFolder set in Gear Configuration");
      gearConfiguration.setParentFolders(pParentFolderSet);
      // Store the Configuration for this Gear
      if (isLoggingDebug())
        logDebug("add gear configuration to collection");
      Configurations.add(gearConfiguration);
    }

    if (isLoggingDebug())
      logDebug("End Parsing");
    return Configurations;

  }

       //--------------------------------------------------------------------------------------
        // +++++++++++++++++++++++++++++++ Style parser +++++++++++++++++++++++++++++
        //--------------------------------------------------------------------------------------
        /**
         * Takes an XML Document with Style definitions
         * and returns a collection of Style configuration objects.
         *
         * @param pDomObj  An Xml Document with Style definitions in it
         * @return Collection  Collection of StyleConfiguration objects
         *
         * @throws PortalException
         */
      public Collection parseStyle(Document pDomObj) throws PortalException
      {

        if (isLoggingDebug())
          logDebug("Parsing Style Definitions from XML Document: " + pDomObj);
        // Temp Storage for the Style Definitions Found
        Set Configurations = new HashSet();

        // DOM objects
        Element rootElement = null;
        NodeList nodes = null;
        Element element = null;
           //check to see if there is a document to parse
        if(pDomObj == null) {
          if (isLoggingDebug())
            logDebug("No Document to Parse");
        throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                    MY_RESOURCE_NAME, sResourceBundle));
        } else {
          if (isLoggingDebug())
            logDebug("Begin Parsing");
        }

          // Find the Root Element
        rootElement = pDomObj.getDocumentElement();
        if (isLoggingDebug())
          logDebug("root element = " + rootElement);
          // Get a list of Style Elements
        nodes = rootElement.getElementsByTagName( STYLE_TAG );
        // Every element named style at any depth is collected, not just children of the styles
        // container.
        if (isLoggingDebug())
          logDebug("build list of style nodes to process");
          //instantiate style element parser
        StyleParser styleParser = new StyleParser(this);
          // For Each style
        for(int i = 0; i < nodes.getLength(); i++) {
             //this is the current style element
          if (isLoggingDebug())
            logDebug("getting next style item for i = " + i);
          element = (Element)nodes.item(i);
          // Make a Configuration
          if (isLoggingDebug())
            logDebug("instantiate style configuration class");
             //call process for the current style element
          StyleConfigurationImpl StyleConfiguration = styleParser.process(element);
             // Store the Configuration for this Style
          if (isLoggingDebug())
            logDebug("add style configuration to collection");
          Configurations.add(StyleConfiguration);
        }

        if (isLoggingDebug())
          logDebug("End Parsing");
        return Configurations;

      }


     //--------------------------------------------------------------------------------------
      // +++++++++++++++++++++++++++++++ Layout parser +++++++++++++++++++++++++++++
      //--------------------------------------------------------------------------------------
      /**
       * Takes an XML Document with Layout definitions
       * and returns a collection of Layout configuration objects.
       *
       * @param pDomObj  An Xml Document with Layout definitions in it
       * @return Collection  Collection of LayoutConfiguration objects
       *
       * @throws PortalException
       */
    public Collection parseLayout(Document pDomObj) throws PortalException
    {
      if (isLoggingDebug())
        logDebug("Parsing Layouts from XML Document: " + pDomObj);
      // Temp Storage for the Layout Definitions Found
      Set Configurations = new HashSet();

      // DOM objects
      Element rootElement = null;
      NodeList nodes = null;
      Element element = null;
      //check to see if there is a document to parse
      if(pDomObj == null) {
        if (isLoggingDebug())
          logDebug("No Document to Parse");

        throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                    MY_RESOURCE_NAME, sResourceBundle));
      } else {
        if (isLoggingDebug())
          logDebug("Begin Parsing");
      }

        // Find the Root Element
      rootElement = pDomObj.getDocumentElement();
      if (isLoggingDebug())
        logDebug("root element = " + rootElement);
      // Get a list of Layout Elements
      nodes = rootElement.getElementsByTagName( LAYOUT_TEMPLATE_TAG );
      if (isLoggingDebug())
        logDebug("build list of layout templates to process");
        //instantiate layout element parser
      LayoutTemplateParser layoutParser = new LayoutTemplateParser(this);
      // For Each layout
      for(int i = 0; i < nodes.getLength(); i++) {
        //this is the current layout element
        if (isLoggingDebug())
          logDebug("getting next layout item for i = " + i);
        element = (Element)nodes.item(i);
        // Make a Configuration
        if (isLoggingDebug())
          logDebug("instantiate layout template configuration class");
        //call process for the current layout element
        LayoutTemplateConfigurationImpl LayoutTemplateConfiguration = layoutParser.process(element);
        // Store the Configuration for this Layout
        if (isLoggingDebug())
          logDebug("add layout template configuration to collection");
        Configurations.add(LayoutTemplateConfiguration);
      }

      if (isLoggingDebug())
        logDebug("End Parsing");
      return Configurations;

    }
    //---------------------------------------------------------------------------------
     // +++++++++++++++++++++++++++++++ Gear Template parser +++++++++++++++++++++++++++++
     //--------------------------------------------------------------------------------------
    /**
     * Takes an XML Document with Gear Template definitions
     * and returns a collection of Gear Template configuration objects.
     *
     * @param pDomObj  An Xml Document with Gear Title Template definitions in it
     * @return Collection  Collection of GearTemplateConfiguration objects
     *
     * @throws PortalException
     */
   public Collection parseGearTemplate(Document pDomObj) throws PortalException
   {
     if (isLoggingDebug())
       logDebug("Parsing Gear Templates from XML Document: " + pDomObj);
     // Temp Storage for the Gear Template Definitions Found
     Set Configurations = new HashSet();

     // DOM objects
     Element rootElement = null;
     NodeList nodes = null;
     Element element = null;
     //check to see if there is a document to parse
     if(pDomObj == null) {
       if (isLoggingDebug())
         logDebug("No Document to Parse");

       throw new PortalException(ResourceUtils.getMsgResource("missingParam",
                   MY_RESOURCE_NAME, sResourceBundle));
     } else {
       if (isLoggingDebug())
         logDebug("Begin Parsing");
     }

       // Find the Root Element
     rootElement = pDomObj.getDocumentElement();
     if (isLoggingDebug())
       logDebug("root element = " + rootElement);
     // Get a list of Gear Title Template Elements
     nodes = rootElement.getElementsByTagName( GEAR_TITLE_TEMPLATE_TAG );
     // Collects gear-title-template elements, and each becomes a GearTemplateConfigurationImpl.
     if (isLoggingDebug())
       logDebug("build list of gear templates to process");
       //instantiate gear title template element parser
     GearTitleTemplateParser gearTitleTemplateParser = new GearTitleTemplateParser(this);
     // For Each Gear Title Template
     for(int i = 0; i < nodes.getLength(); i++) {
       //this is the current gear template element
       if (isLoggingDebug())
         logDebug("getting next gear item for i = " + i);
       element = (Element)nodes.item(i);
       // Make a Configuration
       if (isLoggingDebug())
         logDebug("instantiate gear template configuration class");
       //call process for the current gear title template element
       GearTemplateConfigurationImpl GearTemplateConfiguration = gearTitleTemplateParser.process(element);
       // Store the Configuration for this Gear Title Template
       if (isLoggingDebug())
         logDebug("add gear template configuration to collection");
       Configurations.add(GearTemplateConfiguration);
     }

     if (isLoggingDebug())
       logDebug("End Parsing");
     return Configurations;

   }
}
