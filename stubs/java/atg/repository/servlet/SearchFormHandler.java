// Stand-in for the application server's class atg.repository.servlet.SearchFormHandler.
package atg.repository.servlet;

import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Searches the items of the <code>itemTypes</code> in the
 * <code>repositories</code>; <code>handleSearch</code> puts the items found
 * (at most <code>maxRowCount</code> when it is above 0) in
 * <code>searchResults</code>, in the order of the repositories, item types
 * and items.
 * <ul>
 * <li>Keyword search (<code>doKeywordSearch</code>): the words of the
 *   <code>keywords</code> (split at white space) must each occur, ignoring
 *   case, in one of the <code>keywordSearchPropertyNames</code> the item type
 *   has. Without any word the keyword search finds nothing.
 * <li>Advanced search (<code>doAdvancedSearch</code>): the query a subclass's
 *   <code>generateAdvancedSearchQuery</code> makes for the item type from
 *   <code>advancedSearchPropertyNames</code> and
 *   <code>advancedSearchPropertyValues</code>.
 * </ul>
 * Both together must both hold. The queries are made on the first search
 * and kept while <code>prepared</code> is true; <code>handleClearQuery</code>
 * forgets the search terms, flags and results.
 */
public class SearchFormHandler extends GenericFormHandler {

  String[] mKeywords;
  Repository[] mRepositories;
  String[] mItemTypes;
  String[] mKeywordSearchPropertyNames;
  boolean mDoKeywordSearch;
  String[] mAdvancedSearchPropertyNames;
  Map mAdvancedSearchPropertyValues = new HashMap();
  boolean mDoAdvancedSearch;
  int mMaxRowCount = -1;
  String mDisplayName = "name";
  boolean mPrepared;
  List mViews;
  List mQueries;
  List mSearchResults = new ArrayList();

  //-------------------------------------
  public void setKeywords(String[] pKeywords) {
    mKeywords = pKeywords;
  }

  public void setRepositories(Repository[] pRepositories) {
    mRepositories = pRepositories;
  }

  public void setItemTypes(String[] pItemTypes) {
    mItemTypes = pItemTypes;
  }

  public void setKeywordSearchPropertyNames(String[] pKeywordSearchPropertyNames) {
    mKeywordSearchPropertyNames = pKeywordSearchPropertyNames;
  }

  public void setDoKeywordSearch(boolean pDoKeywordSearch) {
    mDoKeywordSearch = pDoKeywordSearch;
  }

  /**
   * <code>itemType.property</code> names of the advanced search.
   */
  public String[] getAdvancedSearchPropertyNames() {
    return mAdvancedSearchPropertyNames;
  }

  public void setAdvancedSearchPropertyNames(String[] pAdvancedSearchPropertyNames) {
    mAdvancedSearchPropertyNames = pAdvancedSearchPropertyNames;
  }

  /**
   * The values of the advanced search, by property name.
   */
  public Map getAdvancedSearchPropertyValues() {
    return mAdvancedSearchPropertyValues;
  }

  public void setAdvancedSearchPropertyValues(Map pAdvancedSearchPropertyValues) {
    mAdvancedSearchPropertyValues = pAdvancedSearchPropertyValues;
  }

  public void setDoAdvancedSearch(boolean pDoAdvancedSearch) {
    mDoAdvancedSearch = pDoAdvancedSearch;
  }

  public void setMaxRowCount(int pMaxRowCount) {
    mMaxRowCount = pMaxRowCount;
  }

  /**
   * The property an item-valued property is compared through (default
   * <code>name</code>).
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  public void setPrepared(boolean pPrepared) {
    mPrepared = pPrepared;
  }

  /**
   * The items the last search found.
   */
  public Collection getSearchResults() {
    return mSearchResults;
  }

  //-------------------------------------
  // Handlers
  //-------------------------------------

