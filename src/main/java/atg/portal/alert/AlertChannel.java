package atg.portal.alert;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.List;

import javax.transaction.TransactionManager;

/**
 * Nucleus service for one alert delivery channel. Its repository item is found by the component's
 * absolute name, so each channel component is paired with an alert_channel item that is looked up
 * or created at start.
 */
public class AlertChannel extends GenericService implements AlertConstants
{

	//-------------------------------------
	// Class version string
	//-------------------------------------

	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertChannel.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Member variables
	//-------------------------------------
	
	private String
		mChannelId;
	private String
		mChannelDisplayName;
	private String
		mChannelDescription;
	private AlertHandlerInterface
		mAlertHandler;
	private TransactionManager
		mTransactionManager;
	private AlertRepositoryManager 
		mAlertRepositoryManager;

	//-------------------------------------
	/**
	 * Constructor.  Calls super.
	 */
	public AlertChannel() {
		super();
	}


	//-------------------------------------
	/**
	 * Constructor.  Sets description and alert handler.
	 */
	public AlertChannel( String pDescription, AlertHandlerInterface pHandler ) {
		// Leaves the channel id unset. Only doStartService fills it in, from an existing item or
		// from one it creates.
		super();
		mChannelDescription = pDescription;
		mAlertHandler = pHandler;
	}


	//-------------------------------------
    // property: ChannelId
    //-------------------------------------

	/**
	 * Gets Channel id.
	 */
	public String getChannelId() {
		return mChannelId;
	}

	/**
	 * Sets channel id.
	 *
	 * @param pId channel id
	 */
	public void setChannelId( String pId ) {
		mChannelId = pId;
	}


	//-------------------------------------
    // property: ChannelDisplayname
    //-------------------------------------

	/**
	 * Gets channel display name.
	 */
	public String getChannelDisplayName() {
		return mChannelDisplayName;
	}

	/**
	 * Set channel display name.
	 *
	 * @param pName channel display name
	 */
	public void setChannelDisplayName( String pName ) {
		mChannelDisplayName = pName;
	}


	//-------------------------------------
    // property: ChannelDescription
    //-------------------------------------

	/**
	 * Gets channel description.
	 *
	 * @return String channel description
	 */
	public String getChannelDescription() {
		return mChannelDescription;
	}

	/**
	 * Sets channel description.
	 *
	 * @param pDescription channel description
	 */
	public void setChannelDescription( String pDescription ) {
		mChannelDescription = pDescription;
	}


	//-------------------------------------
    // property: AlertHandler
    //-------------------------------------

	/**
	 * Get Alert handler for this channel
	 *
	 * @return AlertHandlerInterface returns the alert handler
	 */
	public AlertHandlerInterface getAlertHandler() {
		return mAlertHandler;
	}

	/**
	 * Set alert handler for this channel
	 *
	 * @param pHandler alert handler
	 */
	public void setAlertHandler( AlertHandlerInterface pHandler ) {
		mAlertHandler = pHandler;
	}


    //-------------------------------------
    // property: TransactionManager
    //-------------------------------------

    /**
     * Set the transaction manager.
     *
     * @param pTM Transaction manager
     */
	public void setTransactionManager( TransactionManager pTM )
	{
		mTransactionManager = pTM;
	}


	//-------------------------------------

    /**
     * Get the TransactionManager property.
     *
     * @return TransactionManager
     */
	public TransactionManager getTransactionManager()
	{
		return mTransactionManager;
	}

	//-------------------------------------
	// property: AlertRepositoryManager
	//-------------------------------------

	public void setAlertRepositoryManager( AlertRepositoryManager pAlertRepositoryManager ) {
		mAlertRepositoryManager = pAlertRepositoryManager;
	}
	
	//-------------------------------------
	
	public AlertRepositoryManager getAlertRepositoryManager() {
		return mAlertRepositoryManager;
	}


	//-------------------------------------
	/**
	 * doStartService method to ensure the channel's database item exists.
	 */
	public void doStartService()
	{
        // check to see if it exists
		RepositoryItem alertChannelItem = null;

		try {
			// The lookup goes by absolute Nucleus name because the repository id is not known
			// until an item has been found or created.
			alertChannelItem = getAlertChannelRepositoryItem( getAbsoluteName() );
		} catch ( RepositoryException re ) {
			logError(re);
		}

		// A failed lookup is logged and treated like a missing item, so a new channel item is
		// created.
		if ( alertChannelItem == null ) {
			persistAlertChannel();
		} else {
			setChannelId( alertChannelItem.getRepositoryId() );
		}

        if (isLoggingDebug()) {
			logDebug( "doStartService(): name = " + getAbsoluteName() );
            logDebug( "doStartService(): id = " + getChannelId() );
        }

    } // end doStartService()

