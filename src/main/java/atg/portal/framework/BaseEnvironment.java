package atg.portal.framework;

import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.portal.framework.folder.PageFolder;

import javax.servlet.http.HttpServletRequest;

/**
 * Used by the Portal framework to obtain information about the current user such
 * as Community and Page being displayed. This is also used to manage the security
 * settings for the user.
 *
 */
public interface BaseEnvironment {

    public static final String CLASS_VERSION =
            "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/BaseEnvironment.java#2 $$Change: 651448 $";

    /**
     * These getters describe the request being served: its user, community, page and gear.
     */
    public HttpServletRequest getRequest();

    public Community getCommunity();

    public CommunityFolder getCommunityFolder(String pCommunityFolderId);

    public GearDefinitionFolder getGearDefinitionFolder(String id);

    public PageFolder getPageFolder(String pPageFolderId);

    public Page getPage();

    public atg.portal.framework.Page[] getPages();

    public Gear getGear();

    public String getServletContext();
    
    /**
     * Each URI getter takes either the object or a String naming it.
     */
    public String getCommunityURI(atg.portal.framework.Community pCommunity);

    public String getCommunityURI(String pCommunity);

    public String getPageURI(atg.portal.framework.Page pPage);

    public String getPageURI(String pPage);

    public String getAccessDeniedURI();

    public String getLoginURI();

    /**
     * Overload that says whether the success URL is appended; the no-argument form covers the rest.
     */
    public String getLoginURI(boolean pAppendSuccessURL);

    public String getLogoutURI();

    public String getRegistrationURI();

    public String getRegistrationSuccessURI();

    public String getUpdateProfileURI();

    public String getInactiveCommunityURI();

    /**
     * Role checks for the current user; Community also offers checks against a given Environment.
     */
    public boolean isRegisteredUser();

    public boolean isPortalAdministrator();

    public boolean isLeader();

    public boolean isMember();

    public boolean isGuest();

    public atg.portal.framework.Portal getPortal();

}
