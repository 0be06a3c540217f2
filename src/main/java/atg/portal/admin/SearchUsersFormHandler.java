package atg.portal.admin;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.dtm.TransactionDemarcation;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Utilities;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RequestLocale;
import atg.userdirectory.UserDirectory;
import atg.userprofiling.PropertyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * Searches user profiles using prefix matches on first name, last name, email and login, plus an
 * exact match on organization. The matching items are then resolved to directory users.
 */
public class SearchUsersFormHandler extends GenericFormHandler {

  @SuppressWarnings("hiding")
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/SearchUsersFormHandler.java#2 $$Change: 651448 $";


  // The name of the locale parameter.
  static final ParameterName LOCALE_PARAM = ParameterName.
                                            getParameterName("locale");

  // Members
  //-------------------------------------
  private String mFirstName, mLastName, mEmail, mLogin, 
                 mOrganizationId;
  private RepositoryItem[] mSearchResults;
  private String mUpdateSuccessURL, mUpdateFailureURL;
  private UserDirectory mUserDirectory;

  // Constants
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  // Transaction Manager
  TransactionManager mTransactionManager;

  // Default Locale
  Locale mDefaultLocale;

   /**
     * Access to user directory used to find users and organizations.
     */
    public UserDirectory getUserDirectory()
    {
        return mUserDirectory;
    }

    /**
     * Sets the user directory used to find users and organizations.
     */
    public void setUserDirectory(UserDirectory pUserDirectory)
    {
        mUserDirectory = pUserDirectory;
    }


  /**
   * Provides bean-style setting for the transaction manager property.
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
      mTransactionManager = pTransactionManager;
  }

  /**
   * Provides bean-style getting for the transaction manager property.
   */
  public TransactionManager getTransactionManager() {
      return mTransactionManager;
  }


  /**
   * Provides bean-style setting for the default locale.
   */
  public void setDefaultLocale(Locale pDefaultLocale) {
    mDefaultLocale = pDefaultLocale;
  }

  /**
   * Provides bean-style getting for the default locale
   */
  public Locale getDefaultLocale() {
    // When no default locale is configured, the JVM default is used.
    if (mDefaultLocale != null) return mDefaultLocale;
    return Locale.getDefault();
  }

  boolean mUseRequestLocale = true;

  /**
   *  Provides bean-style setting for the useRequestLocale property.
   */
  public void setUseRequestLocale(boolean pUseRequestLocale) {
      mUseRequestLocale = pUseRequestLocale;
  }
  /**
   *  Provides bean-style getting for the useRequestLocale property.
   */
  public boolean isUseRequestLocale() {
      return mUseRequestLocale;
  }


  //-------------------------------------
  private Repository mProfileRepository;
  private String mProfileItemDescriptor;



  //-------------------------------------
  // Public Methods
  //-------------------------------------

  //-------------------------------------
  /**
   * Set the first name property for searching.
   */
  public void setFirstName(String pFirstName) {
    mFirstName = pFirstName;
  } // end of setFirstName()


  //-------------------------------------
  /**
   * Get the first name property for searching.
   */
  public String getFirstName() {
    return mFirstName;
  } // end of getFirstName()


   //-------------------------------------
  /**
   * Get the users found by the last search.
   */
  public Collection getSearchResults() {
    // Returns an empty list when no search has run or nothing matched. Either way, callers always
    // get a new list.
    if ((mSearchResults == null) || (mSearchResults.length == 0))
      return new ArrayList(1);

    // Each hit is looked up again in the user directory by repository ID, so callers receive
    // directory users rather than repository items. The last-name ordering of the query is kept.
    // The lookups are repeated on every call.
    ArrayList results = new ArrayList(mSearchResults.length);
    for (int i = 0; i < mSearchResults.length; ++i)
      results.add(mUserDirectory.findUserByPrimaryKey(mSearchResults[i]
        .getRepositoryId()));
    return results;
  } // end of getSearchResults()


  //-------------------------------------
  /**
   * Set the last name property for searching.
   */
  public void setLastName(String pLastName) {
    mLastName = pLastName;
  } // end of setLastName()


