package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DeviceOutputFactory;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.GearTitleBarMode;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.Region;
import atg.portal.framework.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An utility class used by tag droplets.
 */
public class TagDropletUtils {
    //-------------------------------------
    /**
     * This class's version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/TagDropletUtils.java#2 $$Change: 651448 $";

    //-------------------------------------
    // static members
    //-------------------------------------
    // Resources
    static final String RESOURCE_BUNDLE_NAME =
        "atg.portal.framework.Resources";
    /**
     * Loaded once at class initialization and shared by every static method here for error texts.
     */
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    //-------------------------------------
    // Methods
    //-------------------------------------
    
    /**
     * Gets the current gear mode.
     * @param pRequest The servlet request.
     * @param pDefaultGearMode The default gear mode to use.
     * @param pGear The optional gear used to query for non-shared mode.
     */
    public static String getGearMode(HttpServletRequest pRequest, String pDefaultGearMode, Gear pGear) {
        // Returned unchanged when the request has no paf_gm parameter.
        String gearMode = pDefaultGearMode;
        //
        // Determine the correct GearMode to use
        //
        String gearModeParam = pRequest.getParameter("paf_gm");
        if (gearModeParam != null) {
            // Check optional gear parameter
            if (pGear != null) {
                //
                // If the gear is optionally passed, the gear mode parameter
                // will be used only if it is specific to the gear passed
                //
                String gearId = pRequest.getParameter("paf_gear_id");
                // Example: paf_gm=edit with paf_gear_id=g1 gives edit for gear g1 but the default
                // for gear g2, and the default when paf_gear_id is absent. With no gear passed,
                // edit applies to every caller.
                if (gearId != null) {
                    if (gearId.equals(pGear.getId()))
                        gearMode = gearModeParam;
                    // else if the gear id is not the started gear id, use default mode
                }
            }
            else
                gearMode = gearModeParam;
        }
        return gearMode;
    }

    /**
     * Queries the Gears in a region based on a display mode(optional),
     * gear mode(optional), device output(optional) and return the list of gears.
     * @param pRequest The servlet request.
     * @param pResponse The servlet response.
     * @param pRegion The region whose gears should be filtered out.
     *                A null region will return an empty list.
     * @param pGearMode The gear mode to filter the gears on.  A null value
     *                 will use the gear mode from the current request.
     * @param pDisplayMode The display mode to filter the gears on.  A null value
     *                 will use the display mode from the current request.
     * @param pDeviceOutput The device output to filter the gears on.  A null value
     *                 will use the device output from the current request.
     * @return List
     */
    static public List getGears(
        HttpServletRequest pRequest,
        HttpServletResponse pResponse,
        Region pRegion,
        String pGearMode,
        String pDisplayMode,
        String pDeviceOutput)
    {
        List gearList = new ArrayList();
        
        // A null region or a region without gears gives an empty list, never null.
        if (pRegion == null)
            return gearList;

        Gear [] gears = pRegion.getGears();
        if (gears == null)
            return gearList;

        int len = gears.length;
        
        // Figure out specified gear mode
        String gearMode = pGearMode;
        // Each filter falls back from the argument to the request attribute to a fixed value:
        // content for gear mode, shared for display mode, htmlURL for device output.
        if (gearMode == null) {
            gearMode = (String)pRequest.getAttribute("atg.paf.GearMode");
            if (gearMode == null)
                gearMode = "content";
        }

        // Figure out specified display mode
        String displayMode = pDisplayMode;
        if (displayMode == null) {
            displayMode = (String)pRequest.getAttribute("atg.paf.DisplayMode");
            if (displayMode == null)
                displayMode = "shared";
        }

        // Figure out specified device output.
        String deviceOutput = pDeviceOutput;
        if (deviceOutput == null) {
            deviceOutput =
                DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);
            if (deviceOutput == null)
                deviceOutput = "htmlURL";
        }
        
