package atg.portal.admin;

import atg.portal.framework.PortalAccessRights;
import atg.portal.framework.PortalSecurityPolicy;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.SecurityPolicy;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.User;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>A <code>FormHandler</code> for adding and defining security settings for a 
 * SecuredObject.
 * The handler manages a list of principals you want to add to the object's ACL
 * and a list of security settings for those principals.  The security settings
 * are persisted in the properties "settings[]".
 * </p>
 */
public class SecuredObjectAccessFormHandler extends I18nFormHandler {

  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/SecuredObjectAccessFormHandler.java#2 $$Change: 651448 $";
  
  //-------------------------------------
  // class variables

  private static final String BUNDLE_NAME =
      "atg.portal.admin.SecuredObjectAccessFormHandlerResources";
  /**
   * The LOG_ strings below are read from the bundle once, at class load, so a missing key fails
   * class initialization; the MSG_ constants are only keys, resolved later when a message is
   * added.
   */
  private static final ResourceBundle sResources =
      ResourceBundle.getBundle(BUNDLE_NAME);
  private static final String ORGANIZATION_NAME_FORMAT =
      sResources.getString("organizationNameFormat");
  private static final String ROLE_NAME_FORMAT =
      sResources.getString("roleNameFormat");
  private static final String USER_NAME_FORMAT =
      sResources.getString("userNameFormat");

  /** the success message if a user is granted access. */
  private static final String MSG_ALLOWED_ACCESS = "msgAllowedAccess";
  /** the success message if access is denied to a user. */
  private static final String MSG_DENIED_ACCESS = "msgDeniedAccess";
  /** the failure message if form properties are not properly set. */
  private static final String MSG_INVALID_DATA = "msgInvalidFormData";
  /** the success message if a user has access control removed. */
  private static final String MSG_REMOVED_ACCESS_CONTROL =
      "msgRemovedAccessControl";

  /** the success message if a principal is granted access. */
  private static final String MSG_PRINCIPAL_ALLOWED = "msgPrincipalAllowed";
  /** the success message if access is denied to a principal. */
  private static final String MSG_PRINCIPAL_DENIED = "msgPrincipalDenied";
  
  private static final String LOG_ALLOWED_ACCESS =
      sResources.getString("logAllowedAccess");
  private static final String LOG_DENIED_ACCESS =
      sResources.getString("logDeniedAccess");
  private static final String LOG_ILLEGAL_ATTEMPT =
      sResources.getString("logIllegalAttempt");
  private static final String LOG_INVALID_DATA =
      sResources.getString("logInvalidFormData");
  private static final String LOG_NO_ACL_ACCESS =
      sResources.getString("logNoAclAccess");
  private static final String LOG_REMOVED_ACCESS_CONTROL =
      sResources.getString("logRemovedAccessControl");

  /**
   * Access states returned by checkAccess; getSettings maps them to "defer", "allow" and "deny".
   */
  private static final int DEFER_ACCESS = 0;
  private static final int ALLOW_ACCESS = 1;
  private static final int DENY_ACCESS = 2;

  //-------------------------------------
  // member variables

  private SecuredObject mSecuredObject;
  /**
   * mSettings[i] holds the setting for mPrincipals[i], so both arrays must have the same length
   * and order.
   */
  private DirectoryPrincipal[] mPrincipals;
  private String[] mSettings;
  
  //-------------------------------------
  // constructors

  // constructor provided implicitly for bean
  
  //-------------------------------------
  // utilities

  private void addFailureMessage(String pKey, Object[] pArgs) {
    // Message keys are looked up in this handler's own bundle.
    addFailureMessage(BUNDLE_NAME, pKey, pArgs);
  }
  
  private void addSuccessMessage(String pKey, Object[] pArgs) {
    addSuccessMessage(BUNDLE_NAME, pKey, pArgs);
  }