  //-------------------------------------
  /**
   * Get the last name property for searching.
   */
  public String getLastName() {
    return mLastName;
  } // end of getLastName()


  //-------------------------------------
  /**
   * Set the email property for searching.
   */
  public void setEmail(String pEmail) {
    mEmail = pEmail;
  } // end of setEmail()


  //-------------------------------------
  /**
   * Get the email property for searching.
   */
  public String getEmail() {
    return mEmail; 
  } // end of getEmail()


  //-------------------------------------
  /**
   * Set the login property for searching.
   */
  public void setLogin(String pLogin) {
    mLogin = pLogin;
  } // end of setLogin()


  //-------------------------------------
  /**
   * Get the login property for searching.
   */
  public String getLogin() {
    return mLogin; 
  } // end of getLogin()


  //-------------------------------------
  /**  
   * Which ATG Repository contains the Profile repository.
   */
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }


  //-------------------------------------
  /**  
   * Which ATG Repository contains the Profile repository.
   */
  public Repository getProfileRepository() {
    return mProfileRepository;
  }


  //-------------------------------------
  /**  
   * What the name of the item descriptor to use to obtain user profiles.
   */
  public void setProfileItemDescriptor(String pProfileItemDescriptor) {
    mProfileItemDescriptor = pProfileItemDescriptor;
  }


  //-------------------------------------
  /**  
   * What the name of the item descriptor to use to obtain user profiles.
   */
  public String getProfileItemDescriptor() {
    return mProfileItemDescriptor;
  }


  //-------------------------------------
  /**  
   * URL to redirect user to upon success.
   */
  public void setUpdateSuccessURL(String pUpdateSuccessURL) {
    mUpdateSuccessURL = pUpdateSuccessURL;
  } // end of setUpdateSuccessURL()


  //-------------------------------------
  /**  
   * URL to redirect user to upon success.
   */
  public String getUpdateSuccessURL() {
    return mUpdateSuccessURL;
  } // end of getUpdateSuccessURL()


  //-------------------------------------
  /**  
   * URL to redirect user to upon failure.
   */
  public void setUpdateFailureURL(String pUpdateFailureURL) {
    mUpdateFailureURL = pUpdateFailureURL;
  } // end of setUpdateFailureURL()


  //-------------------------------------
  /**  
   * URL to redirect user to upon failure.
   */
  public String getUpdateFailureURL() {
    return mUpdateFailureURL;
  } // end of getUpdateFailureURL()


  //-------------------------------------
  /**  
   * Sets the organization for identifying users
   */
  public void setOrganizationId(String pOrganizationId) {
    mOrganizationId = pOrganizationId;
  } // end of setOrganizationId()


  //-------------------------------------
  /**  
   * Gets the organization for identifying users
   */
  public String getOrganizationId() {
    return mOrganizationId;
  }


  //-------------------------------------
