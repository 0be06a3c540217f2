package atg.portal.framework.search;

import atg.nucleus.GenericService;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.GearDefinitionFolder;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * PortalSearchHandler is a base class for components
 * that perform portal searches
 * this abstract class provides methods to allow for searches
 * to be conducted on an entire portal at once, on a single community,
 * on a single page or for a particular gear.
 */

public abstract class PortalSearchHandler extends GenericService {
    public static String CLASS_VERSION =

        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/PortalSearchHandler.java#2 $$Change: 651448 $";


    //-------------------------------------
    //-------------------------------------
    /** 
     * Set<Gear>
     */
    protected Set mGearSet;
    
    /** 
     * Set<Gear>
     */
    protected Set mCommunityGearSet;

    /** 
     * Set <GearDefinition>
     */
    protected Set mGearDefinitionSet;

    /** 
     * Set <GearDefinition>
     */
    protected Set mCommunityGearDefinitionSet;

    /** 
     * Ids of the communities mCommunityGearSet and mCommunityGearDefinitionSet belong to
     */
    protected String mCommunityGearSetId;
    protected String mCommunityGearDefinitionSetId;

    //-------------------------------------
    /** 
     * mGearSearchHelperRegistry is a registry of GearSeachHelper classes
     * that allow search components to access logic for executing a search query

     */
    protected GearSearchHelperRegistry mGearSearchHelperRegistry;
    //-------------------------------------
    public GearSearchHelperRegistry getGearSearchHelperRegistry () {
        return mGearSearchHelperRegistry;
    }
    /**
     * mGearSearchHelperRegistry is a registry of GearSeachHelper classes
     * that allow search components to access logic for executing a search query
     */
    public void setGearSearchHelperRegistry (GearSearchHelperRegistry pReg) {
        mGearSearchHelperRegistry = pReg;
    }

    //-------------------------------------
    /**
     * Returns a single set of Gears for an entire portal.
     * This set is cached for use with all searches
     */
    protected Set getGearSet() {
        // Built once from the default portal's communities and never refreshed here. If
        // getCommunitySet returns null, nothing is cached and null is returned, so the next call
        // tries again.
        if (mGearSet == null) {
            if (PerformanceMonitor.isEnabled()) {
                PerformanceMonitor.startOperation("PortalSearchHandler", "getGearSet");
            }

            Set comms = (Utilities.getPortal("default")).getCommunitySet();
            if (comms != null) {
                mGearSet = new HashSet();
                Iterator commIter = comms.iterator();
                while (commIter.hasNext()) {
                    Community comm = (Community)commIter.next();
                    if (isLoggingDebug())
                        logDebug("Looking in Community: " + comm);
                    // get gears for that community
                    Set commGears = comm.getGearSet();
                    if (isLoggingDebug())
                        logDebug("Community gears: " + commGears);
                    // Gears reached through more than one community are kept once, as decided by
                    // Gear.equals.
                    mGearSet.addAll(commGears);
                }
            }
            // Pairs with the start call above, and a stack mismatch is ignored so that monitoring
            // never fails the search.
            if (PerformanceMonitor.isEnabled())
                try {
                    PerformanceMonitor.endOperation("PortalSearchHandler", "getGearSet");
                }
                catch (PerfStackMismatchException e) {  }

        }
        if (isLoggingDebug()) {
            if (mGearSet != null)
                logDebug("getGearSet returned " + mGearSet.size() + " gears.");
            else
                logDebug("getGearSet returned is null");
        }

        return mGearSet;
    }

    //-------------------------------------
    /**
     * Returns a Set (with no duplicates) of gears from 
     * pGears that match the gear definition key; the set is empty if no matches
     * @param pMaxGears if <0 there is no maximum
     */
    protected Set gearsForGearDefinition(Set pGears, GearDefinitionKey pKey,
                                         int pMaxGears) {
        HashSet filteredGears = new HashSet();

        if (pGears == null) 
            return filteredGears;

        Iterator gearsIter = pGears.iterator();
        int maxGearsCounter = 0;
        while (gearsIter.hasNext()) {
            Gear g = (Gear)gearsIter.next();
            GearDefinitionKey gearDefKey = keyForGearDefinition(g.getGearDefinition());
            // The gear's key is matched against pKey, so pKey may leave version or author null to
            // accept any value in that field.
            if (gearDefKey.hasMatch(pKey)) {
                // A pMaxGears below 0 means no limit, and 0 returns an empty set. With a limit,
                // the matches kept follow the iteration order of pGears.
                if (pMaxGears < 0) {
                    filteredGears.add(g);
                }
                else if (maxGearsCounter < pMaxGears) {
                    filteredGears.add(g);
                    maxGearsCounter ++;
                }
            }
        }
        return filteredGears;
    }

