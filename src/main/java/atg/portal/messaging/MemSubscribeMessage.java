package atg.portal.messaging;

/**
 * This is the MemSubscribeMessage class.
 */
public class MemSubscribeMessage
    extends MembershipReqMessage {
    //-------------------------------------
    /**
     * Defines the class version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/MemSubscribeMessage.java#2 $$Change: 651448 $";

    static final long serialVersionUID = -6282852118982335959L;
    
    static final String MESSAGE_TYPE = "atg.portal.messaging.MemSubscribeMessage";

    /** 
     * Constructor.
     *
     * @param pEnrollmentType The type(auto or manual).     
     * @param pCommunityId The community id to join.
     * @param pProfileId The profile id requesting membership to community.
     */
    public MemSubscribeMessage(String pEnrollmentType, String pCommunityId, String pProfileId) {
        // Adds nothing to MembershipReqMessage but its own message type. The enrollment type and
        // ids are stored exactly as given.
        super(pEnrollmentType, pCommunityId, pProfileId, MESSAGE_TYPE);
    }    
}
