package atg.portal.messaging;

import atg.portal.alert.AdministrationMessage;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.portal.framework.Utilities;

import java.util.Locale;

/**
 * Message that is sent when a gear is added to a community.
 */
public class CommunityGearAddedMessage
    extends AdministrationMessage {
    //-------------------------------------
    /**
     * Defines the class version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/messaging/CommunityGearAddedMessage.java#2 $$Change: 651448 $";

    /**
     * Must stay fixed so that messages serialized earlier keep deserializing.
     */
    static final long serialVersionUID = -5021566377139652403L;
    
    static final String MESSAGE_TYPE = "atg.portal.messaging.CommunityGearAddedMessage";
    
    // The community id 
    private String mCommunityId;
    
    // The gear id
    private String mGearId;
    
    /**
     * The names are not transient, so once filled in they travel with the serialized message.
     */
    private String mCommunityName;

    private String mGearName;
    
    /**
     * Constructor.
     */
    public CommunityGearAddedMessage() {
        super();
    }

    /** 
     * Constructor.
     *
     * @param pGearId  The gear id.     
     * @param pCommunityId The community id.      
     * @param pProfileId The profile id. 
     */    
    public CommunityGearAddedMessage(String pGearId, String pCommunityId, String pProfileId) {
        // Only the ids are stored here. The names stay null until preFormatMessage resolves them.
        super(pProfileId, MESSAGE_TYPE);
        setGearId(pGearId);
        setCommunityId(pCommunityId);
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
    
    /** 
     * Gets the gear id.
     *
     * @return String
     */    
    public String getGearId() {
        return mGearId;
    }    
    
    /** 
     * Sets the gear id.
     *
     * @param pGearId The gear id.     
     */    
    public void setGearId(String pGearId) {
        mGearId = pGearId;
    }
    
    /** 
     * Gets the community name.
     *
     * @return String
     */    
    public String getCommunityName() {
        return mCommunityName;
    }    
    
    /** 
     * Sets the community name.
     *
     * @param pCommunityName The community name.     
     */    
    public void setCommunityName(String pCommunityName) {
        mCommunityName = pCommunityName;
    }

    /** 
     * Gets the gear name.
     *
     * @return String
     */    
    public String getGearName() {
        return mGearName;
    }    
    
    /** 
     * Sets the gear name.
     *
     * @param pGearName The gear name.     
     */    
    public void setGearName(String pGearName) {
        mGearName = pGearName;
    }
    
    /**
     * Called before the formatMessage to process the raw message.
     * We set the communityName and gearName here.
     */
    public void preFormatMessage(Locale pLocale)
        throws Exception
    {
        // The superclass step runs first. The names are then looked up in the default portal by
        // the stored ids.
        super.preFormatMessage(pLocale);
        
        Portal portal = Utilities.getPortal("default");
        Community community = portal.getCommunityById(getCommunityId());
        Gear gear = portal.getGearById(getGearId());
        
        // An id that does not resolve leaves the name as it was, which is null unless it was set
        // earlier.
        if (community != null)
            setCommunityName(community.getName(pLocale));
            
        if (gear != null)
            setGearName(gear.getName(pLocale));
    }
}
