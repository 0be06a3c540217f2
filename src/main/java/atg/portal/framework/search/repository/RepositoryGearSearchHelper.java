package atg.portal.framework.search.repository;

import atg.portal.framework.search.GearSearchHelper;
import atg.repository.Query;

/**
 * This interface defines the properties that the shared search framework needs
 * to query a repository. An instance of GearSearchHelper needs to be defined in the
 * portal gear definition if searchability is desired for the gear 
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositoryGearSearchHelper.java#2 $$Change: 651448 $
 */

public interface RepositoryGearSearchHelper extends GearSearchHelper {
    /** Class version string */
    static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/repository/RepositoryGearSearchHelper.java#2 $$Change: 651448 $";

    /**
     * @return the repository path for this gear
     */
    public String getRepositoryPath();

    /**
     * @return the item type in this repository for this gear
     */
    public String getItemType();

    /**
     * @return the property that indicates the gear id associated with the 
     * item
     */
    public String getGearIdProperty();

    /**
     * @return the list of item properties that the search framework should 
     * search
     */
    public String[] getProperties();

    /** 
     * @return the advanced query part of the search
     */
    public Query advancedQuery();
}
