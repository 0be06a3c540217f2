package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. MissingUrlException signals 
 * that an URL is missing from the manifest file.
 **/
public class MissingUrlException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/MissingUrlException.java#2 $$Change: 651448 $";

  /**
   * Same four constructors as the sibling Admin exceptions, all delegating to PortalException
   * without further state.
   */
  public MissingUrlException ( ) { super(); }

  public MissingUrlException (String pStr) { super (pStr); }

  public MissingUrlException (Throwable pSourceException) { super (pSourceException); }

  public MissingUrlException (String pStr, Throwable pSourceException) { super (pStr, pSourceException); }
  
}
