package atg.portal.framework;

/**
 * This interface contains well-known property names and values for gear mode properties.
 *
 * @see GearMode
 *
 **/
public interface GearModeProperties extends BaseProperties {

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearModeProperties.java#2 $$Change: 651448 $";

    /**
     *  The predefined "content" gear mode id
     */
    public static final String GEARMODE_CONTENT = "content";

    /**
     *  The predefined "help" gear mode id
     */
    public static final String GEARMODE_HELP = "help";

    /**
     *  The predefined "about" gear mode id
     */
    public static final String GEARMODE_ABOUT = "about";

    /**
     *  The predefined "preview" gear mode id
     */
    public static final String GEARMODE_PREVIEW = "preview";

    /**
     *  The predefined "userConfig" gear mode id
     */
    public static final String GEARMODE_USERCONFIG = "userConfig";

    /**
     *  The predefined "instanceConfig" gear mode id
     */
    public static final String GEARMODE_INSTANCECONFIG = "instanceConfig";

    /**
     *  The predefined "initialConfig" gear mode id
     */
    public static final String GEARMODE_INITIALCONFIG = "initialConfig";

    /**
     *  The predefined "installConfig" gear mode id
     */
    public static final String GEARMODE_INSTALLCONFIG = "installConfig";


    /**
     * The name of the gear mode item descriptor.
     */
    public static final String ITEM_DESCRIPTOR = "gearModes";

    
}
