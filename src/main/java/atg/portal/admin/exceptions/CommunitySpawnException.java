package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. CommunitySpawnException signals
 * an error in community spawn due to an error in a content data form. 
 **/
public class CommunitySpawnException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/CommunitySpawnException.java#2 $$Change: 651448 $";

  /**
   * Constructors mirror the standard Throwable set, so a failed content data form can be reported
   * with a message, a wrapped cause, both, or neither.
   */
  public CommunitySpawnException ( ) { super(); }

  public CommunitySpawnException (String pMessage) { super (pMessage); }

  public CommunitySpawnException (Throwable pSourceException) { super (pSourceException); }

  public CommunitySpawnException(String pMessage, Throwable pSourceException)
  {
    super(pMessage, pSourceException);
  }
}
