package atg.portal.framework.search.repository;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.search.PortalSearchException;
import atg.portal.framework.search.PortalSearchHandler;
import atg.portal.framework.search.SearchResultFields;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class implements the interface that searches repositories for items
 * matching the search keywords
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositoryPortalSearchHandler.java#2 $$Change: 651448 $
 */
public class RepositoryPortalSearchHandler extends PortalSearchHandler {

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositoryPortalSearchHandler.java#2 $$Change: 651448 $";

    /** Constructor */
    public RepositoryPortalSearchHandler() {
        super();
    }

    /**
     * initialize with a dynamo request and a dynamo response
     */
    public RepositoryPortalSearchHandler(DynamoHttpServletRequest pRequest,
                                         DynamoHttpServletResponse pResponse) {
        // searchRepository resolves components from the request and hands both objects to the form
        // handler. The no-argument constructor leaves them null until the setters run.
        super();
        mDynRequest = pRequest;
        mDynResponse = pResponse;
    }

    /* Dynamo request for this operation */
    DynamoHttpServletRequest mDynRequest;

    /**
     * Returns Dynamo request for this operation.
     * @return the Dynamo request
     */
    public DynamoHttpServletRequest getDynRequest() {
        return mDynRequest;
    }

    /**
     * @param pDynRequest - Dynamo request for this operation.
     */
    public void setDynRequest(DynamoHttpServletRequest pDynRequest) {
        mDynRequest = pDynRequest;
    }

    /*  Dynamo response for this operation */
    DynamoHttpServletResponse mDynResponse;

    /**
     * Returns Dynamo response for this operation
     * @return the Dynamo response
     */
    public DynamoHttpServletResponse getDynResponse() {
        return mDynResponse;
    }

    /**
     * @param pDynResponse - Dynamo response for this operation
     */
    public void setDynResponse(DynamoHttpServletResponse pDynResponse) {
        mDynResponse = pDynResponse;
    }

    /* search keywords */
    String mKeywords;

    /**
     * Returns search keywords
     * @return the search keywords
     */
    public String getKeywords() {
        return mKeywords;
    }

    /**
     * @param pKeywords - search keywords
     */
    public void setKeywords(String pKeywords) {
        mKeywords = pKeywords;
    }

    /* Maximum number of results from the search */
    int mMaxResults = -1;

    /**
     * Returns maximum number of results from the search
     * @return the maximum number of results
     */
    public int getMaxResults() {
        // A negative value, including the default -1, turns off the overall cap applied in
        // doSearch.
        return mMaxResults;
    }

    /**
     * @param pMaxResults - Maximum number of results from the search
     */
    public void setMaxResults(int pMaxResults) {
        mMaxResults = pMaxResults;
    }

    /* Max number of results from a single repository */
    int mMaxResultsPerRepository = -1;

    /**
     * Returns Max number of results from a single repository
     * @return the maximum number of results per repository
     */
    public int getMaxResultsPerRepository() {
        // This is passed to the form handler as its maximum row count, but only when the helper
        // names a gear id property.
        return mMaxResultsPerRepository;
    }

    /**
     * @param pMaxResultsPerRepository - Max number of results from a single repository
     */
    public void setMaxResultsPerRepository(int pMaxResultsPerRepository) {
        mMaxResultsPerRepository = pMaxResultsPerRepository;
    }

    /* Max number of gears to search in a single repository */
    int mMaxGearsPerRepository = -1;

    /**
     * Returns Max number of gears to search in a single repository
     * @return the maximum number of gears per repository
     */
    public int getMaxGearsPerRepository() {
        // This is handed to gearsForGearDefinition when choosing which gears each repository
        // search covers.
        return mMaxGearsPerRepository;
    }

    /**
     * @param pMaxGearsPerRepository - Max number of gears to search in a single repository
     */
    public void setMaxGearsPerRepository(int pMaxGearsPerRepository) {
        mMaxGearsPerRepository = pMaxGearsPerRepository;
    }

    /**
     * This method calls a helper method (doSearch) to perform the actual
     * search.
     * @param pGearSearchHelperSet set of gear search helpers which will be used by the search method
     * @param pGearSet set of gears for which a search will be performed
     * @return a List of SearchResultFields objects that contain the gearId, the fields 
     * from the search result, and the GearSearchHelper used for the gear search
     */
    protected List doSearchPortal(Set pGearSearchHelperSet, Set pGearSet) 
        throws PortalSearchException 
    {
        return doSearch(pGearSearchHelperSet, pGearSet);
    }

