// Stand-in for the application server's class atg.vfs.VirtualFileSystemFactory.
package atg.vfs;

import java.util.Properties;

/**
 * Opens a virtual file system named by a URI.
 */
public interface VirtualFileSystemFactory {

  /**
   * @param pUri names the file system, e.g. <code>file:///some/dir</code>
   * @param pProperties options of the file system, or null
   */
  public VirtualFileSystem getVirtualFileSystem(String pUri, Properties pProperties)
    throws VirtualFileSystemException;
}
