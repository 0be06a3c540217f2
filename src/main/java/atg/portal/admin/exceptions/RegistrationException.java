package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. RegistrationException signals 
 * error in registration of a Portal Activity with a resource 
 * manager.
 **/
public class RegistrationException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/RegistrationException.java#2 $$Change: 651448 $";

  /**
   * Thin wrapper over PortalException for failed registration with a resource manager. The cause
   * constructors keep the manager's own exception.
   */
  public RegistrationException ( ) { super(); }

  public RegistrationException (String pStr) { super (pStr); }

  public RegistrationException (Throwable pSourceException) { super (pSourceException); }

  public RegistrationException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
