// Stand-in for the application server's atg.repository.QueryOptions.
package atg.repository;

/**
 * How a query's results are returned: the index of the first one, the index after the last
 * one (-1: no end), and their order.
 */
public class QueryOptions {

  private final int mStartIndex;
  private final int mEndIndex;
  private final SortDirectives mSortDirectives;

  /**
   * @param pPrecachedPropertyNames properties to load with the items (every property of an
   * in-memory item is loaded already)
   */
  public QueryOptions(int pStartIndex, int pEndIndex, SortDirectives pSortDirectives,
                      String[] pPrecachedPropertyNames) {
    mStartIndex = pStartIndex;
    mEndIndex = pEndIndex;
    mSortDirectives = pSortDirectives;
  }

  int getStartIndex() {
    return mStartIndex;
  }

  int getEndIndex() {
    return mEndIndex;
  }

  SortDirectives getSortDirectives() {
    return mSortDirectives;
  }
}
