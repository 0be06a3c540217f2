package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. MissingParentException signals 
 * the occurrence of a missing parent node in portal object 
 * structure. 
 **/
public class MissingParentException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/MissingParentException.java#2 $$Change: 651448 $";

  /**
   * Thin wrapper over PortalException. Include the missing parent's path or name in the message,
   * because the exception stores nothing else.
   */
  public MissingParentException ( ) { super(); }

  public MissingParentException (String pStr) { super (pStr); }

  public MissingParentException (Throwable pSourceException) { super (pSourceException); }

  public MissingParentException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
