// Stand-in for the application server's class atg.security.util.NullAclManager.
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;
import atg.security.SecurityException;

/**
 * The ACL manager of an item type that has no ACL property: its items keep no ACL.
 */
public class NullAclManager implements AclManager
{
  public NullAclManager()
  {
  }

  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext)
  {
    return null;
  }

  /**
   * Only the absence of an ACL can be stored.
   */
  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl)
    throws SecurityException
  {
    if (pAcl != null)
      throw new SecurityException("Item " + pItem.getRepositoryId() +
                                  " has no property for an access control list");
  }
}
