// Stand-in for the application server's atg.repository.Query.
package atg.repository;

import java.util.Date;

/**
 * A condition on items, built by a QueryBuilder and run by a RepositoryView.
 */
public abstract class Query {

  private final String mText;

  Query(String pText) {
    mText = pText;
  }

  /**
   * True when the item meets the condition.
   */
  abstract boolean matches(RepositoryItem pItem);

  public String toString() {
    return mText;
  }

  //-------------------------------------
  // Comparison of values

  /**
   * Equality as the queries need it: items (or an item and an id) by repository id and item
   * type, numbers by value whatever their width; null equals nothing.
   */
  static boolean valuesEqual(Object pA, Object pB) {
    if (pA == null || pB == null)
      return false;
    if (pA instanceof RepositoryItem || pB instanceof RepositoryItem) {
      if (!idOf(pA).equals(idOf(pB)))
        return false;
      if (pA instanceof RepositoryItem && pB instanceof RepositoryItem) {
        String a = typeOf((RepositoryItem) pA), b = typeOf((RepositoryItem) pB);
        return a == null || b == null || a.equals(b);
      }
      return true;
    }
    if (pA instanceof Number && pB instanceof Number)
      return compareNumbers((Number) pA, (Number) pB) == 0;
    return pA.equals(pB);
  }

  private static String idOf(Object pValue) {
    return (pValue instanceof RepositoryItem) ?
      ((RepositoryItem) pValue).getRepositoryId() : String.valueOf(pValue);
  }

  private static String typeOf(RepositoryItem pItem) {
    try {
      RepositoryItemDescriptor d = pItem.getItemDescriptor();
      return (d == null) ? null : d.getItemDescriptorName();
    }
    catch (RepositoryException e) {
      return null;
    }
  }

  /**
   * Orders two values of one kind (numbers, dates, strings, other comparables); throws
   * ClassCastException for values that cannot be ordered.
   */
  static int compareValues(Object pA, Object pB) {
    if (pA instanceof Number && pB instanceof Number)
      return compareNumbers((Number) pA, (Number) pB);
    if (pA instanceof Date && pB instanceof Date)
      return Long.compare(((Date) pA).getTime(), ((Date) pB).getTime());
    return ((Comparable) pA).compareTo(pB);
  }

  private static int compareNumbers(Number pA, Number pB) {
    if ((pA instanceof Double || pA instanceof Float) || (pB instanceof Double || pB instanceof Float))
      return Double.compare(pA.doubleValue(), pB.doubleValue());
    return Long.compare(pA.longValue(), pB.longValue());
  }
}
