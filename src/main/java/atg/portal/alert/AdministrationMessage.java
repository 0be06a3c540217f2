package atg.portal.alert;

import atg.portal.framework.Utilities;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.naming.NamingException;

/**
 * AdministrationMessage extends the default implementation of PortalMessage to
 * support administration alerts.
 * 
 */

public class AdministrationMessage extends PortalMessage implements
		AlertConstants, Serializable {

	// ------------------------------------
	// class variables
	// ------------------------------------
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AdministrationMessage.java#2 $$Change: 651448 $";

	/**
	 * A fixed serialVersionUID keeps earlier serialized messages readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	static final long serialVersionUID = 2044725956014539207L;
	
	// ------------------------------------
	// member variables
	// ------------------------------------

	private String mProfileId; // profile repository id

	/**
	 * Transient fields are not serialized and are null after deserialization. The repositories are
	 * looked up again lazily by their getters, but the display name stays null until setProfileId
	 * is called again.
	 */
	private transient String mProfileDisplayName; // the profile item's display
													// name

	private transient Repository mPortalRepository;

	private transient Repository mProfileRepository;

	// ------------------------------------
	/**
	 * Constructs the item with no properties set.
	 * 
	 */
	public AdministrationMessage() {
		super();
		// Only the source type is set here. The source id stays unset, unlike in the other
		// constructors.
		setSourceType("administration");
	}

	// ------------------------------------
	/**
	 * Constructs the item with the profile id and message type set.
	 * 
	 * @param pProfileId
	 *            The profile id to send the message to
	 * @param pMessageType
	 *            The administration alert message type
	 */
	public AdministrationMessage(String pProfileId, String pMessageType) {
		super(pMessageType);
		setSourceId("administration");
		setSourceType("administration");
		setProfileId(pProfileId);
	}

	// ------------------------------------
	/**
	 * Constructs the item with the 5 required Alert properties.
	 * 
	 * @param pProfileId
	 *            The profile id the message will be set to
	 * @param pMessageType
	 *            The administration alert message type
	 * @param pStartDate
	 *            the start date for the alert
	 * @param pEndDate
	 *            the end date for the alert
	 * @param pExpirationDate
	 *            the expiration date for this alert
	 */
	public AdministrationMessage(String pProfileId, String pMessageType,
			Date pStartDate, Date pEndDate, Date pExpirationDate) {
		super(pMessageType);
		setStartDate(pStartDate);
		setEndDate(pEndDate);
		setExpirationDate(pExpirationDate);
		setSourceId("administration");
		setSourceType("administration");
		setProfileId(pProfileId);
	}

	// ------------------------------------
	/**
	 * Gets the profile id for this alert.
	 * 
	 * @return
	 */

	public String getProfileId() {
		return mProfileId;
	}

	// ------------------------------------
	/**
	 * Sets the profile id for this alert and looks up its display name.
	 * 
	 * @param pProfileId
	 */

	public void setProfileId(String pProfileId) {
		// The id is kept even if the lookup fails. Any exception from the repository lookup leaves
		// the display name null instead of propagating, so constructors never fail on a missing
		// repository or profile.
		mProfileId = pProfileId;
		try {
			setProfileDisplayName(getProfileDisplayName(mProfileId));
		} catch (Exception e) {
			setProfileDisplayName(null);
		}
	}

	// ------------------------------------
	/**
	 * i18n Support Method Gets the display name of the profile for this alert.
	 * 
	 * @return
	 */
	public String getProfileDisplayName() {
		return mProfileDisplayName;
	}

	// ------------------------------------
	/**
	 * Sets the display name of the profile for this alert.
	 * 
	 * @param pProfileDisplayName
	 */
	public void setProfileDisplayName(String pProfileDisplayName) {
		mProfileDisplayName = pProfileDisplayName;
	}

	// ------------------------------------
	/**
	 * This method allows alerts to be modified before being formatted into the
	 * user's preferred locale... Therefore, it is intended to insert properties
	 * into an AlertMessage.
	 * 
	 * @param pLocale
	 *            The Locale in which the message will be sent
	 * 
	 * @exception Exception
	 *                an exception if there is an error
	 */
	public void preFormatMessage(Locale pLocale) throws Exception {
	}

	// ------------------------------------
	/**
	 * Place code here to remove the properties inserted above in
	 * preFormatMessage
	 * 
	 * @param pLocale
	 * 
	 * @exception Exception
	 */
	public void postFormatMessage(Locale pLocale) throws Exception {
	}

	// ------------------------------------

	/**
	 * Gets the Profile repository.
	 * 
	 * @return Profile repository.
	 */
	private Repository getProfileRepository() throws NamingException {
		// Cached after the first non-null lookup. A null result is looked up again on the next
		// call.
		if (mProfileRepository == null) {
			mProfileRepository = Utilities.getProfileRepository(null);
		}
		return mProfileRepository;
	}

	// ------------------------------------
	/**
	 * Gets the Portal repository.
	 * 
	 * @return Portal repository.
	 */
	private Repository getPortalRepository() throws NamingException {
		if (mPortalRepository == null) {
			mPortalRepository = Utilities.getPortalRepository(null);
		}
		return mPortalRepository;
	}

	// ------------------------------------
	/**
	 * i18n Support Method Gets the profile display name of the profile item
	 * with the given profile id.
	 * 
	 * @param pProfileId
	 *            profile item id
	 * @return profile item name
	 */
	private String getProfileDisplayName(String pProfileId) throws Exception {
		// Returns null when the profile repository is unavailable or when no profile item has that
		// id under ALERT_PROFILE_VIEW.
		Repository repository = getProfileRepository();
		if (repository == null) {
			return null;
		}

		RepositoryItem item = repository.getItem(pProfileId, ALERT_PROFILE_VIEW);
		if (item == null) {
			return null;
		}
		return item.getItemDisplayName();
	}
}
