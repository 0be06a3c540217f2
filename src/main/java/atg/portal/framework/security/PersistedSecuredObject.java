package atg.portal.framework.security;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.framework.PortalSecurityPolicy;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericSecuredObject;

/**
 * A base class for secured objects that persist their ACL in a
 * repository item.
 *
 * This class overrides the
 * GenericSecuredObject.unsecuredGetAccessControlList() and
 * GenericSecuredObject.unsecuredSetAccessControlList() methods to
 * read and write the ACL in a repository item.
 *
 */

public abstract class PersistedSecuredObject extends GenericSecuredObject
{

  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/PersistedSecuredObject.java#2 $$Change: 651448 $";

  //-------------------------------------
  // properties
  //-------------------------------------

  private PersistedSecuredObjectDescriptor mDescriptor;
  /**
   * Id of the repository item that holds this object's ACL. It is looked up under the descriptor's
   * item descriptor name.
   */
  private String mRepositoryId;

  //-------------------------------------

  private long mAclTimestamp;

  //-------------------------------------
  /**
   * Construct a new PersistedSecuredObject, based on given descriptor
   * and repository id.
   *
   * @param pDescriptor repository and transaction manager connections
   * @param pRepositoryId repository id this object represents
   **/

  public PersistedSecuredObject(PersistedSecuredObjectDescriptor pDescriptor,
                                String                           pRepositoryId)
  {
    super();

    mDescriptor = pDescriptor;
    // The id is never changed later, so this object always reads and writes the same item.
    mRepositoryId = pRepositoryId;
  }

  //-------------------------------------

  public String getRepositoryId()
  {
    return mRepositoryId;
  }

  //-------------------------------------

  private void begin(TransactionDemarcation td)
  {
    // A missing repository is only logged, not thrown, so the caller goes on with the read or
    // write.
    if (mDescriptor.getRepository() == null) {
        Utilities.logError("Null repository in secured object descriptor");
    }
    
    // Begin failures are also only logged, so callers carry on whether or not a transaction was
    // started.
    try {
      td.begin(mDescriptor.getTransactionManager());
    } catch (TransactionDemarcationException e) {
      Utilities.logError(e);
    }
  }

  //-------------------------------------

  private void end(TransactionDemarcation td)
  {
    try {
      // Called from finally blocks, so it runs even when the repository access throws.
      td.end();
    } catch (TransactionDemarcationException e) {
      Utilities.logError(e);
    }
  }

  //-------------------------------------
  /**
   * Allows the ACL cache for this object to be reinitialized next time
   * it is accessed.
   */

  public synchronized void invalidateAccessControlList()
  {
    // by setting the ACL timestamp to 0, any subsequent calls to
    // unsecuredGetAccessControlList() will check for a new ACL

    mAclTimestamp = 0;

    try {
      // Calls the superclass directly so only the in-memory ACL is cleared. The override in this
      // class would write a null ACL to the repository and invalidate the children.
      super.unsecuredSetAccessControlList(null);
    }
    catch (atg.security.SecurityException e) {
      Utilities.logError(e);
    }
  }

  //-------------------------------------
  /**
   * Get the object's persistent descriptor data.
   *
   * @return the object's descriptor data
   */

  public PersistedSecuredObjectDescriptor getSecuredObjectDescriptor()
  {
    return mDescriptor;
  }

  //-------------------------------------
  /**
   * Set the object's persistent descriptor data.
   *
   * @param pDescriptor the persistent descriptor
   */

  public void setSecuredObjectDescriptor(PersistedSecuredObjectDescriptor pDescriptor)
  {
    mDescriptor = pDescriptor;
  }

  //-------------------------------------
  /**
   * Called whenever the ACL on this object changes.  Invalidates the 
   * cached effective Acl on all child items.
   **/

  protected void invalidateCachedEffectiveAccessControlList()
  {
    // Assumes the context's policy is a PortalSecurityPolicy; any other policy makes this cast
    // throw ClassCastException.
    PortalSecurityPolicy policy = (PortalSecurityPolicy)getSecurityContext().getSecurityPolicy();
    
    policy.invalidateCachedEffectiveAccessControlList(this);
  }

  //-------------------------------------
  /**
   * Check access rights given the type of access specified.
   *
   * @param pRight an object describing the access right to be tested
   *
   * @exception SecurityException if an error occurs while attempting
   * to determine access rights or if no rights can be assigned
   *
   * @return true if this subject has the given access right
   */

