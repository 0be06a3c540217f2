package atg.portal.alert;

import atg.droplet.DropletFormException;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.servlet.RepositoryFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

///////////////////////////////////////////////////////////////
//
// An extension of RepositoryFormHandler for editing the alert
// notification preferences of a user profile in Portal.
//
// This class initializes the alert messaging preferences of the
// current user profile for each alertable gear of the current
// community.  A gear is alertable when at least one of its alert
// parameters has a default value other than "no".
//
// The alertNotifyPreferences property is a set of repository items;
// missing preference items are created with the default values of
// the gear alert parameters.
//
///////////////////////////////////////////////////////////////

public class AlertFormHandler extends RepositoryFormHandler implements AlertConstants {

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertFormHandler.java#2 $$Change: 651448 $";

  /**
   * private collection containing the alertable gears of the community
   */
  List mGears = null;

  /**
   * The getter for a list of alertable Gears of the community.
   * The list is built on first access.
   *
   * @return List of alertable Gears
   */
  public List getGears() {
    // The list is built only while mGears is null. An empty list is kept as it is. Calling
    // setGears(null) forces a rebuild from the current community on the next call.
    if (mGears == null) {
      initializeGears();
    }
    return mGears;
  }
  
  public void setGears(List pGears) {
    mGears = pGears;
  }

  /**
   * private instance to contain the Community object representing the user community
   */
  Community mCommunity = null;

  Profile mProfile;
  
  /**
   * The AlertMgr class object representing the Alert manager.
   */
  private static AlertMgr mAlertMgr;
 
  /**
   * instance variable to contain initial set of alert user preferences
   */
  private Set mSavedPreferences; 
  
  /**
   * set an the community associated with this class instance
   */
  public void setCommunity(Community pCommunity) {
    if (isLoggingDebug()) {
      if (pCommunity != null) {
        logDebug("In setCommunity - setting to "+pCommunity.getName((java.util.Locale)null));
      }
      else logDebug("setting community to null");
    }
    mCommunity = pCommunity;
  }
  
  /**
   * Get the community associated with this gear instance. 
   */
  public Community getCommunity() {
    return mCommunity;
  }
  
  /**
   * override
   * 
   * Sets the repository id of the current user and, when clearValueOnSet
   * is true, initializes the user's alert preferences.
   */
  public void setRepositoryId(String pId) {
    if (isLoggingDebug()) logDebug("setRepositoryId subclass - isClearValueOnSet is "+isClearValueOnSet());
    // The superclass setter must run first, because initPreferences reads getRepositoryId() and
    // has to see the new id.
    super.setRepositoryId(pId);
    if (isClearValueOnSet()) {
      initPreferences();
    }
  }

  /**
   * setter for the current user Profile.
   */
  public void setProfile(Profile pProfile) {
    mProfile = pProfile;
  }
  
  /**
   * The getter for the current user Profile.
   *
   * @return the current Profile
   */
  public Profile getProfile() {
    return mProfile;
  }

  /**
   * static setter for the current AlertMgr instance representing the current Alert Manager.
   */
  public static void setAlertMgr(AlertMgr pAlertMgr) {
    mAlertMgr = pAlertMgr;
  }

  /**
   * static getter for the current AlertMgr instance representing the current Alert Manager.
   */
  public static AlertMgr getAlertMgr() {
    return mAlertMgr;
  }
  
  /**
   * getter for the initial alert preferences for the user
   * for use in handling cancel of form processing.
   */
  protected Set getSavedPreferences() {
    return mSavedPreferences;
  }
  
  /**
   * setter for the initial alert preferences for the user
   * for use in handling cancel of form processing.
   */
  protected void setSavedPreferences(Set pSavedPreferences) {
    mSavedPreferences = pSavedPreferences;
  }
  
