package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. InvalidNameException signals 
 * the detection of an invalid name in the portal object structure. 
 **/
public class InvalidNameException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/InvalidNameException.java#2 $$Change: 651448 $";

  /**
   * All four forms defer to PortalException. Pass the underlying exception when a lower-level
   * lookup or parse exposed the invalid name.
   */
  public InvalidNameException ( ) { super(); }

  public InvalidNameException (String pStr) { super (pStr); }

  public InvalidNameException (Throwable pSourceException) { super (pSourceException); }

  public InvalidNameException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
