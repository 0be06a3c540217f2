package atg.portal.alert.impl.repository;

import atg.core.util.Sortable;
import atg.portal.alert.Alert;
import atg.portal.alert.AlertConstants;
import atg.repository.RepositoryItem;

import java.util.Date;

/******************************************************************************
 *
 * This class implements Alert.  It saves the RepositoryItem and title
 * passed in.  Objects of this class represent a view on the contents of an alert
 * repository item.
 ***************************************************************************/

public class AlertImpl implements Alert, AlertConstants {

  //----------------------------------------------
  // Class variables 
  //----------------------------------------------

  /** Class Version String */
  public static String CLASS_VERSION = 
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/impl/repository/AlertImpl.java#2 $$Change: 651448 $";

  static final String RESOURCES = "atg.portal.alert.AlertImplResources";
  
  //----------------------------------------------
  // Instance variables
  //----------------------------------------------

  /** The repository item */
  private RepositoryItem mAlert;

  //----------------------------------------------
  // Public methods
  //----------------------------------------------
  /**
   * Returns the id of this Alert.
   *
   * @return String the Alert's id
   **/
  public String getId() {
    // Every property getter reads the wrapped item on each call, so changes to the item show up
    // here. Only the title and URL are held in this object itself.
    return mAlert.getRepositoryId();
  }

  /**
   * Returns the targetId property of this Alert.
   *
   * @return String the Alert's targetId
   **/
  public String getTargetId() {
    return (String) mAlert.getPropertyValue("targetId");
  }
 
  /**
   * Returns the targetType property of this Alert.
   *
   * @return String the Alert's targetType
   **/
  public String getTargetType() {
    return (String) mAlert.getPropertyValue("targetType");
  }

  /**
   * Returns the sourceId of this Alert.
   *
   * @return String the Alert's sourceId
   **/
  public String getSourceId() {
    return (String) mAlert.getPropertyValue("sourceId");
  }

  /**
   * Returns the messageType of this Alert.
   *
   * @return String the Alert's messageType
   **/
  public String getMessageType() {
    return (String) mAlert.getPropertyValue("messageType");
  }
  
  /**
   * Returns the creationDate of this Alert.
   *
   * @return Date the Alert's creationDate
   **/
  public Date getCreationDate() {
    return (Date) mAlert.getPropertyValue("creationDate");
  }
    
  /**
   * Returns the endDate of this Alert.
   *
   * @return Date the Alert's endDate
   **/
  public Date getEndDate() {
    return (Date) mAlert.getPropertyValue("endDate");
  }

  /**
   * Returns the startDate of this Alert.
   *
   * @return Date the Alert's startDate
   **/
  public Date getStartDate() {
    return (Date) mAlert.getPropertyValue("startDate");
  }

  /**
   * Returns the resourceBundle of this Alert.
   *
   * @return String the Alert's resourceBundle
   **/
  public String getResourceBundle() {
    return (String) mAlert.getPropertyValue("resourceBundle");
  }

  /**
   * The title of the alert.
   */
  protected String mTitle = null;

  /**
   * Returns the title of the alert.
   */
  public String getTitle() {
    // The title comes from the constructor and is not read from the repository item.
    return mTitle;
  }


  /** The Alert's  URL */
  protected String mURL;

  /**
   * Returns the URL of this Alert.
   *
   * @return String the Alert's URL
   **/
  public String getURL() {
    return mURL;
  }

  /**
   * Sets the RepositoryItem representing this Alert.
   *
   * @param pRepositoryItem - the RepositoryItem to save
   **/
  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    // Swapping the item changes what every property getter returns, but the title stays as the
    // constructor set it.
    mAlert = pRepositoryItem;
  }

  /**
   * Returns a RepositoryItem for the alert.
   *
   * @return RepositoryItem the Alert's RepositoryItem
   **/
  public RepositoryItem getRepositoryItem() {
    return mAlert;
  }

  //--------------------------------------------------------------------------
  // Implement atg.core.util.Sortable 
  //--------------------------------------------------------------------------

  /**
   * Returns an integer value that will determine the ordering of
   * this value in a sequence, so that the alert with the most recent
   * creation date comes first.
   *
   * @param s - the object to compare
   * @return int 1 if less than, -1 if bigger than, 0 if equal
   */
  public int compareTo(Sortable s) {
    // Use date comparison to ensure most recent appears first in list
    int value = getCreationDate().compareTo(((Alert)s).getCreationDate());
    // Reverses Date order so newer alerts sort first. If this alert was created on day 2 and the
    // other on day 1, Date.compareTo gives a positive value and this returns -1. A null creation
    // date on either side, or an argument that is not an Alert, throws.
    if (value > 0 ) 
      return -1;
    else if (value < 0)
      return 1;
    else
      return 0;
   
  }

  //----------------------------------------------
  // Constructors 
  //----------------------------------------------

  /** Creates a view on the given alert repository item with the given title. */
  public AlertImpl(RepositoryItem pAlert, String pAlertTitle) {
    // Neither argument is checked. A null item is accepted here and only fails when a property
    // getter is called; a null title is simply returned by getTitle.
    mAlert = pAlert;
    mTitle = pAlertTitle;
  }
}
