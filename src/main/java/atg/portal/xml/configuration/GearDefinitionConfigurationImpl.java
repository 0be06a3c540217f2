package atg.portal.xml.configuration;

import atg.portal.framework.GearDefinitionProperties;

import java.util.Set;

/**
 * <p>GearDefinitionConfigurationImpl is an implementation of
 * GearDefinitionProperties and the configuration implementation
 * of GearDefinition
 * @see atg.portal.framework.GearDefinitionProperties
 */
public class GearDefinitionConfigurationImpl extends BaseConfigurationImpl implements GearDefinitionProperties {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/configuration/GearDefinitionConfigurationImpl.java#2 $$Change: 651448 $";

  /**
   * <p>Key for configuration property</p>
   */
  public static final String IMAGES = "images";

  /**
   * <p>Key for configuration property</p>
   */
  public static final String DIMENSIONS = "dimensions";

  /**
   * <p>Key for configuration property</p>
   */
  public static final String PARENTS = "parents";

  /**
   * <p>Key for configuration property</p>
   */
  public static final String GEARMODES = "gearModes";

  /**
   * Key to configuration property
   */
  public static final String RENDERING = "renderAsynchronously";

  /**
   * Key to configuration property
   */
  public static final String RENDERINGTIMEOUT = "timeout";

  /**
   * Key to configuration property
   */
  public static final String SHOULDCACHE = "shouldCache";

  /**
   * Key to configuration property
   */
  public static final String CACHETIMEOUT = "cacheTimeout";

  /**
   * Key to configuration property
   */
  public static final String CACHEPROPERTIES = "cacheKeyProperties";

  /**
   * Key to configuration property
   */
  public static final String INSTANCEPARAMS = "instanceParams";

  /**
   * Key to configuration property
   */
  public static final String USERPARAMS = "userParams";

  /**
   * Key to configuration property
   */
  public static final String ALERTS = "gearAlerts";

  /**
   * Key to configuration property
   */
  public static final String INTERCEPTERRORS = "interceptErrors";

  /**
   * Key to configuratio property
   */
  public static final String COVERERRORS = "shouldCoverErrorsWithCache";
  
  /**
   * Key to localized names data structure
   */
  public static final String LOCALIZED_NAMES = "localizedNames";
  
  /**
   * Key to localized descriptions data structure
   */
  public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";
  
  /**
   * Key to default role names property
   */
  public static final String GEARROLES = "defaultRoleNames";

  /**
   * Key to configuration property
   */
  public static final String JSR168 = "jsr168";
  
  /**
   * Key to configuration property
   */
  public static final String PORTLET_GUID = "portletGUID";


  /**
   * Creates a new instance of GearDefinitionConfigurationImpl.
   */
  public GearDefinitionConfigurationImpl() {}

  /**
   * Sets the images configuration property.
   *
   * <p> Sets the set of images property of this configuration object.
   */
  public void setImages(Set pImages) {
    setPropertyValue(IMAGES, pImages);
  }

  /**
   * <p>Defines the dimensions for this gear</p>
   * @param pDimensions the set containing the dimensions for this gear
   */
  public void setDimensions(Set pDimensions) {
    setPropertyValue(DIMENSIONS, pDimensions);
  }

  /**
   * <p>Defines the gear modes for this gear</p>
   * @param pGearModes the set containing the modes for this gear
   */
  public void setGearModes(Set pGearModes) {
    setPropertyValue(GEARMODES, pGearModes);
  }

  /**
   * Boxed, so null can be passed; getPropertyValue then returns null, the same as if the flag had
   * never been set.
   */
  public void setJSR168(Boolean pJSR168) {
    setPropertyValue(JSR168, pJSR168);
  }
  
  /**
   * Stored as the given String, with no format check.
   */
  public void setPortletGUID(String guid) {
	    setPropertyValue(PORTLET_GUID, guid);
	  }

  /**
   * <p>Defines whether or not to render this gear asynchronously
   * @param pRendering Boolean value defining rendering asynchronously. Boolean.TRUE to rendered as such
   */
  public void setRendering(Boolean pRendering) {
    // The key is "renderAsynchronously", not the constant's name; a lookup by "rendering" finds
    // nothing.
    setPropertyValue(RENDERING, pRendering);
  }

