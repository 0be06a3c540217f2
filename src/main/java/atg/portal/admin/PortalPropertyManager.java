/*
 * Stores portal configuration for other components: lists of gear modes, gear title template
 * display modes, device outputs, image types, color types and reserved community names, plus a
 * Properties map of portal types to classes and a default home page URL. Values come in through
 * the setters and go out through the getters. The getters hand back the stored arrays and
 * Properties objects themselves, not copies. Image types, color types, reserved names and the home
 * page URL have built-in defaults, while the rest stay null until they are set. getProperty turns
 * a hyphenated key into a property name, using a map it builds on its first call.
 */
package atg.portal.admin;

import atg.nucleus.logging.ApplicationLoggingImpl;

import java.util.HashMap;
import java.util.Properties;

public class PortalPropertyManager extends ApplicationLoggingImpl {
	// CLASS VERSION
	public static String CLASS_VERSION   = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PortalPropertyManager.java#2 $$Change: 651448 $";

	static final String LOGGING_IDENTIFIER = "PortalPropertyManager";
	private String[] mGearTitleTemplateDisplayModes;
	private String[] mGearModes;
	private String[] mDeviceOutputs;
	/**
	 * Stays null until the first getProperty call fills it. It is only read or built inside the
	 * synchronized getProperty.
	 */
	private HashMap mPropertyMap = null;
	/**
	 * Each default image type is also a key in initPropertyMap, so getProperty can resolve it; for
	 * example "small-alt-text" gives "smallImageAlt". Replacing this array through setImageTypes
	 * does not change that map.
	 */
	private String[] mImageTypes = {
		"small",
		"large",
		"small-alt-text",
		"large-alt-text"
	};
	/**
	 * Every default color type here has a matching entry in the property map, such as
	 * "page-body-link" giving "pageLinkColor".
	 */
	private String[] mColorTypes = {
		"page-body-background",
		"page-body-text",
		"page-body-link",
		"page-body-action-link",
		"page-body-visited-link",
		"gear-body-background",
		"gear-body-text",
		"gear-title-background",
		"gear-title-text",
		"highlight-background",
		"highlight-text"	
	};
	/**
	 * setReservedCommunityNames replaces this whole array rather than adding to it.
	 */
	private String[] mReservedCommunityNames = {
		"admin",
		"settings"
	};
	private Properties mPortalTypeClassMap = null;
	/**
	 * Used until setDefaultHomePageURL is called, and that setter can replace it with null.
	 */
	private String mDefaultHomePageURL = "home";


	//-------------------------------------
	public void setGearTitleTemplateDisplayModes(String[] pGearTitleTemplateDisplayModes) {
		mGearTitleTemplateDisplayModes = pGearTitleTemplateDisplayModes;
	}
	
	//-------------------------------------
	 public void setGearModes(String[] pGearModes) {
		mGearModes = pGearModes;
	}

	//-------------------------------------
	public void setDeviceOutputs(String[] pDeviceOutputs) {
		mDeviceOutputs = pDeviceOutputs;
	}

	//-------------------------------------
	public void setImageTypes(String[] pImageTypes) {
		mImageTypes = pImageTypes;
	}

	//-------------------------------------
	public void setColorTypes(String[] pColorTypes) {
		mColorTypes = pColorTypes;
	}

	//-------------------------------------
	public void setReservedCommunityNames(String[] pReservedCommunityNames) {
		mReservedCommunityNames = pReservedCommunityNames;
	}

	//-------------------------------------
	public void setPortalTypeClassMap(Properties pPortalTypeClassMap) {
		// If this is never set, getPortalTypeClassMap returns null.
		mPortalTypeClassMap = pPortalTypeClassMap;
	}

	//-------------------------------------
	public void setDefaultHomePageURL(String pDefaultHomePageURL) {
		mDefaultHomePageURL = pDefaultHomePageURL;
	}
	
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	 public String[] getGearTitleTemplateDisplayModes() {
	 	return mGearTitleTemplateDisplayModes;
	 }
 
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	public String[] getGearModes() {
		return mGearModes;
	}
	
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	public String[] getDeviceOutputs() {
		return mDeviceOutputs;
	}
	
