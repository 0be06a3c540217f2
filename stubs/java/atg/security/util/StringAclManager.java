// Stand-in for the application server's class atg.security.util.StringAclManager.
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericAccessRight;
import atg.security.Persona;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.UserAuthority;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Keeps an item's ACL in a string property, in the string form of
 * {@link AccessControlList#toString}: entries separated by ";", each entry
 * <code>[!]personaName:right,right...</code> ("!" = deny). An empty or missing value means no ACL.
 */
public class StringAclManager implements AclManager
{
  private String mPropertyName;
  private boolean mReadOnlyAcls;

  /**
   * @param pPropertyName the property holding the ACL
   * @param pReadOnlyAcls true to hand out the ACLs read as read-only lists
   */
  public StringAclManager(String pPropertyName, boolean pReadOnlyAcls)
  {
    mPropertyName = pPropertyName;
    mReadOnlyAcls = pReadOnlyAcls;
  }

  protected String getPropertyName()
  {
    return mPropertyName;
  }

  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext)
    throws RepositoryException, SecurityException
  {
    return parseAcl((String)pItem.getPropertyValue(mPropertyName), pContext);
  }

  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl)
    throws RepositoryException, SecurityException
  {
    pItem.setPropertyValue(mPropertyName, formatAcl(pAcl));
  }

  /**
   * The string form of the ACL, null for no ACL.
   */
  protected String formatAcl(AccessControlList pAcl)
  {
    return (pAcl == null) ? null : pAcl.toString();
  }

  /**
   * Reads an ACL back from its string form. Personae are looked up by name in the context's user
   * authority; an entry whose persona no longer exists is dropped.
   */
  protected AccessControlList parseAcl(String pAcl, SecurityContext pContext)
    throws SecurityException
  {
    if ((pAcl == null) || (pAcl.trim().length() == 0))
      return null;
    UserAuthority authority = pContext.getUserAuthority();
    if (authority == null)
      throw new SecurityException("No user authority to read an access control list");
    AccessControlList acl = new AccessControlList();
    StringTokenizer entries = new StringTokenizer(pAcl, ";");
    while (entries.hasMoreTokens()) {
      String entry = entries.nextToken().trim();
      if (entry.length() == 0)
        continue;
      boolean negative = entry.startsWith("!");
      if (negative)
        entry = entry.substring(1);
      int colon = entry.lastIndexOf(':');
      if (colon < 0)
        throw new SecurityException("Malformed access control entry: " + entry);
      Persona persona = authority.getPersona(entry.substring(0, colon).trim());
      if (persona == null)
        continue;
      List rights = new ArrayList();
      StringTokenizer names = new StringTokenizer(entry.substring(colon + 1), ",");
      while (names.hasMoreTokens()) {
        String name = names.nextToken().trim();
        AccessRight right = pContext.getAccessRight(name);
        rights.add((right != null) ? right : new GenericAccessRight(name));
      }
      acl.add(new AccessControlEntry(persona,
                                     (AccessRight[])rights.toArray(new AccessRight[rights.size()]),
                                     negative));
    }
    acl.setReadOnly(mReadOnlyAcls);
    return acl;
  }
}
