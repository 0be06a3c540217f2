package atg.portal.framework;

/**
 * This interface defines the String constants that this PAF implementation uses
 * for storing and retrieving certain data elements from the HttpServletRequest.
 * 
 */
public interface RequestAttributes {
	/**
	 * Every attribute name here starts with "atg.paf.". These are different keys from the
	 * "atg.portal.servlet.*" attributes that PortalURI and RequestUtilities read, so values stored
	 * under these names are not seen there. The values must stay distinct because they share one
	 * request attribute namespace. They are compile-time constants, so code that uses them must be
	 * recompiled after a value changes.
	 */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/RequestAttributes.java#2 $$Change: 651448 $";

	/** The attribute name for retrieving the Portal's access denied page. */
	public static final String ACCESS_DENIED_PAGE = "atg.paf.AccessDeniedPage";

	/**
	 * The attribute name for retrieving the Portal the service method is
	 * working for.
	 */
	public static final String PORTAL = "atg.paf.Portal";

	/**
	 * The attribute name for retrieving the associated Community from the
	 * request.
	 */
	public static final String COMMUNITY = "atg.paf.Community";

	/**
	 * The attribute name for retrieving the device output for the current pass
	 * through the service method.
	 */
	public static final String DEVICE_OUTPUT = "atg.paf.DeviceOutput";

	/**
	 * The attribute name for retrieving the associated DisplayMode from the
	 * request.
	 */
	public static final String DISPLAY_MODE = "atg.paf.DisplayMode";

	/**
	 * The attribute name for retrieving error code for the current request.
	 */
	public static final String ERROR_CODE = "atg.paf.ErrorCode";

	/** The attribute name for retrieving the Gear being rendered. */
	public static final String GEAR = "atg.paf.Gear";

	/**
	 * The attribute name for retrieving the definition of the Gear being
	 * rendered.
	 */
	public static final String GEAR_DEFINITION = "atg.paf.GearDefinition";

	/** The attribute name for retrieving the display mode of the Gear. */
	public static final String GEAR_MODE = "atg.paf.GearMode";

	/**
	 * The attribute name for retrieving the flag indicating whether the current
	 * request has been initialized by the framework during its processing.
	 */
	public static final String INITIALIZED = "atg.paf.Initialized";

	/** The attribute name for retrieving the Portal's login page. */
	public static final String LOGIN_PAGE = "atg.paf.LoginPage";

	/** The attribute name for retrieving the Portal's logout page. */
	public static final String LOGOUT_PAGE = "atg.paf.LogoutPage";

	/**
	 * The attribute name for retrieving the original request URI from the
	 * request.
	 */
	public static final String ORIGINAL_REQUEST_URI = "atg.paf.OriginalRequestURI";

	/**
	 * The attribute name for retrieving the associated selected Page for the
	 * portal.
	 */
	public static final String PAGE = "atg.paf.Page";

	/**
	 * The attribute name for retrieving the associated personalized Page from
	 * the request.
	 */
	public static final String PERSONALIZED_PAGE = "atg.paf.PersonalizedPage";

	/**
	 * The attribute name for retrieving the associated personalized community
	 * from the request.
	 */
	public static final String PERSONALIZED_COMMUNITY = "atg.paf.PersonalizedCommunity";

	/**
	 * The attribute name for retrieving the PortalAdminRole Enum for the
	 * current request.
	 */
	public static final String PORTAL_ADMIN_ROLE = "atg.paf.PortalAdminRole";

	/**
	 * The attribute name for retrieving the PortalContext from the request.
	 */
	public static final String PORTAL_CONTEXT = "atg.paf.PortalContext";

	/**
	 * The attribute name for retrieving portal's repository location.
	 */
	public static final String PORTAL_REPOSITORY_LOCATION = "atg.paf.PortalRepositoryLocation";

	/**
	 * The attribute name to retrieve the ProfileLocation object the framework is
	 * to use for the current request.
	 */
	public static final String PROFILE_LOCATION = "atg.paf.ProfileLocation";

	/**
	 * The attribute name for retrieving portal's profile repository location.
	 */
	public static final String PROFILE_REPOSITORY_LOCATION = "atg.paf.ProfileRepositoryLocation";

	/**
	 * The attribute name to retrieve the region name for the current request.
	 */
	public static final String REGION_NAME = "atg.paf.RegionName";

	/**
	 * The attribute name for retrieving the portal's registration page.
	 */
	public static final String REGISTRATION_PAGE = "atg.paf.RegistrationPage";
	
	/**
	 * The attribute name for retrieving the portal's create user page.
	 */
	public static final String CREATE_USER_PAGE = "atg.paf.CreateUserPage";

	/**
	 * The attribute name for retrieving the portal's registration success page.
	 */
	public static final String REGISTRATION_SUCCESS_PAGE = "atg.paf.RegistrationSuccessPage";
	
	/**
	 * The attribute name used to store the URL to which the user will be redirected for
	 * the user to update his/her profile. */
	public static final String UPDATE_PROFILE_PAGE = "atg.paf.UpdateProfilePage";
	
	/**
	 * The attribute name for retrieving the portal's inactive community landing page.
	 */
	public static final String INACTIVE_COMMUNITY_PAGE = "atg.paf.InactiveCommunityPage";

	/**
	 * The attribute name used to store the location of the user directory.
	 */
	public static final String USER_DIRECTORY_LOCATION = "atg.paf.UserDirectoryLocation";

	/**
	 * The attribute name used to store the response object for a request.
	 */
	public static final String RESPONSE = "atg.paf.Response";

	/**
	 * The attribute name used to store the PAF Environment being built for the
	 * current request.
	 */
	public static final String PAF_ENVIRONMENT = "atg.paf.Environment";

	/**
	 * The attribute name used to store the Gear environment being built for the
	 * current request.
	 */
	public static final String GEAR_ENVIRONMENT = "atg.paf.GearEnvironment";

	/**
	 * For handling a redirect to some external site other than that of the
	 * portal.
	 */
	public static final String REDIRECT_NO_INCLUDE_URL = "atg.paf.RedirectNoIncludeURL";

	/**
	 * The attribute name used to exempt a request from the include check on
	 * files in the WEB-INF or META-INF folder.
	 */
	public static final String EXEMPT_FROM_INCLUDE_CHECK = "atg.paf.ExemptFromIncludeCheck";

}
