// Stand-in for the application server's atg.repository.QueryExpression.
package atg.repository;

/**
 * One side of a query condition: a property of the item (a dotted path such as
 * <code>gearDefinition.name</code> follows item references) or a constant.
 */
public class QueryExpression {

  private final String mPropertyPath;
  private final Object mConstant;

  QueryExpression(String pPropertyPath, Object pConstant) {
    mPropertyPath = pPropertyPath;
    mConstant = pConstant;
  }

  Object getValue(RepositoryItem pItem) {
    return (mPropertyPath == null) ? mConstant : pathValue(pItem, mPropertyPath);
  }

  public String toString() {
    return (mPropertyPath == null) ? String.valueOf(mConstant) : mPropertyPath;
  }

  /**
   * The value at the end of a dotted property path, or null when a step is null or no item.
   */
  static Object pathValue(RepositoryItem pItem, String pPath) {
    Object value = pItem;
    for (String step : pPath.split("\\.")) {
      if (!(value instanceof RepositoryItem))
        return null;
      value = ((RepositoryItem) value).getPropertyValue(step);
    }
    return value;
  }
}