  /** 
   * <p>Determines if you have explicit access rights to a SecuredObject for the
   * specified Directory Principal.
   *
   * @param pPrincipal - a Directory Principal
   * @param pAcl - the access control list to check
   * @return returns DEFER_ACCESS (0) if the specified principal does not
   *         have access to the SecuredObject, ALLOW_ACCESS (1) if they do
   *         have access, and DENY_ACCESS (2) if they are explicitly denied
   *         access to the SecuredObject.
   */
  private int checkAccess(DirectoryPrincipal pPrincipal,
                          AccessControlList pAcl) {

    Persona principalPersona = getUserAuthority()
        .getPersonaForPrincipal(pPrincipal);
    // A null ACL means the object has no entries at all, so every principal defers.
    if (pAcl == null)
      return DEFER_ACCESS;

    // get the list of access control entries for the passed in user
    AccessControlEntry[] principalEntries = pAcl.getEntriesForPersona(
        principalPersona);
    // if the there are no entries
    if (principalEntries == null || principalEntries.length == 0) {
      // then there is no access
      return DEFER_ACCESS;
    } else {
      // if the are entries, look for any negative one
      for (int i = 0; i < principalEntries.length; i++) {
        // One negative entry is enough to report denial, even if the same persona also has
        // positive entries; only an all-positive set reports ALLOW_ACCESS.
        if (principalEntries[i].isNegative()) {
          return DENY_ACCESS;
        }
      }
      // if there are all positive access control entries,
      // then there is only positive access
      return ALLOW_ACCESS;
    }
    
  }
  
  /** <p>Clean up the handler after formhandling.
    * (overridden for your convenience) </p>
    *
    * @param pRequest The servlet's request object
    * @param pResponse The servlet's response object
    */
  protected void cleanup(HttpServletRequest pRequest,
                         HttpServletResponse pResponse)
  {
    // Per-request state is dropped after every submission, so the next request rebuilds the
    // object, principals and settings from scratch.
    super.cleanup(pRequest, pResponse);
    
    mSecuredObject = null;
    mSettings = null;
    mPrincipals = null;
  }

  /** <p>Reset the form handler bean to its original state.
    * (overridden for your convenience) </p>
    */
  public void clear()
  {
    super.clear();
    mSecuredObject = null;
    mSettings = null;
    mPrincipals = null;
  }
  
  /**
   * Creates a String describing the supplied Directory Principal (e.g.
   * User, Role or Organization).
   */
  protected String getPrincipalDescription(DirectoryPrincipal pPrincipal) {
    
    // A user is shown as first name, last name and login in parentheses; any principal that is not
    // a user, organization or role falls back to its principal name.
    if (pPrincipal instanceof User) {
      return (new StringBuffer()
          .append( (( User )pPrincipal ).getFirstName())
          .append(" ")
          .append( (( User )pPrincipal ).getLastName()))
          .append(" (")
          .append( (( User )pPrincipal ).getLogin())
          .append(")").toString();
    } else if (pPrincipal instanceof Organization) {
      return ((Organization) pPrincipal).getName();
    } else if (pPrincipal instanceof Role) {
      return ((Role) pPrincipal).getName();
    }
    
    return getPrincipalName(pPrincipal);
  }

  protected String getSecuredObjectDescription() {
    // Used only in log messages, so the class name is enough; requires mSecuredObject to be set.
    return mSecuredObject.getClass().getName();
  }
  
  /**
   * <p>Determines if the current user has permission to modify the
   * access control settings for this object.
   *
   * <p>This implementation will check if the current user has the 
   * "write ACL" permission on the secured object.  If you want to
   * customize this function, make sure to meet the requirement that changes
   * to the ACL do not circumvent the security of a SecuredObject.
   *
   * @returns true if the handler of this class can modify security
   *          settings to the object defined by this.securedObject
   */
  protected boolean hasPermission() {
    // Make sure they have write ACL on the object in question
    SecurityPolicy policy =
        mSecuredObject.getSecurityContext().getSecurityPolicy();
    // Any SecurityException counts as no permission, so a failed check never lets the ACL be
    // changed.
    try {
      return policy.hasAccess(
          mSecuredObject,
          null,
          PortalAccessRights.WRITE_ACL);
      
    } catch (atg.security.SecurityException e) {
      
      if (isLoggingError())
        logError(e);
      
      // do not allow this user to modify the acl if an error occurs
      return false;
    }
  }

  /** 
   * <p>Verifies that this form handler has been configured 
   * correctly (i.e. that the secured object, principals and settings are not empty). </p>
   */
  protected boolean verifyData() {
    // The secured object, principals and settings are required inputs. setSettings and
    // setPrincipalIds reset them to null through clear(), which is how a rejected value makes
    // handleUpdate stop here.
    if(mSecuredObject == null || mPrincipals == null || mSettings == null) {
      return false;
    }
    return true;
  }