  public boolean hasAccess(AccessRight pRight)
    throws atg.security.SecurityException
  {
    // If we've got no descriptor, this probably isn't
    // persisted yet.  Grant access to everything.

    if (mDescriptor == null)
      return true;

    return super.hasAccess(pRight);
  }


  //-------------------------------------
  /**
   * Get the Access Control List for this object.
   * If the descriptor is null, return null.
   *
   * @return The Access Control List for this
   * object
   *
   * @exception SecurityException if the RepsitoryObject
   * cannot be read from the database, or if the AclManager
   * attached to the descriptor cannot parse the acl information.
   */

  public synchronized AccessControlList unsecuredGetAccessControlList()
    throws atg.security.SecurityException
  {
    // With no descriptor there is nothing to read, so the ACL is null.
    if (mDescriptor == null)
      return null;

    // Taken before the read, so the cache lifetime counts from the start of the fetch.
    long now = System.currentTimeMillis();

    // A timestamp of 0 means never loaded or just invalidated. For example, with a lifetime of
    // 60000 and a load at 1000, a call at 61000 reloads, because 60000 >= 60000. A lifetime of 0
    // or less reloads on every call.
    if (mAclTimestamp == 0 ||
        (now - mAclTimestamp) >= mDescriptor.getAclCacheLifetime())
    {
      TransactionDemarcation td = new TransactionDemarcation();
      AccessControlList acl;

      try
      {
        begin(td);

        RepositoryItem repositoryObject = 
          mDescriptor.getRepository().getItem(mRepositoryId,
                                              mDescriptor.getDescriptorName());

        // A missing item is an error, not an empty ACL.
        if (repositoryObject == null)
          throw new atg.security.SecurityException("No item " +
                                              mRepositoryId +
                                              " in item descriptor " +
                                              mDescriptor.getDescriptorName());

        // Parses the stored property through the descriptor's ACL manager. A null manager throws
        // NullPointerException here.
        acl = mDescriptor.getAclManager().getAcl(repositoryObject, mSecurityContext);
      }
      catch (RepositoryException e)
      {
        // Only the text of the repository exception is carried into the SecurityException.
        throw new atg.security.SecurityException(e.toString());
      }
      finally
      {
        // Closes the transaction even when the lookup or parse throws.
        end(td);
      }

      // Calls the superclass so the freshly read ACL is cached without being written back to the
      // repository or invalidating the children.
      super.unsecuredSetAccessControlList(acl);
      
      mAclTimestamp = now;

      return acl;
    }
    else
      return super.unsecuredGetAccessControlList();
  }

    
  //-------------------------------------
  /**
   * Store an Access Control List in the database.
   * If the descriptor is null, do nothing.
   *
   * @param pAcl The Access Control List to store
   *
   * @exception SecurityException if the RepsitoryObject
   * cannot be read from the database, or if the AclManager
   * attached to the descriptor cannot parse the acl information.
   */

  public synchronized void unsecuredSetAccessControlList(AccessControlList pAcl)
       throws atg.security.SecurityException
  {
    if (mDescriptor == null)
      return;

    TransactionDemarcation td = new TransactionDemarcation();

    try
    {
      begin(td);

      // Uses the mutable item so the ACL manager can write the property.
      MutableRepositoryItem repositoryObject = 
        mDescriptor.getRepository().getItemForUpdate(mRepositoryId,
                                                     mDescriptor.getDescriptorName());

      if (repositoryObject == null)
        throw new atg.security.SecurityException("No item " +
                                             mRepositoryId +
                                             " in item descriptor " +
                                             mDescriptor.getDescriptorName());

      // Writes even a null ACL. How a null is stored is left to the ACL manager.
      mDescriptor.getAclManager().setAcl(repositoryObject, pAcl);
    }
    catch (RepositoryException e)
    {
      throw new atg.security.SecurityException(e.toString());
    }
    finally
    {
      end(td);
    }

    // Caches a read-only ACL built from pAcl, so the caller's instance keeps its writable state. A
    // null ACL is cached as null.
    if ((pAcl != null) && (!pAcl.isReadOnly()))
    {
      pAcl = new AccessControlList(pAcl);
      pAcl.setReadOnly(true);
    }

    // The in-memory copy is updated only after the repository write has succeeded. A thrown
    // SecurityException leaves the old cache in place.
    super.unsecuredSetAccessControlList(pAcl);
    
    // Restarts the cache lifetime, so the next read does not hit the repository again straight
    // away.
    mAclTimestamp = System.currentTimeMillis();

    // Child items compute their effective ACL from this one, so their cached values become stale
    // after this change.
    invalidateCachedEffectiveAccessControlList();
  }

    
}
