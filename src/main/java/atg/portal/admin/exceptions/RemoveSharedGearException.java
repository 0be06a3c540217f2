package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. RemoveSharedGearException signals error in
 * removing a gear that is shared by multiple layouts. 
 **/
public class RemoveSharedGearException extends PortalException
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/RemoveSharedGearException.java#2 $$Change: 651448 $";

  /**
   * Raised when removing a gear still shared by other layouts. All constructors delegate to
   * PortalException without extra state.
   */
  public RemoveSharedGearException ( ) { super(); }

  public RemoveSharedGearException (String pStr) { super (pStr); }

  public RemoveSharedGearException (Throwable pSourceException) { super (pSourceException); }

  public RemoveSharedGearException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
