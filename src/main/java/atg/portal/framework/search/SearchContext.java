package atg.portal.framework.search;

import atg.portal.framework.GearDefinition;

/**
 * SearchContext holds the context passed to a GearSearchHelper,
 * namely the gear definition the helper is searching for.
 */
public class SearchContext
{
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/SearchContext.java#2 $$Change: 651448 $";
  
    //-------------------------------------
    //-------------------------------------
    GearDefinition mGearDefinition;

    //-------------------------------------
    public GearDefinition getGearDefinition () {
        // PortalSearchHandler sets this to the definition a helper was created for before handing
        // the helper on. It is null until set.
        return mGearDefinition;
    }
    public void setGearDefinition (GearDefinition pGearDefinition) {
        mGearDefinition = pGearDefinition;
    }
}
