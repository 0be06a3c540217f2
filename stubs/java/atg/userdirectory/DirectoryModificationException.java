// Stand-in for the application server's class atg.userdirectory.DirectoryModificationException.
package atg.userdirectory;

/**
 * Thrown when a change to the user directory cannot be made.
 */
public class DirectoryModificationException extends Exception
{
  public DirectoryModificationException(String pMessage)
  {
    super(pMessage);
  }

  public DirectoryModificationException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