	//-------------------------------------
	private Repository getAlertRepository()
	{
		// The alert repository manager has to be set before the service starts. It is read again
		// on every call.
		return mAlertRepositoryManager.getAlertRepository();
	}


	//-------------------------------------
	/**
	 * Calls the alert handler with the specified parameters. 
	 *
	 * @param pMsg The message, the alert handler will send.
	 * @param pTarget The target id. If this is not null, only the target gets
	 * the alert messages. Otherwise messages will be sent to everyone who
	 * has opted-in for this event.
	 * @param pUsers The users that the alert should be sent to
	 * @param pMsgProps - Message map properties
	 */
	public void executeAlertHandler( AlertTargetMessage pMsg,
									 String pTarget,
									 List pUsers, 
									 AlertMgr.MessageMapProps pMsgProps ) {
		// Nothing is checked here. The handler alone decides how a null or set pTarget and the
		// user list are used.
		mAlertHandler.alertHandlerAction( pMsg, pTarget, pUsers, pMsgProps );
	}

	//-------------------------------------
	/**
	 * persistAlertChannel method.
	 */
	public void persistAlertChannel()
	{
		TransactionDemarcation td = new TransactionDemarcation();
		try {
			// Creation runs inside a demarcated transaction. Repository and demarcation errors are
			// logged, not thrown, so startup carries on, possibly with a null channel id.
			td.begin( getTransactionManager(), TransactionDemarcation.REQUIRED );
			createRepositoryAlertChannel();
		} catch ( RepositoryException re ) {
			if (isLoggingError()) {
				logError( re );
			}
		} catch ( TransactionDemarcationException tde ) {
			if (isLoggingError()) {
				logError( tde );
			}
		} finally {
			try {
				// end() runs in finally so the demarcation is closed even when creation fails.
				td.end(); 
			} catch ( TransactionDemarcationException tde ) {
				if (isLoggingError()) {
					logError( tde );
				}
			}
		}
	} // persistAlertChannel


	//-------------------------------------
	/**
	 * Creates the alert channel repository item.
	 */
	private void createRepositoryAlertChannel() throws RepositoryException
	{
		if ( isLoggingDebug() ) {
			logDebug(
				"Create Alert Channel Item named " +
				getAbsoluteName()
			);
		}
		MutableRepositoryItem channel;
		MutableRepository mr = (MutableRepository)getAlertRepository();
		channel =
			mr.createItem( ALERT_CHANNEL_VIEW );

		// getAlertChannelRepositoryItem queries this property. It must equal getAbsoluteName() for
		// the item to be found on the next start instead of being created again.
		channel.setPropertyValue(ALERT_CHANNEL_COMPONENT_NAME, 
								 getAbsoluteName() );
		channel.setPropertyValue(ALERT_CHANNEL_DISPLAY_NAME, 
								 getChannelDisplayName() );

		mr.addItem( channel );
		// The id is taken only after addItem succeeds, so a failed add leaves the channel id
		// unset.
		setChannelId(channel.getRepositoryId());
	}

	//-------------------------------------
	/**
	 * Removes the alert channel repository item (not implemented).
	 */
	private void removeRepositoryAlertChannel()
	{
		if (isLoggingDebug()) {
			logDebug("Remove Not Yet Implemented");
		}
	}

	//-------------------------------------
	/**
	 * Gets the alert channel repository item with the given component name.
	 */
    private RepositoryItem getAlertChannelRepositoryItem( String pName )
		throws RepositoryException
	{
		// Get the Alert channel item descriptor to query upon
		RepositoryView view;

		view = getAlertRepository().getView( ALERT_CHANNEL_VIEW );
		QueryBuilder qb = view.getQueryBuilder();

		// Create the query expression for the component name property
		QueryExpression exp1 =
			qb.createPropertyQueryExpression(
				ALERT_CHANNEL_COMPONENT_NAME
			);

		// Create the query expression for the given name
		QueryExpression exp2 =
			qb.createConstantQueryExpression( pName );

		// Create the comparison query
		Query query =
			qb.createComparisonQuery( exp1,
									  exp2,
									  QueryBuilder.EQUALS );

		// Execute the query
		RepositoryItem[] results = view.executeQuery( query );

        if ( isLoggingDebug() ) {
            logDebug(
				"Query results for channel name " +
				pName + " = " +
				results
			);
        }
		// If several items share the name, the first result wins. No result gives null, which
		// makes doStartService create an item.
		if (    ( results == null )
			 || ( results.length == 0 ) )
		{
			return null;
		} else {
			return results[0];
		}
	} // getAlertChannelRepositoryItem()


} // end of AlertChannel class
