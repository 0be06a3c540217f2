package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. PortalObjectCreationException 
 * signals that Admin could not create a portal object in the 
 * portal repository successfully.
 **/
public class PortalObjectCreationException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectCreationException.java#2 $$Change: 651448 $";

  /**
   * All constructors defer to PortalException. Pass the repository failure as the cause when
   * creation fails inside a repository call, so it is not lost.
   */
  public PortalObjectCreationException ( ) { super(); }

  public PortalObjectCreationException (String pStr) { super (pStr); }

  public PortalObjectCreationException (Throwable pSourceException) { super (pSourceException); }

  public PortalObjectCreationException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
