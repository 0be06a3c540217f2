// Stand-in for the application server's atg.repository.QueryBuilder.
package atg.repository;

import java.util.Collection;

/**
 * Builds the queries of a RepositoryView. Comparison operators as the callers pass them:
 * 4 (EQUALS) equal, 6 less than, 8 less than or equal.
 */
public class QueryBuilder {

  public static final int EQUALS = 4;
  private static final int LESS_THAN = 6;
  private static final int LESS_THAN_OR_EQUALS = 8;

  /** Pattern match operations of createPatternMatchQuery */
  public static final int CONTAINS = 1;
  public static final int STARTS_WITH = 2;

  public QueryExpression createPropertyQueryExpression(String pPropertyPath)
    throws RepositoryException
  {
    if (pPropertyPath == null)
      throw new RepositoryException("no property name");
    return new QueryExpression(pPropertyPath, null);
  }

  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException {
    return new QueryExpression(null, pValue);
  }

  /**
   * Every item.
   */
  public Query createUnconstrainedQuery() throws RepositoryException {
    return new Query("ALL") {
      boolean matches(RepositoryItem pItem) {
        return true;
      }
    };
  }

  public Query createComparisonQuery(final QueryExpression pLeft, final QueryExpression pRight,
                                     final int pOperator)
    throws RepositoryException
  {
    // This stub accepts only equals, less than and less than or equal and throws
    // RepositoryException for any other operator code, while the public QueryBuilder also defines
    // comparisons such as not equals and greater than.
    if (pOperator != EQUALS && pOperator != LESS_THAN && pOperator != LESS_THAN_OR_EQUALS)
      throw new RepositoryException("unknown comparison operator " + pOperator);
    String op = (pOperator == EQUALS) ? " = " : (pOperator == LESS_THAN) ? " < " : " <= ";
    return new Query(pLeft + op + pRight) {
      boolean matches(RepositoryItem pItem) {
        Object left = pLeft.getValue(pItem), right = pRight.getValue(pItem);
        if (pOperator == EQUALS)
          return valuesEqual(left, right);
        if (left == null || right == null)
          return false;
        int order = compareValues(left, right);
        return (pOperator == LESS_THAN) ? order < 0 : order <= 0;
      }
    };
  }

  /**
   * The property is null.
   */
  public Query createIsNullQuery(final QueryExpression pProperty) throws RepositoryException {
    return new Query(pProperty + " IS NULL") {
      boolean matches(RepositoryItem pItem) {
        return pProperty.getValue(pItem) == null;
      }
    };
  }

  /**
   * The multi-valued property holds the value.
   */
  public Query createIncludesQuery(final QueryExpression pProperty, final QueryExpression pValue)
    throws RepositoryException
  {
    return new Query(pProperty + " INCLUDES " + pValue) {
      boolean matches(RepositoryItem pItem) {
        Object value = pValue.getValue(pItem);
        for (Object element : elements(pProperty.getValue(pItem))) {
          if (valuesEqual(element, value))
            return true;
        }
        return false;
      }
    };
  }

  /**
   * The multi-valued property holds one of the values of the collection.
   */
  public Query createIncludesAnyQuery(final QueryExpression pProperty,
                                      final QueryExpression pValues)
    throws RepositoryException
  {
    return new Query(pProperty + " INCLUDES ANY " + pValues) {
      boolean matches(RepositoryItem pItem) {
        Collection values = elements(pValues.getValue(pItem));
        for (Object element : elements(pProperty.getValue(pItem))) {
          for (Object value : values) {
            if (valuesEqual(element, value))
              return true;
          }
        }
        return false;
      }
    };
  }

  /**
   * The multi-valued property holds an item that meets the query.
   */
  public Query createIncludesItemQuery(final QueryExpression pProperty, final Query pItemQuery)
    throws RepositoryException
  {
    return new Query(pProperty + " INCLUDES ITEM (" + pItemQuery + ")") {
      boolean matches(RepositoryItem pItem) {
        for (Object element : elements(pProperty.getValue(pItem))) {
          if (element instanceof RepositoryItem && pItemQuery.matches((RepositoryItem) element))
            return true;
        }
        return false;
      }
    };
  }

  /**
   * The text property contains (or starts with) the pattern.
   */
  public Query createPatternMatchQuery(final QueryExpression pProperty,
                                       final QueryExpression pPattern, final int pOperation,
                                       final boolean pIgnoreCase)
    throws RepositoryException
  {
    if (pOperation != CONTAINS && pOperation != STARTS_WITH)
      throw new RepositoryException("unknown pattern match operation " + pOperation);
    return new Query(pProperty + ((pOperation == CONTAINS) ? " CONTAINS " : " STARTS WITH ")
                     + (pIgnoreCase ? "IGNORECASE " : "") + pPattern) {
      boolean matches(RepositoryItem pItem) {
        Object value = pProperty.getValue(pItem), pattern = pPattern.getValue(pItem);
        if (value == null || pattern == null)
          return false;
        String text = value.toString(), part = pattern.toString();
        if (pIgnoreCase) {
          text = text.toLowerCase();
          part = part.toLowerCase();
        }
        return (pOperation == CONTAINS) ? text.contains(part) : text.startsWith(part);
      }
    };
  }

  /**
   * Every query holds; null members are left out.
   */
  public Query createAndQuery(final Query[] pQueries) throws RepositoryException {
    return new Query(join(pQueries, " AND ")) {
      boolean matches(RepositoryItem pItem) {
        for (Query q : pQueries) {
          if (q != null && !q.matches(pItem))
            return false;
        }
        return true;
      }
    };
  }

  /**
   * One of the queries holds; null members are left out.
   */
  public Query createOrQuery(final Query[] pQueries) throws RepositoryException {
    return new Query(join(pQueries, " OR ")) {
      boolean matches(RepositoryItem pItem) {
        for (Query q : pQueries) {
          if (q != null && q.matches(pItem))
            return true;
        }
        return false;
      }
    };
  }

  public Query createNotQuery(final Query pQuery) throws RepositoryException {
    return new Query("NOT (" + pQuery + ")") {
      boolean matches(RepositoryItem pItem) {
        return !pQuery.matches(pItem);
      }
    };
  }

  private static String join(Query[] pQueries, String pSeparator) {
    StringBuilder text = new StringBuilder("(");
    for (Query q : pQueries) {
      if (q != null)
        text.append((text.length() > 1) ? pSeparator : "").append(q);
    }
    return text.append(")").toString();
  }

  private static Collection elements(Object pValue) {
    if (pValue instanceof Collection)
      return (Collection) pValue;
    if (pValue instanceof Object[])
      return java.util.Arrays.asList((Object[]) pValue);
    return java.util.Collections.EMPTY_LIST;
  }
}
