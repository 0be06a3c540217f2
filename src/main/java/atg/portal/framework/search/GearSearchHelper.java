package atg.portal.framework.search;

import java.util.Properties;

/**
 * GearSearchHelper is an interface that is implemented by components/beans capable of generating
 * search query parameters, building result summary text
 * and generating result description text.
 * The purpose of this Class/Interface is to provide helper methods to 3rd party portal gear content creators.
 * The search service implementation calls some of the methods in this interface.
 */
public interface GearSearchHelper
{
    /**
     * PortalSearchHandler writes paf_gm, paf_dm and paf_gear_id into the Properties returned by
     * getQueryParams, so it must be non-null and modifiable, and same-named entries are replaced.
     * A helper's key must equal a gear's key or one of its sub keys for gearIdToGSHelper to pick
     * it.
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/GearSearchHelper.java#2 $$Change: 651448 $";
  
    //-------------------------------------
    /**
      * Should return the name, version and author of the gear definition that this search helper will 
      * help perform searches for.  
      * @beaninfo description: 
      *   Should return the name, version and author of the gear definition that this search helper will 
      *   help perform searches for.
      */
    public GearDefinitionKey getGearDefinitionKey();
    
    // for passing search context to the GearSearchHelper implementation
     public void setSearchContext(SearchContext pSearchContext);

    // for retrieving search context from the GearSearchHelper implementation - generally not required.. but just in case!
    public SearchContext getSearchContext();
    
    //-------------------------------------
    /** 
    * Returns the query parameters used in the search result page 
    * that the user is taken to when the link for the search result is clicked on
    * @param pResultFields result fields for this search hit.
    */
    public Properties getQueryParams(SearchResultFields pResultFields);
    
    //-------------------------------------
    /** 
     * Returns the description of the result
     * @param pResultFields the raw result fields for this search hit
     */
    public String getDescription(SearchResultFields pResultFields);

    //-------------------------------------
    /** 
     * Returns the summary of the result.  Returns null if a summary is not used for a particular search
     * result.  
     * @param pResultFields result fields for this search hit.
     */
    public String getSummary(SearchResultFields pResultFields);

}
