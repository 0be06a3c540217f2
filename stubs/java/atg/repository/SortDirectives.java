// Stand-in for the application server's atg.repository.SortDirectives.
package atg.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The sort directives of a query, the first one deciding first.
 */
public class SortDirectives implements Comparator<RepositoryItem> {

  private final List<SortDirective> mDirectives = new ArrayList<SortDirective>();

  public void addDirective(SortDirective pDirective) {
    mDirectives.add(pDirective);
  }

  public int compare(RepositoryItem pA, RepositoryItem pB) {
    for (SortDirective d : mDirectives) {
      int order = d.compare(pA, pB);
      if (order != 0)
        return order;
    }
    return 0;
  }
}