  /**
   * <p>Defines the default gear rendering timeout.
   * @param pRenderingTimeout Value to set the rendering timeout to.
   */
  public void setRenderingTimeout(Long pRenderingTimeout) {
    // Kept under "timeout". Stored as given, with no unit or range check, so zero or negative
    // values pass through.
    setPropertyValue(RENDERINGTIMEOUT, pRenderingTimeout);
  }

  /**
   * <p>Defines the cache timeout for this gear.
   * @param pCacheTimeout Value to set the cache timeout to.
   */
  public void setCacheTimeout(Long pCacheTimeout) {
    // Like the rendering timeout, this is stored unchecked and without unit conversion.
    setPropertyValue(CACHETIMEOUT, pCacheTimeout);
  }

  /**
   * <p>Defines whether or not the gear should be cached.
   */
  public void setShouldCache(Boolean pShouldCache) {
    setPropertyValue(SHOULDCACHE, pShouldCache);
  }

  /**
   * <p>Defines the properties the gear's cache is keyed on.
   *
   * @param pCacheProperties The set of properties to match the cache on.
   */
  public void setCacheProperties(Set pCacheProperties) {
    // Kept under "cacheKeyProperties".
    setPropertyValue(CACHEPROPERTIES, pCacheProperties);
  }

  /**
   * <p> Defines whether or not exceptions thrown during the render
   * process should be intercepted.
   *
   * @param pInterceptErrors whether or not exceptions should be captured
   */
  public void setInterceptErrors(Boolean pInterceptErrors) {
    setPropertyValue(INTERCEPTERRORS, pInterceptErrors);
  }

  /**
   * <p> Defines whether errors should be covered with cached content.
   *
   * @param pCoverErrors whether or not to cover errors with the cache
   */
  public void setCoverErrors(Boolean pCoverErrors) {
    // Kept under "shouldCoverErrorsWithCache". It is stored apart from the shouldCache flag, so
    // the two can disagree.
    setPropertyValue(COVERERRORS, pCoverErrors);
  }

  // instance parameters

  /**
   * <p>Defines the parameters that exist for this gear that are specified per gear placed.</p>
   * @param pInstanceParams Instance parameters for configuration.
   */
  public void setInstanceParams(Set pInstanceParams) {
    // The set is stored by reference, and its elements are not checked.
    setPropertyValue(INSTANCEPARAMS, pInstanceParams);
  }

  /**
   * <p>Defines the parameters that exists for this gear that are specified per user placed.
   *
   *
   * @param pUserParams User parameters for configuration
   */
  public void setUserParams(Set pUserParams) {
    setPropertyValue(USERPARAMS, pUserParams);
  }

  /**
   * <p>Defines the set of alerts associated with this gear.
   *
   * @param pAlerts Set containing alerts for this gear
   */
  public void setAlerts(Set pAlerts) {
    // Kept under "gearAlerts".
    setPropertyValue(ALERTS, pAlerts);
  }

  /**
   * Kept under "parents"; the setter names folders, the key does not.
   */
  public void setParentFolders(Set pParentFolders) {
    setPropertyValue(PARENTS, pParentFolders);
  }
  
  /**
   * Sets the localized names data structure
   * @param p_localizedNames set
   */
  public void setLocalizedNames(Set p_localizedNames) {
    // Stored by reference, so later changes to this set show through.
    this.setPropertyValue(LOCALIZED_NAMES, p_localizedNames);
  }
  
  /**
   * Sets the localized descriptions property
   * @param p_localizedDescriptions the descriptions
   */
  public void setLocalizedDescriptions(Set p_localizedDescriptions) {
    this.setPropertyValue(LOCALIZED_DESCRIPTIONS, p_localizedDescriptions);
  }
  
  /**
   * Sets the Default Role names for this gear.
   * @param p_roleNames the role names
   */
  public void setGearRoles(Set p_roleNames) {
    // Kept under "defaultRoleNames", not "gearRoles".
    this.setPropertyValue(GEARROLES, p_roleNames);
  }

}
