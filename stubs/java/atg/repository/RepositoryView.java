// Stand-in for the application server's atg.repository.RepositoryView.
package atg.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs queries over the items of one item descriptor. Results come in the order the items
 * were added unless sort directives say otherwise; a query that matches nothing returns null.
 */
public class RepositoryView {

  private final RepositoryItemDescriptor mDescriptor;
  private final QueryBuilder mQueryBuilder = new QueryBuilder();

  RepositoryView(RepositoryItemDescriptor pDescriptor) {
    mDescriptor = pDescriptor;
  }

  public QueryBuilder getQueryBuilder() {
    return mQueryBuilder;
  }

  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
    return executeQuery(pQuery, new QueryOptions(0, -1, null, null));
  }

  public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives)
    throws RepositoryException
  {
    return executeQuery(pQuery, new QueryOptions(0, -1, pSortDirectives, null));
  }

  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex,
                                       SortDirectives pSortDirectives)
    throws RepositoryException
  {
    return executeQuery(pQuery, new QueryOptions(pStartIndex, pEndIndex, pSortDirectives, null));
  }

  /**
   * @return the matching items in the range of the options, or null when there is none
   */
  public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions)
    throws RepositoryException
  {
    List<RepositoryItem> found = select(pQuery);
    if (pOptions.getSortDirectives() != null) {
      try {
        Collections.sort(found, pOptions.getSortDirectives());
      }
      catch (RuntimeException e) {
        throw new RepositoryException("cannot sort " + mDescriptor.getItemDescriptorName()
          + " items: " + e, e);
      }
    }
    int start = Math.max(pOptions.getStartIndex(), 0);
    int end = pOptions.getEndIndex();
    if (end < 0 || end > found.size())
      end = found.size();
    if (start >= end)
      return null;
    return found.subList(start, end).toArray(new RepositoryItem[0]);
  }

  public int executeCountQuery(Query pQuery) throws RepositoryException {
    return select(pQuery).size();
  }

  private List<RepositoryItem> select(Query pQuery) throws RepositoryException {
    if (pQuery == null)
      throw new RepositoryException("no query");
    List<RepositoryItem> found = new ArrayList<RepositoryItem>();
    try {
      // This stub answers every query by scanning all of the descriptor's items held in memory and
      // testing each one. The application server's repositories instead hand the query to their
      // own query engine.
      for (RepositoryItemImpl item : mDescriptor.getRepositoryImpl().storedItems(mDescriptor)) {
        if (pQuery.matches(item))
          found.add(item);
      }
    }
    catch (RuntimeException e) {
      throw new RepositoryException("cannot run query " + pQuery + " on "
        + mDescriptor.getItemDescriptorName() + " items: " + e, e);
    }
    return found;
  }
}
