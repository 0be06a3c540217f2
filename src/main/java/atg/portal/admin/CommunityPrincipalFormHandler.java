package atg.portal.admin;

import atg.portal.email.EmailSender;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.messaging.MembershipAcceptedMessage;
import atg.portal.messaging.MembershipDeclinedMessage;
import atg.service.email.EmailException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.Organization;
import atg.userdirectory.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.jms.JMSException;
import javax.servlet.ServletException;

/**
 * This is a base class for handling users and organizations joining 
 * and leaving communities
 */
public class CommunityPrincipalFormHandler extends CommunityFormHandler
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityPrincipalFormHandler.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Property: ErrorMessages

  /** general error message */
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  static final String MSG_PRICIPALS_ASSIGNED = "principalsAssigned";
  static final String MSG_ERROR_ASSIGNING_PRICIPALS = "errorAssigningPrincipals";

  static final String MSG_PRICIPALS_UNASSIGNED = "principalsUnassigned";
  static final String MSG_ERROR_UNASSIGNING_PRICIPALS = "errorUnAssigningPrincipals";

  static final String MSG_MEMBERSHIP_REQUESTS_APPROVED = "membershipRequestsApproved";
  static final String MSG_MEMBERSHIP_REQUESTS_DECLINED = "membershipRequestsDeclined";

  static final String MSG_ERROR_DECLINING_MEMBERSHIP_REQUESTS
    = "errorDecliningMembershipRequests";
  static final String MSG_ERROR_APPROVING_MEMBERSHIP_REQUESTS
    = "errorApprovingMembershipRequests";


  String mPrincipalType;
  String[] mPrincipalIds;
  String mAccessType;
  
  EmailSender mEmailer;
  String mEmailSenderAddress;
  String mPostAcceptedMessage;
  String mPostDeclinedMessage;
  String mPreMessage;
  String mRequestEmailSubject;

  boolean mSendUserEmail;
  //-------------------------------------
  public String getPrincipalType() {
      return mPrincipalType;
  }
  public void setPrincipalType(String pPrincipalType) {
      mPrincipalType = pPrincipalType;
  }
  //-------------------------------------
  public String [] getPrincipalIds(){
    return mPrincipalIds;
  }
  public void setPrincipalIds(String[] pPrincipalIds){
    mPrincipalIds = pPrincipalIds;
  }
  //-------------------------------------
  public String getAccessType() {
      return mAccessType;
  }
  public void setAccessType(String pAccessType) {
      mAccessType = pAccessType;
  }
  //-------------------------------------
  public void setEmailer (EmailSender pEmailer){
    this.mEmailer = pEmailer;
  }
  public EmailSender getEmailer(){
    return this.mEmailer;
  }
  public void setEmailSenderAddress(String pEmailSenderAddress){
    mEmailSenderAddress = pEmailSenderAddress ;
  }
  public String getEmailSenderAddress(){
    return mEmailSenderAddress;
  }
  public void setPostAcceptedMessage (String pPostAcceptedMessage){
    mPostAcceptedMessage = pPostAcceptedMessage;
  }
  public String getPostAcceptedMessage(){
    return mPostAcceptedMessage;
  }
  public void setPostDeclinedMessage (String pPostDeclinedMessage){
    mPostDeclinedMessage = pPostDeclinedMessage;
  }
  public String getPostDeclinedMessage(){
    return mPostDeclinedMessage;
  }
  public void setPreMessage(String pPreMessage){
    this.mPreMessage = pPreMessage;
  }
  public String getPreMessage(){
    return mPreMessage;
  }
  public void setRequestEmailSubject( String pRequestEmailSubject){
    this.mRequestEmailSubject = pRequestEmailSubject;
  }
  public String getRequestEmailSubject(){
    return mRequestEmailSubject;
  }

  public void setSendUserEmail(boolean pSendUserEmail)
  {
    mSendUserEmail = pSendUserEmail;
  }
  public boolean getSendUserEmail()
  {
    return mSendUserEmail;
  }

  //-------------------------------------
  String[] mDeclinePrincipalIds;
  public String[] getDeclinePrincipalIds() {
      return mDeclinePrincipalIds;
  }
  public void setDeclinePrincipalIds(String[] pDeclinePrincipalIds) {
      mDeclinePrincipalIds = pDeclinePrincipalIds;
  }
  //-------------------------------------------------------
  int mNoOfMembershipRequests=0;
  public int getNoOfMembershipRequests() {
      return mNoOfMembershipRequests;
  }
  /**
   * Call this before any indexed setter below. It replaces the flags and principal id arrays with
   * fresh ones of this length, so values set earlier are lost. Every flag starts as "no-decision",
   * which the split step sends to neither list, so a request left untouched is neither approved
   * nor declined.
   */
  public void setNoOfMembershipRequests(int pNoOfMembershipRequests) {
      //init approve flags;
      mApproveDeclineFlags = new String[pNoOfMembershipRequests];
      mApproveDeclinePrincipalIds = new String[pNoOfMembershipRequests];
      for(int i=0;i<mApproveDeclineFlags.length;i++){
        mApproveDeclineFlags[i]="no-decision";
      }
      mNoOfMembershipRequests = pNoOfMembershipRequests;
  }
  //-------------------------------------------------------
  String[] mApprovePrincipalIds;
  public String[] getApprovePrincipalIds() {
      return mApprovePrincipalIds;
  }
  public void setApprovePrincipalIds(String[] pApprovePrincipalIds) {
      mApprovePrincipalIds = pApprovePrincipalIds;
  }

  String[] mApproveDeclinePrincipalIds;
  public String[] getApproveDeclinePrincipalIds() {
      return mApproveDeclinePrincipalIds;
  }
  public void setApproveDeclinePrincipalIds(int index,String pApproveDeclinePrincipalId) {
      // The array is allocated on first use with the current request count, so the count must
      // already be set. With a count of 0 the array is empty and any index throws
      // ArrayIndexOutOfBoundsException. Slots never set stay null.
      if(mApproveDeclinePrincipalIds==null){
        mApproveDeclinePrincipalIds = new String[this.getNoOfMembershipRequests()];
      }
      mApproveDeclinePrincipalIds[index] = pApproveDeclinePrincipalId;
  }
  //-------------------------------------------------------
  // Property: ApproveDeclineFlags
  String[] mApproveDeclineFlags;

  public String[] getApproveDeclineFlags(){
    return  mApproveDeclineFlags;
  }
  public void setApproveDeclineFlags(int index, String pApproveDeclineFlag){
    // The array is normally already allocated by setNoOfMembershipRequests. This fallback sizes
    // from the same count, and an index at or past that count throws.
    if(mApproveDeclineFlags==null){
        mApproveDeclineFlags = new String[this.getNoOfMembershipRequests()];
    }

    mApproveDeclineFlags[index]=pApproveDeclineFlag;
  }

  //-------------------------------------------------------
  /**
   * Assigns users or organizations to the community as the specified
   * access type
   *
   * @param pRequest the servlet request
   * @param pResponse the servlet response
   */
  public boolean handleAssignPrincipals(DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Old form errors and success messages are cleared first because each checkFormRedirect(null,
    // failureURL, ...) below redirects to the failure URL and returns false once any form error is
    // recorded. Stale errors would end the request before any work.
    try {
      resetFormExceptions();

      // clear messages from the last submit
      getSuccessMessageProcessor().clear();

      // The same check follows each step. A step reports failure by recording a form exception
      // rather than by its return value, and this check turns that into a stop.
      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      preAssignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      assignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      postAssignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;      
    }
    catch (Exception ex) {
      // Anything thrown by a hook or a step lands here under the general error key, and the final
      // check then sends the request to the failure URL.
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    // With no errors this redirects to the success URL when one is set.
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
       * Call assignRole for the given community, either for a user or
       * an organization. First, a lookup of the user or organization from the
       * User Directory is performed with the principalID.
       * @param pRequest Request object being currently serviced by the
       *                 portal servlet
       * @param pResponse Response object for the currently executing request
       * @return whether or not to redirect
       */
  protected boolean assignPrincipals(DynamoHttpServletRequest pRequest,
                                     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try
    {
      // Both preconditions are checked before the loop, so a missing community or principal type
      // fails the whole submit and nothing is assigned.
      if (getCommunity() == null)
        throw new RuntimeException("id property of this form handler must be set to a " +
                                   "valid value before attempting to assign principals.");
      String ids[] = getPrincipalIds();
      String principalType = getPrincipalType();
      
      if (principalType == null)
        throw new RuntimeException("pricipalType property of this form handler must be set to a " +
                                   "valid value before attempting to assign principals.");
      
      // A null or empty id list does nothing and posts no success message.
      if (ids!=null && ids.length >0){
        for(int i=0;i<ids.length;i++){
          // The type is matched case-insensitively. A type that is neither "organization" nor
          // "user" matches no branch, so every id is skipped yet the success message is still
          // posted.
          if(principalType.equalsIgnoreCase("organization")){
            if(isLoggingDebug())
              logDebug("Trying to assign organization : " + ids[i]
                      + "to community : " + getCommunity() + 
                      " as a " +getAccessType() );
            // A failure on one id leaves the ids before it assigned and skips the rest.
            Organization org = Utilities.getUserDirectory(pRequest).findOrganizationByPrimaryKey(ids[i]);
            getCommunity().assignRole(org, getAccessType());
            if(isLoggingDebug())
              logDebug("SUCCESS");
          }
          if(principalType.equalsIgnoreCase("user")){
            if(isLoggingDebug())
              logDebug("Trying to assign user : " + ids[i]
                            + "to community : " + getCommunity() + 
                            " as a " +getAccessType() );
            User user = Utilities.getUserDirectory(pRequest).findUserByPrimaryKey(ids[i]);
            getCommunity().assignRole(user, getAccessType());
            if(isLoggingDebug())
              logDebug("SUCCESS");
          }
        }
        // This is posted once for the whole batch, with this handler's name as the argument.
        processSuccess(MSG_PRICIPALS_ASSIGNED,this.getName(),pRequest,pResponse);
      }
    }
    catch (Exception pex)
    {
      processException(pex, MSG_ERROR_ASSIGNING_PRICIPALS , pRequest, pResponse);
    }
    // This always returns true. Callers look at the recorded form exceptions, not this value.
    return true;
  }
  public void preAssignPrincipals(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
  public void postAssignPrincipals(DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }



  public boolean handleUnassignPrincipals(DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      resetFormExceptions();

      // clear messages from the last submit
      getSuccessMessageProcessor().clear();

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      preUnassignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      unassignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      postUnassignPrincipals(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;      
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
       * Call revokeRole for the given community, either for a user or
       * an organization. First, a lookup of the user or organization from the
       * User Directory is performed with the principalID.
       * @param pRequest Request object being currently serviced by the
       *                 portal servlet
       * @param pResponse Response object for the currently executing request
       * @return whether or not to redirect
       */
  protected boolean unassignPrincipals(DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try
    {
      if (getCommunity() == null)
        throw new RuntimeException("id property of this form handler must be set to a " +
                                   "valid value before attempting to unassign principal.");
      String ids[] = getPrincipalIds();
      // Here the principal type is checked inside the loop, so a null type raises nothing when the
      // id list is empty.
      if (ids!=null && ids.length >0){
        for(int i=0;i<ids.length;i++){
          String principalType = getPrincipalType();

          if (principalType == null)
            throw new RuntimeException("pricipalType property of this form handler must be set to a " +
                                       "valid value before attempting to unassign principal.");

          if(principalType.equalsIgnoreCase("organization")){
            if(isLoggingDebug())
              logDebug("Trying to unassign organization : " + ids[i]
                      + "from community : " + getCommunity() + 
                      " as a " +getAccessType() );
            Organization org = Utilities.getUserDirectory(pRequest).findOrganizationByPrimaryKey(ids[i]);
            getCommunity().revokeRole(org,getAccessType());
            if(isLoggingDebug())
              logDebug("SUCCESS");
          }
          if(principalType.equalsIgnoreCase("user")){
            if(isLoggingDebug())
              logDebug("Trying to unassign user : " + ids[i]
                                        + "from community : " + getCommunity() +
                                         " as a " +getAccessType() );
            User user = Utilities.getUserDirectory(pRequest).findUserByPrimaryKey(ids[i]);
            getCommunity().revokeRole(user,getAccessType());
            if(isLoggingDebug())
              logDebug("SUCCESS");
          }
        }
        // No argument is passed here, unlike the assign message.
        processSuccess(MSG_PRICIPALS_UNASSIGNED,pRequest,pResponse);
      }
    }
    catch (Exception pex)
    {
      processException(pex, MSG_ERROR_UNASSIGNING_PRICIPALS , pRequest, pResponse);
    }
    return true;
  }
  public void preUnassignPrincipals(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
  public void postUnassignPrincipals(DynamoHttpServletRequest pRequest,
                                     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * This method splits the incoming combined array of People Ids
   * for which membership in a community is being requested and either
   * approves or declines each request. For each request an alert
   * message is sent and, if enabled, an email is sent to the requesting user.
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @return true if the user should be redirected, otherwise, the form
   *              processing terminates
   */
  public boolean handleApproveDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                                 DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      resetFormExceptions();

      // clear messages from the last submit
      getSuccessMessageProcessor().clear();


      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      preApproveDeclineMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      // This must run before both steps. It fills the approve and decline id lists from the
      // per-row flags, replacing any lists that were submitted directly.
      splitApproveDeclineArray();

      // Both steps run back to back with no check between them, so declines are still processed
      // when approvals recorded an error.
      approveMembershipRequests(pRequest,pResponse);
      declineMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
      
      postApproveDeclineMembershipRequests(pRequest, pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }


  /**
   * This method loops through the incoming array of People Ids
   * for which membership in a community is being requested and
   * approves the requests. If enabled, an email is sent to the
   * requesting users.
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @return true if the user should be redirected, otherwise, the form
   *              processing terminates
   */
  public boolean handleApproveMembershipRequests(DynamoHttpServletRequest pRequest,
                                                 DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      resetFormExceptions();

      // clear messages from the last submit
      getSuccessMessageProcessor().clear();


      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      preApproveMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      approveMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      postApproveMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }



  /**
   * This method loops through the incoming array of People Ids
   * for which membership in a community is being requested and
   * declines the requests. If enabled, an email is sent to the
   * requesting users.
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @return true if the user should be redirected, otherwise, the form
   *              processing terminates
   */
  public boolean handleDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                                 DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      resetFormExceptions();

      // clear messages from the last submit
      getSuccessMessageProcessor().clear();

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      preDeclineMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;

      declineMembershipRequests(pRequest,pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
      
      postDeclineMembershipRequests(pRequest, pResponse);

      if(!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
        return false;
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }



  protected boolean declineMembershipRequests(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {

    try
    {
      if (getCommunity() == null)
        throw new RuntimeException("id property of this form handler must be set to a " +
                                   "valid community's id before attempting to decline memberships.");

      //-------------------------------------------------
      // For each id to decline, notify the user and
      // delete the membership request.
      //-------------------------------------------------
      String[] ids = getDeclinePrincipalIds();
      // The name is read once before the loop and reused in every email body.
      String communityName = getCommunity().getName(null);
      if (ids!=null && ids.length > 0){
        for(int i=0;i<ids.length;i++){
          // First get the User oject associated with this id.
          User user = Utilities.getUserDirectory(pRequest).findUserByPrimaryKey(ids[i]);
          if(isLoggingDebug())
            logDebug("Declining membership request for user : " + user);
          if(isLoggingDebug())
            logDebug("Sending MembershipDeclinedMessage");

          // For each id the order is alert, optional email, then deletion of the request. If any
          // of these throws, that id's request is not deleted, the ids before it are already done
          // and the ids after it are not processed.
          MembershipDeclinedMessage message =
            new MembershipDeclinedMessage("manual", getId(), ids[i]);
          sendAlertMessage(message);

          if(getSendUserEmail()){
            String userEmailAddress = user.getEmailAddress();
            if(isLoggingDebug())
              logDebug("Sending decline email to: " + userEmailAddress);
            // The body joins three parts with single spaces. A pre-message "Your request to join",
            // community "Sales" and post-message "was declined." give "Your request to join Sales
            // was declined."
            getEmailer().sendEmail(getEmailSenderAddress(),userEmailAddress, getRequestEmailSubject(),getPreMessage() + " " + communityName + 
                                    " " + getPostDeclinedMessage());
          }else{
            if(isLoggingDebug())
              logDebug("Not sending email. SendUserEmail turned off");
          }
          // Delete Membership request
          getCommunity().deleteMembershipRequest(user);

        }//for
        // The argument is the batch size as text, e.g. "3" for three declines. It is reached only
        // when every id succeeded.
        processSuccess(MSG_MEMBERSHIP_REQUESTS_DECLINED ,Integer.toString(ids.length),pRequest,pResponse);
      }//if
    }//try
    catch (Exception pex)
    {
      // This catches every exception, including the missing-community RuntimeException above.
      processException(pex, MSG_ERROR_DECLINING_MEMBERSHIP_REQUESTS , pRequest, pResponse);
    }

    return true;
  }


  /**
   * This method accepts the array of People Ids
   * and assigns each User the member role in the community.
   *
   * For each new member it sends an alert message and, if enabled,
   * an email to the user. Finally it deletes the membership request.
   *
   * @param pRequest The current servlet request
   * @param pResponse The servlet's response
   * @return true to continue form handling, false to stop
   */
  protected boolean approveMembershipRequests(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try
    {
      // Make sure that the property "id" is set to a community's id.
      if (getCommunity() == null)
        throw new RuntimeException("id property of this form handler must be set to a " +
                                   "valid community's id before attempting to approve memberships.");
      //-------------------------------------------------
      // For each id to approve, assign the member role,
      // notify the user and delete the membership request.
      //-------------------------------------------------
      String[] ids = getApprovePrincipalIds();
      String communityName = getCommunity().getName(null);

      if (ids!=null && ids.length > 0){
        for(int i=0;i<ids.length;i++){
          // First get the User oject associated with this id.
          User user = Utilities.getUserDirectory(pRequest).findUserByPrimaryKey(ids[i]);
          if(isLoggingDebug())
            logDebug("Approving membership request for user : " + user);

          // Assign the member role to the current user.
          getCommunity().assignRole(user, "member");


          if(isLoggingDebug())
            logDebug("Sending MembershipAcceptedMessage");

          MembershipAcceptedMessage message =
            new MembershipAcceptedMessage("manual", getId(), ids[i]);
          sendAlertMessage(message);

          if(getSendUserEmail()){

            String userEmailAddress = user.getEmailAddress();
            if(isLoggingDebug())
              logDebug("Sending acceptance email to: " + userEmailAddress);
            getEmailer().sendEmail(getEmailSenderAddress(),userEmailAddress, getRequestEmailSubject(),getPreMessage() + " " + communityName + " " +
                                    getPostAcceptedMessage());

          }else{
            if(isLoggingDebug())
              logDebug("Not sending email. SendUserEmail turned off");
          }
          // Delete Membership request
          getCommunity().deleteMembershipRequest(user);

        }//for
        // The argument is the batch size as text. It is reached only when every id succeeded.
        processSuccess(MSG_MEMBERSHIP_REQUESTS_APPROVED ,Integer.toString(ids.length),pRequest,pResponse);
      }//if
    }//try
    catch (JMSException e)
    {
      // Only these four exception types are handled here. Any other, including the
      // missing-community RuntimeException above, reaches the caller's catch and is recorded under
      // the general error key.
      processException(e, MSG_ERROR_APPROVING_MEMBERSHIP_REQUESTS , pRequest, pResponse);
    }
    catch (PortalException e)
    {
      processException(e, MSG_ERROR_APPROVING_MEMBERSHIP_REQUESTS , pRequest, pResponse);
    }
    catch (atg.security.SecurityException e)
    {
      processException(e, MSG_ERROR_APPROVING_MEMBERSHIP_REQUESTS , pRequest, pResponse);
    }
    catch (EmailException e)
    {
      processException(e, MSG_ERROR_APPROVING_MEMBERSHIP_REQUESTS , pRequest, pResponse);
    }

    return true;
  } // approveMembershipRequests()


  /**
   * This method is called prior to the decline requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void preDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

/**
   * This method is called after the decline requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void postDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
  /**
   * This method is called prior to the approve requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void preApproveMembershipRequests(DynamoHttpServletRequest pRequest,
                                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * This method is called after the approve requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void postApproveMembershipRequests(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }
/**
   * This method is called prior to the approve/decline requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void preApproveDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * This method is called after the approve/decline requests operation and is
   * meant for developer processing.
   *
   * <p>Default implementation does nothing. Subclasses override
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   */
  public void postApproveDeclineMembershipRequests(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * This method takes the combined approve and decline array and splits it into two
   * arrays (approve list and decline list).
   */
  private void splitApproveDeclineArray()
  {
    // Flags and principal ids are matched by index. For example, flags {"true", "no-decision",
    // "FALSE"} with ids {"a", "b", "c"} give approve {"a"} and decline {"c"}. Matching is
    // case-insensitive, and null or any other flag value sends the id to neither list.
    List approveList = new ArrayList();
    List declineList = new ArrayList();

    if (getApproveDeclineFlags()!= null) {
      for(int i=0;i<getApproveDeclineFlags().length;i++){
        if (getApproveDeclineFlags()[i]!= null){
          if(getApproveDeclineFlags()[i].equalsIgnoreCase("true")){
            // The id array must be non-null and at least as long as the flags array. Otherwise
            // this throws, and the calling handler records it under the general error key.
            approveList.add(getApproveDeclinePrincipalIds()[i]);
          }
          if(getApproveDeclineFlags()[i].equalsIgnoreCase("false")){
            declineList.add(getApproveDeclinePrincipalIds()[i]);
          }
        }
    }
  }
  // Both lists are always replaced. When no flags are set they become empty arrays, and the
  // approve and decline steps then do nothing.
  setApprovePrincipalIds((String[])approveList.toArray(new String[0]));
  setDeclinePrincipalIds((String[])declineList.toArray(new String[0]));
  }

  //-------------------------------------

  protected void resetBean() {
    // Only the per-submit inputs are cleared. The email settings, the request count and the
    // send-email switch keep their values across submits.
    super.resetBean();
    mAccessType = null;
    mPrincipalIds = null;
    mPrincipalType = null;
    mApprovePrincipalIds = null;
    mDeclinePrincipalIds = null;
    mApproveDeclinePrincipalIds = null;
    mApproveDeclineFlags = null;
  }
}
