// Stand-in for the application server's interface atg.core.util.Sortable.
package atg.core.util;

/**
 * An object that orders itself against another Sortable.
 */
public interface Sortable {

  /**
   * Negative, zero or positive as this object sorts before, with or after the other.
   */
  public int compareTo(Sortable pOther);
}
