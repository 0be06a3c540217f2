// Stand-in for the application server's class atg.security.PermissionDeniedException.
package atg.security;

/**
 * Thrown when the current user lacks the access right an operation needs.
 */
public class PermissionDeniedException extends SecurityException
{
  public PermissionDeniedException(String pMessage)
  {
    super(pMessage);
  }
}
