package atg.portal.framework;

import atg.nucleus.GenericService;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.email.EmailSender;
import atg.repository.MutableRepository;
import atg.security.SecurityConfiguration;

import java.util.Properties;

//--------------------------------------------------------------------------------
/**
 * This class contains configuration information necessary to access
 * the portal repository and communicate with the Personalization 
 * Service. Instances of this class will typically be Nucleus components
 */
public class Configuration extends GenericService
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/Configuration.java#2 $$Change: 651448 $";

  /**
   * Contains the role name of the administrative role.
   */
  private String mPortalAdminRole;

  /**
   * The location fields below are plain strings stored exactly as configured. This class never
   * resolves or checks them.
   */
  private String mPortalServletContext;
  private String mPortalRepositoryLocation;

  private String mPortalRepositoryToolsLocation;

  private String mMembershipRepositoryLocation;

  private String mAlertRepositoryLocation;

  private String mProfileLocation;
  private String mProfileRepositoryLocation;
  /**
   * Held separately from mProfileRepositoryLocation. Setting one never updates the other.
   */
  private MutableRepository mProfileRepository;
  private String mUserView;
  private String mPropertyManagerLocation;
  private String mRootCommunityFolderQuery;

  /**
   * person, group, both
   */
  private String mLdapSetting;
  private SecurityConfiguration mSecurityConfiguration;

  private String mUserDirectoryLocation;
  private String mProfileUserDirectoryToolsLocation;

  /**
   * Every page map starts empty, so each get...Page lookup returns null for any device output
   * until a setter supplies a mapping.
   */
  private Properties mAccessDeniedPages      = new Properties();
  private Properties mLoginPages             = new Properties();
  private Properties mLogoutPages            = new Properties();

  private Properties mRegistrationPages        = new Properties();
  private Properties mCreateUserPages          = new Properties();
  private Properties mRegistrationSuccessPages = new Properties();

  private Properties mProfileUpdatePages     = new Properties();
  private Properties mInactiveCommunityPages = new Properties();

  /**
   * Stays 0 until configured. The setter applies no range check, so zero or negative values are
   * kept as given.
   */
  private int mUserCacheSize;

  //used to describe if we should send email to users on key actions (registration, password reset)
  boolean mSendUserEmail;

  private GearMessagePublisher mPublisher;

  /**
   * Package-private, like mSendUserEmail, so other classes in this package can read these fields
   * without the getters.
   */
  EmailSender mEmailer;
  String mEmailSenderAddress;

  //---------------------------------------------------------------------------
  // method: getPortalAdminRole, setPortalAdminRole
  //---------------------------------------------------------------------------

  /**
   * @return the role name for the administrative role.
   */
  public String getPortalAdminRole()
  {
    return mPortalAdminRole;
  }

  /**
   * @param pRoleName to be used for the administrative role. 
   */
  public void setPortalAdminRole(String pRoleName)
  {
    mPortalAdminRole = pRoleName;
  }

  //---------------------------------------------------------------------------
  // method: getPortalServletContext, setPortalServletContext
  //---------------------------------------------------------------------------

  /**
   * @return the name of the portal framework's servlet context
   */
  public String getPortalServletContext()
  {
    return mPortalServletContext;
  }

  /**
   * Sets the name of the portal framework's servlet context
   *
   * @param pContextName
   */
  public void setPortalServletContext(String pContextName)
  {
    mPortalServletContext = pContextName;
  }

  //---------------------------------------------------------------------------
  // method: getPortalRepositoryLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the portal repository component
   */
  public String getPortalRepositoryLocation()
  {
    return mPortalRepositoryLocation;
  }

  /**
   * Sets the full ParameterNameg path to the portal repository component
   *
   * @param pLocation
   */
  public void setPortalRepositoryLocation(String pLocation)
  {
    mPortalRepositoryLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getMembershipRepositoryLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the membershp repository
   */
  public String getMembershipRepositoryLocation()
  {
    return mMembershipRepositoryLocation;
  }

  /**
   * Sets the full ParameterNameg path to the membership repository component
   *
   * @param pLocation
   */
  public void setMembershipRepositoryLocation(String pLocation)
  {
    mMembershipRepositoryLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getAlertRepositoryLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the alert repository
   */
  public String getAlertRepositoryLocation()
  {
    return mAlertRepositoryLocation;
  }

  /**
   * Sets the full ParameterNameg path to the alert repository component
   *
   * @param pLocation
   */
  public void setAlertRepositoryLocation(String pLocation)
  {
    mAlertRepositoryLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getProfileLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the profile component
   */
  public String getProfileLocation()
  {
    return mProfileLocation;
  }

  /**
   * Sets the full ParameterNameg path to the profile component
   *
   * @param pLocation
   */
  public void setProfileLocation(String pLocation)
  {
    mProfileLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getProfileRepositoryLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the profile repository
   */
  public String getProfileRepositoryLocation()
  {
    return mProfileRepositoryLocation;
  }

  /**
   * Sets the full ParameterNameg path to the profile repository
   *
   * @param pLocation
   */
  public void setProfileRepositoryLocation(String pLocation)
  {
    mProfileRepositoryLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getProfileRepository
  //---------------------------------------------------------------------------

  /**
   * @return the profile repository
   */
  public MutableRepository getProfileRepository()
  {
    return mProfileRepository;
  }

  /**
   * Sets the profile repository
   *
   * @param pRepository
   */
  public void setProfileRepository(MutableRepository pRepository)
  {
    mProfileRepository = pRepository;
  }

  //---------------------------------------------------------------------------
  // method: setUserView, getUserView
  //---------------------------------------------------------------------------

  public void setUserView(String pView)
  {
    mUserView = pView;
  }

  public String getUserView()
  {
    return mUserView;
  }

  //---------------------------------------------------------------------------
  // method: getPropertyManagerLocation, setPropertyManagerLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the property manager component
   */
  public String getPropertyManagerLocation()
  {
    return mPropertyManagerLocation;
  }

  /**
   * Sets the full ParameterNameg path to the property manager component
   *
   * @param pLocation
   */
  public void setPropertyManagerLocation(String pLocation)
  {
    mPropertyManagerLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getRootCommunityFolderQuery, setRootCommunityFolderQuery
  //---------------------------------------------------------------------------

  public String getRootCommunityFolderQuery()
  {
    return mRootCommunityFolderQuery;
  }

  public void setRootCommunityFolderQuery(String pQuery)
  {
    mRootCommunityFolderQuery = pQuery;
  }

  //---------------------------------------------------------------------------
  // method: getLdap, setLdap
  //---------------------------------------------------------------------------

  /**
   * used to decide is we perform LDAP sync
   */
  public String getLdap()
  {
    // Returns the setting exactly as configured. It is null if the setting was never set.
    return mLdapSetting;
  }

  /**
   * used to decide is we perform LDAP sync
   */
  public void setLdap(String pLdap)
  {
    mLdapSetting = pLdap;
  }

  //---------------------------------------------------------------------------
  // method: getUserDirectoryLocation
  //---------------------------------------------------------------------------

  /**
   * @return ParameterNameg to the the user-directory's embedded SQL ms, which
   * may be used to add/update/remove users from the user directory.
   */
  public String getUserDirectoryLocation()
  {
    return mUserDirectoryLocation;
  }

  /**
   * @param pLocation - ParameterNameg to the the user-directory's
   * embedded SQL ms. 
   */
  public void setUserDirectoryLocation(String pLocation)
  {
    mUserDirectoryLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getProfileUserDirectoryToolsLocation
  //---------------------------------------------------------------------------

  /**
   * @return full ParameterNameg path to the profile's user directory tools component
   */
  public String getProfileUserDirectoryToolsLocation()
  {
    return mProfileUserDirectoryToolsLocation;
  }

  /**
   * Sets the full ParameterNameg path to the profile's user directory tools component
   *
   * @param pLocation
   */
  public void setProfileUserDirectoryToolsLocation(String pLocation)
  {
    mProfileUserDirectoryToolsLocation = pLocation;
  }

  //---------------------------------------------------------------------------
  // method: getAccessDeniedPages, setAccesDeniedPages
  //---------------------------------------------------------------------------

  /**
   * @return Properties object containing deviceOutput to access denied page 
   * mappings.
   */
  public Properties getAccessDeniedPages()
  {
    return mAccessDeniedPages;
  }

  /**
   * @param pPages Properties object containing deviceOutput to access denied
   * page mappings.
   */
  public void setAccessDeniedPages(Properties pPages)
  {
    // Replaces the whole map rather than merging into it. Passing null makes getAccessDeniedPage
    // throw NullPointerException.
    mAccessDeniedPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getLoginPages, setLoginPages
  //---------------------------------------------------------------------------

  /**
   * @return Properties object containing deviceOutput to
   * login pages mappings.
   */
  public Properties getLoginPages()
  {
    return mLoginPages;
  }


  /**
   * @param pPages Properties object containing deviceOutput to
   * login pages.
   */
  public void setLoginPages(Properties pPages)
  {
    // Replaces the whole map. Passing null makes getLoginPage throw NullPointerException.
    mLoginPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getLogoutPages, setLogoutPages
  //---------------------------------------------------------------------------

  /**
   * @return Properties object containing deviceOutput to
   * logout pages mappings.
   */
  public Properties getLogoutPages()
  {
    return mLogoutPages;
  }

  /**
   * @param pPages Properties object containing deviceOutput to
   * logout pages.
   */
  public void setLogoutPages(Properties pPages)
  {
    // Replaces the whole map. Passing null makes getLogoutPage throw NullPointerException.
    mLogoutPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getProfileUpdatePages, setProfileUpdatePages
  //---------------------------------------------------------------------------

  public Properties getProfileUpdatePages()
  {
    return mProfileUpdatePages;
  }


  public void setProfileUpdatePages(Properties pPages)
  {
    mProfileUpdatePages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getInactiveCommunityPages, setInactiveCommunityPages
  //---------------------------------------------------------------------------

  public Properties getInactiveCommunityPages()
  {
    return mInactiveCommunityPages;
  }

  public void setInactiveCommunityPages(Properties pPages)
  {
    mInactiveCommunityPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getRegistrationPages, setRegistrationPages
  //---------------------------------------------------------------------------

  public Properties getRegistrationPages()
  {
    return mRegistrationPages;
  }

  public void setRegistrationPages(Properties pPages)
  {
    mRegistrationPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getCreateUserPages, setCreateUserPages
  //---------------------------------------------------------------------------

  public Properties getCreateUserPages()
  {
    return mCreateUserPages;
  }

  /**
   * Looks up the page for one device output name. It returns null when there is no entry, and a
   * null name throws, because Properties rejects null keys.
   */
  public String getCreateUserPage(String pDeviceOutput)
  {
    return mCreateUserPages.getProperty(pDeviceOutput);
  }

  public void setCreateUserPages(Properties pPages)
  {
    mCreateUserPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getRegistrationSuccessPages, setRegistrationSuccessPages
  //---------------------------------------------------------------------------

  public Properties getRegistrationSuccessPages()
  {
    return mRegistrationSuccessPages;
  }

  public void setRegistrationSuccessPages(Properties pPages)
  {
    mRegistrationSuccessPages = pPages;
  }

  //---------------------------------------------------------------------------
  // method: getAccessDeniedPage
  //---------------------------------------------------------------------------

  /**
   * Allows you to centralize managemebt of various page forwards
   */
  public String getAccessDeniedPage(String pDeviceOutput)
  {
    // Returns null when no mapping exists for the device output. Callers must handle that case
    // before forwarding.
    return mAccessDeniedPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getLoginPage
  //---------------------------------------------------------------------------

  /**
   * Allows you to centralize managemebt of various page forwards
   */
  public String getLoginPage(String pDeviceOutput)
  {
    return mLoginPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getLogoutPage
  //---------------------------------------------------------------------------

  /**
   * Allows you to centralize managemebt of various page forwards
   */
  public String getLogoutPage(String pDeviceOutput)
  {
    return mLogoutPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getProfileUpdatePage
  //---------------------------------------------------------------------------

  public String getProfileUpdatePage(String pDeviceOutput)
  {
    // Returns null when no mapping exists for the device output, and throws if the map was set to
    // null.
    return mProfileUpdatePages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getInactiveCommunityPage
  //---------------------------------------------------------------------------

  public String getInactiveCommunityPage(String pDeviceOutput)
  {
    // Returns null when no mapping exists for the device output, and throws if the map was set to
    // null.
    return mInactiveCommunityPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getRegistrationPage
  //---------------------------------------------------------------------------

  /**
   * Allows you to centralize managemebt of various page forwards
   */
  public String getRegistrationPage(String pDeviceOutput)
  {
    return mRegistrationPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getRegistrationSuccessPage
  //---------------------------------------------------------------------------

  /**
   * Allows you to centralize managemebt of various page forwards
   */
  public String getRegistrationSuccessPage(String pDeviceOutput)
  {
    return mRegistrationSuccessPages.getProperty(pDeviceOutput);
  }

  //---------------------------------------------------------------------------
  // method: getSecurityConfiguration, setSecurityConfiguration
  //---------------------------------------------------------------------------

  public SecurityConfiguration getSecurityConfiguration()
  {
    return mSecurityConfiguration;
  }

  public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration)
  {
    mSecurityConfiguration = pSecurityConfiguration;
  }

  //---------------------------------------------------------------------------
  // method: getUserCacheSize, setUserCacheSize
  //---------------------------------------------------------------------------

  public int getUserCacheSize()
  {
    return mUserCacheSize;
  }

  /**
   * Stored as given, with no validation or resizing of any existing cache.
   */
  public void setUserCacheSize(int pNewSize)
  {
    mUserCacheSize = pNewSize;
  }

  //---------------------------------------------------------------------------
  // method: setSendUserEmail
  //---------------------------------------------------------------------------

  public void setSendUserEmail(boolean pSendUserEmail)
  {
    mSendUserEmail = pSendUserEmail;
  }

  //---------------------------------------------------------------------------
  // method: getSendUserEmail
  //---------------------------------------------------------------------------

  public boolean getSendUserEmail()
  {
    return mSendUserEmail;
  }

  //---------------------------------------------------------------------------
  // method: setPublisher
  //---------------------------------------------------------------------------

  public void setPublisher(GearMessagePublisher pPublisher)
  {
    mPublisher = pPublisher;
  }

  //---------------------------------------------------------------------------
  // method: getPublisher
  //---------------------------------------------------------------------------

  public GearMessagePublisher getPublisher()
  {
    return mPublisher;
  }

  //---------------------------------------------------------------------------
  // method: setEmailer
  //---------------------------------------------------------------------------

  public void setEmailer(EmailSender pEmailer) 
  {
    mEmailer = pEmailer;
  }

  //---------------------------------------------------------------------------
  // method: getEmailer
  //---------------------------------------------------------------------------

  public EmailSender getEmailer() 
  {
    return mEmailer;
  }

  //---------------------------------------------------------------------------
  // method: setEmailSenderAddress
  //---------------------------------------------------------------------------

  public void setEmailSenderAddress(String pEmailSenderAddress)
  {
    // Stored as given. No format check is made on the address.
    mEmailSenderAddress = pEmailSenderAddress;
  }

  //---------------------------------------------------------------------------
  // method: getEmailSenderAddress
  //---------------------------------------------------------------------------

  public String getEmailSenderAddress()
  {
    return mEmailSenderAddress;
  }

  //---------------------------------------------------------------------------
  // method: getPortalRepositoryToolsLocation
  // method: setPortalRepositoryToolsLocation
  //---------------------------------------------------------------------------
  /**
   * Gets the Nucleus ParameterNameg of the portal repository tools component
   * @return a <code>String</code> value
   */

  public String getPortalRepositoryToolsLocation() {
    return mPortalRepositoryToolsLocation;
  }

  /**
   * Sets the Nucleus ParameterNameg of the portal repository tools instance.
   * @param p_portalRepositoryToolsLocation a <code>String</code> value
   **/

  public void setPortalRepositoryToolsLocation ( String p_portalRepositoryToolsLocation ) {
    mPortalRepositoryToolsLocation = p_portalRepositoryToolsLocation;
  }

}