  //-------------------------------------
  // properties
  
  //-------------------------------------
  /**
   * <p>Returns the SecuredObject being edited by this FormHandler.
   *
   * @param pSecuredObject - ignored.
   */
  public SecuredObject getSecuredObject(SecuredObject pSecuredObject) {
    return mSecuredObject;
  }

  /**
   * <p>Sets the SecuredObject handled by this FormHandler.
   *
   * @param pSecuredObject - the SecuredObject to edit.
   */
  public void setSecuredObject(SecuredObject pSecuredObject) {
    // Clearing first discards principals and settings, so the secured object must be set before
    // them in each request.
    clear();
    mSecuredObject = pSecuredObject;
  }

  /**
   * <p>Gets the security settings for the principals specified in "principal".
   *
   * <p>After reading the settings, they are stored in this.settings.
   *
   * @return the security settings as an array of Strings.  The possible values
   *         are "allow", "deny", and "defer", or "" if the settings
   *         could not be read.
   */
  public String[] getSettings() {
    
    //if there is no object, then there can be no settings. 
    if(mSecuredObject == null) {
      // Without a secured object there is nothing to report, and nothing is cached.
      return new String[0];
    }
    
    // Settings are computed once and then cached, so values written by setSettings are returned
    // instead of the ACL state; setPrincipals does not reset this cache.
    if(mSettings != null) {
      return mSettings;
    }
    
    // With no principals, both arrays become empty, so handleUpdate's loop runs zero times.
    if(mPrincipals == null) {
      mPrincipals = new DirectoryPrincipal[0];
      mSettings = new String[0];
      
      return mSettings;
    }
    
    AccessControlList acl = null;
    // Sized to match mPrincipals so setSettings accepts exactly one index per principal.
    mSettings = new String[mPrincipals.length];
    
    try {
      acl = mSecuredObject.getAccessControlList();
    } catch (atg.security.SecurityException e) {
      // If the ACL cannot be read, every setting is the empty string. handleUpdate treats that as
      // none of allow, deny or defer and leaves those principals' entries alone.
      addPermissionDeniedMessage();
      
      for(int i = 0; i < mPrincipals.length; i++) {
        mSettings[i] = "";
      }
      
      return mSettings;
    }
    
    for(int i = 0; i < mPrincipals.length; i++) {
      switch(checkAccess(mPrincipals[i], acl)) {
        case DEFER_ACCESS:
          mSettings[i] = "defer";
          break;
        case ALLOW_ACCESS:
          mSettings[i] = "allow";
          break;
        case DENY_ACCESS:
          mSettings[i] = "deny";
          break;
        // Not reached with the current checkAccess, which returns only the three states above.
        default:
          mSettings[i] = "";
          break;
      }
    }
    
    return mSettings;
  }

  /**
   * <p>Sets the access setting the specified principal will have.
   *
   * @param index - the index of the principal
   * @param pValue - "allow", "deny" or "defer"
   */
  public void setSettings(int index, String pValue) {
    // The settings array must already exist, which means getSettings has run since the principals
    // were set. Otherwise, or with an out-of-range index, the whole form is reset and handleUpdate
    // fails validation.
    if(mSettings == null || index < 0 || index >= mSettings.length) {
      addFailureMessage(MSG_INVALID_DATA, null);
      if(isLoggingWarning())
        logWarning(MessageFormat.format(LOG_INVALID_DATA,
                                        getCurrentUserLogin()));
      clear();
      return;
    }
    
    mSettings[index] = pValue;
  }

  /**
   * <p>Returns the unique identifiers of the principals to be accessed.
   * @return a list of unique identifiers of the principals this 
   *         SecuredObject can be accessed by.
   */
  public String[] getPrincipalIds() {
    // Ids are returned in principal order so setPrincipalIds can match each posted id back to its
    // index.
    if (mPrincipals==null) {
      return new String[0];
    }
    String[] ids = new String[mPrincipals.length];
    for (int i=0; i<mPrincipals.length; i++) {
      ids[i] = mPrincipals[i].getPrimaryKey().toString();
    }
    return ids;
  }

