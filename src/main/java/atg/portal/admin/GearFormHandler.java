package atg.portal.admin;

import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.messaging.CommunityGearAddedMessage;
import atg.portal.messaging.CommunityGearRemovedMessage;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.Profile;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * The GearFormHandler is a class that handles a GearForm. It adds, removes,
 * updates and unshares gears in a community.
 * There are also Gear specific property methods to support the Admin UI.
 */
public class GearFormHandler extends PortalGenericFormHandler {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/GearFormHandler.java#2 $$Change: 651448 $";
  
  //-----------------------------------
  // CONSTANTS:
  //-----------------------------------

  // Alternative strings for multiple language support
  /** atg.portal.admin.Resources */
  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";

  /** Message used when the gear name is already used in the community */
  static final String MSG_ERROR_SAME_GEAR_NAME = "sameGearInstanceName";

  /** Message used when gear is added successfully */
  static final String MSG_SUCCESS_GEAR_ADDED = "successGearAdded";

  /** Message used when gear is removed successfully */
  static final String MSG_SUCCESS_GEAR_REMOVED = "successGearRemoved";

  /** Message used when gear is updated successfully */
  static final String MSG_SUCCESS_GEAR_UPDATED = "successGearUpdated";

  /** Message used when there is an error */
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  /** Message used when gear is not added */
  static final String MSG_ERROR_GEAR_NOT_ADDED = "errorGearNotAdded";

  /** Message used when gear is not removed */
  static final String MSG_ERROR_GEAR_NOT_REMOVED = "errorGearNotRemoved";

  /** Message used when gear is not updated */
  static final String MSG_ERROR_GEAR_NOT_UPDATED = "errorGearNotUpdated";

  /** Message used when gear name is not supplied in form */
  static final String MSG_ERROR_NO_GEAR_NAME = "errorNoGearName";

  /** Message used when a gear is successfully unshared */
  static final String MSG_SUCCESS_GEAR_UNSHARED = "successGearUnshared";
  
  /** Message used when a gear is not shared by given community */
  static final String MSG_GEAR_NOT_SHARED_BY_COMMUNITY = "errorGearNotSharedByCommunity";
  
  /** Message used when gear is not shared */
  static final String MSG_ERROR_GEAR_NOT_SHARED = "errorGearNotShared";
  
  /** Message used when gear is left shared */
  static final String MSG_GEAR_NOT_UNSHARED = "msgGearNotUnShared";


  //-----------------------------------
  // MEMBER VARIABLES:
  //-----------------------------------

  /** The portal instance.  The default portal name is "default".  */
  Portal mPortal = Utilities.getPortal("default");

  /**
   * Profile object.  Its repository ID is sent with the gear messages.
   */
  Profile mProfile;

  /** The target gear ID, i.e. the gear to be created/removed/updated */
  String mGearId;

  /** The community ID that will be affected */
  String mCommunityId;

  /** The ID of the gear definition used to create an instance */
  String mGearDefinitionId;

  /** The Gear we affect */
  Gear mGear;

  /** The Community we affect */
  Community mCommunity;

  /** The gear definition */
  GearDefinition mGearDefinition;

  /** The gear property name */
  String mName;

  /** The gear property description */
  String mDescription;

  /** The gear property access level */
  Integer mAccessLevel;

  /** The gear property shared flag */
  Boolean mShared;


  //-----------------------------------
  // PROPERTIES:
  //-----------------------------------

  /**
   * Portal property
   * <p>
   * Set the Portal object
   * @param pPortal the Portal instance
   */
  public void setPortal(Portal pPortal) {
    // The id setters look objects up in whichever portal is set at the time they run, so the
    // portal must be set before the ids to take effect for them.
    mPortal = pPortal;
  }

  /**
   * Portal property
   * <p>
   * Get the Portal object
   * @return the Portal instance
   **/
  public Portal getPortal() {
    return mPortal;
  }

