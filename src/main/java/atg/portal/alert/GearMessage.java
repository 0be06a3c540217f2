package atg.portal.alert;

import atg.portal.framework.Community;
import atg.portal.framework.Environment;
import atg.portal.framework.FrameworkFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearEnvironment;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.naming.NamingException;

/**
 * <p> GearMessage is a PortalMessage subclass for messages related to
 * community gears.
 *
 */
public class GearMessage extends PortalMessage
		implements AlertConstants, Serializable {
  
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/GearMessage.java#2 $$Change: 651448 $";
  
	/**
	 * Fixed serialVersionUID. Changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	static final long serialVersionUID = -3877789116886554859L;
  
	/**
	 * ID for the gear
	 */
	private String mGearId;
  
	/**
	 * readable name for the gear
	 */
	private transient String mGearName;
  
	/**
	 * ID for the community
	 */
	private String mCommunityId;
  
	/**
	 * readable name for the community
	 */
	private transient String mCommunityName;
  
	/**
	 * The person associated with the alert.
	 */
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
	 * Constructs a gear message. The source type is set to be 'gear'. 
	 */
	public GearMessage() {
    // Only the source type is set. Gear, community and profile fields stay null until set.
    setSourceType("gear");
  }
  
	/**
	 * GearMessage constructor.
	 * @param pGearId
	 * the ID of the gear involved in the alert
	 * @param pCommunityId
	 * the ID of the community involved in the alert
	 * @param pProfileId
	 * the profile ID involved in the alert
	 * @param pMessageType
	 * target category type of the message
	 */
	public GearMessage(String pGearId, String pCommunityId, String pProfileId, String pMessageType) {
    super(pMessageType);
    // Gear and community IDs must be set before the name lookups below, which read mGearId and
    // mCommunityId. The gear ID doubles as the source ID.
    setGearId(pGearId);
    setSourceId(pGearId);
    setSourceType("gear");
    setCommunityId(pCommunityId);
    setProfileId(pProfileId);
    
    // Names are resolved eagerly with the JVM default locale. Any failure is ignored and leaves
    // the name null, and a gear failure also skips the community lookup.
    try{
      setGearName(getGearName(Locale.getDefault()));
      setCommunityName(getCommunityName(Locale.getDefault()));
    }
    catch (Exception e) {
    }
  }
	/**
	 * GearMessage constructor.
	 * @param pSourceId
	 * the ID of the gear involved in the alert
	 * @param pCommunityId
	 * the ID of the community involved in the alert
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
	public GearMessage(String pSourceId, String pCommunityId, String pProfileId, 
								String pMessageType, Date pStartDate, 
								Date pEndDate, Date pExpirationDate) {
    super(pMessageType);
  	setStartDate(pStartDate);
  	setEndDate(pEndDate);
  	setExpirationDate(pExpirationDate);
  	// pSourceId serves as both the gear ID and the source ID.
  	setGearId(pSourceId);
    setSourceId(pSourceId);
    setSourceType("gear");
  	setCommunityId(pCommunityId);
  	setProfileId(pProfileId);
  	
  	// Same best-effort name lookup as the four-argument constructor.
  	try{
  		setGearName(getGearName(Locale.getDefault()));
      setCommunityName(getCommunityName(Locale.getDefault()));
    }
    catch (Exception e) {
    }
  }

  /**
   * GearMessage constructor. Instantiates the GearMessage
   * with the relevant community and gear data
   * @param pEnv the GearEnvironment involved in the message
   * @param pMessageType target messager type of the message
   */

  public GearMessage(GearEnvironment pEnv, String pMessageType) {
    super(pMessageType);
    // Names come from the environment objects rather than the repository, with a null locale
    // passed to getName. Source ID and type are set only when the environment has a gear.
    Community community = pEnv.getCommunity();
    if(community != null){
      setCommunityId(community.getId());
      setCommunityName(community.getName(null));
    }
    
    Gear gear = pEnv.getGear();

    if(gear != null) {
      setGearId(gear.getId());
      setSourceId(gear.getId());
  	  setSourceType("gear");
      setGearName(gear.getName(null));
    }
  }

  /**
   * GearMessage constructor. This constructor allows for a "framework"-based
   * community or group message to be posted.
   * @param pEnv the Environment involved in the message
   * @param pMessageType target messager type of the message
   */

  public GearMessage(Environment pEnv, String pMessageType) {
    super(pMessageType);
    // Sets only the community fields. Gear ID, source ID and source type stay unset.
    Community community = pEnv.getCommunity();
    if(community != null){
      setCommunityId(community.getId());
      setCommunityName(community.getName(null));
    }
  }

  /**
  	* Gets the ID of the gear.
  	*
  	* @return gear ID as a string value.
  	*/
  public String getGearId() {
    return mGearId;
  }
  /**
  	* Sets the ID of the gear.
  	*
  	* @param pGearId A string value to set as the gear ID of this message.
  	*/
  public void setGearId(String pGearId) {
    mGearId = pGearId;
  }
  /**
  	* Gets the readable name of the gear.
  	*
  	* @return gear name as a string value.
  	*/
  public String getGearName() {
    return mGearName;
  }
  
  /**
     * Gets the localized readable name of the gear.
     *
     * @return gear name as a string value.
     */
  public String getGearName(Locale pLocale)
    throws Exception {
    String name = null;
    // Returns null when no "gear" item exists for the stored ID. Repository errors propagate to
    // the caller.
    Gear gear = getGear(mGearId);
    if(gear != null)
      name = gear.getName(pLocale);
    return name;
  }
  
  /**
   * Sets the readable name of the gear.
   *
   * @param pGearName A string value to set as the gear name of this message.
   */
   public void setGearName(String pGearName) {
     mGearName = pGearName;
   }
  
	 /**
	  * Gets the ID of the community.
	  *
	  * @return community ID as a string value.
	  */
	 public String getCommunityId() {
	   return mCommunityId;
	 }
	 /**
	  * Sets the ID of the community.
	  *
	  * @param pCommunityId A string value to set as the community ID of this message.
	  */
	 public void setCommunityId(String pCommunityId) {
	   mCommunityId = pCommunityId;
	 }
	 /**
	  * Gets the the readable name of the community.
	  *
	  * @return community name as a string value.
	  */
	 public String getCommunityName() {
	   return mCommunityName;
	 }
  
  /**
     * Gets the localized readable name of the community. Throws an exception
     * in the event of community name lookup failure.
     *
     * @return community name as a string value.
     */
   public String getCommunityName(Locale pLocale)
     throws Exception {
     String name = null;
     // Returns null when no "community" item exists for the stored ID. Repository errors propagate
     // to the caller.
     Community community = getCommunity(mCommunityId);
     if(community != null){
       name = community.getName(pLocale);
     }
     return name;
   }

   /**
	  * Sets the readable name of the community.
    *
    * @param pCommunityName A string value to set as the community name of this message.
    */
	 public void setCommunityName(String pCommunityName) {
		 mCommunityName = pCommunityName;
	 }

	 /**
		* Gets the ID of the profile.
		* This is the ID of the community officer.
		*
		* @return community officer ID as a string value.
		*/
	 public String getProfileId() {
	   return mProfileId;
	 }

	 /**
		* Sets the ID of the profile.
		*
		* @param pProfileId A string value to set as the community officer ID of this message.
		*/
	 public void setProfileId(String pProfileId) {
		 mProfileId = pProfileId;
     
     // Best-effort lookup. Any failure leaves the display name null instead of reaching the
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
    * This is the display name of the community officer.
    * Can be null. Use the officer ID to get the display name.
    *
    * @return display name of officer as a string value.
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
	  * Names are transient and therefore null after deserialization, so this reloads them in the
	  * requested locale before rendering. The community name is loaded first; if that lookup
	  * throws, the gear name is not refreshed.
	  */
	 public void preFormatMessage(Locale pLocale)
		 throws Exception{
		 // set properties that will be used in the message's formatting routines.
		   setCommunityName(getCommunityName(pLocale));
		   setGearName(getGearName(pLocale));
	 }
	 public void postFormatMessage(Locale pLocale)
		 throws Exception{}
	
	// ---------------- Private Helpers ----------------
	
	/**
		* Get the PROFILE repository.
		*/
	 private Repository getProfileRepository () throws NamingException {
		 // Repositories are transient and resolved lazily, so a deserialized message fetches them
		 // again on first use.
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
		* Get the community represented by the community ID.
		*/
	 private Community getCommunity(String pCommunityId) throws Exception{
		 
		 Repository portalRepository = getPortalRepository();
		 // Returns null when no "community" item has this ID; otherwise the item is wrapped
		 // through FrameworkFactory.
		 RepositoryItem item = portalRepository.getItem(pCommunityId, "community");
		 if (item == null) {
			 return null;
       }
       
       return FrameworkFactory.createCommunity( item );
	 }
   
   /**
    * Get the gear represented by the gear ID.
    */
   private Gear getGear(String pGearId) throws Exception{
     
     Repository portalRepository = getPortalRepository();
     RepositoryItem item = portalRepository.getItem(pGearId, "gear");
     if (item == null) {
       return null;
	   }
     
	   return FrameworkFactory.createGear(item);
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
