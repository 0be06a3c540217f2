package atg.portal.framework;

/**
 * Per-request rendering data for a template page. The color fields are copies taken from the
 * page's palette when the page is set. They do not follow later palette changes until
 * setCurrentPage is called again.
 */
public class TemplatePageData {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/TemplatePageData.java#2 $$Change: 651448 $";

    /*
     * Members
     */

    /* Environment */
    private Environment mPafEnv;

    /* Current Page */
    private Page mCurrentPage; 
    /**
     * Kept apart from mCurrentPage. setCurrentPageId can change it on its own, so it may differ
     * from mCurrentPage's id.
     */
    private String mCurrentPageId;

    /* Common rendering properties */
    private String mContextPath;
    /**
     * Never filled from the environment, so it stays null until setClearGIF is called. The context
     * path works the same way.
     */
    private String mClearGIF;

    /* Color palette information for mCurrentPage */
    private String mGearTitleBackgroundColor;
    private String mGearTitleTextColor;
    private String mGearBackgroundColor;
    private String mPageBackgroundColor;
    private String mPageTextColor;
    private String mPageLinkColor;
    private String mGearTextColor;

    /* User information */
    private boolean mLoggedIn;
    private String mGreetingName;

    /* Mode */
    private String mDisplayMode;

    //---------------------------------------------------------------
    /**
     * Sets the PAF environment (Environment) object.  Also sets
     * the current page (Page) object and the display mode.
     **/
    public void setPafEnv(Environment pPafEnv) {
        // pPafEnv must not be null because it is dereferenced right away. The environment is
        // stored first, then the page and display mode are taken from it. A later setCurrentPage
        // or setDisplayMode call overrides what it supplied.
        mPafEnv = pPafEnv;
        // The environment's page must not be null, or setCurrentPage throws a
        // NullPointerException.
        setCurrentPage(mPafEnv.getPage());
        setDisplayMode(mPafEnv.getDisplayMode());
    }

    //---------------------------------------------------------------
    /**
     * Gets the PAF environment (Environment) object.
     **/
    public Environment getPafEnv() {
        return mPafEnv;
    }

    //---------------------------------------------------------------
    /**
     * Sets the current page (Page) object.  Also sets the current
     * page id, and color palette information for the page.
     **/
    public void setCurrentPage(Page pCurrentPage) {
        // The field is replaced before the page is dereferenced. A null page therefore throws
        // after mCurrentPage is already null, and the id and colors still hold the previous page's
        // values.
        mCurrentPage = pCurrentPage;
        setCurrentPageId(mCurrentPage.getId());
        // Each color line fetches the palette again, so getColorPalette must never return null for
        // a page set here.
        setGearTitleBackgroundColor(mCurrentPage.getColorPalette().getGearTitleBackgroundColor());
        setGearTitleTextColor(mCurrentPage.getColorPalette().getGearTitleTextColor());
        setGearBackgroundColor(mCurrentPage.getColorPalette().getGearBackgroundColor());
        setPageBackgroundColor(mCurrentPage.getColorPalette().getPageBackgroundColor());
        setPageTextColor(mCurrentPage.getColorPalette().getPageTextColor());
        setPageLinkColor(mCurrentPage.getColorPalette().getPageLinkColor());
        setGearTextColor(mCurrentPage.getColorPalette().getGearTextColor());
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the current page (Page) object.
     **/
    public Page getCurrentPage() {
        return mCurrentPage;
    }

    //---------------------------------------------------------------
    /**
     * Sets the id of the current page.
     **/
    public void setCurrentPageId(String pCurrentPageId) {
        mCurrentPageId = pCurrentPageId;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the id of the current page.
     **/
    public String getCurrentPageId() {
        return mCurrentPageId;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the context path.
     **/
    public void setContextPath(String pContextPath) {
        mContextPath = pContextPath;
    }

    //---------------------------------------------------------------
    /**
     * Gets the context path.
     **/
    public String getContextPath() {
        return mContextPath;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the URL for the clear.gif file - a 1 pixel GIF file.
     **/
    public void setClearGIF(String pClearGIF) {
        mClearGIF = pClearGIF;
    }

    //---------------------------------------------------------------
    /**
     * Gets the URL for the clear.gif file - a 1 pixel GIF file.
     **/
    public String getClearGIF() {
        return mClearGIF;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the gear title background color.
     **/
    public void setGearTitleBackgroundColor(String pGearTitleBackgroundColor) {
        mGearTitleBackgroundColor = pGearTitleBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the gear title background color.
     **/
    public String getGearTitleBackgroundColor() {
        return mGearTitleBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the gear title text color.
     **/
    public void setGearTitleTextColor(String pGearTitleTextColor) {
        mGearTitleTextColor = pGearTitleTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the gear title text color.
     **/
    public String getGearTitleTextColor() {
        return mGearTitleTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the gear background color.
     **/
    public void setGearBackgroundColor(String pGearBackgroundColor) {
        mGearBackgroundColor = pGearBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the gear background color.
     **/
    public String getGearBackgroundColor() {
        return mGearBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the page background color.
     **/
    public void setPageBackgroundColor(String pPageBackgroundColor) {
        mPageBackgroundColor = pPageBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the page background color.
     **/
    public String getPageBackgroundColor() {
        return mPageBackgroundColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the page text color.
     **/
    public void setPageTextColor(String pPageTextColor) {
        mPageTextColor = pPageTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the page text color.
     **/
    public String getPageTextColor() {
        return mPageTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the page link color.
     **/
    public void setPageLinkColor(String pPageLinkColor) {
        mPageLinkColor = pPageLinkColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the page link color.
     **/
    public String getPageLinkColor() {
        return mPageLinkColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the gear text color.
     **/
    public void setGearTextColor(String pGearTextColor) {
        mGearTextColor = pGearTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the gear text color.
     **/
    public String getGearTextColor() {
        return mGearTextColor;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the logged in status. 
     **/
    public void setLoggedIn(boolean pLoggedIn) {
        // Never derived from the environment. It defaults to false until a caller sets it.
        mLoggedIn = pLoggedIn;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the logged in status. 
     **/
    public boolean isLoggedIn() {
        return mLoggedIn;
    }
    
    //---------------------------------------------------------------
    /**
     * Sets the greeting name. 
     **/
    public void setGreetingName(String pGreetingName) {
        mGreetingName = pGreetingName;
    }
    
    //---------------------------------------------------------------
    /**
     * Gets the greeting name. 
     **/
    public String getGreetingName() {
        return mGreetingName;
    }

    //---------------------------------------------------------------
    /**
     * Sets the display mode. 
     **/
    public void setDisplayMode(String pDisplayMode) {
        // setPafEnv fills this from the environment, and a direct call afterwards replaces that
        // value.
        mDisplayMode = pDisplayMode;
    }

    //---------------------------------------------------------------
    /**
     * Gets the display mode. 
     **/
    public String getDisplayMode() {
        return mDisplayMode;
    }
}
