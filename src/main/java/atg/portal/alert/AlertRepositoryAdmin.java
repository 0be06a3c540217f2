package atg.portal.alert;

import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.transaction.TransactionManager;

/**
 * Scheduled service that deletes alert items created before a cutoff, from each item descriptor
 * listed in targetsToRemove.
 */
public class AlertRepositoryAdmin extends GenericService
  implements AlertConstants, Schedulable
{
	//---------------------------------------- constants
	
	public static String CLASS_VERSION =
	"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertRepositoryAdmin.java#2 $$Change: 651448 $";

        static final String MY_RESOURCE_NAME =
          "atg.portal.alert.AlertMgrResources";
        static ResourceBundle sResourceBundle =
			ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
           
          
	//----------------------------------------
	// member variables
	
	private Repository mAlertRepository;
	
	Schedule mSchedule;
	Scheduler mScheduler;
	
	protected TransactionManager mTransactionManager;
	
	/**
	 * Date. Entries before this date will be deleted
	 */
	Date mExpirationDate;
	
	/**
	 * Number of days after which alerts are deleted
	 */
	int mExpirationDays;

	/**
	 * List of item descriptors to remove alerts from
	 */
	String [] mTargetsToRemove;
	
	//----------------------------------------
	// properties
	
	/**
	 * Setter for the alert repository
	 */
	public void setAlertRepository(Repository pRepository) {
		mAlertRepository = pRepository;
	}

	/**
	 * Getter for the alert repository
	 */
	public Repository getAlertRepository() {
		return mAlertRepository;
	}

	/**
	 * Returns the Schedule object for deleting persisted alerts
	 */
	public Schedule getSchedule() {
		return mSchedule;
	}

	/**
	 * Sets the Schedule object for deleting persisted alerts
	 */
	public void setSchedule(Schedule pSchedule) {
		mSchedule = pSchedule;
	}

	/**
	 * Returns the Scheduler object for deleting persisted alerts
	 */
	public Scheduler getScheduler() {
		return mScheduler;
	}

	/**
	 * Sets the Scheduler object for deleting persisted alerts
	 */
	public void setScheduler(Scheduler pScheduler) {
		mScheduler = pScheduler;
	}
	
	/**
	 * Getter for the expiration date
	 */
	public Date getExpirationDate() {
		return mExpirationDate;
	}

	/**
	 * Setter for the expiration date
	 */
	public void setExpirationDate(Date pExpirationDate) {
		mExpirationDate = pExpirationDate;
	}

	/**
	 * Getter for the number of days after which alerts are deleted
	 */
	public int getExpirationDays() {
		return mExpirationDays;
	}
	/**
	 * Setter for the number of days after which alerts are deleted
	 */
	public void setExpirationDays(int pExpirationDays) {
		mExpirationDays = pExpirationDays;
	}
	

	public String [] getTargetsToRemove() {
		return mTargetsToRemove;
	}
	
	public void setTargetsToRemove(String [] pTargetsToRemove) {
		mTargetsToRemove = pTargetsToRemove;
	}

 /**
	 * Setter for the transaction manager
	 */
	public void setTransactionManager(TransactionManager pTransactionManager) {
		mTransactionManager = pTransactionManager;
	}

	/**
	 * Getter for the transaction manager
	 */
	public TransactionManager getTransactionManager() {
		return mTransactionManager;
	}
	
	//----------------------------------------
	// Service methods

	int mJobId = -1;
	/**
	 * Starts the service, creating a new ScheduledJob and scheduling it with
	 * the Scheduler 
	 * @exception ServiceException if there's an error when starting the service
	 */
	public void doStartService() throws ServiceException {

		if (isLoggingDebug()) {
			logDebug("Starting AlertRepositoryAdmin Service");
		}
		// Start fails here, before anything is scheduled, when the scheduler or schedule is
		// missing.
		checkForRequiredProperties();
		if (isLoggingDebug()) {
			if(mExpirationDate != null){
				logDebug("Deletes alert entries with creation date marked before "+getExpirationDate());
			}
			if (mExpirationDays != 0){
				logDebug("Delete alert entries which are "+getExpirationDays()+" days old");
			}
			// The job is still scheduled in this case. Each run then logs an error and deletes
			// nothing.
			if (mExpirationDate == null && mExpirationDays == 0){
				logDebug("No Alerts will  be removed because neither of the removeXXX properties are set");
			}
				
		}
		
		// thread mode 3
		ScheduledJob job = new ScheduledJob
			("AlertRepositoryAdmin",
			 "Deletes persisted alerts that are marked for deletion",
			   getAbsoluteName(), 
			   getSchedule(), 
			   this, 
			   3);
		
		// The id is kept so that doStopService can remove the job; -1 means no job is scheduled.
		mJobId = getScheduler().addScheduledJob(job);
	}   

	/**
	 * Stops the sevice, cancelling the scheduled job
	 * @exception ServiceException if there's an error when stopping the service
	 */
	public void doStopService() throws ServiceException {
		if (isLoggingDebug()) {
			logDebug("Stopping AlertRepositoryAdmin Service");
		}
		
		if (getScheduler() != null && mJobId != -1) {
			getScheduler().removeScheduledJob(mJobId);
			// Reset so a second stop does not remove the job again.
			mJobId = -1;
		}
	}   

	//----------------------------------------
	// Schedulable methods
	
	/**
	 * Functional method to remove the alerts from the persisted repository. 
	 */
	public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
		if (isLoggingDebug()) {
			logDebug("Performing scheduled task for AlertRepositoryAdmin Service");
		}
		int numRemoved = 0;
		if (mExpirationDate == null && mExpirationDays == 0) {
			if (isLoggingError()) {
				logError("No Alerts will be deleted because neither of the removeXXX properties have been set");
			}
			return;
		}
			
		// targetsToRemove must be set whenever an expiration property is set. A null array throws
		// here on each run.
		for (int i=0; i < mTargetsToRemove.length; i++){

			numRemoved = removeAlerts(mTargetsToRemove [i]);
			if (isLoggingDebug()){
				logDebug("Number of alerts removed from "+mTargetsToRemove [i]+" was : " + numRemoved);	
			}
		}
	}
	
	
	/**
	 * Queries the system for all alerts that are older than mExpirationDate
	 * deletes them as appropriate
	 */
	public int removeAlerts(String pView) {
		
		if (isLoggingDebug()) {
			logDebug("removeAlerts from view "+pView);
		}
		int alertCount = 0;
		// Expiration days are set. Mark the date as that many days before current date
		if (mExpirationDays > 0){
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.DAY_OF_MONTH, -1 *mExpirationDays);
			setExpirationDate(cal.getTime());
		}
		RepositoryItem [] alerts = selectAlertsByDate(pView, mExpirationDate);
		alertCount = alerts == null ? 0 : alerts.length;
		for (int i=0; i < alertCount; i++){
		  // Each item is removed in its own demarcation, so a failed removal is logged and the
		  // loop moves on to the next item.
		  TransactionDemarcation td = new TransactionDemarcation();
			try{
			  td.begin(mTransactionManager, TransactionDemarcation.REQUIRED);		
			    if (isLoggingDebug()) {
			      logDebug("Removing alert id "+alerts[i].getRepositoryId());
			    }
          ((MutableRepository) getAlertRepository()).removeItem(alerts[i].getRepositoryId(), pView);
			} catch(RepositoryException re){
        if (isLoggingError()){
          logError(re);
        }
			} catch(TransactionDemarcationException tde){
			  if (isLoggingError()){
          logError(tde);
        }
			} finally{
			  // end() always runs, whether or not the removal succeeded.
			  try{
          td.end();
        } catch(TransactionDemarcationException tde){
          if (isLoggingError()){
            logError(tde);
          }
        }
      }
		}

		// This is the number of items the query matched, counted whether or not each removal
		// succeeded.
		return alertCount;
	}

	/**
	 * Does the query based on the date  
	 */
	public RepositoryItem [] selectAlertsByDate(String pView, Date pRemoveByDate) {
		
		if (isLoggingDebug()){
			// The date must be non-null when debug logging is on.
			logDebug("In SelectAlertsByDate for removing data created before "+pRemoveByDate.toString());
		}
		RepositoryItem [] items = null;
		try{
			RepositoryView view = mAlertRepository.getView(pView);
			QueryBuilder qb = view.getQueryBuilder();
			// Items in the view must have a creationDate property to be compared with the cutoff.
			QueryExpression expr1 = qb.createPropertyQueryExpression("creationDate");
			QueryExpression expr2 = qb.createConstantQueryExpression(pRemoveByDate);
			Query query = qb.createComparisonQuery(expr1, expr2, 6);
			
			if (isLoggingDebug()) {
				logDebug("Executing Query " + query.toString() + " from view " + pView);
			}
			items = view.executeQuery(query);
			
		} catch(RepositoryException e){
			if (isLoggingError()){
				logError(e);
			}
		}
		// Null when the repository throws; removeAlerts treats null as zero items.
		return items;
	}

	 /**
	 * Verify that the required properties are not null!
	 */
	void checkForRequiredProperties()
		throws ServiceException {
		// Checked in this order, so only the first missing property is reported.
		if (getScheduler() == null) {
			throw new ServiceException(ResourceUtils.getMsgResource("alertAdminNoScheduler",
					MY_RESOURCE_NAME, sResourceBundle));
		}
		if (getSchedule() == null) {
			throw new ServiceException(ResourceUtils.getMsgResource("alertAdminNoSchedule",
					MY_RESOURCE_NAME, sResourceBundle));
		}

	}

}
