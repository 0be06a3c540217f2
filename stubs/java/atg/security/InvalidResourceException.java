// Stand-in for the application server's class atg.security.InvalidResourceException.
package atg.security;

/**
 * Thrown when a security policy is asked about an object it cannot secure.
 */
public class InvalidResourceException extends SecurityException
{
  public InvalidResourceException()
  {
    super("Not a secured object");
  }
}
