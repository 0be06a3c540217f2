package atg.portal.framework;

//--------------------------------------------------------------------------------
/**
 * A ContextualizedGear ties an instance of Gear to the Page and Community within 
 * which this Gear is being displayed.  For example, if configuration data for a
 * Gear instance is stored on a per page basis, this information would not be
 * available via a naked Gear instance.  Instead, you would use a 
 * ContextualizedGear which provides access to both the Gear, as well as the
 * Page and Community in which that Gear is being displayed. <p>
 *
 * @see Gear
 * @see GearReference
 */
public class ContextualizedGear extends GearReference
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/ContextualizedGear.java#2 $$Change: 651448 $";

  private Community mCommunity;
  private Page mPage;

  //---------------------------------------------------------------------------
  // Constructor.
  //---------------------------------------------------------------------------
  /**
   * Constructs an instance of the contextualized gear by associating
   * the specified gear to a community.
   *
   * @param pGear  - the Gear to contextualize
   * @param pCommunity - the Community to associate with the specified Gear.
   */
  
  public ContextualizedGear (Gear pGear, Community pCommunity) {
    // This constructor leaves the page unset, so getParentPage returns null for gears placed only
    // in a community.
    super (pGear);
    mCommunity = pCommunity;
  }


  /**
   * Constructs an instance of the contextualized gear by associating
   * the specified gear to a page. Personalized pages and communities are
   * replaced by their source page and community.
   *
   * @param pGear  - the Gear to contextualize
   * @param pPage - the Page to associate with the specified Gear.
   * @throws NullPointerException if page is not specified.
   */

  
  public ContextualizedGear (Gear pGear, Page pPage) {
    super (pGear);
    mPage = pPage;

    // A null pPage throws NullPointerException here.
    if (pPage.isPersonalizedPage()) {
      mPage = ((PersonalizedPage)pPage).getSourcePage();
    }

    // The community is read from the page that was passed in, before any unwrapping, and is then
    // replaced by its source if it is personalized. A page with no parent community throws on the
    // next line.
    mCommunity = pPage.getParentCommunity();
    if (mCommunity.isPersonalizedCommunity()) {
      mCommunity = ((PersonalizedCommunity)mCommunity).getSourceCommunity();
    }
  }


  //---------------------------------------------------------------------------
  /**
   * Returns the Page in which this Gear is being displayed.
   */
  
  public Page getParentPage() {
    return mPage;
  }


  //---------------------------------------------------------------------------
  /**
   * Returns the Community in which this Gear is being displayed.
   */
  
  public Community getParentCommunity() {
    return mCommunity;
  }


}
