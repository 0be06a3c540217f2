// Stand-in for the application server's class atg.security.util.StringFragmentAclManager.
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an item's ACL in a String[] property: the string form of {@link StringAclManager} cut
 * into fragments of at most maxFragmentSize characters, read back by joining them in order.
 */
public class StringFragmentAclManager extends StringAclManager
{
  private int mMaxFragmentSize;

  /**
   * @param pPropertyName the String[] property holding the ACL
   * @param pMaxFragmentSize the longest fragment
   * @param pReadOnlyAcls true to hand out the ACLs read as read-only lists
   */
  public StringFragmentAclManager(String pPropertyName,
                                  int pMaxFragmentSize,
                                  boolean pReadOnlyAcls)
  {
    super(pPropertyName, pReadOnlyAcls);
    if (pMaxFragmentSize <= 0)
      throw new IllegalArgumentException("maxFragmentSize must be positive: " + pMaxFragmentSize);
    mMaxFragmentSize = pMaxFragmentSize;
  }

  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext)
    throws RepositoryException, SecurityException
  {
    Object value = pItem.getPropertyValue(getPropertyName());
    if (value == null)
      return null;
    StringBuffer acl = new StringBuffer();
    Object[] fragments = (Object[])value;
    for (int i = 0; i < fragments.length; i++) {
      if (fragments[i] != null)
        acl.append(fragments[i]);
    }
    return parseAcl(acl.toString(), pContext);
  }

  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl)
    throws RepositoryException, SecurityException
  {
    String acl = formatAcl(pAcl);
    String[] fragments = null;
    if (acl != null) {
      List list = new ArrayList();
      for (int start = 0; start < acl.length(); start += mMaxFragmentSize)
        list.add(acl.substring(start, Math.min(acl.length(), start + mMaxFragmentSize)));
      fragments = (String[])list.toArray(new String[list.size()]);
    }
    pItem.setPropertyValue(getPropertyName(), fragments);
  }
}