  /**
   * Profile Property
   * <p>
   * Set the Profile
   * @param pProfile the Profile instance
   **/
  public void setProfile(Profile pProfile) {
    mProfile = pProfile;
  }

  /**
   * Profile Property
   * <p>
   * Get the Profile
   * @return the Profile instance
   **/
  public Profile getProfile() {
    return mProfile;
  }

  /**
   * GearId Property.
   * <p>
   * @return value of gear id
   */
  public String getGearId() {
    return mGearId;
  }

  /**
   * GearId Property.
   * <p>
   * Sets the gear id.
   * @param pGearId - the gear id.
   */
  public void setGearId(String pGearId) {
    // A null id is ignored and the previous id is kept. If the lookup throws, the error is only
    // logged and both the gear and the id keep their earlier values. A lookup that returns null
    // still records the id while clearing the gear.
    try {
      if (isLoggingDebug()) {
        logDebug("Setting gear id :" + pGearId);
      }
      if (pGearId != null) {
        // Get the Gear
        Gear gear = getPortal().getGearById(pGearId);
        setGear(gear);
        mGearId = pGearId;
      }
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }

  /**
   * CommunityId Property
   * <p>
   * @return value of community id
   */
  public String getCommunityId() {
    return mCommunityId;
  }

  /**
   * CommunityId Property
   * <p>
   * Sets the community id.
   * @param pCommunityId - the community id
   */
  public void setCommunityId(String pCommunityId) {
    // Same rules as setGearId: null is ignored, and a failed lookup leaves the earlier community
    // and id in place.
    try {
      if (isLoggingDebug()) {
        logDebug("Setting community id :" + pCommunityId);
      }
      if (pCommunityId != null) {
        Community community = getPortal().getCommunityById(pCommunityId);
        setCommunity(community);
        mCommunityId = pCommunityId;
      }
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }

  /**
   * GearDefinitionId Property
   * <p>
   * @return value of gear definition id
   */
  public String getGearDefinitionId() {
    return mGearDefinitionId;
  }

  /**
   * GearDefinitionId Property
   * <p>
   * Sets the gear definition id.
   * @param pGearDefinitionId - the gear def id
   */
  public void setGearDefinitionId(String pGearDefinitionId) {
    // Same rules as setGearId: null is ignored, and a failed lookup leaves the earlier definition
    // and id in place.
    try {
      if (isLoggingDebug()) {
        logDebug("Setting gear definition id :" + pGearDefinitionId);
      }
      if (pGearDefinitionId != null) {
        // Get the gear definition
        GearDefinition gearDefinition = getPortal().getGearDefinitionById(pGearDefinitionId);
        setGearDefinition(gearDefinition);
        mGearDefinitionId = pGearDefinitionId;
      }
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }

  /**
   * Gear Property
   * <p>
   * @return the Gear
   */
  public Gear getGear() {
    return mGear;
  }

  /**
   * Gear Property
   * <p>
   * Set the Gear
   * @param pGear the Gear
   */
  public void setGear(Gear pGear) {
    mGear = pGear;
  }

  /**
   * Community Property
   * <p>
   * @return the Community
   */
  public Community getCommunity() {
    return mCommunity;
  }

  /**
   * Community Property
   * <p>
   * Set the Community
   * @param pCommunity the Community
   */
  public void setCommunity(Community pCommunity) {
    mCommunity = pCommunity;
  }

  /**
   * GearDefinition Property
   * <p>
   * @return the GearDefinition
   */
  public GearDefinition getGearDefinition() {
    return mGearDefinition;
  }

  /**
   * GearDefinition Property
   * <p>
   * Set the GearDefinition
   * @param pGearDefinition the GearDefinition
   */
  public void setGearDefinition(GearDefinition pGearDefinition) {
    mGearDefinition = pGearDefinition;
  }

  /**
   * Name property
   * <p>
   * @return the name
   */
  public String getName() {
    // Fills the name lazily on first read and keeps it. The gear's name wins over the
    // definition's, and once mName is non-null neither source is read again. A submitted name
    // therefore always takes priority, and a later change of gear does not refresh a name already
    // read.
    if(getGear()!=null && mName == null)
      mName = getGear().getName(null);
    if(getGearDefinition()!=null && mName == null)
      mName = getGearDefinition().getName();
    return mName;
  }

  /**
   * Name property
   * <p>
   * Set the name
   * @param pName the name
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * Description property
   * <p>
   * @return the description
   */
  public String getDescription() {
    // Same fallback order as getName(): gear first, then definition, cached once non-null.
    if(getGear()!=null && mDescription == null)
      mDescription = getGear().getDescription(null);
    if(getGearDefinition()!=null && mDescription == null)
      mDescription = getGearDefinition().getDescription();
    return mDescription;
  }

  /**
   * Description property
   * <p>
   * Set the description
   * @param pDescription the description
   */
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }

  /**
   * AccessLevel property
   * <p>
   * @return the access level
   */
  public Integer getAccessLevel() {
    // Only a gear supplies a default here. With just a gear definition set and nothing submitted,
    // this stays null.
    if(getGear()!=null && mAccessLevel == null) {
      mAccessLevel = new Integer(getGear().getAccessLevel());
    }
    return mAccessLevel;
  }

  /**
   * AccessLevel property
   * <p>
   * Set the access level
   * @param pAccessLevel the access level
   */
  public void setAccessLevel(Integer pAccessLevel) {
    mAccessLevel = pAccessLevel;
  }

  /**
   * Shared property
   * <p>
   * @return the shared flag
   */
  public Boolean getShared() {
    // Null means no flag was submitted and no gear is resolved. Callers that unbox it must allow
    // for that.
    if(getGear() != null && mShared == null) {
      mShared = getGear().isShared() ? Boolean.TRUE : Boolean.FALSE;
    }
    return mShared;
  }

  /**
   * Shared property
   * <p>
   * Set the shared flag
   * @param pShared the shared flag
   */
  public void setShared(Boolean pShared) {
    mShared = pShared;
  }


  //-----------------------------------
  // METHODS:
  //-----------------------------------

  //------------------------------------
  // Add Gear Methods
  //------------------------------------

  /**
   * Adds a new gear to the community.  Will populate the new Gear object
   * with the properties set within the FormHandler.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public boolean handleAddGear(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
    // --- Initialize the form handler for request processing ---
    try{
    // Clears errors and success messages left on this handler by an earlier submission, so the
    // checks below see only this request's results.
    resetFormExceptions();
    getSuccessMessageProcessor().clear();
    // With a null success URL, checkFormRedirect returns false and redirects to the failure URL
    // once any form exception is recorded. Repeating it after each step stops the chain at the
    // first failing step, so postAddGear sends its message only after a clean add.
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    preAddGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    // Add the gear
    addGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    postAddGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;
    }catch(Exception ex) {
      //Catch any exceptions..
      processException(ex,MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    // Forward to the proper location
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * Adds a new gear created from the gear definition
   * to the community. The gear name must not be blank and must be
   * unique within the community.
   * @param pRequest dynamo http servlet request
   * @param pResponse dynamo http servlet response
   * @return flag on whether the work has been completed successfully
   * @exception ServletException if there was an exception
   *            during execution of the servlet
   * @exception IOException if there was an error with servlet io
   **/
  protected boolean addGear(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
      throws ServletException, IOException, atg.security.SecurityException
  {
    try {
      if (isLoggingDebug()) {
          logDebug("Validating gear name.");
      }
      // Blank means null or only whitespace, e.g. "  ". When no name was submitted, getName()
      // supplies the gear's or definition's name, so this check catches only empty or
      // whitespace-only input.
      if ((getName() == null) || (getName().trim().length() == 0)){
        if (isLoggingDebug()) {
          logDebug("Gear name is blank.");
        }
        processException(MSG_ERROR_NO_GEAR_NAME,pRequest,pResponse);
      } 
      else if (AdminUtilities.isGearNameUnique(getName(),getCommunity(),null) == false)
      {
        if (isLoggingDebug()) {
          logDebug("Gear name :"+getName()+" is invalid.");
        }
        processException(MSG_ERROR_SAME_GEAR_NAME,pRequest,pResponse);
      }else {
        if (isLoggingDebug()) {
          logDebug("Gear name is valid.");
        }

        // Both the gear definition and the community must be resolved here. Description, shared
        // flag and access level come from the lazy getters. With no gear selected, the flag and
        // level are null unless submitted.
        if (isLoggingDebug()) {
            logDebug("Adding gear with definition:"+getGearDefinition().getId()+" to community:"+getCommunity().getId());
        }
        // add gear
        Gear gear = getCommunity().addGear (getGearDefinition(),
                                            getName (),
                                            getDescription (),
                                            getShared(),
                                            getAccessLevel());
        // Re-resolving by the new id points both mGearId and mGear at the created gear.
        // postAddGear's message then carries this gear's id rather than an earlier one.
        setGearId(gear.getId());
        if(isLoggingDebug()) {
         logDebug("Gear added successfully.");
        }
        processSuccess(MSG_SUCCESS_GEAR_ADDED,getName(),pRequest,pResponse);

    } // end valid gear name block
    } catch (PortalException pex) {
      processException(pex,MSG_ERROR_GEAR_NOT_ADDED,getName(),pRequest,pResponse);
    }

    // Always true. Failures are reported only as form exceptions, which the next checkFormRedirect
    // in handleAddGear turns into a redirect to the failure URL.
    return true;
  }

  /**
   * Perform pre add gear processing
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void preAddGear(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  /**
   * Perform post add gear processing. In this method we send out the
   * CommunityGearAddedMessage
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void postAddGear(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    if (isLoggingDebug()) {
      logDebug("GearAddedMessage: community ID = "+getCommunityId());
      logDebug("GearAddedMessage: profile ID = "+getProfileRepositoryId());
      logDebug("GearAddedMessage: gear def ID = "+getGearDefinitionId());
    }
    CommunityGearAddedMessage message = new CommunityGearAddedMessage(
                                              getGearId(),
                                              getCommunityId(),
                                              getProfileRepositoryId());
    try {
      // A failed send is only logged. The gear is already added and the success message stands.
      sendAlertMessage(message);
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }
  
  
  /*
   * Handles Existing Gear Creation
   */
     public boolean handleAddSharedGear(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
    // --- Initialize the form handler for request processing ---
    try{
    resetFormExceptions();
    getSuccessMessageProcessor().clear();
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    preAddSharedGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    // Add the gear
    addSharedGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    postAddSharedGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;
    }catch(Exception ex) {
      //Catch any exceptions..
      processException(ex,MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }

    // Forward to the proper location
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  
  /**
   * Adds the existing gear instance to the community, provided
   * its name is unique within the community.
   * @param pRequest dynamo http servlet request
   * @param pResponse dynamo http servlet response
   * @return false if the gear name is already used, true otherwise
   **/
    protected boolean addSharedGear(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
      throws ServletException, IOException, atg.security.SecurityException
  {
    try {
      if (isLoggingDebug()) {
          logDebug("Validating gear name.");
      }
        
      // This path has no blank-name check. With no name submitted, getName() falls back to the
      // shared gear's own name.
      if (AdminUtilities.isGearNameUnique(getName(),getCommunity(),null) == false)
      {
        if (isLoggingDebug()) {
          logDebug("Gear name :"+getName()+" is invalid.");
        }
        processException(MSG_ERROR_SAME_GEAR_NAME,pRequest,pResponse);
        // handleAddSharedGear does not inspect this false. The recorded form exception is what
        // stops the chain.
        return false;
      }
      else 
      {
        if (isLoggingDebug()) {
            logDebug("Adding gear:"+getGear().getId()+" to community:"+getCommunity().getId());
        }
        // add shared gear
        getCommunity().addGearInstance(getGear());
        if(isLoggingDebug()) {
         logDebug("Gear added successfully.");
        }
        processSuccess(MSG_SUCCESS_GEAR_ADDED,getName(),pRequest,pResponse);

    } // end valid gear name block
    } catch (PortalException pex) {
      processException(pex,MSG_ERROR_GEAR_NOT_ADDED,pRequest,pResponse);
    }

    // Reached both on success and after a PortalException. In the second case only the recorded
    // form exception signals the failure.
    return true;
  }

  
  /**
   * Perform pre add shared gear processing
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void preAddSharedGear(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  /**
   * Perform post add shared gear processing. In this method we send out the
   * CommunityGearAddedMessage
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void postAddSharedGear(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    if (isLoggingDebug()) {
      logDebug("GearAddedMessage: community ID = "+getCommunityId());
      logDebug("GearAddedMessage: profile ID = "+getProfileRepositoryId());
      logDebug("GearAddedMessage: gear ID = "+getGearId());
    }
    CommunityGearAddedMessage message = new CommunityGearAddedMessage(
                                              getGearId(),
                                              getCommunityId(),
                                              getProfileRepositoryId());
    try {
      // A failed send is only logged. The gear is already in the community and the success message
      // stands.
      sendAlertMessage(message);
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }


  //------------------------------------
  // Remove Gear Methods
  //------------------------------------

  /**
   * Removes the gear from the community.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public boolean handleRemoveGear(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
   try{

    // --- Initialize the form handler for request processing ---
    resetFormExceptions();
    getSuccessMessageProcessor().clear();
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    preRemoveGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    // Remove the gear
    removeGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    postRemoveGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;
    }catch(Exception ex) {
      //Catch any exceptions..
      processException(ex,MSG_ERROR_GENERAL_ERROR,pRequest,pResponse);
    }

    // Forward to the proper location
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * Remove the gear from the given community.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @return a flag to indicate whether or not the work has been completed
   * successfully
   * @exception ServletException if there was an error while executing
   * the code
   * @exception IOException if there was an error with servlet io
   **/
  protected boolean removeGear(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
      throws ServletException, IOException, atg.security.SecurityException {
    // Gear and community must both be resolved from their ids. A PortalException from removal is
    // recorded as a form error, which stops handleRemoveGear before postRemoveGear sends its
    // message.
    try {
      if (isLoggingDebug()) {
          logDebug("Removing gear: "+getGear().getId()+
                   " from community: "+getCommunity().getId());
      }

      // remove gear
      getCommunity().removeGear (getGear());

      if (isLoggingDebug()) {
        logDebug("Removed gear successfully");
      }
      // When no name was submitted, getName() falls back to the removed gear's name for the
      // success message.
      processSuccess(MSG_SUCCESS_GEAR_REMOVED,getName(),pRequest,pResponse);

    } catch (PortalException pex) {
      processException(pex,MSG_ERROR_GEAR_NOT_REMOVED,pRequest,pResponse);
    }

    return true;
  }

  /**
   * Perform pre remove gear processing
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void preRemoveGear(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  /**
   * Perform post remove gear processing. In this method we send out the
   * CommunityGearRemovedMessage
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void postRemoveGear(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    if (isLoggingDebug()) {
      logDebug("GearRemovedMessage: community ID = "+getCommunityId());
      logDebug("GearRemovedMessage: profile ID = "+getProfileRepositoryId());
      logDebug("GearRemovedMessage: gear ID = "+getGearId());
    }

    CommunityGearRemovedMessage message = new CommunityGearRemovedMessage(
                                                getGearId(),
                                                getCommunityId(),
                                                getProfileRepositoryId());
    // The gear is removed: its name and its community's go with the message.
    message.setGearName(getGear().getName(null));
    message.setCommunityName(getCommunity().getName(null));
    try{
      // A failed send is only logged. The gear is already removed and the success message stands.
      sendAlertMessage(message);
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex);
      }
    }
  }

  //------------------------------------
  // Update Gear Methods
  //------------------------------------

  /**
   * Updates the gear in the community.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
    public boolean handleUpdateGear(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
    try{
    // --- Initialize the form handler for request processing ---
    resetFormExceptions();
    getSuccessMessageProcessor().clear();
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    preUpdateGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    // Update the gear
    updateGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    postUpdateGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;
    }catch(Exception ex) {
      //Catch any exceptions..
      processException(ex,MSG_ERROR_GENERAL_ERROR,pRequest,pResponse);
    }

    // Forward to the proper location
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * Updates the information associated with a gear instance
   * taken from the view.
   * @param pRequest dynamo http servlet request
   * @param pResponse dynamo http servlet response
   * @return flag on whether the work has been completed successfully
   * @exception ServletException if there was an exception
   *            during execution of the servlet
   * @exception IOException if there was an error with servlet io
   **/
  protected boolean updateGear(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    // There is no catch here. Any runtime exception from the gear setters reaches handleUpdateGear
    // and is reported as a general error.
    if (isLoggingDebug()) {
          logDebug("Validating gear name.");
    }
    // Fields the form did not submit come back from the lazy getters as the gear's current values.
    // Only submitted fields actually change.
    if ((getName() == null) || (getName().trim().length() == 0)){
        if (isLoggingDebug()) {
            logDebug("Gear name is blank.");
        }
        processException(MSG_ERROR_NO_GEAR_NAME,pRequest,pResponse);
      } 

    else if (AdminUtilities.isGearNameUnique(getName(),getCommunity(),getGear()) == false)
    {
        if (isLoggingDebug()) {
          logDebug("Gear name :"+getName()+" is invalid.");
        }
        processException(MSG_ERROR_SAME_GEAR_NAME,pRequest,pResponse);
    }
    else {
      if (isLoggingDebug()) {
        logDebug("Gear name is valid.");
      }

      // Update the gear information
      if (isLoggingDebug()) {
          logDebug("Updating gear information for gear:"+getGear().getId());
      }

      Gear gear = getGear();
      gear.setName(getName(), null);
      gear.setDescription(getDescription(), null);
      if(getShared()!=null){
        gear.setShared(getShared().booleanValue());
      }
      // Only the shared flag is guarded. The access level is unboxed directly, which relies on
      // getAccessLevel() filling from the resolved gear when nothing was submitted.
      gear.setAccessLevel(getAccessLevel().intValue());

      if(isLoggingDebug()) {
        logDebug("Update Successfull.");
      }

      processSuccess(MSG_SUCCESS_GEAR_UPDATED,getName(),pRequest,pResponse);

    } // end valid name == else

    return true;
  }


  /**
   * Perform pre update gear processing
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void preUpdateGear(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  /**
   * Perform post update gear processing. This method does nothing.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void postUpdateGear(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  //-------------------------------------
  // Private methods
  //-------------------------------------

  /**
   * Gets the repository ID from the profile instance
   **/
  private String getProfileRepositoryId() {
    // The profile is read as a RepositoryItem for its ID. Without a profile, every gear message
    // carries a null profile ID.
    if (getProfile() != null)
      return ((RepositoryItem)getProfile()).getRepositoryId();
    else
      return null;
  }

  
    //------------------------------------
  // Unshare Gear Methods
  //------------------------------------

  /**
   * Unshares the gear.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public boolean handleUnshareGear(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
   try{

    // --- Initialize the form handler for request processing ---
    resetFormExceptions();
    getSuccessMessageProcessor().clear();
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    preUnshareGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    // Unshare the gear
    unshareGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;

    postUnshareGear(pRequest,pResponse);
    if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
      return false;
    }catch(Exception ex) {
      //Catch any exceptions..
      processException(ex,MSG_ERROR_GENERAL_ERROR,pRequest,pResponse);
    }

    // Forward to the proper location
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * Unshare the gear. The given community must be the parent
   * community of the gear and the gear must be shared.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @return a flag to indicate whether or not the work has been completed
   * successfully
   * @exception ServletException if there was an error while executing
   * the code
   * @exception IOException if there was an error with servlet io
   **/
  protected boolean unshareGear(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
      throws ServletException, IOException, atg.security.SecurityException {
    // getShared() is unboxed here, so it must not be null. With no flag submitted and no gear
    // resolved, this throws NullPointerException, which handleUnshareGear catches and reports as a
    // general error. If the form omits the flag, it is copied from the gear, so a shared gear
    // stays shared unless false is submitted. A true flag ends the request with a notice, not an
    // error, before the parent and shared checks run.
    try {
        
        // If the shared flag is set, leave the gear shared
      if (getShared()) 
      {            
            // Report that the gear was not unshared
            processSuccess(MSG_GEAR_NOT_UNSHARED,getName(),pRequest,pResponse);
            return true;
       }
      else if (!(getGear().getParentCommunity()).equals(getCommunity())) 
      {
         if (isLoggingDebug()) 
         {
            logDebug("ERROR: The given community : " + getCommunity() + " is not the parent community of the given gear : " + getGear());
         }
         processException(MSG_GEAR_NOT_SHARED_BY_COMMUNITY,getName(),pRequest,pResponse);
      } 
      else if(!getGear().isShared()) 
      {
         if (isLoggingDebug()) 
         {
            logDebug("ERROR: Gear :" + getGear() + " is not shared..");
         }
         processException(MSG_ERROR_GEAR_NOT_SHARED,getName(),pRequest,pResponse);
      } 
      else 
      {
          if (isLoggingDebug())
          {
              logDebug("Trying to unshare gear : " + getGear());
          }
          
          
          // The gear is unshared first and only then has its flag cleared. If unshare() throws
          // PortalException, setShared(false) is skipped and the flag stays set.
          getGear().unshare();
          getGear().setShared(false);
          
          if (isLoggingDebug())
          {
              logDebug("Successfull.");
          }
          processSuccess(MSG_SUCCESS_GEAR_UNSHARED,getName(),pRequest,pResponse);
       }
    } catch (PortalException pex) {
      processException(pex,MSG_ERROR_GEAR_NOT_UPDATED,pRequest,pResponse);
    }

    return true;
  }
  
    /**
   * Perform pre unshare gear processing
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void preUnshareGear(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
  }

  /**
   * Perform post unshare gear processing. This method does nothing.
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public void postUnshareGear(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {

  }

  /**
   * Reset all Properties
   */
  protected void resetBean() {

    // Reset properties
    mName = null;
    mDescription = null;
    mAccessLevel = null;
    // Ids are left untouched here, so getGearId(), getCommunityId() and getGearDefinitionId()
    // still return their last values. handleReset clears them as well. Portal and profile are
    // never reset.
    mCommunity   = null;
    mGear  = null;
    mGearDefinition = null;
    mShared = null;

    // Reset URLs
    mSuccessURL = null;
    mFailureURL = null;
    setCancelURL(null);
    resetFormExceptions();
  }

  /**
   * handleReset will reset elements of the GearForm.
   *
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   **/
  public boolean handleReset(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws IOException, ServletException
  {
    if(isLoggingDebug()) {
      logDebug("Resetting formhandler");
    }

    // Reset all Properties
    resetBean();

    // Reset references
    mCommunityId = null;
    // Assigned directly because the id setters ignore null and could not clear these.
    mGearId      = null;
    mGearDefinitionId = null;

    return true;
  }
}
