// Stand-in for the application server's class atg.vfs.file.LocalFileSystemFactory.
package atg.vfs.file;

import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemException;
import atg.vfs.VirtualFileSystemFactory;

import java.io.File;
import java.util.Properties;

/**
 * Opens a local directory, named by a <code>file://</code> URI, as a virtual file system.
 */
public class LocalFileSystemFactory implements VirtualFileSystemFactory {

  public VirtualFileSystem getVirtualFileSystem(String pUri, Properties pProperties)
    throws VirtualFileSystemException
  {
    if (!pUri.startsWith("file://"))
      throw new VirtualFileSystemException("not a file URI: " + pUri);
    File root = new File(pUri.substring("file://".length()));
    if (!root.isDirectory())
      throw new VirtualFileSystemException("not a directory: " + root.getAbsolutePath());
    return new LocalFileSystem(root, false);
  }
}
