// Stand-in for the application server's class atg.vfs.VirtualFileSystemException.
package atg.vfs;

/**
 * Thrown when a virtual file system cannot be opened.
 */
public class VirtualFileSystemException extends Exception {

  public VirtualFileSystemException(String pMessage) {
    super(pMessage);
  }
}
