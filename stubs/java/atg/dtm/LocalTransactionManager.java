// Stand-in for the application server's transaction manager (/atg/dynamo/transaction/TransactionManager, UserTransaction).
//
// NOTE: the repositories of this stand-in keep their data in memory and write every change at
// once. A transaction here only keeps its status (active, marked rollback-only, committed,
// rolled back) and calls its synchronizations; rolling back does NOT undo changes made to
// repository items.
package atg.dtm;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;
import javax.transaction.xa.XAResource;

/**
 * Per-thread transactions. Every instance shares the thread's transaction, so the
 * TransactionManager and UserTransaction components (both of this class) see the same one.
 */
public class LocalTransactionManager implements TransactionManager, UserTransaction {

  /** The transaction of the current thread, or null */
  private static final ThreadLocal<LocalTransaction> sCurrent = new ThreadLocal<LocalTransaction>();

  public void begin() throws NotSupportedException, SystemException {
    if (sCurrent.get() != null)
      throw new NotSupportedException("the thread already has a transaction");
    sCurrent.set(new LocalTransaction());
  }

  public void commit() throws RollbackException, HeuristicMixedException,
    HeuristicRollbackException, SecurityException, IllegalStateException, SystemException
  {
    current().commit();
  }

  public void rollback() throws IllegalStateException, SecurityException, SystemException {
    current().rollback();
  }

  public void setRollbackOnly() throws IllegalStateException, SystemException {
    current().setRollbackOnly();
  }

  public int getStatus() throws SystemException {
    LocalTransaction t = sCurrent.get();
    return (t == null) ? Status.STATUS_NO_TRANSACTION : t.getStatus();
  }

  public Transaction getTransaction() throws SystemException {
    return sCurrent.get();
  }

  public Transaction suspend() throws SystemException {
    LocalTransaction t = sCurrent.get();
    sCurrent.remove();
    return t;
  }

  public void resume(Transaction pTransaction)
    throws InvalidTransactionException, IllegalStateException, SystemException
  {
    if (sCurrent.get() != null)
      throw new IllegalStateException("the thread already has a transaction");
    if (pTransaction == null)
      return;
    if (!(pTransaction instanceof LocalTransaction))
      throw new InvalidTransactionException("not a transaction of this manager");
    if (pTransaction.getStatus() == Status.STATUS_ACTIVE
        || pTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK)
      sCurrent.set((LocalTransaction) pTransaction);
  }

  /**
   * Transactions do not time out here; the value is ignored.
   */
  public void setTransactionTimeout(int pSeconds) throws SystemException {
  }

  private static LocalTransaction current() {
    LocalTransaction t = sCurrent.get();
    if (t == null)
      throw new IllegalStateException("the thread has no transaction");
    return t;
  }

  //-------------------------------------
  /**
   * One transaction: a status and the synchronizations to call around its completion.
   */
  static class LocalTransaction implements Transaction {

    private int mStatus = Status.STATUS_ACTIVE;
    private final List<Synchronization> mSynchronizations = new ArrayList<Synchronization>();

    public int getStatus() {
      return mStatus;
    }

    public void setRollbackOnly() {
      checkActive();
      mStatus = Status.STATUS_MARKED_ROLLBACK;
    }

    public void registerSynchronization(Synchronization pSynchronization)
      throws RollbackException
    {
      if (mStatus == Status.STATUS_MARKED_ROLLBACK)
        throw new RollbackException("the transaction is marked rollback-only");
      checkActive();
      mSynchronizations.add(pSynchronization);
    }

    public void commit() throws RollbackException {
      checkActive();
      if (mStatus == Status.STATUS_ACTIVE) {
        for (Synchronization s : mSynchronizations) {
          try {
            s.beforeCompletion();
          }
          catch (RuntimeException e) {
            mStatus = Status.STATUS_MARKED_ROLLBACK;
            break;
          }
        }
      }
      if (mStatus == Status.STATUS_MARKED_ROLLBACK) {
        complete(Status.STATUS_ROLLEDBACK);
        throw new RollbackException("the transaction was marked rollback-only and rolled back");
      }
      complete(Status.STATUS_COMMITTED);
    }

    public void rollback() {
      checkActive();
      complete(Status.STATUS_ROLLEDBACK);
    }

    public boolean enlistResource(XAResource pResource) throws SystemException {
      throw new SystemException("resources are not supported by the in-memory transactions");
    }

    public boolean delistResource(XAResource pResource, int pFlag) throws SystemException {
      throw new SystemException("resources are not supported by the in-memory transactions");
    }

    private void checkActive() {
      if (mStatus != Status.STATUS_ACTIVE && mStatus != Status.STATUS_MARKED_ROLLBACK)
        throw new IllegalStateException("the transaction is over");
    }

    private void complete(int pStatus) {
      mStatus = pStatus;
      if (sCurrent.get() == this)
        sCurrent.remove();
      for (Synchronization s : mSynchronizations)
        s.afterCompletion(pStatus);
    }
  }
}
