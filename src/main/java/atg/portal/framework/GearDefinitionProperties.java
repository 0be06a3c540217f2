package atg.portal.framework;

/**
 *
 * This interface contains well-known property names for gear properties.  This
 * reflects the properties of the gearDefinition item descriptor.
 *
 * @see GearDefinition
 **/
public interface GearDefinitionProperties extends BaseProperties {

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearDefinitionProperties.java#2 $$Change: 651448 $";


    /**
     * The parent folder of the gear definition.
     **/
    public static final String PARENT_FOLDER = "parentFolder";

    /**
     * The small image associated with the gear definition.
     **/
    public static final String SMALLIMAGE = "smallImageURL";

    /**
     * The large image associated with the gear definition.
     **/
    public static final String LARGEIMAGE = "largeImageURL";

    /**
     * A flag indicating whether the gear definition is hidden or not.
     **/
    public static final String HIDE = "hide";

    public static final String RENDERASYNCH = "renderAsynchronously";
    public static final String RENDERINGTIMEOUT = "timeout";

    /**
     * When true, indicates that this gear should be cached.
     **/
    public static final String SHOULDCACHE = "shouldCache";
    /**
     * A String array containing the names of the properties that this
     * gear uses in the cache key (for gear level caching).
     **/
    public static final String CACHEKEYPROPERTIES = "cacheKeyProperties";
    /**
     * The expiration timeout for this gear (in milliseconds).
     **/
    public static final String CACHETIMEOUT = "cacheTimeout";
    /**
     * Indicates if page errors should be caught by the renderer at render
     * time, or just passed up the call stack.
     **/
    public static final String INTERCEPTERRORS = "interceptErrors";
    /**
     * Indicates if errors should be covered by cache.
     **/
    public static final String SHOULDCOVERERRORS = "shouldCoverErrorsWithCache";

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    /**
     *  A represents a collection of gear modes
     **/
    public static final String GEARMODES = "gearModes";

    /**
     *  A representation of the parameters that make up this gear
     **/
    public static final String GEARINSTANCEPARAMS = "instanceParams";

    /**
     *  A representation of all of the user editable parameters in this gear
     **/
    public static final String GEARUSERPARAMS = "userParams";

    /**
     *  A representation of the gear alerts associated with this gear
     **/
    public static final String GEARALERTS = "gearAlerts";

    /**
     *  The default role names of this gear.
     **/
    public static final String GEARROLES = "defaultRoleNames";

    /**
     *  A representation of the localized names for this gear
     **/
    public static final String LOCALIZED_NAMES = "localizedNames";

    /**
     *  A representation of the localized descriptions for this gear
     **/
    public static final String LOCALIZED_DESCRIPTIONS = "localizedDescriptions";

    /**
     *  The name of the jsr-168 property on the gear definition
     **/
    public static final String JSR168 = "jsr168";

    /**
     *  The name of the portletGUID property on the gear definition
     **/
    public static final String PORTLET_GUID = "portletGUID";

    /** The creation date of the gear definition **/
    public static final String CREATION_DATE = "creationDate";

    /**
     *  The most recent date that this gear definition was modified
     **/
    public static final String LAST_MODIFIED = "lastModified";

    /**
     * The name of the gear definition item descriptor.
     */
    public static final String ITEM_DESCRIPTOR = "gearDefinition";


}
