package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. ManifestFileException signals 
 * that there is an error with the manifest file.
 **/
public class ManifestFileException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/ManifestFileException.java#2 $$Change: 651448 $";

  /**
   * Thin wrapper over PortalException. Prefer the cause constructors when a parse or read failure
   * of the manifest is being rethrown.
   */
  public ManifestFileException ( ) { super(); }

  public ManifestFileException (String pStr) { super (pStr); }

  public ManifestFileException (Throwable pSourceException) { super (pSourceException); }

  public ManifestFileException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
