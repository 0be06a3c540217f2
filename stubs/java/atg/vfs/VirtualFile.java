// Stand-in for the application server's class atg.vfs.VirtualFile.
package atg.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or directory of a virtual file system, named by its path inside that file system.
 * It need not exist: it can be created by writing to it or by <code>mkdir</code>.
 */
public interface VirtualFile {

  /**
   * Returns the file at the given path below this one. The path may hold several names
   * separated by <code>/</code> or the platform separator. Never null.
   */
  public VirtualFile getChild(String pPath);

  public boolean isDirectory();

  public boolean isFile();

  public boolean exists();

  public boolean canRead();

  public boolean canWrite();

  public String getAbsolutePath();

  public InputStream getInputStream() throws IOException;

  /** Creates or replaces the file's content. */
  public OutputStream getOutputStream() throws IOException;

  public boolean renameTo(VirtualFile pTarget);

  public boolean mkdir();

  /** Returns the path of this file inside its file system, starting with <code>/</code>. */
  public String getVirtualPath();

  /** Returns the last name of the path. */
  public String getName();

  /** Returns the files of this directory, or an empty array. */
  public VirtualFile[] listFiles();
}
