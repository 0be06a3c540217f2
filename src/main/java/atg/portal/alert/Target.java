package atg.portal.alert;

/**
 *
 * This object wraps up a user (or other target) and a series source/message constraints that are tagged to the user.
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/Target.java#2 $$Change: 651448 $
 *
 */

public class Target implements AlertConstants {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/Target.java#2 $$Change: 651448 $";

  /** The target ID  */
  private String mTargetId;

  /** Target type */
  private String mTargetType;

  /** The source ID */
  private String mSourceId;

  /** The source type */
  private String mSourceType;

  /** The message type  */
  private String mMessageType;

  /**
   * Get the targetId  property
   */
  public String getTargetId () {
    return mTargetId;
  }
	
  /**
   * Set the target Id property
   */
  public void setTargetId (String pTargetId) {
    mTargetId = pTargetId;
  }


  /**
   * Get the target Type property
   */
  public String getTargetType () {
    return mTargetType;
  }
	
  /**
   * Set the target Type property
   */
  public void setTargetType (String pTargetType) {
    mTargetType = pTargetType;
  }


  /**
   * Get the sourceID property
   */
  public String getSourceId () {
    return mSourceId;
  }
	
  /**
   * Set the sourceId property
   */
  public void setSourceId (String pSourceId) {
    mSourceId = pSourceId;
  }

  /**
   * Get the sourceType  property
   */
  public String getSourceType () {
    return mSourceType;
  }
	
  /**
   * Set the sourceType property
   */
  public void setSourceType (String pSourceType) {
    mSourceType = pSourceType;
  }

  /**
   * Get the messageType property
   */
  public String getMessageType () {
    return mMessageType;
  }
	
  /**
   * Set the messageType property
   */
  public void setMessageType (String pMessageType) {
    mMessageType = pMessageType;
  }

  /**
   * Creates an empty Target object.
   *
   */
  public Target() {}

	/**
	 * Creates a Target object from an existing one.
	 *
	 * @param pOther the existing instance of Target .
	 */
  public Target(Target pOther) {
    // All five fields are copied, including the two that equals and hashCode ignore.
    mTargetId = pOther.getTargetId();
    mTargetType = pOther.getTargetType();
    mSourceId = pOther.getSourceId();
    mSourceType = pOther.getSourceType();
    mMessageType = pOther.getMessageType();
  }

  /**
   * Creates a Target object with the specified parameters.
   *
   * @param pSourceId
   */
  public Target (String pSourceId) {
    mSourceId = pSourceId;
  }

  /**
   * Creates a Target object with the specified parameters.
   *
   * @param pTargetId
   * @param pTargetType
   * @param pSourceId
   */
  public Target (String pTargetId, String pTargetType, String pSourceId) {
    mTargetId = pTargetId;
    mSourceId = pSourceId;
    mTargetType = pTargetType;
  }

  /**
   * Creates a Target object with the specified parameters.
   *
   * @param pTargetId
   * @param pTargetType
   */
  public Target (String pTargetId, String pTargetType) {
    mTargetId = pTargetId;
    mTargetType = pTargetType;
    mSourceId = null;
  }

  /**
   * Both target id and target type must be non-null before hashing. The no-argument and
   * one-argument constructors leave them null. Source id alone may be null.
   */
  public int hashCode () {
    if (mSourceId == null) {
      return mTargetId.hashCode() ^ mTargetType.hashCode();
    }
    return mTargetId.hashCode() ^ mTargetType.hashCode() ^ mSourceId.hashCode();
  }

  /**
   * Only target id, target type and source id decide equality, so targets differing only in source
   * or message type are equal and merge in a set.
   */
  public boolean equals (Object pObject) {
    if (! (pObject instanceof Target))
      return false;
    Target obj = (Target) pObject;
    return objectsEqual(mTargetId, obj.mTargetId) && objectsEqual(mSourceId, obj.mSourceId) && objectsEqual(mTargetType, obj.mTargetType);
  }

  boolean objectsEqual (Object pObject1, Object pObject2) {
    // Null-safe comparison in which two nulls count as equal.
    return pObject1 == pObject2 || (pObject1 != null && pObject2 != null && pObject1.equals(pObject2));
  }
}
