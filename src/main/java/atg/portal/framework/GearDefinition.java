package atg.portal.framework;

import atg.portal.alert.AlertParameter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  This is the GearDefinition interface.  It defines a gear definition
 *  object contained with a PAF deployment.  Fundamentally, this
 *  class reflects the properties of the gearDefinition item
 *  descriptor.
 *
 * @see atg.portal.framework.Portal
 * @see atg.portal.framework.GearDefinitionProperties
 **/
public interface GearDefinition
{

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearDefinition.java#2 $$Change: 651448 $";

    //-------------------------------------
    /**
     * Used to find the portal this gearDefinition is contained within.
     **/
    public Portal getPortal();

    //-------------------------------------
    /**
     * This is the database id of the gearDefinition
     **/
    public String getId();

    //-------------------------------------
    /**
     * Indicates if this gear definition is JSR-168 compliant
     **/
    public boolean isJSR168();

    //-------------------------------------
    /**
     * The portletGUID which uniquely identifies this Portlet or null if not specified
     **/
    public String getPortletGUID();

    //-------------------------------------
    /**
     * The name of the gearDefinition
     **/
    public String getName();

    //-------------------------------------
    /**
     * Whether or not the name of the gear is unique
     **/
    public boolean hasUniqueName();

    //-------------------------------------
    /**
     * Sets the gear name for the default locale.
     *
     **/
    public void setName(String pName);

    //-------------------------------------
    /**
     * Sets the gear name for the specified locale.
     *
     **/
    public void setName(String pName,
                        String pLocale);

    //-------------------------------------
    /**
     * Sets the gear name for the specified locale.
     *
     **/
    public void setName(String pName,
                        Locale pLocale);

    //-------------------------------------
    /**
     * Returns the gear name for the specified locale, or, if a name is not
     * defined for the specified locale, the default locale.
     * May return null if no name has been defined for either the specified
     * or default locale.
     *
     **/
    public String getName(Locale pLocale);

    //-------------------------------------
    /**
     * The gearDefinition Description
     **/
    public String getDescription();

    //-------------------------------------
    /**
     * Sets the gear description for the default locale.
     *
     **/
    public void setDescription(String pDescription);

    //-------------------------------------
    /**
     * Sets the gear description for the specified locale.
     *
     **/
    public void setDescription(String pDescription,
                               String pLocale);

    //-------------------------------------
    /**
     * Sets the gear description for the specified locale.
     *
     **/
    public void setDescription(String pDescription,
                               Locale pLocale);

    //-------------------------------------
    /**
     * Returns the gear description for the specified locale, or, if a description is not
     * defined for the specified locale, the default locale.
     *
     **/
    public String getDescription(Locale pLocale);

    //-------------------------------------
    /**
     *  The date that this gear definition was created
     **/
    public Date getCreationDate();

    //-------------------------------------
    /**
     *  The most recent date that this gear definition was modified
     **/
    public Date getLastModified();

    //-------------------------------------
    /**
     * The gearDefinition Author
     **/
    public String getAuthor();

    //-------------------------------------
    /**
     * Sets the gearDefinition author
     **/
    public void setAuthor(String pAuthor);

    //-------------------------------------
    /**
     * The gearDefinition version
     **/
    public String getVersion();

    //-------------------------------------
    /**
     * Sets the gearDefinition version
     **/
    public void setVersion(String pVersion);

    //-------------------------------------
    /**
     * This property expresses whether or not an administrator can
     * expose this gear definition using the console.
     **/
    public boolean getHide();

    //-------------------------------------
    /**
     * Sets whether or not an administrator can expose this gear definition
     *  using the console.
     **/
    public void setHide(boolean pHide);

    //-------------------------------------
    /**
     * The rendering timeout.  Defined in the gearDefinition
     **/
    public long getRenderingTimeout();

    //-------------------------------------
    /**
     * Sets the rendering timeout
     **/
    public void setRenderingTimeout(long pTime);

    //-------------------------------------
    /**
     * Whether or not this gear renders asynchronously
     **/
    public boolean getRenderAsynchronously();

    //-------------------------------------
    /**
     * Specifies if this gear should render asynchronously
     * @param pRenderAsynchronously true if the gear should render asynchronously
     **/
    public void setRenderAsynchronously(boolean pRenderAsynchronously);

