package atg.portal.framework;

/**
 * This interface extends the {@link atg.portal.framework.BaseEnvironment} and adds additional getter methods to provide
 * access to things like templates, styles and color palettes that do not have equivalent getter methods in the BaseEnvironment.
 * @see atg.portal.framework.BaseEnvironment
 *
 */
public interface AdminEnvironment extends BaseEnvironment {
    /**
     * A version identification string.
     **/
    public static final String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/AdminEnvironment.java#2 $$Change: 651448 $";

    /**
     * Admin-side getters on top of BaseEnvironment. The Set and List getters below are untyped, so
     * callers cast the elements themselves.
     */
    public String getPageURL();

    /**
     * Return the set of Gears created in the current community.
     **/
    public java.util.Set getCommunityGears();


    /**
     * Retrieves the PersonalizedPage that maps to the original page.
     * @param pPage The source page to base the personalized page on.
     * @return Personalized page.
     **/
    public PersonalizedPage getPersonalizedPage(Page pPage, Object pProfile);

    /* Template Stuff */

    /**
     * Get the list of styles.
     *
     **/
    public java.util.List getStyles();


    /* Color Palettes */

    /**
     * Get the list of color palettes.
     *
     **/
    public java.util.List getColorPalettes();


    /**
     * Returns the list of CommunityTemplates available to the current Community.
     **/
    public java.util.Set getCommunityTemplates();

    /**
     * Returns the Community Spawn Template for the current Community.
     **/
    public CommunityTemplate getCommunityTemplate();


    /**
     * Return itself as AdminEnvironment.
     **/
    public AdminEnvironment getEnv();

    /**
     * Get create user URL.
     */
    public String getCreateUserURI();

}
