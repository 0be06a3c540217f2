package atg.portal.alert;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.portal.alert.impl.repository.AlertImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.security.UserAuthority;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryLoginUserAuthority;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.UserImpl;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Manages the alerts stored in the alert repository.
 * <P><CODE>getAlertRepository()</CODE> and <CODE>setAlertRepository()</CODE> allow you to set
 *    the alert repository.
 */
public class AlertRepositoryManager extends GenericService implements AlertConstants {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertRepositoryManager.java#2 $$Change: 651448 $";
  private static final String[] PRECACHED_PROPERTIES = {"targetId", "sourceId", "targetType"};

  // Reference to the appropriate AlertMgr.  
  private static AlertMgr sAlertMgr = 
          (AlertMgr)Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/AlertMgr");
  
  /* 
   * Resource bundle global to all alerts, used for the default display string.
   */
  static final String RESOURCES = "atg.portal.alert.AlertMgrResources";

  // Query statement for obtaining resource bundle for messageType
  private static RqlStatement sResourceBundleStatement;

  static {
    // Parsed once and shared by all instances; getResourceBundle binds ?0 to the message type on
    // each call.
    try {
        sResourceBundleStatement = RqlStatement.parseRqlStatement("messageType = ?0");
    }
    catch(RepositoryException re) {
    }
  }
  private Repository mAlertRepository;
  
  /**
   * Set either directly or from the user directory in setUserAuthority, so whichever setter runs
   * last decides the repository used.
   */
  private Repository mProfileRepository;
  protected TransactionManager mTransactionManager;
  private UserDirectory mUserDirectory;
  private UserAuthority mUserAuthority;
  private int mMaxQueryItems;
  /**
   * Cache for getDefaultDisplayString: mDisplayString is the pattern loaded from mResources for
   * mLocale. All three are replaced together when a different locale is requested.
   */
  private Locale mLocale;
  private ResourceBundle mResources;
  private String mDisplayString;
  
  private Properties mSourceHandlerPropertyMap;
  /**
   * Filled once at startup from mSourceHandlerPropertyMap; keys are source type names and values
   * are whatever Nucleus resolves for the configured component path.
   */
  private Map mSourceHandlerMap = new HashMap(101);
  private Properties mTargetHandlerPropertyMap;
  private Map mTargetHandlerMap = new HashMap(101);
  
  /* property corresponding to the profile repository property storing the user's login ID */
  String mLoginPropertyName = null;
  
  /**
   * @beaninfo description: Repository that stores all alerts and alert settings.
   **/
  public void setAlertRepository(Repository pRepository) {
    mAlertRepository = pRepository;
  }

  public Repository getAlertRepository() {
    return mAlertRepository;
  }

  /**
   * @beaninfo description: Transaction manager to be used with the alert repository.
   **/
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  //---------------------------------------------------
  /**
   * @beaninfo description: The <CODE>atg.security.UserAuthority</CODE> component whose user
   *                   directory supplies the profile repository.
   */
  public void setUserAuthority(UserAuthority pUserAuthority) {
    mUserAuthority = pUserAuthority;
    // The authority must be a UserDirectoryLoginUserAuthority or this cast throws. The profile
    // repository is replaced only when the directory is repository-backed; otherwise any earlier
    // value is kept.
    mUserDirectory = ((UserDirectoryLoginUserAuthority)pUserAuthority).getUserDirectory();
    if (mUserDirectory instanceof RepositoryUserDirectoryImpl) {
      mProfileRepository = ((RepositoryUserDirectoryImpl)mUserDirectory).getRepository();
    } 
  }

  public UserAuthority getUserAuthority() {
    return mUserAuthority;
  }

  // ---------------------------------------------------  
  /**
   * @beaninfo description: Repository containing user data (used with {@link
   *           #setUserAuthority UserAuthority}).
  **/
  public void setProfileRepository(Repository pRepository) {
    mProfileRepository = pRepository;
  }

  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  //---------------------------------------------------
  /**
   * @beaninfo description: Maximum number of alert entries to be queried.
   *    
   * @param pMaxQueryItems maximum items to be returned
   */
  public void setMaxQueryItems(int pMaxQueryItems) {
    mMaxQueryItems = pMaxQueryItems;
  }

