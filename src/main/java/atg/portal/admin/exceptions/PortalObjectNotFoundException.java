package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. PortalObjectNotFoundException 
 * signals that Admin was not able to find a portal object.
 **/
public class PortalObjectNotFoundException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectNotFoundException.java#2 $$Change: 651448 $";

  /**
   * Carries no lookup key of its own. Put the identifier that was searched for into the message,
   * since PortalException receives only text and cause.
   */
  public PortalObjectNotFoundException ( ) { super(); }

  public PortalObjectNotFoundException (String pStr) { super (pStr); }

  public PortalObjectNotFoundException (Throwable pSourceException) { super (pSourceException); }

  public PortalObjectNotFoundException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
