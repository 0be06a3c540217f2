// Stand-in for the application server's class atg.vfs.VirtualFileOpenerImpl.
package atg.vfs;

import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.IOException;

/**
 * Opens a local file or directory as the root of a local virtual file system.
 */
public class VirtualFileOpenerImpl implements VirtualFileOpener {

  boolean mReadOnly;

  /**
   * @param pReadOnly if true, the opened files can be read but not written, created or renamed
   */
  public VirtualFileOpenerImpl(boolean pReadOnly) {
    mReadOnly = pReadOnly;
  }

  public VirtualFile openVirtualFileFromFile(File pFile) throws IOException {
    if (!pFile.exists())
      throw new IOException("no such file, " + pFile.getAbsolutePath());
    return new LocalFileSystem(pFile, mReadOnly).getFile("/");
  }
}