  public int getMaxQueryItems() {
    return mMaxQueryItems;
  }
  
  // ---------------------------------------------------  
  /**
   * @beaninfo description: ProfileRepository property used in finding user's id
   */
  public String getLoginPropertyName()
  {
    return mLoginPropertyName;
  }

  // ---------------------------------------------------
  public void setLoginPropertyName(String pPropertyName)
  {
    mLoginPropertyName = pPropertyName;
  }

  // ---------------------------------------------------   
  /**
   * @beaninfo description: Map of sourceHandlerName to SourceHandler componentPath 
   */  
  public Properties getSourceHandlerProperyMap() {
    return mSourceHandlerPropertyMap;
  }
  /**
   * Returns the set of source types that have a source handler.
   */
  public Set getSourceHandlerTypes() {
    // Returns the map's live key set, not a copy, so removing a key here also removes that
    // handler.
    return mSourceHandlerMap.keySet();
  }

  /**
   * Returns true if this type is a valid supported type.
   */
  public boolean containsSourceType(String pSourceType) {
    return mSourceHandlerMap.containsKey(pSourceType);
  }
  
  public void setSourceHandlerPropertyMap(Properties pMap) {
    mSourceHandlerPropertyMap = pMap;
  }
  
  /**
   * Returns the SourceHandler for the given source type.
   **/
  public SourceHandler getSourceHandler(String pSourceType) {
    return (SourceHandler)mSourceHandlerMap.get(pSourceType);
  }

  public void setTargetHandlerPropertyMap(Properties pMap) {
    mTargetHandlerPropertyMap = pMap;
  }
  
  /**
   * Returns the TargetHandler for the given target type.
   */
  public TargetHandler getTargetHandler(String pTargetType) {
    return (TargetHandler)mTargetHandlerMap.get(pTargetType);
  }

  /**
   * Read in the map property of target types to target handler component names
   * then convert this to a map of target type to target handler objects.
   **/
  private void initializeTargetHandlerMap() {
    if(isLoggingDebug())
      logDebug("AlertRepositorymanager.initializeTargetHandlerMap()");
    
    if(mTargetHandlerPropertyMap==null) {
      if(isLoggingError())
        logError("TargetHandlerPropertyMap is null");
      return;
    }
    
    String targetName, targetValue;
    // Each property name is a target type and its value is a Nucleus component path. An entry with
    // the same name simply replaces the earlier handler.
    Enumeration e = mTargetHandlerPropertyMap.propertyNames();
    TargetHandler targetHandler;

    while (e.hasMoreElements()) {
      targetName = (String)e.nextElement();
      targetValue = mTargetHandlerPropertyMap.getProperty(targetName);
      targetHandler = (TargetHandler)Nucleus.getGlobalNucleus().resolveName(targetValue);
    
      if(isLoggingDebug())
        logDebug("TargetName: "+ targetName);
      mTargetHandlerMap.put(targetName, targetHandler);
    }

  }

  /**
   * Start the service and initialize the required values.
   */
  @Override
  public void doStartService() throws ServiceException {
    // Set up source properties list
    initializeSourceHandlerMap();
    // The handler maps are filled only here, so getSourceHandler and getTargetHandler return null
    // before the service starts, and property map changes made after start are not picked up.
    initializeTargetHandlerMap();
    
    if(isLoggingDebug())
      logDebug("Starting AlertRepositoryManager Service");
  }

  /**
   * Shut down the service  
   */
  @Override
  public void doStopService() throws ServiceException {
    if(isLoggingDebug())
      logDebug("Stopping AlertRepositoryManager Service");
  }
  
