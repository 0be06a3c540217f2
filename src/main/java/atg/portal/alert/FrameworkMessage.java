package atg.portal.alert;

import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.naming.NamingException;

/**
 * <p> FrameworkMessage is a subclass of PortalMessage. These are the
 * messages that are not related to community Gears.
 *
 */
public class FrameworkMessage extends PortalMessage
		implements AlertConstants, Serializable {

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/FrameworkMessage.java#2 $$Change: 651448 $";

	/**
	 * Fixed serialVersionUID. Changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	static final long serialVersionUID = 8194245468627438794L;
  //-------------------------------------
  // member variables
  //-------------------------------------

  private String mProfileId;

   /**
     * The display name of the profile member.
     */
  private transient String mProfileDisplayName;

   /**
     * The PORTAL repository.
     */
  private transient Repository mPortalRepository;

   /**
     * The PROFILE repository.
     */
  private transient Repository mProfileRepository;

   /**
    * Constructs a framework message. This constructor sets the source type and source
    * id to be "framework."
    */
   public FrameworkMessage() {
     // Source type and source ID are both the literal "framework". This constructor sets no
     // message type.
     setSourceType("framework");
     setSourceId("framework");
   }

   public FrameworkMessage(String pProfileId, String pMessageType) {
     super(pMessageType);
     setSourceId("framework");
     setSourceType("framework");
     setProfileId(pProfileId);
   }

  /**
   * FrameworkMessage constructor.
   * @param pProfileId
   * the profile ID involved in the alert
   * @param pMessageType
   * target category type of the message
   * @param pStartDate
   * alert start display date
   * @param pEndDate
   * alert end display date
   * @param pExpirationDate
   * Date by which this alert should be read or discarded
   */
  public FrameworkMessage(String pProfileId, String pMessageType,
  	Date pStartDate, Date pEndDate, Date pExpirationDate) {
    super(pMessageType);
  	setStartDate(pStartDate);
  	setEndDate(pEndDate);
  	setExpirationDate(pExpirationDate);
  	setSourceId("framework");
  	setSourceType("framework");
    setProfileId(pProfileId);
  }

  /**
     * Gets the ID of the profile.
     */
   public String getProfileId() {
     return mProfileId;
   }

  /**
     * Sets the ID of the profile.
     *
     * @param pProfileId A string value to set as the profile ID of this message.
     */
   public void setProfileId(String pProfileId) {
     mProfileId = pProfileId;

     // The display name is a best-effort lookup. Any failure leaves it null and never reaches the
     // caller.
     try {
       // Attempt to set the profile name.
       // Not required, so fail silently if anything goes wrong.
       setProfileDisplayName(getProfileDisplayName(mProfileId));
     } catch (Exception e) {
       setProfileDisplayName(null);
     }
   }

   /**
    * Gets the display name of the profile.
    *
    * @return display name of the profile as a string value.
    */
   public String getProfileDisplayName() {
     return mProfileDisplayName;
   }

   /**
    * Sets the display name of the profile.
    */
   public void setProfileDisplayName(String pProfileDisplayName) {
     mProfileDisplayName = pProfileDisplayName;
   }

  /**
   * Framework messages hold no localized names, so both formatting hooks do nothing.
   */
  public void preFormatMessage(Locale pLocale)
    throws Exception {}

  public void postFormatMessage(Locale pLocale)
    throws Exception {}

    // ---------------- Private Helpers ----------------

  /**
   * Get the PROFILE repository.
   */
  private Repository getProfileRepository () throws NamingException {
    // Repositories are transient and resolved lazily, so a deserialized message fetches them again
    // on first use.
    if (mProfileRepository == null) {
      mProfileRepository = atg.portal.framework.Utilities.getProfileRepository(null);
    }

    return mProfileRepository;
  }

  /**
   * Get the PORTAL repository.
   */
  private Repository getPortalRepository () throws NamingException{
    if (mPortalRepository == null) {
      mPortalRepository = atg.portal.framework.Utilities.getPortalRepository( null );
    }
    return mPortalRepository;
  }

  /**
   * Get the display name of the profile.
   */
  private String getProfileDisplayName(String pProfileId) throws Exception {
    // Returns null when there is no profile repository or no "user" item with this ID.
    Repository repository = getProfileRepository();
    if (repository == null) {
      return null;
    }

    RepositoryItem item = repository.getItem(pProfileId, "user");

    if (item == null) {
      return null;
    }

    return item.getItemDisplayName();
	}

}
