// Stand-in for the application server's class atg.droplet.TransactionalFormHandler.
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

/**
 * A form handler whose submission (setting the values and running the
 * handler method) runs in one transaction of its
 * <code>transactionManager</code>: begun in beforeSet unless one is already
 * running, ended in afterSet, rolled back when
 * <code>rollbackTransaction</code> was set or the transaction was marked
 * rollback-only.
 */
public class TransactionalFormHandler extends GenericFormHandler {

  TransactionManager mTransactionManager;
  boolean mEnsureTransaction;
  boolean mRollbackTransaction;
  boolean mTransactionBegun;

  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  public void setEnsureTransaction(boolean pEnsureTransaction) {
    mEnsureTransaction = pEnsureTransaction;
  }

  public void setRollbackTransaction(boolean pRollbackTransaction) {
    mRollbackTransaction = pRollbackTransaction;
  }

  //-------------------------------------
  public boolean beforeSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    mRollbackTransaction = false;
    mTransactionBegun = false;
    if (mTransactionManager != null) {
      try {
        if (mTransactionManager.getStatus() == Status.STATUS_NO_TRANSACTION) {
          mTransactionManager.begin();
          mTransactionBegun = true;
        }
      }
      catch (Exception e) {
        throw new DropletFormException("cannot begin a transaction", e, null);
      }
    }
    return super.beforeSet(pRequest, pResponse);
  }

  public boolean afterSet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    if (mTransactionBegun) {
      mTransactionBegun = false;
      try {
        if (mRollbackTransaction ||
            mTransactionManager.getStatus() == Status.STATUS_MARKED_ROLLBACK)
          mTransactionManager.rollback();
        else
          mTransactionManager.commit();
      }
      catch (Exception e) {
        throw new DropletFormException("cannot end the transaction", e, null);
      }
    }
    return super.afterSet(pRequest, pResponse);
  }
}
