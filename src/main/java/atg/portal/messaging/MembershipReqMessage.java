package atg.portal.messaging;

import atg.portal.alert.FrameworkMessage;

/**
 * This is the MembershipReqMessage class.  These are the message types
 * for membership requests and subscribes.  This class is meant to be
 * extended with different message types below.
 */
public class MembershipReqMessage
    extends FrameworkMessage {
    //-------------------------------------
    /**
     * Defines the class version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/MembershipReqMessage.java#2 $$Change: 651448 $";

    static final long serialVersionUID = -5825482776655277415L;
    
    // Types of enrollment
    public static final String AUTO_ENROLL = "automatic";
    /**
     * These are the expected enrollment type values, but setEnrollmentType stores any string
     * without checking it against them.
     */
    public static final String MANUAL_ENROLL = "manual";
    
    // Type of enrollment - auto or manual.
    private String mEnrollmentType;
    
    // The community name 
    private String mCommunityName;

    // The community id 
    private String mCommunityId;
    
    /**
     * Leaves every field null. The profile id and message type are set only through the
     * four-argument constructor.
     */
    public MembershipReqMessage() {
    }
    
    /** 
     * Constructor.
     *
     * @param pEnrollmentType The type(auto or manual).     
     * @param pCommunityId The community id enrolling in.
     * @param pProfileId The profile id enrolling in community.
     * @param pMessageType The messageType.
     */
    public MembershipReqMessage(String pEnrollmentType, String pCommunityId,
                                String pProfileId, String pMessageType) {
        // The profile id and the subclass's message type go to the superclass, and this class
        // keeps only the enrollment type and community id.
        super(pProfileId, pMessageType);
        
        // Type of enrollment
        setEnrollmentType(pEnrollmentType);
        // Community they're enrolling in.
        setCommunityId(pCommunityId);
    }

    /** 
     * Gets the enrollment type.
     *
     * @return String
     */    
    public String getEnrollmentType() {
        return mEnrollmentType;
    }    
    
    /** 
     * Sets the enrollment type.
     *
     * @param pEnrollmentType The enrollment type.     
     */    
    public void setEnrollmentType(String pEnrollmentType) {
        mEnrollmentType = pEnrollmentType;
    }
    
    /** 
     * Gets the community id.
     *
     * @return String
     */    
    public String getCommunityId() {
        return mCommunityId;
    }    
    
    /** 
     * Sets the community id.
     *
     * @param pCommunityId The community id.     
     */    
    public void setCommunityId(String pCommunityId) {
        mCommunityId = pCommunityId;
    }    
}
