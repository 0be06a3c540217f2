package atg.portal.framework;

/**
 *
 * This interface contains the well-know property names and values relating
 *  gear dimension (see GearWidthEnum and GearHeightEnum).
 *
 * @see GearDefinition
 *
 */
public interface GearDimensionProperties {

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearDimensionProperties.java#2 $$Change: 651448 $";


    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public static final String NO_PREFERENCE    = "noPreference";

    public static final String NARROW           = "narrow";
    public static final String WIDE             = "wide";
    public static final String SHORT            = "short";
    public static final String TALL             = "tall";
}