  /**
   *  Read in the map property of source types to source handler component names
   *  then convert this to a map of source type to source handler objects.
   */
  private void initializeSourceHandlerMap() {
    String sourceName, sourceValue;

    // Unlike the target map, a missing source map is skipped without logging, leaving no source
    // types supported.
    if(mSourceHandlerPropertyMap==null) {
      return;
    }
    Enumeration e = mSourceHandlerPropertyMap.propertyNames();
    SourceHandler sourceHandler;

    while (e.hasMoreElements()) {
      sourceName = (String)e.nextElement();
      sourceValue = mSourceHandlerPropertyMap.getProperty(sourceName);
      sourceHandler = (SourceHandler)Nucleus.getGlobalNucleus().resolveName(sourceValue);
      mSourceHandlerMap.put(sourceName, sourceHandler);
    }
  }
  /**
   * Given a message type, this will return the name of its resource bundle.
   */
  public String getResourceBundle(String pMessageType) {
    String resourceBundle=null;
    RepositoryItem[] ris = null;
    Object[] args = null;

    // A null message type returns null without querying the repository.
    if (pMessageType != null) {
      try {
        RepositoryView view = mAlertRepository.getView("alert_gear_def");
        args = new Object[1];
        args[0] = pMessageType;
        // A null result means no gear definition matches. Otherwise only the first matching
        // definition's resourceBundle is used.
        ris = sResourceBundleStatement.executeQuery(view,args);
            
        if (ris == null) {
          return null;
        }
        resourceBundle = (String) ris[0].getPropertyValue("resourceBundle");
        return resourceBundle;
      }
      catch(RepositoryException re) {
        if (isLoggingError())
          logError(re);
        return null;
      }
    }
    return null;
  }

  /**
   * Retrieves the alerts of the given target types for the given user,
   * newest first.
   * <P>
   *
   * @param pUser the user whose alerts are retrieved
   * @param pTargetTypes a collection of alert target types (String)
   * @param pView the name of the repository view to query
   * @param pIndex position in the result set to begin retrieving alerts
   * @param pCount number of alerts to retrieve
   * @param pLocale locale used for the alert display strings
   */
  public Collection getAlerts(User pUser, Collection pTargetTypes, 
                              String pView, int pIndex, int pCount, 
                              Locale pLocale) {
    Collection alerts = null;
    Object[] args = null;

    // A null user or a null type collection gives an empty list. An empty, non-null collection
    // adds no targetType clause, so every alert of the user matches.
    if ((pUser == null) || (pTargetTypes == null)) {
      alerts = Collections.EMPTY_LIST;
    } else {
      // pUser must be a UserImpl, because the query needs its repository item id.
      RepositoryItem user = ((UserImpl)pUser).getRepositoryItem();
      try {
        RepositoryView view = 
              getAlertRepository().getView(pView); 
            
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("users INCLUDES ?0");
        
        // Target types are passed as query parameters ?3 onwards
        ArrayList targetTypeArgs = new ArrayList();
        Iterator targetTypeIter = pTargetTypes.iterator();
        if (targetTypeIter.hasNext()) {
          queryBuffer.append(" AND (");
        }
        while(targetTypeIter.hasNext()) {
          String targetType = (String)targetTypeIter.next();
          queryBuffer.append("targetType = ?");
          // ?1 and ?2 are reserved for the range, so the n-th type (counting from 0) becomes
          // ?(n+3). For types "a" and "b" the query reads: users INCLUDES ?0 AND (targetType = ?3
          // OR targetType = ?4 ) ORDER BY creationDate DESC RANGE ?1+?2.
          queryBuffer.append(targetTypeArgs.size() + 3);
          targetTypeArgs.add(targetType);
          if (targetTypeIter.hasNext()) {
            queryBuffer.append(" OR ");
          } else {
            queryBuffer.append(" )");
          }
        }
        // Skips pIndex results of the newest-first ordering and returns at most pCount of them.
        queryBuffer.append(" ORDER BY creationDate DESC RANGE ?1+?2");

        // Parsed on each call because the number of targetType placeholders depends on the
        // collection size.
        RqlStatement rqlStatement = RqlStatement.parseRqlStatement(queryBuffer.toString());
        // Slot positions must match the placeholder numbers: user id at 0, range at 1 and 2, types
        // from 3.
        args = new Object[3 + targetTypeArgs.size()];

        // Add the repository Id to the argument list
        args[0] = user.getRepositoryId();

        // Position in result set to begin retrieving items
        args[1] = new Integer(pIndex);

        // Number of items to retrieve.
        args[2] = new Integer(pCount);

        for (int i = 0; i < targetTypeArgs.size(); i++) {
          args[i + 3] = targetTypeArgs.get(i);
        }

        RepositoryItem[] rawAlerts = rqlStatement.executeQuery(view, args);
        alerts = createAlerts(rawAlerts, pLocale);

      } catch (RepositoryException ex) {
        // A repository error is logged and reported as an empty list, so callers see the same
        // result as for a user with no alerts.
        if (isLoggingError())
          logError(ex);
        alerts = Collections.EMPTY_LIST;
      }
    }
    return alerts;
  }

