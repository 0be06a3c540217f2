package atg.portal.framework.search;

import java.util.Map;

/**
 * Stores the basic search result object that gets passed back from a shared
 * search. This represents data found during a single gear search.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/SearchResultFields.java#2 $$Change: 651448 $
 */
public class SearchResultFields {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/SearchResultFields.java#2 $$Change: 651448 $";

    /* id of the gear search results are for */
    String mGearId;
    /* search results */
    Map mFields;
    /* gear search helper used for the gear search */
    GearSearchHelper mGearSearchHelper;

    /**
     * The map is stored as passed, not copied, so later changes made by the caller are visible
     * through getFields.
     */
    public SearchResultFields(String pGearId, GearSearchHelper pGsHelper,
                              Map pFields) {
        mGearId = pGearId;
        mGearSearchHelper = pGsHelper;
        mFields = pFields;
    }
    
    /**
     * Returns the id of the gear search results are for.
     * @return the gear id
     */
    public String getGearId() {
        return mGearId;
    }

    /**
     * Returns the search results
     * @return the result fields
     */
    public Map getFields() {
        return mFields;
    }

    /**
     * Returns the GearSearchHelper used for the gear search that returned results
     * @return the gear search helper
     */
    public GearSearchHelper getGearSearchHelper() {
        return mGearSearchHelper;
    }
    
    public String toString() {
        // A null gear id or null fields print as the text null rather than failing.
        return "gearId:" + getGearId() + "\n" +
               "fields: " + getFields();
    }
}
