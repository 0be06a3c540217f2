/*
 * Turns a gear definition DOM element into a GearDefinitionConfigurationImpl. process stores the
 * element and a fresh configuration in instance fields, then runs a fixed sequence of process*
 * steps. Each step searches the element's descendants by tag name, reads attributes or the first
 * text child, builds small configuration objects, and passes sets or values to a setter on the
 * shared configuration. The GenericService given to the constructor is used only for debug
 * logging. Because the per-call state lives in fields, one instance should parse one gear at a
 * time.
 */
package atg.portal.xml.tools;

import atg.nucleus.GenericService;
import atg.portal.xml.configuration.AlertMessageConfigurationImpl;
import atg.portal.xml.configuration.DeviceOutputConfigurationImpl;
import atg.portal.xml.configuration.DimensionConfigurationImpl;
import atg.portal.xml.configuration.DisplayModeConfigurationImpl;
import atg.portal.xml.configuration.GearDefinitionConfigurationImpl;
import atg.portal.xml.configuration.GearModeConfigurationImpl;
import atg.portal.xml.configuration.ImageConfigurationImpl;
import atg.portal.xml.configuration.LocalizedDescriptionConfiguration;
import atg.portal.xml.configuration.LocalizedNameConfiguration;
import atg.portal.xml.configuration.ParameterConfigurationImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Tag and attribute names below are matched exactly, case included, by getElementsByTagName and
 * getAttribute; the one case-insensitive match is the timeout parent check against CACHING.
 */
public class GearDefinitionParser {

	public static String CLASS_VERSION =  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/GearDefinitionParser.java#2 $$Change: 651448 $";


	//property Names
	private static final String NAME = "name";
	private static final String VERSION = "version";
	private static final String AUTHOR = "author";
	private static final String TYPE = "type";
	private static final String LOCALIZED_NAMES = "localized-names";
	private static final String LOCALIZED_NAME = "localized-name";    
	private static final String LOCALE = "locale";    
	private static final String SERVLET_CONTEXT = "servlet-context";
	private static final String LOCALIZED_DESCRIPTIONS = "localized-descriptions";    
	private static final String LOCALIZED_DESCRIPTION = "localized-description";    
	private static final String DESCRIPTION = "description";
	private static final String IMAGE = "image";
	private static final String ALT_TEXT = "alt-text";
	private static final String URL ="url";
	private static final String GEAR_MODE="gear-mode";
	private static final String DISPLAY_MODE = "display-mode";    
	private static final String DEVICE_OUTPUT = "device-output";
	private static final String DIMENSION ="dimension";
	private static final String INSTANCE_PARAMETERS ="instance-parameters";    
	private static final String PARAMETER ="parameter";
	private static final String DEFAULT_VALUE ="default-value";
	private static final String READ_ONLY ="read-only";
	private static final String USER_PARAMETERS ="user-parameters";
	private static final String ALERTS ="alerts";
	private static final String ALERT_MESSAGE ="alert-message";
	private static final String RESOURCE_BUNDLE ="resource-bundle";
	private static final String MESSAGE_TYPE ="message-type";
	private static final String GEAR_ROLE ="gear-role";
	private static final String RENDER_ASYNCHRONOUSLY ="render-asynchronously";
	private static final String VALUE ="value";
	private static final String CACHE_OUTPUT ="cache-output";
	private static final String CACHE_KEY ="cache-key";
	private static final String PROPERTY ="property";
	private static final String TIMEOUT ="timeout";
	private static final String CACHING ="caching";
	private static final String INTERCEPT_ERRORS ="intercept-errors";
	private static final String COVER_ERRORS_WITH_CACHE ="cover-errors-with-cache";
	private static final String JPS_PORTLET ="jps-portlet";
	private static final String PORTLET_GUID ="portlet-guid";


	//processor fields
	private GearDefinitionConfigurationImpl gearConfiguration = null;
	
	//other fields
	private GenericService svc = null; 
	/**
	 * The element being parsed; set by process and read by every process* step, so those steps
	 * must not run before process assigns it.
	 */
	private Element gear = null;

