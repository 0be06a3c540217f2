package atg.portal.framework.security;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.folder.Folder;
import atg.security.SecurityContext;

/**
 * Folder specific security context.  Adds the folder repository item
 * to the portal's security context, as well as the folder rights.
 **/

public class FolderSecurityContext extends SecurityContext 
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/FolderSecurityContext.java#2 $$Change: 651448 $";

  /***************************************************************************
   * Constructor.
   ***************************************************************************/

  public FolderSecurityContext(Folder pFolder) 
  {
    // Chains to the owning portal's security context and applies the folder rights, with this
    // folder as the secured object. The folder must have a portal, or this throws
    // NullPointerException.
    super(pFolder.getPortal().getSecurityContext(),
          PortalAccessRights.FOLDER_RIGHTS,
          null,
          pFolder);
  }

}