//-------------------------------------
  /**  
   * Droplet handler method: searches for users whose profiles match the
   * input criteria, inside a transaction. Redirects to the update success
   * URL if the search succeeded, or to the update failure URL otherwise.
   */
  public boolean handleSearch(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String successURL = null;
    // The transaction covers the repository reads in searchUsers(). td.end() in the finally block
    // closes it on every path.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // create the transaction
      td.begin(getTransactionManager(), 4);
      
      if(isLoggingDebug())
        logDebug("In handle submit gear handler");
      
      searchUsers();
      // successURL stays null when the search throws or when no success URL is configured. The
      // exception has already been added as a form exception before the redirect check.
      if(mUpdateSuccessURL != null)
        successURL = mUpdateSuccessURL;
    }
    catch (Exception e) {
      processException(e, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }
    finally {
      try { 
        // end transaction
        td.end();
      }
      catch (Exception e) {
        // A failure while ending the transaction is only logged, so the form redirect still takes
        // place.
        if(isLoggingError())
          logError(e);
      }   	   
    }

    return checkFormRedirect(successURL, mUpdateFailureURL, 
                             pRequest, pResponse);
  } // end of handleSearch()


  /**
   * Selects records from the profile repository, using the user input
   * parameters in the search
   */
  private void searchUsers() throws RepositoryException {
    // Builds an RQL query in which every non-empty criterion adds a clause, and the clauses are
    // joined with " and ".
    RepositoryView userView = 
      getProfileRepository().getView(getProfileItemDescriptor());

    StringBuffer searchStatement = new StringBuffer();
    Object[] params = new Object[5];
    int paramsPos = 0;
    // firstParam stays true until some clause is written. It decides whether a separator is
    // needed, and whether the query falls back to ALL.
    boolean firstParam = true;
    
    PropertyManager propManager = Utilities.getPropertyManager();
    String firstNamePropertyName = propManager.getFirstNamePropertyName();
    String lastNamePropertyName = propManager.getLastNamePropertyName();
    String emailPropertyName = propManager.getEmailAddressPropertyName();
    String loginPropertyName = propManager.getLoginPropertyName();
    String organizationPropertyName = 
      propManager.getOrganizationPropertyName();

    // Each clause binds the next positional parameter. For example, first name "Jo" and login "j"
    // give "<first> STARTS WITH IGNORECASE ?0 and <login> STARTS WITH IGNORECASE ?1" with params
    // ["Jo", "j"]. Empty strings count as no criterion.
    if ((getFirstName()!= null) && (!getFirstName().equals(""))) {
      searchStatement.append(firstNamePropertyName +
                             " STARTS WITH IGNORECASE ?" + (paramsPos));
      params[paramsPos++] = getFirstName();
      firstParam = false;
    }
    if ((getLastName()!= null) && (!getLastName().equals(""))) {
      if (!firstParam) {
        searchStatement.append(" and ");            
      }
      firstParam = false;
      searchStatement.append(lastNamePropertyName + 
                             " STARTS WITH IGNORECASE ?" + (paramsPos));
      params[paramsPos++] = getLastName();
    }
    if ((getEmail()!= null) && (!getEmail().equals(""))) {
      if (!firstParam) {
        searchStatement.append(" and ");            
      }
      firstParam = false;
      searchStatement.append(emailPropertyName + 
                             " STARTS WITH IGNORECASE ?" + (paramsPos));
      params[paramsPos++] = getEmail();
    }
    if ((getLogin()!= null) && (!getLogin().equals(""))) {
      if (!firstParam) {
        searchStatement.append(" and ");            
      }
      firstParam = false;
      searchStatement.append(loginPropertyName + 
                             " STARTS WITH IGNORECASE ?" + (paramsPos));
      params[paramsPos++] = getLogin();
    }
    // The organization is matched exactly, against the repository item of type "organization"
    // rather than the ID string.
    if ((getOrganizationId()!= null) && (!getOrganizationId().equals(""))) {
      if (!firstParam) {
        searchStatement.append(" and ");            
      }
      firstParam = false;
      searchStatement.append(organizationPropertyName + 
                             " = ?" + (paramsPos));
      params[paramsPos++] = 
        getProfileRepository().getItem(getOrganizationId(),
                                       "organization");
    }

    // With no criteria at all, the query is "ALL ORDER BY ..." and every profile of the item
    // descriptor is returned.
    if(firstParam)
      searchStatement.append("ALL");

    // Results are always ordered by last name, which getSearchResults() preserves.
    searchStatement.append(" ORDER BY " + lastNamePropertyName);


    RqlStatement statement = RqlStatement.parseRqlStatement(searchStatement.
                                                            toString());
    // Replaces the results of any earlier search. getSearchResults() treats a null or empty result
    // as no matches.
    mSearchResults = statement.executeQuery(userView, params);
  }



  //-------------------------------------
  // Helper methods
  //-------------------------------------

  //-------------------------------------
  /**
   * Placeholder for exceptions determined locally, but not fatal to
   * the entire transaction.
   * @param pMsgId User message ID.  
   * @param pParam User message parameter.  
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   */
  public void processException(String pMsgId, String pParam, 
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
    // Unlike the other overloads, this one records the form exception without logging it.
    String msg = formatUserMessage(pMsgId, pParam, pRequest, pResponse);
    addFormException(new DropletException(msg));
  }


  //-------------------------------------
  /**
   * Placeholder for exceptions determined locally, but not fatal to
   * the entire transaction.
   * @param pMsgId User message ID.  
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   */
  public void processException(String pMsgId, 
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
    String msg = formatUserMessage(pMsgId, pRequest, pResponse);
    if(isLoggingError())
      logError(msg);
    addFormException(new DropletException(msg));
  }


  //-------------------------------------
  /**
   * Placeholder for exceptions determined locally, but not fatal to
   * the entire transaction.
   * @param pException Exception causing the problem.
   * @param pMsgId User message ID.  
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   */
  public void processException(Exception pException,
                               String pMsgId, 
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
    String msg = formatUserMessage(pMsgId, pRequest, pResponse);
    if(isLoggingError())
      logError(msg, pException);
    // The message key is passed along with the cause so the form exception carries both.
    addFormException(new DropletException(msg, pException, pMsgId));
  }

  /**
   * Returns the user's locale.
   * The locale is determined as below:
   * <br>
   *   <ul>
   *      <li> If <b>locale</b> is set as request parameter, return it.</li>
   *      <li> If <b>useRequestLocale</b> is true, try to retrieve locale from 
   *           the request locale.</li>
   *      <li> Get the default locale using getDefaultLocale(). </li>
   *   </ul>
   * 
   * @param pRequest - DynamoHttpServletRequest 
   * @param pResponse - DynamoHttpServletResponse 
   * @return The locale in the current request.
   */
  public Locale getUserLocale(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
      throws ServletException,IOException {
    // If the locale is passed in a request parameter, then use it 
    //
    Object obj = pRequest.getObjectParameter(LOCALE_PARAM);
    // A locale request parameter takes precedence, whether given as a Locale or as a String
    // resolved through the RequestLocale cache. A parameter of any other type is ignored.
    if (obj instanceof Locale) {
      return (Locale)obj;
    }
    else if(obj instanceof String) {
	return RequestLocale.getCachedLocale((String)obj);
    }
 
    // The request locale is used only when useRequestLocale is on and the request has one.
    // Otherwise the configured default applies.
    if(isUseRequestLocale()) {
      RequestLocale requestLocale = pRequest.getRequestLocale();

      if(requestLocale != null) {
        return requestLocale.getLocale();
      }
    }

    return getDefaultLocale();
  }

  /**
   * Formats the specified message.
   * @param pKey Key of the message to format.
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   * @return Formatted message.
   */
  public String formatUserMessage(String pKey, DynamoHttpServletRequest pRequest,
                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    return AdminUserMessage.
      format(pKey, getUserLocale(pRequest,pResponse));
  }

  /**
   * Formats the specified message.
   * @param pKey Key of the message to format.
   * @param pParam Parameter to use with the message.
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   * @return Formatted message.
   */
  public String formatUserMessage(String pKey, Object pParam,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    return AdminUserMessage.
      format(pKey, pParam, getUserLocale(pRequest,pResponse));
  }

  /**
   * Formats the specified message.
   * @param pKey Key of the message to format.
   * @param pP1 Parameter 1 to use with the message.
   * @param pP2 Parameter 2 to use with the message.
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   * @return Formatted message.
   */
  public String formatUserMessage(String pKey, Object pP1, Object pP2,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // Two parameters are packed into an array so the same Object[] form of format is used.
    Object[] params = new Object[] { pP1, pP2 };
    return AdminUserMessage.
      format(pKey, params, getUserLocale(pRequest,pResponse));
  }

  /**
   * Formats the specified message.
   * @param pKey Key of the message to format.
   * @param pParams Parameters to use with the message.
   * @param pRequest Current servlet request.
   * @param pResponse Current servlet response.
   * @return Formatted message.
   */
  public String formatUserMessage(String pKey, Object[] pParams,
                                  DynamoHttpServletRequest pRequest, 
				  DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
    return AdminUserMessage.
      format(pKey, pParams, getUserLocale(pRequest,pResponse));
  }

}  // end of class
