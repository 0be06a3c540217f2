// Stand-in for the application server's atg.dtm.TransactionDemarcationException.
package atg.dtm;

/**
 * Thrown when a transaction demarcation cannot begin or end its transaction.
 */
public class TransactionDemarcationException extends Exception {

  public TransactionDemarcationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