  /**
   * <p>Checks the id of the principal at the given index.
   *
   * <p>This is for security reasons.  Do not trust that the ids passed in
   * by the user are the ones the webapp wants access to.</p>
   */
  public void setPrincipalIds(int pIndex, String pId) {
    // An index outside the principal list throws instead of adding a form error.
    if(mPrincipals == null || pIndex < 0 || pIndex >= mPrincipals.length) {
      throw new ArrayIndexOutOfBoundsException();
    }
    
    // A posted id that does not match the principal already held at that index resets the form, so
    // a submission cannot swap in a different principal.
    if(!mPrincipals[pIndex].getPrimaryKey().equals(pId)) {
      addFailureMessage(MSG_INVALID_DATA, null);
      if(isLoggingWarning())
        logWarning(MessageFormat.format(LOG_INVALID_DATA,
                                        getCurrentUserLogin()));
      clear();
    }
  }

  /**
   * <p>Returns the security principals (e.g. roles)to be accessed.
   * @return the security principals to be accessed.
   */
  public Collection getPrincipals() {
    // Returns a new list each time; changing it does not change the held principals.
    if (mPrincipals==null||mPrincipals.length==0) {
      return new ArrayList(1);
    }
    
    ArrayList permits = new ArrayList(mPrincipals.length);     
    for (int i=0; i<mPrincipals.length; i++) {
      permits.add(mPrincipals[i]);
    }
    return permits;
  }

  /**
   * <p>Sets the principals whose access settings this form manages.
   */
  public void setPrincipals(Collection pPrincipals) {
    // Null is treated as an empty selection. Elements keep the collection's iteration order and
    // must all be DirectoryPrincipal, or the cast throws.
    if (pPrincipals==null) {
      mPrincipals =new DirectoryPrincipal[0];
    } else {
      mPrincipals =new DirectoryPrincipal[pPrincipals.size()];
      Iterator principalIter = pPrincipals.iterator();
      int i = 0;
      while(principalIter.hasNext()) {
        mPrincipals[i++] = (DirectoryPrincipal)principalIter.next();
      }
    }
  }
  
  //-------------------------------------
  // action methods
  