    //-------------------------------------
    /**
     * Returns a Set (with no duplicates) of gears from 
     * pGears that match the gear definition key; the set is empty if no matches.
     * There is no maximum number of gears
     */
    protected Set gearsForGearDefinition(Set pGears, GearDefinitionKey pKey) {
        return gearsForGearDefinition(pGears, pKey, -1);
    }

    //-------------------------------------
    /**
     * Returns a set of Gears for pCommunity
     * This set is cached for use with all searches on this community
     */
    protected Set getCommunityGearSet(Community pCommunity) {
        if (mCommunityGearSet == null || !pCommunity.getId().equals(mCommunityGearSetId)) {
            mCommunityGearSet = pCommunity.getGearSet();
            mCommunityGearSetId = pCommunity.getId();
        }
        return mCommunityGearSet;
    }

    //-------------------------------------
    /**
     * Returns a set of Gears for pPage.
     * These are any gears that are directly placed in a page
     */
    protected Set getPageGearSet(Page pPage) {
        HashSet pageSet = new HashSet();
        // The gears are copied into a new set, so callers can change the result without touching
        // the page's own set.
        pageSet.addAll(pPage.getGearSet());
        
        return pageSet;
    }

    //-------------------------------------
    /**
     * Returns a set of all gear definitions for the portal.  
     * This set is cached and is multi use
     */
    protected Set getGearDefinitionSet() {
        // get gear definitions for the portal
        if (mGearDefinitionSet == null) {
            mGearDefinitionSet = (Utilities.getPortal("default")).getGearDefinitionSet();
        }
        return mGearDefinitionSet;
    }
    
    //-------------------------------------
    /**
     * Returns a list of gear definitions for this community.  This set is cached and it is used
     * for all searches for this community
     */
    protected Set getCommunityGearDefinitionSet(Community pCommunity) {
        if (mCommunityGearDefinitionSet == null || !pCommunity.getId().equals(mCommunityGearDefinitionSetId)) {
            mCommunityGearDefinitionSetId = pCommunity.getId();
            // first get set of gear folders
            Set gearDefFolders = pCommunity.getGearDefinitionFolderSet();
            // if out set of gear definition folders is empty:
            // we should just use gearDefinitions for the whole Portal
            if (gearDefFolders.size() < 1)
                mCommunityGearDefinitionSet = getGearDefinitionSet();
            else {
                // loop over all gear folders for this community
                Iterator folderIter = gearDefFolders.iterator();
                // Definitions from all folders merge into one set. When the folder set is empty,
                // the fallback above stores the very same Set object as mGearDefinitionSet.
                mCommunityGearDefinitionSet = new HashSet();
                while (folderIter.hasNext()) {
                    GearDefinitionFolder gf = (GearDefinitionFolder)folderIter.next();
                    Set gearDefs = gf.getGearDefinitionSet();
                    mCommunityGearDefinitionSet.addAll(gearDefs);
                }
            }
        }
        return mCommunityGearDefinitionSet;
    }


    //-------------------------------------
    /**
     * Searches the whole portal
     */
    public List searchPortal() throws PortalSearchException {

        // Helpers come from every gear definition in the portal, including ones with no gear
        // placed, while the gears come from the communities.
        List results = doSearchPortal(getGearSearchHelperSet(getGearDefinitionSet()), 
                                      getGearSet());
        return postProcessResults(results);
    }

    //-------------------------------------
    protected abstract List doSearchPortal(Set pGearSearchHelpers, Set pGears)
        throws PortalSearchException;

    //-------------------------------------
    /**
     * Searches a community with pCommunityId
     */
    public List searchCommunity(String pCommunityId) 
        throws PortalSearchException {

        Community comm = null;
        try {
            comm = (Utilities.getPortal("default")).getCommunityById(pCommunityId);            
        }
        catch (atg.security.SecurityException ex) {
            if (isLoggingError())
                logError("Error trying to search community: " + ex);
            // A security failure returns null rather than an empty list, so callers must check for
            // null.
            return null;
        }
        Set gshSet = getGearSearchHelperSet(getCommunityGearDefinitionSet(comm));
        List results = doSearchCommunity(comm, getCommunityGearSet(comm), gshSet);
        return postProcessResults(results);

    }
    
