package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedCommunity;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Region;
import atg.portal.framework.Utilities;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * This formhandler is used for creating, deleting and updating community pages.
 * 
 * <p>
 * The admin methods allow full access to the community administrator. This
 * includes editing the name and description, url path, position, layout
 * template, color palette etc of the changed page.
 * </P>
 * 
 * <p>
 * The methods are listed below
 * <dl>
 * <dt><b>handleCreatePageAdminMode()</b></dt>
 * <dd>This method creates a community page</dd>
 * <dt><b>handleDeletePageAdminMode()</b></dt>
 * <dd>
 * This method deletes an existing community page.</dd>
 * <dt><b>handleUpdatePageAdminMode()</b></dt>
 * <dd>This method updates the attributes of an existing community page.</dd>
 * </dl>
 * 
 * <p>
 * The user methods only allow the modification of the page name or the
 * creation, deletion and reversion to the default page in a community for an
 * user.
 * </p>
 * 
 * <dl>
 * <dt><b>handleCreatePageUserMode()</b></dt>
 * <dd>This method creates a page in the user's personalized community</dd>
 * <dt><b>handleDeletePageUserMode()</b></dt>
 * <dd>
 * This method reverts a personalized community page to the default page or
 * deletes a user created page.</dd>
 * <dt><b>handleUpdatePageUserMode()</b></dt>
 * <dd>
 * This method updates the name of a personalized page for a user.</dd>
 * </dl>
 */