        // The environment is obtained before any hasMode call. An EnvironmentException is logged
        // and the gears collected so far are returned, which is an empty list when obtaining the
        // environment itself fails.
        try {
            // Retrieves or generates environment
            EnvironmentFactory.getEnvironment(pRequest, pResponse);

            for (int i = 0; i < len; i++) {
                Gear gear = gears[i];
                // Region order is kept, and every array element is expected to be non-null.
                if (gear.hasMode(gearMode, displayMode, deviceOutput))
                    gearList.add(gear);
            }
        }
        catch (EnvironmentException ee) {
            // This Shouldn't Occur, but if it does ...
            Utilities.logError(ee);
        }
        return gearList;
    }

    
    /**
     * Renders the gear title.
     *
     * Looks up the gear title bar mode for the type, then the display mode
     * and device output of the current request, and returns the URL found there.
     * @param pTitleBarDefinition The gear title definition to use to render the title.
     * @param pRequest The servlet request.
     * @param pType The string type of the title(content, pre, post)
     * @exception TagDropletException Thrown if errors occurred.
     */
    static public String renderGearTitle(
        HttpServletRequest pRequest,
        GearTitleBarDefinition pTitleBarDefinition,
        String pType)
        throws TagDropletException
    {
        // Gear title bar mode and possible near match.
        GearTitleBarMode titleBarMode = null;
        String dispatcherPath = null;
        DisplayMode displayMode = null;
        DeviceOutput outputDevice = null;

        //
        // If a type parameter was provided, determine the correct gear title type
        //
        if (pType == null || pType.equals("title"))
            // default, rendered normally 
            titleBarMode = pTitleBarDefinition.getGearTitleBarMode("content");
        else if (pType.equals("pre"))
            // pre, rendered in front of the gear 
            titleBarMode = pTitleBarDefinition.getGearTitleBarMode("pre");
        else if (pType.equals("post"))
            // post, rendered after the gear 
            titleBarMode = pTitleBarDefinition.getGearTitleBarMode("post");
        else {
            // Not a valid gear title type, raise error
            Object[] args = { pType };
            // Any type other than null, title, pre or post is rejected before the request is
            // consulted. A null type is treated as title.
            throw new TagDropletException(
                ResourceUtils.getMsgResource("invalidGearTitleType", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }

        // Get the protocol they're currently in
        String displayModeParamValue =
            (String)pRequest.getAttribute("atg.paf.DisplayMode");
        // Unlike getGears, no fallback is applied here, so a missing display mode attribute or
        // device name reaches the lookups as null.
        String deviceOutputParamValue =
            DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);

        //
        // If the titleBarMode is still null here, a "content" gear title
        // was not defined for this gear instance
        //
        if (titleBarMode != null)
            displayMode = titleBarMode.getDisplayMode(displayModeParamValue);
        // Each level is consulted only if the previous lookup found something, so a gap at any
        // level leaves the path null.
        if (displayMode != null)
            outputDevice = displayMode.getDeviceOutput(deviceOutputParamValue);
        if (outputDevice != null)
            dispatcherPath = outputDevice.getURL();
           
        //
        // If the dispatcherPath is still null here, no dispatcher path was
        // defined for the requested display mode or device output
        //
        if (dispatcherPath == null) {
            // Not a valid gear title type, raise error
            Object[] args = { pType };
            // A missing title bar mode, display mode, device output or URL is reported with the
            // same message as an unknown type. The message alone does not tell which level was
            // absent.
            throw new TagDropletException(
                ResourceUtils.getMsgResource("invalidGearTitleType", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }

        //
        // Finally, return the path that the tag droplet will dispatch the request to
        // in order to render the gear title
        //
        return dispatcherPath;
    }

    /**
     * Returns the page layout's URL for the given display mode and device output, using the
     * request's values when the arguments are null. The page must have a layout. Each missing
     * level raises a TagDropletException with its own message key.
     */
    static public String renderLayout(
        HttpServletRequest pRequest,
        Page pPage,
        String pDisplayMode,
        String pDeviceOutput)
        throws TagDropletException
    {
        Layout layout = pPage.getLayout();

        // Which display mode to make ?
        String displayModeName = pDisplayMode;
        if (displayModeName == null)
            displayModeName =
                (String)pRequest.getAttribute("atg.paf.DisplayMode");
        // The display mode name can still be null here when the request attribute is unset, and
        // the layout decides whether that is accepted.
        if (! layout.hasDisplayMode(displayModeName)) {
            Object[] args = { displayModeName, layout.getId() };
            throw new TagDropletException(
                ResourceUtils.getMsgResource("invalidDisplayMode", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }

        // Get the correct output for the display mode
        DisplayMode displayMode = layout.getDisplayMode(displayModeName);
       
        // Which device output ?
        String deviceOutputName = pDeviceOutput;
        if (deviceOutputName == null)
            deviceOutputName =
                DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);
        if (! displayMode.hasDeviceOutput(deviceOutputName)) {
            Object[] args = { deviceOutputName, layout.getId() };
            throw new TagDropletException(
                ResourceUtils.getMsgResource("noDeviceOutputs", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }
        
        DeviceOutput deviceOutput = displayMode.getDeviceOutput(deviceOutputName);

        // A device output that exists but has no URL is reported with the display mode name, not
        // the device output name.
        String dispatcherPath = deviceOutput.getURL();
        if (dispatcherPath == null) {
            Object[] args = { displayModeName, layout.getId() };
            throw new TagDropletException(
                ResourceUtils.getMsgResource("noURL", RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }
        return dispatcherPath;
    }

}
