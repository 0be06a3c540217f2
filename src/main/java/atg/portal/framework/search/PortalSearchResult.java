package atg.portal.framework.search;

/**
 * PortalSearchResult represents the result of a search (a search "hit").  
 * It is an implementation of SearchResultFields and contains a link URI, description
 * of the result and other fields required for a hit
 */
public class PortalSearchResult extends SearchResultFields
{
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/PortalSearchResult.java#2 $$Change: 651448 $";
  
    //-------------------------------------
    //-------------------------------------
     String mLinkURI;

    //-------------------------------------
     String mDescription;

    //-------------------------------------
     String mSummary;

    //-------------------------------------
    
    public PortalSearchResult(SearchResultFields pFields, 
                              String pLinkURI, String pDescription, String pSummary) {
        // Gear id, helper and fields are taken from pFields, and pFields itself is not kept.
        super(pFields.getGearId(), 
              pFields.getGearSearchHelper(), pFields.getFields());
        mLinkURI = pLinkURI;
        mDescription = pDescription;
        mSummary = pSummary;
    }
    //-------------------------------------
    public String getLinkURI() { return mLinkURI; }

    public String getDescription() { return mDescription; }

    public String getSummary() { return mSummary; }
    //-------------------------------------
    /**
     * This is a debugging output method
     */
    public String toString() {
        // The debug text gives description, link and summary in that order, then the superclass's
        // text. Null values print as null.
        StringBuffer sb = new StringBuffer("[");
        sb.append(getDescription());
        sb.append("\nLink:" + getLinkURI());
        sb.append("\nSummray:" + getSummary());
        sb.append(super.toString());
        sb.append("]");   
        return sb.toString();
    }

}
