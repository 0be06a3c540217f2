package atg.portal.alert;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * The PortalMessage class represents a message object that
 * can be submitted to the Message Manager service.
 *
 * <p>A PortalMessage object contains essential data that needs to be submitted
 *    when a message needs to be sent.
 *
 * @see atg.portal.alert.MessageType
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/PortalMessage.java#2 $$Change: 651448 $
 *
 */
public class PortalMessage implements Serializable {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/PortalMessage.java#2 $$Change: 651448 $";

  /**
   * This member is for versioning of serialized objects.
   */
  static final long serialVersionUID = 8645237515653658375L;

  /** The message type  */
  private String mMessageType;

  /** The sourceId */
  private String mSourceId = null;

  /** The source type */
  private String mSourceType = null;

  /** The creation date.  */
  private transient Date mCreationDate;

  /** The creation date value.  */
  private long mCreationDateValue = 0;

  /** The start date.  */
  private transient Date mStartDate;

  /** The start date value.  */
  private long mStartDateValue = 0;

  /** The end date.  */
  private transient Date mEndDate;

  /** The end date value.  */
  private long mEndDateValue = 0;

  /** The expiration date.  */
  private transient Date mExpirationDate;

  /** The expiration date value.  */
  private long mExpirationDateValue = 0;


  /**
   * Creates a new <CODE>PortalMessage</CODE> instance.
   *
   */
  public PortalMessage() {
    // Each date is held twice: a transient Date cache and a long in epoch milliseconds. Only the
    // long survives serialization, and 0 means unset.
    mCreationDateValue = System.currentTimeMillis();
  }
  
  /**
   * Creates a PortalMessage object with the specified parameters.
   *
   * @param pMessageType
   */
  public PortalMessage(String pMessageType) {
    // Only the creation time is stamped. Start, end and expiration stay 0, so their getters return
    // null.
    setMessageType(pMessageType);
    mCreationDateValue = System.currentTimeMillis();
  }

  /**
   * Creates a PortalMessage object with the specified parameters.
   *
   * @param pMessageType The message type.
   * @param pStartDate Start date
   * @param pEndDate End date
   * @param pExpirationDate Expiry date
   */
  public PortalMessage(String pMessageType, Date pStartDate, Date pEndDate, Date pExpirationDate) {
    // Null dates are accepted and stored as 0. The creation stamp is taken after the setters run.
    setMessageType(pMessageType);
    setStartDate(pStartDate);
    setEndDate(pEndDate);
    setExpirationDate(pExpirationDate);
    mCreationDateValue = System.currentTimeMillis();
  }

  /**
   * Returns the message type.
   *
   * @return
   */
  public String getMessageType(){
    return mMessageType;
  }

  /**
   * Sets the message type.
   *
   * @param pMessageType
   */
  public void setMessageType(String pMessageType){
      mMessageType = pMessageType;
  }

  /**
   * Returns the sourceId property.
   *
   * @return
   */
  public String getSourceId(){
    return mSourceId;
  }

  /**
   * Sets the sourceId property.
   *
   * @param pSourceId
   */
  public void setSourceId(String pSourceId){
      mSourceId = pSourceId;
  }

  /**
   * Returns the sourceType property.
   *
   * @return
   */
  public String getSourceType(){
    return mSourceType;
  }

  /**
   * Sets the sourceType property.
   *
   * @param pSourceType
   */
  public void setSourceType(String pSourceType){
      mSourceType = pSourceType;
  }

  /**
   * Returns the start date
   *
   * @return
   */
  public Date getStartDate() {
    // The transient cache is null after deserialization and is rebuilt here from the long. A Date
    // whose getTime() is 0 reads back as null.
    if (mStartDate == null && mStartDateValue != 0) {
      mStartDate = new java.util.Date(mStartDateValue);
    }
    return mStartDate;
  }

  /**
   * Sets the start date.
   *
   * @param pStartDate
   */
  public void setStartDate(Date pStartDate) {
    // The caller's Date is stored, not copied. Later changes to that object show in getStartDate
    // but not in the serialized long captured here.
    mStartDate = pStartDate;
    if (pStartDate == null) {
      mStartDateValue = 0l;
    }
    else {
      mStartDateValue = pStartDate.getTime();
    }
  }
  
  /**
   * Returns the end date.
   *
   * @return
   */
  public Date getEndDate() {
    if (mEndDate == null && mEndDateValue != 0) {
      mEndDate = new java.util.Date(mEndDateValue);
    }
    return mEndDate;
  }
  
    /**
     * Sets the end date.
     *
     * @param pEndDate
     */
    public void setEndDate(Date pEndDate) {
    mEndDate = pEndDate;
    if (pEndDate == null) {
      mEndDateValue = 0l;
    }
    else {
      mEndDateValue = pEndDate.getTime();
    }
  }
  
  /**
   * Returns the creation date.
   *
   * @return
   */
  public Date getCreationDate() {
    if (mCreationDate == null && mCreationDateValue != 0) {
      mCreationDate = new java.util.Date(mCreationDateValue);
    }
    return mCreationDate;
  }

  /**
   * Sets the creation date.
   *
   * @param pCreationDate
   */
  public void setCreationDate(Date pCreationDate) {
    // Passing null clears the constructor's stamp, and getCreationDate then returns null.
    mCreationDate = pCreationDate;
    if (pCreationDate == null) {
      mCreationDateValue = 0l;
    }
    else {
      mCreationDateValue = pCreationDate.getTime();
    }
  }

  /**
   * Returns the expiration date.
   *
   * @return
   */
  public Date getExpirationDate() {
    if (mExpirationDate == null && mExpirationDateValue != 0) {
      mExpirationDate = new java.util.Date(mExpirationDateValue);
    }
    return mExpirationDate;
  }

  /**
   * Sets the expiration date.
   *
   * @param pExpirationDate
   */
  public void setExpirationDate(Date pExpirationDate) {
    mExpirationDate = pExpirationDate;
    if (pExpirationDate == null) {
      mExpirationDateValue = 0l;
    }
    else {
      mExpirationDateValue = pExpirationDate.getTime();
    }
  }

  /**
   * This method is meant to be overridden. This method will be called on each
   * PortalMessage object just prior to formatting it for delivery.
   * This allows to make any modification or updates to the underlying
   * message items before it is finally formatted for delivery.
   *
   * <p>The target locale is passed in to provide hints.
   *
   * @param pLocale The target locale
   */
  public void preFormatMessage(Locale pLocale) throws Exception {
    // No op. Can be overridden.
  }

  /**
   * This method is meant to be overridden. This method will be called on each
   * PortalMessage object just after formatting it for delivery.
   * This allows one to make any modification or updates to the underlying
   * message items after it has already been formatted for delivery.
   *
   * <p>The target locale is passed in to provide hints.
   *
   *
   * @param pLocale The target locale
   */
  public void postFormatMessage(Locale pLocale) throws Exception  {
    // No op. Can be overridden.
  }
}