  /**
   * Returns the default value of the alert setting matching the given
   * source id, source type and message type, or null if there is none.
   */
  public String getAlertSetting(String pSourceId, String pSourceType, String pMessageType) {

    RepositoryItem[] settings = null;
    Query[] conditions = new Query[3];

    if(isLoggingDebug()) {
      logDebug("SourceId : " + pSourceId);
      logDebug("SourceType: " + pSourceType);
      logDebug("MessageType: " + pMessageType);
    }
    
    try {
      RepositoryView view = this.getAlertRepository().getView("alert_gear");
      if (view == null) {
        logError("View is null");
        return null;
      }
      QueryBuilder qb = view.getQueryBuilder();
      QueryExpression sourceIdValueExp = qb.createConstantQueryExpression(pSourceId);
      QueryExpression sourceIdFieldExp = qb.createPropertyQueryExpression("sourceId");
      Query sourceIdQuery = 
            qb.createComparisonQuery(sourceIdValueExp, sourceIdFieldExp, 
                                     QueryBuilder.EQUALS);
      
      QueryExpression sourceTypeValueExp = qb.createConstantQueryExpression(pSourceType);
      QueryExpression sourceTypeFieldExp = qb.createPropertyQueryExpression("sourceType");
      Query sourceTypeQuery = 
            qb.createComparisonQuery(sourceTypeValueExp, sourceTypeFieldExp, 
                                     QueryBuilder.EQUALS);
      
      QueryExpression messageTypeValueExp = qb.createConstantQueryExpression(pMessageType);
      QueryExpression messageTypeFieldExp = qb.createPropertyQueryExpression("messageType");
      Query messageTypeQuery = 
            qb.createComparisonQuery(messageTypeValueExp, messageTypeFieldExp, 
                                     QueryBuilder.EQUALS);
      
      conditions[0] = sourceIdQuery;
      conditions[1] = sourceTypeQuery;
      conditions[2] = messageTypeQuery;
      
      Query alertSettingsQuery = qb.createAndQuery(conditions);
      settings = view.executeQuery(alertSettingsQuery);
      // A null result means no setting matches all three values. When several match, only the
      // first one's defaultValue is returned.
      if((settings == null) || (settings[0] == null)) {
        // not found, so return null
        return null;
      }
      
      return (String)settings[0].getPropertyValue("defaultValue");
    } catch (RepositoryException ex) {
      if(isLoggingError())
        logError(ex);
    }
    return null;
  }
  
