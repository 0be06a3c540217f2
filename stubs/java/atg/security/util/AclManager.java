// Stand-in for the application server's class atg.security.util.AclManager.
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;
import atg.security.SecurityException;

/**
 * Reads and writes the ACL a repository item keeps.
 */
public interface AclManager
{
  /**
   * The item's ACL, with its personae and rights resolved through the security context; null
   * when the item keeps none.
   */
  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext)
    throws RepositoryException, SecurityException;

  /**
   * Stores the ACL in the item (a null ACL removes it).
   */
  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl)
    throws RepositoryException, SecurityException;
}
