// Stand-in for the application server's class atg.security.SecurityException.
package atg.security;

/**
 * Thrown when a security check cannot be made, or refuses an operation.
 */
public class SecurityException extends Exception
{
  public SecurityException(String pMessage)
  {
    super(pMessage);
  }
}