	/**
	 * The service must be non-null, because every debug check and message is delegated to it.
	 */
	public GearDefinitionParser(GenericService service){
		svc = service;
	}
	/**
	 * This method handles the gear processing. 
	 * @param theGear the gear definition element
	 */
	public GearDefinitionConfigurationImpl process(Element theGear) {
		// Both fields are overwritten on each call, so a second call on the same instance starts
		// from a new element and a new configuration.
		gear=theGear;
		// A new configuration per call means a result returned earlier is never modified by a
		// later parse.
		gearConfiguration = new GearDefinitionConfigurationImpl();
		// Each step writes its own set of configuration properties, so the order of the steps does
		// not change the result; they only depend on gear and gearConfiguration being assigned
		// above.
		processNameAuthorVersion();
		processLocalizedNames();
		processLocalizedDescriptions();
		processServletContext();
		processDescription();
		processImages();
		processGearModes();
		processGearDimensions();
		processGearDefMetaData();
		processInstanceParameters();
		processUserParameters();
		processAlerts();
		processGearRoles();

		// Properties whose source elements were absent keep whatever value a new
		// GearDefinitionConfigurationImpl starts with.
		return gearConfiguration;
	}


	protected void processNameAuthorVersion(){
		//set the name of the gear to configuration
		if (isLoggingDebug()){
			logDebug("set name in gear configuration class");
		}
		// DOM getAttribute returns an empty string for a missing attribute, so an absent name,
		// author or version is stored as "" rather than null.
		gearConfiguration.setName(gear.getAttribute(NAME));
		//set the author of the gear to configuration
		if (isLoggingDebug()){
			logDebug("set author in gear configuration class");
		}
		gearConfiguration.setAuthor(gear.getAttribute(AUTHOR));
		//set the version of gear to the configuration
		if (isLoggingDebug()){
			logDebug("set version in gear configuration class");
		}
		gearConfiguration.setVersion(gear.getAttribute(VERSION));

	}