    //-------------------------------------
    protected abstract List doSearchCommunity(Community pCommunity, Set pGears,
                                           Set pGearSearchHelpers) 
        throws PortalSearchException;
    //-------------------------------------
    /**
     * Searches a page with pPageId
     */
    public List searchPage(String pPageId) 
        throws PortalSearchException {    

        Page page = null;
        try {
            page = ( Utilities.getPortal("default")).getPageById(pPageId);
        }
        catch (atg.security.SecurityException se) {
            if (isLoggingError())
                logError("Error trying to search page: " + se);
            // As in searchCommunity, a security failure gives null.
            return null;
        }

        Set pageGearSet = getPageGearSet(page);
        // Only the definitions of gears placed on this page get helpers.
        Set gshSet = getGearSearchHelperSet(gearDefinitionsForGears(pageGearSet));
        List results = doSearchPage(page, pageGearSet, gshSet);

        return postProcessResults(results);

    }
    
    //-------------------------------------
    protected abstract List doSearchPage(Page pPage, Set pGears, 
                                         Set pGearSearchHelpers) 
        throws PortalSearchException;

    //-------------------------------------
    /**
     * Searches pGearId with pCommunityId
     */
    public List searchGear(String pCommunityId, String pGearId) 
        throws PortalSearchException {    

        Gear gear = null;
        try {
            Portal portal = Utilities.getPortal("default");
            Community comm = portal.getCommunityById(pCommunityId);
            gear = portal.getGearById(comm, pGearId);
        }
        catch (atg.security.SecurityException ex) {
            if (isLoggingError())
                logError("Error trying to search gear: " + ex);
            return null;
        }

        GearDefinitionKey gdKey = keyForGearDefinition(gear.getGearDefinition());        
        // find the appropriate helper
        GearSearchHelperRegistry gshReg = getGearSearchHelperRegistry();
        // Unlike the other searches, this helper gets no SearchContext. When no helper is
        // registered, the method returns null rather than an empty list.
        GearSearchHelper gsHelper = gshReg.getGearSearchHelper(gdKey);
        if (gsHelper != null) {
            // wrap the helper in a set
            HashSet gshSet = new HashSet();
            gshSet.add(gsHelper);
            
            List results = doSearchGear(gear, gshSet);
            return postProcessResults(results);
        }
        return null;
    }

    //-------------------------------------
    protected abstract List doSearchGear(Gear pGear, Set pGearSearchHelpers) 
        throws PortalSearchException;
    
    //-------------------------------------
    /**
     * Returns the URI of the community the gear with pGearId belongs to,
     * or an empty string if it can't be found
     */
    private String getCommunityURI(String pGearId) {
        // On failure the empty URI stays, so the link built from it is only the query string.
        String uri = "";
        Portal portal = Utilities.getPortal("default");

        try {
            // The gear is looked up by id alone, and the community comes from the gear's parent.
            Gear gear = portal.getGearById(pGearId);
            Community comm = gear.getParentCommunity();
            uri = portal.getContextPath() + comm.getCommunityURI();            
        }
        catch (atg.security.SecurityException e) {
            if (isLoggingError())
                logError("Error trying to find communityURI for gearid " 
                         + pGearId + " : " + e);
        }
        return uri;
    }
    
    //-------------------------------------
    /**
     * Takes a list of SearchResultFields and 
     * returns a list of PortalSearchResults
     * with description text built and link URIs constructed
     */
    protected List postProcessResults(List pResults) {
        ArrayList psResults = new ArrayList();
        // pResults is changed in place, since discarded entries are removed from it, so it must
        // support Iterator.remove. Only kept entries are returned, each wrapped as a
        // PortalSearchResult.
        if (pResults == null) return psResults;

        // we iterate using an iterator so we can remove bogus (null or invalid) entries
        for (Iterator resultsIter = pResults.iterator(); resultsIter.hasNext();) {
            SearchResultFields resultField = (SearchResultFields)resultsIter.next();
            GearSearchHelper gsHelper = resultField.getGearSearchHelper();
            String gearId = resultField.getGearId();
            
            // must have a gear id - sanity check for both link URI or non portlet
            if (gearId != null && gsHelper != null && !gearId.equals("")) {
             
                // The three portal params are set after the helper's own, so they replace any
                // helper entries with the same names.
                Properties gearQueryParams = gsHelper.getQueryParams(resultField);
                // add query params at the portal level
                gearQueryParams.setProperty("paf_gm", "content");
                gearQueryParams.setProperty("paf_dm", "full");
                gearQueryParams.setProperty("paf_gear_id", gearId);

                // The link reads as context path plus community URI plus, for example,
                // ?paf_gm=content&paf_dm=full&paf_gear_id=g1 together with the helper's params, in
                // the Properties' enumeration order.
                String linkURI = appendQueryParams(getCommunityURI(gearId), gearQueryParams);
                String desc = gsHelper.getDescription(resultField);
                String summary = gsHelper.getSummary(resultField);
                PortalSearchResult result = new PortalSearchResult(
                        resultField, linkURI, 
                        desc, summary);
                psResults.add(result);
            }
            else {
                // remove the item using the iterator
                if (isLoggingWarning()) {
                    logWarning("Non-portal or non-accessible Result - gearId:" + gearId + " gsHelper:" + gsHelper + " was discarded");
                }
                resultsIter.remove();
            }

        }
        return psResults;
    }    

