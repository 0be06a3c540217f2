package atg.portal.messaging;

/**
 * This is the MemUnsubscribeMessage class.
 */
public class MemUnsubscribeMessage
    extends MembershipReqMessage {
    //-------------------------------------
    /**
     * Defines the class version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/MemUnsubscribeMessage.java#2 $$Change: 651448 $";

    static final long serialVersionUID = -4193211644759674259L;
    
    static final String MESSAGE_TYPE = "atg.portal.messaging.MemUnsubscribeMessage";

    /** 
     * Constructor.
     *
     * @param pEnrollmentType The type(auto or manual).     
     * @param pCommunityId The community id to leave.
     * @param pProfileId The profile id requesting membership termination.
     */
     public MemUnsubscribeMessage(String pEnrollmentType, String pCommunityId, String pProfileId) {
        // Adds nothing to MembershipReqMessage but its own message type. The enrollment type and
        // ids are stored exactly as given.
        super(pEnrollmentType, pCommunityId, pProfileId, MESSAGE_TYPE);
    }    
}
