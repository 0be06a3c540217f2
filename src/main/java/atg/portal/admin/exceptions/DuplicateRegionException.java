package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. DuplicateRegionException signals 
 * the occurrence of duplicates in LayersAndRegionsList parameter. 
 **/
public class DuplicateRegionException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/DuplicateRegionException.java#2 $$Change: 651448 $";

  /**
   * Each constructor passes straight to PortalException. Use the cause forms when the duplicate is
   * found while handling another exception, so that exception travels with it.
   */
  public DuplicateRegionException ( ) { super(); }

  public DuplicateRegionException (String pStr) { super (pStr); }

  public DuplicateRegionException (Throwable pSourceException) { super (pSourceException); }

  public DuplicateRegionException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
