// Stand-in for the application server's class atg.vfs.VirtualFileOpener.
package atg.vfs;

import java.io.File;
import java.io.IOException;

/**
 * Opens a local file or directory as a virtual file.
 */
public interface VirtualFileOpener {

  public VirtualFile openVirtualFileFromFile(File pFile) throws IOException;
}
