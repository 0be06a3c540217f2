package atg.portal.alert;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * AlertMgr processes incoming alert messages and
 * generates user alerts based on the users' channel alert preferences
 **/
public class AlertMgr extends GenericService 
  implements AlertConstants, MessageSink
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertMgr.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Resources
  //-------------------------------------  
  public final static String RESOURCES = "atg.portal.alert.AlertMgrResources";

  //-------------------------------------
  // Member variables 
  //-------------------------------------
  //-------------------------------------
  // alert managers utility 
  //-------------------------------------
  private AlertRepositoryManager mAlertRepositoryManager;
    
  //-------------------------------------
  // Resource bundle names for each message type 
  //-------------------------------------
  private Properties mMessageResourceMap;
  /**
   * mGearMessagesPropertyMap maps String gearName to list of message types that 
   * the gear will send to AlertMgr.
   *
   * Typically the map will look something like this...
   * 
   *            MyGearName=SpecialMessageType:AnotherMessageType
   *
   * note that gearnames and message names must not contain equal signs (=) or colons (:)
   */
  private Properties mGearMessagesPropertyMap;

  //-------------------------------------
  // The Configured AlertChannels. 
  //-------------------------------------  
  private AlertChannel[] mChannels;

  /**
   * The default channel, when set, is executed for every processed target in addition to the
   * configured channels.
   */
  private AlertChannel mDefaultAlertChannel;
  private ChannelContainer mDefaultChannelContainer;

  /**
   * A list of ChannelContainer objects, one for
   * each alert channel.
   **/ 
  private ArrayList mChannelContainer;

  //---------------------------------------
  // the map of MessageMapProps keyed by message type.  Filled
  // from the MessageResourceMap and on lookup of unknown types
  //---------------------------------------
  Map mMessageMap;

  //-----------------------------------------
  // This map holds the gear messages  
  //-----------------------------------------  
  Map mGearMessagesHashMap;


  /**
   * Creates a new AlertMgr object.
   **/ 
  public AlertMgr()
  {
    mMessageMap = new HashMap(101);
    mGearMessagesHashMap = new HashMap(101);
  }

  //-----------------------------------------  
  // Request to set AlertRepositoryManager  
  //-----------------------------------------  
  public void setAlertRepositoryManager(AlertRepositoryManager pAlertRepositoryManager)
  {
    mAlertRepositoryManager = pAlertRepositoryManager;
  }

  //-----------------------------------------  
  // Retrieve AlertRepositoryManager 
  //-----------------------------------------  
  public AlertRepositoryManager getAlertRepositoryManager()
  {
    return mAlertRepositoryManager;
  }

  //-----------------------------------------  
  // Request to set MessageResourceMap
  //-----------------------------------------  
  public void setMessageResourceMap(Properties pMap)
  {
    mMessageResourceMap = pMap;
  }

  //-----------------------------------------  
  // Retrieve MessageResourceMap 
  //-----------------------------------------  
  public Properties getMessageResourceMap()
  {
    return mMessageResourceMap;
  }

  public void setGearMessagesPropertyMap(Properties pMap)
  {
    mGearMessagesPropertyMap = pMap;
  }

  public Properties getGearMessagesPropertyMap()
  {
    return mGearMessagesPropertyMap;
  }

  public AlertChannel[] getAlertChannels()
  {
    return mChannels;
  }
  public void setAlertChannels(AlertChannel[] pChannels)
  {
    mChannels = pChannels;
  }

  public AlertChannel getDefaultAlertChannel()
  {
    return mDefaultAlertChannel;
  }
  public void setDefaultAlertChannel(AlertChannel pChannel)
  {
    mDefaultAlertChannel = pChannel;
    // A fresh container with an empty user list is built on every set.
    mDefaultChannelContainer = new ChannelContainer(pChannel);
  }
  private ChannelContainer getDefaultChannelContainer() 
  {
    return mDefaultChannelContainer;
  }

  //-----------------------------------------  
  // This is called after we have set the properties.
  //-----------------------------------------  
  public void doStartService()
  {
    // MessageResourceMap and AlertChannels must be set before start. GearMessagesPropertyMap may
    // be left unset.
    initializeMessageMap();
    initializeGearMessagesHashMap();
    initializeAlertChannelContainer();

    if (isLoggingDebug())
    {
      logDebug("AlertMgr:mMessageResourceMap=" + mMessageMap);
      logDebug("AlertMgr:mGearMessagesPropMap=" + mGearMessagesPropertyMap);
      logDebug("AlertMgr:mGearMessagesHashMap=" + mGearMessagesHashMap);
    }

  }
  
  /**
   * This is the receiver of the messages.  This method has to process
   * the incoming message and attempt to route the message to
   * the appropriate target user using the configured
   * alert execute methods
   *
   * @param pPortName - the internal port name
   * @param pMessage - the ObjectMessage to process
   *
   * @throws JMSException 
   **/ 

  public void receiveMessage(String pPortName, Message pMessage) throws JMSException
  {
    if (isLoggingDebug())
    {
      logDebug("Received message from port " + pPortName + " of JMSType " + pMessage.getJMSType() + ". Object messageType property = " + ((AlertTargetMessage)((ObjectMessage) pMessage).getObject()).getMessageType());
    }
    
    AlertTargetMessage msg = null;

    try
    {
      msg = (AlertTargetMessage) ((ObjectMessage) pMessage).getObject();
    }
    catch (JMSException jmse) 
    {
      if (isLoggingError())
        logError("AlertMgr can only handle ObjectMessages, exception...\n" + jmse);
      return;
    }

    processChannelInformation(msg);
  }

  /**
   * Retrieve the properties, resource bundle name and display string for a particular
   * message type.
   *
   * @param pMessageType - the message type
   *
   * @return the MessageMapProps object that has the necessary properties and 
   * resource bundle to display info to the user
   **/ 


  public MessageMapProps getMessageProps(String pMessageType)
  {

    MessageMapProps property = (MessageMapProps)  mMessageMap.get(pMessageType);

    if (property == null)
    {
      String resourceBundle = null;
      resourceBundle = mAlertRepositoryManager.getResourceBundle(pMessageType);

      if (resourceBundle != null)
      {
        MessageMapProps msgProps = new MessageMapProps(resourceBundle);
        // Only successful lookups are cached. A type with no bundle is looked up in the repository
        // again on every call.
        mMessageMap.put(pMessageType, msgProps);
        return msgProps; 
      }      

      return null;
    }

    return property;
  }

  //-----------------------------------
  // Initialize the ChannelContainer 
  //-----------------------------------
  private void initializeAlertChannelContainer()
  {
    mChannelContainer = new ArrayList();
    
    // AlertChannels must be set before start. Each channel gets one container, which is reused for
    // every message.
    for (int i = 0; i < mChannels.length; i++)
    {
      mChannelContainer.add(new ChannelContainer(mChannels[i]));
    }
  }

  //-----------------------------------
  // Initialize the MessageMap from
  // the MessageResourceMap 
  //-----------------------------------

  private void initializeMessageMap()
  {

    // Every configured type gets its bundle loaded eagerly at start, in the default locale.
    Enumeration e = mMessageResourceMap.propertyNames();

    while (e.hasMoreElements())
    {
      String msgType = (String) e.nextElement();

      String resourceBundleName = mMessageResourceMap.getProperty(msgType);

      MessageMapProps msgProps = new MessageMapProps(resourceBundleName);

      mMessageMap.put(msgType, msgProps); 
    }
   
  }

  //------------------------------------------
  // getGearMessages(String) - retrieves a Collection of short
  // message names (unqualified) for a gear
  // @param - pGearName - String gear name
  // @return - Collection of message names, null if none
  //------------------------------------------
  public Collection getGearMessages(String pGearName)
  {
    return (Vector) mGearMessagesHashMap.get(pGearName);
  }

  //------------------------------------------
  // getFullyQualifiedGearMessages(String) - retrieves a Collection 
  // of fully qualified message names for a gear
  // @param - pGearName - String gear name
  // @return - Collection of fully qualified message names, null if none
  //------------------------------------------
  public Collection getFullyQualifiedGearMessages(String pGearName)
  {
    Vector shortGearMessageNames = (Vector) mGearMessagesHashMap.get(pGearName);

    if (shortGearMessageNames != null && shortGearMessageNames.size() > 0)
    {
      // The result may be empty when no configured type ends with any of the gear's short names.
      Vector longGearMessageNames = new Vector(10);

      for (int i = 0; i < shortGearMessageNames.size(); i++)
      {
        String shortName = (String) shortGearMessageNames.get(i);
        Enumeration e = mMessageResourceMap.propertyNames();

        while (e.hasMoreElements())
        {
          String longName = (String) e.nextElement();
          // Matching is by suffix, so the short name NewPost picks up every configured type ending
          // in NewPost, such as a.b.NewPost. A long name matched by several short names is added
          // once per match.
          if (longName.endsWith(shortName))
          {
            longGearMessageNames.add(longName);
          }
        }
      }

      return longGearMessageNames;
    }

    return null;
  }

  //------------------------------------------
  // initializeGearMessagesHashMap - builds mGearMessagesHashMap
  // for fast lookup of message types in a map form.
  // Format is...
  //
  //             MyGearName=SpecialMessageType:AnotherMessageType
  //
  // note that gearnames and message names must not contain equal signs (=) or colons (:)
  //------------------------------------------
  private void initializeGearMessagesHashMap()
  {
    // The gear map is optional. Without it every gear lookup returns null.
    if (mGearMessagesPropertyMap == null)
      return;

    Enumeration e = mGearMessagesPropertyMap.propertyNames();

    while (e.hasMoreElements())
    {
      Vector messageTypes = new Vector(10);
      String gearName = (String) e.nextElement();

      String gearMessages = mGearMessagesPropertyMap.getProperty(gearName);
       
      // Empty tokens are skipped, so "A::B" yields A and B. An empty value yields an empty Vector,
      // so getGearMessages can return an empty collection as well as null.
      StringTokenizer st = new StringTokenizer(gearMessages, ":");

      while(st.hasMoreTokens())
      {
        messageTypes.add(st.nextToken()); 
      }

      mGearMessagesHashMap.put(gearName, messageTypes); 
    }
  }

  //-----------------------------------------  
  // This method does all the work to process through the strings
  // and setup the information
  //-----------------------------------------  
  private void processChannelInformation(AlertTargetMessage pMessage)
  {
    String targetType = pMessage.getTargetType();
    String messageType = pMessage.getMessageType();
    String[] targets = pMessage.getTarget();
    String sourceId = getAlertTargetMessageSourceID(pMessage);
    String sourceType = getAlertTargetMessageSourceType(pMessage);

    SourceHandler sourceHandler = 
      getAlertRepositoryManager().getSourceHandler(sourceType); 

    String optInOut = null;

    // Without a handler for the source type the message is dropped, and no channel is executed.
    if (sourceHandler != null)
    {
      optInOut = sourceHandler.getAlertSetting(sourceId, sourceType, messageType);
    }
    else
    {
      if (isLoggingWarning())
        logWarning("Unable to find SourceHandler for type : " + sourceType);

      return;
    }

    // A missing setting is treated like "no". Any other value lets the alert go out.
    if ((optInOut == null) || (optInOut.equals("no")))
    {
      return;
    }

    RepositoryItem[] userList = null;

    // Each target resolves its own user list and then runs every channel handler once. A message
    // with three targets therefore triggers three executions per channel.
    for (int i=0; i < targets.length; i++)
    {
      userList = getUserList(targets[i], targetType);

      if (isLoggingDebug())
        logDebug("Processing Target: " + targets[i] + " for target type: " + targetType);     

      processTarget(pMessage, targets[i], targetType, sourceId, sourceType, userList);
    } 
  }
  
  /**
   * Returns null when the bean has no sourceId property or cannot be introspected.
   */
  private String getAlertTargetMessageSourceID(AlertTargetMessage pMsg)
  {
    // Read the sourceId property from the message bean
    Serializable msgBean = pMsg.getMessageBean();
    
    String sourceId = null;

    try
    {
      DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfoFromType(msgBean.getClass()); 

      if (beanInfo.hasProperty("sourceId"))
      {
        sourceId = (String) DynamicBeans.getPropertyValue(msgBean, "sourceId");
      } 
    }
    catch (IntrospectionException e)
    {
      if (isLoggingError())
        logError("AlertMgr can't get mesage bean info\n" + e);
    }
    catch (PropertyNotFoundException e)
    {
      // Note that not all beans will define a "sourceId" property
      if (isLoggingDebug())
        logDebug("AlertMgr can't find property in message = pMsg\n" + e);
    }

    return sourceId;
  }

  /**
   * Returns null when the bean has no sourceType property or cannot be introspected.
   */
  private String getAlertTargetMessageSourceType(AlertTargetMessage pMsg)
  {
    // Read the sourceType property from the message bean
    Serializable msgBean = pMsg.getMessageBean();
    
    String sourceType = null;

    try
    {
      DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfoFromType(msgBean.getClass()); 

      if (beanInfo.hasProperty("sourceType"))
      {
        sourceType = (String) DynamicBeans.getPropertyValue(msgBean, "sourceType");
      } 
    }
    catch (IntrospectionException e)
    {
      if (isLoggingError())
        logError("AlertMgr can't get mesage bean info\n" + e);
    }
    catch (PropertyNotFoundException e)
    {
      // Note that not all beans will define a "sourceType" property
      if (isLoggingDebug())
        logDebug("AlertMgr can't find property in message = pMsg\n" + e);
    }

    return sourceType;
  }

  private RepositoryItem[] getUserList(String pTarget, String pTargetType)
  {
    TargetHandler th = getAlertRepositoryManager().getTargetHandler(pTargetType);

    if (th != null)
    {
      return th.getUserList(pTarget);
    } 
    else
    {
      if (isLoggingWarning())
        logWarning("TargetHandler: " + pTargetType + " not found");

      // An unknown target type yields no users, but processTarget still runs the channel handlers
      // with empty lists.
      return new RepositoryItem[0];
    }
  }

  private void processTarget(AlertTargetMessage pMessage, 
                             String             pTarget,
                             String             pTargetType,
                             String             pSourceId,
                             String             pSourceType,
                             RepositoryItem[]   pUserList )
  {
    //--------------------------------------
    // Loop through the list of users
    // and organize them into channels
    // listeners.
    //--------------------------------------

    if (pUserList != null)
    {

      // Clear the user list before we add users.
      for (int j = 0; j < mChannelContainer.size(); j++)
      {
        ChannelContainer cc = (ChannelContainer) mChannelContainer.get(j);
          
        // These containers are shared by every target and every message, so their user lists are
        // emptied before the new users are collected. Otherwise users gathered for an earlier
        // target would also receive this alert.
        cc.clearUserList();      
      }

      if (getDefaultChannelContainer() != null)
      {
        getDefaultChannelContainer().clearUserList();
      }

      if ((pUserList.length == 0) && isLoggingDebug())
      {
        logDebug("User List is empty for message targted to: " + pTargetType);     
        logDebug("target=" + pTarget);
      }

      for (int i = 0; i < pUserList.length; i++)
      {
        
        // The default channel receives every user of the target, whatever their notification
        // preferences say.
        if (getDefaultChannelContainer() != null)
        {
          (getDefaultChannelContainer().users).add(pUserList[i]);
        }
        
        if (isLoggingDebug())
        {
          logDebug("Process channel info for user = " + pUserList[i]); 
        }
    
        Set prefs = (Set) pUserList[i].getPropertyValue("alertNotifyPreferences");

        Iterator prefIterator = prefs.iterator();
        
        while (prefIterator.hasNext())
        {
          Object obj = prefIterator.next();
      
          if (obj instanceof RepositoryItem)
          {
            // The channel list defines which specific channels are
            // associated with a user's subscription.
            
            String sourceId = (String) ((RepositoryItem) obj).getPropertyValue("sourceId");
            String eventType = (String) ((RepositoryItem) obj).getPropertyValue("eventType");
            Set userChannels = (Set) ((RepositoryItem) obj).getPropertyValue("channels"); 
            
            if (isLoggingDebug())
            {
              logDebug("User=" + pUserList[i] + " Source ID=" + sourceId + " EventType=" + eventType + " Channels=" + userChannels);
            }
            
            // A preference matches only when both its event type and its source id equal the
            // message's. When the message carries no sourceId, no preference can match, and only
            // the default channel gets users.
            if (eventType.equals(pMessage.getMessageType()) && sourceId.equals(pSourceId))
            {              
              // Iterate over the "channels" set of a user's alert subscription
              // and attempt to find the matching ChannelContainer
              for (int j = 0; j < mChannelContainer.size(); j++)
              {
                // A user is added once for each matching preference that names this channel. Two
                // matching preferences put the same user in the list twice.
                ChannelContainer cc = (ChannelContainer) mChannelContainer.get(j);
          
                Iterator channelIterator = userChannels.iterator();
                
                while (channelIterator.hasNext())
                {
                  RepositoryItem item = (RepositoryItem) channelIterator.next();
                  
                  if (item.getRepositoryId().equals(cc.channel.getChannelId()))
                  {
                    // Add the User to all the appropriate channels.
                    (cc.users).add(pUserList[i]);
                    if (isLoggingDebug())
                    {
                      logDebug("Adding user=" + pUserList[i] + " to the channel = " + cc.channel); 
                    }
                  }
                }
              }
            }
          }
        }
      }  
    }
    
    // Send execute method even if no users for specific alert channels

    MessageMapProps msgProps =getMessageProps(pMessage.getMessageType());

    // msgProps is null when the message type has neither a configured nor a repository bundle. It
    // is passed to the handlers as it is.
    if (getDefaultChannelContainer() != null)
    {
      (getDefaultChannelContainer()).channel.executeAlertHandler(pMessage,
           pTarget, (getDefaultChannelContainer()).users,msgProps);
    }
    
        
    //------------------------------------------
    // Call the executeAlertHandler for all the
    // available channels.
    //-----------------------------------------
    for (int i = 0; i < mChannelContainer.size(); i++)
    {
      ChannelContainer cc = (ChannelContainer) mChannelContainer.get(i);

      if (isLoggingDebug())
      {
        logDebug("Execute Handler=" + cc + " with message props=" + msgProps);
      }
      
      cc.channel.executeAlertHandler(pMessage, pTarget, cc.users, msgProps);
    }
  }

  /**
   * The <em>ChannelContainer</em> is a utility class used to store 
   * an <em>AlertChannel</em> and the <em>User</em>'s that have subscribed
   * to this handler.
   *
   **/ 
  private class ChannelContainer
  {
    public AlertChannel channel;
    /**
     * The list holds only the users of the target currently being processed. processTarget empties
     * it before each target.
     */
    public ArrayList users;

    public ChannelContainer(AlertChannel pChannel)
    {
      channel = pChannel;
      users = new ArrayList(100);
    }

    public void clearUserList()
    {
      users.clear();
      if (isLoggingDebug())
      {
        logDebug("Clear user list for AlertChannel = " + channel.getChannelDisplayName() + " size now = " + users.size());
      }
    }
  }

  /**
   * <em>MessageMapProps</em> is a utility class for maintaining the 
   * MessageMap data for each message type. It containes all the 
   * properties as well as the display strings.  This reduces
   * the performance hits we'd otherwise see by parsing the
   * actual resource bundle over and over again.
   *
   **/   

  public class MessageMapProps
  {
    private String mResourceBundleName;
    private String mDisplayString;
    private String mContentURL = null;
    private String mEmailTemplateURL;
    private Vector mPropertyNames;
    private Locale mLocale;
    
    /**
     * Bundles are cached by Locale key. Only bundles that were found are stored, so a missing
     * bundle is looked up again on every request.
     */
    private Map mResourceBundleMap;
    
    public MessageMapProps(String pResourceBundleName)
    {
      super();

      mResourceBundleMap = new HashMap(11);

      mResourceBundleName = pResourceBundleName;
      
      // Built with the default locale while mLocale stays null. The first
      // getUnformattedDisplayString call therefore reloads the strings for whatever locale it is
      // given, the default included.
      ResourceBundle rb = getResourceBundle(Locale.getDefault());
	  
      initializeWebDisplayString(rb);

      /**
       * mPropertyNames stores the <em>AlertString</em> names we
       * are to retrieve from the actual message.  They are
       * keyed by index in the vector.  Note that the names
       * are reflection based so they have to have the correct
       * upper and lower case associated with them.  For example,
       * if the message bean has the property "context", but the
       * resource bundle has the pattern "Context", then we won't
       * be able to retrieve the property.
       **/ 

      initializePropertyNames(rb);

      // Initialize HTML and email templates
      initializeEmailTemplateURL(rb);
    }
    
    public String getContentURL()
    {
      return mContentURL;
    }
    
    public ResourceBundle getResourceBundle(Locale pLocale)
    {
      // Check resource bundle map for specific locale
      ResourceBundle rb = (ResourceBundle) mResourceBundleMap.get(pLocale);
      
      if (rb == null)
      {
        try
        {
          // Load and set resource bundle based on locale
          rb = ResourceBundle.getBundle(mResourceBundleName, pLocale);
        }
        catch(MissingResourceException ex)
        {
          if (isLoggingError()) logError(ex);
        }
        
        if (rb == null)
        {
          if (isLoggingError()) logError("AlertMgr can't get resource bundle " +
          "named " + mResourceBundleName + " for the locale = " + pLocale);
        }
        else
        {
          // Resource bundle found, add it to map with locale as key value
          mResourceBundleMap.put(pLocale, rb);
        }
      }

      return rb;
    }

    public String getEmailTemplateURL()
    {
      // While the bundle lacks alertEmailTemplate, every call repeats the default-locale lookup.
      // That lookup replaces only the template URL.
      if (mEmailTemplateURL == null)
      {
        // Ensure resource bundle is initialized before processing
        ResourceBundle rb = getResourceBundle(Locale.getDefault());    
        initializeEmailTemplateURL(rb);
      }

      if (isLoggingDebug()) logDebug("MessageMapProperties: email template=" + mEmailTemplateURL);

      return mEmailTemplateURL;
    }

    /**
     * @return null if it cannot find the resource bundle for the given message type */
    public String getUnformattedDisplayString(Locale pLocale)
      throws MissingResourceException
    {
      // The cached display string, property names and template URL always belong to the most
      // recently requested locale. Switching locales reloads all three together.
      if (!pLocale.equals(mLocale))
      {
        // Make sure our resource bundle is loaded.
        ResourceBundle rb = getResourceBundle(pLocale);

        mLocale = pLocale;

        // Reinitialize the cached strings for the new locale.
        initializeWebDisplayString(rb);
        
        /**
         * mPropertyNames stores the <em>AlertString</em> names we
         * are to retrieve from the actual message.  They are
         * keyed by index in the vector.  Note that the names
         * are reflection based so they have to have the correct
         * upper and lower case associated with them.  For example,
         * if the message bean has the property "context", but the
         * resource bundle has the pattern "Context", then we won't
         * be able to retrieve the property.
         **/ 

        initializePropertyNames(rb);

        // Initialize HTML and email templates
        initializeEmailTemplateURL(rb);
      }

      return mDisplayString;
    }

    /**
     * Format the display string for the bean, using the bean to get the formatting arguments
     * @param pMsg the message
     * @param pLocale the locale to format for
     * @return preformatted and formatted message texted. 
     * @throws MissingResourceException
     */
    public synchronized String getWebDisplayString(Object pMsg, Locale pLocale)
      throws MissingResourceException
    {
      // invoke the preFormatMessage 
      if (pMsg instanceof PortalMessage)
      {
        // Exceptions from the hook are logged and swallowed, so formatting proceeds even when
        // pre-formatting fails.
        try {
          ((PortalMessage) pMsg).preFormatMessage(pLocale);
        }
        catch (Exception e) {
          if (isLoggingError()) {                
            logError("Exception pre-formatting message bean " + pMsg.getClass()
                      + ". Exception follows:\n" + e);
          }
        }            
      }  

      // This is null when the bundle or its alertDisplayString key is missing. In that case the
      // method returns null, and the post-format hook still runs.
      String unformattedString = getUnformattedDisplayString(pLocale);
      String formattedString = null; 
      if (unformattedString != null) {
        Object[] args = getMessageFormatArguments(pMsg);
        formattedString = MessageFormat.format(unformattedString, args);
      }

      // invoke the postFormatMessage 
      if (pMsg instanceof PortalMessage)
      {
        // This runs after formatting whether or not a string was produced. Its exceptions are
        // logged and not rethrown.
        try {
          ((PortalMessage) pMsg).postFormatMessage(pLocale);
        }
        catch (Exception e) {
          if (isLoggingError()) {                
            logError("Exception post-formatting message bean " + pMsg.getClass()
                      + ". Exception follows:\n" + e);
          }
        }            
      }

      return formattedString;
    }

    /**
     * Get an array of properties as message format arguments
     * @param pMsgBean the message bean
     * @return the property values in an array
     */
    public Object[] getMessageFormatArguments(Object pMsgBean)
    {
      if (mPropertyNames != null && mPropertyNames.size() > 0) 
      {
        // Argument i is the value of the i-th configured property name. With alertPropertyNames
        // "author,title", args[0] holds author and args[1] holds title, so the pattern refers to
        // them as {0} and {1}.
        Object[] args = new Object[mPropertyNames.size()];
        DynamicBeanInfo beanInfo = null;
        
        try  {
          beanInfo = DynamicBeans.getBeanInfoFromType(pMsgBean.getClass());
        }
        catch (IntrospectionException e) {
          if (isLoggingError())
            logError("AlertMgr can't get dynamic bean info for class = " + pMsgBean.getClass() +
            "Exception follows:\n" + e);
        }
        
        for (int i= 0; i < mPropertyNames.size(); i++) {
          try {
            // A property the bean lacks leaves null at that index, and MessageFormat renders a
            // null argument as "null". When introspection fails, every argument stays null.
            if (beanInfo != null && beanInfo.hasProperty((String) mPropertyNames.get(i)))
              args[i] = DynamicBeans.getPropertyValue(pMsgBean, 
              (String) mPropertyNames.get(i));
          }
          catch (PropertyNotFoundException e) {
            if (isLoggingDebug())
              logDebug("AlertMgr can't find gear property = " + 
              (String) mPropertyNames.get(i) + " found in ResourceBundle = " + mResourceBundleName
              + " Exception to follow: \n" + e);
          }
        }
        return args;
      }
      
      // With no property names configured, an empty array is returned, so the pattern receives no
      // arguments.
      if (isLoggingError())
        logError("AlertMgr: No property names found for ResourceBundle = " + 
        mResourceBundleName);
      
      return new RepositoryItem[0];
    }   
    
    private void initializeWebDisplayString(ResourceBundle pRB)
    {
      // This is reset first so that a missing key or bundle does not leave the previous locale's
      // string in place.
      mDisplayString = null;
      
      if (pRB == null)
      {
        return;
      }
      
      try
      {
        mDisplayString = pRB.getString("alertDisplayString");
      }
      catch (MissingResourceException ex)
      {
        logInfo("Resource Bundle " + pRB + " MissingResourceException : "  
                                   + "alertDisplayString");
      }
    }
    
    private void initializePropertyNames(ResourceBundle pRB)
    {
      mPropertyNames = null;

      if (pRB == null)
      {
        return;
      }
     
      String s = null;
     
      try
      {
        s = pRB.getString("alertPropertyNames");
      }
      catch (MissingResourceException ex)
      {
        logInfo("Resource Bundle " + pRB + " MissingResourceException : " 
                                   + "alertPropertyNames");
        return;
      }

      mPropertyNames = new Vector(10);
      // Names are split on commas and not trimmed, so "author, title" yields " title", which
      // matches no bean property. Names must also match the bean's property names exactly,
      // including case.
      StringTokenizer st = new StringTokenizer(s, ",");

      while(st.hasMoreTokens())
      {
        mPropertyNames.add(st.nextToken());
      }
    }   
    
    private void initializeEmailTemplateURL(ResourceBundle pRB)
    {
      // This is reset first so that a missing key leaves the URL null rather than keeping the
      // previous locale's value.
      mEmailTemplateURL = null;

      if (pRB == null)
      {
        return;
      }

      try
      {
        mEmailTemplateURL = pRB.getString("alertEmailTemplate");
      }
      catch (MissingResourceException ex)
      {
        logInfo("Resource Bundle " + mResourceBundleName + " MissingResourceException : " 
                                   + "alertEmailTemplate"
                                   + " Using Default");
      }
    }
  }
}