  /**
   * test whether or not the gear is is able to generate alerts.
   *
   */
  public boolean isAlertable(Gear pGear) {
    List eventTypes = Arrays.asList(pGear.getGearAlertParameterNames());
    // iterate over the ordered list of event types associated with the gear    
    Iterator iter = eventTypes.iterator();
    while (iter.hasNext()) {
      String type = (String)iter.next();
      String param = pGear.getGearAlertParameterDefaultValue(type);
      // The comparison ignores case, so "No" and "NO" also mean unsupported. A null default is
      // skipped rather than treated as supported.
      if (param != null && !param.equalsIgnoreCase("no")) {
        // an undefined parameter or a default value of "no" means the gear
        // does not support this alert event; anything else makes it alertable
        return true;
     } 
    }
    // A gear with no alert parameter names, or with all of them null or "no", is not alertable.
    return false;
  }
  
  /**
   * Create a collection of the gears of this community
   * that support alerts.
   *
   * This method gets called by getGears() while no gears are set.
   */
  public void initializeGears() {
    // now get a list of all the gears from this community object
    Set gears = getCommunity().getGearSet();
    // create an List for all the gears that actually support alerts
    List alertableGears = new ArrayList();
    // getCommunity() must be non-null here. Gears come out in whatever order the community's set
    // iterates.
    Iterator gearIter = gears.iterator();
    while (gearIter.hasNext()) {
      Gear gear = (Gear)gearIter.next();
      if (isAlertable(gear)) {
        alertableGears.add(gear);
      }
    }
    mGears = alertableGears;
  }

  /**
   *========================================================================
   * Override beforeSet() to set clearValueOnSet = false
   * before the form values are set.
   *========================================================================
   **/
  public boolean beforeSet(DynamoHttpServletRequest request, DynamoHttpServletResponse response) throws DropletFormException {
    // Turning clearValueOnSet off before form values are applied keeps a posted repositoryId from
    // running initPreferences again. Running it again would overwrite the saved snapshot and add
    // defaults in the middle of a submit.
    setClearValueOnSet(false);
    return super.beforeSet(request, response);
  }