  public boolean handleSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    mSearchResults = new ArrayList();
    try {
      if (!mPrepared || mQueries == null)
        prepare();
      for (int i = 0; i < mQueries.size(); i++) {
        if (mQueries.get(i) == null)
          continue;
        RepositoryItem[] items = ((RepositoryView) mViews.get(i)).executeQuery((Query) mQueries.get(i));
        if (items != null)
          mSearchResults.addAll(Arrays.asList(items));
      }
      if (mMaxRowCount > 0 && mSearchResults.size() > mMaxRowCount)
        mSearchResults = new ArrayList(mSearchResults.subList(0, mMaxRowCount));
    }
    catch (RepositoryException e) {
      addFormException(new DropletException("cannot search: " + e.getMessage(), e, null));
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  public boolean handleClearQuery(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    mKeywords = null;
    mDoKeywordSearch = false;
    mAdvancedSearchPropertyNames = null;
    mAdvancedSearchPropertyValues = new HashMap();
    mDoAdvancedSearch = false;
    mViews = null;
    mQueries = null;
    mSearchResults = new ArrayList();
    resetFormExceptions();
    return true;
  }

  //-------------------------------------
  // Queries
  //-------------------------------------

  /**
   * Makes the query of each repository and item type (null: finds nothing).
   */
  void prepare() throws RepositoryException, DropletFormException {
    mViews = new ArrayList();
    mQueries = new ArrayList();
    for (int r = 0; mRepositories != null && r < mRepositories.length; r++) {
      for (int t = 0; mItemTypes != null && t < mItemTypes.length; t++) {
        RepositoryView view = mRepositories[r].getView(mItemTypes[t]);
        QueryBuilder builder = view.getQueryBuilder();
        Query query = builder.createUnconstrainedQuery();
        if (mDoKeywordSearch) {
          Query keywords = generateKeywordSearchQuery(mRepositories[r], mItemTypes[t], builder);
          query = keywords == null ? null : builder.createAndQuery(new Query[] { query, keywords });
        }
        if (query != null && mDoAdvancedSearch) {
          Query advanced = generateAdvancedSearchQuery(mRepositories[r], mItemTypes[t], builder);
          query = builder.createAndQuery(new Query[] { query, advanced });
        }
        mViews.add(view);
        mQueries.add(query);
      }
    }
    mPrepared = true;
  }

  /**
   * Each keyword in one of the keyword properties; null without keywords.
   */
  Query generateKeywordSearchQuery(Repository pRepository, String pItemType, QueryBuilder pBuilder)
    throws RepositoryException
  {
    ArrayList words = new ArrayList();
    for (int i = 0; mKeywords != null && i < mKeywords.length; i++) {
      String[] split = mKeywords[i] == null ? new String[0] : mKeywords[i].trim().split("\\s+");
      for (int j = 0; j < split.length; j++) {
        if (split[j].length() > 0)
          words.add(split[j]);
      }
    }
    if (words.isEmpty())
      return null;
    RepositoryItemDescriptor descriptor = pRepository.getItemDescriptor(pItemType);
    ArrayList properties = new ArrayList();
    for (int i = 0; mKeywordSearchPropertyNames != null && i < mKeywordSearchPropertyNames.length; i++) {
      if (descriptor.hasProperty(mKeywordSearchPropertyNames[i]))
        properties.add(mKeywordSearchPropertyNames[i]);
    }
    Query[] all = new Query[words.size()];
    for (int i = 0; i < all.length; i++) {
      Query[] any = new Query[properties.size()];
      for (int j = 0; j < any.length; j++)
        any[j] = pBuilder.createPatternMatchQuery
          (pBuilder.createPropertyQueryExpression((String) properties.get(j)),
           pBuilder.createConstantQueryExpression(words.get(i)), QueryBuilder.CONTAINS, true);
      all[i] = pBuilder.createOrQuery(any);
    }
    return pBuilder.createAndQuery(all);
  }

  /**
   * The query of the advanced search for an item type, built by subclasses
   * from the advanced search property names and values; null (no
   * restriction) here.
   */
  protected Query generateAdvancedSearchQuery(Repository pRepository, String pItemType,
                                              QueryBuilder pBuilder)
    throws RepositoryException, DropletFormException
  {
    return null;
  }
}
