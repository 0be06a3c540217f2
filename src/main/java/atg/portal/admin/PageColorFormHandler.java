/*
 * Updates a page's color palette from a palette id submitted in the form, in two modes. The
 * admin-mode handler changes the page itself; the user-mode handler changes the current profile's
 * personalized copy, creating it when none exists. Each handler clears form exceptions and success
 * messages, then runs a pre hook, the worker and a post hook. After each step it checks
 * checkFormRedirect, so the first recorded error stops the sequence and sends the user to the
 * failure URL. Any exception thrown along the way is reported under the errorGeneral key.
 */
package atg.portal.admin;

import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.ServletException;

/**
 * Form handler that updates the color palette of a page.
 */
public class PageColorFormHandler extends PageFormHandler {

    /**
     * Class version
     */
    public static String CLASS_VERSION =
	"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageColorFormHandler.java#2 $$Change: 651448 $";

    static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

    static final String MSG_SUCCESS_COLOR_UPDATED = "colorUpdatedForPage";
	
	/**
	 * Key recorded when the user-mode update throws a PortalException.
	 */
	static final String MSG_ERROR_UPDATING_COLOR = "errroUpdatingColor";
	
	/**
	 * Key recorded when the user may not personalize the requested page.
	 */
	static final String MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED = 
										"errorPagePersonalizationNotAllowed";										
	
	//-------------------------------------------------------------------------
	
	public boolean handleUpdateColorAdminMode(DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) throws ServletException, 
                                                           IOException {

        try {
            resetFormExceptions();

            getSuccessMessageProcessor().clear();

            // With a null success URL, this check ends the request only when errors have already
            // been recorded; otherwise execution goes on to the next step.
            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) {
                return false;
            }

			// Call the pre hook.
            preUpdateColorAdminMode(pRequest, pResponse);

            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) {
                return false;
            }