    //-------------------------------------
    /**
     * Returns whether this gear should use gear level caching.
     **/
    public boolean getShouldCache();

    //-------------------------------------
    /**
     * Sets whether this gear should use gear level caching.
     **/
    public void setShouldCache(boolean pShouldCache);

    //-------------------------------------
    /**
     *  Returns an array of the properties that this gear uses to calculate
     *  cache key for gear level caching.
     **/
    public String[] getCacheKeyProperties();

    //-------------------------------------
    /**
     * Sets which properties this gear uses in the cache key for gear level caching.
     * @param pCacheKeyProperties String array of property names.
     **/
    public void setCacheKeyProperties(String[] pCacheKeyProperties);

    //-------------------------------------
    /**
     * Gets the cache timeout for this gear, in milliseconds.
     **/
    public long getCacheTimeout();

    //-------------------------------------
    /**
     * Sets the cache timeout for this gear, in milliseconds
     **/
    public void setCacheTimeout(long pTimeout);

    //-------------------------------------
    /**
     * Returns whether this gear explicitly handles errors.
     **/
    public boolean getInterceptErrors();

    //-------------------------------------
    /**
     * Sets whether this gear explicitly handles errors.
     **/
    public void setInterceptErrors(boolean pInterceptErrors);

    //-------------------------------------
    /**
     * Returns whether this gear should cover errors with cache.
     **/
    public boolean getShouldCoverErrorsWithCache();

    //-------------------------------------
    /**
     * Sets whether this gear should cover errors with cache.
     **/
    public void setShouldCoverErrorsWithCache(boolean pShouldCoverErrorsWithCache);

    //-------------------------------------
    /**
     * The context within which the gear resides.
     **/
    public String getServletContext();

    //-------------------------------------
    /**
     * Sets the gearDefinition servletContext
     **/
    public void setServletContext(String pServletContext);

    //-------------------------------------
    /**
     * The preferred width of the gear.
     **/
    public GearWidthEnum getPreferredWidth ();

    //-------------------------------------
    /**
     * Sets the preferred width of the gear
     **/
    public void setPreferredWidth (String pWidth);

    //-------------------------------------
    /**
     * The preferred height of the gear.
     **/
    public GearHeightEnum getPreferredHeight ();

    //-------------------------------------
    /**
     * Sets the preferred height of the gear
     **/
    public void setPreferredHeight (String pHeight);

    //-------------------------------------
    /**
     * URL of the gear's small image
     **/
    public String getSmallImageURL();

    //-------------------------------------
    /**
     * Sets the small image associated with this gear
     **/
    public void setSmallImageURL(String pImageURL);

    //-------------------------------------
    /**
     * URL of the gear's large image
     **/
    public String getLargeImageURL();

    //-------------------------------------
    /**
     * Sets the large image associated with this gear
     **/
    public void setLargeImageURL(String pImageURL);

    //-------------------------------------
    /**
     * Sets an image based on whether the image is a large or small image
     *
     * @param pProperty the name of the image URL property
     * @param pImageURL target url for the image
     **/
    public void setImage(String pProperty,
                         String pImageURL);

    //--------------------------------------
    /**
     *  Returns true if this gear definition supports the specified mode
     **/
    public boolean hasGearMode(String pModeId);

    //--------------------------------------
    /**
     *  Returns a gear mode with the specified mode id
     **/
    public GearMode getGearMode(String pModeId);

    //--------------------------------------
    /**
     *  Returns an array of gear modes that this gear definition supports
     **/
    public GearMode[] getGearModes();

    //-------------------------------------
    /**
     * sets a gear mode for use with this gear definition
     **/
    public void setGearMode(GearMode pMode);

    public GearMode getGearMode();

    //--------------------------------------
    // Instance Parameter actions
    //--------------------------------------
    /**
     *  Returns true if this gear definition supports the specified
     *  gear instance parameter
     **/
    public boolean hasGearInstanceParameter(String pParamName);

    //--------------------------------------
    /**
     * Get the GearParameter object associated with the specified
     * name
     **/
    public GearParameter getGearInstanceParameter(String pParamName);

    //--------------------------------------
    // gets the default value of the specified gear instance parameter.
    public String getGearInstanceParameterDefaultValue(String pParamName);

