package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. InvalidTypeException signals 
 * the occurrence of an invalid type in the portal object 
 * structure. Portal object type is required to create a portal 
 * object. Valid types are listed in portal repository.
 **/
public class InvalidTypeException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/InvalidTypeException.java#2 $$Change: 651448 $";

  /**
   * Callers raise this when a portal object's type is absent or not one of the repository's types.
   * All constructors delegate to PortalException.
   */
  public InvalidTypeException ( ) { super(); }

  public InvalidTypeException (String pStr) { super (pStr); }

  public InvalidTypeException (Throwable pSourceException) { super (pSourceException); }

  public InvalidTypeException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