  /**
   * Returns all alert settings for the source type. A null view or a repository error gives an
   * empty array, but the query result is returned as it comes, so callers may receive null as
   * well.
   */
  public RepositoryItem[] getAlertSettings(String pSourceType) {
    RepositoryItem[] settings = null;

    if(isLoggingDebug())
      logDebug("SourceType: " + pSourceType);

    try {
      RepositoryView view = this.getAlertRepository().getView("alert_gear");
      if (view == null) {
        logError("View is null");
        return new RepositoryItem[0];
      }
      QueryBuilder qb = view.getQueryBuilder();
      QueryExpression sourceTypeValueExp = qb.createConstantQueryExpression(pSourceType);
      QueryExpression sourceTypeFieldExp = qb.createPropertyQueryExpression("sourceType");
      Query sourceTypeQuery = 
            qb.createComparisonQuery(sourceTypeValueExp, sourceTypeFieldExp, 
                                     QueryBuilder.EQUALS);

      Query alertSettingsQuery = sourceTypeQuery;
      settings = view.executeQuery(alertSettingsQuery);
      return settings;
    } catch (RepositoryException ex) {
      if (isLoggingError())
        logError(ex);
    }
    return new RepositoryItem[0];
  }

  /**
   * Adds a web alert to the alert repository
   *
   * @param pMsg an AlertTargetMessage containing target type, message bean and message type
   * @param pTarget the id of the alert target
   * @return the newly added alert repository item
   */
  public RepositoryItem addWebAlert(AlertTargetMessage pMsg, String pTarget) {

    // pMsg must be non-null; its target type must also be non-null because createWebAlert calls
    // equals on it.
    final String targetType= pMsg.getTargetType();
    final Serializable messageBean = pMsg.getMessageBean();
    final String messageType = pMsg.getMessageType();

    TransactionDemarcation td = new TransactionDemarcation();
    RepositoryItem alert = null;
    try {
      // The item is created inside this demarcation. Errors are only logged, so the method then
      // returns null instead of an item.
      td.begin(this.getTransactionManager(), TransactionDemarcation.REQUIRED);
      alert = createWebAlert(targetType, pTarget, messageBean, messageType);
    }
    catch(RepositoryException re) {
      if (isLoggingError()) 
        logError(re);
    } catch(IOException ioe) {
      if (isLoggingError()) 
        logError(ioe);
    } catch (TransactionDemarcationException tde) {
      if (isLoggingError()) 
        logError(tde);
    } finally {
      try {
        // end() runs in finally so the transaction begun above is closed even when creating the
        // item fails.
        td.end();
      } catch (TransactionDemarcationException tde) {
        if (isLoggingError()) 
          logError(tde);
      }
    }
    
    return alert;
  }
  
  private void removeWebAlert() {
    
  }
  