	//-------------------------------------
	/**
	 * Maps a key to its property name; the map is built on first use.
	 */
	public synchronized String getProperty(String pKey) {
		// Builds the map on first use. Because the method is synchronized, only one thread builds
		// it, and no caller reads a half-filled map.
		if(mPropertyMap == null) initPropertyMap();
		// A key that is not in the map returns null rather than throwing. For example,
		// getProperty("gear-body-text") returns "gearTextColor" and getProperty("unknown") returns
		// null.
		return (String)mPropertyMap.get(pKey);
	}
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	 public String[] getImageTypes() {
	 	return mImageTypes;
	 }
 
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	 public String[] getColorTypes() {
	 	return mColorTypes;
	 }
 
	//-------------------------------------
	/**
	 * 
	 * @return String[]
	 */
	 public String[] getReservedCommunityNames() {
	 	return mReservedCommunityNames;
	 }

	//-------------------------------------
	/**
	 * 
	 * @return Properties mPortalTypeClassMap
	 */
	public Properties getPortalTypeClassMap() {
	    return mPortalTypeClassMap;
	}
	
	//-------------------------------------
	/**
	 * @return String mDefaultHomePageURL
	 */
	public String getDefaultHomePageURL(){
		return mDefaultHomePageURL;
	}

	
	//-------------------------------------
	public String getLoggingIdentifier() {
		return LOGGING_IDENTIFIER;
	}
		
	//-------------------------------------
	private void initPropertyMap() {
	 	// Runs only when the map is still null, so the entries are put in once per instance.
	 	mPropertyMap = new HashMap();

		mPropertyMap.put("page-body-background", "pageBackgroundColor");
		mPropertyMap.put("page-body-text", "pageTextColor");
		mPropertyMap.put("page-body-link", "pageLinkColor");
		mPropertyMap.put("page-body-action-link", "pageActionLinkColor");
		mPropertyMap.put("page-body-visited-link", "pageVisitedLinkColor");
		mPropertyMap.put("gear-body-background", "gearBackgroundColor");
		mPropertyMap.put("gear-body-text" ,"gearTextColor");
		mPropertyMap.put("gear-title-background", "gearTitleBackgroundColor");
		mPropertyMap.put("gear-title-text", "gearTitleTextColor");
		mPropertyMap.put("highlight-background", "highlightBackgroundColor");
		mPropertyMap.put("highlight-text", "highlightTextColor");
		// Besides the color and image keys, the map covers template display modes, device output
		// URLs such as "wml" giving "wmlURL", and plural category names that map to singular
		// names, such as "styles" giving "style".
		mPropertyMap.put("template", "templateDisplayModes");
		mPropertyMap.put("preTemplate", "preTemplateDisplayModes");
		mPropertyMap.put("postTemplate", "postTemplateDisplayModes");
		mPropertyMap.put("background", "pageBackgroundImageURL");
		mPropertyMap.put("small", "smallImageURL");
		mPropertyMap.put("large" ,"largeImageURL");
		mPropertyMap.put("small-alt-text", "smallImageAlt");
		mPropertyMap.put("large-alt-text", "largeImageAlt");
		mPropertyMap.put("html", "htmlURL");
		mPropertyMap.put("chtml", "chtmlURL");
		mPropertyMap.put("wml", "wmlURL");
		mPropertyMap.put("gear-definitions", "gear");
		mPropertyMap.put("color-palettes", "colorPalette");
		mPropertyMap.put("gear-title-templates", "gearTitleTemplate");
		mPropertyMap.put("page-templates", "pageTemplate");
		mPropertyMap.put("layout-templates", "layoutTemplate");
		mPropertyMap.put("styles", "style");	
	}
	
}   // End of PortalPropertyManager class
