package atg.portal.framework;

import atg.portal.framework.impl.repository.GearModeImpl;

/*--------------------------------------------------------------------
 * GearMode
 *-------------------------------------------------------------------*/
/**
 *  This interface is used to represent a Mode that exists on the
 *  gear object. It acts as a collection of display modes
 */
public interface GearMode extends GearModeProperties
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearMode.java#2 $$Change: 651448 $";

    /**
     *  The predefined "content" gear mode
     */
    public static final GearMode CONTENT
        = new GearModeImpl(GEARMODE_CONTENT, null);

    /**
     *  The predefined "help" gear mode
     */
    public static final GearMode HELP
        = new GearModeImpl(GEARMODE_HELP, null);

    /**
     *  The predefined "about" gear mode
     */
    public static final GearMode ABOUT
        = new GearModeImpl(GEARMODE_ABOUT, null);

    /**
     *  The predefined "preview" gear mode
     */
    public static final GearMode PREVIEW
        = new GearModeImpl(GEARMODE_PREVIEW, null);

    /**
     *  The predefined "userConfig" gear mode
     */
    public static final GearMode USERCONFIG
        = new GearModeImpl(GEARMODE_USERCONFIG, null);

    /**
     *  The predefined "instanceConfig" gear mode
     */
    public static final GearMode INSTANCECONFIG
        = new GearModeImpl(GEARMODE_INSTANCECONFIG, null);

    /**
     *  The predefined "initialConfig" gear mode
     */
    public static final GearMode INITIALCONFIG
        = new GearModeImpl(GEARMODE_INITIALCONFIG, null);

    /**
     *  The predefined "installConfig" gear mode
     */
    public static final GearMode INSTALLCONFIG
        = new GearModeImpl(GEARMODE_INSTALLCONFIG, null);


    /**
     * Return the identifier that uniquely identifies this mode.
     */
    public String getId();


    /**
     * Return the name of this mode.
     */
    public String getName();


    /**
     * Return true if this mode supports a display mode with the
     * specified name.
     */
    public boolean hasDisplayMode(String pModeId);


    /**
     * Return the DisplayMode object associated with the
     * specified name.
     */
    public DisplayMode getDisplayMode(String pModeId);


    /**
     * Return all of the displayModes associated with this
     * gear mode.
     */
    public DisplayMode[] getDisplayModes();

}