  /**
   * This method handles creation of an alert row in the repository
   * by taking in a target type, target id, message bean and message type
   * @param ptargetType
   * @param ptargetId
   * @param pmsg
   * @param pMessageType
   */
  private RepositoryItem createWebAlert(String ptargetType, String ptargetId, 
                                        Serializable pmsg, String pMessageType) 
                                        throws RepositoryException, IOException
                                        {
    String sourceId = null;

    // Alerts for user targets go into the alert_user view, all others into alert_group
    String viewName = "alert_group";
    if(ptargetType.equals("alert_user")) {
      viewName = "alert_user";
    }
     
    MutableRepository mr = (MutableRepository) this.getAlertRepository();
    MutableRepositoryItem alert = mr.createItem(viewName);
    alert.setPropertyValue("targetId", ptargetId);
    alert.setPropertyValue("targetType", ptargetType);
    // The names of its gear, page and community are filled in first, so the stored bean keeps
    // them when these are removed later.
    if (pmsg instanceof PortalMessage) {
      try {
        ((PortalMessage) pmsg).preFormatMessage(Locale.getDefault());
      }
      catch (Exception e) {
        if (isLoggingError())
          logError("AlertMgr: Error pre-formatting message bean\n" + e);
      }
    }
    // The bean is stored as Java-serialized bytes; createAlert reads them back with
    // deserializeParameters, so the bean's class must still be loadable at that point.
    alert.setPropertyValue("messageBean", serializeMsg(pmsg));
    alert.setPropertyValue("messageType", pMessageType);
    alert.setPropertyValue("deleteFlag", Boolean.FALSE);

    try {
      // Optional properties are copied only if the bean exposes them. gearId is cast to String, so
      // a bean with a gearId of another type fails here.
      DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfoFromType(pmsg.getClass());
       
      // Messages without a gearId are attributed to the framework
      if(beanInfo.hasProperty("gearId")) {
        sourceId = (String)DynamicBeans.getPropertyValue(pmsg, "gearId");            
        alert.setPropertyValue("sourceId", sourceId);
      }
      else {
        sourceId = "Framework";
        alert.setPropertyValue("sourceId", sourceId);            
      }
      
      if(beanInfo.hasProperty("creationDate")) {
        alert.setPropertyValue("creationDate", 
              DynamicBeans.getPropertyValue(pmsg, "creationDate"));
      }
      if(beanInfo.hasProperty("startDate")) {
        alert.setPropertyValue("startDate", 
              DynamicBeans.getPropertyValue(pmsg, "startDate"));
      }
      if(beanInfo.hasProperty("endDate")) {
        alert.setPropertyValue("endDate", 
              DynamicBeans.getPropertyValue(pmsg, "endDate"));
      }
    } catch (IntrospectionException e) {  
      // The item is still added, but without sourceId or dates, since the bean info was never
      // read.
      if(isLoggingError())
        logError("AlertMgr can't get mesage bean info\n" + e);
    } catch (PropertyNotFoundException e) {
      // Properties copied before the missing one are kept; the remaining ones are left unset.
      if(isLoggingDebug())
        logDebug("AlertMgr can't find property in message = pMsg\n" + e);
    }
    if(isLoggingDebug()) {
      this.logDebug("Create Alert Repository Item in view "
        + viewName + " targetType=" + ptargetType
        + " targetId=" + ptargetId + " messageType=" + pMessageType
        + " sourceId=" + sourceId);
    }
    // The returned item, not the mutable one built above, is what callers receive.
    return mr.addItem(alert);
                                }

  /**
   * Creates Alert objects from repository items.
   */
  private Collection createAlerts(RepositoryItem[] pRepositoryAlerts, Locale pLocale) 
  {
    ArrayList alerts = new ArrayList();
    // A null array gives the shared immutable empty list; otherwise the returned list is a new
    // mutable ArrayList.
    if (pRepositoryAlerts != null) {
      Alert alert = null;
      for (int i = 0; i < pRepositoryAlerts.length; i++) {
        // Get the properties of a repository item and create
        // an alert object.
        alert = createAlert(pRepositoryAlerts[i], pLocale);
        if (isLoggingDebug()) 
          logDebug("**** DEBUG adding alert to vector");
        alerts.add(alert);
      }
    } else 
      return Collections.EMPTY_LIST;
    
    return alerts;
  }
  
  /**
   * Creates an alert object from a repository item.
   */
  public Alert createAlert(RepositoryItem pAlert, Locale pLocale) 
  {         
		// Retrieve the messageType and then check to see if messageMapProps exist
		// for the specific message type
    final String msgType= (String)pAlert.getPropertyValue("messageType");
    // These bytes are those written by serializeMsg when the alert was created.
    final byte[] bytes = (byte[])pAlert.getPropertyValue("messageBean");
    
		// Message types without registered message properties use the global default display
		// string.
		AlertMgr.MessageMapProps msgProps = sAlertMgr.getMessageProps(msgType);
		String alertTitle = null;
		
		if(msgProps == null) {
      alertTitle = getDefaultDisplayString(pAlert, pLocale);
		}
		else {
      
      // Retrieve the message object from the bytes
		  Object obj = null;;
      // A deserialization failure falls back to the default display string instead of failing the
      // whole alert listing.
      try {
        obj = deserializeParameters(bytes);
		  }
      catch(java.lang.ClassNotFoundException cnfe) {
        if(isLoggingError())
          logError("AlertMgr: Error reading in object during deserialization, using default alert\n" + cnfe);
			  alertTitle = getDefaultDisplayString(pAlert,pLocale);
        return new AlertImpl(pAlert, alertTitle);
		  }
      catch(java.io.IOException ioe) {
        if(isLoggingError())
          logError("AlertMgr: Error deserializing message bean, using default alert\n" + ioe);
			  alertTitle = getDefaultDisplayString(pAlert,pLocale);
        return new AlertImpl(pAlert, alertTitle);
		  }

      // Build the display string from the message properties
      try {
        // obj is null when the item holds no messageBean bytes, and it is passed on as null.
        alertTitle = msgProps.getWebDisplayString(obj, pLocale);
      }
      catch(MissingResourceException ex) {
        // A message type whose resources lack a key also falls back to the default string.
        alertTitle = getDefaultDisplayString(pAlert,pLocale);
      }
		}
		
    // create a new alert
    return new AlertImpl(pAlert, alertTitle);
  }
  