	/**
	 * Gathers one entry per localized-name element inside every localized-names element into a
	 * single set; the set is assigned even when it is empty.
	 */
	protected void processLocalizedNames(){
		//add localizednames to configuration
		if (isLoggingDebug()){
			logDebug("set localizednames in gear configuration class");
		}
		Set names = new HashSet();
		NodeList subnodes = gear.getElementsByTagName(LOCALIZED_NAMES);
		// getElementsByTagName searches all descendants, not just direct children, and returns
		// matches in document order.
		for (int j = 0; j < subnodes.getLength(); j++) {
			Element name = (Element) subnodes.item(j);
			// count is declared outside the inner loop so that after the loop it equals the number
			// of localized-name elements in this container, which the debug message reports.
			int count=0;
			//get the localized names and add them to the set. 
			NodeList lnames = name.getElementsByTagName(LOCALIZED_NAME);
			//Now get all the name elements and add them to the container list
			for (count = 0; count < lnames.getLength(); count++) {
				Element lname = (Element)lnames.item(count);
				if (isLoggingDebug()){
					logDebug("instantiate localized name configuration");
				}
				LocalizedNameConfiguration nameConfiguration = new LocalizedNameConfiguration();
				//set the locale
				if (isLoggingDebug()){
					logDebug("locale attribute string is: " +name.getAttribute(LOCALE));
				}
				nameConfiguration.setLocale(name.getAttribute(LOCALE));
				//set the name
				Text lnametext = (Text) lname.getFirstChild();				
				// The first child must be a Text node: an empty element gives null and getData
				// throws NullPointerException, and a comment or element first child gives
				// ClassCastException. The same precondition applies to every cast of getFirstChild
				// to Text below that is not null-checked.
				nameConfiguration.setName(lnametext.getData().trim());
				if (isLoggingDebug()){
					logDebug("adding name configuration for locale:  " +name.getAttribute(LOCALE) + 
							" and name: " + lnametext.getData().trim());
				}
				//set the localized configuration on the parent configuration
				names.add(nameConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("total localized name configurations created :"+count);
			}
		}
		gearConfiguration.setLocalizedNames(names);
	}

	/**
	 * Follows the same pattern as the localized names: every localized-description element in
	 * every localized-descriptions container goes into one set, which is assigned even when empty.
	 */
	protected void processLocalizedDescriptions(){
		//add localizedDescriptions to configuration
		if (isLoggingDebug()){
			logDebug("set localizeddescriptions in gear configuration class");
		}
		Set descs = new HashSet();
		NodeList subnodes = gear.getElementsByTagName(LOCALIZED_DESCRIPTIONS);
		for (int j = 0; j < subnodes.getLength(); j++) {
			Element desc = (Element) subnodes.item(j);
			int count=0;
			//get the localized descriptions  and add them to the set. 
			NodeList ldescs = desc.getElementsByTagName(LOCALIZED_DESCRIPTION);
			//Now get all the description elements and add them to the container list
			for (count = 0; count < ldescs.getLength(); count++) {
				Element ldesc = (Element)ldescs.item(count);
				if (isLoggingDebug()){
					logDebug("instantiate localized description configuration");
				}
				LocalizedDescriptionConfiguration descConfiguration = new LocalizedDescriptionConfiguration();
				//set the locale
				descConfiguration.setLocale(desc.getAttribute(LOCALE));
				//set the localized description name
				Text ldesctext = (Text) ldesc.getFirstChild();				
				// Text is trimmed, so surrounding whitespace and line breaks inside the element
				// are dropped.
				descConfiguration.setName(ldesctext.getData().trim());

				if (isLoggingDebug()){
					logDebug("adding description configuration for locale:  " +desc.getAttribute(LOCALE) + 
							" and name: " + ldesctext.getData().trim());
				}
				//set the localizeddescription on the parent configuration
				descs.add(descConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("total localized description configurations created :"+count);
			}
		}
		gearConfiguration.setLocalizedDescriptions(descs);
	}

	/**
	 * Only the first servlet-context element anywhere under the gear is read; if none exists the
	 * setter is not called.
	 */
	protected void processServletContext(){
		//set servlet context in configuration
		if (isLoggingDebug()){
			logDebug("set servlet context in gear configuration class");
		}
		NodeList subnodes = gear.getElementsByTagName(SERVLET_CONTEXT);
		if (subnodes.getLength() >0){
			Element scnode = (Element) subnodes.item(0);
			Text sc = (Text) scnode.getFirstChild();
			gearConfiguration.setServletContext(sc.getData().trim());
		}

	}
	protected void processDescription(){
		//set gear description in configuration
		if (isLoggingDebug()){
			logDebug("set description in gear configuration class");
		}
		// The match is on the exact tag name, so localized-description elements are not picked up;
		// the first description element in document order wins.
		NodeList subnodes = gear.getElementsByTagName(DESCRIPTION);
		if (subnodes.getLength() >0){
			Element descriptionnode = (Element) subnodes.item(0);
			Text description = (Text) descriptionnode.getFirstChild();
			gearConfiguration.setDescription(description.getData().trim());
		}

	}
	/**
	 * Builds one or two image entries per image element, depending on which of url and alt-text it
	 * contains.
	 */
	protected void processImages(){
		//add images to configuration
		if (isLoggingDebug()){
			logDebug("set images in gear configuration class");
		}
		Set images = new HashSet();
		NodeList subnodes = gear.getElementsByTagName(IMAGE);
		for (int j = 0; j < subnodes.getLength(); j++) {
			Element image = (Element) subnodes.item(j);
			if (isLoggingDebug()){
				logDebug("instantiate image configuration");
			}
			ImageConfigurationImpl imageConfiguration = new ImageConfigurationImpl();
			//set the image type
			imageConfiguration.setType(image.getAttribute(TYPE));
			//get url
			NodeList urls = image.getElementsByTagName(URL);
			// Only the first url element of the image is read.
			if (urls.getLength() >0){
				//set url
				Element url = (Element) urls.item(0);
				Text urltext = (Text) url.getFirstChild();				
				imageConfiguration.setUrl(urltext.getData().trim());
				//set url type
				imageConfiguration.setUrlType(image.getAttribute(TYPE));

				if (isLoggingDebug()){
					logDebug("adding image configuration for type:  " + image.getAttribute(TYPE) + 
							" and url: " + urltext.getData().trim());
				}
			}
			//get alt
			NodeList alts = image.getElementsByTagName(ALT_TEXT);
			if (alts.getLength() >0){
				//set alt-text
				Element alt = (Element) alts.item(0);
				Text alttext = (Text) alt.getFirstChild();				
				// Example with type="small": if both url and alt-text exist, a second entry is
				// made with type "small-alt-text" and the alt text as its url, beside the "small"
				// entry holding the real url. With alt-text and no url, the one entry is reused,
				// so its type becomes "small-alt-text".
				ImageConfigurationImpl altConfiguration = (urls.getLength() > 0) ? new ImageConfigurationImpl() : imageConfiguration;
				altConfiguration.setUrl(alttext.getData().trim());
				//set image type
				altConfiguration.setType(image.getAttribute(TYPE) + "-" + ALT_TEXT);
				// When the entry was reused, the same object is added again below; a HashSet keeps
				// one reference-equal object only once, so that image yields a single entry.
				images.add(altConfiguration);

				if (isLoggingDebug()){
					logDebug("adding alt text configuration for type:  " + ALT_TEXT + 
							" and alt: " + alttext.getData().trim());
				}
			}
			//set the image to the configuration
			images.add(imageConfiguration);

			if (isLoggingDebug()){
				logDebug("total image configurations created :"+j);
			}
		}
		gearConfiguration.setImages(images);

	}
	/**
	 * Builds a three-level tree: each gear-mode holds a set of display-modes, and each
	 * display-mode holds a set of device-outputs taken from its name attribute and trimmed text.
	 */
	protected void processGearModes(){
		//add gearModes to configuration
		if (isLoggingDebug()){
			logDebug("set gear modes in gear configuration class");
		}
		//Get the children of the gearmodes node, iterate over all 
		Set gearModes = new HashSet();
		// Every gear-mode element anywhere under the gear is included, in document order, and each
		// becomes its own entry.
		NodeList subnodes = gear.getElementsByTagName(GEAR_MODE); 
		//Iterate of the child nodes of gear mode and process them.
		for (int j = 0; j < subnodes.getLength(); j++) {
			Element child = (Element) subnodes.item(j);
			if (isLoggingDebug()){
				logDebug("instantiate gear mode configuration");
			}
			GearModeConfigurationImpl gearModeConfiguration = new GearModeConfigurationImpl();

			//set name of gear mode in configuration.
			if (isLoggingDebug()){
				logDebug("set name of gear mode:  " + child.getAttribute(NAME));
			}
			gearModeConfiguration.setName(child.getAttribute(NAME));

			//process the display modes
			if (isLoggingDebug()){
				logDebug("set display modes in gear mode configuration.");
			}
			// A fresh set is made per gear mode, so display modes never leak between gear modes.
			Set displayModes = new HashSet();
			NodeList modes = child.getElementsByTagName(DISPLAY_MODE);
			for(int k =0; k< modes.getLength();k++){
				Element mode = (Element)modes.item(k);
				//instantiate display mode configuration

				DisplayModeConfigurationImpl displayModeConfiguration = new DisplayModeConfigurationImpl();
				//set the name of the display mode configuration
				displayModeConfiguration.setName(mode.getAttribute(NAME));
				if (isLoggingDebug()){
					logDebug("adding display mode configuration for gear mode:  " + mode.getAttribute(NAME));
				}

				//Process the device output for this display mode and set on the display mode.
				if (isLoggingDebug()){
					logDebug("set deviceoutputs in display mode configuration.");
				}
				// A fresh set is made per display mode; each device-output needs a text first
				// child.
				Set deviceOutputs = new HashSet();
				NodeList outputs = mode.getElementsByTagName(DEVICE_OUTPUT);

				for(int l=0; l<outputs.getLength(); l++){
					Element output = (Element)outputs.item(l);
					DeviceOutputConfigurationImpl deviceOutputConfiguration = new DeviceOutputConfigurationImpl();
					//get the data of the child
					Text outputtext = (Text) output.getFirstChild();				
					//set the name tag
					deviceOutputConfiguration.setName(output.getAttribute(NAME));
					//set the data to the deviceoutput configuration
					deviceOutputConfiguration.setValue(outputtext.getData().trim());
					if (isLoggingDebug()){
						logDebug("adding device output configuration for display mode:  " + output.getAttribute(NAME) + 
								" and value: " + outputtext.getData().trim());
					}
					//add to deviceOutput list
					deviceOutputs.add(deviceOutputConfiguration);
				}

				if (isLoggingDebug()){
					logDebug("number of device outputs added for display mode is "+ deviceOutputs.size());
				}
				//add the deviceoutputs for this display mode to the display mode configuration
				displayModeConfiguration.setDeviceOutputs(deviceOutputs);

				//Set the display mode to the configuration
				displayModes.add(displayModeConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("number of display modes added for gear mode is "+ displayModes.size());
			}
			//Set the displaymodes of the gearmode to the configuration
			gearModeConfiguration.setDisplayModes(displayModes);

			gearModes.add(gearModeConfiguration);
		}
		if (isLoggingDebug()){
			logDebug("number of gear modes added for gear is "+ gearModes.size());
		}
		if (isLoggingDebug()){
			logDebug("set gear modes property in gear configuration");
		}
		gearConfiguration.setGearModes(gearModes);
	}
	/**
	 * Each dimension element under the gear becomes a name and value pair, the value being its
	 * trimmed text; the set is assigned even when empty.
	 */
	protected void processGearDimensions(){
		//dimension  and add to gear configuration
		if (isLoggingDebug()){
			logDebug("set dimensions property in gear configuration");
		}
		Set dimensions = new HashSet();
		NodeList subnodes = gear.getElementsByTagName(DIMENSION);
		for (int j = 0; j < subnodes.getLength(); j++) {
			DimensionConfigurationImpl dimensionConfiguration = new DimensionConfigurationImpl();
			Element child = (Element) subnodes.item(j);
			Text value = (Text) child.getFirstChild();

			dimensionConfiguration.setName(child.getAttribute(NAME));
			dimensionConfiguration.setValue(value.getData().trim()); 
			//add to gear configuration
			dimensions.add(dimensionConfiguration);
		}
		if (isLoggingDebug()){
			logDebug("number of dimensions added for gear is "+ dimensions.size());
		}
		gearConfiguration.setDimensions(dimensions);

	}
	/**
	 * Only the first instance-parameters element is read; when none exists the instance parameter
	 * property is left untouched rather than set to an empty set.
	 */
	protected void processInstanceParameters(){
		//add instance paraeters to configuration
		if (isLoggingDebug()){
			logDebug("setting instance parameters in gear configuration");
		}
		NodeList subnodes = gear.getElementsByTagName(INSTANCE_PARAMETERS);
		if (subnodes.getLength() >0){
			Set instanceParameters = new HashSet();
			Element child = (Element) subnodes.item(0); 
			//process parameters now 
			NodeList params = child.getElementsByTagName(PARAMETER);

			for (int j=0; j<params.getLength(); j++){
				Element param = (Element) params.item(j);
				if (isLoggingDebug()){
					logDebug("creating configuration for instance parameter: " + param.getAttribute(NAME));
				}
				ParameterConfigurationImpl parameterConfiguration = new ParameterConfigurationImpl();

				//Set the parameters description
				parameterConfiguration.setDescription(param.getAttribute(NAME));

				//Set the readonly property 
				NodeList readonlyNodes = param.getElementsByTagName(READ_ONLY);
				// NodeList.item returns null for an index past the end, so a parameter without
				// read-only skips this block and setReadOnly is never called.
				Element onlyNode = (Element)readonlyNodes.item(0);
				if(onlyNode != null){
					Text onlyText = (Text)onlyNode.getFirstChild();
					if(onlyText != null){
						// The comparison lowercases the text first, so "TRUE" or "True" gives
						// TRUE, while "yes" gives FALSE.
						Boolean ro = "true".equals(onlyText.getData().toLowerCase())?Boolean.TRUE:Boolean.FALSE;
						parameterConfiguration.setReadOnly(ro);
					}
				}
				//Set the default values
				NodeList defaultvalues = param.getElementsByTagName(DEFAULT_VALUE);
				if(defaultvalues.getLength()>0){
					// The array has one slot per default-value element, so positions line up with
					// the document: values a, empty, c yield {"a", "", "c"}.
					String[] values = new String[defaultvalues.getLength()];
					for(int i = 0; i < defaultvalues.getLength(); i++){
						Element dv = (Element)defaultvalues.item(i);
						Text dvText = (Text)dv.getFirstChild();
						if(dvText != null){
							String defaultValue = dvText.getData().trim();
							values[i] = defaultValue;
						} else {
							// An empty default-value element has no first child; storing "" keeps
							// its slot filled instead of null.
							values[i] = "";
						}
					}
					parameterConfiguration.setDefaultValues(values);
				}

				instanceParameters.add(parameterConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("number of instance parameters added for gear configuration is "+ instanceParameters.size());
			}
			gearConfiguration.setInstanceParams(instanceParameters);
		}
	}

	/**
	 * Same rules as the instance parameters, applied to the first user-parameters element; the
	 * property is left untouched when that element is absent.
	 */
	protected void processUserParameters(){
		//add user paraeters to configuration
		if (isLoggingDebug()){
			logDebug("setting user parameters in gear configuration");
		}
		NodeList subnodes = gear.getElementsByTagName(USER_PARAMETERS);
		
		if (subnodes.getLength() >0){
			Set UserParameters = new HashSet();
			Element child = (Element) subnodes.item(0);
			//process parameters now 
			NodeList params = child.getElementsByTagName(PARAMETER);

			for (int j=0; j<params.getLength(); j++){
				Element param = (Element) params.item(j);
				if (isLoggingDebug()){
					logDebug("creating configuration for user parameter: " + param.getAttribute(NAME));
				}
				ParameterConfigurationImpl parameterConfiguration = new ParameterConfigurationImpl();

				//Set the parameters description
				parameterConfiguration.setDescription(param.getAttribute(NAME));

				//Set the readonly property 
				NodeList readonlyNodes = param.getElementsByTagName(READ_ONLY);
				Element onlyNode = (Element)readonlyNodes.item(0);
				if(onlyNode != null){
					Text onlyText = (Text)onlyNode.getFirstChild();
					if(onlyText != null){
						Boolean ro = "true".equals(onlyText.getData().toLowerCase())?Boolean.TRUE:Boolean.FALSE;
						parameterConfiguration.setReadOnly(ro);
					}
				}
				//Set the default values
				NodeList defaultvalue = param.getElementsByTagName(DEFAULT_VALUE);
				if(defaultvalue.getLength()>0){
					String[] values = new String[defaultvalue.getLength()];
					for(int i = 0; i < defaultvalue.getLength(); i++){
						Element dv = (Element)defaultvalue.item(i);
						Text dvText = (Text)dv.getFirstChild();
						// Empty default-value elements again become "", keeping array positions
						// aligned with the document.
						String defaultValue = dvText != null? dvText.getData().trim(): "";
						values[i] = defaultValue;
					}
					parameterConfiguration.setDefaultValues(values);
				}

				UserParameters.add(parameterConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("number of user parameters added for gear configuration is "+ UserParameters.size());
			}
			gearConfiguration.setUserParams(UserParameters);

		}
	}
	/**
	 * Only the first alerts element is read; each alert-message inside it becomes one entry named
	 * by its name attribute.
	 */
	protected void processAlerts(){
		//add alerts to configuration
		if (isLoggingDebug()){
			logDebug("setting alerts in gear configuration");
		}
		NodeList subnodes = gear.getElementsByTagName(ALERTS);
		
		if (subnodes.getLength() >0){
			Set alerts = new HashSet();
			Element child = (Element) subnodes.item(0); 
			//process alert messages now 
			NodeList alertNodes = child.getElementsByTagName(ALERT_MESSAGE);

			for (int j=0; j<alertNodes.getLength(); j++){
				Element alert = (Element) alertNodes.item(j);
				if (isLoggingDebug()){
					logDebug("creating configuration for alert message: " + alert.getAttribute(NAME));
				}
				AlertMessageConfigurationImpl alertConfiguration = new AlertMessageConfigurationImpl();

				alertConfiguration.setName(alert.getAttribute(NAME));
				//default-value
				NodeList defaultvalue = alert.getElementsByTagName(DEFAULT_VALUE);
				// Only the first default-value is used, and an empty element leaves the default
				// unset.
				if(defaultvalue.getLength() > 0){
					Element dv = (Element)defaultvalue.item(0);
					Text dvText = (Text)dv.getFirstChild();
					if(dvText != null)
					{
						String defaultValue = dvText.getData().trim();
						alertConfiguration.setDefaultValue(defaultValue);
					}
				}
				//resource-bundle
				NodeList resourceBundle = alert.getElementsByTagName(RESOURCE_BUNDLE);
				// Unlike default-value, resource-bundle and message-type need a text first child
				// when present.
				if(resourceBundle.getLength() > 0)
				{
					Element rb = (Element)resourceBundle.item(0);
					Text rbText = (Text)rb.getFirstChild();
					String defaultValue = rbText.getData().trim();
					alertConfiguration.setResourceBundle(defaultValue);
				}
				//message-type
				NodeList messageType = alert.getElementsByTagName(MESSAGE_TYPE);
				if(messageType.getLength() > 0)
				{
					Element mt = (Element)messageType.item(0);
					Text mtText = (Text)mt.getFirstChild();
					String defaultValue = mtText.getData().trim();
					alertConfiguration.setMessageType(defaultValue);
				}
				alerts.add(alertConfiguration);
			}
			if (isLoggingDebug()){
				logDebug("number of alerts added for gear configuration is "+ alerts.size());
			}
			gearConfiguration.setAlerts(alerts);
		}
	}
	/**
	 * Each gear-role contributes its trimmed text; the set holds strings, so a repeated role is
	 * kept once, and it is assigned even when empty.
	 */
	protected void processGearRoles(){
		//add gearRoles to configuration
		if (isLoggingDebug()){
			logDebug("set gear roles in gear configuration");
		}
		//Get the children of the gearroles node, iterate over all.
		Set roles = new HashSet();
		NodeList subnodes = gear.getElementsByTagName(GEAR_ROLE); 
		//Iterate of the child nodes of gearroles and add them to gear configuration.
		for (int j = 0; j < subnodes.getLength(); j++) {
			Element child = (Element) subnodes.item(j);
			Text value = (Text) child.getFirstChild();


			roles.add(value.getData().trim());
		}
		gearConfiguration.setGearRoles(roles);
		if (isLoggingDebug()){
			logDebug("number of roles added for gear is "+ roles.size());
		}
	}

	/**
	 * Reads the rendering, portlet, caching and error-handling options, each from the value
	 * attribute of the first matching element; an absent element leaves that property unset.
	 */
	protected void processGearDefMetaData(){
		/*
		 * Cache and rendering settings are set as properties within the gear definition
		 * and not as separate nodes, so each property (if defined) is queried separately.
		 */
		//<render-asynchronously value="true" />
		NodeList children = gear.getElementsByTagName(RENDER_ASYNCHRONOUSLY);
		if(children.getLength()>0){
			Element child = (Element)children.item(0);
			String childAttribute = child.getAttribute(VALUE);
			// A missing value attribute reads as "", which gives FALSE; any case of "true" gives
			// TRUE.
			gearConfiguration.setRendering(("true".equalsIgnoreCase(childAttribute))?Boolean.TRUE:Boolean.FALSE);
		}
		//<jps-portlet value="true" />
		children = gear.getElementsByTagName(JPS_PORTLET);
		if(children.getLength()>0){
			Element child = (Element)children.item(0);
			// Boolean.valueOf returns TRUE only for "true" in any case, so a missing or other
			// value gives FALSE.
			gearConfiguration.setJSR168(Boolean.valueOf(child.getAttribute(VALUE)));
			//<portlet-guid value="..." />
			children = gear.getElementsByTagName(PORTLET_GUID);
			if(children.getLength()>0){
				child = (Element)children.item(0);
				gearConfiguration.setPortletGUID(child.getAttribute(VALUE));
			}

		}


		//<cache-output value="true" />
		children = gear.getElementsByTagName(CACHE_OUTPUT);
		if(children.getLength()>0){
			Element child = (Element)children.item(0);
			// This value can be overridden to TRUE by a caching timeout further down, because the
			// timeout loop runs after it.
			gearConfiguration.setShouldCache(Boolean.valueOf(child.getAttribute(VALUE)));
		}

		//<cache-key>
		//  ..<property name="atg:prosite-name"/>
		// ..<property name="user-name"/>
		//</cache-key>
		Set cacheKeyPropertySet = new HashSet();
		// Property names from every cache-key element are merged into one set, so duplicates
		// collapse; a property without a name attribute adds "".
		children = gear.getElementsByTagName(CACHE_KEY);
		for(int i = 0; i < children.getLength(); i++){
			Element elem = (Element)children.item(i);
			NodeList properties = elem.getElementsByTagName(PROPERTY);
			for(int j = 0; j < properties.getLength(); j++){
				Element child = (Element)properties.item(j);
				cacheKeyPropertySet.add(child.getAttribute(NAME));
			}
		}
		gearConfiguration.setCacheProperties(cacheKeyPropertySet);	

		//<timeout value="120000" />

		children = gear.getElementsByTagName(TIMEOUT);
		// The parent of a timeout is always an element, since every match is a descendant of the
		// gear. Example: caching containing timeout value="60000" sets the cache timeout to 60000
		// and turns caching on; a timeout under any other parent sets the rendering timeout. If
		// several match, the last in document order wins.
		for(int i = 0; i < children.getLength(); i++){
			Element child = (Element)children.item(i);
			Element parent = (Element)child.getParentNode();

			if(parent.getTagName().equalsIgnoreCase(CACHING)){
				// new Long throws NumberFormatException if the value is missing or not a whole
				// number.
				gearConfiguration.setCacheTimeout(new Long(child.getAttribute(VALUE)));
				//If there is a cache timeout, default to caching!
				gearConfiguration.setShouldCache(Boolean.TRUE);

			} else {
				gearConfiguration.setRenderingTimeout(new Long(child.getAttribute(VALUE)));

			}
		}

		//<intercept-errors value="true" />
		children = gear.getElementsByTagName(INTERCEPT_ERRORS);
		if(children.getLength()>0){
			Element child = (Element)children.item(0);
			// Same Boolean.valueOf rule as above: only "true" in any case gives TRUE.
			gearConfiguration.setInterceptErrors(Boolean.valueOf(child.getAttribute(VALUE)));
		}
		//<cover-errors-with-cache value="false" />
		children = gear.getElementsByTagName(COVER_ERRORS_WITH_CACHE);
		if(children.getLength()>0){
			Element child = (Element)children.item(0);
			gearConfiguration.setCoverErrors(Boolean.valueOf(child.getAttribute(VALUE)));
		}
	}
	/**
	 * Callers check this before building a message, so the string concatenation is skipped when
	 * debug logging is off.
	 */
	private  boolean  isLoggingDebug() {
		return svc.isLoggingDebug();

	}

	/**
	 * Messages go straight to the service's debug log.
	 */
	private  void logDebug(String dbg) {
		svc.logDebug(dbg);
	}
}