  /**
   * Initialize preference items for repository associated with the current user.
   * The current alertNotifyPreferences of the user are saved for a later cancel,
   * then for each alertable gear and each of its alert parameters a default
   * preference item is created when the user has no preference for that
   * gear and parameter name yet.  The transaction is ended in every case.
   */
  protected void initPreferences() {

    if (isLoggingDebug()) logDebug("initPreferences() repositoryId = "+getRepositoryId());
    
    TransactionDemarcation td = new TransactionDemarcation();
    // get the transaction manager
    try {
      //  we'll need to add a record to repository.
      //  this requires a turn on a transaction.
      td.begin(((RepositoryImpl)getRepository()).getTransactionManager());
      // get the userProfile repository so that we can manipulate the preferences
      MutableRepository mr = (atg.repository.MutableRepository)getRepository();  // get the current repository
      // now make sure the user already exists
      MutableRepositoryItem user = mr.getItemForUpdate(getRepositoryId(),"user");
      if (user != null) {
        // get the user's alertNotifyPreferences property set
        Set prefs = (Set)user.getPropertyValue("alertNotifyPreferences");
        // The copy is taken before any default items are added, so a cancel restores the set
        // exactly as it was loaded. A null alertNotifyPreferences value makes the HashSet
        // constructor throw a NullPointerException, which none of the catch clauses handle.
        setSavedPreferences(new HashSet(prefs));
        if (isLoggingDebug()) logDebug("preferences retrieved "+prefs+" gears set to "+getGears());
        // generate all of the default preference values from defined Gear Alert parameters defined for this community
        if (getGears() != null && getGears().size() > 0) {
          // iterate through each each Gear
          Iterator gearIter = getGears().iterator();
          while (gearIter.hasNext()) {
            Gear gear = (Gear)gearIter.next();
            String[] paramNames = gear.getGearAlertParameterNames();
            // getGearAlertParameterNames() must return a non-null array for each alertable gear.
            if (isLoggingDebug()) logDebug("gear name "+gear.getName((java.util.Locale)null)+" param list length is "+paramNames.length);
            // iterate through each parameter name
            for (int i=0;i<paramNames.length;i++) {            
              // run the existing set of preferences to see if a preference with gearId+name has
              // already previously been defined. If so, no need to add another
              boolean bFound = false;
              // The scan does not stop at the first match. A match needs both sourceId equal to
              // the gear id and name equal to the parameter name. Every existing preference must
              // have a non-null sourceId and name, or the equals calls throw.
              Iterator prefIterator = prefs.iterator();
              while (prefIterator.hasNext()) {
                RepositoryItem obj = (RepositoryItem)prefIterator.next();
                String gearId = (String)obj.getPropertyValue("sourceId");
                String name  = (String)obj.getPropertyValue("name");
                if (gearId.equals(gear.getId())) {
                  if (name.equals(paramNames[i])) {
                    bFound = true;
                  }
                }
              }
              if (!bFound) {
                // create the preference item for the repository object representing this user's preference
                // this adds the preference to the Repository automatically
                RepositoryItem obj = createPreference(gear,gear.getGearAlertParameter(paramNames[i]));
                // Adding the new item to prefs right away lets later checks in this run find it,
                // so each gear and parameter pair is created at most once.
                prefs.add(obj);
              }
            }
            // call the updateItem only if the user has any preferences
            if (prefs.size() > 0) {
              user.setPropertyValue("alertNotifyPreferences",prefs);
              mr.updateItem(user);
            }
          }
        }
        if (isLoggingDebug()) {
          logDebug("***** current user preference settings are:");
          Iterator prefIter = prefs.iterator();
          while (prefIter.hasNext()) {
            RepositoryItem pref = (RepositoryItem)prefIter.next();
            String event = (String)pref.getPropertyValue("eventType");
            String gearId = (String)pref.getPropertyValue("sourceId");
            String name = (String)pref.getPropertyValue("name");
            String val = (String)pref.getPropertyValue("value");
            String id = pref.getRepositoryId();
            Set userChannels = (Set)pref.getPropertyValue("channels");           
            logDebug("preference "+id+" eventType "+event+" gearId "+gearId+" name "+name+" value "+val);
            // The logging loop assumes each preference has a non-null channels set and that each
            // channel item has a display_name property.
            Iterator channelIterator = userChannels.iterator();
            while (channelIterator.hasNext()) {
              RepositoryItem item = (RepositoryItem)channelIterator.next();
              logDebug("    --- channel: "+(String)item.getPropertyValue("display_name"));
            }
          }
        }
      }
    } catch (TransactionDemarcationException exc) {
      if (isLoggingError()) logError("Error intializing alertNotifyPreferences in user Profile"+exc);
    } catch (RepositoryException ex) {
      if (isLoggingError()) logError("Error intializing alertNotifyPreferences in user Profile"+ex);
    } finally {
      try {
        // Ending in finally means the demarcation is closed whether initPreferences returns
        // normally, catches an error, or propagates an unchecked exception.
        td.end();
      } catch (TransactionDemarcationException e) {
        if (isLoggingError())logError(e);
      }
    }          
  }  
  
  /**
   * Returns the Gear with the given id, or null if there is none
   * or the lookup fails.
   *<BR>
   * @param pGearId       - The Id of this Gear.
   */  
  public Gear getGear(String pGearId) {
    if (pGearId != null) {
      try {
        RepositoryItem gear = Utilities.getPortalRepository(null).getItem(pGearId, "gear");
        // A missing gear item returns null instead of building a Gear.
        if ( gear == null ) return null;
        return Utilities.createGear(gear );
      } catch (RepositoryException e) {
        // A repository failure during the lookup is reported to the caller as null, the same as a
        // missing gear.
        return null;
      }
    }
    return null;
  }
  