    //--------------------------------------
    // sets the default value of the specified gear instance parameter.
    public void setGearInstanceParameterDefaultValue(String pParamName,
                                                     String pValue);

    //--------------------------------------
    /**
     * Returns an array of all of the gear instance GearParameter objects
     * associated with this gear definition.
     **/
    public GearParameter[] getGearInstanceParameters();

    //-------------------------------------
    /**
     * sets all of the gear instance parameters
     **/
    public void setGearInstanceParameters(GearParameter[] pParams);

    //-------------------------------------
    /**
     * Returns an array of all of the Gear parameter names that
     * this Gear defined using GearParameter objects.
     **/
    public String[] getGearInstanceParameterNames();

    //--------------------------------------
    /**
     * Adds a gear instance parameter to the end of the ordered list of
     * gear instance parameters
     **/
    public void addGearInstanceParameter(GearParameter pParam);

    //--------------------------------------
    // User Parameter actions
    //--------------------------------------
    /**
     *  Returns whether the gear user parameter is defined in this gear definition
     **/
    public boolean hasGearUserParameter(String pParamName);

    //--------------------------------------
    /**
     * Returns the single default value of the specified gear user parameter.
     * See getGearUserParameterDefaultValues for multi-valued defaults.
     **/
    public String getGearUserParameterDefaultValue(String pParamName);

    //--------------------------------------
    // gets the default values of the specified gear user parameter.
    public List getGearUserParameterDefaultValues(String pParamName);

    //--------------------------------------
    /**
     * Sets the single default value of the specified gear user parameter.
     * See setGearUserParameterDefaultValues for multi-valued defaults.
     **/
    public void setGearUserParameterDefaultValue(String pParamName,
                                                 String pValue);

    //--------------------------------------
    // sets the default values of the specified gear user parameter.
    public void setGearUserParameterDefaultValues(String pParamName,
                                                  Collection pValues);

    //--------------------------------------
    /**
     * Get the GearParameter object associated with the specified
     * name
     **/
    public GearParameter getGearUserParameter(String pParamName);

    //--------------------------------------
    /**
     * Returns an array of all of the gear user GearParameter objects
     * associated with this gear definition.
     **/
    public GearParameter[] getGearUserParameters();

    //--------------------------------------
    /**
     * Returns an array of all of the Gear parameter names that
     * this Gear defined using GearParameter objects.
     **/
    public String[] getGearUserParameterNames();

    //-------------------------------------
    /**
     * sets all of the gear user parameters
     **/
    public void setGearUserParameters(GearParameter[] pParams);

    //--------------------------------------
    /**
     * Adds a gear user parameter to the end of the ordered list of
     * gear user parameters
     **/
    public void addGearUserParameter(GearParameter pParam);

    //--------------------------------------
    // Gear Alert parameter actions
    //--------------------------------------
    /**
     *  Returns whether this gear definition supports the specified alert
     *  parameter
     **/
    public boolean hasGearAlertParameter(String pParamName);

    //--------------------------------------
    // gets the default value of the specified alert parameter.
    public String getGearAlertParameterDefaultValue(String pParamName);

    //--------------------------------------
    // sets the default value of the specified gear alert parameter.
    public void setGearAlertParameterDefaultValue(String pParamName,
                                                  String pValue);

    //--------------------------------------
    /**
     * Get the AlertParameter object associated with the specified
     * name
     **/
    public AlertParameter getGearAlertParameter(String pParamName);

    //--------------------------------------
    /**
     * Returns an array of all of the AlertParameter objects associated
     * with this gear definition.
     **/
    public AlertParameter[] getGearAlertParameters();

    //--------------------------------------
    /**
     * Returns an array of all of the Gear Alert parameter names that
     * this Gear defined using AlertParameter objects.
     **/
    public String[] getGearAlertParameterNames();

    //-------------------------------------
    /**
     * sets all of the gear alert parameters
     **/
    public void setGearAlertParameters(AlertParameter[] pParams);

    //--------------------------------------
    /**
     * Adds a gear alert parameter to the end of the ordered list of
     * gear alert parameters
     **/
    public void addGearAlertParameter(AlertParameter pParameter);

    //--------------------------------------
    // Role methods
    //--------------------------------------
    /**
     *  Returns the relative role manager for this gear definition.
     **/
    public RelativeRoleManager getGearRoleManager();
}
