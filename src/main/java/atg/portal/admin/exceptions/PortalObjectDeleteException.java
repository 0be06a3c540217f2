package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. PortalObjectDeleteException 
 * signals that Admin was not able to delete a portal object 
 * successfully.
 **/
public class PortalObjectDeleteException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectDeleteException.java#2 $$Change: 651448 $";

  /**
   * Delegates to PortalException unchanged. Use the cause forms when the delete failed because a
   * lower-level repository operation threw.
   */
  public PortalObjectDeleteException ( ) { super(); }

  public PortalObjectDeleteException (String pStr) { super (pStr); }

  public PortalObjectDeleteException (Throwable pSourceException) { super (pSourceException); }

  public PortalObjectDeleteException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
