/*
 * Searches users by name, email and login prefixes and exposes the matching profiles as
 * searchResults for a page. handleSearch opens a transaction, calls searchUsers, turns any
 * exception into a localized form error, ends the transaction and then leaves the redirect to
 * checkFormRedirect. searchUsers first runs a prefix query against the user view of the LDAP
 * repository, then queries the profile repository's user view for the logins of those LDAP
 * matches, so the results are profile items rather than LDAP items. The LDAP property names used
 * in the first query come from configuration, and error messages are formatted through
 * AdminUserMessage in the locale chosen by getUserLocale.
 */
package atg.portal.admin.ldap;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.dtm.TransactionDemarcation;
import atg.nucleus.naming.ParameterName;
import atg.portal.admin.AdminUserMessage;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RequestLocale;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * Form handler that searches users in the LDAP repository and returns
 * the matching profiles from the profile repository.
 */
public class LDAPSearchUsersFormHandler
    extends GenericFormHandler
{
  //-------------------------------------
  // class version string
  //-------------------------------------
  public static String CLASS_VERSION = 
 
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/ldap/LDAPSearchUsersFormHandler.java#2 $$Change: 651448 $";



  /**
   * Request parameter that getUserLocale checks first; it may hold either a Locale object or a
   * locale string.
   */
  static final ParameterName LOCALE_PARAM =
    ParameterName.getParameterName ("locale");
  
  //---------------------------------------------------------------------------
  // property first name
  //---------------------------------------------------------------------------  
  private String mFirstName;

  //---------------------------------------------------------------------------
  // property search results
  //---------------------------------------------------------------------------  
  private RepositoryItem[] mSearchResults;
  
  //---------------------------------------------------------------------------
  // property last name
  //---------------------------------------------------------------------------  
  private String mLastName;

  //---------------------------------------------------------------------------
  // property email
  //---------------------------------------------------------------------------
  private String mEmail;

  //---------------------------------------------------------------------------
  // property login
  //---------------------------------------------------------------------------
  private String mLogin;

  //---------------------------------------------------------------------------
  // property organizationId
  //---------------------------------------------------------------------------
  private String mOrganizationId;

  //---------------------------------------------------------------------------
  // property updateSuccessURL
  //---------------------------------------------------------------------------
  private String mUpdateSuccessURL;

  //---------------------------------------------------------------------------
  // property updateFailureURL
  //---------------------------------------------------------------------------
  private String mUpdateFailureURL;

  //---------------------------------------------------------------------------
  // Property: ProfileRepository
  //---------------------------------------------------------------------------
  private Repository mProfileRepository;

  //---------------------------------------------------------------------------
  // Property: LdapRepository
  //---------------------------------------------------------------------------
  private Repository mLdapRepository;

  //---------------------------------------------------------------------------
  // Property: PortalRepository
  //---------------------------------------------------------------------------
  private Repository mPortalRepository;

  //---------------------------------------------------------------------------
  // property firstNamePropertyName
  //---------------------------------------------------------------------------
  private String mFirstNamePropertyName;

  //---------------------------------------------------------------------------
  // property lastNamePropertyName
  //---------------------------------------------------------------------------
  private String mLastNamePropertyName;

  //---------------------------------------------------------------------------
  // property emailPropertyName
  //---------------------------------------------------------------------------
  private String mEmailPropertyName;

  //---------------------------------------------------------------------------
  // property loginPropertyName
  //---------------------------------------------------------------------------
  private String mLoginPropertyName;

  /**
   * Message key formatted into the form error whenever handleSearch catches an exception from the
   * search.
   */
  static final String MSG_ERROR_GENERAL_ERROR = "errorGeneral";

  /**
   * Handed to TransactionDemarcation.begin in handleSearch, so it must be set before any search
   * runs.
   */
  TransactionManager mTransactionManager;


  public void setTransactionManager (TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager ()
  {
    return mTransactionManager;
  }

  /**
   * Configured fallback locale; while it is null, getDefaultLocale answers with the JVM default
   * instead.
   */
  Locale mDefaultLocale;


  public void setDefaultLocale (Locale pDefaultLocale)
  {
    mDefaultLocale = pDefaultLocale;
  }


  public Locale getDefaultLocale ()
  {
    // A configured locale always wins; the JVM default is used only when none was set.
    if (mDefaultLocale != null)
      return mDefaultLocale;

    return Locale.getDefault ();
  }

  /**
   * Defaults to true, so the browser's request locale is tried before the default locale unless
   * this is switched off.
   */
  boolean mUseRequestLocale = true;
  
  public void setUseRequestLocale (boolean pUseRequestLocale)
  {
    mUseRequestLocale = pUseRequestLocale;
  }


  public boolean isUseRequestLocale ()
  {
    return mUseRequestLocale;
  }


  //-------------------------------------------------------------------------
  /**
   * Sets the value of the firstName property.
   **/
  //-------------------------------------------------------------------------  
  public void setFirstName (String pFirstName)
  {
    // A null or empty first name leaves this criterion out of the search; any other value is
    // matched as a prefix of the configured first name property, and the same rule holds for last
    // name, email and login.
    mFirstName = pFirstName;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the firstName property.
   **/
  //-------------------------------------------------------------------------  
  public String getFirstName ()
  {
    return mFirstName;
  }
    
  //-------------------------------------------------------------------------
  /**
   * Sets the value of the searchResults property.
   **/
  //-------------------------------------------------------------------------  
  public void setSearchResults (RepositoryItem[] pSearchResults)
  {
    mSearchResults = pSearchResults;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the searchResults property.
   **/
  //-------------------------------------------------------------------------  
  public RepositoryItem[] getSearchResults ()
  {
    // Holds profile repository items, not LDAP items, or null before any search or when the LDAP
    // query returned null.
    return mSearchResults;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the value of the lastName property.
   **/
  //-------------------------------------------------------------------------  
  public void setLastName (String pLastName)
  {
    mLastName = pLastName;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the lastName property.
   **/
  //-------------------------------------------------------------------------  
  public String getLastName ()
  {
    return mLastName;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Sets the value of the email property.
   **/
  //-------------------------------------------------------------------------  
  public void setEmail (String pEmail)
  {
    mEmail = pEmail;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the email property.
   **/
  //-------------------------------------------------------------------------  
  public String getEmail ()
  {
    return mEmail;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the value of the login property.
   **/
  //-------------------------------------------------------------------------  
  public void setLogin (String pLogin)
  {
    mLogin = pLogin;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the login property.
   **/
  //-------------------------------------------------------------------------  
  public String getLogin ()
  {
    return mLogin;
  }

  public void setProfileRepository (Repository pProfileRepository)
  {
    // Repository whose user view supplies the returned profiles, matched on login against the LDAP
    // results.
    mProfileRepository = pProfileRepository;
  }

  public Repository getProfileRepository ()
  {
    return mProfileRepository;
  }

  public void setLdapRepository (Repository pLdapRepository)
  {
    // Repository whose user view is searched first with the prefix criteria; its items are read
    // through a property named login.
    mLdapRepository = pLdapRepository;
  }

  public Repository getLdapRepository ()
  {
    return mLdapRepository;
  }

  public void setPortalRepository (Repository pPortalRepository)
  {
    mPortalRepository = pPortalRepository;
  }

  public Repository getPortalRepository ()
  {
    return mPortalRepository;
  }

  // FirstNamePropertyName property
  
  public void setFirstNamePropertyName (String pFirstNamePropertyName)
  {
    // Spliced straight into the RQL text as the property matched against firstName, so it must
    // name a real property of the LDAP user view.
    mFirstNamePropertyName = pFirstNamePropertyName;
  }

  
  public String getFirstNamePropertyName ()
  {
    return mFirstNamePropertyName;
  }

  // LastNamePropertyName property
  
  public void setLastNamePropertyName (String pLastNamePropertyName)
  {
    // Used both as a criterion and as the ORDER BY key of every LDAP query, so it must be set even
    // when no last name is entered.
    mLastNamePropertyName = pLastNamePropertyName;
  }

  
  public String getLastNamePropertyName ()
  {
    return mLastNamePropertyName;
  }

  // EmailPropertyName property
  
  public void setEmailPropertyName (String pEmailPropertyName)
  {
    mEmailPropertyName = pEmailPropertyName;
  }

  
  public String getEmailPropertyName ()
  {
    return mEmailPropertyName;
  }

  // LoginPropertyName property
  
  public void setLoginPropertyName (String pLoginPropertyName)
  {
    mLoginPropertyName = pLoginPropertyName;
  }

  
  public String getLoginPropertyName ()
  {
    return mLoginPropertyName;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the value of the updateSuccessURL property.
   **/
  //-------------------------------------------------------------------------  
  public void setUpdateSuccessURL (String pUpdateSuccessURL)
  {
    // Redirect target after a search that threw nothing; when null, checkFormRedirect receives a
    // null success URL.
    mUpdateSuccessURL = pUpdateSuccessURL;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the updateSuccessURL property.
   **/
  //-------------------------------------------------------------------------  
  public String getUpdateSuccessURL ()
  {
    return mUpdateSuccessURL;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Sets the value of the updateFailureURL property.
   **/
  //-------------------------------------------------------------------------  
  public void setUpdateFailureURL (String pUpdateFailureURL)
  {
    // Passed to checkFormRedirect as the destination when form errors were recorded.
    mUpdateFailureURL = pUpdateFailureURL;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Returns the value of the updateFailureURL property.
   **/
  //-------------------------------------------------------------------------  
  public String getUpdateFailureURL ()
  {
    return mUpdateFailureURL;
  }

  /**
   * Property: organizationId
   *
   * Sets the value of the organizationId property.
   */
  public void setOrganizationId (String pOrganizationId)
  {
    mOrganizationId = pOrganizationId;
  }
  
  /**
   * Property:  organizationId
   *
   * Returns the value of the organizationId property.
   */
  public String getOrganizationId ()
  {
    return mOrganizationId;
  }

  /**
   * @param pRequest The ServletRequest of the operation
   * @param pResponse The ServletResponse for this form handler
   *
   * @return true if the default processing of this form handler should
   * continue; false otherwise.
   *
   * @exception ServletException if there was an error while 
   * executing the code
   * @exception IOException if there was an error with servlet io
   */ 
  public boolean handleSearch (DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Stays null if the search throws, so no success redirect is requested in that case.
    String successURL = null;    
    TransactionDemarcation td = new TransactionDemarcation ();
    
    try
    {
      // The numeric mode given to begin sets the demarcation behaviour; the end call in the
      // finally block must pair with this begin.
      td.begin (getTransactionManager(), 4);
      
      if (isLoggingDebug()) logDebug ("In handle submit gear handler");

      // run the search and store the results
      searchUsers ();
      
      if (mUpdateSuccessURL != null)
      {
        successURL = mUpdateSuccessURL;
      }   
    }
    catch (Exception exc)
    {
      // Any failure, repository errors included, becomes one logged, localized form exception
      // keyed by MSG_ERROR_GENERAL_ERROR instead of propagating to the caller.
      processException 
        (exc, MSG_ERROR_GENERAL_ERROR, pRequest, pResponse);
    }
    finally
    {
      try
      {
        // Runs whether or not the search failed, so the transaction begun above is always closed.
        td.end ();
      }
      catch (Exception exc)
      {
        // Errors while ending the transaction are only logged, so the redirect below still takes
        // place.
        if (isLoggingError()) logError (exc);
      }
    }
    
    // Leaves the redirect to GenericFormHandler: with recorded form errors it goes to the failure
    // URL, otherwise to the success URL when one is set.
    return checkFormRedirect (successURL, mUpdateFailureURL,
                              pRequest, pResponse);
  }


  /**
   * Builds an RQL query from the non-empty criteria, runs it on the LDAP user view, then stores
   * the profile items whose login equals that of any LDAP match; repository errors propagate to
   * handleSearch.
   */
  private void searchUsers ()
    throws RepositoryException
  {
    RepositoryView ldapUserView = getLdapRepository ().getView ("user");

    StringBuffer searchStatement = new StringBuffer ();

    // One slot per possible criterion; slots past the last one used stay null.
    Object[] params = new Object[4];
    // Serves both as the placeholder number and as the next free slot, so each ?n in the text
    // lines up with params[n].
    int paramsPos = 0;
    
    // Stays true until a criterion is appended; it decides whether " and " is needed and whether
    // the query falls back to ALL.
    boolean firstParam = true;
    
    String firstNamePropertyName = getFirstNamePropertyName ();
    String lastNamePropertyName = getLastNamePropertyName ();
    String emailPropertyName = getEmailPropertyName ();
    String loginPropertyName = getLoginPropertyName ();



    // Example: first name "Jo" with the property named firstName appends "firstName STARTS WITH
    // ?0" and stores "Jo" in params[0].
    if (getFirstName () != null && !getFirstName ().equals (""))
    {
      searchStatement.append (firstNamePropertyName + " STARTS WITH ?" +
                              paramsPos);
      params[paramsPos++] = getFirstName ();
      firstParam = false;
    }
    
    
    // Criteria are checked in the fixed order first name, last name, email, login, so placeholder
    // numbers follow that order among the non-empty fields.
    if (getLastName () != null && !getLastName ().equals (""))
    {
      if (!firstParam)
      {
        searchStatement.append (" and ");
      }
      
      firstParam = false;
      // Example: last name "Sm" after first name "Jo" gives "... ?0 and lastName STARTS WITH ?1"
      // with params {"Jo", "Sm", null, null}.
      searchStatement.append (lastNamePropertyName +
                              " STARTS WITH ?" +
                              paramsPos);
      params[paramsPos++] = getLastName ();
    }
    
    
    if (getEmail () != null && !getEmail ().equals (""))
    {
      if (!firstParam)
      {
        searchStatement.append (" and ");    
      }

      firstParam = false;
      searchStatement.append (emailPropertyName +
                              " STARTS WITH ?" +
                              paramsPos);
      params[paramsPos++] = getEmail ();
    }
 
    if (getLogin () != null && !getLogin ().equals (""))
    {
      if (!firstParam)
      {
        searchStatement.append (" and ");
      }

      firstParam = false;
      searchStatement.append (loginPropertyName +
                              " STARTS WITH ?" +
                              paramsPos);
      params[paramsPos++] = getLogin ();
    }


    // With no criterion given, the query matches every LDAP user.
    if (firstParam)
    {
      searchStatement.append ("ALL");
    }
    
    // Always appended; with only email "a@" and properties named email and lastName the text
    // becomes "email STARTS WITH ?0 ORDER BY lastName".
    searchStatement.append (" ORDER BY " + lastNamePropertyName);

    RqlStatement statement =
      RqlStatement.parseRqlStatement (searchStatement.toString ());

    // Placeholders only reference indexes below paramsPos, so the trailing null slots are never
    // referenced by the query text.
    RepositoryItem[] ldapUsers = statement.executeQuery (ldapUserView, params);

    // A null result counts as no matches and clears any results left from an earlier search.
    if (ldapUsers == null)
    {
      mSearchResults = null;
      return;
    }


    // so there is some query we need to do in the profile repository
    // to match whatever we have in login

    RepositoryView userView = getProfileRepository ().getView ("user");

    StringBuffer profileStatement = new StringBuffer ();
    // One parameter per LDAP match, in the same order as the ?i placeholders built below.
    Object[] logins = new Object[ldapUsers.length];

    for (int i = 0; i < ldapUsers.length; i++)
    {
      // Each LDAP item is read through the fixed property login, not through loginPropertyName.
      String login = (String) ldapUsers[i].getPropertyValue ("login");
      // logins are passed as query parameters, not embedded in the RQL text
      logins[i] = login;
      profileStatement.append ("login = ?");
      profileStatement.append (i);

      // The separator goes only between terms; for three matches the text is "login = ?0 OR login
      // = ?1 OR login = ?2".
      if (i + 1 < ldapUsers.length)
        profileStatement.append (" OR ");
    }

    RqlStatement queryStatement =
      RqlStatement.parseRqlStatement (profileStatement.toString ());

    // Replaces the results with profile items; an LDAP user whose login has no matching profile
    // does not appear.
    mSearchResults = queryStatement.executeQuery (userView, logins);
  }      

  /**
   * Formats the message with one parameter and records it as a form error without logging it.
   */
  public void processException
    (String pMsgId, String pParam,
     DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String msg = formatUserMessage (pMsgId, pParam, pRequest, pResponse);

    addFormException (new DropletException (msg));
  }
  
  /**
   * Records the localized message as a form error, and also logs it when error logging is on.
   */
  public void processException
    (String pMsgId, DynamoHttpServletRequest pRequest,
     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String msg = formatUserMessage (pMsgId, pRequest, pResponse);

    if (isLoggingError ())
      logError (msg);
    
    addFormException (new DropletException (msg));
  }

  /**
   * Logs the message together with the exception, and keeps both the cause and the message key in
   * the DropletException.
   */
  public void processException
    (Exception pException, String pMsgId, DynamoHttpServletRequest pRequest,
     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String msg = formatUserMessage (pMsgId, pRequest, pResponse);

    if (isLoggingError ())
      logError (msg, pException);
    
    addFormException (new DropletException (msg, pException, pMsgId));
  }

  /**
   * Picks the locale in this order: the locale request parameter (Locale or string), then the
   * request locale when isUseRequestLocale is true, then getDefaultLocale.
   */
  public Locale getUserLocale (DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    
    Object obj = pRequest.getObjectParameter (LOCALE_PARAM);
   
    if (obj instanceof Locale)
    {
      return (Locale) obj;
    }
    
    if (obj instanceof String)
    {
      // A locale string is resolved through RequestLocale's cache rather than being parsed here.
      return RequestLocale.getCachedLocale ((String) obj);
    }
    
    if (isUseRequestLocale ())
    {
      RequestLocale requestLocale = pRequest.getRequestLocale ();

      // A missing request locale falls through to the default locale instead of failing.
      if (requestLocale != null)
        return requestLocale.getLocale ();
    }
    return getDefaultLocale ();
  }
  
  /**
   * Looks up the key in AdminUserMessage for the locale from getUserLocale; the overloads differ
   * only in how many parameters are substituted.
   */
  public String formatUserMessage (String pKey,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return AdminUserMessage.format (pKey,
                                    getUserLocale (pRequest, pResponse));
  }

  public String formatUserMessage (String pKey,
                                   Object pParam,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return AdminUserMessage.format (pKey,
                                    pParam,
                                    getUserLocale (pRequest, pResponse));
  }

  public String formatUserMessage (String pKey,
                                   Object pParam1,
                                   Object pParam2,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Packs the two values into an array so they fill the message's first two parameter slots in
    // order.
    Object[] params = {pParam1, pParam2};
    return AdminUserMessage.format (pKey,
                                    params,
                                    getUserLocale (pRequest, pResponse));
  }

  public String formatUserMessage (String pKey,
                                   Object[] pParams,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return AdminUserMessage.format (pKey,
                                    pParams,
                                    getUserLocale (pRequest, pResponse));
  }
}