  /**
   * Create a "raw" preference object for the repository.  
   *
   * This preference item is created with the default values of the alert parameter
   * and an empty set of channels, and is added to the alert repository.
   *
   * @param pGear        - The Gear for which the user is adding a new preference.
   * @param pAlertParameter  - This defines the optional parameters for the alert
   */
  public RepositoryItem createPreference(Gear pGear, AlertParameter pAlertParameter) throws RepositoryException {
    if (isLoggingDebug()) logDebug("createPreference("+pGear.getName((java.util.Locale)null)+","+pAlertParameter.getName()+")");
    // add the object to the repository so we have a persistent id to work with
    MutableRepository mr = (atg.repository.MutableRepository)Utilities.getAlertRepository(null);
    MutableRepositoryItem alertPref = mr.createItem("alert_user_pref");
    alertPref.setPropertyValue("eventType",(Object)pAlertParameter.getMessageType());
    alertPref.setPropertyValue("sourceId",pGear.getId());
    alertPref.setPropertyValue("sourceType","gear");
    alertPref.setPropertyValue("name",(Object)pAlertParameter.getName());
    alertPref.setPropertyValue("value",(Object)pAlertParameter.getDefaultValue());
    // The channels set of a fresh item is emptied, so a new preference starts with no delivery
    // channels.
    Set params = (Set)alertPref.getPropertyValue("channels");
    params.clear();
    // addItem is called only after every property is set, so the stored item already has its event
    // type, source, name and default value.
    mr.addItem(alertPref);
    return alertPref;
  }
    
  /**
   * handleCancel restores the alertNotifyPreferences of the current user
   * to the preferences saved when they were first loaded, then cancels the form.
   */

  public boolean handleCancel(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // get the transaction manager
      td.begin(((RepositoryImpl)getRepository()).getTransactionManager());
      // get the userProfile repository so that we can manipulate the preferences
      MutableRepository mr = (atg.repository.MutableRepository)getRepository();  // get the current repository
      // now make sure the user already exists
      MutableRepositoryItem user = mr.getItemForUpdate(getRepositoryId(),"user");
      if (user != null) {
        // This writes back the snapshot this handler's most recent initPreferences call took. If
        // that call never ran, the value written is null.
        user.setPropertyValue("alertNotifyPreferences",getSavedPreferences());
        mr.updateItem(user);
      }
    } catch (TransactionDemarcationException exc) {
      if (isLoggingError()) logError("Error during Cancel: " + exc);
    } catch (RepositoryException ex) {
      if (isLoggingError()) logError("Error during Cancel:" + ex);
    } catch (Throwable t) {
      if (isLoggingError()) logError("Error during Cancel: " + t);
    } finally {
      try {
        td.end();
      } catch (TransactionDemarcationException e) {
        if (isLoggingError()) logError("Error during Cancel: " + e);
      }
    }
    // The superclass cancel runs whether or not restoring the preferences succeeded.
    return super.handleCancel(pRequest, pResponse);
  }

  /**
   * Pre-operation for a Create.
   */
  protected void preCreateItem (DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
  }

  /**
   * Pre-operation for an Update.
   */
  protected void preUpdateItem (DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
  }

  /**
   * override postCreateItem to finish a transaction
   */
  public void postCreateItem(DynamoHttpServletRequest pReq,DynamoHttpServletResponse pRes) {
    endTransaction();
  }

  /**
   * override postUpdateItem to finish a transaction
   */
  public void postUpdateItem(DynamoHttpServletRequest pReq,DynamoHttpServletResponse pRes) {
    endTransaction();
  }

  /**
   * method to finish final pieces of transaction
   */
  void endTransaction() {
    // commit any changes
    try {
      // Only a RepositoryImpl exposes a transaction manager. For any other repository, no commit
      // is attempted.
      if (getRepository() instanceof RepositoryImpl)
        ((RepositoryImpl)getRepository()).getTransactionManager().getTransaction().commit();
    } catch (RollbackException exc) {
      // the changes were rolled back
      if (isLoggingError()) logError(exc);
    } catch (HeuristicMixedException exc) {
      if (isLoggingError()) logError(exc);
    } catch (HeuristicRollbackException exc) {
      if (isLoggingError()) logError(exc);
    } catch (SystemException exc) {
      if (isLoggingError() )logError(exc);
    }
  }
} // end of class
