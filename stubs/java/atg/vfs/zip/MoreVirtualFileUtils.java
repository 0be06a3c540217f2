// Stand-in for the application server's class atg.vfs.zip.MoreVirtualFileUtils.
package atg.vfs.zip;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFilenameFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies between virtual file systems, choosing files with a filter.
 */
public class MoreVirtualFileUtils {

  /**
   * Copies everything in directory <code>pSource</code> that the filter accepts (everything if
   * it is null) into directory <code>pTarget</code>. When the target is in a
   * <code>ZipOutFileSystem</code>, the archive is complete once the copy returns.
   */
  public static void copyDirectory(VirtualFile pSource, VirtualFile pTarget, VirtualFilenameFilter pFilter)
    throws IOException
  {
    copyChildren(pSource, pTarget, pFilter);
    if (pTarget instanceof ZipOutFileSystem.ZipEntryFile)
      ((ZipOutFileSystem.ZipEntryFile) pTarget).getFileSystem().close();
  }

  static void copyChildren(VirtualFile pSource, VirtualFile pTarget, VirtualFilenameFilter pFilter)
    throws IOException
  {
    VirtualFile[] children = pSource.listFiles();
    for (int i = 0; i < children.length; i++) {
      VirtualFile child = children[i];
      if (pFilter != null && !pFilter.accept(pSource, child.getName()))
        continue;
      VirtualFile target = pTarget.getChild(child.getName());
      if (child.isDirectory()) {
        if (!target.isDirectory() && !target.mkdir())
          throw new IOException("could not create directory, " + target.getAbsolutePath());
        copyChildren(child, target, pFilter);
      } else {
        InputStream in = child.getInputStream();
        try {
          OutputStream out = target.getOutputStream();
          try {
            in.transferTo(out);
          } finally {
            out.close();
          }
        } finally {
          in.close();
        }
      }
    }
  }
}
