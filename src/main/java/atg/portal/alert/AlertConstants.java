/*
 * Shared string names that alert classes reach without qualification by implementing this
 * interface. They cover repository item descriptors, property names, alert option values, query
 * parameter names and channel names. Several constants hold the same string under different names.
 * For example, ALERT_USER_VIEW, ALERT_USER_TARGET and USER_TYPE are all "alert_user", so changing
 * one leaves the others pointing at the old value.
 */
package atg.portal.alert;

//---------------------------------------------------------------------------
/**
 *         Constants used by all alerts/events classes
 */
public interface AlertConstants
{
	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertConstants.java#2 $$Change: 651448 $";


	//-------------------------------------
	// repository item view names
	//-------------------------------------
	public static final String ALERT_CHANNEL_VIEW = "alert_channel";
	/**
	 * Same string as ALERT_ITEM_DESCRIPTOR at the end of the interface.
	 */
	public static final String ALERT_GEAR_DEF_VIEW = "alert_gear_def";
	/**
	 * AdministrationMessage passes this to the profile repository's getItem to read a display
	 * name, so it names a profile descriptor, not an alert one.
	 */
	public static final String ALERT_PROFILE_VIEW = "user";
	public static final String ALERT_USER_VIEW = "alert_user";
	public static final String ALERT_GROUP_VIEW = "alert_group";

	// ------------------------------------
	// portal repository property names for alerts
	//-------------------------------------
	public static final String ALERT_ORGANIZATION_TARGET = "alert_org";
	/**
	 * Each of the organization, community and role targets equals the matching ORG_TYPE,
	 * COMMUNITY_TYPE or ROLE_TYPE value further down.
	 */
	public static final String ALERT_COMMUNITY_TARGET = "alert_community";
	public static final String ALERT_ROLE_TARGET = "alert_role";
	public static final String ALERT_USER_TARGET = "alert_user";
	public static final String ALERT_COMMUNITY_LEADER_TARGET = "alert_community_leader";
	public static final String ALERT_GEAR_COMMUNITIES_TARGET = "gear_communites";
	//-----------------
	public static final String ALERT_TARGET_ID = "targetId";
	public static final String ALERT_TARGET_TYPE = "targetType";
	//-----------------
	public static final String ALERT_GEAR_ID = "gearId";
	//-----------------
	public static final String ALERT_SOURCE_ID = "sourceId";
	public static final String ALERT_SOURCE_TYPE = "sourceType";
	//-----------------
	public static final String ALERT_DELETE_FLAG = "deleteFlag";
	//-----------------
	public static final String ALERT_EVENT_TYPE = "eventType";
	/**
	 * The message type is the third key, with source id and source type, that
	 * AdministrationSourceHandler uses to look up a setting.
	 */
	public static final String ALERT_MESSAGE_TYPE = "messageType";
	public static final String ALERT_MESSAGE_BEAN = "messageBean";
	//-----------------
	public static final String ALERT_CREATION_DATE = "creationDate";
	public static final String ALERT_START_DATE = "startDate"; // starting point of the alert
	public static final String ALERT_END_DATE = "endDate"; // end point of the alert
	//-----------------
	public static final String ALERT_OPT_IN_OUT = "defaultValue";
	//-----------------
	public static final String ALERT_LOGIN = "login";
	//-----------------
	public static final String ALERT_CHANNELS = "channels";
	/**
	 * AlertChannel saves its absolute component name here when it creates its item. At startup it
	 * queries by this property to reuse an existing item, so a mismatch would create a new channel
	 * item on each start.
	 */
	public static final String ALERT_CHANNEL_COMPONENT_NAME = "component_name";
	/**
	 * Written only when AlertChannel first creates the item; later startups do not update it.
	 */
	public static final String ALERT_CHANNEL_DISPLAY_NAME = "display_name";
	public static final String ALERT_VALUE = "value";
	//-----------------
	public static final String ALERT_NAME = "name"; // display name
	public static final String ALERT_RESOURCE_BUNDLE = "resourceBundle";
	//-----------------
	public static final String ALERT_FRAMEWORK_ID = "Framework";
	public static final String ALERT_ADMIN_ID = "Admin";
	//-----------------
	// Alert Options
	//-----------------
	public static final String ALERT_YES_LOCKED =
		"yes_locked";
	/**
	 * AdministrationSourceHandler returns this when the repository has no setting.
	 */
	public static final String ALERT_NO = "no";
	public static final String ALERT_YES = "yes";
	public static final String ALERT_YES_OPENED =
		"yes_opened";
	//-----------------
	public static final String ALERT_ORIGINATES = "alertOrigin";
	public static final String ALERT_DISPLAY_STRING = "alertDisplayString";
	public static final String ALERT_PROPERTY_NAMES = "alertPropertyNames";
	public static final String ALERT_CONTENT_URL = "alertContentURL";
	public static final String ALERT_EMAIL_TEMPLATE = "alertEmailTemplate";
	//-----------------
	public static final String COMMUNITY_VIEW = "community";
	/**
	 * The four *_TYPE values repeat the *_TARGET strings above.
	 */
	public static final String GEAR_VIEW = "gear";
	public static final String COMMUNITY_TYPE = "alert_community";
	public static final String USER_TYPE = "alert_user";
	public static final String ORG_TYPE = "alert_org";
	public static final String ROLE_TYPE = "alert_role";
	// ------------------------------------
	// profile repository property names and values for alerts
	// ------------------------------------
	public static final String ALERT_NOTIFY_PREFERENCES = "alertNotifyPreferences";
	public static final String ALERT_NOTIFICATION_PREFERENCE = "AlertNotificationPreference";
	// ------------------------------------
	// Query parameter names
	// ------------------------------------
	public static final String COMMUNITY_ID = "communityId";
	/**
	 * GEAR_ID and EVENT_TYPE repeat ALERT_GEAR_ID and ALERT_EVENT_TYPE.
	 */
	public static final String GEAR_ID = "gearId";
	public static final String EVENT_TYPE = "eventType";
	// ------------------------------------
	// channel constants
	// ------------------------------------
	public static final String EMAIL_CHANNEL = "emailChannel";
	/**
	 * Names for the email, web and wireless email delivery channels.
	 */
	public static final String WEB_CHANNEL = "webChannel";
	public static final String WIRELESS_CHANNEL = "wirelessEmailChannel";
	//-----------------
	public static final String ALERT_GEAR_ALERT_ITEM_DESCRIPTOR =
		"alert_gear";
	/**
	 * Names the "alert_gear_def" descriptor, while ALERT_GEAR_ALERT_ITEM_DESCRIPTOR above names
	 * "alert_gear".
	 */
	public static final String ALERT_ITEM_DESCRIPTOR = "alert_gear_def";
}
