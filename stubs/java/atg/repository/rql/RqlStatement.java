// Stand-in for the application server's atg.repository.rql.RqlStatement.
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RQL query, run on a view with its parameters (<code>?0</code>, <code>?1</code>, ...).
 * Keywords in any case:
 * <pre>
 *   query     := condition [ORDER BY path [ASC|DESC] {, path [ASC|DESC]}] [RANGE [start] + [count]]
 *   condition := term {OR term};  term := factor {AND factor};  factor := NOT factor | primary
 *   primary   := ( condition ) | ALL | operand op operand         op: = != &lt; &lt;= &gt; &gt;=
 *              | path INCLUDES [ANY] operand
 *              | path IS [NOT] NULL | path STARTS WITH [IGNORECASE] operand
 *              | path CONTAINS [IGNORECASE] operand
 *   operand   := ?n | path | "text" | number | TRUE | FALSE
 * </pre>
 * start and count of RANGE are numbers or parameters.
 */
public class RqlStatement {

  private final Node mCondition;
  private final List<Object[]> mOrderBy; // path, Boolean descending
  private final Operand mRangeStart;
  private final Operand mRangeCount;

  private RqlStatement(Node pCondition, List<Object[]> pOrderBy, Operand pRangeStart,
                       Operand pRangeCount) {
    mCondition = pCondition;
    mOrderBy = pOrderBy;
    mRangeStart = pRangeStart;
    mRangeCount = pRangeCount;
  }

  public static RqlStatement parseRqlStatement(String pText) throws RepositoryException {
    return new Parser(pText).parseStatement();
  }

