package atg.portal.gear.samplegear;

import atg.portal.framework.search.GearDefinitionKey;
import atg.portal.framework.search.SearchContext;
import atg.portal.framework.search.SearchResultFields;
import atg.portal.framework.search.repository.RepositoryGearSearchHelper;
import atg.repository.Query;

import java.util.Properties;

/**
 * The search helper of the sample gear: the portal search finds the texts
 * of the sample gears (items of type sampleItem in the sample gear's
 * repository, each naming its gear) by their words. It is registered for
 * the gear definition "Sample gear" in the GearSearchHelperRegistry.
 */
public class SampleGearSearchHelper implements RepositoryGearSearchHelper {

    //-------------------------------------
    /** The gear definition searched for, of any version and author */
    static final GearDefinitionKey GEAR_DEFINITION_KEY =
        new GearDefinitionKey("Sample gear", null, null);

    //-------------------------------------
    SearchContext mSearchContext;

    //-------------------------------------
    public GearDefinitionKey getGearDefinitionKey() {
        return GEAR_DEFINITION_KEY;
    }

    public void setSearchContext(SearchContext pSearchContext) {
        mSearchContext = pSearchContext;
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    //-------------------------------------
    /**
     * The gear's content page needs no parameter of its own
     */
    public Properties getQueryParams(SearchResultFields pResultFields) {
        return new Properties();
    }

    /**
     * The text found
     */
    public String getDescription(SearchResultFields pResultFields) {
        return (String)pResultFields.getFields().get("text");
    }

    /**
     * No summary: the texts are short
     */
    public String getSummary(SearchResultFields pResultFields) {
        return null;
    }

    //-------------------------------------
    public String getRepositoryPath() {
        return "/atg/portal/gear/samplegear/SampleGearRepository";
    }

    public String getItemType() {
        return "sampleItem";
    }

    public String getGearIdProperty() {
        return "gearId";
    }

    public String[] getProperties() {
        return new String[] {"text"};
    }

    /**
     * No condition beyond the gears searched
     */
    public Query advancedQuery() {
        return null;
    }
}
