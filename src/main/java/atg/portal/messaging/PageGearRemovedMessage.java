package atg.portal.messaging;

import atg.portal.alert.AdministrationMessage;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.Utilities;

import java.util.Locale;

/**
 * Framework message indicating that a Gear has been removed
 * from a Page.
 */
public class PageGearRemovedMessage extends AdministrationMessage {
  /** Standard class-version ID (do not edit manually) */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/PageGearRemovedMessage.java#2 $$Change: 651448 $";

  static final long serialVersionUID = -5021566377139652403L;

  /** The message type in the message source. */
  static final String MESSAGE_TYPE =
    "atg.portal.messaging.PageGearRemovedMessage";

  /** The community ID. This is the internal identifier. */
  private String mCommunityId;

  /** The gear ID. This is the internal identifier. */
  private String mGearId;

  /** The page ID. This is the internal identifier. */
  private String mPageId;

  /** The community name. */
  private String mCommunityName;

  /** The gear name in the default locale. */
  private String mGearName;

  /** The page name. */
  private String mPageName;

  /**
   * No-arg constructor.
   */
  public PageGearRemovedMessage() {
  }

  /**
   * Constructor.
   *
   * @param pPageId      the page ID.
   * @param pGearId      the gear ID.
   * @param pCommunityId the community ID.
   * @param pProfileId   The ID of the profile (user id) which is the subject
   *                     of this message.
   */
  public PageGearRemovedMessage(String pPageId, String pGearId,
                                String pCommunityId,
                                String pProfileId) {
    super(pProfileId, MESSAGE_TYPE);

    setPageId(pPageId);
    setGearId(pGearId);
    setCommunityId(pCommunityId);
  }

  /**
   * Returns the community id.
   *
   * @return the community id.
   */
  public String getCommunityId() {
    return mCommunityId;
  }

  /**
   * Set the community id.
   *
   * @param pCommunityId the community id.
   */
  public void setCommunityId(String pCommunityId) {
    mCommunityId = pCommunityId;
  }

  /**
   * Returns the gear id.
   *
   * @return the gear id.
   */
  public String getGearId() {
    return mGearId;
  }

  /**
   * Set the gear id.
   *
   * @param pGearId the gear id.
   */
  public void setGearId(String pGearId) {
    mGearId = pGearId;
  }

  /**
   * Returns the page id for this message.
   *
   * @return the page id.
   */
  public String getPageId() {
    return mPageId;
  }


  /**
   * Set the page id for this message.
   *
   * @param pPageId the page id.
   */
  public void setPageId(String pPageId) {
    mPageId = pPageId;
  }
  
  /**
   * Returns the community name.
   *
   * @return the community name.
   */
  public String getCommunityName() {
    return mCommunityName;
  }

  /**
   * Set the community name.
   *
   * @param pCommunityName the community name.
   */
  public void setCommunityName(String pCommunityName) {
    mCommunityName = pCommunityName;
  }

  /**
   * Returns the gear name.
   *
   * @return the gear name.
   */
  public String getGearName() {
    return mGearName;
  }

  /**
   * Set the gear name.
   *
   * @param pGearName the gear name.
   */
  public void setGearName(String pGearName) {
    mGearName = pGearName;
  }

  /**
   * Returns the page name for this message.
   *
   * @return the page name.
   */
  public String getPageName() {
    return mPageName;
  }


  /**
   * Set the page name for this message.
   *
   * @param pPageName the page name.
   */
  public void setPageName(String pPageName) {
    mPageName = pPageName;
  }
  
  /**
   * Called before formatting to give notice to the subclass to
   * prepare the message.
   *
   * @param pLocale the Locale currently being used for formatting.
   *                If this value is null then the default locale
   *                is being used.
   * @throws Exception in the case of an exception.
   */
  public void preFormatMessage(Locale pLocale)
    throws Exception {
    super.preFormatMessage(pLocale);

    // get the portal
    Portal portal = Utilities.getPortal("default");

    // lookup the community by ID
    Community community = portal.getCommunityById(getCommunityId());

    // lookup the page by ID
    Page page = portal.getPageById(getPageId());
    
    // get the gear
    Gear gear = portal.getGearById(getGearId());

    if (community != null) {
      setCommunityName(community.getName(null)); // use default locale
    }

    if (page != null) {
      setPageName(page.getName());
    }

    if (gear != null) {
      setGearName(gear.getName(null)); // use default locale
    }
  }
}