    //-------------------------------------
    /*
     * Given a set of GearDefinitions, returns associated GearSearchHelpers and SearchContexts inside each
     */
    private Set getGearSearchHelperSet(Set pGearDefinitions) {
        Set gearSearchHelperSet = new HashSet();
        if(pGearDefinitions == null) {
            return gearSearchHelperSet;
        }
        
        GearSearchHelperRegistry gshReg = getGearSearchHelperRegistry();
        for(Iterator defnIter = pGearDefinitions.iterator(); defnIter.hasNext(); ) {
            GearDefinition gd = (GearDefinition)defnIter.next();
            GearDefinitionKey key = keyForGearDefinition(gd);
            GearSearchHelper gsHelper = gshReg.getGearSearchHelper(key);
            // Each definition gets its own new helper with a fresh SearchContext for that
            // definition, so two definitions served by one class give two helpers.
            if(gsHelper != null) {
                SearchContext searchContext = new SearchContext();
                searchContext.setGearDefinition(gd);
                gsHelper.setSearchContext(searchContext);
                gearSearchHelperSet.add(gsHelper);                
            }
        }
        return gearSearchHelperSet;
    }
    
    //-------------------------------------
    /*
     * Given a set of Gears, returns associated GearDefinitions
     */
    private Set gearDefinitionsForGears(Set pGears) {
        // pGears must not be null.
        Iterator gearsIter = pGears.iterator();
        HashSet gearDefs = new HashSet();
        
        while (gearsIter.hasNext()) {
            Gear g = (Gear)gearsIter.next();
            GearDefinition gearDef = g.getGearDefinition();
            if ( !gearDefs.contains(gearDef) )
                gearDefs.add(gearDef);
        }
        return gearDefs;        
    }
    
    //-------------------------------------
    /**
     * Takes URI pUrl and appends parameters in pParams then returns
     * the resulting URL
     */
    private String appendQueryParams(String pUrl, Properties pParams) {
        Enumeration keys = pParams.propertyNames();
        StringBuffer encodedUrl = new StringBuffer (pUrl);
        boolean isFirstTime = true;
        // Null keys or values are skipped. Keys and values are appended exactly as given, so they
        // must already be valid in a URL, and because '?' starts the query, pUrl is expected to
        // have none.
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String val = pParams.getProperty(key);
            if (key != null && val != null) {
                if (isFirstTime) {
                    encodedUrl.append("?");
                    isFirstTime = false;
                }
                else
                    encodedUrl.append("&");
                encodedUrl.append(key + "=" + val);
            }
        }
        
       return encodedUrl.toString();
    }
    //-------------------------------------
    /**
     * converts a gear definition into a gear definition key
     */
    protected GearDefinitionKey keyForGearDefinition(GearDefinition pGearDef) {
        // pGearDef must not be null.
        String name = pGearDef.getName();
        String version = pGearDef.getVersion();
        String author = pGearDef.getAuthor();
        return new GearDefinitionKey(name, version, author);
    }

    //-------------------------------------
    /**
     * Returns a HashMap of gear id to the first GearSearchHelper
     * whose GearDefinitionKey matches the gear's definition key
     **/
    protected HashMap gearIdToGSHelper(Set pGearSearchHelperSet, Set pGearSet) {
        
        Iterator gearIter = pGearSet.iterator();
        HashMap mappings = new HashMap();

        while (gearIter.hasNext()) {
            Gear g = (Gear)gearIter.next();
            String gearId = g.getId();
            GearDefinitionKey gearKey = keyForGearDefinition(g.getGearDefinition());

            // The first helper in the set's iteration order wins. Gears with no matching helper
            // are left out of the map.
            Iterator gshIter = pGearSearchHelperSet.iterator();
            while (gshIter.hasNext()) {
                GearSearchHelper gsh = (GearSearchHelper)gshIter.next();
                GearDefinitionKey gshKey = gsh.getGearDefinitionKey();
                if (gearKey.hasMatch(gshKey)) {                    
                    mappings.put(gearId, gsh);
                    break;
                }
            }
        }
        if (isLoggingDebug())
            logDebug("GearId->GSHelper map: " + mappings);
        return mappings;
    }


}