    /**
     * This method calls a helper method (doSearch) to perform the actual
     * search.
     * @param pCommunity community that will be searched
     * @param pGearSearchHelperSet set of gear search helpers which will be used by the search method
     * @param pGearSet set of gears for which a search will be performed
     * @return a List of SearchResultFields objects that contain the gearId, the fields 
     * from the search result, and the GearSearchHelper used for the gear search
     */
    protected List doSearchCommunity(Community pCommunity, Set pGearSet, 
                                     Set pGearSearchHelperSet) 
        throws PortalSearchException 
    {
        // Gears arrive before helpers here, while doSearch takes helpers first. The community
        // itself is not used, only the gear set.
        return doSearch(pGearSearchHelperSet, pGearSet);
    }

    /**
     * This method calls a helper method (doSearch) to perform the actual
     * search.
     * @param pPage Page that will be searched
     * @param pGearSearchHelperSet set of gear search helpers which will be used by the search method
     * @param pGearSet set of gears for which a search will be performed
     * @return a List of SearchResultFields objects that contain the gearId, the fields 
     * from the search result, and the GearSearchHelper used for the gear search
     */
    protected List doSearchPage(Page pPage, Set pGearSet, 
                                Set pGearSearchHelperSet) 
        throws PortalSearchException 
    {
        // The arguments are reordered the same way as in doSearchCommunity. The page itself is not
        // used.
        return doSearch(pGearSearchHelperSet, pGearSet);
    }

    /**
     * This method calls a helper method (doSearch) to perform the actual
     * search.
     * @param pGear - Gear that will be searched
     * @param pGearSearchHelperSet - set of gear search helpers which will be used by the search method
     * @return a List of SearchResultFields objects that contain the gearId, the fields 
     * from the search result, and the GearSearchHelper used for the gear search
     */
    protected List doSearchGear(Gear pGear, Set pGearSearchHelperSet) 
        throws PortalSearchException 
    {
        // A single gear is wrapped in a set so the shared doSearch path can be used.
        HashSet gearSet = new HashSet();
        gearSet.add(pGear);
        return doSearch(pGearSearchHelperSet, gearSet);
    }

    /* 
     * Method that does the work of searching the repository. 
     *
     * @param pGearSearchHelperSet - the set of gear search helpers which will be used by the search method
     * @param pGearSet - set of gears for which a search will be performed
     * @return List of SearchResultFields
     */
    private List doSearch(Set pGearSearchHelperSet, Set pGearSet) 
        throws PortalSearchException 
    {
        ArrayList allResults = new ArrayList();
        // Every element must implement RepositoryGearSearchHelper, or the cast below fails.
        Iterator gshIter = pGearSearchHelperSet.iterator();
        while (gshIter.hasNext()) {
            RepositoryGearSearchHelper rgsHelper =
                (RepositoryGearSearchHelper)gshIter.next();
            Set filteredGears = 
                gearsForGearDefinition(pGearSet, 
                                       rgsHelper.getGearDefinitionKey(),
                                       getMaxGearsPerRepository());
            // A helper with no matching gears, or a null gear set, is skipped without querying its
            // repository.
            if (filteredGears != null && filteredGears.size() > 0) {
                List results = searchRepository(rgsHelper, filteredGears);
                allResults.addAll(createSearchResultFields(results, 
                                                           rgsHelper));
            }
            // a negative maximum means no limit
            if (getMaxResults() >= 0 && allResults.size() >= getMaxResults()) {
                if (isLoggingDebug()) {
                    logDebug("Already have " + allResults.size() +
                             " results. Ignoring remaining repository searches" +
                             " and returning first " + getMaxResults() +
                             " results");
                }
                // The cap is checked only after a whole repository's results are added, so one
                // search can overshoot. For example, with a cap of 10, results of 7 then 6 give
                // 13, which is trimmed here to the first 10. subList returns a view backed by
                // allResults. With a cap of 0 this returns an empty list after the first helper.
                return allResults.subList(0, getMaxResults());
            }
        }
        return allResults;
    }

