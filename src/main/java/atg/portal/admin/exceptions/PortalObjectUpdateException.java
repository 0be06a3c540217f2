package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. PortalObjectUpdateException 
 * signals that Admin was not able to update a portal object 
 * successfully.
 **/
public class PortalObjectUpdateException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectUpdateException.java#2 $$Change: 651448 $";

  /**
   * Delegates to PortalException unchanged. Wrap the repository exception as the cause when an
   * update fails partway, so the original failure is kept.
   */
  public PortalObjectUpdateException ( ) { super(); }

  public PortalObjectUpdateException (String pStr) { super (pStr); }

  public PortalObjectUpdateException (Throwable pSourceException) { super (pSourceException); }

  public PortalObjectUpdateException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
