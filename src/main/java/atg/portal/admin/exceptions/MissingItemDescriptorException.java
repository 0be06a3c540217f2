package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * Exception thrown by the Admin API. MissingItemDescriptorException signals 
 * the detection of an error where an item descriptor name is absent
 * for a given portal object. 
 **/
public class MissingItemDescriptorException extends PortalException
{
  public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/exceptions/MissingItemDescriptorException.java#2 $$Change: 651448 $";

  /**
   * Delegates every form to PortalException. The message is the only place to record which portal
   * object lacked an item descriptor name.
   */
  public MissingItemDescriptorException ( ) { super(); }

  public MissingItemDescriptorException (String pStr) { super (pStr); }

  public MissingItemDescriptorException (Throwable pSourceException) { super (pSourceException); }

  public MissingItemDescriptorException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