    private List createSearchResultFields(List pResults, 
                              RepositoryGearSearchHelper pRGSHelper) {
        // Items whose descriptor cannot be read are logged and skipped. Every other item becomes
        // one SearchResultFields.
        Iterator resultIter = pResults.iterator();
        ArrayList searchResultFields = new ArrayList();
        while (resultIter.hasNext()) {
            RepositoryItem item = null;
            RepositoryItemDescriptor itemDesc = null;
            try {
                item = (RepositoryItem)resultIter.next();
                itemDesc = item.getItemDescriptor();
            }
            catch (RepositoryException ex) {
                if (isLoggingError()) {
                    logError("Exception trying to create search result fields: " + ex);
            }
            }
            if (itemDesc != null && item != null) {
                String[] propNames = itemDesc.getPropertyNames();
                HashMap values = new HashMap();
                for (int i=0; i<propNames.length; i++) {
                    // Every property of the item type is copied, not only the searched ones.
                    values.put(propNames[i], item.getPropertyValue(propNames[i]));
                }
                // This is added after the properties, so it overwrites any item property that is
                // also named repositoryId.
                values.put("repositoryId", item.getRepositoryId());
                //put the gearid values into the searchResultFields
                String gearIdProperty = pRGSHelper.getGearIdProperty();
                // The gear id property value must be a String, or the cast fails.
                String gearId = (String)item.getPropertyValue(gearIdProperty);
                SearchResultFields s = 
                    new SearchResultFields(gearId, pRGSHelper, values);
                searchResultFields.add(s);
            }
        }
        return searchResultFields;
    }

    /* 
     * Given a gear search helper and a set of gears, search the repository 
     */
    private List searchRepository(RepositoryGearSearchHelper pSearchHelper, 
                                  Set pGearSet) throws PortalSearchException {
        if (isLoggingDebug()) {
            logDebug("Now searching repository: " + pSearchHelper.getRepositoryPath() +
                     " for following gears:" + pGearSet);
        }
        String repPath = pSearchHelper.getRepositoryPath();
        String itemType = pSearchHelper.getItemType();
        String[] properties = pSearchHelper.getProperties();
        String gearIdProperty = pSearchHelper.getGearIdProperty();
        
        // The handler is resolved by name and may still hold settings from an earlier search.
        // Clearing it before any setter runs keeps those settings out of this query.
        RepositorySearchFormHandler search = 
            (RepositorySearchFormHandler)mDynRequest.resolveName("/atg/portal/framework/search/repository/RepositorySearchFormHandler");
        try {
            search.handleClearQuery(mDynRequest, mDynResponse);
        }
        catch (Exception ex) {
            throw new PortalSearchException("Exception trying to search repository " +
                                             repPath, ex);
        }
        // Each search takes exactly one keyword string, one repository and one item type.
        String[] keywords = {getKeywords()};
        search.setKeywords(keywords);
        Repository rep = (Repository)mDynRequest.resolveName(repPath);
        Repository[] reps = {rep};
        search.setRepositories(reps);
        String[] itemtypes = {itemType};
        search.setItemTypes(itemtypes);

        search.setKeywordSearchPropertyNames(properties);
        search.setDoKeywordSearch(true);

        // Without a gear id property the search is keyword-only. Results are not limited to the
        // given gears, and advancedQuery and the per-repository maximum are not applied.
        if (gearIdProperty != null) {
            // The name must be itemType.property so generateAdvancedSearchQuery can split it at
            // the dot and match the item type. For example, item type document and property gearId
            // give document.gearId, whose values are looked up under gearId.
            String advancedSearchProp = itemType + "." + gearIdProperty;
            String[] advancedSearchProps = {advancedSearchProp};
            HashMap gearIds = new HashMap();
            HashSet gearIdSet = new HashSet();
            Iterator gearIter = pGearSet.iterator();
            while (gearIter.hasNext()) {
                Gear g = (Gear)gearIter.next();
                String gearId = g.getId();
                // Ids are collected into a set, so duplicate gear ids collapse. The form handler
                // turns this collection into an OR with one comparison per id.
                gearIdSet.add(gearId);
            }
            gearIds.put(gearIdProperty, gearIdSet);
            search.setAdvancedSearchPropertyNames(advancedSearchProps);
            search.setAdvancedSearchPropertyValues(gearIds);
            search.setAdditionalQuery(pSearchHelper.advancedQuery());
            search.setMaxRowCount(getMaxResultsPerRepository());
            search.setDoAdvancedSearch(true);
        }
        try {
            search.handleSearch(mDynRequest, mDynResponse);
        }
        catch(Exception ex) {
            // if there is an exception - we don't have a way at the moment
            // to differentiate between exception and no results.
            // log an error for now
            if (isLoggingError()) {
                logError("Error trying to search " + 
                         pSearchHelper.getRepositoryPath() + " : " + ex);
            }
        }
        List repResults = new ArrayList();
        // Results are copied into a new list, and they are read even after a search failure has
        // been logged.
        repResults.addAll(search.getSearchResults());
        return repResults;
    }
}
