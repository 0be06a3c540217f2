// Stand-in for the application server's class atg.security.AccessControlList.
package atg.security;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of access control entries.
 * <p>
 * String form ({@link #toString}): the string forms of the entries (see
 * {@link AccessControlEntry}) separated by semicolons, e.g.
 * <code>role$200001:read,list;!user$100003:read,list</code>. Entries without a persona are
 * left out, as no user can match them. The ACL managers of <code>atg.security.util</code> keep
 * this form in a repository property.
 */
public class AccessControlList
{
  private List mEntries = new ArrayList();
  private boolean mReadOnly;

  public AccessControlList()
  {
  }

  public AccessControlList(AccessControlEntry[] pEntries)
  {
    for (int i = 0; (pEntries != null) && (i < pEntries.length); i++)
      mEntries.add(pEntries[i]);
  }

  /**
   * A writable copy of the list.
   */
  public AccessControlList(AccessControlList pAcl)
  {
    this(pAcl, null);
  }

  /**
   * A writable list holding the entries of the first list, then those of the second. Either list
   * may be null.
   */
  public AccessControlList(AccessControlList pFirst, AccessControlList pSecond)
  {
    if (pFirst != null)
      mEntries.addAll(pFirst.mEntries);
    if (pSecond != null)
      mEntries.addAll(pSecond.mEntries);
  }

  public synchronized void add(AccessControlEntry pEntry)
  {
    if (mReadOnly)
      throw new UnsupportedOperationException("The access control list is read-only");
    mEntries.add(pEntry);
  }

  public boolean isReadOnly()
  {
    return mReadOnly;
  }

  public void setReadOnly(boolean pReadOnly)
  {
    mReadOnly = pReadOnly;
  }

  public synchronized AccessControlEntry[] getAccessControlEntries()
  {
    return (AccessControlEntry[])mEntries.toArray(new AccessControlEntry[mEntries.size()]);
  }

  /**
   * The entries whose persona equals the given one.
   */
  public synchronized AccessControlEntry[] getEntriesForPersona(Persona pPersona)
  {
    List entries = new ArrayList();
    for (int i = 0; i < mEntries.size(); i++) {
      AccessControlEntry entry = (AccessControlEntry)mEntries.get(i);
      if ((entry.getPersona() != null) && entry.getPersona().equals(pPersona))
        entries.add(entry);
    }
    return (AccessControlEntry[])entries.toArray(new AccessControlEntry[entries.size()]);
  }

  public synchronized int getLength()
  {
    return mEntries.size();
  }

  public synchronized String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < mEntries.size(); i++) {
      AccessControlEntry entry = (AccessControlEntry)mEntries.get(i);
      if (entry.getPersona() == null)
        continue;
      if (sb.length() > 0)
        sb.append(';');
      sb.append(entry.toString());
    }
    return sb.toString();
  }
}
