// Stand-in for the application server's class atg.vfs.VirtualFileUtils.
package atg.vfs;

import atg.vfs.zip.MoreVirtualFileUtils;

import java.io.IOException;

/**
 * Copies between virtual file systems.
 */
public class VirtualFileUtils {

  /**
   * Copies everything in directory <code>pSource</code> into directory <code>pTarget</code>.
   */
  public static void copyDirectory(VirtualFile pSource, VirtualFile pTarget) throws IOException {
    MoreVirtualFileUtils.copyDirectory(pSource, pTarget, null);
  }
}