  /**
	 * Grab the defaultDisplayString from global Properties file
	 * and then obtain source id and message type, and reset
	 * values inside of string
	 */
	private synchronized String getDefaultDisplayString(RepositoryItem pAlert, Locale pLocale) {

    // pLocale must be non-null. The bundle and pattern are reloaded only when the locale differs
    // from the cached one.
    if(!pLocale.equals(mLocale)) {
      // get resources for this specific locale
      mResources = ResourceBundle.getBundle(RESOURCES, pLocale);
      if(mResources == null) {
        if(isLoggingError())
          logError("AlertMgr can't get resource bundle named " 
                                             + mResources + " for the locale = " + pLocale);
        return null;
      }
      
      // Get the display string (the message to send to the user
      // if message properties could not be located)
      mDisplayString = mResources.getString("alertDisplayString");
      // mLocale is set last, so if loading the bundle or pattern throws, the next call for this
      // locale tries again.
      mLocale = pLocale;
    }
		String formattedString = null;
    String msgType;
    String gearId;
    String targetId;
    Object[] args;

    if(mDisplayString!=null) {
			msgType = (String)pAlert.getPropertyValue("messageType");
			gearId  = (String)pAlert.getPropertyValue("sourceId");
			targetId = (String)pAlert.getPropertyValue("targetId");

      // {0} = msgType
      // {1} = gearId
      // {2} = targetId
		  args = new Object[3];
		  args[0] = msgType;
		  args[1] = gearId;
		  args[2] = targetId;

		  // For example, the pattern "{0} from {1} to {2}" with "news", "g1" and "u7" gives "news
		  // from g1 to u7". A null property is formatted as the text "null".
		  formattedString = MessageFormat.format(mDisplayString, args);
		}
		// Null when no display string pattern is available.
		return formattedString;
	}
  /**
   * Serializes a message so that it can be stored in the repository.
   * @return byte [] serialized data
   */
  private byte[] serializeMsg(Serializable pMsg) throws IOException{
    ByteArrayOutputStream bout = null;
    try {
      bout = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bout);

      out.writeObject(pMsg);
      // The object stream buffers its output, so it must be flushed before the bytes are taken
      // from bout.
      out.flush();
      return bout.toByteArray();
    }
    finally {
      if(bout!=null) {
        try {
          bout.close();
        } catch (IOException ioe) {
          if(isLoggingError())
            logError(ioe);
        }
      }
    }
  }

  /**
   * Converts serialized data back into an object.
   *
   * @param pBytes byte array of a serialized java object
   * @return the deserialized object, or null if pBytes is null
   */
  protected Object deserializeParameters(byte[] pBytes)
      throws ClassNotFoundException, IOException {
    ByteArrayInputStream bin = null;

    // Null bytes yield null rather than an exception, which createAlert passes on to the display
    // string formatter.
    if (pBytes != null) {
      try {
        bin = new ByteArrayInputStream(pBytes);
        ObjectInputStream oin = new ObjectInputStream(bin);

        // Get the object from the Message.
        return oin.readObject();
      } finally {
        if (bin != null) {
          try {
            bin.close();
          } catch (IOException ioe) {
            if(isLoggingError())
              logError(ioe);
          }
        }
      }
    }
    return null;
  }
}
