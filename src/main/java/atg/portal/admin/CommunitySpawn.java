/*
 * Declares a remote RMI interface whose one method builds a community from a template given as a
 * DOM document plus explicit settings, so callers must handle RemoteException as well as
 * CommunitySpawnException.
 */
package atg.portal.admin;

import atg.portal.admin.exceptions.CommunitySpawnException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

public interface CommunitySpawn extends Remote {
  public static final String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/CommunitySpawn.java#2 $$Change: 651448 $";

  /**
   * The wrapper types let pEnabled, pAccessLevel and pCloneSharedGears be passed as null.
   */
  public void spawnCommunity(
    Document pTemplateDocument,
    String pName,
    String pURLName,
    String pParentFolderIdentifier,
    Boolean pEnabled,
    String pDescription,
    String pMembershipRequest,
    String pPageTemplateIdentifier,
    String pStyleIdentifier,
    String pGearTitleTemplateIdentifier,
    String pPersonalization,
    Integer pAccessLevel,
    Boolean pCloneSharedGears)
    throws RemoteException,
      CommunitySpawnException;
}