  /**
   * @return the matching items of the view, or null when there is none
   */
  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParameters)
    throws RepositoryException
  {
    QueryBuilder qb = pView.getQueryBuilder();
    Query query = mCondition.toQuery(qb, pParameters);
    SortDirectives sort = null;
    if (!mOrderBy.isEmpty()) {
      sort = new SortDirectives();
      for (Object[] o : mOrderBy)
        sort.addDirective(new SortDirective((String) o[0], ((Boolean) o[1]).booleanValue() ?
                                            SortDirective.DIR_DESCENDING :
                                            SortDirective.DIR_ASCENDING));
    }
    int start = (mRangeStart == null) ? 0 : mRangeStart.intValue(pParameters);
    int end = (mRangeCount == null) ? -1 : start + mRangeCount.intValue(pParameters);
    return pView.executeQuery(query, new QueryOptions(start, end, sort, null));
  }

  //-------------------------------------
  // Parsed form

  private static abstract class Node {
    abstract Query toQuery(QueryBuilder pBuilder, Object[] pParameters)
      throws RepositoryException;
  }

  /** A parameter, a property path or a literal */
  private static class Operand {
    int mParameter = -1;
    String mPath;
    Object mLiteral;

    Object value(Object[] pParameters) throws RepositoryException {
      if (mParameter < 0)
        return mLiteral;
      if (pParameters == null || mParameter >= pParameters.length)
        throw new RepositoryException("no value for parameter ?" + mParameter);
      return pParameters[mParameter];
    }

    QueryExpression toExpression(QueryBuilder pBuilder, Object[] pParameters)
      throws RepositoryException
    {
      return (mPath != null) ? pBuilder.createPropertyQueryExpression(mPath)
        : pBuilder.createConstantQueryExpression(value(pParameters));
    }

    int intValue(Object[] pParameters) throws RepositoryException {
      Object value = value(pParameters);
      if (!(value instanceof Number))
        throw new RepositoryException("RANGE needs a number, not " + value);
      return ((Number) value).intValue();
    }
  }

  //-------------------------------------
  // Parser

  private static class Parser {
    private final String mText;
    private final List<String> mTokens = new ArrayList<String>();
    private int mPosition;

    Parser(String pText) throws RepositoryException {
      mText = pText;
      tokenize();
    }

    /** Splits the text into words (paths, keywords, numbers), ?n, "text" and symbols */
    private void tokenize() throws RepositoryException {
      // The tokenizer throws on any character outside the sets below, including the braces of the
      // ID IN { ... } lists that RQL in the application server accepts. So the ID IN form cannot
      // be parsed by this stub.
      int i = 0, n = mText.length();
      while (i < n) {
        char c = mText.charAt(i);
        int start = i;
        if (Character.isWhitespace(c)) {
          i++;
          continue;
        }
        if (Character.isLetterOrDigit(c) || c == '_' || c == '?') {
          i++;
          while (i < n && (Character.isLetterOrDigit(mText.charAt(i))
                           || mText.charAt(i) == '_' || mText.charAt(i) == '.'))
            i++;
        }
        else if (c == '"') {
          i++;
          while (i < n && mText.charAt(i) != '"')
            i += (mText.charAt(i) == '\\') ? 2 : 1;
          if (i >= n)
            throw error("unterminated text");
          i++;
        }
        else if ((c == '<' || c == '>' || c == '!') && i + 1 < n && mText.charAt(i + 1) == '=')
          i += 2;
        else if ("()=<>+,".indexOf(c) >= 0)
          i++;
        else
          throw error("unexpected '" + c + "'");
        mTokens.add(mText.substring(start, i));
      }
    }

    private RepositoryException error(String pMessage) {
      return new RepositoryException("RQL \"" + mText + "\": " + pMessage);
    }

    private String peek() {
      return (mPosition < mTokens.size()) ? mTokens.get(mPosition) : null;
    }

    private boolean isKeyword(String pKeyword) {
      return pKeyword.equalsIgnoreCase(peek());
    }

    private boolean accept(String pToken) {
      if (!isKeyword(pToken))
        return false;
      mPosition++;
      return true;
    }

    private void expect(String pToken) throws RepositoryException {
      if (!accept(pToken))
        throw error("expected " + pToken + " at " + ((peek() == null) ? "the end" : peek()));
    }

    RqlStatement parseStatement() throws RepositoryException {
      Node condition = parseOr();
      List<Object[]> orderBy = new ArrayList<Object[]>();
      if (accept("ORDER")) {
        expect("BY");
        do {
          String path = parsePath();
          boolean descending = accept("DESC");
          if (!descending)
            accept("ASC");
          orderBy.add(new Object[] { path, Boolean.valueOf(descending) });
        } while (accept(","));
      }
      Operand start = null, count = null;
      if (accept("RANGE")) {
        if (!isKeyword("+"))
          start = parseOperand();
        expect("+");
        if (peek() != null)
          count = parseOperand();
      }
      if (peek() != null)
        throw error("unexpected " + peek());
      return new RqlStatement(condition, orderBy, start, count);
    }

    private Node parseOr() throws RepositoryException {
      final List<Node> terms = new ArrayList<Node>();
      terms.add(parseAnd());
      while (accept("OR"))
        terms.add(parseAnd());
      if (terms.size() == 1)
        return terms.get(0);
      return new Node() {
        Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createOrQuery(toQueries(terms, pBuilder, pParameters));
        }
      };
    }

    private Node parseAnd() throws RepositoryException {
      final List<Node> factors = new ArrayList<Node>();
      factors.add(parseNot());
      while (accept("AND"))
        factors.add(parseNot());
      if (factors.size() == 1)
        return factors.get(0);
      return new Node() {
        Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createAndQuery(toQueries(factors, pBuilder, pParameters));
        }
      };
    }

    private static Query[] toQueries(List<Node> pNodes, QueryBuilder pBuilder,
                                     Object[] pParameters)
      throws RepositoryException
    {
      Query[] queries = new Query[pNodes.size()];
      for (int i = 0; i < queries.length; i++)
        queries[i] = pNodes.get(i).toQuery(pBuilder, pParameters);
      return queries;
    }

    private Node parseNot() throws RepositoryException {
      if (accept("NOT"))
        return not(parseNot());
      return parsePrimary();
    }

    private static Node not(final Node pNode) {
      return new Node() {
        Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createNotQuery(pNode.toQuery(pBuilder, pParameters));
        }
      };
    }

    private Node parsePrimary() throws RepositoryException {
      if (accept("(")) {
        Node node = parseOr();
        expect(")");
        return node;
      }
      if (accept("ALL")) {
        return new Node() {
          Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
            return pBuilder.createUnconstrainedQuery();
          }
        };
      }
      final Operand left = parseOperand();
      // This stub knows only INCLUDES and INCLUDES ANY. RQL in the application server also has
      // INCLUDES ALL, but here "INCLUDES ALL ?0" reads ALL as a property path and then fails with
      // "unexpected ?0".
      if (accept("INCLUDES")) {
        final boolean any = accept("ANY");
        final Operand right = parseOperand();
        return new Node() {
          Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
            QueryExpression l = left.toExpression(pBuilder, pParameters);
            QueryExpression r = right.toExpression(pBuilder, pParameters);
            return any ? pBuilder.createIncludesAnyQuery(l, r) : pBuilder.createIncludesQuery(l, r);
          }
        };
      }
      if (accept("IS")) {
        boolean negated = accept("NOT");
        expect("NULL");
        Node isNull = new Node() {
          Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
            return pBuilder.createIsNullQuery(left.toExpression(pBuilder, pParameters));
          }
        };
        return negated ? not(isNull) : isNull;
      }
      final int operation;
      if (accept("STARTS")) {
        expect("WITH");
        operation = QueryBuilder.STARTS_WITH;
      }
      else if (accept("CONTAINS"))
        operation = QueryBuilder.CONTAINS;
      else
        operation = 0;
      if (operation != 0) {
        final boolean ignoreCase = accept("IGNORECASE");
        final Operand pattern = parseOperand();
        return new Node() {
          Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
            return pBuilder.createPatternMatchQuery(left.toExpression(pBuilder, pParameters),
                                                    pattern.toExpression(pBuilder, pParameters),
                                                    operation, ignoreCase);
          }
        };
      }
      return parseComparison(left);
    }

    /** = is EQUALS (4); &lt; and &lt;= are 6 and 8; &gt; and &gt;= swap the sides; != negates = */
    private Node parseComparison(Operand pLeft) throws RepositoryException {
      String op = peek();
      int code;
      boolean swap = false, negate = false;
      if ("=".equals(op))
        code = QueryBuilder.EQUALS;
      else if ("!=".equals(op)) {
        code = QueryBuilder.EQUALS;
        negate = true;
      }
      else if ("<".equals(op) || ">".equals(op)) {
        code = 6;
        swap = op.equals(">");
      }
      else if ("<=".equals(op) || ">=".equals(op)) {
        code = 8;
        swap = op.equals(">=");
      }
      else
        throw error("expected a comparison at " + ((op == null) ? "the end" : op));
      mPosition++;
      Operand right = parseOperand();
      final Operand a = swap ? right : pLeft, b = swap ? pLeft : right;
      final int operator = code;
      Node comparison = new Node() {
        Query toQuery(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createComparisonQuery(a.toExpression(pBuilder, pParameters),
                                                b.toExpression(pBuilder, pParameters), operator);
        }
      };
      return negate ? not(comparison) : comparison;
    }

    private String parsePath() throws RepositoryException {
      String token = peek();
      if (token == null || !Character.isLetter(token.charAt(0)))
        throw error("expected a property at " + ((token == null) ? "the end" : token));
      mPosition++;
      return token;
    }

    private Operand parseOperand() throws RepositoryException {
      String token = peek();
      if (token == null)
        throw error("expected a value at the end");
      Operand operand = new Operand();
      char c = token.charAt(0);
      if (c == '?') {
        try {
          operand.mParameter = Integer.parseInt(token.substring(1));
        }
        catch (NumberFormatException e) {
          throw error("bad parameter " + token);
        }
      }
      else if (c == '"')
        operand.mLiteral = token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
      else if (Character.isDigit(c)) {
        try {
          operand.mLiteral = (token.indexOf('.') >= 0) ? (Object) Double.valueOf(token)
            : (Object) Long.valueOf(token);
        }
        catch (NumberFormatException e) {
          throw error("bad number " + token);
        }
      }
      else if (token.equalsIgnoreCase("TRUE") || token.equalsIgnoreCase("FALSE"))
        operand.mLiteral = Boolean.valueOf(token);
      else
        return pathOperand(parsePath());
      mPosition++;
      return operand;
    }

    private static Operand pathOperand(String pPath) {
      Operand operand = new Operand();
      operand.mPath = pPath;
      return operand;
    }
  }
}