  /**
   * <p>Receives the form action from the client, and applies the security
   * settings to the SecuredObject.
   */
  public void handleUpdate(DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse) {
    // The finally block always runs cleanup, so no state carries over to another request, whether
    // the update succeeds, fails or throws.
    try {
      if (!verifyData()) {
        addFailureMessage(MSG_INVALID_DATA, null);
        if(isLoggingWarning())
          logWarning(MessageFormat.format(LOG_INVALID_DATA,
                                          getCurrentUserLogin()));
        failed(pRequest, pResponse);
        return;
      }
      
      // Needs the write-ACL right on the object; without it nothing is changed.
      if (!hasPermission()) {
        // Make sure they have write ACL on the object in question
        addPermissionDeniedMessage();
        if(isLoggingWarning()) {
          logWarning(
              MessageFormat.format(
                  LOG_ILLEGAL_ATTEMPT,
                  new Object[] { getCurrentUserLogin(),
                                 getSecuredObjectDescription() }));
        }
        failed(pRequest, pResponse);
        return;
      }
      
      AccessControlList existingAcl = null;
      try {
        existingAcl = mSecuredObject.getAccessControlList();
      } catch (atg.security.SecurityException e) {
        addPermissionDeniedMessage();
        if(isLoggingError())
          logError(MessageFormat.format(
              LOG_NO_ACL_ACCESS,
              getCurrentUserLogin(),
              getSecuredObjectDescription()));
        
        failed(pRequest, pResponse);
        return;
      }
      
      // Populate a map with lists of access control entries assigned for each
      // persona.  Treat each persona separately.  The key for the map is the
      // Persona, and the value in the map is a List of AccessControlEntry
      // objects
      HashMap accessMap =
          new HashMap(17); 
      
      // Group the current entries by persona. Each principal's entries can then be replaced as a
      // unit, while personas not in this form keep theirs unchanged.
      if(existingAcl != null) {
        AccessControlEntry[] aceList = existingAcl.getAccessControlEntries();
        for(int i = 0; i < aceList.length; i++) {
          AccessControlEntry ace = aceList[i];
          Persona persona = ace.getPersona();
          
          // check the map for existing keys
          ArrayList userAceList = (ArrayList)accessMap.get(persona);
          if(userAceList==null) {
            // establish a List for the key
            userAceList = new ArrayList(2);
            accessMap.put(persona,userAceList);            
          }
    
          // add the new ACE to the user list
          userAceList.add(ace);              
        }
      }
        
      // accumulate the success messages
      
      List allowedMessages = new ArrayList();
      List deniedMessages = new ArrayList();
      List removedMessages = new ArrayList();

      // Assumes mSettings has one entry per principal. A setting other than allow, deny or defer
      // leaves that persona's entries untouched.
      for(int i = 0; i < mPrincipals.length; i++) {
        DirectoryPrincipal principal = mPrincipals[i];
        String principalName = getPrincipalName(principal);
        String readablePrincipalName = getPrincipalDescription(principal);
        
        // get the Persona for the user
        Persona principalPersona =
            getUserAuthority().getPersonaForPrincipal(mPrincipals[i]);

        // if the user needs to get removed from the access control list, this
        // value will be set to null. If the object is supposed to stay in
        // the ACL, this value will point to a new acl entry object.
        AccessControlEntry ace=null;
        
        // An already allowed principal keeps its existing entries. A principal with any negative
        // entry counts as denied, so choosing allow replaces all of its entries with one positive
        // entry.
        if(mSettings[i].equals("allow")) {
            // Make sure they are not already allowed
          if(checkAccess(mPrincipals[i], existingAcl) != ALLOW_ACCESS) {
            accessMap.remove(principalPersona);            
              // create a new ACE that is an allow operation
            ace = new AccessControlEntry(
                principalPersona,
                PortalSecurityPolicy.GEAR_USER_RIGHTS);
                
            allowedMessages.add(
                new AccumulatedMessage(
                    MSG_ALLOWED_ACCESS,
                    new Object[] {readablePrincipalName}));
            
            if(isLoggingInfo()) {
              logInfo(
                  MessageFormat.format(
                      LOG_ALLOWED_ACCESS,
                      new Object[] { getCurrentUserLogin(),
                                     principalName,
                                     getSecuredObjectDescription()}));
            }
          // if the user has already allowed access, just let it ride.
          }
        } else if(mSettings[i].equals("deny")){
            // Make sure they aren't already denied

          if(checkAccess(mPrincipals[i], existingAcl)!=DENY_ACCESS){
            // All existing entries for the persona are dropped and replaced below by one negative
            // entry with the same rights.
            accessMap.remove(principalPersona);            
            // create a new ACE that is a deny operation
            ace = new AccessControlEntry(
                principalPersona,
                PortalSecurityPolicy.GEAR_USER_RIGHTS,
                true);

            deniedMessages.add(
                new AccumulatedMessage(
                    MSG_DENIED_ACCESS,
                    new Object[] {readablePrincipalName}));
            
            if(isLoggingInfo()) {
              logInfo(
                  MessageFormat.format(
                      LOG_DENIED_ACCESS,
                      new Object[] { getCurrentUserLogin(),
                                     principalName,
                                     getSecuredObjectDescription() }));
            }
          }
        } else if(mSettings[i].equals("defer")) {
         // If there is existing access, or denial to the Secured Object,
         // remove it.
         switch(checkAccess(mPrincipals[i], existingAcl)) {
         // For defer, removing the persona's entries is the whole change. A principal with no
         // entries is left as is and gets no message.
         case ALLOW_ACCESS:
         case DENY_ACCESS:
           accessMap.remove(principalPersona);            
           removedMessages.add(
               new AccumulatedMessage(
                   MSG_REMOVED_ACCESS_CONTROL,
                   new Object[] {readablePrincipalName}));

           if(isLoggingInfo()) {
             logInfo(
                 MessageFormat.format(
                     LOG_REMOVED_ACCESS_CONTROL,
                     new Object[] { getCurrentUserLogin(),
                                    principalName,
                                    getSecuredObjectDescription()}));
           }
           break;
            
          }
        }
      
        // ace will be null if the user had their settings
        // set to defer and they are not in the ACL already, or
        // if the user has already allowed/denied access to the list.
        if(ace != null) {
          // create a new arraylist, and make it contain the ace.
          ArrayList aceList = new ArrayList(1);
          // Exactly one new entry replaces whatever the persona had.
          aceList.add(ace);
          // store the ace list in the map
          accessMap.put(principalPersona,aceList);
        }
      }
     
      // Messages are added before the new ACL is written, so they stay on the form even if
      // setAccessControlList fails below.
      writeAllowedMessages(allowedMessages);
      writeDeniedMessages(deniedMessages);
      writeRemovedMessages(removedMessages);
      
      // Put all the ACEs into one grand array and create a new ACL
      ArrayList aceList = new ArrayList(10);      
      // Flatten the per-persona lists into one array. The resulting entry order follows HashMap
      // iteration, not the order of the original ACL.
      Iterator userAccessIter = accessMap.values().iterator();      
      int i=0;      
      while (userAccessIter.hasNext())
      {
        ArrayList userAceList = (ArrayList)userAccessIter.next();
        for (i=0; i<userAceList.size();i++)
        {
          aceList.add(userAceList.get(i));                
        }        
      }

      AccessControlList acl = null;
      // When no entries remain, null is set instead of an empty list.
      if (aceList.size() > 0)
      {    
        acl = new AccessControlList( (AccessControlEntry[])
                                     aceList.toArray(
                                       new AccessControlEntry[aceList.size()]));
      }
      try {
        mSecuredObject.setAccessControlList(acl);
      } catch(atg.security.SecurityException e) {
        addPermissionDeniedMessage();
        if(isLoggingError())
          logError(
              MessageFormat.format(
                  LOG_NO_ACL_ACCESS,
                  new Object[] { getCurrentUserLogin(),
                                 getSecuredObjectDescription()}), e);
      
        failed(pRequest, pResponse);
        return;
      }
      
      succeeded(pRequest, pResponse);
      
    } finally {
      cleanup(pRequest, pResponse);
    }
  }

