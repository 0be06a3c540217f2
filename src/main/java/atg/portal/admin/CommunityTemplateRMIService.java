package atg.portal.admin;

import atg.nucleus.GenericRMIService;
import atg.portal.admin.exceptions.CommunitySpawnException;
import atg.portal.admin.exceptions.PortalObjectNotFoundException;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.CommunityFolder;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.portal.framework.impl.repository.CommunityTemplateImpl;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.repository.RepositoryException;

import java.rmi.RemoteException;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

/**
 * This class is used for spawning a community.
 */

public class CommunityTemplateRMIService
  extends GenericRMIService
  implements CommunitySpawn
{
  //-------------------------------------
  /**
   * Revision information for this class
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunityTemplateRMIService.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Resource bundle for this class
   */
  static ResourceBundle res =
    ResourceBundle.getBundle("atg.portal.admin.Resources");

  //-------------------------------------
  /**
   * The Portal Repository Manager, wrapper around the web
   * repository.
   */
  private PortalRepositoryManager mPortalRepositoryManager;

  /**
   * Sets Portal Repository Manager.
   * 
   * @param pPortalRepositoryManager the portal repository manager
   */
  public void setPortalRepositoryManager(PortalRepositoryManager
    pPortalRepositoryManager) {
    mPortalRepositoryManager = pPortalRepositoryManager;
  }

  //-------------------------------------
  /**
   * Gets Portal Repository Manager.
   * @return the portal repository manager
   */
  public PortalRepositoryManager getPortalRepositoryManager(){
    return mPortalRepositoryManager;
  }

  //-------------------------------------
  /**
   * Constructs a new CommunityTemplateRMIService.
   * @throws RemoteException if an RMI remote exception has occurred
   */
  public CommunityTemplateRMIService () throws RemoteException {
  } // CommunityTemplateRMIService

  //-------------------------------------
  /**
   * Spawns a community from a Community Template DOM.
   * @param pCommunityTemplateDOM the DOM of the community template
   * @param pName the name of the community
   * @param pURL the url of the community
   * @param pParentFolderId the id of the parent folder where
   * the community resides, if this parameter if null then
   * it will use the template's parent folder postion
   * @param pEnabled flag to indicate if community is enabled
   * @param pDescription description of the community
   * @param pMembershipRequest the preference for membership
   * request
   * @param pPageTemplate the page template for the community
   * overiding the template definition
   * @param pStyle the style name used to override the
   * template definition
   * @param pGearTemplate the gear title template to override
   * the template definition
   * @param pCustomizationLevel the level of personalization
   * @param pAccessControl the access level of the community
   * @param pCloneSharedGears flag to indicate if shared gears are cloned
   * @exception CommunitySpawnException if there is an error in the
   * creation of the community
   * @see atg.portal.framework.CommunityTemplate#spawnCommunity
   */
  public void spawnCommunity(Document pCommunityTemplateDOM,
    String pName, String pURL, String pParentFolderId,
    Boolean pEnabled, String pDescription,
    String pMembershipRequest, String pPageTemplate,
    String pStyle, String pGearTemplate,
    String pCustomizationLevel, Integer pAccessControl,
    Boolean pCloneSharedGears)
    throws RemoteException, CommunitySpawnException {

    try {

      if (pCommunityTemplateDOM == null)
        throw new CommunitySpawnException(res.getString ("templateDOMIsNull"));

      CommunityTemplate template =
        new CommunityTemplateImpl((PortalImpl)
          Utilities.getPortal("default"), pCommunityTemplateDOM);

      String parentFolderId = pParentFolderId;
      if (parentFolderId == null)
        parentFolderId =
          ((CommunityTemplateImpl)template).getParentFolderId();

      String urlName = AdminUtilities.correctURL(pURL);

      if(pName == null || pName.trim().length() == 0
        || pURL == null || pURL.trim().length() == 0)
        throw new CommunitySpawnException
          (res.getString("spawnedCommunityNameIsNull"));

      if(AdminUtilities.containsNonAsciiCharacters(pURL)) {
        if(isLoggingDebug()) {
          logDebug("Community url contains non ascii characters.");
        }
        throw new CommunitySpawnException
          (res.getString("spawnedCommunityURLIllegal"));
      }// end if

      if (urlName == null || urlName.trim().length() == 0)
        throw new CommunitySpawnException
          (res.getString("spawnedCommunityCorrectedURLIllegal"));

      if(getPortalRepositoryManager().isReservedCommunityURL(urlName)) {
        if(isLoggingDebug()) {
          logDebug("Community name is reserved.");
        }
        throw new CommunitySpawnException
          (res.getString("spawnedCommunityURLIsReserved"));

      }//end if

      if (!AdminUtilities.isCommunityURLNameLegal ((CommunityFolder)getPortalRepositoryManager ().getFolder(parentFolderId), urlName)) {

        if(isLoggingDebug()) {
          logDebug("URL is illegal. Corrected URL : "+urlName);
        }
        throw new
          CommunitySpawnException
            (res.getString("spawnedCommunityCorrectedURLIllegal"));
      }


      CommunityImpl community = (CommunityImpl)template.
        spawnCommunity (pName, urlName, parentFolderId, Boolean.TRUE.equals(pCloneSharedGears));

      if (pEnabled != null)
        community.setEnabled(pEnabled.booleanValue());
      if (pDescription != null)
        community.setDescription(pDescription);
      if (pMembershipRequest != null)
        community.setMembershipRequest(pMembershipRequest);
      if (pPageTemplate != null)
        community.setPageTemplate(
          getPortalRepositoryManager().getPortalRepositoryTools().getPageTemplate(pPageTemplate));
      if (pStyle != null)
        community.setStyle(
          getPortalRepositoryManager().getPortalRepositoryTools().getStyle(pStyle));
      if (pGearTemplate != null)
        community.setGearTitleTemplate(
          getPortalRepositoryManager().getPortalRepositoryTools().getGearTitleTemplate(pGearTemplate));
      if (pCustomizationLevel != null)
        community.setPersonalization(pCustomizationLevel);
      if (pAccessControl != null)
        community.setAccessLevel(pAccessControl.intValue());

    }
    catch (CommunitySpawnException ex) {
      throw ex;
    }
    catch (PortalObjectNotFoundException ex) {
      throw new CommunitySpawnException(ex);
    }
    catch (PortalException ex) {
      throw new CommunitySpawnException(ex);
    }
    catch (RepositoryException ex) {
      throw new CommunitySpawnException(ex);
    }

  } // spawnCommunity
} // class CommunityTemplateRMIService
