package atg.portal.messaging;

/**
 * This is the CommunityPageviewMessage class.
 * It represents the requested page in the portal.
 * Page requests generate a pageview event.
 */
public class CommunityPageviewMessage
    extends PortalPageviewMessage {
    //-------------------------------------
    /**
     * Defines the class version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/CommunityPageviewMessage.java#2 $$Change: 651448 $";

    /**
     * Must stay fixed so that messages serialized earlier keep deserializing.
     */
    static final long serialVersionUID = -6282852118982335959L;
    
    static final String MESSAGE_TYPE = "atg.portal.messaging.CommunityPageviewMessage";

    /**
     * Set only by the constructor. There is no setter and no no-argument constructor, so the id is
     * fixed when the message is created.
     */
    private String mCommunityId;
    
    /** 
     * Constructor.
     *
     * @param pCommunityId The community id.     
     * @param pPageId The page id.
     * @param pPagePath The URL path used for this page.
     * @param pOutputDevice The protocol or device used for this page.
     * @param pDisplayMode The current page display mode.
     * @param pGearMode The current page gear mode.
     * @param pProfileId The profile id.
     * @param pIsPersonalized Whether the page is personalized.
     */    
    public CommunityPageviewMessage(String pCommunityId, String pPageId, String pPagePath, String pOutputDevice,
                                    String pDisplayMode, String pGearMode, String pProfileId,
                                    boolean pIsPersonalized) {
        // Passes its own MESSAGE_TYPE so the event is typed as a community pageview, while the
        // superclass holds the page data.
        super(pPageId, pPagePath, pOutputDevice, pDisplayMode, pGearMode, pProfileId, pIsPersonalized,
              MESSAGE_TYPE);
        mCommunityId = pCommunityId;
        
    }
    
    /** 
     * Gets the community id.
     *
     * @return String
     */
     public String getCommunityId() {
        return mCommunityId;
    }  
}