            // Call the main work method.
            updateColorAdminMode(pRequest, pResponse);

            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) {
                return false;
            }

			// Call the post hook.
            postUpdateColorAdminMode(pRequest, pResponse);

            if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse)) {
                return false;
            }

        } catch (Exception ex) {
            // Exceptions from the hooks or the worker, including the RuntimeException for a
            // missing page, become a form error under the general key.
            processException(ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
        }

        // Reached after all steps succeed or after an exception was recorded; the recorded errors
        // decide between the two URLs.
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest,
                                 pResponse);
    }
	
	//-------------------------------------------------------------------------	
	
    protected boolean updateColorAdminMode(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse) throws IOException, 
                          ServletException, atg.security.SecurityException {

		Portal portal = getPortal();
		
		// getPage comes from PageFormHandler and depends on pageId being set; without a page there
		// is nothing to update.
		if(getPage() == null){
			throw new RuntimeException(
				"pageId property of this form handler must be set to a valid value " + 
				"before attempting to update color.");
		}
	  
		// getColorPalette() holds the submitted palette id. When it equals the page's current
		// palette id, the method returns without writing anything or adding a success message. The
		// handler ignores the boolean result in both cases.
		if(getColorPalette().equals(getPage().getColorPalette().getId())){
			// No change in color palette
			return true;
		}
		
		if(isLoggingDebug()){
			logDebug("Setting color palette for page: " + getPage().getId() + 
					 "to :" + getColorPalette());
		}
		// The submitted id is resolved to a palette object through the portal before it is set on
		// the page.
		getPage().setColorPalette(portal.getColorPaletteById(getColorPalette()));			
		processSuccess(MSG_SUCCESS_COLOR_UPDATED, getName(), pRequest, pResponse);

        return true;
    }    	
	
	//-------------------------------------------------------------------------	
	
	public void preUpdateColorAdminMode(DynamoHttpServletRequest pReq, 
			                           	DynamoHttpServletResponse pRes) 
	                                        throws ServletException, 
                                    			IOException {
    }
	
	public void postUpdateColorAdminMode(DynamoHttpServletRequest pReq, 
										 DynamoHttpServletResponse pRes) 
										    throws ServletException, 
                                    				IOException {
    }
	
	//------------------------------Handle User Mode Update------------------
	
	public boolean handleUpdateColorUserMode(DynamoHttpServletRequest pReq, 
                                     DynamoHttpServletResponse pRes) 
									     			throws ServletException, 
                                            				IOException {
		try {
            resetFormExceptions();

            getSuccessMessageProcessor().clear();

            if (!checkFormRedirect(null, getFailureURL(), pReq, pRes)) 
				return false;

			// Call the pre hook.
            preUpdateColorUserMode(pReq, pRes);

            if (!checkFormRedirect(null, getFailureURL(), pReq, pRes)) 
				return false;

            // Call the main work method.
            updateColorUserMode(pReq, pRes);

            if (!checkFormRedirect(null, getFailureURL(), pReq, pRes)) 
				return false;

			// Call the post hook.
            postUpdateColorUserMode(pReq, pRes);

            if (!checkFormRedirect(null, getFailureURL(), pReq, pRes)) 
				return false;
				
        } catch (Exception ex) {
            processException(ex, MSG_ERROR_GENERAL_ERROR, pReq, pRes);
        }

        return checkFormRedirect(getSuccessURL(), getFailureURL(), pReq, pRes);		
	}
	
	//-------------------------------------------------------------------------	
    protected boolean updateColorUserMode(DynamoHttpServletRequest pReq,
                              			  DynamoHttpServletResponse pRes) 
                   							throws IOException, 
                   							ServletException, 
                   							atg.security.SecurityException {

		Page pers = null;
        Portal portal = this.getPortal();

		try{			
			// throw error if 
			//     the page is not personalized and 
			//     community doesn't allow personalized pages 
			//     or 
			//     the page is fixed
			if(!getPage().isPersonalizedPage() && 
		       (!getPage().getParentCommunity().isAllowPersonalizedPages() ||
			    getPage().isFixed() ) ){
				// For example, a shared page in a community that allows personalized pages is
				// still refused when it is fixed. Returning false leaves the recorded error for
				// the handler's next checkFormRedirect.
				processException(MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED, pReq, pRes);
				return false;		
			}
			
			// Starts from the requested page; when that page is shared, a personalized copy is
			// swapped in, so the shared page keeps its palette.
			pers = getPage();
			if(!pers.isPersonalizedPage()){
           	    // The user is found by the profile's repository id. An existing personalized page
           	    // for that user is looked up first, and a new one is created only when that lookup
           	    // returns null.
           	    Principal user =
                portal.getUserDirectory().findUserByPrimaryKey(getProfile().getRepositoryId());
            	pers = portal.getPersonalizedPageForPrincipal(getPage(), user);
            	if (pers == null)
                	pers = portal.createPersonalizedPageForPrincipal(getPage(), user);
			}
		
			if(isLoggingDebug()){
				logDebug("Setting color palette for personalized page: " + pers.getId() + 
						 "to :" + getColorPalette());
			}
			pers.setColorPalette(portal.getColorPaletteById(getColorPalette()));			
			processSuccess(MSG_SUCCESS_COLOR_UPDATED, getName(), pReq, pRes);
		} catch (PortalException pex) {
                // A PortalException is recorded under its own key and does not propagate; a
                // SecurityException does propagate, and the handler reports it under the general
                // key.
                processException(pex, MSG_ERROR_UPDATING_COLOR, pReq, pRes);
            }		
													
        return true;
    }
	
	//-------------------------------------------------------------------------

	public void preUpdateColorUserMode(DynamoHttpServletRequest pReq, 
                                   DynamoHttpServletResponse pRes) 
                                     throws ServletException, 
                                    		IOException {
    }
	
	/**
	 * Post hooks run only when the worker recorded no error, because of the checkFormRedirect call
	 * that comes before them.
	 */
	public void postUpdateColorUserMode(DynamoHttpServletRequest pReq, 
                                    DynamoHttpServletResponse pRes) 
                                      throws ServletException, IOException {
    }
	
		
}
