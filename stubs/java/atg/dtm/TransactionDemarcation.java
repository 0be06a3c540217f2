// Stand-in for the application server's atg.dtm.TransactionDemarcation.
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Marks out a stretch of code that runs in a transaction of the calling thread:
 * <code>begin(tm, mode)</code> ... <code>end()</code>. Modes: 3 (REQUIRED) joins the thread's
 * transaction or begins one; 4 (requires new) suspends the thread's transaction and begins
 * its own, resuming the suspended one at the end. Only a transaction begun here is committed
 * or rolled back by <code>end</code>; <code>end(true)</code> inside a joined transaction marks
 * that transaction rollback-only.
 */
public class TransactionDemarcation {

  /** Join the thread's transaction, or begin one when there is none. */
  public static final int REQUIRED = 3;

  /** Always begin a new transaction, suspending the thread's one meanwhile. */
  private static final int REQUIRES_NEW = 4;

  private TransactionManager mTransactionManager;
  /** The transaction begun by begin(), or null when the thread's one was joined */
  private Transaction mBegun;
  private Transaction mSuspended;

  public void begin(TransactionManager pTransactionManager)
    throws TransactionDemarcationException
  {
    begin(pTransactionManager, REQUIRED);
  }

  public void begin(TransactionManager pTransactionManager, int pMode)
    throws TransactionDemarcationException
  {
    if (pTransactionManager == null)
      throw new TransactionDemarcationException("no transaction manager", null);
    mTransactionManager = pTransactionManager;
    mBegun = null;
    mSuspended = null;
    try {
      if (pMode == REQUIRES_NEW) {
        mSuspended = pTransactionManager.suspend();
      }
      else if (pMode != REQUIRED) {
        throw new TransactionDemarcationException("unknown transaction mode " + pMode, null);
      }
      if (pTransactionManager.getStatus() == Status.STATUS_NO_TRANSACTION) {
        pTransactionManager.begin();
        mBegun = pTransactionManager.getTransaction();
      }
    }
    catch (TransactionDemarcationException e) {
      throw e;
    }
    catch (Exception e) {
      throw new TransactionDemarcationException("cannot begin a transaction", e);
    }
  }

  /**
   * Ends the demarcated stretch: commits the transaction begun by <code>begin</code> (rolls it
   * back when it is marked rollback-only).
   */
  public void end() throws TransactionDemarcationException {
    end(false);
  }

  /**
   * Ends the demarcated stretch; with <code>pRollback</code> the transaction begun here is rolled
   * back, and a joined transaction is marked rollback-only.
   */
  public void end(boolean pRollback) throws TransactionDemarcationException {
    TransactionManager tm = mTransactionManager;
    if (tm == null)
      return;
    mTransactionManager = null;
    try {
      if (mBegun != null) {
        // the caller may have ended the transaction itself
        if (tm.getTransaction() == mBegun) {
          if (pRollback || tm.getStatus() == Status.STATUS_MARKED_ROLLBACK)
            tm.rollback();
          else
            tm.commit();
        }
      }
      else if (pRollback && tm.getStatus() == Status.STATUS_ACTIVE) {
        tm.setRollbackOnly();
      }
    }
    catch (Exception e) {
      throw new TransactionDemarcationException("cannot end the transaction", e);
    }
    finally {
      mBegun = null;
      if (mSuspended != null) {
        try {
          tm.resume(mSuspended);
        }
        catch (Exception e) {
          throw new TransactionDemarcationException("cannot resume the suspended transaction", e);
        }
        finally {
          mSuspended = null;
        }
      }
    }
  }
}