public class PageFormHandler extends PortalGenericFormHandler
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageFormHandler.java#2 $$Change: 651448 $";

    //-------------------------------------
    // constants
    //-------------------------------------
    final static String MY_RESOURCE_NAME = "atg.portal.admin.Resources";

    final static ParameterName LOCALE_PARAM = ParameterName
    .getParameterName("locale");

    // Error/success message constants
    final static String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

    final static String MSG_SUCCESS_PAGE_CREATED = "pageCreated";

    final static String MSG_SUCCESS_PAGE_DELETED = "pageDeleted";

    final static String MSG_SUCCESS_PAGE_REVERTED = "pageReverted";

    final static String MSG_ERROR_DELETING_PAGE = "errorDeletingpage";

    final static String MSG_ERROR_CREATING_PAGE = "errorCreatingPage";

    final static String MSG_SUCCESS_PAGE_UPDATED = "pageUpdated";

    final static String MSG_ERROR_UPDATING_PAGE = "errorUpdatingPage";

    final static String MSG_ERROR_DELETE_DEFAULT_PAGE = "errorDefaultPageDelete";

    final static String MSG_ERROR_NULL_PAGE_VALUES = "errorNullPageValues";

    final static String MSG_ERROR_EXISTING_PAGE_URL = "errorExistingPageURL";

    final static String MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII = "errorPageURLContainsNonAscii";

    final static String MSG_ERROR_NULL_PAGE_NAME = "errorPageNameCannotBeBlank";

    final static String MSG_ERROR_URL_ALL_CHAR_ILLEGAL = "errorURLAllCharIllegal";

    final static String MSG_INSUFFICIENT_PRIVILEGES_DELETE_PAGE = "errorNoPrivilegeToDeletePage";

    final static String MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED = "errorPagePersonalizationNotAllowed";

    final static String MSG_ERROR_COMMUNTIY_PERSONALIZATION_NOT_ALLOWED = "errorCommuntiyPersonalizationNotAllowed";

    final static String MSG_ERROR_DELETING_ADMIN_PAGE_IN_USER_MODE = "errorDeletingAdminPageInUserMode";

    //-------------------------------------
    // members
    //-------------------------------------
    /**
     * An instance of portal which contains the page. All the page management
     * tasks are done with the portal as a starting point.
     */
    Portal mPortal = Utilities.getPortal("default");

    /**
     * The page associated with this formhandler. This property is also used for
     * retrieving values for the form properties
     */

    Page mPage;

    /**
     * id of <code>mPage</code>
     */
    String mPageId;

    /**
     * The community the page belongs to
     */

    Community mCommunity;

    /**
     * The id of the community the page belongs to.
     */

    String mCommunityId;

    /**
     * The name of the page.
     */

    String mName;

    /**
     * The description of the page.
     */

     String mDescription = null;

    /**
     * The path of the page.
     */
    String mUrl;

    /**
     * The access level set for the page.
     */
    Integer mAccessLevel;
    /**
     * The position of the page in its parent folder
     */

    Integer mPosition;

    /**
     * id of parent folder
     */

    String mParentFolder;

    /**
     * id of parent community
     */

    String mParentCommunity;

    /**
     * layout template id for the page
     */

    String mLayoutTemplate;

    /** 
     * Flag on if page is fixed or not
     */ 

    private Boolean mFixed;

    /**
     * id of the color palette
     */

    String mColorPalette;

    /**
     * Flag on if page allows layout changes or not
     */ 

    private Boolean mAllowLayoutChanges; 

    /**
     * Flag on if page is default page or not
     */ 

    private Boolean mMakeDefault;

    /**
     * Flag on if page is wireless enabled or not
     */ 

    private Boolean mWirelessEnabled;

    /**
     * array of region ids that should be on the page
     */ 

    String[] mRegions;

    /**
     * ids of gears that should be on this page
     */

    String[] mGears;

    /**
     * The profile of the logged in user. This is used for creating
     * Personalized pages
     */

    Profile mProfile;

    //-------------------------------------
    // properties
    //-------------------------------------

    /**
     * Sets the portal of this formhandler. The default portal is used if this
     * property is not set by the formhandler component.
     * 
     * @param pPortal
     */
    public void setPortal(Portal pPortal)
    {
        mPortal = pPortal;
    }

    /**
     * Gets the portal of this formhandler. This will return the default
     * portal if this property is not set by the formhandler component.
     * 
     * @return
     */
    public Portal getPortal()
    {
        return mPortal;
    }

    /**
     * Sets the page of this formhandler.
     * 
     * @param pPage
     */
    public void setPage(Page pPage)
    {
        mPage = pPage;
    }

    /**
     * Gets the page of this formhandler.
     * 
     * @return
     */
    public Page getPage()
    {
        return mPage;
    }

     /**
     * sets the id of the <code>mPage</code> and looks up the page
     * @param pPageId
     */
    public void setPageId(String pPageId)
    {
        try
        {
            // The id is stored before the lookup, so getPageId returns the requested id even when
            // the lookup throws. In that case the error is only logged, and mPage keeps whatever
            // it held before.
            mPageId = pPageId;
            if (isLoggingDebug())
                logDebug("Setting page id :" + pPageId);
            // A null id leaves mPage unchanged; handleReset clears mPage explicitly instead.
            if (pPageId != null)
            {
                Page page = getPortal().getPageById(pPageId);
                setPage(page);
            }
        }
        catch (Exception ex)
        {
            if (isLoggingError())
            {
                logError(ex);
            }
        }
    }

    /**
     * @returns id of the <code>mPage</code>
     */
    public String getPageId()
    {
        return mPageId;
    }

    /**
     * Sets the Community of this formhandler.
     * 
     * @param pCommunity
     */
    public void setCommunity(Community pCommunity)
    {
        mCommunity = pCommunity;
    }

    /**
     * gets the Community of this formhandler.
     * 
     * @return
     */
    public Community getCommunity()
    {
        return mCommunity;
    }

    /**
     * Sets the id of the community for which this formhandler acts and
     * looks up the community.
     * 
     * @param pCommunityId
     */
    public void setCommunityId(String pCommunityId)
    {
        try
        {
            // The id is stored even when the lookup below throws. That exception is only logged,
            // and mCommunity keeps its previous value.
            mCommunityId = pCommunityId;
            if (isLoggingDebug())
                logDebug("Setting community id :" + pCommunityId);
            // A null id leaves mCommunity unchanged.
            if (pCommunityId != null)
            {
                Community community = getPortal().getCommunityById(
                        pCommunityId);
                setCommunity(community);
            }
        }
        catch (Exception ex)
        {
            if (isLoggingError())
            {
                logError(ex);
            }
        }
    }

    /**
     * gets the id of the community for which this formhandler acts.
     * 
     * @return
     */
    public String getCommunityId()
    {
        return mCommunityId;
    }

    /**
     * Sets the name of this formhandler.
     * 
     * @param pName
     */
    public void setName(String pName)
    {
        mName = pName;
    }

    /**
     * gets the name of this formhandler. This is used as the page name when
     * creating and updating a page.
     * 
     * @return
     */
    public String getName()
    {
        // The value is copied from the page only while the field is null, and is then cached.
        // After switching to another page through setPage or setPageId, the old value remains
        // until handleReset or resetBean clears the field. The same rule holds for the other
        // defaulting getters below.
        if (getPage() != null && mName == null)
                mName = getPage().getName(null);
        return mName;
    }

    /**
     * Sets the description of this formhandler.
     * 
     * @param pDescription
     */
    public void setDescription(String pDescription)
    {
        mDescription = pDescription;
    }

    /**
     * gets the description of this formhandler. This is used as the page
     * description when creating and updating a page.
     * 
     * @return
     */
    public String getDescription()
    {
        if (getPage() != null && mDescription == null)
            mDescription = getPage().getDescription(null);
        return mDescription;
    }

    /**
     * Sets the url of this formhandler.
     * 
     * @param pUrl
     */
    public void setUrl(String pUrl)
    {
        mUrl = pUrl;
    }

    /**
     * gets the url of this formhandler. This is used as the page url when
     * creating and updating a page.
     * 
     * @return
     */
    public String getUrl()
    {
        if (getPage() != null && mUrl == null)
            mUrl = getPage().getURLName();
        return mUrl;
    }

    /**
     * Sets the access level of this formhandler.
     * 
     * @param pAccessLevel
     */
    public void setAccessLevel(Integer pAccessLevel)
    {
        mAccessLevel = pAccessLevel;
    }

    /**
     * gets the access level of this formhandler. This is used as the page
     * access level when updating a page in admin mode.
     * 
     * @return
     */
    public Integer getAccessLevel()
    {
        // The primitive access level from the page is boxed so that null can still mean "not
        // submitted".
        if (getPage() != null && mAccessLevel == null)
            mAccessLevel = new Integer(getPage().getAccessLevel());
        return mAccessLevel;
    }

     /**
     * Sets the position of this formhandler.
     * 
     * @param pPosition
     */
    public void setPosition(Integer pPosition)
    {
        mPosition = pPosition;
    }

    /**
     * gets the position  of this formhandler. This is used as the page
     * position when creating and updating a page in admin mode.
     * 
     * @return
     */
    public Integer getPosition()
    {
        // The position is the page's current place in its parent folder, as reported by that
        // folder.
        if (getPage() != null && mPosition == null)
            mPosition = new Integer(getPage().getParentFolder().getPagePosition(getPage()));
        return mPosition;
    }

    /**
     * Sets the parentFolder of this formhandler.
     * 
     * @param pParentFolder
     */
    public void setParentFolder(String pParentFolder)
    {
        mParentFolder = pParentFolder;
    }

    /**
     * gets the parent folder id of this formhandler.
     * 
     * @return
     */
    public String getParentFolder()
    {
        if (getPage() != null && mParentFolder == null)
            mParentFolder = getPage().getParentFolder().getId();
        return mParentFolder;
    }

     /**
     * Sets the parentCommunity of this formhandler.
     * 
     * @param pParentCommunity
     */
    public void setParentCommunity(String pParentCommunity)
    {
        mParentCommunity = pParentCommunity;
    }

    /**
     * gets the parent community id of this formhandler.
     * 
     * @return
     */
    public String getParentCommunity()
    {
        // A page without a parent community leaves the field null instead of failing.
        if (getPage() != null && mParentCommunity == null && getPage().getParentCommunity() != null)
            mParentCommunity = getPage().getParentCommunity().getId();
        return mParentCommunity;
    }

    /**
     * Sets the layoutTemplate of this formhandler.
     * 
     * @param pLayoutTemplate
     */
    public void setLayoutTemplate(String pLayoutTemplate)
    {
        mLayoutTemplate = pLayoutTemplate;
    }

    /**
     * gets the layout template id  of this formhandler. This is used as the layout template
     * when creating a page.
     * 
     * @return
     */
    public String getLayoutTemplate()
    {
        if (getPage() != null 
                && mLayoutTemplate == null 
                && getPage().getLayout() != null)
            mLayoutTemplate = getPage().getLayout().getId();
        // A page without a layout leaves the field null.
        return mLayoutTemplate;
    }

    /**
     * Sets the fixed property of page
     * 
     * @param pFixed
     */
    public void setFixed(Boolean pFixed)
    {
        mFixed = pFixed;
    }

    /**
     * gets the fixed flag for this formhandler. This is used as the fixed flag
     * when creating and updating a page in admin mode.
     * 
     * @return
     */
    public Boolean getFixed()
    {
        // An unsubmitted flag falls back to the page's own fixed flag.
        if (getPage() != null && mFixed == null)
            mFixed = (getPage().isFixed()) ? Boolean.TRUE : Boolean.FALSE;
        return mFixed;
    }

    /**
     * Sets the colorPalette of this formhandler.
     * 
     * @param pColorPalette
     */
    public void setColorPalette(String pColorPalette)
    {
        mColorPalette = pColorPalette;
    }

    /**
     * gets the color palette  of this formhandler. This is used as the 
     * color palette when creating a page.
     * 
     * @return
     */
    public String getColorPalette()
    {
        if (getPage() != null 
                && mColorPalette == null 
                && getPage().getColorPalette()!= null )
            mColorPalette = getPage().getColorPalette().getId();
        // A page without a color palette leaves the field null.
        return mColorPalette;
    }

    /**
     * Sets the allowLayoutChanges flag for this formhandler.
     * 
     * @param pAllowLayoutChanges
     */
    public void setAllowLayoutChanges(Boolean pAllowLayoutChanges)
    {
        mAllowLayoutChanges = pAllowLayoutChanges;
    }

    /**
     * gets the allowLayoutChanges flag for this formhandler.
     * 
     * @return
     */
    public Boolean getAllowLayoutChanges()
    {
        if (getPage() != null && mAllowLayoutChanges == null )
            mAllowLayoutChanges = 
                (getPage().isAllowLayoutChanges()) ?
                Boolean.TRUE : Boolean.FALSE;
        return mAllowLayoutChanges;
    }

    /**
     * Sets the flag that makes this page the default page for its community.
     * 
     * @param pMakeDefault
     */
    public void setMakeDefault(Boolean pMakeDefault)
    {
        mMakeDefault = pMakeDefault;
    }

    /**
     * gets the flag that makes this page the default page for its community. 
     * This is used as the 
     * the <code>mMakeDefault</code> flag when creating and updating a page
     * in admin mode.
     * 
     * @return
     */
    public Boolean getMakeDefault()
    {
        // True when the parent community's default page has the same id as this page.
        if (getPage() != null && mMakeDefault == null )
            mMakeDefault = 
                (getPage().getParentCommunity().getDefaultPage().getId().
                        equals(getPage().getId())) ?
                Boolean.TRUE : Boolean.FALSE;
        return mMakeDefault;
    }

    /**
     * Sets the wirelessEnabled flag for this formhandler.
     * 
     * @param pWirelessEnabled
     */
    public void setWirelessEnabled(Boolean pWirelessEnabled)
    {
        mWirelessEnabled = pWirelessEnabled;
    }

    /**
     * gets the wirelessEnabled flag for this formhandler.
     * 
     * @return
     */
    public Boolean getWirelessEnabled()
    {
        if (getPage() != null && mWirelessEnabled == null )
            mWirelessEnabled =
                (getPage().isWirelessEnabled()) ?
                Boolean.TRUE : Boolean.FALSE;
        return mWirelessEnabled;
    }

    /**
     * Sets the regions for this formhandler.
     * 
     * @param pRegions region ids array to set on the page
     */
    public void setRegions(String[] pRegions)
    {
        mRegions = pRegions;
    }

    /**
     * gets the region ids for this formhandler. If not set, they are taken
     * from the region map of the page.
     * 
     * @return
     */
    public String[] getRegions()
    {
       // Region ids are collected in the iteration order of the region map's key set; the region
       // names themselves are dropped.
       if (getPage() != null && mRegions == null)
       {
            Map regions = getPage().getRegionMap();
            if (regions != null)
            {
                Set keys = regions.keySet();
                // The array is sized to the number of keys, and each key's region fills one slot.
                mRegions = new String[keys.size()];
                Iterator iter = keys.iterator();
                String regionName = null;
                String regionId = null;
                int i = 0;
                while (iter.hasNext())
                {
                    regionName = (String) iter.next();
                    regionId = ((Region) regions.get(regionName)).getId();
                    mRegions[i] = regionId;
                    ++i;
                }
            }
        }
        return mRegions;
    }

    /**
     * Sets the gears for this formhandler.
     * 
     * @param pGears gear ids array to set on the page
     */
    public void setGears(String[] pGears)
    {
        mGears = pGears;
    }

    /**
     * gets the gear ids for this formhandler. If not set, they are taken
     * from the gear set of the page.
     * 
     * @return
     */
    public String[] getGears()
    {
       if (getPage() != null && mGears == null)
       {
            Collection gears = getPage().getGearSet();
            if (gears != null)
            {
                List gearIdList = new ArrayList();
                for (Iterator iter = gears.iterator(); iter.hasNext();)
                    {
                    Gear gear = (Gear) iter.next();
                    gearIdList.add(gear.getId());
                }
                // An empty gear set yields an empty array rather than null, so the page's value is
                // cached and not recomputed.
                mGears = (String[]) gearIdList.toArray(new String[0]);
            }
        }
        return mGears;
    }
    /**
     * Sets the profile for this formhandler.
     * 
     * @param pProfile
     */
    public void setProfile(Profile pProfile)
    {
        mProfile = pProfile;
    }

    /**
     * gets the profile set for this formhandler.
     * This is used to find the user when creating and updating pages
     * in user mode.
     * 
     * @return
     */
    public Profile getProfile()
    {
        return mProfile;
    }

    //-------------------------------------
    // Admin mode methods
    //-------------------------------------
    /**
     * handler to take care of creating a new page. It does the following in
     * order
     * <ol>
     * <li>
     * Calls <code>preCreatePageAdminMode</code> to perform any preliminary checks </li>
     * <li>
     * Calls <code>createPageAdminMode</code> to create the page specified </li>
     * <li>
     * Calls <code>postCreatePageAdminMode</code> to do any post page creation
     * operations </li>
     * </ol>
     * Users can override the pre/post methods to do any custom logic before
     * and after page creation. If any step sets form exceptions the handler
     * redirects to the failure URL without calling any of the subsequent methods.
     * 
     * <P>
     * If the method succeeds in creating the page, the success message keyed
     * with MSG_SUCCESS_PAGE_CREATED is queued into the success message
     * processor with the name of the page created as parameter.
     * </p>
     * 
     * The following error messages are added to the form exceptions list when
     * page creation fails
     * 
     * <dl>
     * <dt><b>MSG_ERROR_EXISTING_PAGE_URL</b></dt>
     * <dd>The error message key when a page with an existing Url is created</dd>
     * <dt><b>MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII</b></dt>
     * <dd> Error message key when page url contains non ascii characters.</dd>
     * <dt><b>MSG_ERROR_URL_ALL_CHAR_ILLEGAL</b></dt>
     * <dd> Error message key when no legal characters are left in the page url.</dd>
     * <dt><b>MSG_ERROR_CREATING_PAGE </b></dt>
     * <dd>Error message when the page could not be created</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_VALUES </b></dt>
     * <dd>Error message when, the create page request has null/white space empty
     * string for page name or URL</dd>
     * <dt><b>MSG_ERROR_GENERAL_ERROR </b></dt>
     * <dd>General error messages when some thing unpredictable occurs in the
     * handler methods</dd>
     * </dl>
     * 
     * @returns the result of the form redirect check
     */
    public boolean handleCreatePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
        try
        {
            // Errors and success messages left from an earlier submission are cleared, so that
            // only this request's outcome decides the redirect.
            resetFormExceptions();
            getSuccessMessageProcessor().clear();
            // let users redirect
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            preCreatePageAdminMode(pRequest, pResponse);
            // With a null success URL this check redirects only to the failure URL, and only when
            // form exceptions exist. It returns false once that redirect has been issued, so the
            // later steps are skipped.
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            createPageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            postCreatePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;
        }
        catch (Exception exc)
        {
            // An unexpected exception becomes a form exception, which makes the final check below
            // send the user to the failure URL.
            processException(exc, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        // The success URL is used only when no step has recorded a form exception.
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);
    }

    /**
     * This method is called by <code>handleCreatePageAdminMode</code> to
     * create a page in the community's root page folder using the
     * following input values
     * <ol>
     * <li>the page name</li>
     * <li>the description</li>
     * <li>URL path</li>
     * <li>page Position</li>
     * <li>Make page default</li>
     * <li>fixed</li>
     * <li>layout</li>
     * <li>color palette</li>
     * </ol>
     * 
     * @returns true
     */
    protected boolean createPageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws IOException,
            ServletException, atg.security.SecurityException
    {
        Portal portal = getPortal();
        try
        {

            // Correct the URL name
            String correctURLName = AdminUtilities.correctURL(getUrl());
            // The checks run in a fixed order, and only the first failure is recorded. A blank or
            // whitespace-only name or URL fails first. A non-ASCII character in the raw URL fails
            // next. Then a URL whose correction leaves nothing fails, and finally a corrected name
            // already used in the community. For example, a URL of "   " reports
            // MSG_ERROR_NULL_PAGE_VALUES, not the illegal-character error.
            if (getName() == null
                    || getName().trim().length() == 0
                    || getUrl() == null || getUrl().trim().length() == 0)
            {
                processException(MSG_ERROR_NULL_PAGE_VALUES,
                        pRequest, pResponse);
            }
            else if (AdminUtilities.containsNonAsciiCharacters(getUrl()))
            {
                if (isLoggingDebug())
                    logDebug("Page URL contains non ascii characters.");
                processException(
                        MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII,
                        pRequest, pResponse);
            }
            else if (correctURLName == null
                    || correctURLName.trim().length() == 0)
            {
                // The raw URL was non-blank and ASCII, but correcting it removed every character.
                processException(MSG_ERROR_URL_ALL_CHAR_ILLEGAL,
                        pRequest, pResponse);
            }
            // if there is already a page with this URL
            else if (!AdminUtilities
                    .isPageURLNameLegal(getCommunity(), correctURLName, null))
            {
                // The third argument is null because a new page has no URL of its own to exclude.
                // Any page in the community already using the corrected name makes the request
                // fail.
                processException(MSG_ERROR_EXISTING_PAGE_URL,
                        pRequest, pResponse);
            }
            else
            {
                // Position, default, fixed, layout and palette come from the getters. When no page
                // is set they return the submitted values unchanged. Layout and palette are
                // resolved from their ids through the portal.
                getCommunity().createPage(getName(), correctURLName,
                        getDescription(), 
                        getPosition(),
                        getMakeDefault(),
                        getFixed(), 
                        getCommunity().getRootPageFolder(), 
                        portal.getLayoutById(getLayoutTemplate()),
                        portal.getColorPaletteById(getColorPalette()));
                // The success message is queued only after createPage has returned without
                // throwing, with the page name as its parameter.
                processSuccess(MSG_SUCCESS_PAGE_CREATED, getName(),
                        pRequest, pResponse);
            }

        }
        catch (Exception pex)
        {
            // Every exception in this method, runtime ones included, is reported as
            // MSG_ERROR_CREATING_PAGE rather than the general error.
            processException(pex, MSG_ERROR_CREATING_PAGE,
                    pRequest, pResponse);
        }

        // The return value is always true. handleCreatePageAdminMode decides on the redirect from
        // the recorded form exceptions, not from this value.
        return true;

    }

    /**
     * Method called by <code>handleCreatePageAdminMode</code> before creating
     * page in a community. Developers should over-ride this method to do any
     * custom logic (for page creation) before the page is created. If this
     * method fails (sets form exceptions) <code>handleCreatePageAdminMode </code> will
     * redirect the user to the failure url and will not call
     * <code>createPageAdminMode()</code>.
     */
    public void preCreatePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    /**
     * Method called by <code>handleCreatePageAdminMode</code> after creating a
     * page in a community. Developers should over-ride this method to do any
     * custom post processing on the created page. If this method fails (sets
     * form exceptions) <code> handleCreatePageAdminMode</code> will redirect
     * the user to the failure url
     */
    public void postCreatePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    //-------------------------------------
    // User mode methods
    //-------------------------------------
    /**
     * Handler used for creating a page when a user wishes to add a page to his
     * community. It does the following
     * <ol>
     * <li>
     * Calls <code>preCreatePageUserMode()</code> to perform any preliminary
     * checks </li>
     * <li>
     * Calls <code>createPageUserMode()</code> to create the page specified </li>
     * <li>
     * Calls <code>postCreatePageUserMode()</code> to do any post page
     * creation operations </li>
     * </ol>
     * Users can override the pre/post methods to do any custom logic before
     * and after page creation. If any step sets form exceptions the handler
     * redirects to the failure URL without calling any of the subsequent methods.
     * 
     * <P>
     * If the method succeeds in creating the page, the success message keyed
     * with MSG_SUCCESS_PAGE_CREATED is queued into the success message
     * processor with the name of the page created as parameter.
     * </p>
     * 
     * The following error messages are added to the form exceptions list when
     * page creation fails
     * 
     * <dl>
     * <dt><b>MSG_ERROR_COMMUNTIY_PERSONALIZATION_NOT_ALLOWED</b></dt>
     * <dd>The error message key when the community does not allow personalization</dd>
     * <dt><b>MSG_ERROR_EXISTING_PAGE_URL</b></dt>
     * <dd>The error message key when a page with an existing Url is created</dd>
     * <dt><b>MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII</b></dt>
     * <dd> Error message key when page url contains non ascii characters.</dd>
     * <dt><b>MSG_ERROR_URL_ALL_CHAR_ILLEGAL</b></dt>
     * <dd> Error message key when no legal characters are left in the page url.</dd>
     * <dt><b>MSG_ERROR_CREATING_PAGE </b></dt>
     * <dd>Error message when the page could not be created</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_VALUES </b></dt>
     * <dd>Error message when, the create page request has null/white space empty
     * string for page name or URL</dd>
     * <dt><b>MSG_ERROR_GENERAL_ERROR </b></dt>
     * <dd>General error messages when some thing unpredictable occurs in the
     * handler methods</dd>
     * </dl>
     * 
     * @returns the result of the form redirect check
     */

    public boolean handleCreatePageUserMode(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            // As in the admin handlers, earlier errors and messages are cleared so that only this
            // request decides the outcome.
            getSuccessMessageProcessor().clear();
            // let users redirect
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            preCreatePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            // createPageUserMode may create a personalized community before validating input. A
            // failure reported after this call does not undo that.
            createPageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            postCreatePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;
        }
        catch (Exception exc)
        {
            // Exceptions not handled inside the steps, including non-PortalException ones from
            // createPageUserMode, end up here as the general error.
            processException(exc, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);
    }

    /**
     * This method is called by <code>handleCreatePageUserMode</code> when an
     * user creates a page in his community. The personalized community of the
     * user is looked up or created first. The page is then created in its root
     * page folder using the page name, description, URL path, layout and color
     * palette; it is placed after the existing pages and is neither default
     * nor fixed.
     * 
     * @returns false if the community does not allow personalization else true
     */
    protected boolean createPageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws IOException,
            ServletException, atg.security.SecurityException
    {
        Portal portal = getPortal();
        try
        {

            // Both start as the submitted community. If it is already a personalized community it
            // is used directly for the new page, and its source community supplies the permission
            // setting.
            Community perCommunity = getCommunity();
            Community source = getCommunity();
            if (getCommunity().isPersonalizedCommunity())
                source = ((PersonalizedCommunity) perCommunity)
                        .getSourceCommunity();
            // Permission is taken from the source community. When the submitted community is
            // already a personalized copy, its source's setting decides, not the copy's.
            if (!source.isAllowPersonalizedCommunities())
            {
                processException(
                        MSG_ERROR_COMMUNTIY_PERSONALIZATION_NOT_ALLOWED,
                        pRequest, pResponse);
                // The false return is not checked by handleCreatePageUserMode. The form exception
                // recorded above is what stops the remaining steps.
                return false;
            }

            // The personalized community is looked up, or created, before the name and URL are
            // validated. A form that is then rejected still leaves that personalized community in
            // place for the user.
            if (!getCommunity().isPersonalizedCommunity())
            {
                Principal userToCreateCommunity = portal.getUserDirectory()
                        .findUserByPrimaryKey(getProfile().getRepositoryId());
                // The lookup comes first so that a user who already has a personalized copy of
                // this community reuses it. A second copy is created only when none exists yet.
                perCommunity = portal
                        .getPersonalizedCommunityForPrincipal(
                                getCommunity(), userToCreateCommunity);
                // The personalized community is created only the first time this user adds a page
                // to it.
                if (perCommunity == null)
                    perCommunity = getPortal()
                            .createPersonalizedCommunityForPrincipal(
                                    getCommunity(), userToCreateCommunity);
            }
            // Correct the URL name
            String correctURLName = AdminUtilities.correctURL(getUrl());
            if (getName() == null
                    || getName().trim().length() == 0
                    || getUrl() == null || getUrl().trim().length() == 0)
            {
                processException(MSG_ERROR_NULL_PAGE_VALUES,
                        pRequest, pResponse);
            }
            else if (AdminUtilities.containsNonAsciiCharacters(getUrl()))
            {
                if (isLoggingDebug())
                    logDebug("Page URL contains non ascii characters.");
                processException(
                        MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII,
                        pRequest, pResponse);

            }
            else if (correctURLName == null
                    || correctURLName.trim().length() == 0)
            {
                processException(MSG_ERROR_URL_ALL_CHAR_ILLEGAL,
                        pRequest, pResponse);
            }
            // if there is already a page with this URL
            else if (!AdminUtilities.isPageURLNameLegal(perCommunity, correctURLName, null))
            {
                // Uniqueness is checked against the user's personalized community, where the page
                // will be created, not against the source community.
                processException(MSG_ERROR_EXISTING_PAGE_URL,
                        pRequest, pResponse);
            }
            else
            {
                // The new page goes one past the current number of pages in the personalized
                // community. For example, 3 existing pages give position 4. User-created pages are
                // never made default or fixed here.
                perCommunity.createPage(getName(), correctURLName,
                        getDescription(), 
                        perCommunity.getPageSet().size() + 1,
                        false,
                        false,
                        perCommunity.getRootPageFolder(),
                        portal.getLayoutById(getLayoutTemplate()),
                        portal.getColorPaletteById(getColorPalette()));
                // The success message is queued only after createPage has returned without
                // throwing.
                processSuccess(MSG_SUCCESS_PAGE_CREATED, getName(),
                        pRequest, pResponse);
            }

        }
        catch (PortalException pex)
        {
            // Only PortalException becomes MSG_ERROR_CREATING_PAGE here. Other exceptions
            // propagate to handleCreatePageUserMode and are reported as MSG_ERROR_GENERAL_ERROR.
            processException(pex, MSG_ERROR_CREATING_PAGE,
                    pRequest, pResponse);
        }

        return true;

    }

    /**
     * Method called by <code>handleCreatePageUserMode</code> before an user
     * creates a page in a community. Developers should over-ride this method to
     * do any custom logic (for page creation) before the page is created. If
     * this method fails (sets form exceptions) <code>
     * handleCreatePageUserMode
     * </code> will redirect the user to the failure url and will not call
     * <code>createPageUserMode()</code>.
     */
    public void preCreatePageUserMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
    {
    }

    /**
     * Method called by <code>handleCreatePageUserMode</code> after creating a
     * page in a community. Developers should over-ride this method to do any
     * custom post processing on the created page. If this method fails (sets
     * form exceptions) <code>handleCreatePageUserMode</code> will redirect the
     * user to the failure url
     */
    public void postCreatePageUserMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
    {
    }

    //-------------------------------------
    // Admin mode methods
    //-------------------------------------
    /**
     * Handles the deletion of a page from a community. It uses the page
     * instance from the property <code>page</code> of the formhandler, which
     * is also set by <code>setPageId</code>. It does the following in order
     * <ol>
     * <li>Calls <code>preDeletePageAdminMode</code> to perform
     * any preliminary operations </li>
     * <li>Calls <code>deletePageAdminMode</code> to delete the page
     * specified </li>
     * <li>Does any post delete page operations using the
     * <code>postDeletePageAdminMode</code> method </li>
     * </ol>
     * If the preliminary operations set form exceptions the handler redirects
     * to the failure URL without deleting the page.
     * </p>
     * If the method succeeds in deleting the page, the success message keyed
     * with MSG_SUCCESS_PAGE_DELETED is queued into the success message processor.
     * 
     * the following error messages are added to the form exceptions list when
     * the page deletion fails
     * 
     * <dl>
     * <dt><b>MSG_INSUFFICIENT_PRIVILEGES_DELETE_PAGE </b></dt>
     * <dd> Error message key when insufficient privileges to
     * delete a page from a community</dd>
     * <dt><b>MSG_ERROR_DELETING_PAGE</b></dt>
     * <dd>Error message key when a page could not be deleted</dd>
     * <dt><b>MSG_ERROR_DELETE_DEFAULT_PAGE</b></dt>
     * <dd>Error message key when page deletion is attempted on a default page of
     * a community</dd>
     * <dt><b>MSG_ERROR_GENERAL_ERROR </b></dt>
     * <dd>General error messages when some thing unpredictable occurs in the
     * handler methods</dd>
     * </dl>
     * 
     * 
     * @returns the result of the form redirect check
     */
    public boolean handleDeletePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            // With no success URL, this redirects only when form exceptions were already present
            // when the handler started.
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            preDeletePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            // The redirect check after deleting keeps postDeletePageAdminMode from running when
            // deletePageAdminMode has recorded MSG_ERROR_DELETING_PAGE or
            // MSG_ERROR_DELETE_DEFAULT_PAGE, and sends the user to the failure URL instead.
            deletePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            postDeletePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;
        }
        catch (atg.security.SecurityException exc)
        {
            // This clause must stay before the catch for Exception. A security failure from any
            // step, including the delete itself, then reports
            // MSG_INSUFFICIENT_PRIVILEGES_DELETE_PAGE instead of the general error.
            processException(exc,
                    MSG_INSUFFICIENT_PRIVILEGES_DELETE_PAGE, pRequest,
                    pResponse);
        }
        catch (Exception exc)
        {
            processException(exc, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);
    }

    /**
     * This method is called by <code>handleDeletePageAdminMode</code> to
     * delete the page set in the property <code>page</code> of the form
     * handler. The default page of a community cannot be deleted.
     * </p>
     * If the method succeeds in deleting the page, the success message keyed
     * with MSG_SUCCESS_PAGE_DELETED is queued into the success message processor.
     * 
     * The following error messages are added to the form exceptions list when
     * the page deletion fails
     * <dl>
     * <dt><b>MSG_ERROR_DELETING_PAGE</b></dt>
     * <dd>Error message key when a page could not be deleted</dd>
     * <dt><b>MSG_ERROR_DELETE_DEFAULT_PAGE</b></dt>
     * <dd>Error message key when page deletion is attempted on a default page of
     * a community</dd>
     * </dl>
     * 
     * @returns true
     */
    protected boolean deletePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws IOException,
            ServletException, atg.security.SecurityException
    {
        try
        {
            // For deleting the default page
            if (getPage().getParentCommunity().getDefaultPage().getId().equals(getPage().getId()))
            {
                // The default page is identified by comparing ids with the parent community's
                // default. Deletion is refused and nothing is removed.
                processException(MSG_ERROR_DELETE_DEFAULT_PAGE,
                        pRequest, pResponse);
            }
            else
            {
                // The name is read before the page is deleted so it remains available for the
                // success message.
                String pageName = getName();
                getPage().delete();
                processSuccess(MSG_SUCCESS_PAGE_DELETED, pageName,
                        pRequest, pResponse);
            }

        }
        catch (PortalException pex)
        {
            // Only PortalException is caught here. An atg.security.SecurityException from delete()
            // propagates to handleDeletePageAdminMode, which turns it into the
            // insufficient-privileges message.
            processException(pex, MSG_ERROR_DELETING_PAGE,
                    pRequest, pResponse);
        }

        return true;

    }

    /**
     * Method called by <code>handleDeletePageAdminMode</code> before an admin deletes a page.
     * Developers should over-ride this method to do any custom logic (for page deletion) before the page is deleted. If
     * this method fails (sets form exceptions) <code>handleDeletePageAdminMode</code> will redirect the user to the failure
     * url and will not call <code>deletePageAdminMode()</code>.
     */
    public void preDeletePageAdminMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
    {
    }

    /**
     * Method called by <code>handleDeletePageAdminMode</code> after deleting a page in a community.
     * Developers should over-ride this method to do any custom post processing after the page is deleted.
     * If this method fails (sets form exceptions) <code>handleDeletePageAdminMode</code> will redirect the user to the
     * failure url
     */
    public void postDeletePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    //-------------------------------------
    // User mode methods
    //-------------------------------------
    /**
     * This handler provides a way to revert to default page or delete user
     * created pages. The handler does the following
     * <ol>
     * <li>Calls <code>preDeletePageUserMode</code> to do any preliminary
     * operations for page deletion or reversion.</li>
     * <li>Call <code>deletePageUserMode</code> to revert or delete a page in
     * profile mode.</li>
     * <li>Call <code>postDeletePageUserMode</code> to do any post operations
     * on page deletion or reversion.</li>
     * 
     * </ol>
     * 
     * If any step sets form exceptions the handler redirects to the failure
     * URL without calling any of the subsequent methods. The page to be
     * deleted is taken from the formhandler property <code>page</code>, which
     * is also set by <code>setPageId</code>.
     * </p>
     * If the method succeeds, <code>MSG_SUCCESS_PAGE_REVERTED</code> or
     * <code>MSG_SUCCESS_PAGE_DELETED</code> is queued into the success message
     * processor to indicate a reversion of a page to default or a deletion of
     * a user created page respectively.
     * </p>
     * 
     * @returns the result of the form redirect check
     */
    public boolean handleDeletePageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
        try
        {
            resetFormExceptions();
            // Earlier errors and messages are cleared so the revert or delete result is the only
            // message queued.
            getSuccessMessageProcessor().clear();
            // let users redirect
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            preDeletePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            // The redirect check after this call is what stops the post hook when the page was not
            // personalized or could not be deleted.
            deletePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;

            postDeletePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) return false;
        }
        catch (Exception exc)
        {
            processException(exc, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);
    }

    /**
     * This method is called by <code>handleDeletePageUserMode</code> to delete
     * or revert the page set in the property <code>page</code> of the form
     * handler. Only personalized pages can be deleted in user mode; a
     * personalized page that was not created by the user is reverted to the
     * default page.
     * </p>
     * On success <code>MSG_SUCCESS_PAGE_REVERTED</code> or
     * <code>MSG_SUCCESS_PAGE_DELETED</code> is queued into the success message
     * processor.
     * </p>
     * 
     * @returns false if the page is not personalized else true
     */
    protected boolean deletePageUserMode(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws IOException, ServletException, atg.security.SecurityException
    {
		try
        {
            // check if page is personalized
            if (!getPage().isPersonalizedPage())
            {
                // Pages that are not personalized cannot be removed in user mode.
                // handleDeletePageUserMode ignores the false return and redirects on the form
                // exception.
                processException(MSG_ERROR_DELETING_ADMIN_PAGE_IN_USER_MODE, pRequest, pResponse);
                // No other step of this method runs once the page is found not to be personalized.
                return false;
            }
            boolean pageRevertedToDefault = false;

            // The early return above means every page reaching this point is personalized, so the
            // flag depends only on isUserCreated. Deleting a personalized copy the user did not
            // create is reported as a reversion; deleting one the user created is reported as a
            // deletion.
            if (getPage().isPersonalizedPage() && !getPage().isUserCreated())
                pageRevertedToDefault = true;
            // The name is captured before delete() so the success message can still carry it
            // afterwards. It is the submitted name if one was given, otherwise the page's own
            // name.
            String pageName = getName();
            // After delete() the page object is not read again, apart from the name captured
            // above.
            getPage().delete();
            if (pageRevertedToDefault)
                processSuccess(MSG_SUCCESS_PAGE_REVERTED, pageName, pRequest, pResponse);
            else
                processSuccess(MSG_SUCCESS_PAGE_DELETED, pageName, pRequest, pResponse);
        }
        catch (PortalException pex)
        {
            processException(pex, MSG_ERROR_DELETING_PAGE, pRequest, 
                    pResponse);
        }
        // The return value is always true once the page is personalized. Errors are reported only
        // through form exceptions.
        return true;
    }

    /**
     * Method called by <code>handleDeletePageUserMode</code> before an user
     * deletes a page. Developers should over-ride this method to do any preliminary
     * operations (related to page deletion) before the page is deleted. If this
     * method fails (sets form exceptions) <code>handleDeletePageUserMode</code>
     * will redirect the user to the failure url.
     * @see {@link #handleDeletePageUserMode}  
     */
    public void preDeletePageUserMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse) throws 
            ServletException, IOException
    {
    }

    /**
     * Method called by <code>handleDeletePageUserMode</code> after deleting a
     * page or reverting a page to its default. Developers should over-ride this
     * method to do any custom post processing. If this
     * method fails (sets form exceptions) <code>
     * handleDeletePageUserMode
     * </code> will redirect the user to the failure url
     */
    public void postDeletePageUserMode(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
            throws ServletException, IOException
    {
    }

    //-------------------------------------
    // Admin mode methods
    //-------------------------------------

    /**
     * This method handles the updating of a page in a community. It does the
     * following in order
     * <ol>
     * <li>Calls <code>preUpdatePageAdminMode</code> to do any preliminary
     * checks or operations for update.</li>
     * <li>Calls <code>updatePageAdminMode</code> to perform updates on
     * the page specified </li>
     * <li>Does any post operations for update of a page using the
     * <code>postUpdatePageAdminMode</code> method.</li>
     * </ol>
     * If any step sets form exceptions the handler redirects to the failure
     * URL without calling any of the subsequent methods. The page to be
     * updated is taken from the formhandler property <code>page</code>, which
     * is also set by <code>setPageId</code>.
     * </p>
     * If the method succeeds in updating the page, the success message keyed
     * with MSG_SUCCESS_PAGE_UPDATED is queued into the success message processor.
     * 
     * The following error messages are added to the form exceptions list when
     * the page update fails
     * <dl>
     * <dt><b>MSG_ERROR_EXISTING_PAGE_URL</b></dt>
     * <dd>The error message key when another page already has the Url</dd>
     * <dt><b>MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII</b></dt>
     * <dd> Error message key when page url contains non ascii characters.</dd>
     * <dt><b>MSG_ERROR_URL_ALL_CHAR_ILLEGAL</b></dt>
     * <dd> Error message key when no legal characters are left in the page url.</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_VALUES </b></dt>
     * <dd>Error message when, the update page request has null/white space empty
     * string for page name or URL</dd>
     * <dt><b>MSG_ERROR_GENERAL_ERROR </b></dt>
     * <dd>General error messages when some thing unpredictable occurs in the
     * handler methods</dd>
     * </dl>
     * 
     * @returns the result of the form redirect check
     */
    public boolean handleUpdatePageAdminMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse) throws 
            ServletException, IOException
    {
        try
        {
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            preUpdatePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            // Validation failures inside updatePageAdminMode are recorded as form exceptions. The
            // check after this call keeps postUpdatePageAdminMode from running for them.
            updatePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            postUpdatePageAdminMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;
        }
        catch (Exception ex)
        {
            // This also catches the RuntimeException thrown by updatePageAdminMode when no page is
            // set.
            processException(ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);
    }

    /**
     * This method is called by the <code>handleUpdatePageAdminMode</code>
     * for updating the name, URL, description, fixed flag, access level,
     * default page and position of the page set in the property
     * <code>page</code>.
     * </p>
     * If it is successful updating the page, the success message keyed with
     * MSG_SUCCESS_PAGE_UPDATED is queued into the success message processor.
     * 
     * The following error messages are added to the form exceptions list when
     * the page update fails
     * <dl>
     * <dt><b>MSG_ERROR_EXISTING_PAGE_URL</b></dt>
     * <dd>The error message key when another page already has the Url</dd>
     * <dt><b>MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII</b></dt>
     * <dd> Error message key when page url contains non ascii characters.</dd>
     * <dt><b>MSG_ERROR_URL_ALL_CHAR_ILLEGAL</b></dt>
     * <dd> Error message key when no legal characters are left in the page url.</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_VALUES</b></dt>
     * <dd>Error message key that gets invoked when a page is being updated with
     * empty or null strings of either URL or name</dd>
     * </dl>
     * 
     * @throws RuntimeException if no page is set
     * @returns true
     */
    protected boolean updatePageAdminMode(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws IOException, ServletException, atg.security.SecurityException
    {

        // This method has no try block. This exception, and any exception from the setters further
        // down, reaches handleUpdatePageAdminMode as MSG_ERROR_GENERAL_ERROR. Setters already
        // called before the failure have taken effect on the page.
        if (getPage() == null)
            throw new RuntimeException("page or pageId property of this "
                            + "form handler must be set to a valid value before calling this method.");

        Page page = getPage();
        // The URL is corrected up front. The corrected form is what gets validated and stored,
        // while the debug output further down shows the raw URL.
        String correctURLName = AdminUtilities.correctURL(getUrl());
        if (getName() == null
                || getName().trim().length() == 0
                || getUrl() == null || getUrl().trim().length() == 0)
        {
            processException(MSG_ERROR_NULL_PAGE_VALUES, pRequest, pResponse);
        }

        else if (AdminUtilities.containsNonAsciiCharacters(getUrl()))
        {
            processException(MSG_ERROR_PAGE_URL_CONTAINS_NON_ASCII, pRequest, pResponse);

        }

        else if (correctURLName == null || correctURLName.trim().length() == 0)
        {
            processException(MSG_ERROR_URL_ALL_CHAR_ILLEGAL, pRequest, pResponse);
        }

        // if there is already a page with this URL
        else if (!AdminUtilities.isPageURLNameLegal(getCommunity(),
                correctURLName, page))
        {
            // The page being updated is passed in so that keeping its own URL does not count as a
            // clash. The check runs against the community property of this formhandler, which has
            // to be set as well as the page.
            processException(MSG_ERROR_EXISTING_PAGE_URL, pRequest, pResponse);
        }

        else
        {
            // The page was checked for null at the start of this method, so the URL and name
            // checks above have already run against it.
            if (page != null)
            {
                if (isLoggingDebug())
                    logDebug("Setting page name to " + getName());
                // The name, URL, description, fixed flag and access level are written one after
                // another. A failure partway leaves the earlier values changed.
                page.setName(getName(), null);

                if (isLoggingDebug())
                    logDebug("Setting URL to " + getUrl());
                // The corrected URL is stored, not the raw value that was submitted.
                page.setURLName(correctURLName);

                if (isLoggingDebug())
                    logDebug("Setting description to " + getDescription());
                page.setDescription(getDescription(), null);

                if (isLoggingDebug())
                    logDebug("Setting fixed to " + getFixed());
                // An unsubmitted fixed flag falls back to the page's current flag and so stays
                // unchanged.
                page.setFixed(getFixed());

                if (isLoggingDebug())
                    logDebug("Setting access level to " +
                                getAccessLevel());
                // An unsubmitted access level falls back to the page's current level and so stays
                // unchanged.
                page.setAccessLevel(getAccessLevel());

                // An unset makeDefault falls back to whether the page is already its community's
                // default, so a form that omits the flag keeps that status. There is no branch for
                // false. Submitting false never takes the default role away from a page; it only
                // leaves the community's current default as it is.
                if (getMakeDefault())
                {
                    if (isLoggingDebug())
                        logDebug("Making page " + page + " the" +
                                    " default page.");
                    // The parent community is read from the page itself, not from the community
                    // property used for the URL check.
                    Community parent = page.getParentCommunity();
                    if (isLoggingDebug() && parent == null)
                        logDebug("but cannot do it since"
                                + " the parent community for the" +
                                " page is null");

                    if (parent != null)
                    {
                        Page defaultPage = parent.getDefaultPage();
                        if (defaultPage != null)
                        {
                            // setDefaultPage is called only when the default actually changes.
                            if (!defaultPage.equals(page))
                                page.getParentCommunity()
                                        .setDefaultPage(page);
                        }
                        else
                        {
                            // A community with no default page takes this one.
                            page.getParentCommunity().setDefaultPage(page);
                        }
                    }
                }
                // set the page position in its parent folder
                getPage().getParentFolder().setPagePosition(page,
                        getPosition());
            }
            // The success message carries the page name, which is the submitted one if given.
            processSuccess(MSG_SUCCESS_PAGE_UPDATED, getName(), pRequest, pResponse);
        }
        // The return value is always true. The handler decides on the redirect from the recorded
        // form exceptions.
        return true;
    }

    /**
     * Method called by <code>handleUpdatePageAdminMode</code> before an admin
     * updates a page. Developers should over-ride this method to do any preliminary
     * operations (related to page updation) before the page is updated. If this
     * method fails (sets form exceptions) <code>handleUpdatePageAdminMode</code>
     * will redirect the user to the failure url.
     * 
     * @see {@link #handleUpdatePageAdminMode}  
     */
    public void preUpdatePageAdminMode(DynamoHttpServletRequest pRequest, 
            DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
    {
    }

    /**
     * Method called by <code>handleUpdatePageAdminMode</code> after an admin
     * updates a page. Developers should over-ride this method to do any post
     * processing after the page is updated. If this method fails (sets form
     * exceptions) <code>handleUpdatePageAdminMode</code> will redirect the
     * user to the failure url.
     * @see {@link #handleUpdatePageAdminMode}  
     */
    public void postUpdatePageAdminMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    //-------------------------------------
    // User mode methods
    //-------------------------------------
    /**
     * This handler updates the name of a page for a user. It does the
     * following in order
     * <ol>
     * <li>Calls <code>preUpdatePageUserMode</code> to do any preliminary
     * checks or operations for update.</li>
     * <li>Calls <code>updatePageUserMode</code> to perform updates on
     * the page specified </li>
     * <li>Calls <code>postUpdatePageUserMode</code> to do any post operations
     * for update of a page.</li>
     * </ol>
     * If any step sets form exceptions the handler redirects to the failure
     * URL without calling any of the subsequent methods. The page to be
     * updated is taken from the formhandler property <code>page</code>, which
     * is also set by <code>setPageId</code>.
     * </p>
     * If it is successful updating the page, the success message keyed with
     * MSG_SUCCESS_PAGE_UPDATED is queued into the success message processor.
     * 
     * The following error messages are added to the form exceptions list when
     * the page update fails
     * <dl>
     * <dt><b>MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED</b></dt>
     * <dd>The error message key when the page may not be personalized</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_NAME</b></dt>
     * <dd>The error message key when a page's name is trying to be changed to
     * an empty string</dd>
     * <dt><b>MSG_ERROR_UPDATING_PAGE </b></dt>
     * <dd>Error message when the page could not be updated</dd>
     * <dt><b>MSG_ERROR_GENERAL_ERROR </b></dt>
     * <dd>General error messages when some thing unpredictable occurs in the
     * handler methods</dd>
     * </dl>
     * 
     * @returns the result of the form redirect check
     */
    public boolean handleUpdatePageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
        try
        {
            resetFormExceptions();
            // Earlier errors and messages are cleared so a stale failure does not redirect this
            // update.
            getSuccessMessageProcessor().clear();
            // let users redirect
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            preUpdatePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            // updatePageUserMode records its own failures as form exceptions. The check after this
            // call turns them into a failure redirect before the post hook.
            updatePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;

            postUpdatePageUserMode(pRequest, pResponse);
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
                return false;
        }
        catch (Exception ex)
        {
            processException(ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                pResponse);

    }

    /**
     * This method is called by the <code>handleUpdatePageUserMode</code> for
     * updating the name of the page set in the property <code>page</code>.
     * If the page is not personalized yet, the personalized page of the user
     * is looked up or created and its name is set.
     * </p>
     * If it is successful updating the page, the success message keyed with
     * MSG_SUCCESS_PAGE_UPDATED is queued into the success message processor.
     * 
     * The following error messages are added to the form exceptions list when
     * the page update fails
     * <dl>
     * <dt><b>MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED</b></dt>
     * <dd>The error message key when the page may not be personalized</dd>
     * <dt><b>MSG_ERROR_NULL_PAGE_NAME</b></dt>
     * <dd>The error message key when a page's name is trying to be changed to
     * an empty string</dd>
     * <dt><b>MSG_ERROR_UPDATING_PAGE </b></dt>
     * <dd>Error message when the page could not be updated</dd>
     * </dl>
     * 
     * @returns true
     */
    protected boolean updatePageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws IOException,
            ServletException, atg.security.SecurityException
    {
        Portal portal = getPortal();
        try
        {
            // The page property must be set. A null page throws here, and the exception is
            // reported by handleUpdatePageUserMode as a general error.
            Page perPage = getPage();
            // A page that is already personalized may always be renamed. A shared page may be
            // renamed only if its community allows personalized pages and the page is not fixed.
            if (!perPage.isPersonalizedPage() && (!perPage.getParentCommunity().isAllowPersonalizedPages()
            		||perPage.isFixed()))
            {
                processException(MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED, 
                        pRequest, pResponse);

            } 
            else if (getName() == null || getName().trim().length() == 0)
                processException(MSG_ERROR_NULL_PAGE_NAME, pRequest, pResponse);
                
            else
            {
                // The rename is applied to the user's personalized copy of a shared page, never to
                // the shared page itself. The copy is looked up first and created only if the user
                // has none.
                if (!getPage().isPersonalizedPage())
                {
                    Principal userToPersonalize = portal.getUserDirectory()
                            .findUserByPrimaryKey(
                                    getProfile().getRepositoryId());
                    perPage = portal.getPersonalizedPageForPrincipal(
                            getPage(), userToPersonalize);
                    // The personalized copy is created only the first time this user renames the
                    // page.
                    if (perPage == null)
                        perPage = portal.createPersonalizedPageForPrincipal(
                                getPage(), userToPersonalize);
                }

                // The null second argument is passed here as in the other name and description
                // calls in this class.
                perPage.setName(getName(), null);
                processSuccess(MSG_SUCCESS_PAGE_UPDATED, getName(), 
                        pRequest, pResponse);
            }
        }
        catch (PortalException pex)
        {
            // Only PortalException is mapped to MSG_ERROR_UPDATING_PAGE. Any other exception
            // reaches handleUpdatePageUserMode as a general error.
            processException(pex, MSG_ERROR_UPDATING_PAGE,
                    pRequest, pResponse);
        }
        // The return value is always true. handleUpdatePageUserMode decides on the redirect from
        // the recorded form exceptions.
        return true;
    }

    /**
     * Method called by <code>handleUpdatePageUserMode</code> before an user
     * updates a page. Developers should over-ride this method to do any preliminary
     * operations (related to page updation) before the page is updated. If this
     * method fails (sets form exceptions) <code>handleUpdatePageUserMode</code>
     * will redirect the user to the failure url.
     * 
     * @see {@link #handleUpdatePageUserMode}
     */
    public void preUpdatePageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    /**
     * Method called by <code>handleUpdatePageUserMode</code> after an user
     * updates a page. Developers should over-ride this method to do any post
     * processing after the page is updated. If this method fails (sets form
     * exceptions) <code>handleUpdatePageUserMode</code> will redirect the
     * user to the failure url.
     * @see {@link #handleUpdatePageUserMode}
     */
    public void postUpdatePageUserMode(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            IOException
    {
    }

    //-------------------------------------
    // reset
    //-------------------------------------
    public boolean handleReset(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws IOException, ServletException
    {
        if(isLoggingDebug()) logDebug("Resetting formhandler");

        // resetBean clears mPage too, so the assignment below repeats it. mPortal, mProfile and
        // mParentCommunity are not cleared by either and keep their values.
        resetBean();
        mPage = null;
        mPageId = null;
        // Only the id is cleared here; resetBean has already cleared mCommunity.
        mCommunityId = null;
        resetFormExceptions();

        // Returning true lets the current request continue without a redirect.
        return true;
    }

    protected void resetBean()
    {
        mName = null;
        mUrl = null;
        mDescription = null;
        // After a reset getFixed takes the page's own flag again.
        mFixed = null;
        mParentFolder = null;
        mLayoutTemplate = null;
        mWirelessEnabled = null;
        mPosition = null;
        mAccessLevel = null;
        mRegions = null;
        mAllowLayoutChanges = null;
        mColorPalette = null;
        mCommunity = null;
        mPage = null;
        mGears = null;
        mMakeDefault = null;
        mParentFolder = null;
        // The success and failure URLs are cleared, so the next submission has to supply them
        // again.
        mSuccessURL = null;
        mFailureURL = null;
        setCancelURL(null);
    }   
}
