package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.email.EmailSender;
import atg.portal.framework.Community;
import atg.portal.framework.MembershipRequest;
import atg.portal.messaging.MembershipAcceptedMessage;
import atg.portal.messaging.MembershipDeclinedMessage;
import atg.portal.messaging.MembershipReqMessage;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.Date;
import java.util.ResourceBundle;

import javax.jms.JMSException;

/**
 *  The implementation for the MembershipRequest interface.
 *
 *
 */
public class MembershipRequestImpl
  implements MembershipRequest
{

  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/MembershipRequestImpl.java#2 $$Change: 651448 $";
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  /**
   * Loaded once when the class initializes. If the bundle is missing, class loading fails.
   */
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   * Resource keys for exception and email messages.
   */
  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable";
  static final String MSG_NULL_REPITEM = "nullRepItem";
  static final String MSG_EMAIL_SUBJECT = "requestEmailSubject";
  static final String MSG_EMAIL_PRE_MSG = "preMessage";
  static final String MSG_EMAIL_POST_ACCEPT_MSG = "postAcceptedMessage";
  static final String MSG_EMAIL_POST_DECLINE_MSG = "postDeclinedMessage";

  /**
   * Property names of this repository item
   */
  private static final String USER = "user";
  private static final String REQUEST_TYPE = "requestType";
  private static final String COMMUNITY_ID = "communityId";
  private static final String CREATION_DATE = "creationDate";

  /**
   * The name of the repository item descriptor for a Membership Request.
   */
  public static final String ITEM_DESCRIPTOR = "membershipRequest";


  //-------------------------------------
  // PROPERTY: Portal
  //-------------------------------------
  PortalImpl mPortal;

  //-------------------------------------
  // PROPERTY: Id
  //-------------------------------------
  String mId = null;

  public String getId ()
  {
    // Cached after the first read, so later changes to the item's id are not seen. Needs a
    // non-null item.
    if (mId == null) {
      mId = mRepositoryItem.getRepositoryId();
    }
    return mId;
  }


  //-------------------------------------
  // PROPERTY: User
  //-------------------------------------
  public User getUser ()
  {
    RepositoryItem item =
      (RepositoryItem)mRepositoryItem.getPropertyValue(USER);
    if (item == null) return null;
    // Users are resolved through the portal's user directory by the stored item's repository id. A
    // missing item gives null, and each call repeats the lookup.
    return mPortal.getUserDirectory().
      findUserByPrimaryKey(item.getRepositoryId());
  }

  public void setUser (User pUser)
  {
    // Stores the user's primary key, not a User object. pUser must not be null.
    setPropertyValue(USER, pUser.getPrimaryKey());
  }

  //-------------------------------------
  // PROPERTY: CommunityId
  //-------------------------------------
  String mCommunityId = null;

  public String getCommunityId ()
  {
    if (mCommunityId == null) {
      // A null property is not cached, so it is read again on every call until it is set.
      mCommunityId =
        (String)mRepositoryItem.getPropertyValue(COMMUNITY_ID);
    }
    return mCommunityId;
  }

  public void setCommunityId (String pCommunityId)
  {
    // Writes through to the item first, so if the item is not mutable this throws and the cached
    // value stays unchanged.
    setPropertyValue(COMMUNITY_ID, pCommunityId);
    mCommunityId = pCommunityId;
  }

  //-------------------------------------
  // PROPERTY: CreationDate
  //-------------------------------------
  Date mCreationDate = null;

  public Date getCreationDate ()
  {
    if (mCreationDate == null) {
      mCreationDate = (Date)mRepositoryItem.getPropertyValue(CREATION_DATE);
    }
    return mCreationDate;
  }

  //-------------------------------------
  // PROPERTY: RequestType
  //-------------------------------------
  String mRequestType = null;

  public String getRequestType ()
  {
    if (mRequestType == null) {
      mRequestType = (String)mRepositoryItem.getPropertyValue(REQUEST_TYPE);
    }
    return mRequestType;
  }

  public void setRequestType (String pRequestType)
  {
    setPropertyValue(REQUEST_TYPE, pRequestType);
    mRequestType = pRequestType;
  }

  //-------------------------------------
  // PROPERTY: Emailer
  //-------------------------------------
  public EmailSender getEmailer()
    { return atg.portal.framework.Utilities.getConfiguration().getEmailer(); }

  //-------------------------------------
  // PROPERTY: Publisher
  //-------------------------------------
  public GearMessagePublisher getPublisher()
    { return atg.portal.framework.Utilities.getConfiguration().getPublisher(); }

  //-------------------------------------
  // PROPERTY: SendUserEmail
  //-------------------------------------
  public boolean getSendUserEmail()
    { return atg.portal.framework.Utilities.getConfiguration().getSendUserEmail(); }

  //-------------------------------------
  // PROPERTY: EmailSenderAddress
  //-------------------------------------
  public String getEmailSenderAddress()
    { return atg.portal.framework.Utilities.getConfiguration().getEmailSenderAddress(); }


  //----------------------------------------
  // METHOD: setPropertyValue(String, Object)
  //----------------------------------------
  protected void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    // A null item also fails this instanceof test, so it throws here with the not-mutable message.
    if (!(getRepositoryItem() instanceof MutableRepositoryItem)) {
        Object [] args = { getClass().getName() };
        throw new RuntimeException (ResourceUtils.getMsgResource (MSG_REPITEM_NOT_MUTABLE,
                RESOURCE_BUNDLE_NAME, sResourceBundle, args));
    }

    MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();

    if (mutItem == null){
        Object [] args = { getClass().getName() };
        throw new RuntimeException (ResourceUtils.getMsgResource (MSG_NULL_REPITEM,
                RESOURCE_BUNDLE_NAME, sResourceBundle, args));
    }

    mutItem.setPropertyValue(pPropertyName, pPropertyValue);

  }

  //----------------------------------------
  // REPOSITORY ITEM
  //----------------------------------------
  RepositoryItem mRepositoryItem = null;

  public RepositoryItem getRepositoryItem ()
  {
    return mRepositoryItem;
  }

  public void setRepositoryItem (RepositoryItem pRepositoryItem)
  {
    // The cached id, community id, creation date and request type are reset, so their getters
    // read again from the new item.
    mRepositoryItem = pRepositoryItem;
    mId = null;
    mCommunityId = null;
    mCreationDate = null;
    mRequestType = null;
  }

  /**
   * Constructor
   */
  public MembershipRequestImpl (PortalImpl pPortal,
                                RepositoryItem pRepositoryItem)
  {
    mPortal = pPortal;
    mRepositoryItem = pRepositoryItem;
  }


  /**
   * Approve this request.
   */
  public void approve()
  {
    // The steps run in order: role, message, email. An exception at any step skips the later ones
    // and is passed to the caller as a runtime exception; security exceptions are still swallowed.
    try {
      // Assign this user to the community with the member role
      Community community = mPortal.getCommunityById(getCommunityId());
      // Every getUser() call repeats the directory lookup. A null user throws here, and nothing is
      // assigned.
      String userId = (String)getUser().getPrimaryKey();
      String communityName = community.getName(null);
      community.assignRole(getUser(),
                           "member");

      // send a MembershipAcceptedMessage
      MembershipAcceptedMessage message =
        new MembershipAcceptedMessage(
          "manual",
          getCommunityId(),
          userId);

        sendMessage(message);

      // The configuration is re-read on each call, so a changed flag takes effect without
      // recreating this object.
      if (getSendUserEmail()) {
        String userEmailAddress = getUser().getEmailAddress();
        String emailSubject = ResourceUtils.getMsgResource(MSG_EMAIL_SUBJECT,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        String preMsg = ResourceUtils.getMsgResource(MSG_EMAIL_PRE_MSG,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        String postMsg = ResourceUtils.getMsgResource(MSG_EMAIL_POST_ACCEPT_MSG,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        // With pre text P, community name N and post text Q, the body is "P N Q", joined by single
        // spaces.
        getEmailer().sendEmail(getEmailSenderAddress(), userEmailAddress, emailSubject,
                preMsg + " " + communityName + " " + postMsg);
      }

      remove();

    } catch (atg.security.SecurityException sex) {
      // just eat this so we don't propagate security exceptions up

    } catch (Exception pex) {
      // let the caller know the approval did not complete
      throw new RuntimeException(pex);
    }
  }

  /**
   * deny this request.
   * This includes deleting it, sending a message and sending email
   * if sendUserEmail is enabled.
   */
  public void deny()
  {
    // Unlike approve, this ends by removing the request. No role is changed.
    try {
      Community community = mPortal.getCommunityById(getCommunityId());
      String userId = (String)getUser().getPrimaryKey();
      String communityName = community.getName(null);

      // send a MembershipDeclinedMessage
      MembershipDeclinedMessage message =
        new MembershipDeclinedMessage(
          "manual",
          getCommunityId(),
          userId);

        sendMessage(message);

      if (getSendUserEmail()) {
        String userEmailAddress = getUser().getEmailAddress();
        String emailSubject = ResourceUtils.getMsgResource(MSG_EMAIL_SUBJECT,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        String preMsg = ResourceUtils.getMsgResource(MSG_EMAIL_PRE_MSG,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        String postMsg = ResourceUtils.getMsgResource(MSG_EMAIL_POST_DECLINE_MSG,
                RESOURCE_BUNDLE_NAME, sResourceBundle);
        getEmailer().sendEmail(getEmailSenderAddress(), userEmailAddress, emailSubject,
                preMsg + " " + communityName + " " + postMsg);
      }

      // This runs only after the message and the email succeed. If either throws, the request
      // stays stored.
      remove();

    } catch (atg.security.SecurityException sex) {
      // just eat this so we don't propagate security exceptions up

    } catch (Exception pex) {
      // let the caller know the denial did not complete
      throw new RuntimeException(pex);
    }
  }


  /**
   * Remove this membership request.
   */
  public void remove()
  {
    // Failures other than security exceptions are passed to the caller as runtime exceptions.
    try {
      Community community = mPortal.getCommunityById(getCommunityId());
      mPortal.deleteMembershipRequest(community, getUser());

    } catch (atg.security.SecurityException sex) {
      // just eat this so we don't propagate security exceptions up

    } catch (Exception pex) {
      // let the caller know the request was not deleted
      throw new RuntimeException(pex);
    }
  }

  //-------------------------------------
  /**
   * A utility method to send a JMS Message; does nothing if there is no publisher.
   */
  private void sendMessage(MembershipReqMessage pMessage)
    throws JMSException
  {
    GearMessagePublisher publisher = getPublisher();
    // With no publisher configured, no message is sent and no exception is raised.
    if (publisher != null)
      publisher.writeMessage(pMessage);

  }

}
