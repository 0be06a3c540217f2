package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. MissingIdException signals 
 * that an ID is missing from the manifest file.
 **/
public class MissingIdException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/MissingIdException.java#2 $$Change: 651448 $";

  /**
   * All constructors defer to PortalException. The message should name the manifest entry that
   * lacks its ID, since no other context is stored.
   */
  public MissingIdException ( ) { super(); }

  public MissingIdException (String pStr) { super (pStr); }

  public MissingIdException (Throwable pSourceException) { super (pSourceException); }

  public MissingIdException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
