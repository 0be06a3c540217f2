package atg.portal.admin;

import atg.portal.framework.Gear;
import atg.portal.framework.GearWidthEnum;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Region;
import atg.portal.framework.RegionDefinition;
import atg.portal.framework.RegionWidthEnum;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;

/**
* The form handler to handle update and preview operation for page layout.
*/
public class PageLayoutFormHandler 
  extends PageFormHandler {
  //---------------------------------------------------------------------------
  // static data members
  //---------------------------------------------------------------------------
  /** Class version. */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageLayoutFormHandler.java#2 $$Change: 651448 $";

  // message keys
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";
  static final String MSG_SUCCESS_LAYOUT_UPDATED = "layoutUpdatedForPage";
  static final String MSG_ERROR_UPDATING_LAYOUT = "errorUpdatingLayout";
  static final String MSG_ERROR_GEAR_DELETED_OR_NO_ACCESS =
    "errorGearDeletedOrNoAccess";
  static final String MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED =
    "errorPagePersonalizationNotAllowed";
  
  //---------------------------------------------------------------------------
  // data members
  //---------------------------------------------------------------------------
  /** The layout id, which can be used during preview */
  String mPreviewLayout;

  /** layout template size */
  int mPreviewRegDefSize;

  /** A list of final gear lists which will be assigned to each region after 
  * an <code>updateLayout</code> is called. */
  String[] mFinalGearArrangement;

  /** A mapping of region definitions to a list of gears which should be 
  * assigned to the layout when it is used by this page, if the user decides 
  * to change layout when previewing */
  Map mPreviewGearArrangement;

  /** A list of final region order which will be assigned to each region after 
  * an <code>updateLayout</code> is called. */
  String[] mFinalRegionOrder;

  //---------------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------------
  /** Gets the layout id during preview operation */
  public String getPreviewLayout()
  {
    return mPreviewLayout; 
  }

  /** Sets the layout id used during preview operation */
  public void setPreviewLayout(String pPreviewLayout)
  {
    mPreviewLayout = pPreviewLayout; 
  }

  /** get layout template size */
  public int getPreviewRegDefSize()
  {
    return mPreviewRegDefSize; 
  }

  /** Sets layout template size */
  public void setPreviewRegDefSize(int pPreviewLayoutSize)
  {
    mPreviewRegDefSize = pPreviewLayoutSize; 
  }

  /** Gets the final gear arrangement which will be assigned to each region */
  public String[] getFinalGearArrangement()
  {
    return mFinalGearArrangement; 
  }

  /** Sets the final gear arrangement which will be assigned to each region */
  public void setFinalGearArrangement(int index, String pFinalGearArrangementList)
  {
    // create the final gear arrangement array if not already created
    if (mFinalGearArrangement == null) {
      // The array is sized once, from getPreviewRegDefSize() at the first indexed set, and never
      // grows. The size must be set first (handlePreviewLayout does so from the previewed layout),
      // and every index must be below it. With a size of 0, any set throws
      // ArrayIndexOutOfBoundsException.
      mFinalGearArrangement = new String[getPreviewRegDefSize()];
    }
    mFinalGearArrangement[index]= pFinalGearArrangementList; 
  }

  /** Gets the preview gear arrangement which maps each reg def to a gear list */
  public Map getPreviewGearArrangement()
  {
    return mPreviewGearArrangement; 
  }

  /** Sets the preview gear arrangement which maps each reg def to a gear list */
  public void setPreviewGearArrangement(Map pPreviewGearArrangement)
  {
    mPreviewGearArrangement = pPreviewGearArrangement; 
  }

  /** Gets the list of region definitions arranged in a final order they should be */ 
  public String[] getFinalRegionOrder()
  {
    return mFinalRegionOrder; 
  }

  /** Sets the list of region definitions arranged in a final order they should be */
  public void setFinalRegionOrder(int index, String pFinalRegionOrderList)
  {
    // create the final region order array if not already created
    if (mFinalRegionOrder == null) {
      // Same sizing rule as the gear arrangement. The two arrays are parallel: entry i here names
      // the region definition whose gears are in entry i of mFinalGearArrangement.
      mFinalRegionOrder = new String[getPreviewRegDefSize()];
    }
    mFinalRegionOrder[index]= pFinalRegionOrderList; 
  }

  /**
  * Seperator for the list passed in the previous two properties.
  */
  String mGearArrangementListSeperator = "|"; 

  /**
  * @returns the current seperator for the list passed in the 2 properties
  * above
  */
  public String getGearArrangementListSeperator() {
    return mGearArrangementListSeperator;
  }

  /**
  * @param pGearArrangementListSeperator the current seperator for the list 
  * passed in the 2 properties above
  */
  public void setGearArrangementListSeperator(
    String pGearArrangementListSeperator) {
    // The value is used as a StringTokenizer delimiter set, so each character separates ids on its
    // own and empty tokens are skipped. With "|", the string "g1||g2|" gives g1 and g2.
    mGearArrangementListSeperator = pGearArrangementListSeperator;
  }

  //---------------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------------
  /**
  * Updates the layout for the page in the Admin Mode.
  */   
  public boolean handleUpdateLayoutAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException  
  {
    // Each step is followed by checkFormRedirect with no success URL, which stops the chain and
    // goes to the failure URL as soon as a form exception exists.
    try {
      // clear previous exceptions and messages
      resetFormExceptions ();
      getSuccessMessageProcessor().clear();

      // check for redirect
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // pre update layout hook
      preUpdateLayoutAdminMode (pRequest, pResponse);

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // update page layout
      updateLayoutAdminMode (pRequest, pResponse);

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // post update layout hook
      postUpdateLayoutAdminMode (pRequest, pResponse);  

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect (getSuccessURL(), getFailureURL(), pRequest, 
      pResponse);         
  } // end of handleUpdateLayoutAdminMode

  /**
  * Updates the layout to be used while page is rendering.
  */   
  protected boolean updateLayoutAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws IOException, 
      ServletException, 
      atg.security.SecurityException 
  {
    Portal portal = getPortal();
    // A missing page, a null preview layout id, a null arrangement, or a region definition absent
    // from the final order all throw inside this try and are reported as MSG_ERROR_UPDATING_LAYOUT
    // rather than the general error.
    try {
      // check if the page exists
      if (getPage() == null) 
        throw new RuntimeException("pageId " + "property of this form handler "
      + "must be set to a valid value before attempting to update layout.");

        // update the layout only if the page does not already have it
        if (!getPreviewLayout().equals(getPage().getLayout().getId())) {
          // The layout is replaced only when the id differs; in either case every region's gears
          // are reassigned below.
          Layout newLayout = portal.getLayoutById(getPreviewLayout());
          getPage().setLayout(newLayout);
        }

      // now set the gears in each region of the page
      Map regions = getPage().getRegionMap();
      Set regionNames = regions.keySet();
      Iterator iter = regionNames.iterator();
      // For each region, the position of its region definition id in getFinalRegionOrder() selects
      // the gear string at the same position in getFinalGearArrangement(). For example, order
      // {"r2", "r1"} with arrangement {"g1|g2", "g3"} gives the region defined by r1 the gear g3.
      while (iter.hasNext()) {
        String regionName = (String) iter.next();
        Region region = (Region) regions.get(regionName);

        RegionDefinition regDef = region.getRegionDefinition();

        // set the gear list to the region
        region.setGears(getGearsFromString(getFinalGearArrangement()
          [getIndexOfRegion(getFinalRegionOrder(), regDef.getId())], pRequest, 
          pResponse));
      }
      processSuccess (MSG_SUCCESS_LAYOUT_UPDATED,  getName(), pRequest, 
        pResponse);

    }
    catch (Exception pex) {     
      processException (pex, MSG_ERROR_UPDATING_LAYOUT, pRequest, pResponse);
    }

    // Returns true in every case; the handler ignores it and goes by the recorded form exceptions.
    return true;
  } // end of updateLayoutAdminMode

  /*
  * Called before updating layout 
  * in the admin mode
  */
  public void preUpdateLayoutAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException, 
      IOException

  { /* an override hook */ }

  /*
  * Called after updating layout 
  * in the admin mode
  */
  public void postUpdateLayoutAdminMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException, 
      IOException

  { /* an override hook */ }

  /**
  * Updates the layout for the page in the User Mode.
  */   
  public boolean handleUpdateLayoutUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException  
  {
    try {
      // clear previous exceptions and messages
      resetFormExceptions ();
      getSuccessMessageProcessor().clear();

      // check for redirect
      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // pre update layout hook
      preUpdateLayoutUserMode (pRequest, pResponse);

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // update page layout
      updateLayoutUserMode (pRequest, pResponse);

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;

      // post update layout hook
      postUpdateLayoutUserMode (pRequest, pResponse);  

      if (!checkFormRedirect (null, getFailureURL(), pRequest, pResponse)) 
        return false;
    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    return checkFormRedirect (getSuccessURL(), getFailureURL(), pRequest, 
      pResponse);         
  } // end of handleUpdateLayoutUserMode

  /**
  * Updates the layout and gears assigned to the page in User mode.
  */   
  protected boolean updateLayoutUserMode (DynamoHttpServletRequest pRequest,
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
           // Same rule as in the gears handler: a shared page may be personalized only if its
           // community allows it and the page is not fixed; an already personalized page is edited
           // directly.
           processException(MSG_ERROR_PAGE_PERSONALIZATION_NOT_ALLOWED, 
             pRequest, pResponse);
           return false;
      }

      // LOGIC FOR PERSONALIZED PAGE
      Page perPage = getPage();
      // The layout and gears go onto the user's personalized copy, found or created on first use,
      // so the shared page keeps its own layout. A profile must exist.
      if(!getPage().isPersonalizedPage()){
         Principal user = portal.getUserDirectory().findUserByPrimaryKey
           (getProfile().getRepositoryId());
         perPage = portal.getPersonalizedPageForPrincipal(getPage(), user);
         if(perPage == null)
            perPage = portal.createPersonalizedPageForPrincipal(getPage(), 
                      user);
      }

      // update the layout for the page
      Layout newLayout = portal.getLayoutById(getPreviewLayout());
      // Unlike admin mode, the layout is set even when it matches the current one.
      perPage.setLayout(newLayout);

      // now set the gears in each region of the page
      Map regions = perPage.getRegionMap();
      Set regionNames = regions.keySet();
      Iterator iter = regionNames.iterator();
      // Same region-to-gear-string mapping as in admin mode.
      while (iter.hasNext()) {
        String regionName = (String) iter.next();
        Region region = (Region) regions.get(regionName);

        RegionDefinition regDef = region.getRegionDefinition();

        // set the gear list to the region
        region.setGears(getGearsFromString(getFinalGearArrangement()[
          getIndexOfRegion(getFinalRegionOrder(), regDef.getId())], pRequest, 
          pResponse));
      }

      processSuccess (MSG_SUCCESS_LAYOUT_UPDATED,  getName(), pRequest, 
        pResponse);
    }
    catch (Exception pex) {
      processException (pex, MSG_ERROR_UPDATING_LAYOUT, pRequest, pResponse);
    }

    return true;
  } // end of updateLayoutUserMode

  /*
  * Called before updating layout 
  * in the user mode
  */
  public void preUpdateLayoutUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException, 
      IOException

  { /* an override hook */ }

  /* 
  * Called after updating layout 
  * in the user mode
  */         
  public void postUpdateLayoutUserMode (DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) 
    throws ServletException,
    IOException 

  { /* an override hook */ }
  
  /*
  * Previews the new layout, and assign gears from the previous layout to the
  * new one.
  */
  public boolean handlePreviewLayout (DynamoHttpServletRequest pRequest, 
    DynamoHttpServletResponse pResponse)
    throws ServletException, 
      IOException  
  {
    try {
      // clear previous exceptions
      resetFormExceptions ();
      Portal portal = getPortal();
      String newLayoutId = getPreviewLayout();
      Layout newLayout = portal.getLayoutById(newLayoutId);

      // This count sizes mFinalGearArrangement and mFinalRegionOrder when the form next sets them,
      // so it must come from the previewed layout. A null or unknown layout id throws here and is
      // recorded as the general error.
      setPreviewRegDefSize(newLayout.getRegionDefinitionSet().size()); 

      // Limit to the case when selected layout is different from
      // the current layout.
      if (getLayoutTemplate().equals(getPreviewLayout())) {
        if (isLoggingDebug())
          logDebug("Preview layout passed is the same as the current layout"
          + " of the page. Not attempting to rearrange gears.");

             // return the list of gears for the page
             setPreviewGearArrangement(getActualGearArrangement(getPage()));
      
        return true;
      }

      // get the set of gears that would satisfy the layout preferences
      // and set the gear arrangement as the layout is being previewd
      setPreviewGearArrangement(rearrangeGears(getPage(), newLayout));

    }
    catch (Exception ex) {
      processException (ex, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    // Always returns true without redirecting, so the form page renders again with the preview
    // arrangement; errors show only as form exceptions.
    return true;
  } // end of handlePreviewLayout

  /*
  * 1) The gears which are in the page, are rearranged according to the
  *  preferences of the new layout and returned
  */
  protected Map rearrangeGears(Page pPage, Layout pNewLayout) 
    throws PortalException {
    Set gears = getPage().getGearSet();
    Set regionDefs = pNewLayout.getRegionDefinitionSet();

    // Create a mapping of region definitions to a list of gears
    Map gearArrangement = new HashMap(3);

    // For all the region definitions in new layout get the gears which satisfy
    // the preference
    Iterator regionDefsIter = regionDefs.iterator();
    // First pass: a gear whose preferred width prints the same as a region definition's width goes
    // to the first such definition met in set iteration order. It is then removed so that no other
    // definition can take it. Every definition gets a list, possibly empty, which the second pass
    // relies on.
    while (regionDefsIter.hasNext()) {
      RegionDefinition regionDefinition = 
        (RegionDefinition) regionDefsIter.next();

      Iterator gearsIter = gears.iterator();
      List gearsMatchingWidthPreference = new ArrayList(3); 
      while (gearsIter.hasNext()) {
        Gear gear = (Gear) gearsIter.next();

        RegionWidthEnum regionWidthPreference = 
          regionDefinition.getWidth();

        GearWidthEnum gearWidthPreference = gear.getPreferredWidth();
        if (isLoggingDebug())
          logDebug("Region width preference " + regionWidthPreference 
            + ". Gear width preference :" + gearWidthPreference + ".");

        // Compared through toString() because the region width and the gear width are different
        // enum types.
        if (regionWidthPreference.toString().equals(gearWidthPreference.toString())){
          if (isLoggingDebug())
             logDebug("Width preferences matched for gear:" 
            + gear.getId() + "and region definition :" + regionDefinition.getId());
          gearsMatchingWidthPreference.add(gear);
          // Remove it from the available the list of gears so that we they
          // do not get assigned to multiple region definitions 
          gearsIter.remove();
        }
      } // end of going through the list of gears

      gearArrangement.put(regionDefinition.getId(),
        gearsMatchingWidthPreference);

    } // end of going through the region definitions

    // if there are still available gears, it means that their preferences
    // did not correspond to any of the available region definition. We just 
    // go through the region definitions one by one and assign them to the 
    // available gears evenly
    if (isLoggingDebug()) {
      // Logged whenever debugging is on, even when no gears are left over.
      logDebug("Width preference for " + gears.size() + " gears did not match " 
      + "any of the region definition width preferences.");
      logDebug("Assigning them evenly across regions.");
    }

    // Second pass deals the leftover gears round-robin over the definitions, restarting the
    // iterator once it is used up. For example, with definitions A, B, C and leftovers g1 to g4, A
    // gets g1 and g4, B gets g2 and C gets g3. With no definitions the leftovers are placed
    // nowhere, and the loop still ends because each turn takes one gear.
    Iterator remainingGearsIter = gears.iterator();
    regionDefsIter = regionDefs.iterator();

    while (remainingGearsIter.hasNext()) {
      Gear gear = (Gear) remainingGearsIter.next();
      if (regionDefsIter.hasNext()) {
        // Add this gear to the list managed by the mapping
        String regDefId = ((RegionDefinition)regionDefsIter.next()).getId();
        List gearList = (List) gearArrangement.get(regDefId);
        // Every definition id already has a list from the first pass, so this get does not return
        // null.
        gearList.add(gear);
        gearArrangement.put(regDefId, gearList);

        if (isLoggingDebug()) {
          logDebug("Gear " + gear.getId()
            + " assigned to region definition "
            + regDefId);
        }
      }
      if (!regionDefsIter.hasNext()) {
        regionDefsIter = regionDefs.iterator();
      }
    } // end of going through the list of gears 

    return gearArrangement;
  } // end of rearrangeGears

  // ---------------------------------------------------------------------------
  /**
  * Reset bean to default state.
  */
  protected void resetBean() {
    super.resetBean();
    // Clearing the final arrays lets the next request size them from a new getPreviewRegDefSize();
    // mPreviewRegDefSize and the separator keep their values.
    mPreviewGearArrangement = null;
    mPreviewLayout = null;
    mFinalGearArrangement = null;
    mFinalRegionOrder = null;
  }

  /**
  * Returns a mapping of reg def to gear list of the gears that are actually 
  * present in page
  */
  private Map getActualGearArrangement(Page pPage) {
    // Values are each region's gear Set, while rearrangeGears stores Lists, so
    // getPreviewGearArrangement() values should be read only as collections.
    Map regionDefinitionGearsMap = new HashMap(3);
    Map regions = pPage.getRegionMap();
    Set regionNames = regions.keySet();
    Iterator regionNamesIter = regionNames.iterator();
    while (regionNamesIter.hasNext()) {
      String regionName = (String) regionNamesIter.next();
      Region region = (Region) regions.get(regionName);
      RegionDefinition regionDefinition = region.getRegionDefinition();
      Set gears = region.getGearSet();
      regionDefinitionGearsMap.put(regionDefinition.getId(), gears);
    }
    return regionDefinitionGearsMap;
  }

  /**
  * Parses a seperated list of gears and returns a list of Gear Objects.
  */
  private List getGearsFromString(String pDelimitedGearIds, 
    DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws IOException, 
      ServletException, 
      atg.security.SecurityException, 
      PortalException

  {
    // A null entry, at an index the form never set, gives setGears a null list.
    if (pDelimitedGearIds == null) 
       return null;

    if (isLoggingDebug()) logDebug("String of gears seperated by '" 
            + getGearArrangementListSeperator() + "'" +
            "   '" + pDelimitedGearIds + "'");
    Portal portal = getPortal();

    // temp object used to parse the seperated items
    StringTokenizer st = new StringTokenizer(pDelimitedGearIds, 
    getGearArrangementListSeperator());
    ArrayList listOfGears = new ArrayList(3);

    while (st.hasMoreTokens()) {
      String gearId = st.nextToken();
      if (isLoggingDebug()) logDebug("Gear id extracted:'"+gearId+"'");
      Gear gear = portal.getGearById(gearId);
      // An unknown or inaccessible gear id records an error and stops parsing. The gears found
      // before it are still returned and set on the region, and the recorded error sends the
      // handler to the failure URL.
      if (gear == null) {
         processException(MSG_ERROR_GEAR_DELETED_OR_NO_ACCESS, pRequest, 
         pResponse);
         break;
      }
      listOfGears.add(gear);
    }

    return listOfGears;
  } // end of getGearsFromString

  /**
  * call the Arrays.asList().IndexOf() , to return the index of the region.
  * @return index value
  */
  private int getIndexOfRegion(String[] pFinalRegionOrder, String pRegionDefId) {
    // Stays -1 when the order array is null or lacks the id. Callers use the result directly as an
    // array index, so -1 ends in an ArrayIndexOutOfBoundsException caught by their try.
    int index = -1;
    if (pFinalRegionOrder != null) { 
      index =  Arrays.asList(pFinalRegionOrder).indexOf(pRegionDefId);
    }
    return index;
  }
} // end of class PageLayoutFormHandler
