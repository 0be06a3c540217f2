package atg.portal.framework.security;

import atg.beans.DynamicPropertyDescriptor;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.security.util.AclManager;
import atg.security.util.NullAclManager;
import atg.security.util.StringAclManager;
import atg.security.util.StringFragmentAclManager;

import javax.transaction.TransactionManager;

//-------------------------------------
/**
 * Descriptor information for persistent secured objects.
 */

public class PersistedSecuredObjectDescriptor
{

  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/security/PersistedSecuredObjectDescriptor.java#2 $$Change: 651448 $";

  //-------------------------------------
  // properties
  //-------------------------------------

  private MutableRepository mRepository;
  /**
   * Used to begin and end the transaction around each ACL read and write.
   */
  private TransactionManager mTransactionManager;
  /**
   * Item descriptor name used for item lookups and for finding the ACL property.
   */
  private String mDescriptorName;
  /**
   * Changing this resets the ACL manager, which is built from this name.
   */
  private String mAclPropertyName;

  /**
   * Built lazily on first use. It stays null until it is built successfully.
   */
  private AclManager mAclManager;
  /**
   * Private lock so that only one thread builds the ACL manager.
   */
  private final Object mAclManagerLock = new Object();

  /**
   * In milliseconds. The int default of 0 makes every ACL read go to the repository.
   */
  private int mAclLifetime;

  //-------------------------------------
  /**
   * Get the number of milliseconds that an ACL may be cached before
   * it should be refreshed from the repository.
   */

  public int getAclCacheLifetime()
  {
    return mAclLifetime;
  }

  //-------------------------------------
  /**
   * Set the number of milliseconds that an ACL may be cached before
   * it should be refreshed from the repository.
   *
   * @param pLifetime the new lifetime in milliseconds
   */

  public void setAclCacheLifetime(int pLifetime)
  {
    // As an int, the longest lifetime is about 24.8 days (2147483647 ms).
    mAclLifetime = pLifetime;
  }

  //-------------------------------------
  /**
   * Get the object's repository access property name.  The property
   * name indicates the location of the ACL information in the
   * component's repository.
   *
   * @return the object's ACL property name
   */

  public String getAclPropertyName()
  {
    return mAclPropertyName;
  }

  //-------------------------------------
  /**
   * Set the object's repository access property name.
   *
   * @param pAclPropertyName the new descriptor property name
   */

  public void setAclPropertyName(String pAclPropertyName)
  {
    mAclPropertyName = pAclPropertyName;
    // Drops the manager so the next getAclManager call rebuilds it for the new property name.
    mAclManager = null;
  }

  //-------------------------------------
  /**
   * Get the object's repository item descriptor name.
   *
   * @return the object's item descriptor name
   */

  public String getDescriptorName()
  {
    return mDescriptorName;
  }

  //-------------------------------------
  /**
   * Set the object's repository item descriptor name.
   *
   * @param pDescriptorName the new descriptor name
   */

  public void setDescriptorName(String pDescriptorName)
  {
    mDescriptorName = pDescriptorName;
  }

  //-------------------------------------
  /**
   * Get the object's repository.
   *
   * @return the shared repository
   */

  public MutableRepository getRepository()
  {
    return mRepository;
  }

  //-------------------------------------
  /**
   * Set the shared repository reference.
   *
   * @param pRepository the repository
   */

  public void setRepository(MutableRepository pRepository)
  {
    mRepository = pRepository;
  }

  //-------------------------------------
  /**
   * Get the object's transaction manager.
   *
   * @return the shared transactionManager
   */

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  //-------------------------------------
  /**
   * Set the shared transaction manager reference.
   *
   * @param pTransactionManager the transaction manager
   */

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  /**
   * Get the object's ACL manager.  The ACL manager intreprets the contents
   * of the ACL repository property to determine the security settings stored
   * for the object in the repository.
   *
   * @return the shared AclManager
   */

  public AclManager getAclManager()
  {
    synchronized (mAclManagerLock)
    {
      // Built once under the lock, so concurrent first callers share one manager.
      if (mAclManager == null)
      {
        try
        {
          RepositoryItemDescriptor itemDescriptor = 
             mRepository.getItemDescriptor(mDescriptorName);

          DynamicPropertyDescriptor propDescriptor =
            itemDescriptor.getPropertyDescriptor(mAclPropertyName);

          // An item type without the ACL property gets a manager that stores no ACL.
          if (propDescriptor == null)
            mAclManager = new NullAclManager();

          else if (propDescriptor.getPropertyType().isArray())
          {
                // Array-typed properties hold the ACL split into fragments. The fragment size can
                // come from the property's maxFragmentSize attribute.
                String attribValue =
                  (String)propDescriptor.getValue("maxFragmentSize");

                int maxFragmentSize;

                // A non-numeric attribute throws NumberFormatException out of this method. Without
                // the attribute, 254 is used.
                if (attribValue != null)
                  maxFragmentSize = Integer.parseInt(attribValue);
                else
                  maxFragmentSize = 254;

                mAclManager =
                  new StringFragmentAclManager(mAclPropertyName,
                                               maxFragmentSize,
                                               true);
          }
          else
          {
                // Non-array properties hold the whole ACL as one string.
                mAclManager =
                  new StringAclManager(mAclPropertyName, true);
          }
        }
        catch (RepositoryException e)
        {
          // The manager stays null, so this call returns null and the next call tries to build it
          // again.
          Utilities.logError(e);
        }
      }
    }

    // May be null if building the manager failed.
    return mAclManager;
  }

}