  /**
   * Subclasses can override this to change the "allowed" message output.
   * The passed-in list is filled with small objects having a message and
   * arguments attributes.
   */
  protected void writeAllowedMessages(List p_accumulated) {
    writeMessages("msgAllowedGroup", p_accumulated);
  }

  /**
   * Subclasses can override this to change the "denied" message output.
   * The passed-in list is filled with small objects having a message and
   * arguments attributes.
   */
  protected void writeDeniedMessages(List p_accumulated) {
    writeMessages("msgDeniedGroup", p_accumulated);
  }

  /**
   * Subclasses can override this to change the "removed" message output.
   * The passed-in list is filled with small objects having a message and
   * arguments attributes.
   */
  protected void writeRemovedMessages(List p_accumulated) {
    writeMessages("msgRemovedGroup", p_accumulated);
  }

  /**
   * Subclasses can override this to change the outputed messages when many
   * messages are collected.
   * 
   * <p>By default, if the collected messages number more than 3, the outputed
   * messages will be grouped using a message having only one integer
   * argument. Otherwize, the collected messages are discretely outputed.
   * 
   * @see #writeAllowedMessages(List)
   * @see #writeDeniedMessages(List)
   * @see #writeRemovedMessages(List)
   */
  protected void writeMessages(String p_groupMessage, List p_accumulated) {
    // More than three messages collapse into one group message whose only argument is the count.
    // Four allowed principals give a single "msgAllowedGroup" with 4, while three give three
    // separate messages.
    if (p_accumulated.size() > 3) {
      addSuccessMessage(p_groupMessage,
                        new Object[] {new Integer(p_accumulated.size())});
    } else {
      for (Iterator iter = p_accumulated.iterator();iter.hasNext();) {
        AccumulatedMessage msg = (AccumulatedMessage)iter.next();
        addSuccessMessage(msg.getMessage(), msg.getMessageArgs());
      }
    }
  }

  //-------------------------------------
  // inner classes
  private static class AccumulatedMessage {
    /**
     * Holds a message key and its arguments until writeMessages decides whether to output them one
     * by one or as a group.
     */
    public AccumulatedMessage(String p_msg, Object[] p_args) {
      message = p_msg;
      messageArgs = p_args;
    }

    private String message;
    private Object[] messageArgs;

    /**
     * Accessors
     **/

    public String getMessage() { return message; }
    public Object[] getMessageArgs() { return messageArgs; }
  }

}
