package atg.portal.admin;

import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.PersonalizedPage;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.messaging.PageGearAddedMessage;
import atg.portal.messaging.PageGearRemovedMessage;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;

/* 
* The form handler to update the gears available to a page.
*/
public class PageGearsFormHandler 
  extends PageFormHandler {
  //---------------------------------------------------------------------------
  // static data members
  //---------------------------------------------------------------------------
  /** Class version. */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageGearsFormHandler.java#2 $$Change: 651448 $";

  // message keys
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";
  static final String MSG_SUCCESS_GEARS_UPDATED = "gearsUpdatedForPage";
  static final String MSG_GEARS_NOT_UPDATED = "gearsNotUpdatedForPage";
  static final String MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED =
    "errorPagePersonalizationNotAllowed";   
    
  //---------------------------------------------------------------------------
  // data members
  //---------------------------------------------------------------------------
  /* Member variable for the collection that holds the original list of gears  */
  Collection m_origGearList = null;
  
  /* Member variable for the collection that holds the latest list of gears  */
  Collection m_gearList = null;

  //---------------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------------
  /**
  * Updates the gears available to the page in the Admin Mode.
  */   
  public boolean handleUpdateGearsAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException  
  {
    // Each step is followed by checkFormRedirect with a null success URL. Once a form exception is
    // recorded it redirects to the failure URL and returns false, so the later steps are skipped.
    // An exception from any step is recorded as the general error, and the final check then picks
    // the failure URL.
    try {
      // clear previous exceptions and messages
      resetFormExceptions ();
      
      getSuccessMessageProcessor().clear();

      // check for redirect
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;
      
      // pre update gears hook
      preUpdateGearsAdminMode (pRequest, pResponse);
         
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;
     
      // update page gears
      updateGearsAdminMode (pRequest, pResponse);
         
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // post update gears hook
      postUpdateGearsAdminMode (pRequest, pResponse);
   
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;
         
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect (getSuccessURL(), getFailureURL 
      (), pRequest, pResponse);         
     
  } // end of handleUpdateGearsAdminMode

  /**
  * Updates the gears available to the page.
  */   
  protected boolean updateGearsAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws IOException, 
    ServletException, 
    atg.security.SecurityException 
  {
    Portal portal = getPortal();
    Page page = getPage(); 
    Set gearSet = new HashSet ();
       
    // Get the original list of gears       
    m_origGearList = getPage().getGearSet();            
    
    // Get the array of gear ids from the frontend
    String[] selectedGears = getGears(); 
    // With no gear ids submitted the set stays empty, so the page is left with no gears and every
    // former gear is reported as removed.
    if (selectedGears != null) {
      // The HashSet keeps one entry per gear even if an id is submitted twice, and it does not
      // keep the submitted order.
      gearSet = new HashSet (selectedGears.length);
      for (int i = 0; i < selectedGears.length; i++) 
       gearSet.add (portal.getGearById(selectedGears[i])); 
    }

    if (isLoggingDebug())  
          logDebug ("Updating the list of gears available to page : " + page);
   
    // set the gears on the page
    getPage().setGears(gearSet);
   
    processSuccess (MSG_SUCCESS_GEARS_UPDATED,  getName(), pRequest, 
         pResponse);

    // The handler does not read this result; failure shows only through form exceptions.
    return true;
  } // end of updateGearsAdminMode

  /*
  * Called before updating gears 
  * in the admin mode
  */
  public void preUpdateGearsAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException, 
    IOException
    
   { /* an override hook */ }

  /*
  * Called after the gears have been updated in the admin mode;
  * sends the PageGearAddedMessage/PageGearRemovedMessage alert
  */
  public void postUpdateGearsAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException, 
    IOException
   {
    // Must run after updateGearsAdminMode in the same request, because that method fills
    // m_origGearList. This line sits outside the try, so a null list throws to the handler's catch
    // and is reported as the general error.
    Iterator listIterator = m_origGearList.iterator(); 
    try{
         
      // Check if gear present in original collection but not in the latest 
      // gears list
      m_gearList = getPage().getGearSet();
      // The first pass sends a removal alert for each gear that was on the page before the update
      // but not after it, and the second pass sends an added alert for the reverse. For example,
      // original {A, B} and new {B, C} give one removal for A and one addition for C, while B
      // sends nothing.
      while (listIterator.hasNext()) {
         Gear pGear = (Gear)listIterator.next();
         if (!m_gearList.contains(pGear)){
               if (isLoggingDebug()){
                logDebug("PageGearRemovedMessage: gear ID = " 
                        + pGear.getId());
                logDebug("PageGearRemovedMessage: page ID = " 
                        + getPageId());
            }
            PageGearRemovedMessage message = new 
              PageGearRemovedMessage(getPageId(), pGear.getId(), 
              getParentCommunity(), getProfileRepositoryId());
           
           // send the alert message
           sendAlertMessage(message);
         }
      }
      
       // Check if gear present in new collection but not in the original 
       // gears list
       listIterator = m_gearList.iterator();
       while (listIterator.hasNext()) {
         Gear pGear = (Gear)listIterator.next();
         if (!m_origGearList.contains(pGear)){
            if (isLoggingDebug()){
                 logDebug("PageGearAddedMessage: community ID = " 
                   + getParentCommunity());
                 logDebug("PageGearAddedMessage: profile ID = " 
                   + getProfileRepositoryId());
                 logDebug("PageGearAddedMessage: gear ID = " 
                   + pGear.getId());
                 logDebug("PageGearAddedMessage: page ID = " 
                   + getPageId());
            } 
            PageGearAddedMessage message = new PageGearAddedMessage(getPageId(),
                      pGear.getId(), getParentCommunity(), 
                      getProfileRepositoryId());
         
            // send the alert message
           sendAlertMessage(message);                                   
           }
         } // end of while
         }// end of try block
         catch(Throwable ex) {
            // A failure while building or sending alerts is only logged, so the handler still goes
            // to the success URL; the new gear set was already put on the page by
            // updateGearsAdminMode.
            if (isLoggingError()) {
               logError(ex);
            }
          } // end of catch block
  } //end of postUpdateGearsAdminMode 
  
  // returns the Id of the profile repository item
  private String getProfileRepositoryId() {   
    // Returns null when there is no profile; the cast assumes the profile is a RepositoryItem.
    if(getProfile() != null)
      return ((RepositoryItem)getProfile()).getRepositoryId();
    else
      return null;
  }

  /**
  * Updates the gear available to the page in the User Mode.
  */   
  public boolean handleUpdateGearsUserMode (DynamoHttpServletRequest pRequest,
   DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException 
  { 
    // Same step-and-check sequence as the admin-mode handler.
    try {
      // clear previous exceptions and messages
      resetFormExceptions ();
      getSuccessMessageProcessor().clear();
      
      // check for redirect
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
         return false;
     
      // pre update gears hook
      preUpdateGearsUserMode (pRequest, pResponse);         
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
         return false;
     
      // update page gears
      updateGearsUserMode (pRequest, pResponse);         
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
         return false;

      // post update gears hook
      postUpdateGearsUserMode (pRequest, pResponse);   
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
         return false;         
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect (getSuccessURL(), getFailureURL(), 
      pRequest, pResponse);         
  } // end of handleUpdateGearsUserMode

  /**
  * Updates the gear available to the page.
  */   
  protected boolean updateGearsUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws IOException, 
      ServletException, 
      atg.security.SecurityException 
  {
    Portal portal = getPortal();
    try {
      // Page personalization is not allowed. Do nothing and send error
      if (!getPage().isPersonalizedPage() &&
        (!getPage().getParentCommunity().isAllowPersonalizedPages() ||
         getPage().isFixed())) {
           // A shared page may be changed for one user only if its community allows personalized
           // pages and the page is not fixed; a page that is already personalized always passes.
           // The recorded exception makes the handler redirect to the failure URL.
           processException(MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED, 
             pRequest, pResponse);
           return false;
      }
      // Get the array of gear ids from the frontend
      List gears = new ArrayList ();
      String[] selectedGears = getGears(); 
      if (selectedGears != null) {
        // The list keeps the submitted order and any repeated ids, unlike the set used in admin
        // mode.
        gears = new ArrayList (selectedGears.length);
        for (int i = 0; i < selectedGears.length; i++)
           gears.add(portal.getGearById(selectedGears[i]));
      }
   
      // LOGIC FOR PERSONALIZED PAGE
      Page currentPage = getPage();
      // The shared page is not changed here. The user's personalized copy is looked up, or created
      // on first use, and the gears are set on that copy. A profile must exist, since getProfile()
      // is dereferenced directly.
      if(!currentPage.isPersonalizedPage()){
         Principal user = portal.getUserDirectory().findUserByPrimaryKey
           (getProfile().getRepositoryId());
         PersonalizedPage perPage = portal.getPersonalizedPageForPrincipal
           (currentPage, user);
      
         if(perPage == null)
            currentPage = portal.createPersonalizedPageForPrincipal
              (currentPage, user);
         else
           currentPage = perPage;
      }

      if (isLoggingDebug())  
        logDebug ("Adding gears to page : " + gears);
   
      currentPage.setGears(gears);      

      processSuccess (MSG_SUCCESS_GEARS_UPDATED,  getName(), pRequest, 
         pResponse);
    }
    catch (PortalException pex)
    {
      // Only PortalException is reported as gears-not-updated; any other exception reaches the
      // handler's catch and is reported as the general error.
      processException (pex, MSG_GEARS_NOT_UPDATED, pRequest, pResponse);
    }

    // Returns true even after a reported PortalException; the handler ignores this value and goes
    // by the recorded form exceptions.
    return true;
  } // end of updateGearsUserMode

  /* 
  * Called before updating gears 
  * in the user mode
  */         
  public void preUpdateGearsUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException 
  { /* an override hook */ }

  /*
  * Called after updating gears 
  * in the user mode
  */
  public void postUpdateGearsUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException 
  { /* an override hook */ }

  /*
  * Handles reset operation
  */
  public boolean handleReset (DynamoHttpServletRequest pRequest, 
    DynamoHttpServletResponse pResponse)
    throws IOException,
    ServletException
  {
    if (isLoggingDebug())
      logDebug("Resetting formhandler");
    
     // reset bean
    super.resetBean();
  
    // No redirect is attempted, so the request carries on rendering the page that submitted the
    // form.
    return true;
  } // end of handleReset
}
