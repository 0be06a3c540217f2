// Stand-in for the application server's atg.repository.SortDirective.
package atg.repository;

/**
 * Orders query results by one property (a dotted path may follow item references).
 */
public class SortDirective {

  public static final int DIR_ASCENDING = 1;
  public static final int DIR_DESCENDING = 2;

  private final String mPropertyPath;
  private final int mDirection;

  public SortDirective(String pPropertyPath, int pDirection) {
    mPropertyPath = pPropertyPath;
    mDirection = pDirection;
  }

  /**
   * Orders two items by this directive; null values come first when ascending.
   */
  int compare(RepositoryItem pA, RepositoryItem pB) {
    Object a = QueryExpression.pathValue(pA, mPropertyPath);
    Object b = QueryExpression.pathValue(pB, mPropertyPath);
    int order;
    if (a == null || b == null)
      order = (a == null) ? ((b == null) ? 0 : -1) : 1;
    else if (a instanceof RepositoryItem && b instanceof RepositoryItem)
      order = ((RepositoryItem) a).getRepositoryId().compareTo(((RepositoryItem) b).getRepositoryId());
    else
      order = Query.compareValues(a, b);
    return (mDirection == DIR_DESCENDING) ? -order : order;
  }
}
