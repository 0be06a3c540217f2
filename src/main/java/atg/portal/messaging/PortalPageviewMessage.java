package atg.portal.messaging;

import atg.portal.alert.FrameworkMessage;

/**
 * Framework message indicating a portlet or page viewed in the portal.
 */
public class PortalPageviewMessage extends FrameworkMessage {
  /** Standard class-version ID (do not edit manually) */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/PortalPageviewMessage.java#2 $$Change: 651448 $";

  static final long serialVersionUID = -5825482776655277415L;

  /** The page id. */
  private String mPageId;

  /** The page path. */
  private String mPagePath;
  
  /** The output device */
  private String mOutputDevice;
  
  /** The desired working mode - edit, preview, normal, etc */
  private String mDisplayMode;
  /**
   * The working mode of this page and it's children.  Implemented as a
   * string so that all page working modes are supported.
   */
  private String mGearMode;

  /**
   * Flag depicting whether this page requires full profile to render.
   */
  private boolean mIsPersonalized;
    
  /**
   * Constructor.
   * 
   * @param pPageId      				the page id.
   * @param pPagePath    				the page path.
   * @param pOutputDevice				the output device type (HTML etc)
   * @param pDisplayMode 				the desired display mode (normal, edit etc)
	 * @param pGearMode				 		the mode in which the gear is rendered
   * @param pProfileId   				The ID of the profile (user id) which is the subject
   *                     				of this message.
   * @param pIsPersonalized   	whether the page requires a full profile to render.
   * @param pMessageType 				The type of message - use the appropriate constant so
   *                     				others can filter.
   */
  public PortalPageviewMessage(String pPageId, String pPagePath, String pOutputDevice, String pDisplayMode, String pGearMode,
                               String pProfileId, boolean pIsPersonalized, String pMessageType) {
    super(pProfileId, pMessageType);
    
    mPageId = pPageId;
    mPagePath = pPagePath;
    mOutputDevice = pOutputDevice;
    mDisplayMode = pDisplayMode;
    mGearMode = pGearMode;
    mIsPersonalized = pIsPersonalized;
  }

  /**
   * Returns the page id.
   *
   * @return the page id.
   */
  public String getPageId() {
    return mPageId;
  }

  /**
   * Set the page id.
   *
   * @param pPageId the page id.
   */
  public void setPageId(String pPageId) {
    mPageId = pPageId;
  }

  /**
   * Returns the page path.
   *
   * @return the page path.
   */
  public String getPagePath() {
    return mPagePath;
  }

  /**
   * Set the page path.
   *
   * @param pPagePath the page path.
   */
  public void setPagePath(String pPagePath) {
    mPagePath = pPagePath;
  }

  /**
   * Returns the output device type.
   *
   * @return the output device type (HTML etc).
   */
  public String getOutputDevice() {
    return mOutputDevice;
  }

  /**
   * Set the device output type
   *
   * @param pOutputDevice the output device type
   */
  public void setOutputDevice(String pOutputDevice) {
    mOutputDevice = pOutputDevice;
  }

  /**
   * Returns the desired display mode.
   *
   * @return the desired display mode.
   */
  public String getDisplayMode() {
    return mDisplayMode;
  }

  /**
   * Set the desired display mode
   *
   * @param pDisplayMode the desired display mode.
   */
  public void setDisplayMode(String pDisplayMode) {
    mDisplayMode = pDisplayMode;
  }
  

  /**
   * Get the gear mode.
   */
  public String getGearMode() {
    return mGearMode;
  }

  /**
   * Set the gear mode for this page.
   *
   * @param pGearMode the page mode as a string.
   */
  public void setGearMode(String pGearMode) {
  	mGearMode = pGearMode;
  }
  
  /**
   * Get the pages personalization requirement.
   * 
   * @return whether the page requires a full profile to render.
   */
  public boolean getIsPersonalized() {
  	return mIsPersonalized;
  }
  
  /**
   * Set the pages personalization requirement.
   *
   * @param pIsPersonalized whether the page requires a full profile to render.
   */
  public void setIsPersonalized(boolean pIsPersonalized) {
  	mIsPersonalized = pIsPersonalized;
  }
    
}
