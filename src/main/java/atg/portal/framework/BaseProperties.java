package atg.portal.framework;

/**
 * Defines the base properties that are shared by repository
 * item descriptors.
 *
 */
public interface BaseProperties {

    public static final String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/BaseProperties.java#2 $$Change: 651448 $";

    /**
     * These strings must match property names in the repository item descriptors that share them.
     */
    public static final String NAME = "name";
    public static final String VERSION = "version";
    public static final String AUTHOR = "author";
    public static final String DESCRIPTION = "description";
    public static final String SERVLETCONTEXT = "servletContext";

}
